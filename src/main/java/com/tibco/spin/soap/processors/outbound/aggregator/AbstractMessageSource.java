package com.tibco.spin.soap.processors.outbound.aggregator;

import com.tibco.spin.config.IHeaderAttributes;
import com.tibco.spin.config.IHeaderConfig;
import com.tibco.spin.config.IMessageBindingConfig;
import com.tibco.spin.config.IOperationBindingConfig;
import com.tibco.spin.soap.processors.IDataProvider;
import com.tibco.spin.soap.processors.context.MessageContext;
import com.tibco.spin.utils.ContextUtils;
import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.datamodel.XiFactory;
import com.tibco.xml.datamodel.XiFactoryFactory;
import com.tibco.xml.datamodel.XiNode;
import com.tibco.xml.datamodel.helpers.XiChild;
import com.tibco.xml.ws.wsdl.WsMessage;
import com.tibco.xml.ws.wsdl.WsMessageKind;
import com.tibco.xml.ws.wsdl.WsMessagePart;
import com.tibco.xml.ws.wsdl.WsOperation;
import com.tibco.xml.ws.wsdl.WsOperationMessage;
import com.tibco.xml.ws.wsdl.WsPortType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Builds concrete message trees from abstract ones. The WSDL part data it needs is cached per port
 * type, operation and direction.
 */
public class AbstractMessageSource implements IDataProvider {
	
	private static XiFactory xiFactory = XiFactoryFactory.newInstance();
	
	public final static ExpandedName OUTPUTMESSAGE_EXPANDED_NAME = ExpandedName.makeName("outputMessage");
	
	/**
	 * Shared by all callers and keyed by buildCacheKey. Nothing here removes entries, so there is
	 * one entry per key for the life of the class.
	 */
	protected static Map CachedMessageMap = new HashMap();
	
	// the node of aggregated message
	protected XiNode mData = null;
	
	// Fault message expanded name
	public final static ExpandedName FAULTMESSAGE_EXPANDED_NAME = ExpandedName.makeName("FaultMessage");
	
	/**
	 * Child element names of the generated fault message, written in code, string, actor order.
	 */
	public static final ExpandedName FAULTCODE_EXPANDED_NAME = ExpandedName.makeName("faultcode");
    public static final ExpandedName FAULTSTRING_EXPANDED_NAME = ExpandedName.makeName("faultstring");
    public static final ExpandedName FAULTACTOR_EXPANDED_NAME = ExpandedName.makeName("faultactor");
	
	/**
	 * Gather the definition of Message
	 * <p>
	 * The abstract definition of the target data from the remote server
	 * <p>
	 * Might include the elements which don't belong to the current operation
	 * but indicate the target data doesn't belong to the real message 
	 * 
	 * @param context The message context
	 * @param abstractMessage The abstract message node
	 * @return WsdlDataMap The definition of Message 
	 */
    private static WsdlDataMap createWsdlDataMap(MessageContext context,XiNode abstractMessage) {
        // Same direction rule as the binding messages below: OUTPUT on the service side, INPUT
        // otherwise.
        final WsMessage wsMessage = getWsMessage(context,false);
        
        IOperationBindingConfig operationBindingConfig = context.getOperationContext()
        	.getOperationConfig();

        IMessageBindingConfig[] mbcs = null;
        
        IMessageBindingConfig mbc = null;
        
        if (context.isService()) {
            mbcs = operationBindingConfig.getMessages(WsMessageKind.OUTPUT);
        } else {
            mbcs = operationBindingConfig.getMessages(WsMessageKind.INPUT);
        }
        
        // Only the first binding message is used. An empty array makes this index throw.
        mbc = mbcs[0];
        
        String bodyParts[] = mbc.getBodyBinding().getParts();
        
        List bodys = new ArrayList();
        
        // A null parts array leaves the body list empty rather than failing.
        if(bodyParts!=null)
        {
	        for(int i =0;i< bodyParts.length;i++)
	        {
	        	bodys.add(bodyParts[i]);        	
	        }
        }
        
        Iterator iterator = mbc.getHeaderBindingConfig();
        
        Map headerPartsWithMsgName = new HashMap();
        while(iterator.hasNext())
        {
            IHeaderConfig config = (IHeaderConfig)iterator.next();        
            IHeaderAttributes attributes = config.getHeaderAttributes();        
            // Header part name maps to the message that declares it. A later header with the same
            // part name replaces the earlier one.
            headerPartsWithMsgName.put(attributes.getPart(), attributes.getMessage());
        }
        
        // true for element parts, false for type parts. Parts with neither are absent from the
        // map.
        Map detail = collectPartsDetail(context,false);
            
        return new WsdlDataMap(headerPartsWithMsgName,bodys,detail,wsMessage);
    }   
    
