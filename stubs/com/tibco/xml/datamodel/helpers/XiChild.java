/*
 * Stand-in for the maker's com.tibco.xml.datamodel.helpers.XiChild, which can't be had.
 */
package com.tibco.xml.datamodel.helpers;

import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.data.primitive.XmlAtomicValueCastException;
import com.tibco.xml.datamodel.XiNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Static helpers over the children of a node. All accept a null parent (no children).
 */
public class XiChild {
	public static void appendBoolean(XiNode parent, ExpandedName name, boolean value) {
		parent.appendElement(name, String.valueOf(value));
	}

	public static void appendInt(XiNode parent, ExpandedName name, int value) {
		parent.appendElement(name, String.valueOf(value));
	}

	public static void appendString(XiNode parent, ExpandedName name, String value) {
		parent.appendElement(name, value);
	}

	/** The xs:boolean value of the named child ("true"/"1", "false"/"0"), else the default. */
	public static boolean getBoolean(XiNode parent, ExpandedName name, boolean defaultValue) {
		String s = getString(parent, name);
		if (s != null) {
			s = s.trim();
			if (s.equals("true") || s.equals("1")) {
				return true;
			}
			if (s.equals("false") || s.equals("0")) {
				return false;
			}
		}
		return defaultValue;
	}

	/** The named child's value as base64 bytes; an empty array when the child is absent. */
	public static byte[] getBytes(XiNode parent, ExpandedName name) throws XmlAtomicValueCastException {
		XiNode child = getChild(parent, name);
		if (child == null) {
			return new byte[0];
		}
		try {
			return child.getAtomicValue().castAsBase64Binary();
		} catch (IllegalArgumentException e) {
			throw new XmlAtomicValueCastException("Not base64 in " + name + ": " + e.getMessage());
		}
	}

	/** The first child element with that name, or null. */
	public static XiNode getChild(XiNode parent, ExpandedName name) {
		for (XiNode c = parent == null ? null : parent.getFirstChild(); c != null; c = c.getNextSibling()) {
			if (name.equals(c.getName())) {
				return c;
			}
		}
		return null;
	}

	/** The number of children of any kind. */
	public static int getChildCount(XiNode parent) {
		int n = 0;
		for (XiNode c = parent == null ? null : parent.getFirstChild(); c != null; c = c.getNextSibling()) {
			n++;
		}
		return n;
	}

	/** The first child element, or null. */
	public static XiNode getFirstChild(XiNode parent) {
		for (XiNode c = parent == null ? null : parent.getFirstChild(); c != null; c = c.getNextSibling()) {
			if (c.getName() != null) {
				return c;
			}
		}
		return null;
	}

	/** All children (text nodes have a null name), over a snapshot. */
	public static Iterator getIterator(XiNode parent) {
		return parent == null ? Collections.EMPTY_LIST.iterator() : parent.getChildren();
	}

	/** The child elements with that name, over a snapshot. */
	public static Iterator getIterator(XiNode parent, ExpandedName name) {
		List list = new ArrayList();
		for (XiNode c = parent == null ? null : parent.getFirstChild(); c != null; c = c.getNextSibling()) {
			if (name.equals(c.getName())) {
				list.add(c);
			}
		}
		return list.iterator();
	}

	/** The named child's string value, or null when it is absent. */
	public static String getString(XiNode parent, ExpandedName name) {
		XiNode child = getChild(parent, name);
		return child == null ? null : child.getStringValue();
	}

	public static String getString(XiNode parent, ExpandedName name, String defaultValue) {
		String s = getString(parent, name);
		return s == null ? defaultValue : s;
	}

	public static void setBoolean(XiNode parent, ExpandedName name, boolean value) {
		setString(parent, name, String.valueOf(value));
	}

	public static void setInt(XiNode parent, ExpandedName name, int value) {
		setString(parent, name, String.valueOf(value));
	}

	/** Sets the named child's text, appending the child when it is absent. */
	public static void setString(XiNode parent, ExpandedName name, String value) {
		XiNode child = getChild(parent, name);
		if (child == null) {
			appendString(parent, name, value);
		} else {
			child.setStringValue(value);
		}
	}
}
