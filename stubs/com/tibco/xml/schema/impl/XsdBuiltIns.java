/*
 * Part of the stand-in for the maker's schema model (com.tibco.xml.schema), which can't be had:
 * the built-in types of XML Schema 1.0 (the objects behind the XSDL constants).
 */
package com.tibco.xml.schema.impl;

import com.tibco.xml.schema.SmType;

/**
 * One schema for the XSD namespace holding xs:anyType, xs:anySimpleType and the 44 built-in
 * simple types, each derived from its base as in XML Schema Part 2. These objects are unique, so
 * the code may compare them by identity.
 */
public final class XsdBuiltIns {
	public static final String XSD_NS = "http://www.w3.org/2001/XMLSchema";

	public static final DefaultSchema SCHEMA = new DefaultSchema();
	public static final DefaultType ANY_TYPE;
	public static final DefaultType ANY_SIMPLE_TYPE;

	static {
		SCHEMA.setNamespace(XSD_NS);
		SCHEMA.setFlavor(SchemaFlavors.XSDL);
		ANY_TYPE = new DefaultType();
		ANY_TYPE.setName("anyType");
		ANY_TYPE.setSchema(SCHEMA);
		ANY_TYPE.setMixed(true);
		DefaultWildcard any = new DefaultWildcard();
		any.setSchema(SCHEMA);
		any.addAllowedNamespace("##any");
		any.setProcessContents(DefaultWildcard.LAX);
		DefaultParticle anyParticle = new DefaultParticle(any, 0, DefaultParticle.UNBOUNDED);
		anyParticle.setSchema(SCHEMA);
		DefaultModelGroup anyContent = new DefaultModelGroup(DefaultModelGroup.SEQUENCE);
		anyContent.setSchema(SCHEMA);
		anyContent.addParticle(anyParticle);
		ANY_TYPE.setContentModel(anyContent);
		DefaultWildcard anyAttribute = new DefaultWildcard();
		anyAttribute.setSchema(SCHEMA);
		anyAttribute.addAllowedNamespace("##any");
		anyAttribute.setProcessContents(DefaultWildcard.LAX);
		ANY_TYPE.addAttributeParticle(new DefaultParticle(anyAttribute, 0, 1));
		SCHEMA.addSchemaComponent(ANY_TYPE);

		ANY_SIMPLE_TYPE = simple("anySimpleType", ANY_TYPE, DefaultType.RESTRICTION);
		String[] primitives = { "string", "boolean", "decimal", "float", "double", "duration", "dateTime", "time",
				"date", "gYearMonth", "gYear", "gMonthDay", "gDay", "gMonth", "hexBinary", "base64Binary", "anyURI",
				"QName", "NOTATION" };
		for (int i = 0; i < primitives.length; i++) {
			simple(primitives[i], ANY_SIMPLE_TYPE, DefaultType.RESTRICTION);
		}
		// name, base: every derived built-in type, in order of derivation
		String[][] derived = { { "normalizedString", "string" }, { "token", "normalizedString" },
				{ "language", "token" }, { "Name", "token" }, { "NMTOKEN", "token" }, { "NCName", "Name" },
				{ "ID", "NCName" }, { "IDREF", "NCName" }, { "ENTITY", "NCName" }, { "integer", "decimal" },
				{ "nonPositiveInteger", "integer" }, { "negativeInteger", "nonPositiveInteger" },
				{ "long", "integer" }, { "int", "long" }, { "short", "int" }, { "byte", "short" },
				{ "nonNegativeInteger", "integer" }, { "unsignedLong", "nonNegativeInteger" },
				{ "unsignedInt", "unsignedLong" }, { "unsignedShort", "unsignedInt" },
				{ "unsignedByte", "unsignedShort" }, { "positiveInteger", "nonNegativeInteger" } };
		for (int i = 0; i < derived.length; i++) {
			simple(derived[i][0], type(derived[i][1]), DefaultType.RESTRICTION);
		}
		String[] lists = { "NMTOKENS", "IDREFS", "ENTITIES" };
		for (int i = 0; i < lists.length; i++) {
			simple(lists[i], ANY_SIMPLE_TYPE, DefaultType.LIST);
		}
	}

	public static final DefaultType STRING = type("string");
	public static final DefaultType BOOLEAN = type("boolean");
	public static final DefaultType BASE64_BINARY = type("base64Binary");
	public static final DefaultType HEX_BINARY = type("hexBinary");
	public static final DefaultType QNAME = type("QName");

	private XsdBuiltIns() {
	}

	private static DefaultType simple(String name, SmType base, int derivation) {
		DefaultType t = new DefaultType();
		t.setName(name);
		t.setSchema(SCHEMA);
		t.setSimple(true);
		t.setBaseType(base, derivation);
		SCHEMA.addSchemaComponent(t);
		return t;
	}

	/** The built-in type of that local name, or null. */
	public static DefaultType type(String localName) {
		return (DefaultType) SCHEMA.getComponent(AbstractSmComponent.TYPE, localName);
	}
}
