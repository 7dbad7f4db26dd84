package com.tibco.spin.soap.processors.outbound.aggregator;

import com.tibco.spin.soap.processors.context.MessageContext;
import com.tibco.xml.datamodel.XiNode;

/**
 * Only a pass-through: no fault conversion is done in this class.
 */
public class AbstractFaultMessageSource {
	/**
	 * Prepare a concrete node
	 * 
	 * @param context The message context
	 * @param abstractMessage The abstract message node
	 * @return The abstract message node
	 */
	public static XiNode abstractFaultDataNode2ConcreteDataNode(MessageContext context, XiNode abstractMessage) {
		// The same node instance comes back, so the caller's input and the result are one object.
		return abstractMessage;
	}	
}
