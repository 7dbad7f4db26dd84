/*
 * Part of the stand-in for the maker's com.tibco.xml.soap.helpers package, which can't be had: an
 * XmlEmitter that writes XML text, and the walk that replays an XmlCursor subtree into any
 * XmlEmitter. SoapMessageHelper writes envelopes with it; the message and fault stand-ins copy
 * blocks with it.
 */
package com.tibco.xml.soap.helpers;

import com.tibco.xml.data.XmlEmitter;
import com.tibco.xml.data.cursor.XmlCursor;
import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.data.primitive.NamespaceToPrefixResolver;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class XmlTextEmitter implements XmlEmitter {

	public static final String XML_NS = "http://www.w3.org/XML/1998/namespace";
	public static final String XMLNS_NS = "http://www.w3.org/2000/xmlns/";

	private final Writer out;
	/** One prefix to URI map per open element, innermost last; the first holds "xml". */
	private final List scopes = new ArrayList();
	/** Declarations made before the next openElement. */
	private Map pending = new LinkedHashMap();
	private final List openNames = new ArrayList();
	private boolean startTagOpen = false;

	public XmlTextEmitter(Writer out) {
		this.out = out;
		Map root = new LinkedHashMap();
		root.put("xml", XML_NS);
		root.put("", "");
		scopes.add(root);
	}

	/**
	 * Replays the element under the cursor (its namespace declarations, attributes and content)
	 * into the emitter. The cursor ends on the element again.
	 */
	public static void copy(XmlCursor c, XmlEmitter e) {
		copy(c, e, null);
	}

	/**
	 * As copy(c, e), declaring first the given prefix to URI bindings on the element, for the
	 * prefixes its content may use from the scope it came from.
	 */
	public static void copy(XmlCursor c, XmlEmitter e, Map inScope) {
		ExpandedName name = c.getName();
		Map decls = new LinkedHashMap();
		if (inScope != null) {
			decls.putAll(inScope);
		}
		List attrNames = new ArrayList();
		List attrValues = new ArrayList();
		if (c.moveToFirstNamespace()) {
			do {
				String p = c.getName() == null ? "" : c.getName().getLocalName();
				decls.put(p == null ? "" : p, c.getStringValue());
			} while (c.moveToNextNamespace());
			c.moveToParent();
		}
		if (c.moveToFirstAttribute()) {
			do {
				ExpandedName an = c.getName();
				String ans = ns(an);
				if (XMLNS_NS.equals(ans)) {
					decls.put(an.getLocalName(), c.getStringValue());
				} else if (ans.length() == 0 && "xmlns".equals(an.getLocalName())) {
					decls.put("", c.getStringValue());
				} else {
					attrNames.add(an);
					attrValues.add(c.getStringValue());
				}
			} while (c.moveToNextAttribute());
			c.moveToParent();
		}
		decls.remove("xml");
		for (Iterator it = decls.entrySet().iterator(); it.hasNext();) {
			Map.Entry d = (Map.Entry) it.next();
			e.declareNamespace((String) d.getValue(), (String) d.getKey());
		}
		List used = new ArrayList();
		used.add(ns(name));
		for (int i = 0; i < attrNames.size(); i++) {
			used.add(ns((ExpandedName) attrNames.get(i)));
		}
		for (int i = 0; i < used.size(); i++) {
			String u = (String) used.get(i);
			if (u.length() > 0 && !XML_NS.equals(u) && !decls.containsValue(u) && !used.subList(0, i).contains(u)) {
				e.declareNamespace(u, null);
			}
		}
		e.openElement(name);
		for (int i = 0; i < attrNames.size(); i++) {
			e.attribute((ExpandedName) attrNames.get(i), (String) attrValues.get(i));
		}
		if (c.moveToFirstChild()) {
			do {
				switch (c.getNodeType()) {
				case 1:
					copy(c, e, null);
					break;
				case 3:
					e.text(c.getStringValue());
					break;
				case 4:
					e.cdata(c.getStringValue());
					break;
				case 7:
					e.pi(c.getName().getLocalName(), c.getStringValue());
					break;
				case 8:
					e.comment(c.getStringValue());
					break;
				default:
					break;
				}
			} while (c.moveToFollowingSibling());
			c.moveToParent();
		}
		e.closeElement();
	}

	private static String ns(ExpandedName n) {
		String u = n == null ? null : n.getNamespaceURI();
		return u == null ? "" : u;
	}

	/** The URI bound to the prefix in the current scope, or null. */
	private String resolve(String prefix) {
		for (int i = scopes.size() - 1; i >= 0; i--) {
			Map m = (Map) scopes.get(i);
			if (m.containsKey(prefix)) {
				return (String) m.get(prefix);
			}
		}
		return null;
	}

	/** A prefix bound to the URI in the current scope, or null; "" counts only if allowed. */
	private String findPrefix(String uri, boolean allowDefault) {
		for (int i = scopes.size() - 1; i >= 0; i--) {
			Map m = (Map) scopes.get(i);
			for (Iterator it = m.entrySet().iterator(); it.hasNext();) {
				Map.Entry en = (Map.Entry) it.next();
				String p = (String) en.getKey();
				if (uri.equals(en.getValue()) && (allowDefault || p.length() > 0) && uri.equals(resolve(p))) {
					return p;
				}
			}
		}
		return null;
	}

	private String newPrefix() {
		int n = 0;
		while (resolve("ns" + n) != null || pending.containsKey("ns" + n)) {
			n++;
		}
		return "ns" + n;
	}

	public String declareNamespace(String uri, String prefix) {
		if (uri == null) {
			uri = "";
		}
		if (prefix == null) {
			for (Iterator it = pending.entrySet().iterator(); it.hasNext();) {
				Map.Entry en = (Map.Entry) it.next();
				if (uri.equals(en.getValue()) && ((String) en.getKey()).length() > 0) {
					return (String) en.getKey();
				}
			}
			String p = findPrefix(uri, false);
			if (p != null) {
				return p;
			}
			prefix = newPrefix();
		}
		if ("xml".equals(prefix)) {
			return prefix;
		}
		pending.put(prefix, uri);
		return prefix;
	}

	public String getPrefixForNamespaceURI(String uri) throws NamespaceToPrefixResolver.NamespaceNotFoundException {
		String p = findPrefix(uri == null ? "" : uri, true);
		if (p == null) {
			throw new NamespaceToPrefixResolver.NamespaceNotFoundException(uri);
		}
		return p;
	}

	public XmlEmitter openElement(ExpandedName name) {
		closeStartTag();
		Map scope = new LinkedHashMap();
		Map own = new LinkedHashMap();
		for (Iterator it = pending.entrySet().iterator(); it.hasNext();) {
			Map.Entry en = (Map.Entry) it.next();
			if (!en.getValue().equals(resolve((String) en.getKey()))) {
				own.put(en.getKey(), en.getValue());
			}
		}
		pending = new LinkedHashMap();
		scope.putAll(own);
		scopes.add(scope);
		String uri = ns(name);
		String prefix;
		if (uri.length() == 0) {
			prefix = "";
			if (resolve("").length() > 0) {
				scope.put("", "");
				own.put("", "");
			}
		} else {
			prefix = findPrefix(uri, true);
			if (prefix == null) {
				prefix = newPrefix();
				scope.put(prefix, uri);
				own.put(prefix, uri);
			}
		}
		String qname = prefix.length() == 0 ? name.getLocalName() : prefix + ":" + name.getLocalName();
		openNames.add(qname);
		write("<" + qname);
		for (Iterator it = own.entrySet().iterator(); it.hasNext();) {
			Map.Entry en = (Map.Entry) it.next();
			String p = (String) en.getKey();
			write(" " + (p.length() == 0 ? "xmlns" : "xmlns:" + p) + "=\"" + escape((String) en.getValue(), true) + "\"");
		}
		startTagOpen = true;
		return this;
	}

	public XmlEmitter attribute(ExpandedName name, String value) {
		if (!startTagOpen) {
			throw new IllegalStateException("attribute outside a start tag: " + name);
		}
		String uri = ns(name);
		String qname = name.getLocalName();
		if (XML_NS.equals(uri)) {
			qname = "xml:" + qname;
		} else if (uri.length() > 0) {
			String p = findPrefix(uri, false);
			if (p == null) {
				p = newPrefix();
				((Map) scopes.get(scopes.size() - 1)).put(p, uri);
				write(" xmlns:" + p + "=\"" + escape(uri, true) + "\"");
			}
			qname = p + ":" + qname;
		}
		write(" " + qname + "=\"" + escape(value == null ? "" : value, true) + "\"");
		return this;
	}

	public XmlEmitter attribute(String name, String value) {
		return attribute(ExpandedName.makeName(name), value);
	}

	public XmlEmitter text(String data) {
		closeStartTag();
		if (data != null) {
			write(escape(data, false));
		}
		return this;
	}

	public XmlEmitter cdata(String data) {
		closeStartTag();
		write("<![CDATA[" + (data == null ? "" : data.replace("]]>", "]]]]><![CDATA[>")) + "]]>");
		return this;
	}

	public XmlEmitter comment(String data) {
		closeStartTag();
		write("<!--" + (data == null ? "" : data) + "-->");
		return this;
	}

	public XmlEmitter pi(String target, String data) {
		closeStartTag();
		write("<?" + target + (data == null || data.length() == 0 ? "" : " " + data) + "?>");
		return this;
	}

	public XmlEmitter closeElement() {
		if (openNames.isEmpty()) {
			throw new IllegalStateException("no open element");
		}
		String qname = (String) openNames.remove(openNames.size() - 1);
		if (startTagOpen) {
			write("/>");
			startTagOpen = false;
		} else {
			write("</" + qname + ">");
		}
		scopes.remove(scopes.size() - 1);
		return this;
	}

	/** Writes the XML declaration; call before the first element. */
	public XmlEmitter xmlDeclaration(String version, String encoding, boolean standalone) {
		write("<?xml version=\"" + (version == null ? "1.0" : version) + "\""
				+ (encoding == null ? "" : " encoding=\"" + encoding + "\"")
				+ (standalone ? " standalone=\"yes\"" : "") + "?>");
		return this;
	}

	private void closeStartTag() {
		if (startTagOpen) {
			write(">");
			startTagOpen = false;
		}
	}

	private void write(String s) {
		try {
			out.write(s);
		} catch (IOException e) {
			throw new IllegalStateException("write failed: " + e.getMessage(), e);
		}
	}

	static String escape(String s, boolean attr) {
		StringBuilder b = new StringBuilder(s.length() + 16);
		for (int i = 0; i < s.length(); i++) {
			char ch = s.charAt(i);
			switch (ch) {
			case '&': b.append("&amp;"); break;
			case '<': b.append("&lt;"); break;
			case '>': b.append("&gt;"); break;
			case '"': b.append(attr ? "&quot;" : "\""); break;
			case '\r': b.append("&#13;"); break;
			case '\n': b.append(attr ? "&#10;" : "\n"); break;
			case '\t': b.append(attr ? "&#9;" : "\t"); break;
			default: b.append(ch);
			}
		}
		return b.toString();
	}
}
