/*
 * Stand-in for the maker's com.tibco.xml.util.XSDWriter, which can't be had.
 */
package com.tibco.xml.util;

import com.tibco.xml.data.primitive.NamespaceContext;
import com.tibco.xml.schema.SmAttribute;
import com.tibco.xml.schema.SmAttributeGroup;
import com.tibco.xml.schema.SmComponent;
import com.tibco.xml.schema.SmElement;
import com.tibco.xml.schema.SmMetaForeignAttribute;
import com.tibco.xml.schema.SmModelGroup;
import com.tibco.xml.schema.SmParticle;
import com.tibco.xml.schema.SmParticleTerm;
import com.tibco.xml.schema.SmSchema;
import com.tibco.xml.schema.SmSupport;
import com.tibco.xml.schema.SmType;
import com.tibco.xml.schema.SmWildcard;
import com.tibco.xml.schema.impl.AbstractSmComponent;
import com.tibco.xml.schema.impl.DefaultElement;
import com.tibco.xml.schema.impl.DefaultMetaForeignAttribute;
import com.tibco.xml.schema.impl.DefaultModelGroup;
import com.tibco.xml.schema.impl.DefaultParticle;
import com.tibco.xml.schema.impl.DefaultSchema;
import com.tibco.xml.schema.impl.DefaultType;
import com.tibco.xml.schema.impl.DefaultWildcard;
import com.tibco.xml.schema.impl.XsdBuiltIns;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Writes one in-memory schema as XSD text: an xs:import for each namespace of the given set, then
 * every named global component in the order it was added. Named types, global elements, named
 * groups and attributes with a namespace are referred to by QName; anonymous types and local
 * elements are written inline (a local element with a namespace gets form="qualified"). Prefixes
 * are made up: xs for XML Schema, tns for the target namespace, ns0, ns1 ... for the others. The
 * model keeps no facets and no list item or union member types, so neither is written.
 */
public class XSDWriter {
	private static final Pattern QNAME_VALUE = Pattern.compile("([A-Za-z_][A-Za-z0-9_.-]*):(.*)", Pattern.DOTALL);

	public XSDWriter() {
	}

	/**
	 * Writes the schema to out and flushes it (out is not closed).
	 *
	 * @param imports namespace URIs to import (as NamespaceCounter collects them), or null
	 */
	public void write(SmSchema schema, Writer out, Set imports) throws IOException {
		if (!(schema instanceof DefaultSchema)) {
			throw new IllegalArgumentException("not an in-memory schema: " + schema);
		}
		out.write(new Run((DefaultSchema) schema).write(imports));
		out.flush();
	}

	/** The state of one write: prefixes in use and the text so far. */
	private static final class Run {
		private final DefaultSchema schema;
		private final String tns;
		private final Map prefixes = new LinkedHashMap();
		private final Map openTypes = new IdentityHashMap();
		private final StringBuilder body = new StringBuilder();

		Run(DefaultSchema schema) {
			this.schema = schema;
			this.tns = schema.getNamespace() == null ? "" : schema.getNamespace();
			prefixes.put(XsdBuiltIns.XSD_NS, "xs");
			if (tns.length() > 0 && !tns.equals(XsdBuiltIns.XSD_NS)) {
				prefixes.put(tns, "tns");
			}
		}

		String write(Set imports) {
			for (Iterator it = schema.getAllComponents().iterator(); it.hasNext();) {
				writeGlobal((SmComponent) it.next());
			}
			StringBuilder doc = new StringBuilder("<?xml version=\"1.0\"?>\n<xs:schema");
			for (Iterator it = prefixes.entrySet().iterator(); it.hasNext();) {
				Map.Entry e = (Map.Entry) it.next();
				doc.append(" xmlns:").append(e.getValue()).append("=\"").append(escape((String) e.getKey())).append('"');
			}
			if (tns.length() > 0) {
				doc.append(" targetNamespace=\"").append(escape(tns)).append('"');
			}
			doc.append(">\n");
			if (imports != null) {
				for (Iterator it = imports.iterator(); it.hasNext();) {
					String ns = (String) it.next();
					if (ns == null || ns.equals(tns) || ns.equals(XsdBuiltIns.XSD_NS)) {
						continue;
					}
					doc.append("  <xs:import");
					if (ns.length() > 0) {
						doc.append(" namespace=\"").append(escape(ns)).append('"');
					}
					doc.append("/>\n");
				}
			}
			return doc.append(body).append("</xs:schema>\n").toString();
		}

