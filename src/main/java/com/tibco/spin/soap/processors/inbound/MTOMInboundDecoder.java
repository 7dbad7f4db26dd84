package com.tibco.spin.soap.processors.inbound;

import com.tibco.spin.share.IFilePolicyReader;
import com.tibco.spin.soap.domModels.DomXmlElement;
import com.tibco.spin.soap.processors.ISoapProcessor;
import com.tibco.spin.soap.processors.ISoapProcessorConfig;
import com.tibco.spin.soap.processors.SoapProcessingException;
import com.tibco.spin.soap.processors.context.MessageContext;
import com.tibco.spin.utils.ContextUtils;
import com.tibco.spin.utils.MimeAttachmentException;
import com.tibco.spin.utils.MimeXiNodeConversionUtils;
import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.data.primitive.values.XsBase64Binary;
import com.tibco.xml.datamodel.XiNode;
import com.tibco.xml.soap.api.SoapMessage;
import com.tibco.xml.soap.api.data.XmlElement;
import com.tibco.xml.soap.api.transport.TransportContext;
import com.tibco.xml.soap.api.transport.TransportEntity;
import com.tibco.xml.soap.impl.transport.DefaultTransportEntity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Handles  mtom decoding.
 *
 */


public class MTOMInboundDecoder implements ISoapProcessor {

    protected ISoapProcessorConfig m_config;
    
    protected boolean isMimePartsEnabled = false;
    private final static String SOAP11_ENVELOPE_NS =
        "http://schemas.xmlsoap.org/soap/envelope/";
    private final static String MTOM_NOT_SUPPORTED_SOAP11 =
        "MTOM not supported for SOAP 1.1";

    public MTOMInboundDecoder()
    {
    	
    }
    public void finish() throws SoapProcessingException {
    }

    public String getDescription() {
        return "Internal processor";
    }

    public ExpandedName getName() {
        return MTOM_INBOUND_DECODER;
    }

    public void init(ISoapProcessorConfig config) throws SoapProcessingException {
        m_config = config;
    }

    /**
     * Always returns true so the chain carries on. Decoding runs only when a transport context,
     * its field map and a content-type entry all exist, and the content type contains
     * application/xop+xml.
     */
    public boolean process(MessageContext context) throws SoapProcessingException {
        SoapMessage message = context.getSoapMessage();

        TransportContext transportContext = message.getTransportContext();
        if (null == transportContext) {
        	return true;
        }

        Map map = transportContext.getFieldMap();
        if (null == map) {
        	return true;
        }

        String str = (String) map.get("content-type");
        if (null == str){
        	return true;
        	
        }
        
        /*
           IF the content type is XOP
           THEN do MTOM decoding 
        */

        if(str.contains("application/xop+xml"))
        {
    		// getVersion is compared with the SOAP 1.1 envelope namespace, so an XOP message in a
    		// 1.1 envelope fails with code "12" before any attachment is read.
    		if(SOAP11_ENVELOPE_NS.equals(message.getVersion()))
    		{
    			throw new SoapProcessingException(MTOM_NOT_SUPPORTED_SOAP11,"12");
    		}
        	
        	decodeAttachments(message, ContextUtils.getFilePolicyReader(context));
        }
        return true;
    }

    private void decodeAttachments(SoapMessage message, IFilePolicyReader policy) throws SoapProcessingException {
        List attachments = null;
        try {
        	
        	// Recomputed for every message. The system property wins when it is "true"; otherwise
        	// the file policy's write-to-file setting decides, and with no policy it stays false.
        	isMimePartsEnabled = Boolean.getBoolean("bw.plugin.soap.MTOM.enableMimeParts");
        	
        	if(!isMimePartsEnabled && null!=policy)
        	{
        		isMimePartsEnabled = policy.isWriteToFileEnabled();
        	}
        	
            // Attachments are read before the body is walked, because resolving an Include looks
            // up entries in this list and may remove them.
            attachments = MimeXiNodeConversionUtils.readAttachments(message, policy);

            List list = message.getSoapBodyBlocks();
            processBodyBlocks(list, attachments);
            // Set after body processing, so only entities that were not inlined stay as message
            // attachments.
            message.setAttachments(attachments.iterator());
        } catch (MimeAttachmentException ex) {
            // Attachment errors map to code "14" and encoding errors to code "13".
            throw new SoapProcessingException(ex.toString(),"14");
        } catch (UnsupportedEncodingException ee) {
            throw new SoapProcessingException(ee.toString(),"13");
        }
    }

