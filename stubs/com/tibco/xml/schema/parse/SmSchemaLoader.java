/*
 * Part of the stand-in for the maker's schema model (com.tibco.xml.schema), which can't be had:
 * reads XSD text into the schema model. Apache XmlSchema does the parsing; this class turns its
 * objects into the Sm model.
 */
package com.tibco.xml.schema.parse;

import com.tibco.xml.data.primitive.DefaultNamespaceContext;
import com.tibco.xml.schema.SmComponent;
import com.tibco.xml.schema.SmElement;
import com.tibco.xml.schema.SmNamespace;
import com.tibco.xml.schema.SmSchema;
import com.tibco.xml.schema.SmType;
import com.tibco.xml.schema.impl.AbstractSmComponent;
import com.tibco.xml.schema.impl.ComponentResolver;
import com.tibco.xml.schema.impl.DefaultAttribute;
import com.tibco.xml.schema.impl.DefaultAttributeGroup;
import com.tibco.xml.schema.impl.DefaultElement;
import com.tibco.xml.schema.impl.DefaultMetaForeignAttribute;
import com.tibco.xml.schema.impl.DefaultModelGroup;
import com.tibco.xml.schema.impl.DefaultParticle;
import com.tibco.xml.schema.impl.DefaultSchema;
import com.tibco.xml.schema.impl.DefaultSmNamespace;
import com.tibco.xml.schema.impl.DefaultType;
import com.tibco.xml.schema.impl.DefaultWildcard;
import com.tibco.xml.schema.impl.SoapEncodingSchemas;
import com.tibco.xml.schema.impl.XsdBuiltIns;

import org.apache.ws.commons.schema.XmlSchema;
import org.apache.ws.commons.schema.XmlSchemaAll;
import org.apache.ws.commons.schema.XmlSchemaAny;
import org.apache.ws.commons.schema.XmlSchemaAnyAttribute;
import org.apache.ws.commons.schema.XmlSchemaAnnotated;
import org.apache.ws.commons.schema.XmlSchemaAttribute;
import org.apache.ws.commons.schema.XmlSchemaAttributeGroup;
import org.apache.ws.commons.schema.XmlSchemaAttributeGroupRef;
import org.apache.ws.commons.schema.XmlSchemaChoice;
import org.apache.ws.commons.schema.XmlSchemaCollection;
import org.apache.ws.commons.schema.XmlSchemaComplexContent;
import org.apache.ws.commons.schema.XmlSchemaComplexContentExtension;
import org.apache.ws.commons.schema.XmlSchemaComplexContentRestriction;
import org.apache.ws.commons.schema.XmlSchemaComplexType;
import org.apache.ws.commons.schema.XmlSchemaContentModel;
import org.apache.ws.commons.schema.XmlSchemaContentProcessing;
import org.apache.ws.commons.schema.XmlSchemaElement;
import org.apache.ws.commons.schema.XmlSchemaGroup;
import org.apache.ws.commons.schema.XmlSchemaGroupRef;
import org.apache.ws.commons.schema.XmlSchemaObject;
import org.apache.ws.commons.schema.XmlSchemaParticle;
import org.apache.ws.commons.schema.XmlSchemaSequence;
import org.apache.ws.commons.schema.XmlSchemaSimpleContent;
import org.apache.ws.commons.schema.XmlSchemaSimpleContentExtension;
import org.apache.ws.commons.schema.XmlSchemaSimpleContentRestriction;
import org.apache.ws.commons.schema.XmlSchemaSimpleType;
import org.apache.ws.commons.schema.XmlSchemaSimpleTypeContent;
import org.apache.ws.commons.schema.XmlSchemaSimpleTypeList;
import org.apache.ws.commons.schema.XmlSchemaSimpleTypeRestriction;
import org.apache.ws.commons.schema.XmlSchemaSimpleTypeUnion;
import org.apache.ws.commons.schema.XmlSchemaType;
import org.apache.ws.commons.schema.XmlSchemaUse;
import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.xml.namespace.QName;

