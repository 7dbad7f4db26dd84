/*
 * Stand-in for the maker's com.tibco.xml.ws.wsdl.build.WsMutableMessagePart, which can't be had.
 */
package com.tibco.xml.ws.wsdl.build;

import com.tibco.xml.data.primitive.ExpandedName;

public interface WsMutableMessagePart extends WsMutableComponent {
	void setElement(ExpandedName arg0);
	void setType(ExpandedName arg0);
}
