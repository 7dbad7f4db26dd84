/*
 * Stand-in for the maker's com.tibco.xml.datamodel.helpers.XiSerializer, which can't be had.
 */
package com.tibco.xml.datamodel.helpers;

import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.data.primitive.XmlNodeKind;
import com.tibco.xml.datamodel.XiNode;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Writes an XiNode tree as XML text. A document gets an XML declaration. Namespaces that the
 * tree uses but does not declare are declared where needed (prefixes ns0, ns1, ...). With indent,
 * an element whose children are all elements puts each child on its own line, indented by two
 * spaces; mixed and text content is written as it is.
 */
public class XiSerializer {
	private final Writer out;
	private final CharsetEncoder encoder;
	private final boolean indent;
	private int generated;

	private XiSerializer(Writer out, CharsetEncoder encoder, boolean indent) {
		this.out = out;
		this.encoder = encoder;
		this.indent = indent;
	}

	public static void serialize(XiNode node, OutputStream stream, String encoding, boolean indent)
			throws IOException {
		String enc = encoding == null ? "UTF-8" : encoding;
		Charset cs = Charset.forName(enc);
		Writer w = new OutputStreamWriter(stream, cs);
		XiSerializer s = new XiSerializer(w, cs.newEncoder(), indent);
		if (node.getNodeKind() == XmlNodeKind.DOCUMENT) {
			w.write("<?xml version=\"1.0\" encoding=\"" + enc + "\"?>");
			for (Iterator it = node.getChildren(); it.hasNext();) {
				XiNode c = (XiNode) it.next();
				if (indent) {
					w.write('\n');
				}
				s.write(c, new HashMap(), 0);
			}
			if (indent) {
				w.write('\n');
			}
		} else {
			s.write(node, new HashMap(), 0);
		}
		w.flush();
	}

	/** Writes the node; scope maps the prefixes in scope to their URIs. */
	private void write(XiNode node, Map scope, int depth) throws IOException {
		if (node.getName() == null) {
			escape(node.getStringValue(), false);
			return;
		}
		if (node.getNodeKind() != XmlNodeKind.ELEMENT) {
			return;
		}
		Map inner = new HashMap(scope);
		List decls = new ArrayList();
		for (Iterator it = node.getNamespaces(); it.hasNext();) {
			XiNode ns = (XiNode) it.next();
			String p = ns.getName().getLocalName();
			String uri = ns.getStringValue() == null ? "" : ns.getStringValue();
			inner.put(p, uri);
			decls.add(p);
		}
		String qname = qualify(node.getName(), inner, decls, true);
		out.write('<');
		out.write(qname);
		List atts = new ArrayList();
		for (Iterator it = node.getAttributes(); it.hasNext();) {
			XiNode a = (XiNode) it.next();
			atts.add(new String[] {qualify(a.getName(), inner, decls, false), a.getStringValue()});
		}
		for (int i = 0; i < decls.size(); i++) {
			String p = (String) decls.get(i);
			out.write(p.length() == 0 ? " xmlns=\"" : " xmlns:" + p + "=\"");
			escape((String) inner.get(p), true);
			out.write('"');
		}
		for (int i = 0; i < atts.size(); i++) {
			String[] a = (String[]) atts.get(i);
			out.write(" " + a[0] + "=\"");
			escape(a[1], true);
			out.write('"');
		}
		List children = new ArrayList();
		boolean elementsOnly = true;
		for (Iterator it = node.getChildren(); it.hasNext();) {
			XiNode c = (XiNode) it.next();
			children.add(c);
			elementsOnly &= c.getName() != null;
		}
		if (children.isEmpty()) {
			out.write("/>");
			return;
		}
		out.write('>');
		for (int i = 0; i < children.size(); i++) {
			if (indent && elementsOnly) {
				newLine(depth + 1);
			}
			write((XiNode) children.get(i), inner, depth + 1);
		}
		if (indent && elementsOnly) {
			newLine(depth);
		}
		out.write("</" + qname + ">");
	}

	/**
	 * The prefixed name for the expanded name, declaring its namespace (in scope and in decls)
	 * when no prefix is bound to it. An unqualified element undeclares a default namespace.
	 */
	private String qualify(ExpandedName name, Map scope, List decls, boolean element) {
		String uri = name.getNamespaceURI();
		String local = name.getLocalName();
		if (uri == null) {
			String def = (String) scope.get("");
			if (element && def != null && def.length() > 0) {
				scope.put("", "");
				if (!decls.contains("")) {
					decls.add("");
				}
			}
			return local;
		}
		if (element && uri.equals(scope.get(""))) {
			return local;
		}
		for (Iterator it = scope.entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			String p = (String) e.getKey();
			if (p.length() > 0 && uri.equals(e.getValue())) {
				return p + ":" + local;
			}
		}
		String p;
		do {
			p = "ns" + generated++;
		} while (scope.containsKey(p));
		scope.put(p, uri);
		decls.add(p);
		return p + ":" + local;
	}

	private void newLine(int depth) throws IOException {
		out.write('\n');
		for (int i = 0; i < depth; i++) {
			out.write("  ");
		}
	}

	private void escape(String s, boolean attribute) throws IOException {
		if (s == null) {
			return;
		}
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&':
				out.write("&amp;");
				break;
			case '<':
				out.write("&lt;");
				break;
			case '>':
				out.write("&gt;");
				break;
			case '"':
				out.write(attribute ? "&quot;" : "\"");
				break;
			case '\n':
			case '\r':
			case '\t':
				if (attribute || c == '\r') {
					out.write("&#" + (int) c + ";");
				} else {
					out.write(c);
				}
				break;
			default:
				if (Character.isHighSurrogate(c) && i + 1 < s.length()) {
					String pair = s.substring(i, i + 2);
					if (encoder.canEncode(pair)) {
						out.write(pair);
					} else {
						out.write("&#" + pair.codePointAt(0) + ";");
					}
					i++;
				} else if (encoder.canEncode(c)) {
					out.write(c);
				} else {
					out.write("&#" + (int) c + ";");
				}
			}
		}
	}
}