    /**
     * Build the cache key
     * 
     * @param context The message context
     * @return the cache key
     */
    private static String buildCacheKey(MessageContext context) {
    	String operationName = context.getOperationContext().getOperationName();
    	
    	WsPortType pt = context.getServiceContext().getServiceConfig().getBindingConfig().getPortType();
    	
    	// No separator between namespace and local name. Namespace "urn:x", port type "Svc",
    	// operation "get" on the service side gives "urn:xSvc/getInput".
    	String key = pt.getName().getNamespaceURI() + pt.getName().getLocalName() + "/" + operationName;
    	
    	if(context.isService()){
    		key += "Input";
    	}else{
    		key +=  "Output";
    	}    	
    	
    	return key;
    }
    
	/**
	 * Convert an abstract data node into a concrete data node
	 * <p>
	 * The abstract data node is from the remote service or system 
	 * 
	 * @param context The message context
	 * @param abstractMessage The abstract message node
	 * @return final XiNode The  concrete data node
	 */
	public static XiNode abstractDataNode2ConcreteDataNode(MessageContext context,XiNode abstractMessage) {
		WsdlDataMap wsdlDataMap = null;

		XiNode outputMessage = null;
		
		String cacheKey = buildCacheKey(context);		
		
		// The abstract message is not part of the key, so the cached map reflects only the WSDL
		// and binding for this operation and direction.
		synchronized(CachedMessageMap)
		{
		if(CachedMessageMap.containsKey(cacheKey))
		{
			wsdlDataMap = (WsdlDataMap)CachedMessageMap.get(cacheKey);
		}
		else
		{
			wsdlDataMap = createWsdlDataMap(context,abstractMessage);   
			CachedMessageMap.put(cacheKey, wsdlDataMap);
		}
		}
		boolean rpcStyle = isRpcStyle(context);
		
		Map detail = wsdlDataMap.getPartsDetail();

		Map headers = wsdlDataMap.getHeadersPart();

		List bodys = wsdlDataMap.getBodyParts();    
		
		WsMessage wsMessage = wsdlDataMap.getWsMessage();
			        
        // The first child is the message element, and its children are the parts walked below.
        XiNode source = abstractMessage.getFirstChild();             
        
        XiNode result = createDocument();
    	
        // Generate the root element: <outputMessage> for rpc style, the operation name otherwise
    	
    	if(rpcStyle)
    	{
			XiNode messageNode = xiFactory.createElement(OUTPUTMESSAGE_EXPANDED_NAME);
			
			result.appendChild(messageNode);
			
			outputMessage = messageNode;
    	}
    	else
    	{
    		
    		ExpandedName name = ExpandedName.makeName(context.getOperationContext().getOperationName());
    		XiNode messageNode = xiFactory.createElement(name);
			
			result.appendChild(messageNode);
			
			outputMessage = messageNode; 
    		
    	}
    	    	
        XiNode child = source.getFirstChild();  
        
        boolean isElement;
        
        // Part names not found in detail are handled like type parts.
        if(child!=null){
	        do{
	            String localName = child.getName().getLocalName();
	            
	            if(detail.get(localName)!=null)
	            {
	                isElement = ((Boolean)detail.get(localName)).booleanValue();            
	            }
	            else
	            {
	                isElement = false;
	            }
	            
	            if(isElement){
	                // A part goes under <headers> only if its header binding names this
	                // operation's own message. Headers bound to another message are treated as
	                // body parts.
	                ExpandedName messageName = (ExpandedName)headers.get(localName);
	                if(messageName!=null && messageName.equals(wsMessage.getName()))
	                {
	                	ExpandedName headerName = ExpandedName.makeName("headers");
	                	// One <headers> element, created at the first header part and reused for
	                	// later ones.
	                	XiNode headerNode = XiChild.getChild(outputMessage,headerName);
	        			if(headerNode == null)
	        			{
	        				headerNode = xiFactory.createElement(headerName);
	        				outputMessage.appendChild(headerNode);
	        			}				
	        			
	        			// For element parts this moves the attributes and children out of the
	        			// abstract node, so the input tree is changed.
	        			headerNode.appendChild(createXiNodeWithNameAsSpecialPartName(localName,child,isElement));
	                    
	                }
	                else
	                {
	                	// Rpc style drops the part wrapper and keeps only its first child, so the
	                	// part is expected to have a child.
	                	if(rpcStyle)
	                	{
	                		XiNode ch = child.getFirstChild(); 
	            			XiNode cc = ch.copy();            			
	                        outputMessage.appendChild(cc);
	                	}    	
	                	else
	                	{
	                		outputMessage.appendChild(child.copy());
	                	}
	                }
	            }
	            else
	            {
	                ExpandedName messageName = (ExpandedName)headers.get(localName);
	                if(messageName!=null && messageName.equals(wsMessage.getName()))
	                {
	                	ExpandedName headerName = ExpandedName.makeName("headers");
	                	XiNode headerNode = XiChild.getChild(outputMessage,headerName);
	        			if(headerNode == null)
	        			{
	        				headerNode = xiFactory.createElement(headerName);
	        				outputMessage.appendChild(headerNode);
	        			}
	        			headerNode.appendChild(createXiNodeWithNameAsSpecialPartName(localName,child,isElement));
	                }
	                else
	                {
	                    // Type parts and unknown names are copied whole, wrapper included.
	                    outputMessage.appendChild(child.copy());  
	                }
	            }
	            child = child.getNextSibling();	            
	        }while(child!=null);
        }
		
	    
	    return result;
	}
	