/**
 * Reads schema documents into the Sm model and keeps every schema read, grouped by target
 * namespace. All documents read through one loader share one XmlSchemaCollection, so imports and
 * includes resolve across files (by schemaLocation relative to the base URI). References to
 * types, elements, attributes and groups are kept by name and resolved on first use against every
 * schema of the loader, so the reading order does not matter. The XSD namespace always holds the
 * built-in types (the XSDL constants); the SOAP encoding namespaces, unless a schema read declares
 * them, hold the plain schemas of SoapEncodingSchemas.
 */
public class SmSchemaLoader implements ComponentResolver {
	private static final DefaultSmNamespace BUILT_IN_NAMESPACE = new DefaultSmNamespace(XsdBuiltIns.XSD_NS);
	static {
		BUILT_IN_NAMESPACE.addSchema(XsdBuiltIns.SCHEMA);
	}

	private final XmlSchemaCollection collection;
	private final Map converted = new IdentityHashMap();
	private final Map namespaces = new LinkedHashMap();
	private final List schemas = new ArrayList();
	private final Map nativeSchemas = new HashMap();
	private int inlineCount;

	public SmSchemaLoader() {
		this(new XmlSchemaCollection());
	}

	public SmSchemaLoader(XmlSchemaCollection collection) {
		this.collection = collection;
	}

	public XmlSchemaCollection getCollection() {
		return collection;
	}

	/** Reads a schema file; its URI is the base for relative schemaLocations. */
	public SmSchema read(File file) {
		InputSource source = new InputSource(file.toURI().toString());
		return read(source);
	}

	/** Reads a schema document; the source's system id is the base URI. */
	public synchronized SmSchema read(InputSource source) {
		if (source.getSystemId() != null) {
			collection.setBaseUri(baseOf(source.getSystemId()));
		}
		XmlSchema xs = collection.read(source);
		return convertAll(xs);
	}

	/**
	 * Reads one xsd:schema element, for example from the types section of a WSDL document. The
	 * namespace declarations in scope on its ancestors count as declared on it. baseUri (the
	 * document's URI) is the base for relative schemaLocations; it may be null.
	 */
	public synchronized SmSchema read(Element schemaElement, String baseUri) {
		Element standalone = withInheritedNamespaces(schemaElement);
		if (baseUri != null) {
			collection.setBaseUri(baseOf(baseUri));
		}
		XmlSchema xs;
		if (baseUri == null) {
			xs = collection.read(standalone);
		} else {
			try {
				xs = collection.read(standalone, baseUri);
			} catch (RuntimeException conflict) {
				// a second schema of the same target namespace in one document: key it apart
				xs = collection.read(standalone, baseUri + "#schema" + (++inlineCount));
			}
		}
		return convertAll(xs);
	}

	/** All components of the target namespace over every schema read, or null when none. */
	public synchronized SmNamespace getNamespace(String namespaceURI) {
		String ns = namespaceURI == null ? "" : namespaceURI;
		SmNamespace found = (SmNamespace) namespaces.get(ns);
		if (found == null) {
			found = getBuiltInNamespace(ns);
		}
		if (found == null) {
			found = nativeNamespace(ns);
		}
		return found;
	}

	/** The namespace of the XSD built-in types for the XSD namespace URI, else null. */
	public static SmNamespace getBuiltInNamespace(String namespaceURI) {
		return XsdBuiltIns.XSD_NS.equals(namespaceURI) ? BUILT_IN_NAMESPACE : null;
	}

	/** The global element of that name, or null. */
	public SmElement getElement(QName name) {
		return (SmElement) resolve(AbstractSmComponent.ELEMENT, name.getNamespaceURI(), name.getLocalPart());
	}

	/** The global type of that name (built-ins included), or null. */
	public SmType getType(QName name) {
		return (SmType) resolve(AbstractSmComponent.TYPE, name.getNamespaceURI(), name.getLocalPart());
	}

	/** Every schema read so far, in reading order (imported and included ones too). */
	public synchronized Collection getSchemas() {
		return Collections.unmodifiableList(new ArrayList(schemas));
	}

