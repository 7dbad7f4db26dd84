/*
 * Stand-in for the maker's com.tibco.xml.processor.XmlCursor2SAXContent, which can't be had.
 */
package com.tibco.xml.processor;

import com.tibco.xml.data.cursor.XmlCursor;
import com.tibco.xml.data.primitive.DefaultNamespaceContext;
import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.data.primitive.NamespaceContext;
import com.tibco.xml.data.primitive.NamespaceToPrefixResolver;
import com.tibco.xml.data.primitive.PrefixToNamespaceResolver;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;
import org.xml.sax.ext.LexicalHandler;
import org.xml.sax.helpers.AttributesImpl;

/**
 * Streams the node under a cursor (an element with its subtree, or a document) as namespace-aware
 * SAX events: startDocument, then startPrefixMapping before each startElement for the namespaces
 * the element declares, and endPrefixMapping after its endElement, then endDocument. Every name
 * gets a prefix that is declared in the stream: a namespace that a name uses but that no
 * enclosing element declares is declared where it is used, with the source prefix when it is
 * free, or else ns0, ns1 and so on. Comments and CDATA go to a LexicalHandler when the handler
 * is one; otherwise CDATA is reported as characters and comments are dropped. The cursor ends on
 * the node it started on.
 */
public class XmlCursor2SAXContent {

	private static final String XML_NS = "http://www.w3.org/XML/1998/namespace";

	private final XmlCursor cursor;
	private final ContentHandler handler;
	/** The namespaces declared so far in the stream. */
	private final DefaultNamespaceContext scope = new DefaultNamespaceContext();

	private XmlCursor2SAXContent(XmlCursor cursor, ContentHandler handler) {
		this.cursor = cursor;
		this.handler = handler;
	}

	/**
	 * Streams the subtree, with the prefixes of inherited declared on its root element, so that
	 * the stream stands alone. Prefixes that the root declares itself take precedence.
	 */
	public static void streamDocument(XmlCursor cursor, NamespaceContext inherited, ContentHandler handler) throws SAXException {
		new XmlCursor2SAXContent(cursor, handler).stream(inherited);
	}

	public static void streamDocument(XmlCursor cursor, ContentHandler handler) throws SAXException {
		new XmlCursor2SAXContent(cursor, handler).stream(null);
	}

	private void stream(NamespaceContext inherited) throws SAXException {
		handler.startDocument();
		if (cursor.getNodeType() == 9) {
			if (cursor.moveToFirstChild()) {
				do {
					node(null);
				} while (cursor.moveToFollowingSibling());
				cursor.moveToParent();
			}
		} else {
			node(inherited);
		}
		handler.endDocument();
	}

	private void node(NamespaceContext inherited) throws SAXException {
		switch (cursor.getNodeType()) {
		case 1:
			element(inherited);
			break;
		case 3:
			characters(cursor.getStringValue());
			break;
		case 4:
			if (handler instanceof LexicalHandler) {
				((LexicalHandler) handler).startCDATA();
				characters(cursor.getStringValue());
				((LexicalHandler) handler).endCDATA();
			} else {
				characters(cursor.getStringValue());
			}
			break;
		case 7:
			handler.processingInstruction(cursor.getName().getLocalName(), cursor.getStringValue());
			break;
		case 8:
			if (handler instanceof LexicalHandler) {
				char[] c = cursor.getStringValue().toCharArray();
				((LexicalHandler) handler).comment(c, 0, c.length);
			}
			break;
		default:
			break;
		}
	}

	private void characters(String s) throws SAXException {
		if (s != null && s.length() > 0) {
			handler.characters(s.toCharArray(), 0, s.length());
		}
	}

