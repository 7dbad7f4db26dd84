/*
 * Stand-in for the maker's com.tibco.xml.schema.build.MutableElement, which can't be had.
 */
package com.tibco.xml.schema.build;

import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.schema.SmElement;
import com.tibco.xml.schema.SmSchema;
import com.tibco.xml.schema.SmType;

public interface MutableElement extends SmElement, MutableComponent {
	void setDefaultValue(String arg0);
	void setExpandedName(ExpandedName arg0);
	void setName(String arg0);
	void setNamespace(String arg0);
	void setNillable(boolean arg0);
	void setSchema(SmSchema arg0);
	void setType(SmType arg0);
}