	public SmComponent resolve(int kind, String namespace, String localName) {
		SmNamespace ns = getNamespace(namespace);
		return ns == null ? null : ns.getComponent(kind, localName);
	}

	private SmNamespace nativeNamespace(String ns) {
		if (nativeSchemas.containsKey(ns)) {
			return (SmNamespace) nativeSchemas.get(ns);
		}
		DefaultSmNamespace result = null;
		SmSchema schema = SoapEncodingSchemas.getSchema(ns);
		if (schema != null) {
			result = new DefaultSmNamespace(ns);
			result.addSchema(schema);
		}
		nativeSchemas.put(ns, result);
		return result;
	}

	private static String baseOf(String uri) {
		int slash = uri.lastIndexOf('/');
		return slash >= 0 ? uri.substring(0, slash + 1) : uri;
	}

	private static Element withInheritedNamespaces(Element schemaElement) {
		Node parent = schemaElement.getParentNode();
		if (!(parent instanceof Element)) {
			return schemaElement;
		}
		Element copy = (Element) schemaElement.cloneNode(true);
		for (Node n = parent; n instanceof Element; n = n.getParentNode()) {
			NamedNodeMap attrs = n.getAttributes();
			for (int i = 0; i < attrs.getLength(); i++) {
				Attr a = (Attr) attrs.item(i);
				if ("http://www.w3.org/2000/xmlns/".equals(a.getNamespaceURI())
						&& !copy.hasAttributeNS("http://www.w3.org/2000/xmlns/", a.getLocalName())) {
					copy.setAttributeNS("http://www.w3.org/2000/xmlns/", a.getName(), a.getValue());
				}
			}
		}
		return copy;
	}

	// ---------------------------------------------------------------- conversion

	private SmSchema convertAll(XmlSchema read) {
		XmlSchema[] all = collection.getXmlSchemas();
		for (int i = 0; i < all.length; i++) {
			if (!converted.containsKey(all[i]) && !XsdBuiltIns.XSD_NS.equals(all[i].getTargetNamespace())) {
				convert(all[i]);
			}
		}
		return (SmSchema) converted.get(read);
	}

	private static String targetNamespaceOf(XmlSchema xs) {
		String tns = xs.getTargetNamespace();
		if (tns == null || tns.length() == 0) {
			tns = xs.getLogicalTargetNamespace();
		}
		return tns == null ? "" : tns;
	}

	private void convert(XmlSchema xs) {
		DefaultSchema s = new DefaultSchema();
		String tns = targetNamespaceOf(xs);
		s.setNamespace(tns);
		s.setLocation(xs.getSourceURI());
		converted.put(xs, s);
		schemas.add(s);
		DefaultSmNamespace ns = (DefaultSmNamespace) namespaces.get(tns);
		if (ns == null) {
			ns = new DefaultSmNamespace(tns);
			namespaces.put(tns, ns);
		}
		ns.addSchema(s);

		for (Iterator it = xs.getSchemaTypes().values().iterator(); it.hasNext();) {
			s.addSchemaComponent(convertType((XmlSchemaType) it.next(), s));
		}
		for (Iterator it = xs.getElements().values().iterator(); it.hasNext();) {
			XmlSchemaElement el = (XmlSchemaElement) it.next();
			s.addSchemaComponent(convertElement(el, s, new QName(tns, el.getName())));
		}
		for (Iterator it = xs.getGroups().values().iterator(); it.hasNext();) {
			XmlSchemaGroup g = (XmlSchemaGroup) it.next();
			DefaultModelGroup group = convertGroup(g.getParticle(), s);
			group.setName(g.getName());
			group.setNamespace(tns);
			s.addSchemaComponent(group);
		}
		for (Iterator it = xs.getAttributes().values().iterator(); it.hasNext();) {
			XmlSchemaAttribute a = (XmlSchemaAttribute) it.next();
			s.addSchemaComponent(convertAttribute(a, s, new QName(tns, a.getName())));
		}
		for (Iterator it = xs.getAttributeGroups().values().iterator(); it.hasNext();) {
			XmlSchemaAttributeGroup ag = (XmlSchemaAttributeGroup) it.next();
			DefaultAttributeGroup group = new DefaultAttributeGroup();
			group.setName(ag.getName());
			group.setNamespace(tns);
			group.setSchema(s);
			List members = new ArrayList(ag.getAttributes());
			for (Iterator m = members.iterator(); m.hasNext();) {
				Object member = m.next();
				DefaultParticle p = attributeParticle(member, s);
				if (p != null) {
					group.addParticle(p);
				}
			}
			if (ag.getAnyAttribute() != null) {
				group.addParticle(anyAttributeParticle(ag.getAnyAttribute(), s));
			}
			s.addSchemaComponent(group);
		}
	}

