/*
 * Static helpers that a SOAP processing layer calls with a MessageContext to read operation
 * configuration, WSDL messages, body and header part bindings, SOAP style and use, and element and
 * fault names. Most lookups start from the same chain,
 * messageContext.getOperationContext().getOperationImplementationConfig(), and then read either
 * that operation config or its abstract WsOperation. Other helpers turn held SOAP messages into
 * strings and back again, move business and context data in and out of the implementation context,
 * and throw coded SoapProcessingExceptions. The class has no fields, so calls share no state of
 * their own. addSecurityContext appends a security-context element tree to data nodes after that
 * data has been handed to a consumer.
 */
package com.tibco.spin.utils;

import com.tibco.sax.SAXSerializer;
import com.tibco.spin.config.IMessageBindingConfig;
import com.tibco.spin.config.IOperationConfig;
import com.tibco.spin.config.ISoapBindingConfig;
import com.tibco.spin.config.PartConfig;
import com.tibco.spin.config.PartConfigList;
import com.tibco.spin.config.SoapPartConfig;
import com.tibco.spin.share.ContextSchemaReader;
import com.tibco.spin.share.IFilePolicyReader;
import com.tibco.spin.share.IRepoAgent;
import com.tibco.spin.soap.domModels.DOMUtils;
import com.tibco.spin.soap.domModels.SoapMessage4DOM;
import com.tibco.spin.soap.processors.IContextConstants;
import com.tibco.spin.soap.processors.IDataConsumer;
import com.tibco.spin.soap.processors.IDataProvider;
import com.tibco.spin.soap.processors.ISoapProcessor;
import com.tibco.spin.soap.processors.SoapProcessingException;
import com.tibco.spin.soap.processors.SoapProcessingWrapException;
import com.tibco.spin.soap.processors.context.IContextInfo;
import com.tibco.spin.soap.processors.context.IContextScope;
import com.tibco.spin.soap.processors.context.IContextVariable;
import com.tibco.spin.soap.processors.context.IMessageExchangeMetaData;
import com.tibco.spin.soap.processors.context.InvalidContext;
import com.tibco.spin.soap.processors.context.InvalidContextInfo;
import com.tibco.spin.soap.processors.context.InvalidContextValue;
import com.tibco.spin.soap.processors.context.InvalidContextVariableName;
import com.tibco.spin.soap.processors.context.MessageContext;
import com.tibco.spin.soap.processors.context.SecurityContext;
import com.tibco.spin.soap.processors.context.impl.ContextScope;
import com.tibco.spin.soap.processors.filters.ArrayTypeReductionSaxFilter;
import com.tibco.spin.soap.processors.filters.XMLFilterImplDefaultHandler;
import com.tibco.spin.wsdl.SoapBindingHelper;
import com.tibco.spin.wsdl.WsdlHelper;
import com.tibco.util.RuntimeWrapException;
import com.tibco.xml.data.cursor.XmlCursor;
import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.data.primitive.XmlNodeKind;
import com.tibco.xml.data.primitive.values.XsBase64Binary;
import com.tibco.xml.datamodel.XiNode;
import com.tibco.xml.datamodel.XiParserFactory;
import com.tibco.xml.datamodel.helpers.XiChild;
import com.tibco.xml.datamodel.helpers.XmlCursor4XiNode;
import com.tibco.xml.processor.SAXContent2XmlEmitter;
import com.tibco.xml.processor.XmlCursor2SAXContent;
import com.tibco.xml.schema.SmElement;
import com.tibco.xml.schema.SmType;
import com.tibco.xml.soap.api.SoapFaultException;
import com.tibco.xml.soap.api.SoapMessage;
import com.tibco.xml.soap.api.data.XmlElement;
import com.tibco.xml.soap.helpers.XmlElementHelper;
import com.tibco.xml.ws.wsdl.WsMessage;
import com.tibco.xml.ws.wsdl.WsMessageKind;
import com.tibco.xml.ws.wsdl.WsMessagePart;
import com.tibco.xml.ws.wsdl.WsOperation;
import com.tibco.xml.ws.wsdl.WsOperationMessage;
import com.tibco.xml.ws.wsdl.ext.soap11.WsSoapStyle;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.XMLFilterImpl;

/**
 * Only static methods, so no instance is needed. It implements IContextConstants so that constants
 * such as OPERATION_NAME can be used without qualification.
 */
public class ContextUtils implements IContextConstants
{
    /**
     * Finds the IContextInfo stored in properties under contextName and asks its current scope for
     * the variable. It throws InvalidContextInfo when either the info or its scope is missing. A
     * variable that does not exist is passed back to the caller as whatever the scope returns,
     * which callers such as getOperationName check for null.
     */
    static public IContextVariable getVariable(Map properties, String contextName, String variableName) throws InvalidContext
    {
        // The map value must be an IContextInfo. Any other type stored under this key fails here
        // with a ClassCastException.
        IContextInfo ci = (IContextInfo) properties.get(contextName);

        if (null == ci)
        {
            throw new InvalidContextInfo("invalid_context_info", contextName);
        }

        // The info object can exist but have no scope open yet. That case gets its own message
        // key, so the two failures can be told apart.
        IContextScope scope = ci.getCurrentScope();

        if (null == scope)
        {
            throw new InvalidContextInfo("no_scope_found", contextName);
        }

        return scope.getVariable(variableName);
    }

    /**
     * Reads the operation name from a fixed, known context scope of the property map. This is the
     * Map-based counterpart of getOperationName(MessageContext), which reads the name from the
     * WSDL operation instead.
     */
    static public String getOperationName(Map properties) throws InvalidContext
    {
        // ContextScope maps the fixed id to the name the scope is stored under in properties. That
        // name is then used as the contextName key for getVariable.
        String scopeName = ContextScope.getKnownScopeName(1015);

        // Retrieve the operation name
        IContextVariable v = getVariable(properties, scopeName, OPERATION_NAME);

        // A missing variable is reported as InvalidContextVariableName, not returned as null, so
        // callers always get either a value or an InvalidContext.
        if (null == v)
        {
                throw new InvalidContextVariableName(OPERATION_NAME);
        }
        // The variable value is cast to String. A non-string value stored under OPERATION_NAME
        // would fail here.
        return (String) v.getValue();
    }

    /**
     * Returns the abstract WSDL operation held by the operation implementation config. The
     * get*Binding methods below use the same config but return part lists instead.
     */
    public static WsOperation getOperation(MessageContext messageContext)
    {
        IOperationConfig opConfig = messageContext.getOperationContext().getOperationImplementationConfig();
        return opConfig.getAbstractOperation();
    }

