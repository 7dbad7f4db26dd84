/*
 * Stand-in for the maker's com.tibco.security.ssl.SSLFactory, which can't be had.
 */
package com.tibco.security.ssl;

import com.tibco.security.AXSecurityException;
import com.tibco.security.Identity;
import com.tibco.security.KeyStoreIdentity;

import java.io.IOException;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.Socket;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * Makes TLS clients on the JDK's SSLContext: the identity (if any) gives the client key, the verifier
 * decides on the server's chain.
 */
public class SSLFactory {
	private static final SSLFactory INSTANCE = new SSLFactory();

	public static SSLFactory getInstance() {
		return INSTANCE;
	}

	/**
	 * The JDK's default suites: the ones it enables, which leaves out anonymous and null ciphers.
	 */
	public String[] getSupportedCipherSuites() {
		try {
			return SSLContext.getDefault().getDefaultSSLParameters().getCipherSuites();
		} catch (Exception e) {
			throw new IllegalStateException("No TLS context: " + e, e);
		}
	}

	/**
	 * @param identity the client key and chain, or null for none
	 * @param verifier decides whether the server is trusted
	 * @param suites the cipher suites to enable, or null for the defaults
	 * @param trace where handshake results are printed, or null
	 */
	public SSLClient createSSLClient(Identity identity, final CertificateVerifier verifier, String[] suites,
			PrintStream trace) throws AXSecurityException {
		try {
			KeyManager[] kms = null;
			if (identity instanceof KeyStoreIdentity) {
				KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
				kmf.init(((KeyStoreIdentity) identity).getKeyStore(), identity.getPassword());
				kms = kmf.getKeyManagers();
			}
			TrustManager tm = new X509TrustManager() {
				public void checkClientTrusted(X509Certificate[] chain, String authType)
						throws java.security.cert.CertificateException {
					verifier.verify(chain, authType);
				}

				public void checkServerTrusted(X509Certificate[] chain, String authType)
						throws java.security.cert.CertificateException {
					verifier.verify(chain, authType);
				}

				public X509Certificate[] getAcceptedIssuers() {
					return new X509Certificate[0];
				}
			};
			SSLContext ctx = SSLContext.getInstance("TLS");
			ctx.init(kms, new TrustManager[] { tm }, null);
			return new Client(ctx.getSocketFactory(), suites, trace);
		} catch (Exception e) {
			throw new AXSecurityException("Cannot set up TLS: " + e, e);
		}
	}

	private static class Client implements SSLClient {
		private final SSLSocketFactory factory;
		private final String[] suites;
		private final PrintStream trace;

		Client(SSLSocketFactory factory, String[] suites, PrintStream trace) {
			this.factory = factory;
			this.suites = suites;
			this.trace = trace;
		}

		public Socket createSocket(String host, int port) throws IOException {
			return prepare(factory.createSocket(host, port));
		}

		public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
			return prepare(factory.createSocket(host, port, localHost, localPort));
		}

		public Socket createSocket(Socket socket, String host, int port) throws IOException {
			return prepare(factory.createSocket(socket, host, port, true));
		}

		public void doHandshake(Socket socket, boolean closeOnFailure) throws AXSecurityException {
			SSLSocket s = (SSLSocket) socket;
			try {
				s.startHandshake();
				if (trace != null) {
					trace.println("TLS " + s.getSession().getProtocol() + " " + s.getSession().getCipherSuite()
							+ " with " + s.getSession().getPeerPrincipal());
				}
			} catch (IOException e) {
				if (trace != null) {
					trace.println("TLS handshake failed: " + e);
				}
				if (closeOnFailure) {
					try {
						s.close();
					} catch (IOException ignored) {
						// already failing
					}
				}
				throw new AXSecurityException("TLS handshake failed: " + e, e);
			}
		}

		private Socket prepare(Socket socket) {
			SSLSocket s = (SSLSocket) socket;
			if (suites != null) {
				List usable = new ArrayList(Arrays.asList(suites));
				usable.retainAll(Arrays.asList(s.getSupportedCipherSuites()));
				s.setEnabledCipherSuites((String[]) usable.toArray(new String[usable.size()]));
			}
			return s;
		}
	}
}