	private DefaultElement convertElement(XmlSchemaElement el, DefaultSchema s, QName name) {
		DefaultElement e = new DefaultElement();
		e.setSchema(s);
		e.setName(name.getLocalPart());
		e.setNamespace(name.getNamespaceURI());
		e.setNillable(el.isNillable());
		e.setAbstract(el.isAbstract());
		e.setDefaultValue(el.getDefaultValue() != null ? el.getDefaultValue() : el.getFixedValue());
		if (el.getSchemaTypeName() != null) {
			e.setTypeReference(this, el.getSchemaTypeName().getNamespaceURI(), el.getSchemaTypeName().getLocalPart());
		} else if (el.getSchemaType() != null) {
			e.setType(convertType(el.getSchemaType(), s));
		} else if (el.getSubstitutionGroup() != null) {
			e.setTypeReference(new HeadTypeResolver(this), el.getSubstitutionGroup().getNamespaceURI(),
					el.getSubstitutionGroup().getLocalPart());
		}
		addForeignAttributes(e, el);
		return e;
	}

	/** Resolves an element's type through its substitution group head. */
	private static final class HeadTypeResolver implements ComponentResolver {
		private final ComponentResolver names;

		HeadTypeResolver(ComponentResolver names) {
			this.names = names;
		}

		public SmComponent resolve(int kind, String namespace, String localName) {
			SmElement head = (SmElement) names.resolve(AbstractSmComponent.ELEMENT, namespace, localName);
			return head == null ? null : head.getType();
		}
	}