    /**
     * Each of the five binding getters returns one PartConfigList from the operation
     * implementation config: input body, output body, fault body, input headers or output headers.
     * None of them checks the config for null.
     */
    public static PartConfigList getInputBodyBinding(MessageContext messageContext)
    {
        IOperationConfig opConfig = messageContext.getOperationContext().getOperationImplementationConfig();
        return opConfig.getInputBodyParts();
    }

    public static PartConfigList getOutputBodyBinding(MessageContext messageContext)
    {
        IOperationConfig opConfig = messageContext.getOperationContext().getOperationImplementationConfig();
        return opConfig.getOutputBodyParts();
    }

    public static PartConfigList getFaultBodyBinding(MessageContext messageContext)
    {
        IOperationConfig opConfig = messageContext.getOperationContext().getOperationImplementationConfig();
        return opConfig.getFaultBodyParts();
    }

    public static PartConfigList getInputHeaderBinding(MessageContext messageContext)
    {
        IOperationConfig opConfig = messageContext.getOperationContext().getOperationImplementationConfig();
        return opConfig.getInputHeaders();
    }

    public static PartConfigList getOutputHeaderBinding(MessageContext messageContext)
    {
        IOperationConfig opConfig = messageContext.getOperationContext().getOperationImplementationConfig();
        return opConfig.getOutputHeaders();
    }

    public static ExpandedName getOperationName(MessageContext messageContext)
    {
        return getOperation(messageContext).getName();
    }

    /**
     * Builds the RPC wrapper element name from the operation local name and the body namespace.
     * For example, operation getQuote gives getQuote when input is true and getQuoteResponse when
     * it is false.
     */
    public static ExpandedName getRpcName(MessageContext messageContext, boolean input)
    {
        String localPart = getOperationName(messageContext).getLocalName();
        if (!input)
        {
            localPart += "Response";
        }
        // getBodyNamespace can return null when there is no binding config or body binding. That
        // null becomes the namespace of the name made here.
        return ExpandedName.makeName(getBodyNamespace(messageContext), localPart);
    }

    /**
     * Picks the body part list by message kind. INPUT and OUTPUT select their own lists, and every
     * other kind, FAULT included, selects the fault body parts.
     */
    private static PartConfigList getBodyParts(MessageContext messageContext, WsMessageKind msgKind)
    {
        return msgKind == WsMessageKind.INPUT ? getInputBodyBinding(messageContext) :
            (msgKind == WsMessageKind.OUTPUT ? getOutputBodyBinding(messageContext) :
                getFaultBodyBinding(messageContext));
    }


    /**
     * Iterates the body parts of the chosen kind as WsMessagePart objects, converted by the
     * PartConfigList. The overload below reads the parts straight from a WSDL operation message
     * instead of from the binding config.
     */
    public static Iterator iterateAbstractParts(MessageContext messageContext, WsMessageKind msgKind)
    {
        return getBodyParts(messageContext, msgKind).getAsWsMessageParts().iterator();
    }

    public static Iterator iterateAbstractParts(WsOperationMessage message)
    {

        return message.getMessage().getMessageParts();
    }


    /**
     * Maps the integer style from the SOAP binding config onto WsSoapStyle. With no operation
     * implementation config the result is NONE, so isRpcStyle and isDocumentStyle both return
     * false in that case.
     */
    private static WsSoapStyle getSoapStyle(MessageContext messageContext)
    {
        IOperationConfig opImplConfig =  messageContext.getOperationContext().getOperationImplementationConfig();
        if (opImplConfig == null)
        {
            return WsSoapStyle.NONE;
        }
        // The chain through getOperationBindingConfig and getSoapBinding is not null-checked. Only
        // a missing operation implementation config is handled above.
        int soapStyle = opImplConfig.getOperationBindingConfig().getSoapBinding().getStyle();

        if (soapStyle == ISoapBindingConfig.STYLE_DOCUMENT)
        {
            return WsSoapStyle.DOCUMENT;
        }
        else if (soapStyle == ISoapBindingConfig.STYLE_RPC)
        {
            return WsSoapStyle.RPC;
        }
        // Any style value other than document or RPC also maps to NONE.
        return WsSoapStyle.NONE;

    }


    public static boolean isRpcStyle(MessageContext messageContext)
    {
        return getSoapStyle(messageContext) == WsSoapStyle.RPC;
    }

    public static boolean isDocumentStyle(MessageContext messageContext)
    {
        return getSoapStyle(messageContext) == WsSoapStyle.DOCUMENT;
    }

    /**
     * Chooses one WSDL operation message of the given kind. Input and output return the first
     * message of that kind. Faults are matched by the local part of the message name against
     * faultName. If there are no messages of the kind, or no fault matches, the result is null.
     */
    private static WsOperationMessage getOperationMessage(MessageContext messageContext, WsMessageKind msgKind, String faultName)
    {
        WsOperation wsOp = getOperation(messageContext);
        WsOperationMessage[] wsMessages = wsOp.getMessages(msgKind);
        if (wsMessages.length == 0)
        {
            return null;
        }
        else if (msgKind != WsMessageKind.FAULT)
        {
            // For input and output only the first entry is used, so any further messages of the
            // same kind are ignored.
            return wsMessages[0];
        }

        for (int i = 0; i < wsMessages.length; i++)
        {
            ExpandedName msgName = wsMessages[i].getMessageName();
            // Fault messages without a message name can never match and are skipped, not treated
            // as an error.
            if (msgName == null)
            {
                continue;
            }
            // The comparison is on the local name only, so faults that differ only by namespace
            // match the first one listed. A null faultName never equals a name here, so it always
            // ends with null.
            if (msgName.getLocalName().equals(faultName))
            {
                return wsMessages[i];
            }
        }
        return null;
    }

    public static WsOperationMessage getInputOperationMessage(MessageContext messageContext)
    {
        return getOperationMessage(messageContext, WsMessageKind.INPUT, null);
    }

    public static WsOperationMessage getOutputOperationMessage(MessageContext messageContext)
    {
        return getOperationMessage(messageContext, WsMessageKind.OUTPUT, null);
    }

    public static WsOperationMessage getFaultOperationMessage(MessageContext messageContext, String faultName)
    {
        return getOperationMessage(messageContext, WsMessageKind.FAULT, faultName);
    }

    /**
     * Turns the exchange direction into a message kind by using it as an index into the
     * MESSAGE_KIND table. A direction outside that array's range throws
     * ArrayIndexOutOfBoundsException.
     */
    public static WsMessageKind getMessageKind(MessageContext messageContext)
    {
        return IMessageExchangeMetaData.MESSAGE_KIND[messageContext.getMessageExchangeDir()];
    }

