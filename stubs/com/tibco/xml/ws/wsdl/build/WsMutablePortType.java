/*
 * Stand-in for the maker's com.tibco.xml.ws.wsdl.build.WsMutablePortType, which can't be had.
 */
package com.tibco.xml.ws.wsdl.build;

import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.ws.wsdl.WsOperation;

public interface WsMutablePortType extends WsMutableComponent {
	ExpandedName getName();
	WsOperation getOperation(ExpandedName arg0);
}
