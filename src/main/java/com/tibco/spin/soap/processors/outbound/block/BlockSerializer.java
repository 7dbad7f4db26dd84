package com.tibco.spin.soap.processors.outbound.block;

import com.tibco.spin.share.IMimeSchemaReader;
import com.tibco.spin.soap.domModels.DOMCIDDetectionContentHandler;
import com.tibco.spin.soap.domModels.DomXmlElement;
import com.tibco.spin.soap.domModels.ExtendedDomXmlElement;
import com.tibco.spin.soap.processors.ISoapProcessorConfig;
import com.tibco.spin.soap.processors.SerializationException;
import com.tibco.spin.soap.processors.SoapProcessingException;
import com.tibco.spin.soap.processors.context.MessageContext;
import com.tibco.spin.utils.CIDDetectionContentHandler;
import com.tibco.spin.utils.ContextUtils;
import com.tibco.spin.utils.MimeAttachmentException;
import com.tibco.spin.utils.MimeXiNodeConversionUtils;
import com.tibco.spin.utils.PrefixUtils;
import com.tibco.xml.data.XmlEmitter;
import com.tibco.xml.data.cursor.XmlCursor;
import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.datamodel.XiNode;
import com.tibco.xml.datamodel.helpers.XiChild;
import com.tibco.xml.soap.api.SoapMessage;
import com.tibco.xml.soap.api.data.XmlElement;
import com.tibco.xml.soap.helpers.XmlElementHelper;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Builds SOAP blocks one at a time. initBlock starts a block and finishBlock ends it. It then
 * attaches MIME attachments found in the message data.
 */
public class BlockSerializer extends BaseSerializer implements SoapMessageProvider {

	public static Log log = LogFactory.getLog(BlockSerializer.class);

   protected XmlElement m_CurrentBlock;
   protected boolean m_bDefaultBlock;
   
   /*
    * (non-Javadoc)
    * 
    * @see com.tibco.spin.soap.processors.SoapProcessorBase#init()
    */
   public void init(ISoapProcessorConfig config) throws SoapProcessingException {
      super.init(config);
   }
   
   /**
    * Initializes the processing of a new block for the output message. Opens the named wrapper
    * element unless the name is null. Emit the content of this new block through the returned emitter.
    */
   protected XmlEmitter initBlock(
		ExpandedName name, 
		String[] namespaces,
	    MessageContext context) {     
	  // set the current emitter and block
	  if(context.getIsXiImplementationNeeded()){
		  // The block implementation follows the context flag, as in createXmlElement.
		  m_CurrentBlock = XmlElementHelper.createXmlElement();  
	  }else{
		  m_CurrentBlock = new ExtendedDomXmlElement(); 	
	  }
	  
	  XmlEmitter currentEmitter = m_CurrentBlock.getXmlEmitter();
	  
	  // declare all namespaces from the source if defined
      if (namespaces != null) {
         for (int i = 0; i < namespaces.length; i++) {
            // Each source namespace is declared under its derived prefix.
            currentEmitter.declareNamespace(namespaces[i], PrefixUtils.getPrefix(namespaces[i], ""));
         }
      }
	  // With a null name no wrapper is opened, and finishBlock must not close one.
	  if (name == null) {
	     m_bDefaultBlock = true;
	  } else {
	     String ns = name.getNamespaceURI();
	     // The wrapper namespace becomes the default namespace, but only when it is non-empty.
	     if (ns != null && ns.length() > 0)
	        currentEmitter.declareNamespace(name.getNamespaceURI(), null);
	     currentEmitter.openElement(name);
	     m_bDefaultBlock = false;
      } 
	  return currentEmitter;
   }

   /**
    * returns the current block element
	 */
   protected XmlElement getCurrentElement() {
      return m_CurrentBlock;
   }
   
   /**
	 * Finalizes the current element. Closes any open wrapper elements.
	 */
   protected void finishBlock(XmlEmitter emitter) {	   
   	  // The wrapper is closed only if initBlock opened one. The flag is then reset for the next
   	  // block.
   	  if (!m_bDefaultBlock)
         emitter.closeElement();
   	  m_bDefaultBlock = false;
   }
   
   /**
    * Adds the current block to the message nodes.
    * @param emitter
    * @param xmlElements
    */
   protected void finishBlock(XmlEmitter emitter, List xmlElements) {
   	  finishBlock(emitter);
	  // Throws if no block was started, or if it was already added. Clearing the field ensures
	  // each block is added once.
	  if (m_CurrentBlock == null)
		 throw new RuntimeException("Cannot add uninitialized block");
	  xmlElements.add(m_CurrentBlock);
	  m_CurrentBlock = null;
   }

   /**
	 * Creates a block from the cursor and adds it to the given list.
	 */
   protected void addBlock(MessageContext context, XmlCursor cursor, List blocks) {
	   XmlElement dst = null;
	   if(context.getIsXiImplementationNeeded()){
		   // A null emitter means no envelope namespaces are declared on blocks added this way.
		   dst = perf_createXmlElement(context, cursor,null); 
	   }else{
 		   dst = createXmlElement(context, cursor, null);
	   }	   
	   blocks.add(dst);
   }
   
   public SoapMessage getResult() {
       return m_Message;
   }
     
   protected List getBodyBlocks() {
	   return m_Message.getSoapBodyBlocks();
   }
   
   protected List getHeaderBlocks() {
	   return m_Message.getSoapHeaderBlocks();
   }
   
