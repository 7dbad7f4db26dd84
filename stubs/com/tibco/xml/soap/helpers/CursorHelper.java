/*
 * Stand-in for the maker's com.tibco.xml.soap.helpers.CursorHelper, which can't be had.
 */
package com.tibco.xml.soap.helpers;

import com.tibco.xml.data.XmlEmitter;
import com.tibco.xml.data.cursor.XmlCursor;
import com.tibco.xml.data.primitive.ExpandedName;

public class CursorHelper {
	public static void emit(XmlCursor arg0, XmlEmitter arg1) {
		throw new UnsupportedOperationException("emit");
	}
	public static void emitContent(XmlCursor arg0, XmlEmitter arg1) {
		throw new UnsupportedOperationException("emitContent");
	}
	public static void emitNamespaces(XmlCursor arg0, XmlEmitter arg1) {
		throw new UnsupportedOperationException("emitNamespaces");
	}
	public static boolean moveToMatchingChild(XmlCursor arg0, CursorHelper.CursorPredicate arg1) {
		throw new UnsupportedOperationException("moveToMatchingChild");
	}
	public static boolean moveToNamedChildElement(XmlCursor arg0, ExpandedName arg1) {
		throw new UnsupportedOperationException("moveToNamedChildElement");
	}
	public static boolean moveToSibling(XmlCursor arg0, ExpandedName arg1) {
		throw new UnsupportedOperationException("moveToSibling");
	}
	public static interface CursorPredicate {
		boolean isMatch(XmlCursor arg0);
	}
}