	/**
	 * Create an XiNode
	 * 
	 * @return  The XiNode        
	 */
	private static XiNode createDocument() {        
	     return xiFactory.createDocument();
	}
	
	/**
	 * Check the style is rpc or not
	 * 
	 * @param context The message context
	 * @return boolean true is the style is rpc or else return false
	 * 
	 */
	private static boolean isRpcStyle(MessageContext context)
	{
		// style 1 is rpc
		return 1 == context
		.getOperationContext()
		.getOperationConfig()
		.getSoapBinding()
		.getStyle();
	}
	
	/**
	 * Check the message output format is encoded or not.
	 * 
	 * @param context The message context
	 * @return boolean true is the output format is encoded or false is not
	 * 
	 */
	@SuppressWarnings("unused")
	private static boolean isOutputEncoded(MessageContext context)
	{
		IMessageBindingConfig[] mbc = context
		.getOperationContext()
		.getOperationConfig()
		.getMessages(WsMessageKind.OUTPUT);
		
		// A null or empty output message list counts as not encoded.
		if(mbc!=null&&mbc.length>0)
		{
			return mbc[0].getBodyBinding().getBodyAttributes().isEncoded();
		}
		else
		{
			return false;
		}
	}
    
	/**
	 * Get WsMessage Info
	 * 
	 * @param context The message context
	 * @param isFault is it a fault message or not
	 * @return WsMessage   
	 */
    private static WsMessage getWsMessage(MessageContext context,boolean isFault) {
        
    	String operationName = context.getOperationContext().getOperationName();
        
        WsOperationMessage wsOperationMessage = null;
        
        WsOperation portOperation = 
        	findOperation(
        			context
        			 .getServiceContext()
        			 .getServiceConfig()
        			 .getBindingConfig()
        			 .getPortType(),
        		operationName);
             

        // Fault messages are picked by name from the context, while normal messages take the first
        // of the chosen direction. A fault lookup with no match yields null here.
        if (isFault) {
        	WsOperationMessage[] wsOperationMessages = portOperation.getMessages(WsMessageKind.FAULT);
            wsOperationMessage = findMatchingMessage(context, wsOperationMessages);
        } else {
        	
        	if(context.isService()) {
                wsOperationMessage = portOperation.getMessages(WsMessageKind.OUTPUT)[0];
            } else {
                wsOperationMessage = portOperation.getMessages(WsMessageKind.INPUT)[0];
            }
        	
        }

        WsMessage wsMessage = wsOperationMessage.getMessage();           
                   
        return wsMessage;
    }
    