    /**
     * Returns the first message binding config for the context's current message kind, or null
     * when there is none.
     */
    public static IMessageBindingConfig getMessageBindingConfig(MessageContext messageContext)
    {
        WsMessageKind msgKind = getMessageKind(messageContext);
        // This reads getOperationConfig(), not getOperationImplementationConfig() as most other
        // helpers here do. Both come from the same operation context.
        IMessageBindingConfig[] bindings = messageContext.getOperationContext().getOperationConfig().getMessages(msgKind);
        // Both a null array and an empty array give null. Only element 0 is ever used.
        if (bindings == null || bindings.length <= 0)
        {
            return null;
        }
        return bindings[0];
    }

    /**
     * isEncodedBody is the exact negation of this method, so a context with no binding config
     * counts as literal and not encoded.
     */
    public static boolean isLiteralUse(MessageContext messageContext)
    {
        IMessageBindingConfig messageBindingConfig = getMessageBindingConfig(messageContext);
        if (messageBindingConfig == null || messageBindingConfig.getBodyBinding() == null)
        {
            // With no binding config or no body binding the message is treated as literal, not encoded.
            return true;
        }
        return !messageBindingConfig.getBodyBinding().getBodyAttributes().isEncoded();
    }

    public static String getBodyNamespace(MessageContext messageContext)
    {
        IMessageBindingConfig messageBindingConfig = getMessageBindingConfig(messageContext);
        // Returns null with no binding config or no body binding. getRpcName and getRootName pass
        // this straight into the name they build.
        if (messageBindingConfig == null || messageBindingConfig.getBodyBinding() == null)
        {
            return null;
        }
        return messageBindingConfig.getBodyBinding().getBodyAttributes().getNamespace();
    }

    public static WsMessage getInputMessage(MessageContext messageContext)
    {
        WsOperation operation = getOperation(messageContext);
        return SoapBindingHelper.getInputMessage(operation);
    }

    /*
     * Tells if a message binding is encoded or not
     */
    public static boolean isEncodedBody(MessageContext messageContext)
    {
        return !isLiteralUse(messageContext);
    }

    /**
     * Finds the fault's part config by fault name and reports encoded when that config is a
     * SoapPartConfig not marked literal. A null part config fails the instanceof test and so
     * returns false as well.
     */
    public static boolean isEncodedFault(MessageContext messageContext, String faultName)
    {
        PartConfig pc = getFaultPartConfig(messageContext, faultName);
        if (pc instanceof SoapPartConfig)
        {
            return !((SoapPartConfig) pc).isLiteral();
        }
        // config does not have soap part configs, so cannot be encoded
        return false;
    }

    public static WsMessage getOutputMessage(MessageContext messageContext)
    {
        WsOperation operation = getOperation(messageContext);
        return SoapBindingHelper.getOutputMessage(operation);
    }

    /**
     * Reports whether the current message's body parts contain typed parts, choosing input, output
     * or fault parts from the context flags. With no operation implementation config the result is
     * false.
     */
    public static boolean hasTypedParts(MessageContext messageContext)
    {
        IOperationConfig opConfig = messageContext.getOperationContext().getOperationImplementationConfig();
        if (opConfig == null)
        {
            return false;
        }
        // The input check comes first, so a message that is marked as input is judged on input
        // parts even if its fault flag is also set.
        if (messageContext.isInput())
        {
            return opConfig.getInputBodyParts().getTypedPartCount() > 0;
        }
        else if (!messageContext.isFault())
        {
            return opConfig.getOutputBodyParts().getTypedPartCount() > 0;
        }
        else
        {
        	// For faults the total part count is used, so any fault part, typed or element based,
        	// makes this true.
        	return opConfig.getFaultBodyParts().getTotalPartCount() > 0;
        }
    }

    /**
     * Sets a Job Context object
     */
    public static void setJobContext(MessageContext msgCtx, Object key, Object value)
    {
    }

    /**
     * Gets a Job Context object by name.
     */
    public static Object getJobContext(MessageContext msgCtx, Object key)
    {
        throw new RuntimeException("I am stub! complete me.");
    }

    public static IContextScope getAllContext(MessageContext msgCtx)
    {
        throw new RuntimeException("I am stub! complete me.");
    }

    public static void setAllContext(MessageContext messageContext, IContextScope contextScope)
    {
        throw new RuntimeException("I am stub! complete me.");
    }

    /**
     * Tells whether you are on the service side
     * @param messageContext message context API
     */
    public static boolean isService(MessageContext messageContext)
    {
        return messageContext.isService();
    }

    /**
     * Tells whether this is a Fault message
     * @param messageContext message context API
     */
    public static boolean isFault(MessageContext messageContext)
    {
        return messageContext.isFault();
    }

    /**
     * Serializes a held SOAP message to XML text and parses that text back into a new SoapMessage.
     * The result is a fresh message built from the serialized form.
     */
    public static SoapMessage reparseSoapMessage(SoapMessage heldMessage)
            throws IOException, SAXException, IllegalArgumentException
    {

        // The string form comes from getSoapMessageAsString, which picks the DOM or generic
        // serializer. A null string is turned into IllegalArgumentException here, not passed on to
        // the parser.
        String xmlMessageString = getSoapMessageAsString(heldMessage);
        if (null == xmlMessageString)
        {
            throw new IllegalArgumentException("Invalid or null messgae");
        }
        return parseHeldSoapMessageFromString(xmlMessageString);
    }

    /**
     * Same round trip as above but starting from a cursor. The cursor's document is streamed as
     * SAX events into a UTF-8 serializer writing to a StringWriter, and the text is then parsed.
     */
    public static SoapMessage reparseSoapMessage(XmlCursor xmlCursor)
            throws IOException, SAXException, IllegalArgumentException
    {
        StringWriter w = new StringWriter();
        XmlCursor2SAXContent.streamDocument(xmlCursor, new SAXSerializer(w, "utf-8"));
        w.close();
        return parseHeldSoapMessageFromString(w.toString());
    }

    /**
     * Converts a SOAP message in held form as an XmlCursor node.
     *
     */
    public static XmlCursor getParsedSoapMessageNode(SoapMessage heldMessage)
            throws IOException, SAXException, IllegalArgumentException
    {

        // Parses the message text into an XiNode document and returns a cursor on its root
        // element, not on the document node.
        String xml = getSoapMessageAsString(heldMessage);


        if (null == xml)
        {
            throw new IllegalArgumentException("Invalid or null messgae");
        }
        StringReader sReader = new StringReader(xml);
        InputSource xmlIs = new InputSource(sReader);
        xmlIs.setSystemId("foo");
        XiNode doc;
        XiParserFactory factory = XiParserFactory.newInstance();
        doc = factory.parse(xmlIs);

        // The document's first children can be nodes other than elements, such as comments or
        // processing instructions. This walk skips them until it reaches the first element.
        XiNode node = XiChild.getFirstChild(doc);
        while ((null != node) && (node.getNodeKind() != XmlNodeKind.ELEMENT))
        {
            node = node.getNextSibling();
        }
        // A document with no element child is rejected as a SAXException, the same type the parser
        // itself throws.
        if (null == node)
        {
            throw new SAXException("Invalid document: no root element");
        }
        return new XmlCursor4XiNode(node);
    }

