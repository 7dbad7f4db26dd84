/*
 * Stand-in for the maker's com.tibco.net.mime.Base64Codec, which can't be had.
 */
package com.tibco.net.mime;

public class Base64Codec {
	public static String encodeBase64(byte[] arg0) {
		throw new UnsupportedOperationException("encodeBase64");
	}
}
