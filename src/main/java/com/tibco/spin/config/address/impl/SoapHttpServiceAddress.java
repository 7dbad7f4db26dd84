package com.tibco.spin.config.address.impl;

import com.tibco.spin.config.address.IHttpServiceAddress;
import com.tibco.spin.soap.processors.context.SoapRuntimeWrapException;
import com.tibco.spin.wsdl.SoapBindingHelper;
import com.tibco.xml.ws.wsdl.WsPort;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Works in two modes. The WsPort constructor reads host, port, scheme and path from the port's
 * location. The field constructor (single-op) builds them from the host, port, flags and file name
 * it is given.
 */
public class SoapHttpServiceAddress extends ServiceAddress implements IHttpServiceAddress {

	protected boolean mbIsService = true;

	protected String mHostName = null;

	protected int mPortNumber;

	// The underlying Port block...
	protected WsPort mPort = null;

	// The type identifier for the type of service we are.
	private String typeOfService = null;

	// The inherited mbIsSingleOpConfig flag determines whether this is a single op proxy or not. This will be true if the mPort property is null.
	
	/**
	 * Constructor for proxied Config. 
	 */
	public SoapHttpServiceAddress(WsPort port) {
		mPort = port;
		typeOfService = TYPE_SOAP_HTTP;
		// Clearing this flag makes every getter parse the port's location instead of reading the
		// stored fields.
		mbIsSingleOpConfig = false;
		setName(mPort.getLocalName());
	}

	protected boolean isHttps;
	protected boolean enableLookups;
	protected boolean stringCiphersOnly;
	protected boolean requiresClientAuth;
	protected String identity;
	protected String trustedCerts;
	protected String fileName;
	protected String  prefix;  // can be null or a string that matches the start of part of the 'fileName' that is encompassed by Spin 

	/**
	 * Constructor for non-proxied Config.
	 */
	public SoapHttpServiceAddress(String name, String host, String port, 
			boolean https, boolean enableLookups, 
			boolean ciphersOnly, boolean clientAuth,
			String identity, String truststore,
			String aPrefix,
			String fileName) {
		typeOfService = TYPE_SOAP_HTTP;
		mHostName = host;
		try {
			// The port must be a decimal integer string. Anything else, including null, fails
			// construction with the wrapped exception instead of NumberFormatException.
			mPortNumber = Integer.parseInt(port);
		} catch (NumberFormatException ex) {
			throw new SoapRuntimeWrapException("invalid_port_number", ex);
		}
		this.isHttps = https;
		this.enableLookups = enableLookups;
		stringCiphersOnly = ciphersOnly;
		requiresClientAuth = clientAuth;
		this.identity = identity;
		this.trustedCerts = truststore;
		this.fileName = fileName;
		prefix = aPrefix;
		setName(name);
		
		// Once created, build our URLs based on the supplied parameters.
		mstrLocationWithoutSpecialURIPrefix = getLocation();
		getAlternativeLocations();
		
	}

	public String getServiceType() {
		return typeOfService;
	}


