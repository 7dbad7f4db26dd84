/*
 * Keeps one process-wide map from a name to an array of certificates, reached through the single
 * instance that getInstance creates lazily.
 */
package com.tibco.uddi;

import com.tibco.security.Cert;

import java.util.HashMap;

public class UDDITrustedCertsContainer {

	private static UDDITrustedCertsContainer instance;
	
	private static HashMap certsByKey;
	
	public static UDDITrustedCertsContainer getInstance() {
		if (instance == null) {
			instance = new UDDITrustedCertsContainer();
			// The static map is created only here, together with the first instance.
			certsByKey = new HashMap();
		}
		
		return instance;
	}
	
	/**
	 * Returns null for an unknown name.
	 */
	public Cert[] getCerts(String name) {
		return (Cert[]) certsByKey.get(name);
	}
	
	public void addCerts(String name, Cert[] certs) {
		// Replaces any array already stored under the name.
		certsByKey.put(name, certs);
	}
	
	public void removeCerts(String name) {
		certsByKey.remove(name);
	}
	
}
