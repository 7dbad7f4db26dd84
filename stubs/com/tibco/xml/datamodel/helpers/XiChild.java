/*
 * Stand-in for the maker's com.tibco.xml.datamodel.helpers.XiChild, which can't be had.
 */
package com.tibco.xml.datamodel.helpers;

import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.data.primitive.XmlAtomicValueCastException;
import com.tibco.xml.datamodel.XiNode;

public class XiChild {
	public static void appendBoolean(XiNode arg0, ExpandedName arg1, boolean arg2) {
		throw new UnsupportedOperationException("appendBoolean");
	}
	public static void appendInt(XiNode arg0, ExpandedName arg1, int arg2) {
		throw new UnsupportedOperationException("appendInt");
	}
	public static void appendString(XiNode arg0, ExpandedName arg1, String arg2) {
		throw new UnsupportedOperationException("appendString");
	}
	public static boolean getBoolean(XiNode arg0, ExpandedName arg1, boolean arg2) {
		throw new UnsupportedOperationException("getBoolean");
	}
	public static byte[] getBytes(XiNode arg0, ExpandedName arg1) throws XmlAtomicValueCastException {
		throw new UnsupportedOperationException("getBytes");
	}
	public static XiNode getChild(XiNode arg0, ExpandedName arg1) {
		throw new UnsupportedOperationException("getChild");
	}
	public static int getChildCount(XiNode arg0) {
		throw new UnsupportedOperationException("getChildCount");
	}
	public static XiNode getFirstChild(XiNode arg0) {
		throw new UnsupportedOperationException("getFirstChild");
	}
	public static java.util.Iterator getIterator(XiNode arg0) {
		throw new UnsupportedOperationException("getIterator");
	}
	public static java.util.Iterator getIterator(XiNode arg0, ExpandedName arg1) {
		throw new UnsupportedOperationException("getIterator");
	}
	public static String getString(XiNode arg0, ExpandedName arg1) {
		throw new UnsupportedOperationException("getString");
	}
	public static String getString(XiNode arg0, ExpandedName arg1, String arg2) {
		throw new UnsupportedOperationException("getString");
	}
	public static void setBoolean(XiNode arg0, ExpandedName arg1, boolean arg2) {
		throw new UnsupportedOperationException("setBoolean");
	}
	public static void setInt(XiNode arg0, ExpandedName arg1, int arg2) {
		throw new UnsupportedOperationException("setInt");
	}
	public static void setString(XiNode arg0, ExpandedName arg1, String arg2) {
		throw new UnsupportedOperationException("setString");
	}
}
