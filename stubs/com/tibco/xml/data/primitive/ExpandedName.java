/*
 * Stand-in for the maker's com.tibco.xml.data.primitive.ExpandedName, which can't be had.
 */
package com.tibco.xml.data.primitive;

/**
 * A namespace-qualified name with value equality. "No namespace" has one canonical form: the
 * empty string and null are the same, and getNamespaceURI() returns null for it.
 */
public class ExpandedName {
	/** The local part; read directly by callers. */
	public String localName;
	private final String namespaceURI;

	public ExpandedName(String localName) {
		this(null, localName);
	}

	public ExpandedName(String namespaceURI, String localName) {
		this.namespaceURI = namespaceURI == null || namespaceURI.length() == 0 ? null : namespaceURI;
		this.localName = localName;
	}

	public String getLocalName() {
		return localName;
	}

	/** The namespace URI, or null when the name has none. */
	public String getNamespaceURI() {
		return namespaceURI;
	}

	public static ExpandedName makeName(String localName) {
		return new ExpandedName(null, localName);
	}

	public static ExpandedName makeName(String namespaceURI, String localName) {
		return new ExpandedName(namespaceURI, localName);
	}

	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof ExpandedName)) {
			return false;
		}
		ExpandedName other = (ExpandedName) o;
		return eq(localName, other.localName) && eq(namespaceURI, other.namespaceURI);
	}

	private static boolean eq(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	public int hashCode() {
		return (localName == null ? 0 : localName.hashCode()) * 31
				+ (namespaceURI == null ? 0 : namespaceURI.hashCode());
	}

	/** "{namespace}local", or just "local" without a namespace. */
	public String toString() {
		return namespaceURI == null ? String.valueOf(localName) : "{" + namespaceURI + "}" + localName;
	}
}