		private void writeGlobal(SmComponent c) {
			if (c.getName() == null) {
				return;
			}
			if (c instanceof SmType) {
				writeType((SmType) c, 1, true);
			} else if (c instanceof SmElement) {
				writeElement((SmElement) c, 1, null);
			} else if (c instanceof SmAttribute) {
				writeAttribute((SmAttribute) c, 1, null);
			} else if (c instanceof SmModelGroup) {
				start(1, "group");
				attr("name", c.getName());
				open();
				writeGroup((SmModelGroup) c, 2, null);
				end(1, "group");
			} else if (c instanceof SmAttributeGroup) {
				start(1, "attributeGroup");
				attr("name", c.getName());
				int mark = open();
				writeAttributes(((SmAttributeGroup) c).getParticles(), null, 2);
				close(1, "attributeGroup", mark);
			}
		}

		private void writeType(SmType t, int depth, boolean named) {
			if (!named && openTypes.put(t, t) != null) {
				throw new IllegalStateException("anonymous type contains itself: " + t);
			}
			DefaultType dt = t instanceof DefaultType ? (DefaultType) t : null;
			if (dt != null && dt.isSimple()) {
				start(depth, "simpleType");
				attr("name", named ? t.getName() : null);
				foreign(t);
				open();
				if (dt.getDerivationMethod() == DefaultType.LIST) {
					start(depth + 1, "list");
					attr("itemType", qname(XsdBuiltIns.XSD_NS, "anySimpleType"));
					empty();
				} else if (dt.getDerivationMethod() == DefaultType.UNION) {
					start(depth + 1, "union");
					attr("memberTypes", qname(XsdBuiltIns.XSD_NS, "anySimpleType"));
					empty();
				} else {
					writeDerivation(dt, "restriction", depth + 1, false);
				}
				end(depth, "simpleType");
			} else {
				boolean simpleContent = dt != null && dt.isSimpleContent();
				int derivation = dt == null ? DefaultType.DERIVATION_NONE : dt.getDerivationMethod();
				start(depth, "complexType");
				attr("name", named ? t.getName() : null);
				attr("mixed", t.isMixedContent() && !simpleContent ? "true" : null);
				foreign(t);
				int mark = open();
				String method = derivation == DefaultType.RESTRICTION ? "restriction" : "extension";
				if (simpleContent) {
					start(depth + 1, "simpleContent");
					open();
					writeDerivation(dt, method, depth + 2, true);
					end(depth + 1, "simpleContent");
				} else if (derivation == DefaultType.EXTENSION || derivation == DefaultType.RESTRICTION) {
					start(depth + 1, "complexContent");
					open();
					writeDerivation(dt, method, depth + 2, true);
					end(depth + 1, "complexContent");
				} else {
					writeContent(t.getContentModel(), depth + 1);
					writeAttributes(t.getAttributeModel() == null ? null : t.getAttributeModel().getParticles(), null, depth + 1);
				}
				close(depth, "complexType", mark);
			}
			openTypes.remove(t);
		}

		/** An xs:restriction or xs:extension of the type's base, with the type's own content. */
		private void writeDerivation(DefaultType dt, String method, int depth, boolean complex) {
			SmType base = dt.getBaseType();
			start(depth, method);
			if (base == null || base.getName() != null) {
				String local = dt.getBaseLocalName();
				attr("base", local == null ? qname(XsdBuiltIns.XSD_NS, complex ? "anyType" : "anySimpleType")
						: qname(dt.getBaseNamespace(), local));
			}
			if (!complex && (base == null || base.getName() != null)) {
				empty();
				return;
			}
			int mark = open();
			if (base != null && base.getName() == null) {
				writeType(base, depth + 1, false);
			}
			if (complex) {
				if (!dt.isSimpleContent()) {
					writeContent(dt.getOwnContentModel(), depth + 1);
				}
				Set inherited = Collections.newSetFromMap(new IdentityHashMap());
				if (base != null && base.getAttributeModel() != null) {
					for (Iterator it = base.getAttributeModel().getParticles(); it.hasNext();) {
						inherited.add(it.next());
					}
				}
				writeAttributes(dt.getAttributeModel() == null ? null : dt.getAttributeModel().getParticles(), inherited, depth + 1);
			}
			close(depth, method, mark);
		}