    /**
     * Produces the XML text of a held message. It uses the DOM path when the message is DOM-backed
     * and SoapMessageUtils for any other implementation.
     */
    public static String getSoapMessageAsString(SoapMessage heldMessage)
            throws IOException
    {

        if (heldMessage instanceof SoapMessage4DOM)
        {

            return DOMUtils.getStringFromDOM(((SoapMessage4DOM) heldMessage).getDOMNode());
        }
        else
        {
            return SoapMessageUtils.getSoapMessageAsString(heldMessage);
        }
    }

    /**
     * A null string gives a null message rather than an exception. Any other string is parsed by
     * SoapMessageUtils.parseHeldSoapMessageFromString.
     */
    public static SoapMessage parseHeldSoapMessageFromString(String result)
            throws IOException, SAXException
    {
        if (null == result)
        {
            return null;
        }
        StringReader reader;
        InputSource inputSrc;

        // Setup the reader for parsing
        reader = new StringReader(result);
        inputSrc = new InputSource(reader);
        inputSrc.setSystemId("foo");

        return SoapMessageUtils.parseHeldSoapMessageFromString(result);
    }

    /**
     * These throw* helpers never return normally. Each one builds a message with a fixed prefix
     * and throws a SoapProcessingException whose second argument is an error code.
     */
    public static void throwInternalError(String message)
            throws SoapProcessingException
    {
        throw new SoapProcessingException("InternalError " + message, "17");
    }

    public static void throwDeserializationError(String code, String message)
            throws SoapProcessingException
    {
        // The caller's code appears only in the message text. The exception code is fixed. For
        // example, ("E5", "bad date") gives the message "DeserializationError code=E5 bad date".
        throw new SoapProcessingException("DeserializationError code=" + code + " " + message, "2");
    }

    public static void throwSerializationError(String code)
            throws SoapProcessingException
    {
        // Unlike the other helpers, both serialization variants use the caller's code as the
        // exception code as well as in the message.
        throw new SoapProcessingException("SerializationError " + code, code);
    }


    public static void throwSerializationError(String code, String message)
            throws SoapProcessingException
    {
        throw new SoapProcessingException("SerializationError code=" + code + " " + message, code);
    }

    /**
     * The caller's code goes into the message text only. The exception's own code is a fixed
     * value, and throwClientError and throwServerError below follow the same pattern with a shared
     * fixed value.
     */
    public static void throwSoapProcessingError(String code, String message)
            throws SoapProcessingException
    {
        throw new SoapProcessingException("SoapProcessingError code=" + code + " " + message, "1");
    }

    public static void throwClientError(String code, String message)
            throws SoapProcessingException
    {
        throw new SoapProcessingException("ClientError code=" + code + " " + message, "17");
    }

    public static void throwServerError(String code, String message)
            throws SoapProcessingException
    {
        throw new SoapProcessingException("ServerError code=" + code + " " + message, "17");
    }

   /**
    * Works out the name of the body root element. For RPC it is the operation wrapper name. For
    * document style with typed parts it is the part name in the body namespace, and for element
    * parts it is the part's declared element name. When the message has neither kind of part, the
    * result is null.
    */
   public static ExpandedName getRootName(MessageContext cx, boolean input, ExpandedName messagePartName)
   {
       if (isRpcStyle(cx))
       {
           String localName = ContextUtils.getOperation(cx).getLocalName();
           if (!input)
           {
               // With RPC, the output wrapper adds "Response" to the operation name, which matches
               // getRpcName. For example, placeOrder becomes placeOrderResponse.
               localName +=  "Response";
           }
           return  ExpandedName.makeName(getBodyNamespace(cx), localName);
       }

       // This looks up the WSDL input or output message, not the binding config. messagePartName
       // must name a part of that message, because the branches below dereference wsPart.
       WsMessage msg = input ? getInputMessage(cx) : getOutputMessage(cx);
       WsMessagePart wsPart = msg.getMessagePart(messagePartName);

       // Typed parts are checked before element parts. A message that has both kinds therefore
       // takes the typed branch for every part.
       if (SoapBindingHelper.getTypedPartCount(msg) > 0)
       {
           return  ExpandedName.makeName(getBodyNamespace(cx), wsPart.getLocalName());
       }
       else if (SoapBindingHelper.getElementPartCount(msg) > 0)
       {
           return wsPart.getElementName();
       }

       return null;
   }


    public static List getCoveredCIDList(MessageContext messageContext)
    {
        return messageContext.getCidList();
    }

    /**
     * Returns the schema element that describes the current message. For faults it is the element
     * stored on the context, otherwise it is the operation's input or output class.
     */
    public static SmElement getElement(MessageContext msgCtx)
    {
        // The fault flag is checked first, so a fault always uses the context's message element
        // whatever its direction.
        if (msgCtx.isFault())
        {
            return msgCtx.getMessageElement();
        }
        else if (msgCtx.isInput())
        {
            return msgCtx.getOperationContext().getOperationImplementationConfig().getInputClass();
        }
        else
        {
            return msgCtx.getOperationContext().getOperationImplementationConfig().getOutputClass();
        }
    }

