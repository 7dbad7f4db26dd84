/*
 * Stand-in for the maker's com.tibco.xml.data.primitive.QName, which can't be had.
 */
package com.tibco.xml.data.primitive;

/**
 * A lexical qualified name "prefix:local" (the prefix is "" when absent).
 */
public class QName {
	private final String prefix;
	private final String localName;

	public QName(String qname) {
		int colon = qname.indexOf(':');
		this.prefix = colon < 0 ? "" : qname.substring(0, colon);
		this.localName = qname.substring(colon + 1);
	}

	/**
	 * Parses a lexical QName. Null gives null; a name with an empty part, more than one colon or
	 * white space is rejected.
	 */
	public static QName compile(String qname) throws XmlAtomicValueParseException {
		if (qname == null) {
			return null;
		}
		String s = qname.trim();
		int colon = s.indexOf(':');
		if (s.length() == 0 || colon == 0 || colon == s.length() - 1 || s.indexOf(':', colon + 1) >= 0
				|| s.matches(".*\\s.*")) {
			throw new XmlAtomicValueParseException("Invalid QName: '" + qname + "'");
		}
		return new QName(s);
	}

	/**
	 * Resolves the prefix through the resolver; null when the prefix is not bound.
	 */
	public ExpandedName getExpandedName(PrefixToNamespaceResolver resolver) {
		try {
			return ExpandedName.makeName(resolver.getNamespaceURIForPrefix(prefix), localName);
		} catch (PrefixToNamespaceResolver.PrefixNotFoundException e) {
			return null;
		}
	}

	public String getLocalName() {
		return localName;
	}

	public String getPrefix() {
		return prefix;
	}

	public String toString() {
		return prefix.length() == 0 ? localName : prefix + ":" + localName;
	}
}
