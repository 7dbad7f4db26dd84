/*
 * Stand-in for the maker's com.tibco.security.TIBCOSecurity, which can't be had.
 */
package com.tibco.security;

import java.security.Provider;
import java.security.Security;

public class TIBCOSecurity {
	/**
	 * Installs the JCE provider for the given vendor name as the first provider. The one provider served
	 * here is BouncyCastle, so every vendor name installs it (WSS4J 1.5's RSA key transport needs it on
	 * JDK 17).
	 */
	public static synchronized void initProvider(String vendor) throws AXSecurityException {
		try {
			Provider[] providers = Security.getProviders();
			if (providers.length > 0 && "BC".equals(providers[0].getName())) {
				return;
			}
			Security.removeProvider("BC");
			Security.insertProviderAt(new org.bouncycastle.jce.provider.BouncyCastleProvider(), 1);
		} catch (RuntimeException e) {
			throw new AXSecurityException("Cannot install the security provider for " + vendor + ": " + e, e);
		}
	}
}
