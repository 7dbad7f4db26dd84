/*
 * Stand-in for the maker's com.tibco.xml.util.NameMangler, which can't be had.
 */
package com.tibco.xml.util;

/**
 * Turns any text (for example a resource path) into a name made only of letters, digits and
 * underscores, usable as one token of a property name or message subject.
 */
public class NameMangler {
	/** Each character that is not a letter, digit or '_' becomes '_'; null stays null. */
	public static String mangle(String text) {
		if (text == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			sb.append(Character.isLetterOrDigit(c) || c == '_' ? c : '_');
		}
		return sb.toString();
	}
}
