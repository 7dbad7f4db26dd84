/*
 * Builds the concrete XiNode message tree for an outgoing message from two inputs held on the
 * message context: the abstract data and the context data. On the normal path,
 * AbstractMessageSource turns the abstract data into a document whose root is outputMessage (rpc
 * style) or the operation name. The children of the context data's root element are then merged
 * under that root. On the fault path, a FaultMessage document is built and the context data's
 * first child is appended to it. The constructor stores the result in mData, which getData
 * returns.
 */
package com.tibco.spin.soap.processors.outbound.aggregator;

import com.tibco.spin.soap.processors.IAggregatedDataProvider;
import com.tibco.spin.soap.processors.context.MessageContext;
import com.tibco.spin.utils.ContextUtils;
import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.datamodel.XiNode;
import com.tibco.xml.datamodel.helpers.XiChild;

import java.util.Iterator;

public class MessageAggregator implements IAggregatedDataProvider{
	
	private static final ExpandedName headersName = ExpandedName.makeName("headers");
		// the node of aggregated message
	protected XiNode mData;
	
	public static XiNode prepareAggregatedMessage(
		MessageContext context,XiNode abstractMessage,XiNode context2absNode) {
		
		XiNode concreteNode = 
			AbstractMessageSource.abstractDataNode2ConcreteDataNode(context, abstractMessage);

		XiNode concreteRoot = concreteNode.getFirstChild();

		XiNode context2concrete = ContextMessageSource.contextDataNode2concreteDataNode(
		                          context, context2absNode);

		// Null context data skips the merge and returns the converted abstract message as it is;
		// ContextMessageSource passes the node through unchanged.
		if (context2concrete != null) {

			//context2concrete node firstChild
			XiNode context2concreteNodeRoot = context2concrete.getFirstChild();

			// 01.process the headers element
			Iterator context2concreteNodeRootChildrenNodes = context2concreteNodeRoot.getChildren();
			while (context2concreteNodeRootChildrenNodes.hasNext()) {
				XiNode context2concreteNodeRootChild = ((XiNode) context2concreteNodeRootChildrenNodes.next()).copy();
				if (context2concreteNodeRootChild.getName().equals(headersName)) {
					// A headers element may already exist, because the abstract conversion adds
					// one when a part maps to a header of the message. When there is none, the
					// whole copied headers element is appended.
					XiNode headerNode = XiChild.getChild(concreteRoot, headersName);
					if (headerNode == null) {
						concreteRoot.appendChild(context2concreteNodeRootChild);
					}
					else
					{
						//The children nodes of context2concreteNodeRootChild 
						Iterator context2concreteNodeRootChild2Children = context2concreteNodeRootChild.getChildren();
							
						// process the children nodes of context2concreteNodeRootChild
						while (context2concreteNodeRootChild2Children.hasNext()) {
							XiNode headerChildNode = (XiNode) context2concreteNodeRootChild2Children.next();
							// Header entries from the abstract data win. For example, if headers
							// already holds Header.a and the context headers hold Header.a and
							// Header.b, only Header.b is added.
							if (XiChild.getChild(headerNode, headerChildNode.getName()) == null) {
								headerNode.appendChild(headerChildNode.copy());
							}
						}
					}
				}
				else{
				//02.process the nodes of context2concreteNodeRootChild except headers.
					concreteRoot.appendChild(context2concreteNodeRootChild);
				}
			}
		}
		return concreteNode;
	}
	
	
	public static XiNode prepareAggregatedFaultMessage(MessageContext context,XiNode abstractFault)
	{	
		return 
		   AbstractMessageSource.abstractFaultDataNode2ConcreteFaultDataNode(context, abstractFault);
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
     * Constructor of MessageAggregator
     * 
     * @param context message context
     */
	public MessageAggregator(MessageContext context){
		this(context,false);
	}
	
	/**
     * Constructor of MessageAggregator
     * 
	 * @param context message context
	 * @param isFault is a fault message or not
     */
	public MessageAggregator(MessageContext context,boolean  isFault){
		
		if(!isFault)
		{
		mData = prepareAggregatedMessage(context,
				ContextUtils.getAbstractData(context),
				ContextUtils.getContextData(context));		
		}
		else
		{

		XiNode abstractNode = ContextUtils.getAbstractData(context);
		XiNode context2absNode = ContextUtils.getContextData(context);
		XiNode concreteNode = prepareAggregatedFaultMessage(context,abstractNode);
		XiNode concreteRoot = concreteNode.getFirstChild();
		// Unlike the normal path, the context data's first child is appended here without calling
		// copy.
		if (context2absNode != null) {
			XiNode faultNode = context2absNode.getFirstChild();
			concreteRoot.appendChild(faultNode);
		}
		mData = concreteNode;
		}
	}
}
