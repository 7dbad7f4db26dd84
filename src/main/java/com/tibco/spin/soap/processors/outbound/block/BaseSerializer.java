package com.tibco.spin.soap.processors.outbound.block;

import com.tibco.spin.config.IOperationConfig;
import com.tibco.spin.schema.XiDataHelper;
import com.tibco.spin.soap.domModels.ExtendedDomXmlElement;
import com.tibco.spin.soap.processors.ISoapProcessorConfig;
import com.tibco.spin.soap.processors.LookAheadCursor2Emitter;
import com.tibco.spin.soap.processors.SoapProcessingException;
import com.tibco.spin.soap.processors.SoapProcessorBase;
import com.tibco.spin.soap.processors.context.MessageContext;
import com.tibco.spin.utils.ConfigUtils;
import com.tibco.spin.utils.ContextUtils;
import com.tibco.spin.utils.PrefixUtils;
import com.tibco.spin.utils.TypeUtils;
import com.tibco.spin.wsdl.SoapBindingHelper;
import com.tibco.xml.data.XmlEmitter;
import com.tibco.xml.data.XmlFragmentEmitter;
import com.tibco.xml.data.cursor.XmlCursor;
import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.datamodel.XiNode;
import com.tibco.xml.datamodel.helpers.XiChild;
import com.tibco.xml.soap.api.SoapMessage;
import com.tibco.xml.soap.api.data.XmlElement;
import com.tibco.xml.soap.helpers.CursorHelper;
import com.tibco.xml.soap.helpers.XmlElementHelper;
import com.tibco.xml.ws.wsdl.WsMessagePart;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Base for outbound serializers. It keeps per-message state in fields (attributes, namespaces,
 * m_Message) from process until finish, so one instance serializes only one message at a time.
 */
public abstract class BaseSerializer extends SoapProcessorBase {

   /**
    * Map of ExpandedName to String value. createRenamedXmlElement and both createXmlElement
    * variants emit these attributes on the element they build. The map is created in init, so init
    * must run before any attribute method is called.
    */
   private Map attributes;
   // storage for namespaces in use
   private Map namespaces;
   
   protected SoapMessage m_Message;
   public static final ExpandedName ACTOR_LOCAL_NAME_V11_EXPANDED_NAME = ExpandedName
         .makeName("faultactor");
   public static final ExpandedName DETAIL_LOCAL_NAME_V11_EXPANDED_NAME = ExpandedName
         .makeName("detail");
   public static final ExpandedName HEADERS_WRAPPER_ELEMENT_EXPANDED_NAME = ExpandedName
   .makeName("headers");
   public static final ExpandedName UNDESCRIBED_HEADERS_WRAPPER_ELEMENT_EXPANDED_NAME = ExpandedName
   .makeName("undescribedHeaders");   

