/*
 * Stand-in for the maker's com.tibco.xml.schema.build.MutableSupport, which can't be had.
 */
package com.tibco.xml.schema.build;

import com.tibco.xml.schema.SmElement;
import com.tibco.xml.schema.SmParticleTerm;
import com.tibco.xml.schema.SmType;

public class MutableSupport {
	public static void addElement(MutableType arg0, SmElement arg1, int arg2, int arg3) {
		throw new UnsupportedOperationException("addElement");
	}
	public static MutableElement addLocalElement(MutableType arg0, String arg1, MutableType arg2, int arg3, int arg4) {
		throw new UnsupportedOperationException("addLocalElement");
	}
	public static void addOptionalAttribute(MutableType arg0, String arg1, SmType arg2) {
		throw new UnsupportedOperationException("addOptionalAttribute");
	}
	public static void addOptionalElement(MutableType arg0, SmElement arg1) {
		throw new UnsupportedOperationException("addOptionalElement");
	}
	public static MutableElement addOptionalLocalElement(MutableType arg0, String arg1, SmType arg2) {
		throw new UnsupportedOperationException("addOptionalLocalElement");
	}
	public static void addParticleTerm(MutableType arg0, SmParticleTerm arg1, int arg2, int arg3) {
		throw new UnsupportedOperationException("addParticleTerm");
	}
	public static void addRepeatingLocalElement(MutableType arg0, String arg1, MutableType arg2) {
		throw new UnsupportedOperationException("addRepeatingLocalElement");
	}
	public static void addRequiredElement(MutableType arg0, SmElement arg1) {
		throw new UnsupportedOperationException("addRequiredElement");
	}
	public static MutableElement addRequiredLocalElement(MutableType arg0, String arg1, SmType arg2) {
		throw new UnsupportedOperationException("addRequiredLocalElement");
	}
	public static MutableComponent createComponent(MutableSchema arg0, int arg1) {
		throw new UnsupportedOperationException("createComponent");
	}
	public static MutableElement createElement(MutableSchema arg0, String arg1, SmType arg2) {
		throw new UnsupportedOperationException("createElement");
	}
	public static MutableType createType(MutableSchema arg0, String arg1) {
		throw new UnsupportedOperationException("createType");
	}
	public static MutableType createType(MutableSchema arg0, String arg1, int arg2) {
		throw new UnsupportedOperationException("createType");
	}
}
