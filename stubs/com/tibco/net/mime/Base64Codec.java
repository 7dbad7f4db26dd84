/*
 * Stand-in for the maker's com.tibco.net.mime.Base64Codec, which can't be had.
 */
package com.tibco.net.mime;

public class Base64Codec {
	/** The base64 form of the bytes, in one line. */
	public static String encodeBase64(byte[] bytes) {
		return java.util.Base64.getEncoder().encodeToString(bytes);
	}
}