   /*
    * (non-Javadoc)
    * 
    * @see com.tibco.spin.soap.processors.SoapProcessorBase#getName()
    */
   public ExpandedName getName() {
      return BLOCK_SERIALIZER;
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.tibco.spin.soap.processors.SoapProcessorBase#init()
    */
   public void init(ISoapProcessorConfig config) throws SoapProcessingException {
      super.init(config);
      attributes = new HashMap();
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.tibco.spin.soap.processors.SoapProcessorBase#process()
    */
   public boolean process(MessageContext context) throws SoapProcessingException {
      // store the namespace environment of the context data
      namespaces = getEnvelopeContext(context);

      // add all namespace information to the soapmessage
      m_Message = context.getSoapMessage();
      if (m_Message != null) {
         // Every prefix found in the context data is declared on both the header and the body, so
         // blocks can refer to these prefixes without declaring them again.
         String[] nsKeys = (String[]) namespaces.keySet().toArray(new String[0]);
         for (int i = 0; i < nsKeys.length; i++) {
            m_Message.getHeaderDeclaredNamespaces().put(nsKeys[i], namespaces.get(nsKeys[i]));
            m_Message.getBodyDeclaredNamespaces().put(nsKeys[i], namespaces.get(nsKeys[i]));
         }
      }

      // The namespaces and m_Message are set before delegating, so the subclass processing that
      // runs under super.process can use them.
      return super.process(context);
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.tibco.spin.soap.processors.SoapProcessorBase#finish()
    */
   public void finish() throws SoapProcessingException {
      super.finish();

      attributes.clear();
      // namespaces is null here if process never ran.
      if (namespaces != null)
         namespaces.clear();
   }

   /**
    * Returns the prefix to namespace map declared for the data of the context.
    * @param context
    */
   protected Map getEnvelopeContext(MessageContext context) {
      return PrefixUtils.getNamespaceMap(ContextUtils.getData(context));
   }

   /**
    * adds a single attribute to the output.
    * @param name
    * @param value
    */
   protected void addAttribute(ExpandedName name, String value) {
      this.attributes.put(name, value);
   }

   /**
    * Adds an xsi:type definition to the attributes
    * @param emitter
    * @param xsiTypeEName
    * @param name
    * @throws Exception 
    */
   protected void addXsiAttribute(XmlEmitter emitter, ExpandedName xsiTypeEName,
         ExpandedName name) throws Exception {
      // Example: a name in namespace urn:x with local name Order, where urn:x is unmapped and gets
      // prefix ns, produces the value "ns:Order". If urn:x is already mapped, its existing prefix
      // is reused.
      String typePrefix = null;
      // ensure namespaces
      if (name.getNamespaceURI() != null) {
         // xsi needs the xsi uri in output
         ensureNamespace(xsiTypeEName.getNamespaceURI(), "xsi");
         // the type needs its own prefix
         typePrefix = ensureNamespace(name.getNamespaceURI());
      }
      // An empty prefix gets no colon, so the type is written unprefixed.
      if (typePrefix != null && typePrefix.length() != 0)
         typePrefix += ":";
      addAttribute(xsiTypeEName, TypeUtils.concatString(typePrefix, null, name.getLocalName(),
            null));
   }

   protected void removeAllNamespaces(MessageContext context) {
      // Replaces the working map with one rebuilt from the context data, discarding whatever map
      // ensureNamespace was adding to.
      namespaces = PrefixUtils.getNamespaceMap(ContextUtils.getData(context));
   }

   /**
    * removes any attributes found to the output
    */
   protected void removeAllAttributes() {
      this.attributes.clear();
   }
   
   /**
    * removes a single attribute
    * @param name
    */
   protected void removeAttribute(ExpandedName name) {
      this.attributes.remove(name);
   }

   /**
    * returns an attribute that was previously set
    * @param name
    */
   protected String getAttribute(ExpandedName name) {
      return (String) this.attributes.get(name);
   }

   /**
    * Creates a renamed XmlElement from the cursor
    */
   protected XmlElement createRenamedXmlElement(MessageContext context, XmlCursor cursor,
         ExpandedName name, XmlEmitter emitter) {
      XmlElement dst = new ExtendedDomXmlElement();
      XmlEmitter dstEmitter = dst.getXmlEmitter();
      // Source namespaces and envelope declarations go to the emitter before openElement so they
      // land on the new element. Attributes can only follow openElement.
      CursorHelper.emitNamespaces(cursor, dstEmitter);
      declareEnvelopeNamespaces(context, dstEmitter, emitter);
      dstEmitter.openElement(name);
      LookAheadCursor2Emitter.emitAttributes(this.attributes, dstEmitter);
      CursorHelper.emitContent(cursor, dstEmitter);
      dstEmitter.closeElement();
      return dst;
   }

   /**
    * Ensures the existence of the supplied uri in the current namespaces set
    * @param uri
    */
   protected String ensureNamespace(String uri) {
      // The suggested prefix is only used when the uri is not mapped yet.
      return ensureNamespace(uri, PrefixUtils.getPrefix(uri, ""));
   }

   /**
    * Ensures the existence of the supplied uri and prefix into the current namespaces set
    * @param uri
    * @param prefix
    */
   protected String ensureNamespace(String uri, String prefix) {
      return ensureNamespace(namespaces, uri, prefix);
   }
   
   /**
    * Ensures the uri is currently defined in the specified map 
    * @param namespaces
    * @param uri
    * @param prefix
    */
   protected String ensureNamespace(Map namespaces, String uri, String prefix) {
	   // A null or empty uri returns null and leaves the map unchanged.
	   if (uri == null || uri.length() == 0) return null;
       // Reverse lookup: if the uri is already mapped, its existing prefix wins over the suggested
       // one. The cost grows linearly with the map size.
       Iterator nskeys = namespaces.keySet().iterator();
       while (nskeys.hasNext()) {
          String key = (String) nskeys.next();
          if (namespaces.get(key).equals(uri)) {
             return key;
          }
       }
       // if the uri isn't mapped yet, add it under a free prefix
       int addition = 0;
       // Free-prefix search. If "tns" is taken, "tns0" is tried next, then "tns1", and so on. The
       // given map is modified in place.
       String newPrefix = prefix;
       while (namespaces.containsKey(newPrefix))
          newPrefix = prefix + addition++;
       namespaces.put(newPrefix, uri);
      return newPrefix;
   }
   
   /**
    * Declares the namespaces not known to the envelope, the attribute namespaces and the soap envelope namespace
    * @param context 
    * @param dstEmitter
    * @param emitter
    */
   private void declareEnvelopeNamespaces(MessageContext context, XmlEmitter dstEmitter,
         XmlEmitter emitter) { 
      // Only prefixes unknown to the envelope context are declared locally. Those the envelope
      // knows were already put on the header and body in process. The envelope context is rebuilt
      // for every key.
      Iterator keyItr = this.namespaces.keySet().iterator();
      while (keyItr.hasNext()) {
         String key = (String) keyItr.next();
         if (getEnvelopeContext(context).get(key) == null)
            dstEmitter.declareNamespace((String) this.namespaces.get(key), key);
      }
      Iterator attItr = this.attributes.keySet().iterator();
      while (attItr.hasNext()) {
         ExpandedName key = (ExpandedName) attItr.next();
         // Attribute namespaces go to the outer emitter, not to the new element, with a null
         // prefix.
         emitter.declareNamespace(key.getNamespaceURI(), null);
      }
      // The envelope namespace matches the SOAP version of the context. It is declared on the
      // element being built.
      if (ContextUtils.isSoap11(context))
         dstEmitter.declareNamespace("http://schemas.xmlsoap.org/soap/envelope/", null);
      else
         dstEmitter.declareNamespace("http://www.w3.org/2003/05/soap-envelope", null);
   }

   /**
    * Creates an XmlElement and declares proper namespaces based on the supplied cursor
    * @param context 
    * @param cursor
    * @param emitter
    * @return
    */
   protected XmlElement perf_createXmlElement(MessageContext context, XmlCursor cursor, XmlEmitter emitter) {
      // Always builds the element returned by XmlElementHelper.createXmlElement. With a null
      // emitter no envelope, attribute or SOAP namespaces are declared.
      XmlElement ret = XmlElementHelper.createXmlElement();
      XmlFragmentEmitter dstEmitter = ret.getXmlEmitter();
      
      // declare envelope namespaces on direct parent
      if (emitter != null)
         declareEnvelopeNamespaces(context, dstEmitter, emitter);

      LookAheadCursor2Emitter.emit(cursor, dstEmitter, this.attributes);
      return ret;
   }

   /**
    * Creates an XmlElement and declares proper namespaces based on the supplied cursor
    * @param context 
    * @param cursor
    * @param emitter
    * @return
    */
   protected XmlElement createXmlElement(MessageContext context, XmlCursor cursor, XmlEmitter emitter) {
      XmlElement dst=null;

      //Get current element (dont create XmlFragment if xiimplentation available)
      if(context.getIsXiImplementationNeeded()){
    	  dst = XmlElementHelper.createXmlElement(); 
      }else{
    	  dst = new ExtendedDomXmlElement();
      }
      
      XmlFragmentEmitter dstEmitter = dst.getXmlEmitter();        
      // declare envelope namespaces on direct parent
      if (emitter != null)
         declareEnvelopeNamespaces(context, dstEmitter, emitter);
      
      LookAheadCursor2Emitter.emit(cursor, dstEmitter, this.attributes);
      return dst;
   }

   /**
    * returns the XData mapped message, wrapped in an XmlElement
    * @return
    */
   protected XmlElement getXDataElement(MessageContext context) throws SoapProcessingException {
	  return ContextUtils.getXmlElement(context);
   }

   /**
    * Returns a cursor on the XData mapped message, or null if there is none.
    * @param context
    * @throws SoapProcessingException
    */
   protected XmlCursor moveToXDataBody(MessageContext context) throws SoapProcessingException { 	   
	   XmlElement xmlElement = getXDataElement(context);
	   // Without an XData element there is no cursor. Every moveTo method below returns null when
	   // any step of its path is absent.
	   if(xmlElement == null) return null;
	   return xmlElement.getXmlCursor();
   }
   
   /**
    * Moves the cursor from the fault detail element to the specified part node
    * @param context
    * @param part
    * @throws SoapProcessingException
    */
   protected XmlCursor moveToXDataFaultPart(MessageContext context, WsMessagePart part) throws SoapProcessingException {
      XmlCursor cursor = moveToXDataFaultDetails(context);
      if (cursor == null) return null;
      return moveToPart(cursor, part);       
   }
   
   /**
    * Moves the cursor from the message body to the specified part node
    * @param context
    * @param part
    * @throws SoapProcessingException
    */
   protected XmlCursor moveToXDataPart(MessageContext context, WsMessagePart part) throws SoapProcessingException {
      XmlCursor cursor = moveToXDataBody(context);
      if (cursor == null) return null;
      return moveToPart(cursor, part);
   }

   
   /**
    * depending on the wrapping state, moves to the wrapper node, and then to the specified message part
    * @param context 
    * @param part 
    */
   protected XmlCursor moveToWrappedXDataPart(MessageContext context, WsMessagePart part) throws SoapProcessingException {
      // move to the document root
      XmlCursor cursor = moveToXDataBody(context);
      if (cursor == null) return null;
      
      // move to the wrapper element in the case of wrapped messages
      if (part.getElementName() != null) {
         if (!CursorHelper.moveToNamedChildElement(cursor, 
                 ExpandedName.makeName(part.getLocalName()))) {
            return null;
         }
      }
      return moveToPart(cursor, part);
   }
   
   /**
    * internal move to the specified part as either element or type member 
    */
   private XmlCursor moveToPart(XmlCursor cursor, WsMessagePart part) {
      boolean move = false;
      ExpandedName partName = part.getElementName();
      // Element parts are matched by qualified element name. Type parts are matched by unqualified
      // local name. A part with neither always gives null. The cursor is moved in place and
      // returned.
      if (partName != null) {
         move = CursorHelper.moveToNamedChildElement(cursor, partName);
      } else if (part.getTypeName() != null) {
         move = CursorHelper.moveToNamedChildElement(cursor, 
                 ExpandedName.makeName(part.getLocalName()));
      }
      if (!move) return null;
      return cursor;
   }

   /**
    * retrieves the fault code from an exception
    * @param context
    */
   protected String getXDataFaultCode(MessageContext context) {
	  XiNode node = ContextUtils.getData(context);
      if (node != null && node.getFirstChild() != null) {
         // Returns an empty string when there is no data or the data has no child.
         return XiDataHelper.getString(node.getFirstChild(), "faultcode");
      } return "";
   }

   /**
    * retrieves the fault string from an exception
    * @param context
    */
   protected String getXDataFaultString(MessageContext context) {
	   	  XiNode node = ContextUtils.getData(context);
      if (node != null && node.getFirstChild() != null) {
         return XiDataHelper.getString(node.getFirstChild(), "faultstring");
      } return "";
   }
   

   /**
    * retrieves the fault actor from an exception, or defaults it to the config actor value
    * @param context
    */
   protected String getXDataFaultActor(MessageContext context) {
	  XiNode node = ContextUtils.getData(context);
      if (node != null && XiChild.getFirstChild(node) != null) {
         String actor = XiChild.getString(XiChild.getFirstChild(node), 
        		 ACTOR_LOCAL_NAME_V11_EXPANDED_NAME);
         // A missing actor falls back to the configured actor name. There is no fallback when the
         // data is empty, which still gives "".
         if (actor == null) {
            actor = ConfigUtils.getActorName(m_config, context.getServiceContext().getServiceConfig());
         }
         return actor;
      } return "";
   }
 
   /**
    * Moves the cursor to the fault detail element
    * @param context
    * @return null if there is no detail element
    * @throws SoapProcessingException
    */
   protected XmlCursor moveToXDataFaultDetails(MessageContext context) throws SoapProcessingException {
      // The detail element is matched by its unqualified name, directly under the XData root.
      ExpandedName detailName = DETAIL_LOCAL_NAME_V11_EXPANDED_NAME;
      
      XmlCursor cursor = moveToXDataBody(context);    
      if(cursor == null)  return null;
      //test to see if the detail element is present under the fault tag
      if (!CursorHelper.moveToNamedChildElement(cursor, detailName)) return null; 
      return cursor;
   }
   /**
    * Moves the cursor to the headers element
    * @param context
    * @return
    * @throws SoapProcessingException
    */
   protected XmlCursor moveToXDataHeaders(MessageContext context) throws SoapProcessingException {
      XmlCursor cursor = moveToXDataBody(context);
      if (cursor == null) return null;
      // test to see if the headers element is present
      if (!CursorHelper.moveToNamedChildElement(cursor, HEADERS_WRAPPER_ELEMENT_EXPANDED_NAME))
         return null;
      return cursor;
   }   
   
   /**
    * Moves the cursor to the specified header
    * @param context
    * @return
    * @throws SoapProcessingException
    */
   protected XmlCursor moveToXDataHeader(MessageContext context, String foundItem) throws SoapProcessingException {
      XmlCursor cursor = moveToXDataHeaders(context);
      if (cursor == null) return null;
      // Header children are named "Header." plus the item, for example "Auth" becomes
      // "Header.Auth", with no namespace.
      if (!CursorHelper.moveToNamedChildElement(cursor, 
         ExpandedName.makeName(TypeUtils.concatString("Header.", 
         foundItem, null, null)))) return null; 
      return cursor;
   }
   
   /**
    * Moves the cursor to the undescribed headers
    * @param context
    * @return
    * @throws SoapProcessingException
    */
   protected XmlCursor moveToXDataUndescribedHeaders(MessageContext context) throws 
           SoapProcessingException {
      XmlCursor cursor = moveToXDataBody(context);
      if (cursor == null) return null;
      // test to see if the undescribed headers element is present
      if (!CursorHelper.moveToNamedChildElement(cursor, 
              UNDESCRIBED_HEADERS_WRAPPER_ELEMENT_EXPANDED_NAME))
         return null;
      return cursor;
   }   
   
   /**
    * Moves the cursor to the specified header
    * @param context
    * @return
    * @throws SoapProcessingException
    */
   protected XmlCursor moveToXDataUndescribedHeader(MessageContext context, String foundItem) 
   throws SoapProcessingException {
      XmlCursor cursor = moveToXDataUndescribedHeaders(context);
      if (cursor == null) return null;
      if (!CursorHelper.moveToNamedChildElement(cursor, 
         ExpandedName.makeName(TypeUtils.concatString("Header.", 
         foundItem, null, null)))) return null; 
      return cursor;
   }
   
   protected String getMustUnderstandAttribute(XmlCursor source, ExpandedName soapEName) {
      // Only the exact strings "true" or "1" yield "1". Any other present value yields "0", and a missing
      // attribute yields null.
      String att = source.getAttributeStringValue(soapEName); 
      if (att == null) { 
         // attribute is missing
         return null;
      } else if (att.equals("true") || att.equals("1")) {
         return "1";
      } else {
         return "0";
      }
   }
   
   /**
    *  Moves the cursor to the specified attribute, if any
    * @param source
    * @param qname
    * @return
    */
   protected boolean hasAttribute(XmlCursor source, ExpandedName qname) {
      // On success the cursor stays positioned on the attribute, so callers must account for the
      // moved cursor.
      return source.moveToAttribute(qname);
   }

   /**
    * Declares a namespace on the wrapper specified by the item name
    * @param itemName
    * @param namespace
    * @throws Exception 
    */
   protected void declareNamespace(String itemName, String namespace) throws Exception {
      String prefix = null;
      // Header and Envelope go to the header declarations, Body to the body declarations. Any
      // other item name is ignored.
      if (itemName.equals("Header") || 
            itemName.equals("Envelope")) {
         prefix = getPrefix(namespace);
         m_Message.getHeaderDeclaredNamespaces().put(prefix, namespace);
      }
      else if (itemName.equals("Body") || 
         itemName.equals("Envelope")) {
         prefix = getPrefix(namespace);
         m_Message.getBodyDeclaredNamespaces().put(prefix, namespace);
      }
   }
   
   protected String getPrefix(String namespace) throws Exception {
      // The prefix is obtained from the message through SoapBindingHelper. The namespace argument
      // does not take part in choosing it.
      return SoapBindingHelper.getPrefix(m_Message);
   }
   
   protected java.util.Iterator iterateParts(MessageContext context, boolean input) {
	  IOperationConfig operation = context.getOperationContext().getOperationImplementationConfig();
	 
      // input selects the input body parts, otherwise the output body parts.
      return  (input ? operation.getInputBodyParts().getAsWsMessageParts().iterator() 
              : operation.getOutputBodyParts().getAsWsMessageParts().iterator());
   }
   
   protected java.util.List iteratePartsReturnList(MessageContext context, boolean input) {
	   IOperationConfig operation = context.getOperationContext().getOperationImplementationConfig();
	 
	      return  (input ? operation.getInputBodyParts().getAsWsMessageParts() 
	              : operation.getOutputBodyParts().getAsWsMessageParts());
  }
   
   protected void setEnvelopeContext(Map namespaceContext) {
	   // ensureNamespace writes into this exact map from then on.
	   this.namespaces = namespaceContext;
   }
   
   
  
}
