/*
 * Returns a message key unchanged, or the key and argument joined without a separator.
 */
package com.tibco.spin.soap.processors.context.impl;

public class ContextResources {

	public static String getString(String key) {
		return key;
	}

	public static String getString(String key, String arg) {
		return key + arg;
	}

}