    /**
     * Find the operation info in portType
     * 
     * @param portType
     * @param operationName
     * @return
     */
    private static WsOperation findOperation(WsPortType portType, String operationName) {

        // The operation is looked up by name qualified with the port type's namespace.
        final ExpandedName operationExpandedName = ExpandedName.makeName(portType.getName()
                .getNamespaceURI(), operationName);
        return portType.getOperation(operationExpandedName);
    }

    /**
     * Gather  parts info
     * <p>
     * Part element =====true 
     * Part type =====false
     * 
     * @param context The message context
     * @param isFault is a fault message or not
     * @return Map having parts definition
     */
    private static Map collectPartsDetail(MessageContext context,boolean isFault) {

        Map detail = new HashMap();
        
        Iterator mp = getWsMessage(context, isFault).getMessageParts();

        while (mp.hasNext()) {
            WsMessagePart part = (WsMessagePart) mp.next();
            
            ExpandedName partName = part.getName();
          
            // When a part has a type, it counts as a type part even if an element is also set.
            if(part.getType()==null)
            {
                if(part.getElement()!=null)
                {
                    detail.put(partName.getLocalName(),Boolean.TRUE);
                }
                
            }
            else
            {
                detail.put(partName.getLocalName(),Boolean.FALSE);
            }
        }
        
        return detail;
    }

    /**
     * Find the matched message for a fault message
     * 
     * @param context MessageContext
     * @param messages WsOperationMessage
     * @return WsOperationMessage
     */
    private static WsOperationMessage findMatchingMessage(MessageContext context, WsOperationMessage[] messages) {
        // Compares only the local name of each fault message. The first match wins.
        String messageName = context.getMessageName();
        for (int i = 0; i < messages.length; i++) {
            WsOperationMessage wsOpMsg = messages[i];
            if (messageName.equals(wsOpMsg.getMessage().getName().localName)) {
                return wsOpMsg;
            }
        }
        return null;
    }
    