    /**
     * Finds which declared error class fits the given fault body. It matches the part config for
     * the body's first element, then compares the schema type and name of each error class's fault
     * details. With no fault parts or no data it falls back to the first error class, which
     * assumes that at least one is declared.
     */
    public static SmElement getFaultElement(MessageContext msgCtx, XmlCursor data)
    {
        IOperationConfig oic = msgCtx.getOperationContext().getOperationImplementationConfig();
        if (oic.getFaultBodyParts().size() == 0 || data == null)
        {

            // No fault parts are defined in the fault message of the operation,
            // so fall back to the first error class.
            return oic.getErrorClasses()[0];
        }
        // moveToFirstElement() changes the state of the cursor
        data = moveToFirstElement(data);
        if (data == null)
        {
            return null;
        }

        // The part config is found from the cursor, which now points at the fault body's first
        // element.
        PartConfig faultPartConfig = getFaultPartConfig(msgCtx, data);

        if (faultPartConfig == null)
        {
            // No part config matches the fault data, so fall back to the first error class.
            return oic.getErrorClasses()[0];
        }

        // Now iterate thru the collection of SMElement faults for the operation. Determine if the
        // ExpandedName of the part matches to type of the details of any of the faults.
        SmType faultType = faultPartConfig.isTypeBased() ? (SmType) faultPartConfig.getComponent() : ((SmElement) faultPartConfig.getComponent()).getType();
        // Error classes are checked in declared order and the first match wins. faultType from the
        // line above is the part's own type when the part is type based, otherwise the type of its
        // element.
        SmElement smel[] = oic.getErrorClasses();
        for (int i = 0; i < smel.length; i++)
        {
            SmElement details = WsdlHelper.getFaultDetails(smel[i]);

            // Types are compared by reference, so only the same SmType instance counts as a match,
            // not an equal one.
            if ((details == null) || details.getType() != faultType)
            {
                continue;
            }
            // A type-based part has no element name of its own, so the data element's local name
            // is compared with the details element's name. An element-based part compares full
            // expanded names.
            if (faultPartConfig.isTypeBased())
            {
                if (data.getName().getLocalName().equals(details.getName()))
                {
                    return smel[i];
                }
            }
            else
            {
                if (faultPartConfig.getComponent().getExpandedName().equals(details.getExpandedName()))
                {
                    return smel[i];
                }
            }
        } // for i
        // A part config was found but no error class has matching details, so the result is null
        // here rather than the fallback error class.
        return null;
    }

    /**
     * Moves the given cursor to its first child element and returns that same cursor. The result
     * is null when there are no children or none is an element. The cursor is moved in both cases,
     * so a caller must not reuse it expecting the old position.
     */
    public static XmlCursor moveToFirstElement(XmlCursor xc)
    {
        boolean elementFound = false;

        // moveToFirstChild returning false means no children at all. The loop then skips text and
        // other node kinds sibling by sibling.
        if (xc.moveToFirstChild())
        {
            do
            {
                if (xc.getNodeKind() == XmlNodeKind.ELEMENT)
                {
                    elementFound = true;
                    break;
                }
            } while (xc.moveToFollowingSibling());
        }
        if (!elementFound) //empty message?
        {
            return null;
        }
        return xc;
    }

    /**
     * Converts the business data into a new XmlElement by streaming it through an
     * ArrayTypeReductionSaxFilter, whose output is written by an emitter into the element.
     */
    public static XmlElement getXmlElement(MessageContext msgCtx) throws SoapProcessingException
    {
        // getData returns the document node, and its first child is the payload root. That root is
        // what gets updated and streamed.
        XiNode data = XiChild.getFirstChild(ContextUtils.getData(msgCtx));
        XmlElement resultElement = XmlElementHelper.createXmlElement();
        XMLFilterImpl filter;

        // updateArrayType receives the schema element for the current message and the same payload
        // node. It runs before the filter is built and the node is streamed.
        ArrayTypeReductionSaxFilter.updateArrayType(ContextUtils.getElement(msgCtx), data, msgCtx);

        filter = new ArrayTypeReductionSaxFilter(msgCtx);
        filter.setContentHandler(new SAXContent2XmlEmitter(resultElement.getXmlEmitter()));
        try
        {
            XmlCursor4XiNode cursor = new XmlCursor4XiNode(data);
            // The XMLFilterImplDefaultHandler wrapper adapts the filter so that
            // XmlCursor2SAXContent can drive it. Its events end up in resultElement through the
            // SAXContent2XmlEmitter.
            XmlCursor2SAXContent.streamDocument(cursor, new XMLFilterImplDefaultHandler(filter));
            return resultElement;
        }
        catch (SAXException e)
        {
            // SAX failures are rethrown as a SoapProcessingWrapException with a fixed code,
            // keeping the original exception as its cause.
            throw new SoapProcessingWrapException(e, e.getLocalizedMessage(), "1");
        }
    }

    /**
     * Returns the business data from the implementation context as an XiNode. Context failures
     * come back as an unchecked RuntimeWrapException, so callers see no checked exception.
     */
    public static XiNode getData(MessageContext messageContext)
    {
        try
        {
            IDataProvider idp = messageContext.getImplementationContext().getBusinessDataProvider();
            // only the XiNode flavor (1) is supported
            if (idp.getFlavor() != 1)
            {
                throw new InvalidContextValue("BusinessDataProvider", "unknown data handler flavor");
            }
            // The provider's data is cast to XiNode, which holds only when the flavor check above
            // passed.
            return (XiNode) idp.getData();
        }
        catch (InvalidContext ic)
        {
            throw new RuntimeWrapException(ic);
        }
    }

   public static IRepoAgent getResourceProvider(MessageContext cx)
   {
       return cx.getSoapEngineContext().getConfig().getResourceProvider();
   }

   /**
    * Looks up the file policy reader for this operation and message kind through the repository
    * agent's resource resolver. Either of those being null gives null.
    */
   public static IFilePolicyReader getFilePolicyReader(MessageContext messageContext)
   {
       IRepoAgent resourceProvider = getResourceProvider(messageContext);
       if (resourceProvider == null || resourceProvider.getResourceResolver() == null)
       {
           return null;
       }
       // The key is the WSDL operation's expanded name plus the message kind derived from the
       // exchange direction.
       return resourceProvider.getResourceResolver().getFilePolicyReader(getOperationName(messageContext), getMessageKind(messageContext));
   }

   public static String getProcessDefName(MessageContext messageContext)
   {
       return messageContext.getImplementationContext().getConfig().getServiceImplResourceName();
   }

   public static String getProjectName(MessageContext messageContext)
   {
       return messageContext.getImplementationContext().getConfig().getProjectName();
   }

   /**
    * getMustUnderstandQName, getActorQName, getEncStyleQName and getEncStyleUri below all branch
    * on this SOAP 1.1 check.
    */
   public static boolean isSoap11(MessageContext messageContext)
   {
       return ConfigUtils.isSoap11(messageContext.getServiceContext().getServiceConfig());
   }

	public static boolean hasJmsEndpoint(MessageContext msgCtx) {
		throw new RuntimeException("I am stub! complete me.");
	}

	public static SoapFaultException getFaultException(MessageContext messageContext) {
		throw new RuntimeException("I am stub! complete me.");
	}