	public String getHost() {
		if(mbIsSingleOpConfig) {
			return getServerName();
		} else {
			String uri = getLocation();
			try {
				URL url = new URL(uri);
				return url.getHost();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public int getPort() {
        if(!mbIsSingleOpConfig) {
            String uri = getLocation();
            try {
				URL url = new URL(uri);
				return url.getPort();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
			return -1;
        } else {
			// Zero or negative port numbers are reported as -1, so buildLocation leaves out the
			// ":port" part.
			if (mPortNumber > 0)
				return mPortNumber;
			return -1;
        }
	}

	/**
	 * Return whether this service configuration is invoked using SSL
	 * or not.
	 */
	public boolean isSecure() {
        if(mbIsSingleOpConfig) {
            return isHttps;
        } else {
            String uri = getLocation();
            try {
				URL url = new URL(uri);
				// Only the scheme decides this, compared case-insensitively.
				return("https".equalsIgnoreCase(url.getProtocol()) ? true : false);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
        }
        return false;
	}

	public boolean isEnableLookups() {
        if(mbIsSingleOpConfig) {
            return enableLookups;
        }
		return false;
	}

	public String getTrustedCertificatesStoreLocation() {
        if(mbIsSingleOpConfig) {
            // TLS settings are reported only for a secure address. Over plain http these getters
            // give null or false whatever was configured.
            if (isSecure()) {
                return trustedCerts;
            }            
        }
		return null;
	}

	public String getIdentityName() {
        if(mbIsSingleOpConfig) {
            if (isSecure()) {
                return identity;
            }
        }
		return null;
	}

	public boolean requiresClientAuthentication() {
        if(mbIsSingleOpConfig) {
		    if (isSecure()) {
			    return requiresClientAuth;
		    }
        }
		return false;
	}

	public boolean isStrongCipherSuitesOnly() {
        if(mbIsSingleOpConfig) {
            if (isSecure()) {
                return stringCiphersOnly;
            }
        }
		return false;
	}

	
	
	protected String mstrLocationWithoutSpecialURIPrefix = null;
	protected String[] mArrayAlternativeLocations = null;
	
	
	/**
	 * Returns a location identifying this service.
	 */
	public String getLocation() {
		// Built once and cached, so later field changes are not reflected.
		if (null == mstrLocationWithoutSpecialURIPrefix) {
			mstrLocationWithoutSpecialURIPrefix = buildLocation(null);
		}
		return mstrLocationWithoutSpecialURIPrefix;
	}

	private String buildLocation(String apSpecialURIPrefix) {
		
        // if this is SingleOp config
        if(mbIsSingleOpConfig) {
			
        	String strPathToReturn = null;
			int port = getPort();
	        String portAsStringWithLeadingColon = null;
	        if (port != -1) {
				portAsStringWithLeadingColon = ":" + String.valueOf(port);
			}

	        String strBase = (isSecure() ? "https" : "http") + "://" + getServerName();
			if (portAsStringWithLeadingColon != null) {
				strBase += portAsStringWithLeadingColon;
			}

			if (null == apSpecialURIPrefix) {
				
				// fileName is appended as it is, so it needs its own leading "/".
				strPathToReturn = strBase + fileName;
				
			} else {
				String strPathToUse = fileName;
				// The configured prefix is stripped only when fileName starts with it. Otherwise
				// the whole fileName follows the special prefix.
				if ( null != prefix && fileName.startsWith(prefix)) {
					// Extract the part of the path to use...
					strPathToUse = fileName.substring(prefix.length());
					// .. Make sure there's a leading / ...
					if ( false == strPathToUse.startsWith("/")) {
						strPathToUse = "/" + strPathToUse;
					}
				}
				strPathToReturn = strBase + apSpecialURIPrefix + strPathToUse; 					
			}
			
			return strPathToReturn;
			
		} else {
			String strResult = null;
			// Otherwise, without Port block
			if (null == apSpecialURIPrefix) {
				strResult = SoapBindingHelper.getLocationFromPort(mPort);
			} else {
				
				String uri = SoapBindingHelper.getLocationFromPort(mPort);
				String path = null;
				try {
					URL url = new URL(uri);
					String protocol = url.getProtocol();
					String host = url.getHost();
					// This is -1 when the location has no explicit port, so the rebuilt URL has
					// none either.
					int port = url.getPort();
					path = url.getFile();
					// Create the new Path ...
					String newPath = apSpecialURIPrefix + path;
					URL newURL = new URL(protocol, host, port, newPath);
					strResult = newURL.toExternalForm();
				} catch (MalformedURLException e) {
					// A malformed port location leaves the result null.
					e.printStackTrace();
				}
			}

			return strResult;
		}
	}

		
	public String getServerName() {
		// THIS CHECK IS INDEPENDENT OF MSINGLEOPCONFIG. 
		// CONSIDER CHANGING TO MAKE "SINGLE" OP CHECKS SIMPLER
		if(mHostName == null || mHostName.trim().equals(""))
			mHostName = "localhost";
		return mHostName;
	}


	public String[] getAlternativeLocations() {
		// Computed once and cached, like getLocation.
		if (null == mArrayAlternativeLocations) {
			// Recreate the location with the 'engine' prefix...
			String specialPrefixWithoutTrailingSlash = "/tnt/services/".substring(0,"/tnt/services/".length()-1);
			String newLoc =	buildLocation(specialPrefixWithoutTrailingSlash);
			mArrayAlternativeLocations = new String[]{newLoc};
		}
		return mArrayAlternativeLocations;
	}
	
	
}
