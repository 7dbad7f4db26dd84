/*
 * Stand-in for the maker's com.tibco.xml.data.primitive.UT, which can't be had.
 */
package com.tibco.xml.data.primitive;

/**
 * The uber-types of atomic values. Only xs:QName is needed.
 */
public interface UT {
	public static final XmlUberType QNAME = new Type("QName");

	/** A named uber-type; each is a kind of itself only. */
	final class Type implements XmlUberType {
		private final String name;

		private Type(String name) {
			this.name = name;
		}

		public boolean isA(XmlUberType other) {
			return other == this;
		}

		public String toString() {
			return name;
		}
	}
}