	/**
	 * Finds the fault part config that matches the element under the cursor. A null cursor or a
	 * missing fault part list gives null. Matching is done by PartConfigList.find.
	 */
	public static PartConfig getFaultPartConfig(MessageContext messageContext, XmlCursor faultBodyCursor) {
		if (faultBodyCursor == null) {
			return null;
		}
		IOperationConfig opConfig = messageContext.getOperationContext().getOperationImplementationConfig();
		PartConfigList partConfigList = opConfig.getFaultBodyParts();
		if (partConfigList == null) {
			return null;
		}
		return partConfigList.find(faultBodyCursor);
	}

	/**
	 * Finds the fault part config by fault name. It looks for an operation message whose WsMessage
	 * local name equals faultName and then asks the fault part list for that fault name with the
	 * message's first part name.
	 */
	public static PartConfig getFaultPartConfig(MessageContext messageContext, String faultName) {
		IOperationConfig opConfig = messageContext.getOperationContext().getOperationImplementationConfig();
		PartConfigList partConfigList = opConfig.getFaultBodyParts();
		if (partConfigList == null) {
			return null;
		}
		WsOperation wsOperation = opConfig.getAbstractOperation();
		WsOperationMessage faultMessage = null;
		// getMessages() walks every message of the operation, not only faults, so an input or
		// output message with the same local name would match first. faultName must not be null,
		// because equals is called on it.
		Iterator operationMessages = wsOperation.getMessages();
		while (operationMessages.hasNext()) {
			WsOperationMessage next = (WsOperationMessage)operationMessages.next();
			if (faultName.equals(next.getMessage().getName().getLocalName())) {
				faultMessage = next;
				break;
			}
		}
		// A fault message with no parts gives null, because the part name used by find below comes
		// from its first part.
		if (faultMessage == null || !faultMessage.getMessage().getMessageParts().hasNext()) {
			return null;
		}
		// Only the first WSDL part is considered, so for a fault message with several parts the
		// remaining ones are never matched.
		return partConfigList.find(faultName, ((WsMessagePart)faultMessage.getMessage().getMessageParts().next()).getLocalName());
	}

	/**
	 * Finds a named part of a fault message. The fault is matched by message local name, as in
	 * getFaultPartConfig, and the part is then looked up by an expanded name built from the
	 * message's namespace and messagePartName. The result is null when there is no fault part
	 * list, no matching message, or no such part.
	 */
	public static WsMessagePart getFaultMessagePart(MessageContext messageContext, String faultName, String messagePartName) {
		IOperationConfig opConfig = messageContext.getOperationContext().getOperationImplementationConfig();
		PartConfigList partConfigList = opConfig.getFaultBodyParts();
		if (partConfigList == null) {
			return null;
		}
		WsOperation wsOperation = opConfig.getAbstractOperation();
		WsOperationMessage faultMessage = null;
		Iterator operationMessages = wsOperation.getMessages();
		while (operationMessages.hasNext()) {
			WsOperationMessage next = (WsOperationMessage)operationMessages.next();
			if (faultName.equals(next.getMessage().getName().getLocalName())) {
				faultMessage = next;
				break;
			}
		}
		if (faultMessage == null) {
			return null;
		}
		WsMessage wsMessage = faultMessage.getMessage();
		wsMessage.getMessageParts();
		// The part name is qualified with the WSDL message's namespace, so messagePartName must be
		// a bare local name.
		WsMessagePart wsMessagePart = wsMessage.getMessagePart(ExpandedName.makeName(wsMessage.getName().getNamespaceURI(), messagePartName));
		return wsMessagePart;
	}

	/**
	 * Like getData, this returns the business data as an XiNode, but context failures are wrapped
	 * in a plain RuntimeException rather than a RuntimeWrapException.
	 */
	public static XiNode getAbstractData(MessageContext messageContext) {
		try {
			IDataProvider dataProvider = messageContext.getImplementationContext().getBusinessDataProvider();
			// Any flavor other than 1 fails immediately with an unchecked exception, so callers
			// only ever receive XiNode data.
			if (dataProvider.getFlavor() != 1) {
				// TODO need to do something here to convert the data
				throw new RuntimeException("Not yet implemented");
			}
			XiNode node = (XiNode)dataProvider.getData();
			return node;
		} catch (InvalidContext ie) {
			throw new RuntimeException(ie);
		}
	}

	/**
	 * Returns the context data as an XiNode. Unlike getAbstractData it accepts a missing provider
	 * and returns null in that case.
	 */
	public static XiNode getContextData(MessageContext messageContext) {
		try {
			IDataProvider dataProvider = messageContext.getImplementationContext().getContextDataProvider();
			if (dataProvider == null) {
				return null;
			}
			if (dataProvider.getFlavor() != 1) {
				// TODO need to do something here to convert the data
				throw new RuntimeException("Not yet implemented");
			}
			XiNode node = (XiNode)dataProvider.getData();
			return node;
		} catch (InvalidContext ie) {
			throw new RuntimeException(ie);
		}
	}

	/**
	 * Hands data to the business data consumer when there is one, and does nothing when there is
	 * none. With dispatchToEngine set, the security context tree is then appended to the same data
	 * object, which must therefore be an XiNode.
	 */
	public static void setAbstractData(MessageContext msgCtx, Object data, boolean dispatchToEngine)
    {
        IDataConsumer dataConsumer = null;
        try
        {
            dataConsumer = msgCtx.getImplementationContext().getBusinessDataConsumer();
            if (dataConsumer != null)
            {
                dataConsumer.setData(data);
                // The data is handed to the consumer before the security elements are appended.
                // The appending changes the data object itself and does not set it on the consumer
                // again.
                if (dispatchToEngine)
                {
                    addSecurityContext((XiNode) data, msgCtx);
                }
            }
        }
        catch (InvalidContext e)
        {
            throw new RuntimeException(e);
        }
    }
	