    /**
     * Get the flavor of MessageSource
     * 
     * @return Integer
     */
	@Override
	public int getFlavor() {
		// Constant flavor 1, the same value the other providers in this package return.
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
     * Constructor of AbstractMessageSource
     * 
	 * @param abstractMessage The abstract message for a remote service
     */
	public AbstractMessageSource(XiNode abstractMessage){
		mData = abstractMessage;
	}
	
    /**
     * Re-org the parts info for a abstract message
     * <p>
     * <node name="expandedname of a part">
     * 	child node
     *  which is generated under <node name="expandedname of a part">	
     * </node>
     * 
     * @param partname
     * @param child
     * @param isElement
     * @return XiNode
     */
    public static XiNode createXiNodeWithNameAsSpecialPartName(String partname, XiNode child, boolean isElement)
    {
        // Part "auth" gives an element named "Header.auth" with no namespace.
        XiNode specialNode = XiFactoryFactory.newInstance().createElement(ExpandedName.makeName("Header."+partname));
        
        // Element parts: attributes and children are moved, leaving the source child empty. Type
        // parts: the whole node is copied under the wrapper.
        if(isElement)
        {
            copyAttributesToDestinationFromSource(specialNode,child);
            Iterator iterator = child.getChildren();
            List subchildren = new ArrayList();
            while(iterator.hasNext())
            {
                subchildren.add(iterator.next());
            }
            for(int i = 0; i < subchildren.size(); i++)
            {
                XiNode subchild = (XiNode)subchildren.get(i);
                child.removeChild(subchild);
                specialNode.appendChild(subchild);
            }
        }
        else
        {
            specialNode.appendChild(child.copy());             
        }
        return specialNode;
    }

    /**
     * To copy the attributes of source XiNode to destination XiNode
     * @param dest XiNode
     * @param source XiNode
     */
    public static void copyAttributesToDestinationFromSource(XiNode dest,XiNode source)
    {       
        Iterator iterator = source.getAttributes();
        List attrs = new ArrayList();
        while(iterator.hasNext())
        {
            attrs.add(iterator.next());
        }
        
        for(int i = 0; i < attrs.size(); i++)
        {
            XiNode attr = (XiNode)attrs.get(i);
            // The attribute is taken off the source, so the source ends with none.
            source.removeAttribute(attr.getName());
            dest.setAttribute(attr);       
        }
    }
    
    /**
     * Generate a Fault Message
     * 
     * @param context message context
     * @param abstractFault The abstract fault from the message
     * @return xinode structure
     */
    public static XiNode abstractFaultDataNode2ConcreteFaultDataNode(MessageContext context,XiNode abstractFault)
    {
    	XiNode node = abstractFault.getFirstChild(); 
    	
    	XiNode result = createDocument();
    	
        XiNode faultNode = xiFactory.createElement(FAULTMESSAGE_EXPANDED_NAME);
        
        result.appendChild(faultNode);
        
        XiNode fc = xiFactory.createElement(FAULTCODE_EXPANDED_NAME);
        
        // "Server" is the SOAP 1.1 fault code; any other version gets the SOAP 1.2 "Receiver".
        if(ContextUtils.isSoap11(context))
        {
        	fc.setStringValue("Server");
        }
        else
        {
        	fc.setStringValue("Receiver");
        }
		
        XiNode fs = xiFactory.createElement(FAULTSTRING_EXPANDED_NAME);
        
        fs.setStringValue("This is an operation implementation generated fault");
        
        XiNode fa = xiFactory.createElement(FAULTACTOR_EXPANDED_NAME);
        
        fa.setStringValue("");
        
        XiNode actualFault = null;
		// Only the first key from HashMap iteration is used. With several fault parts, which one
		// is chosen is not defined.
		Map detail = collectPartsDetail(context,true);
		Iterator iterator = detail.keySet().iterator();
    	if(iterator.hasNext())
    	{
    		String name = (String)iterator.next();
    		if(((Boolean)detail.get(name)).booleanValue())
    		{
    			// Element parts give their wrapper's first child as the fault content. Type parts
    			// give the wrapper itself.
    			XiNode partNode = XiChild.getChild(node,ExpandedName.makeName(name));
    			actualFault = partNode != null ? partNode.getFirstChild() : null;
    		}
    		else
    		{
    			actualFault = XiChild.getChild(node,ExpandedName.makeName(name));
    		}                	
    	}
    	
        
        faultNode.appendChild(fc);
        faultNode.appendChild(fs);
        faultNode.appendChild(fa);
        
        // <detail> is added only when a fault part was found in the abstract node.
        if(actualFault!=null)
        {
	        XiNode detailNode = xiFactory.createElement(ExpandedName.makeName("detail"));
	        
	        faultNode.appendChild(detailNode);
	        
	        XiNode detailContent = actualFault.copy();
	        
	        detailNode.appendChild(detailContent);
        }
        
        return result; 
    }
}
