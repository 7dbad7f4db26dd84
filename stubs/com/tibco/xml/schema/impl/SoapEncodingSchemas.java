/*
 * Part of the stand-in for the maker's schema model (com.tibco.xml.schema), which can't be had:
 * the SOAP encoding schemas (SOAP 1.1 section 5 and the SOAP 1.2 drafts) in their plainest form.
 */
package com.tibco.xml.schema.impl;

import com.tibco.xml.schema.SmSchema;

import java.util.HashMap;
import java.util.Map;

/**
 * Built in memory, once per namespace: the type Array (any elements, lax, 0..unbounded, with the
 * attributes arrayType and offset), Struct (any elements), the global attributes arrayType and
 * offset, and for every XSD built-in simple type a type of the same name with simple content of
 * that built-in (for example soapenc:string), as rpc/encoded WSDLs use them.
 */
public final class SoapEncodingSchemas {
	public static final String SOAP11_ENCODING = "http://schemas.xmlsoap.org/soap/encoding/";
	public static final String SOAP12_ENCODING = "http://www.w3.org/2003/05/soap-encoding";
	public static final String SOAP12_DRAFT_ENCODING = "http://www.w3.org/2001/12/soap-encoding";

	private static final Map SCHEMAS = new HashMap();

	private SoapEncodingSchemas() {
	}

	/** The encoding schema of that namespace, or null for any other namespace. */
	public static synchronized SmSchema getSchema(String namespace) {
		if (!SOAP11_ENCODING.equals(namespace) && !SOAP12_ENCODING.equals(namespace)
				&& !SOAP12_DRAFT_ENCODING.equals(namespace)) {
			return null;
		}
		DefaultSchema s = (DefaultSchema) SCHEMAS.get(namespace);
		if (s == null) {
			s = build(namespace);
			SCHEMAS.put(namespace, s);
		}
		return s;
	}

	private static DefaultSchema build(String namespace) {
		DefaultSchema s = new DefaultSchema();
		s.setNamespace(namespace);
		s.setLocation(namespace);

		DefaultAttribute arrayType = attribute(s, "arrayType", XsdBuiltIns.STRING);
		DefaultAttribute offset = attribute(s, "offset", XsdBuiltIns.STRING);
		s.addSchemaComponent(arrayType);
		s.addSchemaComponent(offset);

		DefaultType array = anyContentType(s, "Array");
		array.addAttributeParticle(new DefaultParticle(arrayType, 0, 1));
		array.addAttributeParticle(new DefaultParticle(offset, 0, 1));
		s.addSchemaComponent(array);
		s.addSchemaComponent(anyContentType(s, "Struct"));

		for (java.util.Iterator it = XsdBuiltIns.SCHEMA.getComponents(AbstractSmComponent.TYPE); it.hasNext();) {
			DefaultType builtIn = (DefaultType) it.next();
			if (!builtIn.isSimple() || builtIn == XsdBuiltIns.ANY_SIMPLE_TYPE) {
				continue;
			}
			DefaultType t = new DefaultType();
			t.setName(builtIn.getName());
			t.setSchema(s);
			t.setSimpleContent(true);
			t.setBaseType(builtIn, DefaultType.EXTENSION);
			s.addSchemaComponent(t);
		}
		return s;
	}

	private static DefaultAttribute attribute(DefaultSchema s, String name, DefaultType type) {
		DefaultAttribute a = new DefaultAttribute();
		a.setName(name);
		a.setSchema(s);
		a.setType(type);
		return a;
	}

	private static DefaultType anyContentType(DefaultSchema s, String name) {
		DefaultWildcard any = new DefaultWildcard();
		any.setSchema(s);
		any.addAllowedNamespace("##any");
		any.setProcessContents(DefaultWildcard.LAX);
		DefaultParticle p = new DefaultParticle(any, 0, DefaultParticle.UNBOUNDED);
		p.setSchema(s);
		DefaultModelGroup content = new DefaultModelGroup(DefaultModelGroup.SEQUENCE);
		content.setSchema(s);
		content.addParticle(p);
		DefaultType t = new DefaultType();
		t.setName(name);
		t.setSchema(s);
		t.setContentModel(content);
		return t;
	}
}