	private DefaultType convertType(XmlSchemaType t, DefaultSchema s) {
		DefaultType dt = new DefaultType();
		dt.setSchema(s);
		if (t.getName() != null) {
			dt.setName(t.getName());
			dt.setNamespace(s.getNamespace());
		}
		addForeignAttributes(dt, t);
		if (t instanceof XmlSchemaSimpleType) {
			dt.setSimple(true);
			XmlSchemaSimpleTypeContent c = ((XmlSchemaSimpleType) t).getContent();
			if (c instanceof XmlSchemaSimpleTypeRestriction) {
				XmlSchemaSimpleTypeRestriction r = (XmlSchemaSimpleTypeRestriction) c;
				setBase(dt, r.getBaseTypeName(), r.getBaseType(), DefaultType.RESTRICTION, s);
			} else if (c instanceof XmlSchemaSimpleTypeList) {
				dt.setBaseType(XsdBuiltIns.ANY_SIMPLE_TYPE, DefaultType.LIST);
			} else if (c instanceof XmlSchemaSimpleTypeUnion) {
				dt.setBaseType(XsdBuiltIns.ANY_SIMPLE_TYPE, DefaultType.UNION);
			} else {
				dt.setBaseType(XsdBuiltIns.ANY_SIMPLE_TYPE, DefaultType.RESTRICTION);
			}
			return dt;
		}
		XmlSchemaComplexType ct = (XmlSchemaComplexType) t;
		dt.setMixed(ct.isMixed());
		XmlSchemaContentModel model = ct.getContentModel();
		XmlSchemaParticle particle = ct.getParticle();
		List attributes = ct.getAttributes();
		XmlSchemaAnyAttribute anyAttribute = ct.getAnyAttribute();
		if (model instanceof XmlSchemaComplexContent) {
			if (((XmlSchemaComplexContent) model).isMixed()) {
				dt.setMixed(true);
			}
			Object c = model.getContent();
			if (c instanceof XmlSchemaComplexContentExtension) {
				XmlSchemaComplexContentExtension x = (XmlSchemaComplexContentExtension) c;
				setBase(dt, x.getBaseTypeName(), null, DefaultType.EXTENSION, s);
				particle = x.getParticle();
				attributes = x.getAttributes();
				anyAttribute = x.getAnyAttribute();
			} else if (c instanceof XmlSchemaComplexContentRestriction) {
				XmlSchemaComplexContentRestriction x = (XmlSchemaComplexContentRestriction) c;
				setBase(dt, x.getBaseTypeName(), null, DefaultType.RESTRICTION, s);
				particle = x.getParticle();
				attributes = x.getAttributes();
				anyAttribute = x.getAnyAttribute();
			}
		} else if (model instanceof XmlSchemaSimpleContent) {
			dt.setSimpleContent(true);
			Object c = model.getContent();
			if (c instanceof XmlSchemaSimpleContentExtension) {
				XmlSchemaSimpleContentExtension x = (XmlSchemaSimpleContentExtension) c;
				setBase(dt, x.getBaseTypeName(), null, DefaultType.EXTENSION, s);
				attributes = x.getAttributes();
				anyAttribute = x.getAnyAttribute();
			} else if (c instanceof XmlSchemaSimpleContentRestriction) {
				XmlSchemaSimpleContentRestriction x = (XmlSchemaSimpleContentRestriction) c;
				setBase(dt, x.getBaseTypeName(), x.getBaseType(), DefaultType.RESTRICTION, s);
				attributes = x.getAttributes();
				anyAttribute = x.getAnyAttribute();
			}
		}
		if (particle != null) {
			dt.setContentModel(topGroup(particle, s));
		}
		if (attributes != null) {
			for (Iterator it = attributes.iterator(); it.hasNext();) {
				Object member = it.next();
				if (member instanceof XmlSchemaAttributeGroupRef) {
					QName ref = ((XmlSchemaAttributeGroupRef) member).getTargetQName();
					DefaultParticle p = new DefaultParticle();
					p.setSchema(s);
					p.setTermReference(this, AbstractSmComponent.ATTRIBUTE_GROUP, ref.getNamespaceURI(), ref.getLocalPart());
					dt.addAttributeGroupReference(p);
				} else {
					DefaultParticle p = attributeParticle(member, s);
					if (p != null) {
						dt.addAttributeParticle(p);
					}
				}
			}
		}
		if (anyAttribute != null) {
			dt.addAttributeParticle(anyAttributeParticle(anyAttribute, s));
		}
		return dt;
	}

	private void setBase(DefaultType dt, QName baseName, XmlSchemaSimpleType anonymousBase, int derivation, DefaultSchema s) {
		if (baseName != null) {
			dt.setBaseTypeReference(this, baseName.getNamespaceURI(), baseName.getLocalPart(), derivation);
		} else if (anonymousBase != null) {
			dt.setBaseType(convertType(anonymousBase, s), derivation);
		} else {
			dt.setBaseType(XsdBuiltIns.ANY_TYPE, derivation);
		}
	}

	/** The content model of a type: the particle's group, wrapped when it has other bounds. */
	private DefaultModelGroup topGroup(XmlSchemaParticle particle, DefaultSchema s) {
		if ((particle instanceof XmlSchemaSequence || particle instanceof XmlSchemaChoice || particle instanceof XmlSchemaAll)
				&& particle.getMinOccurs() == 1 && particle.getMaxOccurs() == 1) {
			return convertGroup(particle, s);
		}
		DefaultModelGroup wrapper = new DefaultModelGroup(DefaultModelGroup.SEQUENCE);
		wrapper.setSchema(s);
		DefaultParticle p = particle(particle, s);
		if (p != null) {
			wrapper.addParticle(p);
		}
		return wrapper;
	}

