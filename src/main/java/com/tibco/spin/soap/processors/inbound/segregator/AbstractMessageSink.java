/*
 * Turns a concrete SOAP body node into an abstract WSDL message document, and also acts as an
 * IDataConsumer that holds one XiNode. concreteDataNode2AbstractDataNode gets a WsdlDataMap from a
 * static cache keyed by operationKey, or builds and caches one with createDataMap. It then walks
 * the WSDL message parts in order, with a cursor over the body's children. Header-bound parts are
 * read from a "headers" child under "Header.<part>" names, and body parts are taken from the
 * cursor. RPC and document styles differ in how each part is wrapped and copied. The factory, the
 * cache and the WS-I flag are static and shared by every call.
 */
package com.tibco.spin.soap.processors.inbound.segregator;

import static com.tibco.xml.data.primitive.ExpandedName.makeName;

import com.tibco.spin.config.IHeaderAttributes;
import com.tibco.spin.config.IHeaderConfig;
import com.tibco.spin.config.IMessageBindingConfig;
import com.tibco.spin.config.IOperationBindingConfig;
import com.tibco.spin.share.IMimeSchemaReader;
import com.tibco.spin.soap.processors.IDataConsumer;
import com.tibco.spin.soap.processors.context.MessageContext;
import com.tibco.spin.soap.processors.outbound.aggregator.WsdlDataMap;
import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.datamodel.XiFactory;
import com.tibco.xml.datamodel.XiFactoryFactory;
import com.tibco.xml.datamodel.XiNode;
import com.tibco.xml.datamodel.helpers.XiChild;
import com.tibco.xml.datamodel.helpers.XiFragment;
import com.tibco.xml.ws.wsdl.WsMessage;
import com.tibco.xml.ws.wsdl.WsMessageKind;
import com.tibco.xml.ws.wsdl.WsMessagePart;
import com.tibco.xml.ws.wsdl.WsOperation;
import com.tibco.xml.ws.wsdl.WsOperationMessage;
import com.tibco.xml.ws.wsdl.WsPortType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A message sink implementation that accepts data parsed as XiNode
 * (segregated to header and body parts) and returns it for further processing.
 */

public class AbstractMessageSink implements IDataConsumer {

	/**
	 * A single shared factory builds the elements and documents made by the static helpers in this
	 * class.
	 */
	private static XiFactory factory = XiFactoryFactory.newInstance();
	protected XiNode mData = null;
	/**
	 * Maps the string from operationKey to its WsdlDataMap, so that the WSDL binding is read once
	 * per operation and direction; nothing in this class removes entries.
	 */
	protected static Map CachedMessageMap = Collections.synchronizedMap(new HashMap());
	/**
	 * Read once when the class loads; an absent property gives "false", and only a value equal to
	 * "true", ignoring case, turns on the namespace step in the document-style path.
	 */
	private static String wsiCompliance = (System.getProperty("bw.plugin.soap.ws-i-compliance")!= null?System.getProperty("bw.plugin.soap.ws-i-compliance"):"false");

	/**
	 * Builds the map from the first message binding: for the input when serving, or for the output
	 * when acting as a client. It records the body part names, header part name to header message
	 * name, and whether each part is an element or a type.
	 */
	private static WsdlDataMap createDataMap(MessageContext context,
			XiNode the_node) {
		/**
		 * This method processes the WSDL information associated with
		 * current message context
		 * 
		 */
		WsMessage message = getMessage(context);
		IOperationBindingConfig opBindingConfig = context.getOperationContext()
				.getOperationConfig();
		IMessageBindingConfig[] msgBindings = null;
		if (context.isService()) {
			msgBindings = opBindingConfig.getMessages(WsMessageKind.INPUT);
		} else {
			msgBindings = opBindingConfig.getMessages(WsMessageKind.OUTPUT);
		}
		// Only the first binding is used, so the array is expected to hold at least one entry.
		IMessageBindingConfig msgBinding = msgBindings[0];

		String[] bodyparts = msgBinding.getBodyBinding().getParts();
		List body_parts = new ArrayList();
		// A binding with no body parts gives an empty list rather than null.
		if (bodyparts != null) {
			for (int i = 0; i < bodyparts.length; i++) {
				body_parts.add(bodyparts[i]);
			}
		}

		Map hdrPart = new HashMap();

		Iterator eachHeaderBinding = msgBinding.getHeaderBindingConfig();
		while (eachHeaderBinding.hasNext()) {
			IHeaderConfig aHeaderConfig = (IHeaderConfig) eachHeaderBinding
					.next();
			IHeaderAttributes attrs = aHeaderConfig.getHeaderAttributes();
			// Keyed by part name; if two headers name the same part, the later one replaces the
			// earlier.
			hdrPart.put(attrs.getPart(), attrs.getMessage());
		}

		Map partsDetail = collectPartTypes(context);

		WsdlDataMap dataMap = new WsdlDataMap(hdrPart, body_parts,
				partsDetail, message);
		return dataMap;
	}

