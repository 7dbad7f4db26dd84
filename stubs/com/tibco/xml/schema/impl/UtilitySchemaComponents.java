/*
 * Part of the stand-in for the maker's schema model (com.tibco.xml.schema), which can't be had:
 * the components behind com.tibco.xml.xdata.UtilitySchema.
 */
package com.tibco.xml.schema.impl;

/**
 * One schema in no namespace with the empty type and the element "empty".
 */
public final class UtilitySchemaComponents {
	public static final DefaultSchema SCHEMA = new DefaultSchema();
	public static final DefaultType EMPTY_TYPE = new DefaultType();
	public static final DefaultElement EMPTY_ELEMENT = new DefaultElement();

	static {
		EMPTY_TYPE.setName("emptyType");
		EMPTY_TYPE.setSchema(SCHEMA);
		EMPTY_TYPE.setContentModel(new DefaultModelGroup(DefaultModelGroup.SEQUENCE));
		SCHEMA.addSchemaComponent(EMPTY_TYPE);
		EMPTY_ELEMENT.setName("empty");
		EMPTY_ELEMENT.setSchema(SCHEMA);
		EMPTY_ELEMENT.setType(EMPTY_TYPE);
		SCHEMA.addSchemaComponent(EMPTY_ELEMENT);
	}

	private UtilitySchemaComponents() {
	}
}