	private DefaultModelGroup convertGroup(XmlSchemaParticle particle, DefaultSchema s) {
		DefaultModelGroup g;
		List items;
		if (particle instanceof XmlSchemaChoice) {
			g = new DefaultModelGroup(DefaultModelGroup.CHOICE);
			items = ((XmlSchemaChoice) particle).getItems();
		} else if (particle instanceof XmlSchemaAll) {
			g = new DefaultModelGroup(DefaultModelGroup.ALL);
			items = ((XmlSchemaAll) particle).getItems();
		} else if (particle instanceof XmlSchemaSequence) {
			g = new DefaultModelGroup(DefaultModelGroup.SEQUENCE);
			items = ((XmlSchemaSequence) particle).getItems();
		} else {
			g = new DefaultModelGroup(DefaultModelGroup.SEQUENCE);
			items = Collections.EMPTY_LIST;
		}
		g.setSchema(s);
		for (Iterator it = items.iterator(); it.hasNext();) {
			DefaultParticle p = particle(it.next(), s);
			if (p != null) {
				g.addParticle(p);
			}
		}
		return g;
	}

	private DefaultParticle particle(Object item, DefaultSchema s) {
		if (!(item instanceof XmlSchemaParticle)) {
			return null;
		}
		XmlSchemaParticle xp = (XmlSchemaParticle) item;
		DefaultParticle p = new DefaultParticle();
		p.setSchema(s);
		p.setMinOccurrence(occurs(xp.getMinOccurs()));
		p.setMaxOccurrence(occurs(xp.getMaxOccurs()));
		if (item instanceof XmlSchemaElement) {
			XmlSchemaElement el = (XmlSchemaElement) item;
			if (el.isRef()) {
				QName ref = el.getTargetQName();
				p.setTermReference(this, AbstractSmComponent.ELEMENT, ref.getNamespaceURI(), ref.getLocalPart());
			} else {
				p.setTerm(convertElement(el, s, el.getWireName()));
			}
		} else if (item instanceof XmlSchemaGroupRef) {
			QName ref = ((XmlSchemaGroupRef) item).getRefName();
			p.setTermReference(this, AbstractSmComponent.MODEL_GROUP, ref.getNamespaceURI(), ref.getLocalPart());
		} else if (item instanceof XmlSchemaAny) {
			XmlSchemaAny any = (XmlSchemaAny) item;
			p.setTerm(wildcard(any.getNamespace(), any.getProcessContent(), any, s));
		} else {
			p.setTerm(convertGroup(xp, s));
		}
		return p;
	}

	private static int occurs(long value) {
		return value >= Integer.MAX_VALUE ? DefaultParticle.UNBOUNDED : (int) value;
	}

	private DefaultWildcard wildcard(String namespaces, XmlSchemaContentProcessing processing, XmlSchemaAnnotated source, DefaultSchema s) {
		DefaultWildcard w = new DefaultWildcard();
		w.setSchema(s);
		if (namespaces == null || namespaces.trim().length() == 0) {
			w.addAllowedNamespace("##any");
		} else {
			String[] tokens = namespaces.trim().split("\\s+");
			for (int i = 0; i < tokens.length; i++) {
				w.addAllowedNamespace(tokens[i]);
			}
		}
		if (processing == XmlSchemaContentProcessing.LAX) {
			w.setProcessContents(DefaultWildcard.LAX);
		} else if (processing == XmlSchemaContentProcessing.SKIP) {
			w.setProcessContents(DefaultWildcard.SKIP);
		} else {
			w.setProcessContents(DefaultWildcard.STRICT);
		}
		addForeignAttributes(w, source);
		return w;
	}

	private DefaultParticle anyAttributeParticle(XmlSchemaAnyAttribute any, DefaultSchema s) {
		DefaultParticle p = new DefaultParticle(wildcard(any.getNamespace(), any.getProcessContent(), any, s), 0, 1);
		p.setSchema(s);
		return p;
	}