	/**
	 * Example: namespace "urn:a", port type "Svc" and operation "Op" on the service side give
	 * "urn:aSvc/OpInput". There is no separator between the namespace and the local name.
	 */
	private static String operationKey(MessageContext context) {
		String key = context.getOperationContext().getOperationName();
		WsPortType ptype = context.getServiceContext().getServiceConfig()
				.getBindingConfig().getPortType();
		String namespace = ptype.getName().getNamespaceURI();
		String lName = ptype.getName().getLocalName();
		String replacementKey = namespace + lName + "/" + key;
		String return_key;
		// The suffix keeps the request and response mappings of the same operation in separate
		// cache entries.
		if (context.isService()) {
			return_key = replacementKey.concat("Input");
		} else {
			return_key = replacementKey.concat("Output");
		}
		return return_key;
	}

	/**
	 * This method assumes that the first child of "the_node" represents
	 * SOAP:Body element. This is repsonsible for segregating the data to send
	 * to processor, bassed on WSDL.
	 * 
	 * @param context
	 * @param the_node
	 * @return the abstract message document, or null if the node has no child
	 */

	public static XiNode concreteDataNode2AbstractDataNode(
			MessageContext context, XiNode the_node) {
		// With no Body child there is nothing to map, so the caller gets null instead of an empty
		// message.
		XiNode body_child = XiChild.getFirstChild(the_node);
		if (body_child == null) {
			return null;
		}

		String wsi = wsiCompliance;
		
        WsMessage message = null;
        String key = operationKey(context);
        WsdlDataMap dataMap = null;
        if(CachedMessageMap.containsKey(key)){
        	dataMap = (WsdlDataMap) CachedMessageMap.get(key);
        }	
        else {
        	dataMap = createDataMap(context, the_node);
        	CachedMessageMap.put(key,dataMap);
        }
        

        boolean isRpc = isRpcStyle(context);

		Map partsDetail = dataMap.getPartsDetail();
		Map hdrPart = dataMap.getHeadersPart();
		dataMap.getBodyParts();

		message = dataMap.getWsMessage();

		// Build abstract message

		XiNode abstract_data_node = AbstractMessageSink
				.createEmptyDocument();

		XiNode abstractMessageNode = null;
		context.getServiceContext().getServiceConfig().getName().getNamespaceURI();

		// The root of the abstract message is named by the WSDL message QName, and that name is
		// compared below against header message names.
		ExpandedName messageName = message.getName();
		abstractMessageNode = factory.createElement(messageName);
		abstract_data_node.appendChild(abstractMessageNode);

		// Part local names in WSDL declaration order; the order decides which body child each body
		// part takes.
		Iterator parts = partNameIterator(message);

		 XiNode body_head_child = body_child.getFirstChild();
		
		if (isRpc) {
			if (body_head_child != null) {
				Boolean isElement = null;
				XiNode one_child = body_head_child;
				// Children that have no name, or that are the MIME marker element, are passed over
				// without using up a part, so only real part elements line up with parts.
				while(parts.hasNext()) {
					if(one_child != null && (one_child.getName()== null || IMimeSchemaReader.MIME_ELEMENT_EXPANDED_NAME.equals(one_child.getName()))){
						one_child = one_child.getNextSibling();
						continue;
					}
					
					String part = (String) parts.next();
					// a body part with no body child left is left out
					if (one_child == null && !messageName.equals(hdrPart.get(part))) {
						continue;
					}
					ExpandedName hName;
					if (one_child != null && !(part.equals(one_child.getName().getLocalName()))) {
					}
					// True means the part is declared by element, and false means by type; see
					// collectPartTypes.
					isElement = (Boolean) partsDetail.get(part);

					if (isElement.booleanValue()) {
						hName = (ExpandedName) hdrPart.get(part);
						// A header part belonging to this message is copied from
						// headers/Header.<part> and renamed to the part name. The cursor does not
						// move, so the next part still sees the same body child.
						if (hName != null && hName.equals(messageName)) {//is this part defined in header
																			
							abstractMessageNode
									.appendChild(createXiNodeWithNameAsPartName(
											part, XiChild.getChild(
													XiChild.getChild(body_child,
															makeName("headers")),
													makeName("Header."  + part)).copy()));
							// header parts do not consume a body child
							continue;
						} else {
							// In RPC style an element body part is wrapped in a new element named
							// after the part. The current body child is copied inside it and the
							// cursor moves on.
							XiNode new_child = factory
									.createElement(makeName(part));
							
							abstractMessageNode.appendChild(new_child);
							appendCopy(new_child, one_child);
							one_child = one_child.getNextSibling();
							continue;
						}

					} else { 							// Not an element
						hName = (ExpandedName) hdrPart.get(part);
						if (hName != null && hName.equals(messageName)) {   // part defined in header of this operation
							// A type-declared header part is the "<part>" child inside
							// headers/Header.<part>, copied without renaming.
							XiNode new_child = XiChild.getChild(
									XiChild.getChild(
											XiChild.getChild(body_child,
													makeName("headers")),
											makeName("Header." + part)),
									makeName(part)).copy();
							abstractMessageNode.appendChild(new_child);
							continue;
						} else {
							// A type-declared RPC body child is already the part accessor, so it
							// is copied as-is without a wrapper.
							appendCopy(abstractMessageNode, one_child);
							one_child = one_child.getNextSibling();
							continue;
						}
					}
				}

			}
		} else { 							// doc  part
			XiNode body_head_child1 = body_child.getFirstChild();
			// Every namespace declaration of the Body is set on each Body child, so the copies
			// made below carry those declarations with them.
			if(wsi.equalsIgnoreCase("true")){
			 XiNode tempBody_head_child = body_head_child1;	
			 Iterator namespaces = body_child.getNamespaces();
			 while(tempBody_head_child!= null)
			 { 
				 while(namespaces.hasNext()){
					 tempBody_head_child.setNamespace((XiNode) namespaces.next());
					 }
				 tempBody_head_child = tempBody_head_child.getNextSibling();	
				 // The iterator is fetched again because the inner loop used up the previous one
				 // on the earlier child.
				 namespaces =  body_child.getNamespaces();
		 	}
			}
		
			if (body_head_child1 != null) {
			
			XiNode one_child = body_head_child1;
			// Same cursor walk as the RPC branch. Here, though, an element body part is copied
			// directly without a wrapper, and a type part is copied as a fragment.
			while (parts.hasNext()) {
				if(one_child != null && (one_child.getName()== null || IMimeSchemaReader.MIME_ELEMENT_EXPANDED_NAME.equals(one_child.getName()))){
					one_child = one_child.getNextSibling();
					continue;
				}
				String part = (String) parts.next();
				if (one_child != null && !(part.equals(one_child.getName().getLocalName()))) {
				}
				if (one_child == null && !messageName.equals(hdrPart.get(part))) {
					continue;
				}

				Boolean isElement = (Boolean) partsDetail.get(part);
				if (isElement.booleanValue()) {
					ExpandedName hName = (ExpandedName) hdrPart.get(part);
					if (hName != null && hName.equals(messageName)) {
																		/**
																		 * this
																		 * part
																		 * is
																		 * defined
																		 * in
																		 * header
																		 * of
																		 * this
																		 * operation
																		 */
						abstractMessageNode
								.appendChild(createXiNodeWithNameAsPartName(
										part, XiChild.getChild(
												XiChild.getChild(body_child,
														makeName("headers")),
												makeName("Header."  + part)).copy()));
						// header parts do not consume a body child
						continue;
					// part is not present as header for this operation
					} else {
						// In document style the body child is itself the part element, so it is
						// copied unchanged.
						abstractMessageNode.appendChild(one_child.copy());
					}

					
				} else { // XMLSchema elemenent
					ExpandedName hName = (ExpandedName) hdrPart.get(part);
					if (hName != null && hName.equals(messageName)) {
						XiNode new_child = XiChild
								.getChild(
										XiChild
												.getChild(
														XiChild
																.getChild(
																		body_child,
																		makeName("headers")),
														makeName("Header."  + part)),
										makeName(part)).copy();
						abstractMessageNode.appendChild(new_child);
						continue;
					} else {
						// A type part's body child is copied through XiFragment.copyAsFragment
						// rather than with a plain node copy.
						abstractMessageNode.appendChild(XiFragment.copyAsFragment(one_child));
					}

				}

				// Only body-consuming parts reach this line; the header branches continue before
				// it, so they leave the cursor where it is.
				one_child = one_child.getNextSibling();
			}

		}
		}
		return abstract_data_node;

	}

