package com.tibco.spin.soap.processors.inbound.segregator;

import com.tibco.spin.soap.processors.IDataConsumer;
import com.tibco.spin.soap.processors.context.MessageContext;
import com.tibco.xml.datamodel.XiNode;

/**
 * A message sink implementation that accepts data parsed as XiNode
 * (segregated to header and body parts) and returns it for further processing.
 */

public class ContextMessageSink implements IDataConsumer {

	protected XiNode mData = null;

	/**
	 * Returns the given concrete node unchanged.
	 * 
	 * @param context
	 * @param concrete_data_node
	 * @return the given node
	 */

	public static XiNode concreteDataNode2ContextDataNode(MessageContext context,
			XiNode concrete_data_node) {
		return concrete_data_node;
	}

	
	
	/**
	 * Same flavor value as AbstractMessageSink.
	 */
	@Override
	public int getFlavor() {
		return 1;
	}

	@Override
	public void setData(Object aData) {
		// Rejects null as well as any non-XiNode value.
		if (!(aData instanceof XiNode)) {
			throw new RuntimeException(
					"Invalid type of the data; only XiNode instances are allowed here.");
		}
		mData = (XiNode) aData;
	}

	/**
	 * Returns null until setData has been called.
	 */
	public XiNode getContextMessage() {
		return mData;
	}

}