    /**
     * Resolves xop:Include references in each body block, falling back to
     * the DOM element when the block has no XiNode.
     */
    private void processBodyBlocks(List blocks, List entities)
                                throws MimeAttachmentException,
                                       UnsupportedEncodingException
    {

        Iterator iterator = blocks.iterator();
        XiNode element1 = null;
        
        while (iterator.hasNext()) {
            XmlElement element = (XmlElement) iterator.next();
            try {
            	 // getElement may throw UnsupportedOperationException. Only DOM-backed blocks fall
            	 // back to the DOM walk; any other block rethrows.
            	 element1 = element.getElement();
                 resolveXiInclude(element1, entities);
            } catch(UnsupportedOperationException e) {
                if (!(element instanceof DomXmlElement)) {
                    throw e;
                }
                Node elementNode = ((DomXmlElement) element).getDomElement();
                resolveDomInclude(elementNode, entities);
            }
        }
    }


    /**
     * Given a node, check its node value to see if we need to resolve it.
     * If not, then recursively call this API on its children nodes.
     * 
     * Don't do en entity resolution if #this node is the xop::include node,
     * instead do it on its parent node.
     * 
     * @param node
     * @param entities
     * @throws UnsupportedEncodingException 
     * @throws MimeAttachmentException 
     */

    private TransportEntity resolveXiInclude(XiNode node, List entities) throws MimeAttachmentException, UnsupportedEncodingException
    {
    	// Returns the matched entity only when this node is itself an xop:Include. Otherwise it
    	// recurses and returns null, so the caller that holds the Include writes the bytes.
    	TransportEntity entity1= null; 
    	
        ExpandedName expname = node.getName();
        if (null != expname &&
            expname.getLocalName().equals("Include") &&
            "http://www.w3.org/2004/08/xop/include".equals(expname.getNamespaceURI()))
        {
            ExpandedName hrefName = ExpandedName.makeName("href");
            String url = node.getAttribute(hrefName).getStringValue();
            String contentId  = null;
            
            if(null != node.getParentNode())
            {
            	// resolveEntity stores the parent's local name as the entity's content ID,
            	// replacing the MIME Content-ID.
            	contentId = node.getParentNode().getName().getLocalName();
            }
            
            entity1 = resolveEntity(url, entities, contentId);
            return entity1; 
        } else {
            //
            // now chk all the children recursively
            //
            if (node.isNodeSet()) {
                for (Iterator iter = node.getChildren(); iter.hasNext();) {
                    XiNode node1 = (XiNode) iter.next();
                    entity1 = resolveXiInclude(node1, entities);
                    if (null != entity1) {
                    	// The base64 value is set on the parent, which is the Include's container,
                    	// not on the Include node.
                    	setBase64Value(node, entity1, entities);
                    }
                }
            }
            return null;
        }
    }

    /**
     * Given a DOM, check its node value to see if we need to resolve it.
     * If not, then recursively call this API on its children nodes.
     * @param node
     * @param entities
     * @throws UnsupportedEncodingException 
     */

    private Node resolveDomInclude(Node node, List entities) throws UnsupportedEncodingException {
        String lname = node.getLocalName();
        String nspace = node.getNamespaceURI();
        if (lname != null && lname.equals("Include") &&
                nspace != null && "http://www.w3.org/2004/08/xop/include".equals(nspace))
        {
            String url = node.getAttributes().getNamedItem("href")
                           .getTextContent();
            String contentId = null;
            if (null != node.getParentNode()) {
                contentId = node.getParentNode().getLocalName();
            }
            Node newNode =
                createIncludeTextNode(node.getOwnerDocument(), url,
                                      entities, contentId);
            return newNode;
        } else if (node.hasChildNodes()) {
            NodeList list = node.getChildNodes();
            for (int ii = 0; ii < list.getLength(); ii++) {

                Node node1 = list.item(ii);
                Node resultNode = resolveDomInclude(node1, entities);
                //
                // in the dom case, no remove/insert here, we replace the node value 
                // and insert a text node that has new value
                //
                if (resultNode != null) {
                    // Returns after the first replaced child, so the DOM walk resolves at most one
                    // Include per element. The text node is appended after the remaining children,
                    // not in the Include's place.
                    node.removeChild(node1);
                    node.appendChild(resultNode);
                    return null;
                }
            }
        }
        return null;
    }
    