	/**
	 * Appends a context/securityContext element chain under the first child of data when the
	 * security context asks for it. The chain is filled from authentication and signature values.
	 * Each HAS_* flag that cannot be read counts as false. A string value that cannot be read ends
	 * the whole build quietly through the outer catch, and any elements already appended stay in
	 * place.
	 */
	public static void addSecurityContext(XiNode data, MessageContext msgCtx)
    {

        SecurityContext securityContext = msgCtx.getSecurityContext();
        boolean exposeSecurityContext = false;
        try
        {
            // A missing EXPOSE_SECURITY_CONTEXT entry throws InvalidContext, which is caught and
            // leaves the flag false, so nothing is added.
            Boolean val = securityContext.getBooleanValue("EXPOSE_SECURITY_CONTEXT");
            exposeSecurityContext = val.booleanValue();
        }
        catch (InvalidContext ic)
        {
        }
        if (!exposeSecurityContext)
        {
            return;
        }
        try
        {
            Boolean connectionIsSecure = null;
            XiNode newNode = null;
            XiNode securityContextNode = null;
            boolean hasAuthenticationContext = false;
            boolean hasSignatureContext = false;

            try
            {
                // The same Boolean variable is reused to read every HAS_* flag, one after another.
                // Only the boolean copied from it after each read matters.
                connectionIsSecure = securityContext.getBooleanValue("HAS_AUTHENTICATION_CONTEXT");
                hasAuthenticationContext = connectionIsSecure.booleanValue();
            }
            catch (InvalidContext ic)
            {
            }

            try
            {
                connectionIsSecure = securityContext.getBooleanValue("HAS_SIGNATURE_CONTEXT");
                hasSignatureContext = connectionIsSecure.booleanValue();
            }
            catch (InvalidContext ic)
            {
            }

            // The wrapper elements are built only if there is something to put in them.
            // securityContextNode is the parent for both the authentication and the signature
            // branches below.
            if (hasSignatureContext || hasAuthenticationContext)
            {
                // The tree goes under data's first child, so data must be a document or wrapper
                // node that already has a root element.
                newNode = data.getFirstChild().appendElement(ContextSchemaReader.QN_CONTEXT);
                newNode = newNode.appendElement(ContextSchemaReader.QN_SECURITY_CONTEXT);
                securityContextNode = newNode.appendElement(ContextSchemaReader.QN_WSSE);
            }

            // Within the authentication branch a username token takes priority. Certificate
            // details are written only when no username is present.
            if (hasAuthenticationContext)
            {
                boolean AuthenticationHasUsername = false;
                boolean AuthenticationHasCertificateBinary = false;
                try
                {
                    connectionIsSecure = securityContext.getBooleanValue("HAS_AUTHENTICATION_USERNAME");
                    AuthenticationHasUsername = connectionIsSecure.booleanValue();
                }
                catch (InvalidContext ic)
                {
                }
                try
                {
                    connectionIsSecure = securityContext.getBooleanValue("HAS_AUTHENTICATION_CERTIFICATE");
                    AuthenticationHasCertificateBinary = connectionIsSecure.booleanValue();
                }
                catch (InvalidContext ic)
                {
                }
                // The username token holds the user name and a password whose type is stored as an
                // attribute on the password element. The nonce element is added only when a nonce
                // value exists.
                if (AuthenticationHasUsername)
                {
                    XiNode authenticationUsernameTokenNode = null;
                    newNode = securityContextNode.appendElement(ContextSchemaReader.QN_AUTHENTICATION);
                    authenticationUsernameTokenNode = newNode.appendElement(ContextSchemaReader.QN_USER_NAME_TOKEN);
                    String authenticationUsername = null;
                    String authenticationPassword = null;
                    String authenticationPasswordType = null;
                    String authenticationNonce = null;
                    authenticationUsername = securityContext.getStringValue("AUTHENTICATION_USERNAME");
                    authenticationPassword = securityContext.getStringValue("AUTHENTICATION_PASSWORD");
                    authenticationPasswordType = securityContext.getStringValue("AUTHENTICATION_PASSWORD_TYPE");
                    authenticationNonce = securityContext.getStringValue("AUTHENTICATION_NONCE");


                    authenticationUsernameTokenNode.appendElement(ContextSchemaReader.QN_USER_NAME, authenticationUsername);
                    newNode = authenticationUsernameTokenNode.appendElement(ContextSchemaReader.QN_PASSWORD, authenticationPassword);
                    newNode.setAttributeStringValue(ContextSchemaReader.QN_PASSWORD_TYPE, authenticationPasswordType);
                    if (null != authenticationNonce)
                    {
                        authenticationUsernameTokenNode.appendElement(ContextSchemaReader.QN_NONCE, authenticationNonce);
                    }

                }
                else if (AuthenticationHasCertificateBinary)
                {
                    XiNode authenticationCertificateNode = null;

                    Vector authenticationCertificateByteArrays = null;

                    try
                    {
                        // The certificate byte arrays are optional. If the collection is missing,
                        // the subject, issuer and serial number elements are still written, but
                        // the encoded certificate is left out.
                        authenticationCertificateByteArrays = (Vector) securityContext.getCollectionValue("AUTHENTICATION_BINARY");
                    }
                    catch (InvalidContext ic)
                    {
                    }

                    newNode = securityContextNode.appendElement(ContextSchemaReader.QN_AUTHENTICATION);
                    authenticationCertificateNode = newNode.appendElement(ContextSchemaReader.QN_KEYINFO).appendElement(ContextSchemaReader.QN_CERTIFICATE);

                    String subjectDn = securityContext.getStringValue("AUTHENTICATION_CERT_SUBJ_DN");
                    authenticationCertificateNode.appendElement(ContextSchemaReader.QN_X509_CERTIFICATE_SUBJECT_DN, subjectDn);

                    String issuerDn = securityContext.getStringValue("AUTHENTICATION_CERT_ISSUER_DN");
                    authenticationCertificateNode.appendElement(ContextSchemaReader.QN_X509_CERTIFICATE_ISSUER_DN, issuerDn);

                    String serialNumber = securityContext.getStringValue("AUTHENTICATION_CERT_SERIAL_NO");
                    authenticationCertificateNode.appendElement(ContextSchemaReader.QN_X509_CERTIFICATE_SERIAL_NO, serialNumber);

                    if (authenticationCertificateByteArrays != null)
                    {
                        // Only the first byte array in the collection is written. It is stored as
                        // base64 through XsBase64Binary.
                        byte[] usernameCertificateBytes = (byte[]) authenticationCertificateByteArrays.get(0);

                        XiNode authenticationBinarySecurityTokenNode = authenticationCertificateNode.appendElement(ContextSchemaReader.QN_X509_CERTIFICATE);
                        XsBase64Binary tokenData = new XsBase64Binary(usernameCertificateBytes);
                        authenticationBinarySecurityTokenNode.appendElement(ContextSchemaReader.QN_X509_CERTIFICATE_ENCODED, tokenData);
                    }
                }
            }
            // The signature branch is built independently of authentication, so one message can
            // carry both subtrees under the same wsse element.
            if (hasSignatureContext)
            {

                boolean signatureHasUsername = false;
                boolean signatureHasCertificateBinary = false;
                try
                {
                    connectionIsSecure = securityContext.getBooleanValue("HAS_SIGNATURE_USERNAME");
                    signatureHasUsername = connectionIsSecure.booleanValue();
                }
                catch (InvalidContext ic)
                {
                }
                try
                {
                    connectionIsSecure = securityContext.getBooleanValue("HAS_SIGNATURE_CERTIFICATE");
                    signatureHasCertificateBinary = connectionIsSecure.booleanValue();
                }
                catch (InvalidContext ic)
                {
                }

                if (signatureHasUsername)
                {
                    XiNode signatureUsernameTokenNode = null;
                    XiNode securityTokenNode = null;
                    String signatureUsername = null;
                    String signaturePassword = null;
                    String signaturePasswordType = null;
                    String signatureNonce = null;
                    newNode = securityContextNode.appendElement(ContextSchemaReader.QN_SIGNATURE);
                    securityTokenNode = newNode.appendElement(ContextSchemaReader.QN_SIGNATURE_TOKEN);
                    signatureUsernameTokenNode = securityTokenNode.appendElement(ContextSchemaReader.QN_USER_NAME_TOKEN);
                    signatureUsername = securityContext.getStringValue("SIGNATURE_USERNAME");
                    signaturePassword = securityContext.getStringValue("SIGNATURE_PASSWORD");
                    signaturePasswordType = securityContext.getStringValue("SIGNATURE_PASSWORD_TYPE");
                    signatureNonce = securityContext.getStringValue("SIGNATURE_NONCE");

                    signatureUsernameTokenNode.appendElement(ContextSchemaReader.QN_USER_NAME, signatureUsername);
                    newNode = signatureUsernameTokenNode.appendElement(ContextSchemaReader.QN_PASSWORD, signaturePassword);
                    newNode.setAttributeStringValue(ContextSchemaReader.QN_PASSWORD_TYPE, signaturePasswordType);
                    // Unlike the authentication branch, the nonce element is always appended here,
                    // even when its value is null.
                    signatureUsernameTokenNode.appendElement(ContextSchemaReader.QN_NONCE, signatureNonce);


                }
                else if (signatureHasCertificateBinary)
                {
                    XiNode signatureCertificateNode = null;
                    XiNode securityTokenNode = null;
                    byte[] signatureBytes = null;
                    byte[] signatureCertificateBytes = null;
                    Vector signatureCertificateByteArrays = null;

                    try
                    {
                        signatureCertificateByteArrays = (Vector) securityContext.getCollectionValue("SIGNATURE_CERTIFICATE_BINARY");
                    }
                    catch (InvalidContext ic)
                    {
                    }

                    newNode = securityContextNode.appendElement(ContextSchemaReader.QN_SIGNATURE);

                    if (signatureCertificateByteArrays != null)
                    {
                        // For signatures the collection is read by position: index 1 holds the
                        // signature value and index 0 holds the certificate. A collection with
                        // fewer than two entries throws here.
                        signatureBytes = (byte[]) signatureCertificateByteArrays.get(1);
                        XsBase64Binary tokenData = new XsBase64Binary(signatureBytes);
                        newNode.appendElement(ContextSchemaReader.QN_SIGNATURE_VALUE, tokenData);
                    }

                    // The signature value element, when present, is appended before the signature
                    // token. That order decides the order of the children under the signature
                    // element.
                    securityTokenNode = newNode.appendElement(ContextSchemaReader.QN_SIGNATURE_TOKEN);
                    signatureCertificateNode = securityTokenNode.appendElement(ContextSchemaReader.QN_KEYINFO).appendElement(ContextSchemaReader.QN_CERTIFICATE);
                    String subjectDn = securityContext.getStringValue("SIGNATURE_CERT_SUBJ_DN");
                    signatureCertificateNode.appendElement(ContextSchemaReader.QN_X509_CERTIFICATE_SUBJECT_DN, subjectDn);

                    String issuerDn = securityContext.getStringValue("SIGNATURE_CERT_ISSUER_DN");
                    signatureCertificateNode.appendElement(ContextSchemaReader.QN_X509_CERTIFICATE_ISSUER_DN, issuerDn);

                    String serialNumber = securityContext.getStringValue("SIGNATURE_CERT_SERIAL_NO");
                    signatureCertificateNode.appendElement(ContextSchemaReader.QN_X509_CERTIFICATE_SERIAL_NO, serialNumber);

                    if (signatureCertificateByteArrays != null)
                    {
                        // The certificate bytes come from index 0 of the same collection that
                        // supplied the signature value above.
                        signatureCertificateBytes = (byte[]) signatureCertificateByteArrays.get(0);

                        XiNode securityBinarySecurityTokenNode = signatureCertificateNode.appendElement(ContextSchemaReader.QN_X509_CERTIFICATE);
                        XsBase64Binary tokenData = new XsBase64Binary(signatureCertificateBytes);
                        securityBinarySecurityTokenNode.appendElement(ContextSchemaReader.QN_X509_CERTIFICATE_ENCODED, tokenData);
                    }
                }
            }

        }
        catch (InvalidContext ic)
        {
        }
    }

