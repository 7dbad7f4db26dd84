/*
 * Stand-in for the maker's com.tibco.xml.datamodel.helpers.XiSerializer, which can't be had.
 */
package com.tibco.xml.datamodel.helpers;

import com.tibco.xml.datamodel.XiNode;

public class XiSerializer {
	public static void serialize(XiNode arg0, java.io.ByteArrayOutputStream arg1, String arg2, boolean arg3) {
		throw new UnsupportedOperationException("serialize");
	}
}