	/** A particle for an attribute use (min 1 when required); null for a prohibited one. */
	private DefaultParticle attributeParticle(Object member, DefaultSchema s) {
		if (member instanceof XmlSchemaAttributeGroupRef) {
			QName ref = ((XmlSchemaAttributeGroupRef) member).getTargetQName();
			DefaultParticle p = new DefaultParticle();
			p.setSchema(s);
			p.setTermReference(this, AbstractSmComponent.ATTRIBUTE_GROUP, ref.getNamespaceURI(), ref.getLocalPart());
			return p;
		}
		if (!(member instanceof XmlSchemaAttribute)) {
			return null;
		}
		XmlSchemaAttribute a = (XmlSchemaAttribute) member;
		if (a.getUse() == XmlSchemaUse.PROHIBITED) {
			return null;
		}
		DefaultAttribute attribute;
		if (a.isRef()) {
			QName ref = a.getTargetQName();
			attribute = new DefaultAttribute();
			attribute.setSchema(s);
			attribute.setName(ref.getLocalPart());
			attribute.setNamespace(ref.getNamespaceURI());
			attribute.setDeclarationReference(this, ref.getNamespaceURI(), ref.getLocalPart());
			addForeignAttributes(attribute, a);
		} else {
			attribute = convertAttribute(a, s, a.getWireName());
		}
		DefaultParticle p = new DefaultParticle(attribute, a.getUse() == XmlSchemaUse.REQUIRED ? 1 : 0, 1);
		p.setSchema(s);
		return p;
	}

	private DefaultAttribute convertAttribute(XmlSchemaAttribute a, DefaultSchema s, QName name) {
		DefaultAttribute attribute = new DefaultAttribute();
		attribute.setSchema(s);
		attribute.setName(name.getLocalPart());
		attribute.setNamespace(name.getNamespaceURI());
		if (a.getSchemaTypeName() != null) {
			attribute.setTypeReference(this, a.getSchemaTypeName().getNamespaceURI(), a.getSchemaTypeName().getLocalPart());
		} else if (a.getSchemaType() != null) {
			attribute.setType(convertType(a.getSchemaType(), s));
		}
		addForeignAttributes(attribute, a);
		return attribute;
	}

	/** Copies the attributes from other namespaces, each with the namespace context of its element. */
	private static void addForeignAttributes(AbstractSmComponent component, XmlSchemaObject source) {
		if (!(source instanceof XmlSchemaAnnotated)) {
			return;
		}
		Attr[] attrs = ((XmlSchemaAnnotated) source).getUnhandledAttributes();
		if (attrs == null) {
			return;
		}
		for (int i = 0; i < attrs.length; i++) {
			Attr attr = attrs[i];
			String ns = attr.getNamespaceURI();
			if (ns == null || "http://www.w3.org/2000/xmlns/".equals(ns)) {
				continue;
			}
			DefaultMetaForeignAttribute fa = new DefaultMetaForeignAttribute();
			fa.setNamespace(ns);
			fa.setName(attr.getLocalName() != null ? attr.getLocalName() : attr.getName());
			fa.setValue(attr.getValue());
			fa.setNamespaceContext(namespaceContextOf(attr.getOwnerElement()));
			component.addForeignAttribute(fa);
		}
	}

	private static DefaultNamespaceContext namespaceContextOf(Element element) {
		DefaultNamespaceContext context = new DefaultNamespaceContext();
		Map inScope = new LinkedHashMap();
		for (Node n = element; n instanceof Element; n = n.getParentNode()) {
			NamedNodeMap attrs = n.getAttributes();
			for (int i = 0; i < attrs.getLength(); i++) {
				Attr a = (Attr) attrs.item(i);
				if ("http://www.w3.org/2000/xmlns/".equals(a.getNamespaceURI())) {
					String prefix = "xmlns".equals(a.getName()) ? "" : a.getLocalName();
					if (!inScope.containsKey(prefix)) {
						inScope.put(prefix, a.getValue());
					}
				}
			}
		}
		for (Iterator it = inScope.entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			context.add((String) e.getKey(), (String) e.getValue());
		}
		return context;
	}
}