	/**
	 * Hands context data to the context data consumer when there is one. It always appends the
	 * security context afterwards, with no dispatch flag, so data must be an XiNode whenever a
	 * consumer exists.
	 */
	public static void setContextData(MessageContext msgCtx, Object data) {
		try {
			IDataConsumer dataConsumer = null;
			dataConsumer = msgCtx.getImplementationContext().getContextDataConsumer();
			if (dataConsumer != null) {
				dataConsumer.setData(data);
				// The security elements are appended to the same node after it is handed to the
				// consumer. The consumer is not called again.
				addSecurityContext((XiNode)data, msgCtx);
			}
		} catch (InvalidContext e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Picks the SOAP 1.1 or SOAP 1.2 qualified name of the mustUnderstand header attribute for
	 * this service. getActorQName and getEncStyleQName below choose between the two versions in
	 * the same way.
	 */
	public static ExpandedName getMustUnderstandQName(MessageContext context)
    {
        if (isSoap11(context))
        {
            return ISoapProcessor.ATT_MUST_UNDERSTAND;
        }
        return ISoapProcessor.ATT_MUST_UNDERSTAND12;
    }

    public static ExpandedName getActorQName(MessageContext context)
    {
        if (isSoap11(context))
        {
            return ISoapProcessor.ATT_ACTOR;
        }
        return ISoapProcessor.ATT_ACTOR12;
    }

    public static ExpandedName getEncStyleQName(MessageContext context)
    {
        if (isSoap11(context))
        {
            return ISoapProcessor.ATT_ENCODING_STYLE;
        }
        return ISoapProcessor.ATT_ENCODING_STYLE12;
    }

    /**
     * Returns the encoding-style namespace URI defined by the SOAP 1.1 specification for 1.1
     * services and the one defined by SOAP 1.2 otherwise.
     */
    public static String getEncStyleUri(MessageContext context)
    {
        if (isSoap11(context))
        {
            return "http://schemas.xmlsoap.org/soap/encoding/";
        }
        return "http://www.w3.org/2003/05/soap-encoding";
    }


}
