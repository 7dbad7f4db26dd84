/*
 * Stand-in for the maker's com.tibco.xml.ws.wsdl.build.WsMutableOperationMessage, which can't be had.
 */
package com.tibco.xml.ws.wsdl.build;

import com.tibco.xml.data.primitive.ExpandedName;

public interface WsMutableOperationMessage extends WsMutableComponent {
	void setMessage(ExpandedName arg0);
}
