/*
 * Stand-in for the maker's com.tibco.security.ssl.CertificateVerifier, which can't be had.
 */
package com.tibco.security.ssl;

public interface CertificateVerifier {
}
