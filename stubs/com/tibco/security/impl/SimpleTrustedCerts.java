/*
 * Stand-in for the maker's com.tibco.security.impl.SimpleTrustedCerts, which can't be had.
 */
package com.tibco.security.impl;

import com.tibco.security.AXSecurityException;
import com.tibco.security.Cert;
import com.tibco.security.CertUtils;
import com.tibco.security.TrustedCerts;

import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Trusted certificates held in memory, in insertion order, each once. An alias matches a certificate
 * whose subject name equals it or holds it as an attribute value (e.g. "localhost" for CN=localhost).
 * The stream formats are those of the JDK's X.509 factory: "PKCS7" writes a PKCS#7 bundle, any other
 * format DER certificates one after another.
 */
public class SimpleTrustedCerts implements TrustedCerts {
	private final List certs = new ArrayList();

	public SimpleTrustedCerts() {
	}

	public synchronized void addCertificate(Cert cert) throws AXSecurityException {
		if (!certs.contains(cert)) {
			certs.add(cert);
		}
	}

	public synchronized Cert[] getCertificateList() {
		return (Cert[]) certs.toArray(new Cert[certs.size()]);
	}

	public synchronized java.util.Iterator getCertificates(String alias) throws AXSecurityException {
		List found = new ArrayList();
		for (Iterator i = certs.iterator(); i.hasNext();) {
			Cert c = (Cert) i.next();
			if (matches(c, alias)) {
				found.add(c);
			}
		}
		return found.iterator();
	}

	public Cert getUserCertificate(String alias) throws AXSecurityException {
		Iterator i = getCertificates(alias);
		return i.hasNext() ? (Cert) i.next() : null;
	}

	public synchronized void init(Cert[] newCerts) throws AXSecurityException {
		certs.clear();
		if (newCerts != null) {
			for (int i = 0; i < newCerts.length; i++) {
				addCertificate(newCerts[i]);
			}
		}
	}

	public void init(java.io.InputStream in, String format) throws java.io.IOException, AXSecurityException {
		try {
			init(CertUtils.streamToCerts(in));
		} catch (CertificateException e) {
			throw new AXSecurityException(e.toString(), e);
		}
	}

	public synchronized void removeCertificate(Cert cert) throws AXSecurityException {
		certs.remove(cert);
	}

	public synchronized void removeCertificate(String alias) throws AXSecurityException {
		for (Iterator i = certs.iterator(); i.hasNext();) {
			if (matches((Cert) i.next(), alias)) {
				i.remove();
			}
		}
	}

	public void write(java.io.OutputStream out, String format) throws java.io.IOException, AXSecurityException {
		Cert[] list = getCertificateList();
		try {
			if ("PKCS7".equalsIgnoreCase(format)) {
				List x509 = new ArrayList();
				for (int i = 0; i < list.length; i++) {
					x509.add(list[i].getCertificate());
				}
				out.write(CertificateFactory.getInstance("X.509").generateCertPath(x509).getEncoded("PKCS7"));
			} else {
				for (int i = 0; i < list.length; i++) {
					out.write(list[i].getCertificate().getEncoded());
				}
			}
		} catch (java.security.GeneralSecurityException e) {
			throw new AXSecurityException(e.toString(), e);
		}
	}

	private static boolean matches(Cert cert, String alias) {
		X509Certificate x = cert.getCertificate();
		String dn = x.getSubjectX500Principal().getName();
		if (dn.equalsIgnoreCase(alias)) {
			return true;
		}
		String[] parts = dn.split(",");
		for (int i = 0; i < parts.length; i++) {
			int eq = parts[i].indexOf('=');
			if (eq > 0 && parts[i].substring(eq + 1).trim().equalsIgnoreCase(alias)) {
				return true;
			}
		}
		return false;
	}
}
