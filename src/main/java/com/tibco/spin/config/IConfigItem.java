/*
 * Adds a settable qualified name and a plain-string description to a Map-based property bag.
 */
package com.tibco.spin.config;

import com.tibco.xml.data.primitive.ExpandedName;

public interface IConfigItem extends IPropertyBag {
	/**
	 * These keys are fixed literals and are not derived from the class name, unlike the keys in
	 * the sibling interfaces.
	 */
	public final static String NAME = "com.tibco.service.binding.soap.name";
	public final static String DESCRIPTION =
		"com.tibco.service.binding.soap.description";

	public String getDescription();

	public void setDescription(String newDescription);

	public ExpandedName getName();

	public void setName(ExpandedName newName);
}
