/*
 * Stand-in for the maker's com.tibco.xml.soap.helpers.SoapMessageHelper, which can't be had.
 */
package com.tibco.xml.soap.helpers;

import com.tibco.xml.soap.api.SoapMessage;

public class SoapMessageHelper {
	public static boolean isFault(SoapMessage arg0) {
		throw new UnsupportedOperationException("isFault");
	}
	public static void writeMessageBody(SoapMessage arg0, java.io.OutputStream arg1, String arg2) {
		throw new UnsupportedOperationException("writeMessageBody");
	}
	public static void writeMessageBody(SoapMessage arg0, java.io.Writer arg1) {
		throw new UnsupportedOperationException("writeMessageBody");
	}
	public static void writeMessageBody(SoapMessage arg0, java.io.Writer arg1, String arg2) {
		throw new UnsupportedOperationException("writeMessageBody");
	}
}
