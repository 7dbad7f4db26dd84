/*
 * Stand-in for the maker's com.tibco.xml.soap.helpers.MimeHelper, which can't be had.
 */
package com.tibco.xml.soap.helpers;

import com.tibco.net.mime.MutableBodyMimePart;
import com.tibco.xml.soap.api.transport.TransportMessage;

public class MimeHelper {
	public static MutableBodyMimePart createMimePart(TransportMessage arg0, boolean arg1) {
		throw new UnsupportedOperationException("createMimePart");
	}
}
