/*
 * Stand-in for the maker's com.tibco.xml.data.primitive.XmlNodeKind, which can't be had.
 */
package com.tibco.xml.data.primitive;

/**
 * The kind of a node in the XML data model. The constants are distinct objects compared by
 * identity.
 */
public interface XmlNodeKind {
	public static final XmlNodeKind DOCUMENT = new Kind("document");
	public static final XmlNodeKind ELEMENT = new Kind("element");
	public static final XmlNodeKind ATTRIBUTE = new Kind("attribute");
	public static final XmlNodeKind NAMESPACE = new Kind("namespace");
	public static final XmlNodeKind TEXT = new Kind("text");

	/** The one implementation: a named singleton per kind. */
	final class Kind implements XmlNodeKind {
		private final String name;

		private Kind(String name) {
			this.name = name;
		}

		public String toString() {
			return name;
		}
	}
}