	public static XiNode createEmptyDocument() {
		return factory.createDocument();
	}


	/**
	 * Any style value other than 1 sends the conversion down the document path.
	 */
	private static boolean isRpcStyle(MessageContext context) {
		int style = context.getOperationContext().getOperationConfig()
				.getSoapBinding().getStyle();
		// style 1 is RPC
		return (1 == style);
	}

	/**
	 * Always reads the first input message binding, whichever direction the context is in.
	 */
	private static boolean isEncoded(MessageContext context) {
		IMessageBindingConfig[] msgBindings = new IMessageBindingConfig[0];// throw
																			// away
																			// value
		msgBindings = context.getOperationContext().getOperationConfig()
				.getMessages(WsMessageKind.INPUT);
		return msgBindings[0].getBodyBinding()
				.getBodyAttributes().isEncoded();

	}

	/**
	 * Example: a part with type set gives FALSE, a part with only element set gives TRUE, and a
	 * part with neither gets no entry.
	 */
	private static Map collectPartTypes(MessageContext context) {
		Map result = new java.util.HashMap();
		WsMessage wsMessage = getMessage(context);

		Iterator it = wsMessage.getMessageParts();
		while (it.hasNext()) {
			WsMessagePart mp = (WsMessagePart) it.next();

			ExpandedName pName = mp.getName();
			// The type takes precedence, so a part with both type and element is recorded as
			// FALSE.
			if (mp.getType() == null) {
				if (mp.getElement() == null) {
					continue;
				} else {
					result.put(pName.getLocalName(), Boolean.TRUE);
				}
			} else {
				result.put(pName.getLocalName(), Boolean.FALSE);
			}
		}

		return result;
	}