   /**
    * Looks through the body blocks for mime attachments
    * and attaches them to the message
    * @param context
    * @throws SerializationException
    */
   protected void handleAttachmentsIfAny(MessageContext context) throws
   SerializationException {
      // the current message xinode
	  XiNode mimeRoot = XiChild.getChild(ContextUtils.getData(context).getFirstChild(), 
              IMimeSchemaReader.MIME_ELEMENT_EXPANDED_NAME);
      // Without a MIME element under the data's first child, the message attachments are left
      // unchanged.
      if (mimeRoot == null) return;
      List bodyBlocks = getBodyBlocks();     
	  java.util.List attachments = new ArrayList();
	  
	  try {
		   int bodyBlocksSize = bodyBlocks.size();	      
		  
		   for(int blockCount = 0; blockCount < bodyBlocksSize; blockCount++) {
			   XmlElement tmp = (XmlElement)bodyBlocks.get(blockCount);
			   
			   //Check if DOM or XiNode implementation of the MsgModel is needed
			   if(context.getIsXiImplementationNeeded()){
				   CIDDetectionContentHandler handler = new CIDDetectionContentHandler(
	      				mimeRoot);
		           // The block is replayed into a handler that collects attachments referenced
		           // from the MIME element.
		           tmp.getElement().serialize(handler);
			       attachments.addAll(handler.getAttachments());
			   }else{
				    	//We need to recreate a new parser every time to parse the XmlFragment	
				    	// otherwise only the first ContentHandler will be called
						XMLReader xmlReader = null;
						try{
							//Get cursor needed to ensure that the element is fully initialised i.e. ExpandedName
							((DomXmlElement)tmp).getXmlCursor();
				            
							// The DOM element is written to text and parsed again with SAX, so the
							// handler receives SAX events.
							Element el = ((DomXmlElement)tmp).getDomElement();
				            StringWriter sw = new StringWriter();
				            OutputFormat format = new OutputFormat();
				            XMLSerializer serializer = new XMLSerializer(sw, format);         
				            serializer.serialize(el);            
				           
				            byte[] byteArray = (sw.toString()).getBytes("UTF-8");            
				            ByteArrayInputStream bais = new ByteArrayInputStream(byteArray);
				            
						    SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();
						    SAXParser saxParser=saxParserFactory.newSAXParser();
						    xmlReader = saxParser.getXMLReader();
						    DOMCIDDetectionContentHandler handler =  new DOMCIDDetectionContentHandler(mimeRoot);
						    xmlReader.setContentHandler(handler);						
				            //We are using xmlReader.parse instead of parser.parse!!!
				            xmlReader.parse(new InputSource(bais));
							attachments.addAll(handler.getAttachments());
				            
				         } catch (Exception e) {
				        	 // Any failure while serializing or parsing is rethrown as a
				        	 // SerializationException.
				        	 throw new SerializationException(e.getCause(), e.getMessage());
				         }
			   }			     	     
		     }
		   try {
	        // MIME parts from the data are appended after the detected ones. Parts whose content
	        // id is already present are skipped.
	        addMimeAttachments(mimeRoot, attachments);
	      } catch (MimeAttachmentException ee) {
	    	  log.error(ee.getMessage(), ee);	    	  
	    	  Exception ex = ee.getWrappedException(); 
	    	  // The wrapped exception is preferred as the cause when there is one.
	    	  if (ex != null)
	    		  throw new SerializationException(ex, ex.getMessage());
	    	  else
	    		  throw new SerializationException(ee, ee.getMessage());	    	  
	      }
		  
		  // add all attachments in the context to the list
		  List allAttachments = context.getListOfAttachments();
		  if (null != allAttachments && allAttachments.size() > 0)
		  {
			  // Context attachments are appended as they are, with no content-id check.
			  addAllAttachments(attachments, allAttachments);
		  }		  
	      context.getSoapMessage().setAttachments(attachments.iterator());
      } catch (SAXException e) {
		e.printStackTrace();
		throw new SerializationException(e.getException(), e.getMessage());
	  }
   }
   
   private static void addAllAttachments(List listOfAttachments, List allAttachments)
   {
	   listOfAttachments.addAll(allAttachments);
   }
   
   private static void addMimeAttachments(XiNode node, List attachments)
   throws MimeAttachmentException, SAXException
   {   
	   for (Iterator nodeIter = XiChild.getIterator(node);
	        nodeIter.hasNext(); ) {
		   XiNode next = (XiNode)nodeIter.next();
		   ExpandedName ename = next.getName();
		   boolean canInclude = true;

		   // Nodes without a name are skipped.
		   if (ename == null)
			   continue;

		   if (ename.equals(IMimeSchemaReader.QN_MIME_PART)){

			   XiNode headers = XiChild.getChild(next, IMimeSchemaReader.QN_MIME_HEADERS);
			   XiNode contentId = XiChild.getChild(headers, IMimeSchemaReader.QN_MIME_CONTENT_ID);

			   // skip parts whose content id is already in the list
			   if (contentId != null) {
				   String cid = contentId.getStringValue();
				   if (MimeXiNodeConversionUtils.isPresentInList(attachments, cid) == true){
					   canInclude = false;
				   }
			   }

			   if (canInclude == true){
				   try {
					   Object transportEntity = MimeXiNodeConversionUtils
					   .getTransportEntityFromXiNode(next);
					   attachments.add(transportEntity);
				   } catch (UnsupportedEncodingException e) {
					   // An encoding failure is wrapped so the caller unwraps it into a
					   // SerializationException.
					   throw new MimeAttachmentException(e);			
				   }
			   }
		   }//end of if (ename.equals(IMimeSchemaReader.QN_MIME_PART))			       	
	   }
   }
   
}