		private void writeContent(SmModelGroup group, int depth) {
			if (group != null && group.getParticles().hasNext()) {
				writeGroup(group, depth, null);
			}
		}

		private void writeGroup(SmModelGroup group, int depth, SmParticle particle) {
			String tag = group.getCompositor() == DefaultModelGroup.CHOICE ? "choice"
					: group.getCompositor() == DefaultModelGroup.ALL ? "all" : "sequence";
			start(depth, tag);
			occurs(particle);
			int mark = open();
			for (Iterator it = group.getParticles(); it.hasNext();) {
				writeParticle((SmParticle) it.next(), depth + 1);
			}
			close(depth, tag, mark);
		}

		private void writeParticle(SmParticle p, int depth) {
			SmParticleTerm term = p.getTerm();
			if (term instanceof SmElement) {
				if (isGlobal(term, AbstractSmComponent.ELEMENT)) {
					start(depth, "element");
					attr("ref", qname(SmSupport.namespaceOf(term), term.getName()));
					occurs(p);
					empty();
				} else {
					writeElement((SmElement) term, depth, p);
				}
			} else if (term instanceof SmModelGroup) {
				if (term.getName() != null) {
					start(depth, "group");
					attr("ref", qname(SmSupport.namespaceOf(term), term.getName()));
					occurs(p);
					empty();
				} else {
					writeGroup((SmModelGroup) term, depth, p);
				}
			} else if (term instanceof SmWildcard) {
				start(depth, "any");
				wildcard(term);
				occurs(p);
				foreign(term);
				empty();
			}
		}

		/** A global element (particle null) or a local one. */
		private void writeElement(SmElement e, int depth, SmParticle particle) {
			SmType type = e.getType();
			start(depth, "element");
			attr("name", e.getName());
			if (type != null && type.getName() != null) {
				attr("type", qname(SmSupport.namespaceOf(type), type.getName()));
			}
			if (particle != null && SmSupport.namespaceOf(e).length() > 0) {
				attr("form", "qualified");
			}
			occurs(particle);
			attr("nillable", e.isNillable() ? "true" : null);
			attr("abstract", e.isAbstract() ? "true" : null);
			attr("default", e instanceof DefaultElement ? ((DefaultElement) e).getDefaultValue() : null);
			foreign(e);
			if (type != null && type.getName() == null) {
				open();
				writeType(type, depth + 1, false);
				end(depth, "element");
			} else {
				empty();
			}
		}

		/**
		 * Attribute particles (skipping those in inherited), wildcards last. Attributes with a
		 * namespace are references to global attributes.
		 */
		private void writeAttributes(Iterator particles, Set inherited, int depth) {
			if (particles == null) {
				return;
			}
			List wildcards = new ArrayList();
			while (particles.hasNext()) {
				SmParticle p = (SmParticle) particles.next();
				SmParticleTerm term = p.getTerm();
				if (term == null || (inherited != null && inherited.contains(p))) {
					continue;
				}
				if (term instanceof SmWildcard) {
					wildcards.add(term);
				} else if (term instanceof SmAttributeGroup) {
					if (term.getName() != null) {
						start(depth, "attributeGroup");
						attr("ref", qname(SmSupport.namespaceOf(term), term.getName()));
						empty();
					} else {
						writeAttributes(((SmAttributeGroup) term).getParticles(), null, depth);
					}
				} else if (term instanceof SmAttribute) {
					writeAttribute((SmAttribute) term, depth, p);
				}
			}
			for (Iterator it = wildcards.iterator(); it.hasNext();) {
				SmParticleTerm w = (SmParticleTerm) it.next();
				start(depth, "anyAttribute");
				wildcard(w);
				foreign(w);
				empty();
			}
		}

		/** A global attribute (particle null), a local one or a reference. */
		private void writeAttribute(SmAttribute a, int depth, SmParticle particle) {
			String ns = SmSupport.namespaceOf(a);
			start(depth, "attribute");
			SmType type = null;
			if (particle != null && ns.length() > 0) {
				attr("ref", qname(ns, a.getName()));
			} else {
				attr("name", a.getName());
				type = a.getType();
				if (type != null && type.getName() != null) {
					attr("type", qname(SmSupport.namespaceOf(type), type.getName()));
				}
			}
			attr("use", particle != null && particle.getMinOccurrence() > 0 ? "required" : null);
			foreign(a);
			if (type != null && type.getName() == null) {
				open();
				writeType(type, depth + 1, false);
				end(depth, "attribute");
			} else {
				empty();
			}
		}