    /**
     * Finds the entity referenced by href and sets its content id to the
     * given element name.
     */
	private TransportEntity resolveEntity(String href, List entities, String elementName)
			throws UnsupportedEncodingException {

		// After a match the content ID is overwritten with the element name, so a later href
		// naming the same cid no longer matches this entity.
		TransportEntity entity = findEntityByContentId(href, entities);

        if(null!=entity)
        {
        	/**
        	 * Setting the content id of the transport entity with xop:Include container name.
        	 */
        	entity.setContentID(elementName);
        }
        
        return entity;
	}
	    

    private Node createIncludeTextNode(Document doc, String href, 
                                   List entities, String elementName)
                                   throws UnsupportedEncodingException
    {
        TransportEntity entity = null; 

        entity = findEntityByContentId(href, entities);

        if(null!=entity)
        {
        	entity.setContentID(elementName);
        	return createBase64TextNode(doc, entity, entities);
        }

        return null; 
    }

    /**
     *  At this point, we should have found an MIME entity for the
     *  href cid value.
     * @param doc
     * @param entity
     * @param entities
     * @throws UnsupportedEncodingException
     */
    private Node createBase64TextNode(Document doc,
                                      TransportEntity entity, List entities) throws UnsupportedEncodingException {
        String cid = entity.getContentID();   

        byte[] bytes = null;
        try {
            // Any failure is rethrown as UnsupportedEncodingException naming the content ID, which
            // by now is the container element name. The original cause is not kept.
            bytes = readEntityBytes(entity, entities);
        } catch (Exception e) {
            throw new UnsupportedEncodingException("Error getting content for attachment '"
                                                           + cid + "'");
        }

        String base64EncodedContent = XsBase64Binary.toString(bytes);
        Node newNode = doc.createTextNode(base64EncodedContent);

        return newNode;
    }

    private void setBase64Value(XiNode item, TransportEntity entity, List entities)
                                throws MimeAttachmentException
    {
        String cid = entity.getContentID();   
        byte[] bytes = null;
        try {
            bytes = readEntityBytes(entity, entities);
        } catch (Exception e) {
            throw new MimeAttachmentException("Error getting content for attachment '"
                                                      + cid + "'");
        }
    
        item.setAtomicValue(new XsBase64Binary(bytes));
    }

    /**
     * Returns the entity content and removes it from the list, unless the
     * entity is stored externally and MIME parts are enabled.
     */
    private byte[] readEntityBytes(TransportEntity entity, List entities)
    {
        byte[] bytes = null;
        // Entities must be DefaultTransportEntity. An externally stored entity with MIME parts
        // enabled yields empty content and stays in the list as an attachment. Otherwise its
        // content is inlined and it is removed from the list.
        if ((null != ((DefaultTransportEntity)entity).getStoreLocation()) && isMimePartsEnabled)
        {
            bytes = "".getBytes();
        }
        else
        {
            bytes = entity.getContent();
            entities.remove(entity);
        }
        return bytes;
    }

    /**
     *  Function to find the entity with the input cid.
     *  
     * @param href
     * @param entities
     * @throws UnsupportedEncodingException
     */
    private TransportEntity findEntityByContentId(String href, List entities)
                               throws UnsupportedEncodingException {
        String startHref = null;
        // Only a "cid:" href is stripped and URL-decoded; any other href is compared verbatim.
        if (href.startsWith("cid:")) {
            // if supplied with cid: string, lets ignore that part...
            startHref = href.substring("cid:".length(), href.length());
            startHref = URLDecoder.decode(startHref, "UTF-8");
        } else {
            startHref = href;
        }
        String matchAgainst = null;
        Iterator iter = entities.iterator();
        while (iter.hasNext()) {
            TransportEntity entity = (TransportEntity) iter.next();
            matchAgainst = entity.getContentID();
            if (null == matchAgainst || matchAgainst.length() == 0) {
                // this entity has no cid associated with it,
                // so lets look at others
                continue;
            }

            // Content IDs are matched without angle brackets and URL-decoded, so "<a%40b>" becomes
            // "a@b", which equals href "cid:a%40b". Entities without a content ID are skipped, and
            // the first match wins.
            if (matchAgainst.startsWith("<")) {
                matchAgainst = matchAgainst.substring("<".length());
            }
            if (matchAgainst.endsWith(">")) {
                matchAgainst =
                        matchAgainst.substring(0, matchAgainst.length()
                                               - ">".length());
            }
            matchAgainst = URLDecoder.decode(matchAgainst, "UTF-8");
            if (startHref.equals(matchAgainst)) {
                return entity;
            }
        }
        return null;
    }
}
