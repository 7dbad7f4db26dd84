/*
 * Describes an HTTP service address: host, port, TLS settings such as identity, certificate store
 * location, client authentication and strong ciphers, and alternative locations. The constants are
 * string names made from this interface's class name plus a suffix.
 */
package com.tibco.spin.config.address;

public interface IHttpServiceAddress extends IServiceAddress
{

    /**
     * For example URL evaluates to com.tibco.spin.config.address.IHttpServiceAddress.url; suffixes
     * stand as written, so IS_STRONG_CIPHERS ends in .isStrongCipher.
     */
    public static final String URL = IHttpServiceAddress.class.getName() + ".url";

    public static final String HOST = IHttpServiceAddress.class.getName() + ".host";

    public static final String PORT = IHttpServiceAddress.class.getName() + ".port";

    public static final String IS_SECURE = IHttpServiceAddress.class.getName() + ".isSecure";

    public static final String IDENTITY_NAME = IHttpServiceAddress.class.getName()
                                                                    + ".identity";

    public static final String CERT_STORE_LOCATION = IHttpServiceAddress.class.getName()
                                                                                + ".certStoreLocation";

    public static final String IS_CLIENT_AUTH = IHttpServiceAddress.class.getName()
                                                                                + ".isClientAuth";

    public static final String IS_STRONG_CIPHERS = IHttpServiceAddress.class.getName()
                                                                                + ".isStrongCipher";

    public static final String ALTERNATE_LOCATIONS = IHttpServiceAddress.class.getName()
                                                                                + ".alternateLocations";

    public String getHost();

    public int getPort();

    public boolean isSecure();

    /**
     * No name constant is declared for this setting.
     */
    public boolean isEnableLookups();

    /**
     * Paired with the CERT_STORE_LOCATION name.
     */
    public String getTrustedCertificatesStoreLocation();

    public String getIdentityName();

    public boolean requiresClientAuthentication();

    public boolean isStrongCipherSuitesOnly();

    /**
     * Its matching name constant is ALTERNATE_LOCATIONS.
     */
    public String[] getAlternativeLocations();

}