		private void wildcard(SmParticleTerm w) {
			if (!(w instanceof DefaultWildcard)) {
				return;
			}
			DefaultWildcard dw = (DefaultWildcard) w;
			StringBuilder ns = new StringBuilder();
			for (Iterator it = dw.getAllowedNamespaces().iterator(); it.hasNext();) {
				ns.append(ns.length() > 0 ? " " : "").append(it.next());
			}
			attr("namespace", ns.length() == 0 || "##any".equals(ns.toString()) ? null : ns.toString());
			attr("processContents", dw.getProcessContents() == DefaultWildcard.LAX ? "lax"
					: dw.getProcessContents() == DefaultWildcard.SKIP ? "skip" : null);
		}

		/** The component's attributes from other namespaces; a QName value gets this document's prefix. */
		private void foreign(SmComponent c) {
			for (Iterator it = c.getMetaForeignAttributes(); it.hasNext();) {
				SmMetaForeignAttribute fa = (SmMetaForeignAttribute) it.next();
				String ns = fa instanceof DefaultMetaForeignAttribute ? ((DefaultMetaForeignAttribute) fa).getNamespace() : null;
				String value = fa.getValue();
				Matcher m = value == null ? null : QNAME_VALUE.matcher(value);
				NamespaceContext context = fa.getNamespaceContext();
				if (m != null && m.matches() && context != null) {
					try {
						String valueNs = context.getNamespaceURIForPrefix(m.group(1));
						if (valueNs != null) {
							value = qname(valueNs, m.group(2));
						}
					} catch (Exception e) {
						// an unbound prefix: the value is written as it is
					}
				}
				attr(ns == null ? fa.getName() : qname(ns, fa.getName()), value);
			}
		}

		private boolean isGlobal(SmComponent c, int kind) {
			SmSchema s = c.getSchema();
			return c.getName() != null && s != null && s.getComponent(kind, c.getName()) == c;
		}

		private void occurs(SmParticle p) {
			if (p == null) {
				return;
			}
			attr("minOccurs", p.getMinOccurrence() == 1 ? null : String.valueOf(p.getMinOccurrence()));
			attr("maxOccurs", p.getMaxOccurrence() == 1 ? null
					: p.getMaxOccurrence() == DefaultParticle.UNBOUNDED ? "unbounded" : String.valueOf(p.getMaxOccurrence()));
		}

		/** prefix:local, or local alone for no namespace. */
		private String qname(String ns, String local) {
			if (ns == null || ns.length() == 0) {
				return local;
			}
			String prefix = (String) prefixes.get(ns);
			if (prefix == null) {
				prefix = "ns" + (prefixes.size() - (prefixes.containsKey(tns) ? 2 : 1));
				prefixes.put(ns, prefix);
			}
			return prefix + ":" + local;
		}

		private void start(int depth, String tag) {
			for (int i = 0; i < depth; i++) {
				body.append("  ");
			}
			body.append("<xs:").append(tag);
		}

		private void attr(String name, String value) {
			if (value != null) {
				body.append(' ').append(name).append("=\"").append(escape(value)).append('"');
			}
		}

		/** Ends a start tag; returns the mark that close takes. */
		private int open() {
			body.append(">\n");
			return body.length();
		}

		/** An end tag, or "/>" on the start tag when nothing was written since open. */
		private void close(int depth, String tag, int mark) {
			if (body.length() == mark) {
				body.setLength(mark - 2);
				empty();
			} else {
				end(depth, tag);
			}
		}

		private void empty() {
			body.append("/>\n");
		}

		private void end(int depth, String tag) {
			for (int i = 0; i < depth; i++) {
				body.append("  ");
			}
			body.append("</xs:").append(tag).append(">\n");
		}
	}

	private static String escape(String s) {
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&':
				sb.append("&amp;");
				break;
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			case '\n':
				sb.append("&#10;");
				break;
			case '\r':
				sb.append("&#13;");
				break;
			case '\t':
				sb.append("&#9;");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