	private void element(NamespaceContext inherited) throws SAXException {
		List declared = new ArrayList();
		scope.pushNamespaceContext();
		if (cursor.moveToFirstNamespace()) {
			do {
				declare(cursor.getName().getLocalName(), cursor.getStringValue(), declared);
			} while (cursor.moveToNextNamespace());
			cursor.moveToParent();
		}
		if (inherited != null) {
			for (Iterator it = inherited.getPrefixes(); it.hasNext();) {
				String prefix = (String) it.next();
				if (!declared.contains(prefix) && !"xml".equals(prefix) && !"xmlns".equals(prefix)) {
					try {
						declare(prefix, inherited.getNamespaceURIForPrefix(prefix), declared);
					} catch (PrefixToNamespaceResolver.PrefixNotFoundException e) {
						// listed but not bound: nothing to declare
					}
				}
			}
		}
		ExpandedName name = cursor.getName();
		String uri = emptyToNull(name.getNamespaceURI());
		String qName = qualify(uri, name.getLocalName(), false, declared);
		AttributesImpl atts = new AttributesImpl();
		if (cursor.moveToFirstAttribute()) {
			do {
				ExpandedName an = cursor.getName();
				String ans = emptyToNull(an.getNamespaceURI());
				atts.addAttribute(ans == null ? "" : ans, an.getLocalName(), qualify(ans, an.getLocalName(), true, declared), "CDATA", cursor.getStringValue());
			} while (cursor.moveToNextAttribute());
			cursor.moveToParent();
		}
		for (int i = 0; i < declared.size(); i++) {
			String prefix = (String) declared.get(i);
			String ns = lookup(prefix);
			handler.startPrefixMapping(prefix, ns == null ? "" : ns);
		}
		handler.startElement(uri == null ? "" : uri, name.getLocalName(), qName, atts);
		if (cursor.moveToFirstChild()) {
			do {
				node(null);
			} while (cursor.moveToFollowingSibling());
			cursor.moveToParent();
		}
		handler.endElement(uri == null ? "" : uri, name.getLocalName(), qName);
		for (int i = declared.size() - 1; i >= 0; i--) {
			handler.endPrefixMapping((String) declared.get(i));
		}
		scope.popNamespaceContext();
	}

	private void declare(String prefix, String uri, List declared) {
		String p = prefix == null ? "" : prefix;
		if ("xml".equals(p) || "xmlns".equals(p) || declared.contains(p)) {
			return;
		}
		scope.add(p, emptyToNull(uri));
		declared.add(p);
	}

	private String lookup(String prefix) {
		try {
			return scope.getNamespaceURIForPrefix(prefix);
		} catch (PrefixToNamespaceResolver.PrefixNotFoundException e) {
			return null;
		}
	}

	/** Returns the qualified name for a name, declaring its namespace on this element if needed. */
	private String qualify(String uri, String local, boolean attribute, List declared) {
		if (uri == null) {
			if (!attribute && lookup("") != null) {
				// a default namespace is in force: undeclare it for this element
				if (declared.contains("")) {
					declared.remove("");
				}
				declare("", null, declared);
			}
			return local;
		}
		if (XML_NS.equals(uri)) {
			return "xml:" + local;
		}
		String prefix = boundPrefix(uri, attribute);
		if (prefix == null) {
			prefix = freePrefix(uri, attribute, declared);
			declare(prefix, uri, declared);
		}
		return prefix.length() == 0 ? local : prefix + ":" + local;
	}

	/** A prefix bound to uri in the stream; for an attribute it must not be the empty one. */
	private String boundPrefix(String uri, boolean attribute) {
		if (!attribute) {
			try {
				return scope.getPrefixForNamespaceURI(uri);
			} catch (NamespaceToPrefixResolver.NamespaceNotFoundException e) {
				return null;
			}
		}
		for (Iterator it = scope.getPrefixes(); it.hasNext();) {
			String p = (String) it.next();
			if (p.length() > 0 && uri.equals(lookup(p))) {
				return p;
			}
		}
		return null;
	}

	/** The source prefix of uri if it is not taken on this element, else the first free nsN. */
	private String freePrefix(String uri, boolean attribute, List declared) {
		String prefix = null;
		try {
			prefix = cursor.getPrefixForNamespaceURI(uri);
		} catch (NamespaceToPrefixResolver.NamespaceNotFoundException e) {
			// the source has no prefix for it
		}
		if (prefix != null && !(attribute && prefix.length() == 0) && !declared.contains(prefix)
				&& !"xml".equals(prefix) && !"xmlns".equals(prefix)) {
			return prefix;
		}
		int n = 0;
		while (declared.contains("ns" + n) || lookup("ns" + n) != null) {
			n++;
		}
		return "ns" + n;
	}

	private static String emptyToNull(String s) {
		return s == null || s.length() == 0 ? null : s;
	}
}
