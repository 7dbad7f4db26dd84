/*
 * Stand-in for the maker's com.tibco.xml.schema.SmType, which can't be had.
 */
package com.tibco.xml.schema;

import com.tibco.xml.data.primitive.XmlUberType;
import com.tibco.xml.tns.parse.TnsFragment;

public interface SmType extends SmComponent {
	XmlUberType getAtomicType();
	SmAttributeGroup getAttributeModel();
	TnsFragment getContainingFragment();
	SmModelGroup getContentModel();
	boolean isMixedContent();
}