	public static WsMessage getMessage(MessageContext context) {
		return getMessage(context, null);
	}

	/**
	 * Faults are checked before the service/client direction. Example: faults [A, B] with
	 * faultName B; A does not match, the scan starts at index 1 and returns B. With no match the
	 * result is null, and with a null faultName it is the first message.
	 */
	public static WsMessage getMessage(MessageContext context, ExpandedName faultName) {
		WsMessage result = null;

		String operation = context.getOperationContext().getOperationName();
		WsPortType ptype = context.getServiceContext().getServiceConfig().getBindingConfig().getPortType();

		WsOperation wsdlOperation = findOperation(ptype, operation);
		// An operation name not found in the port type gives null.
		if (wsdlOperation == null)
			return null;
		WsOperationMessage[] msgBindings = new WsOperationMessage[0];

		if (context.isFault()) {
			msgBindings = wsdlOperation.getMessages(WsMessageKind.FAULT);
		} else if (context.isService()) {
			msgBindings = wsdlOperation.getMessages(WsMessageKind.INPUT);
		} else {
			msgBindings = wsdlOperation.getMessages(WsMessageKind.OUTPUT);
		}

		if (msgBindings.length < 1) {
			return null;
		}

		WsOperationMessage oper = msgBindings[0]; // take the first one by
													// default
		if (faultName != null && context.isFault()) {
			if (!oper.getMessage().getLocalName()
					.equals(faultName.getLocalName())) {
				oper = null;
				for (int i = 1; i < msgBindings.length; i++) {
					if (msgBindings[i].getMessage().getLocalName()
							.equals(faultName.getLocalName())) {
						oper = msgBindings[i];
						break;
					}
				}
			}
		}

		if (oper == null)
			return null;

		result = oper.getMessage();

		return result;
	}

