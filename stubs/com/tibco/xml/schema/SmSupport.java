/*
 * Stand-in for the maker's com.tibco.xml.schema.SmSupport, which can't be had.
 */
package com.tibco.xml.schema;

import com.tibco.xml.schema.build.MutableSchema;

public class SmSupport {
	public static boolean equalReferences(SmType arg0, SmType arg1) {
		throw new UnsupportedOperationException("equalReferences");
	}
	public static SmElement getElement(MutableSchema arg0, String arg1) {
		throw new UnsupportedOperationException("getElement");
	}
	public static SmElement getElementInContext(SmType arg0, String arg1, String arg2) {
		throw new UnsupportedOperationException("getElementInContext");
	}
	public static SmMetaForeignAttribute getMetaForeignAttribute(SmParticleTerm arg0, String arg1, String arg2) {
		throw new UnsupportedOperationException("getMetaForeignAttribute");
	}
	public static SmType getType(SmSchema arg0, String arg1) {
		throw new UnsupportedOperationException("getType");
	}
	public static boolean isDerived(SmType arg0, SmType arg1) {
		throw new UnsupportedOperationException("isDerived");
	}
	public static boolean isElementOnlyContent(SmType arg0) {
		throw new UnsupportedOperationException("isElementOnlyContent");
	}
	public static boolean isEqualOrDerived(SmType arg0, SmType arg1) {
		throw new UnsupportedOperationException("isEqualOrDerived");
	}
	public static boolean isSimpleType(SmType arg0) {
		throw new UnsupportedOperationException("isSimpleType");
	}
	public static boolean isTextOnlyContent(SmType arg0) {
		throw new UnsupportedOperationException("isTextOnlyContent");
	}
}
