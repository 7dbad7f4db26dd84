package com.tibco.spin.soap.processors.outbound.aggregator;

import com.tibco.spin.soap.processors.IDataProvider;
import com.tibco.spin.soap.processors.context.MessageContext;
import com.tibco.xml.datamodel.XiNode;

/**
 * Wraps a context-derived node as a data provider. Its static method does no conversion.
 */
public class ContextMessageSource implements IDataProvider {
	
	// the node of aggregated message
	protected XiNode mData = null;
	
	/**
	 * Prepare a concrete node
	 * 
	 * @param context The message context
	 * @param abstractMessage The abstract message node
	 * @return The abstract message node
	 */
	public static XiNode contextDataNode2concreteDataNode(MessageContext context,XiNode abstractMessage) {
		// Returns the argument itself. A null argument gives null, which prepareAggregatedMessage
		// checks for.
		return abstractMessage;
	}
	
	/**
     * Get the flavor of MessageSource
     * 
     * @return Integer
     */
	@Override
	public int getFlavor() {
		return 1;
	}

	/**
     * Get the aggregated message in the format of XiNode 
     * 
     * @return XiNode
     */
	@Override
	public Object getData() {
		return mData;
	}
    
	/**
     * Constructor of ContextMessageSource
     * 
	 * @param abstractMessage The abstract message for a remote service
     */
	public ContextMessageSource(XiNode abstractMessage){
		mData = abstractMessage;
	}
}