	/**
	 * Adds an element named after the part. The element holds either the renamed header content
	 * from headers/Header.<part>, when the part is listed as a header, or a copy of the whole
	 * input.
	 */
	private static void appendPart(XiNode abstractParent, String part,
			XiNode wholeMsgInput, XiNode headersNode, List parts,
			List headerPartNames) {

		XiNode partNode = factory.createElement(makeName(part));
		abstractParent.appendChild(partNode);
		if (headerPartNames.contains(part)) {
			partNode.appendChild(createXiNodeWithNameAsPartName(
					part, XiChild.getChild(
							XiChild.getChild(headersNode,
									makeName("headers")),
							makeName("Header."  + part)).copy()));
		} else {
			partNode.appendChild(wholeMsgInput.copy());
		}

	}

	private static void appendCopy(XiNode parent, XiNode child) {
		parent.appendChild(child.copy());
	}

	private static WsOperation findOperation(WsPortType portType,
			String operName) {
		// Operations are looked up by the port type's namespace plus the plain operation name.
		ExpandedName en = ExpandedName.makeName(portType.getName().getNamespaceURI(),
				operName);
		WsOperation operation = portType.getOperation(en);
		return operation;
	}

	@Override
	public int getFlavor() {
		return 1;
	}

	@Override
	public void setData(Object aData) {
		// Rejects any non-XiNode, null included, so mData only ever holds an XiNode or its initial
		// null.
		if (!(aData instanceof XiNode)) {
			throw new RuntimeException(
					"Invalid type of the data; only XiNode instances are allowed here.");
		}
		mData = (XiNode) aData;
	}

	public XiNode getAbstractMessage() {
		return mData;
	}

	/**
	 * When the names differ, the attributes and all children are moved out of sourceNode, leaving
	 * it empty. This is why callers pass a copy.
	 */
	public static XiNode createXiNodeWithNameAsPartName(String part,
			XiNode sourceNode) {
		XiNode newNode = XiFactoryFactory.newInstance().createElement(
				makeName(part));
		if (newNode.getName().equals(sourceNode.getName())) {
		} else {

			/**
			 * Copying attributes too
			 */
			copyAttributesToDestinationFromSource(newNode, sourceNode);

			/**
			 * Moving all the children of sourceNode to newNode
			 */
			List children = new ArrayList();
			// Children are gathered into a list first, so removing them from the source does not
			// disturb the iteration.
			for (Iterator it = sourceNode.getChildren(); it.hasNext();) {
				children.add(it.next());
			}
			Iterator eachChildOfSource = children.iterator();
			while (eachChildOfSource.hasNext()) {
				XiNode child = (XiNode) eachChildOfSource.next();
				sourceNode.removeChild(child);
				newNode.appendChild(child);
			}
		}
		return newNode;
	}
	
	public static void copyAttributesToDestinationFromSource(XiNode destinationNode, XiNode sourceNode) 
	{
		List attributes = new ArrayList();
		// Attributes are collected before removal for the same reason. Each one is removed from
		// the source, and every attribute except any local name "mustUnderstand", whatever its
		// namespace, is set on the destination.
		for (Iterator it = sourceNode.getAttributes(); it.hasNext();) {
			attributes.add(it.next());
		}
		Iterator eachAttributeValue = attributes.iterator();
		while (eachAttributeValue.hasNext()) 
		{
			XiNode attributesNode = (XiNode) eachAttributeValue.next();
			sourceNode.removeAttribute(attributesNode.getName());
			if(!"mustUnderstand".equals(attributesNode.getName().getLocalName()))
			{
				destinationNode.setAttribute(attributesNode);	
			}
			
		}
	}

	/**
	 * Collects the local names into a new list, so the returned iterator follows WSDL part order.
	 */
	private static Iterator partNameIterator(WsMessage msg) {
		Iterator msgParts = msg.getMessageParts();
		List parts = new ArrayList();
		while (msgParts.hasNext()) {
			WsMessagePart mp = (WsMessagePart) msgParts.next();
			parts.add(mp.getName().getLocalName());
		}
		return parts.iterator();
	}

}
