package com.tibco.spin.soap.processors.inbound;

import com.tibco.spin.config.PartConfig;
import com.tibco.spin.config.PartConfigList;
import com.tibco.spin.schema.XiDataHelper;
import com.tibco.spin.soap.processors.SoapProcessingException;
import com.tibco.spin.soap.processors.context.InvalidContext;
import com.tibco.spin.soap.processors.context.MessageContext;
import com.tibco.spin.soap.processors.inbound.block.BlockDeserializer;
import com.tibco.spin.soap.processors.inbound.segregator.AbstractMessageSink;
import com.tibco.spin.utils.ContextUtils;
import com.tibco.spin.utils.DebugUtils;
import com.tibco.spin.utils.TypeUtils;
import com.tibco.spin.wsdl.BindingOperation;
import com.tibco.spin.wsdl.WsdlHelper;
import com.tibco.xml.data.context.helpers.XmlContextOnXmlCursor;
import com.tibco.xml.data.cursor.XmlCursor;
import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.datamodel.XiFactory;
import com.tibco.xml.datamodel.XiFactoryFactory;
import com.tibco.xml.datamodel.XiNode;
import com.tibco.xml.schema.SmElement;
import com.tibco.xml.schema.SmType;
import com.tibco.xml.soap.api.SoapFaultException;
import com.tibco.xml.soap.impl.fault.IncomingFaultException;
import com.tibco.xml.ws.wsdl.WsMessage;

/**
 * Process a fault. This class is responsible for creating a regular
 * result document based on the fault that has been received and then
 * process the detail block into an additional part when a fault part
 * is configured for the operation.
 */
public class SoapFaultDeserializer extends
                                BlockDeserializer
{

	public static final XiFactory s_xiFactory = XiFactoryFactory.newInstance();
    public static final ExpandedName DETAIL_LOCAL_NAME_V11 = ExpandedName.makeName("detail");

    @Override
	public ExpandedName getName ()
	{
		return FAULT_DESERIALIZER;
	}

    /**
     * Process a fault. The result document is handed to the business data
     * consumer; any error while building it is printed and ignored.
     *
     * @param context The message context.
     * @throws SoapProcessingException if the base fault processing fails.
     */
    @Override
    protected boolean processFault (MessageContext context)
        throws SoapProcessingException
    {
        // Each fault gets a fresh result document, rename map and filter list, so a reused
        // pipeline does not merge it into the previous one.
        init(m_config);
        // Parses the received SOAP message into a fault; getDetail() may return null when the
        // fault carries no detail, and every later step checks for that.
        SoapFaultException exception =
            new IncomingFaultException (context.getSoapMessage()).getParsedException();

        XmlCursor detailCursor = exception.getDetail();
        DebugUtils.report (detailCursor);
        try
        {
            // With context separation, buildMessageFault first tries a message-rooted document and
            // falls back to buildFaultResult when the fault element does not match a WSDL message.
            if (context.getImplementationContext().isContextSeparationNeeded())
            {
                //First generate the result document for the user
                buildMessageFault (context, detailCursor, exception);
                XiNode result = getResultDocument();
                //Hand the result document to the business data consumer
                context.getImplementationContext()
                       .getBusinessDataConsumer().setData (result);
            }
            else
            {
                buildFaultResult (context, detailCursor, exception);
                context.getImplementationContext()
                       .getBusinessDataConsumer()
                       .setData (getResultDocument());
            }
        }
        catch (Throwable th)
        {
             th.printStackTrace();
        }
        DebugUtils.report(getResultDocument());
        // Base fault processing runs even when building the result failed, so the consumer may
        // have received no data.
        return super.processFault (context);
    }

    //Builds the regular fault result document and adds the detail block if a fault part is configured
    private void buildFaultResult (MessageContext context,
                                   XmlCursor detailCursor,
                                   SoapFaultException exception)
        throws SoapProcessingException, InvalidContext
    {
        SmElement faultElement = null;

        // ContextUtils.moveToFirstElement moves the detail cursor onto its first child so the part
        // config can be matched by that element; with no fault parts or no detail, no part config
        // is chosen.
        PartConfigList list = context.getOperationContext()
                                     .getOperationImplementationConfig()
                                     .getFaultBodyParts();
        //First move the cursor to the first element
        PartConfig faultPartConfig = (list.size() > 0) &&
                                     (detailCursor != null) ?
                                     list.find (ContextUtils.moveToFirstElement (detailCursor)) :
                                     null;
        // Moves the cursor back up to the detail element, so getFaultElement and processFaultBlock
        // start from the same position as when no part lookup was done.
        if(detailCursor!=null){
        	detailCursor.moveToParent();
        }

        boolean bw7facplusfaults = false;
        // Type matching against the error classes is used only when this policy property is
        // exactly "true" (case-sensitive), the part is type-based and the message is SOAP 1.1.
        // Otherwise the fault element comes from ContextUtils.
        String bw7facplusfaultprop = com.tibco.spin.utils.Policy.getProperty("bw.plugin.soapfault.detail.allowmultiplechildren");
        if(null != bw7facplusfaultprop && bw7facplusfaultprop.equals("true") ) {
			bw7facplusfaults = true;
		}
        if(bw7facplusfaults && faultPartConfig != null && faultPartConfig.isTypeBased() && ContextUtils.isSoap11(context)) {
            // May return null when no error class has a detail of the part's type.
            faultElement = findErrorClass(context, faultPartConfig, detailCursor);                		
		}else {
			faultElement = ContextUtils.getFaultElement (context, detailCursor);
		}

        XiNode result = buildDocumentStyleResultForFault(context, faultElement, false);
        
        // A JVM system property, unlike the policy property above. If it is unset it counts as
        // "false", and any value other than "false" (ignoring case) switches SOAP 1.2 messages to
        // the structured Code/Reason/Node/Role form.
        String soap12fault = System.getProperty("bw.plugin.soap.soap12fault.structure")!=null?System.getProperty("bw.plugin.soap.soap12fault.structure"):"false";
        
        // The flat form keeps only the local name of the fault code, so a code in any namespace
        // with local name "Server" is stored as "Server".
        if( ContextUtils.isSoap11(context) || soap12fault.equalsIgnoreCase("false") ) {
        
		    XiDataHelper.setString (result,
		                            "faultcode",
		                            exception.getCode().getValue().getLocalName());
		    XiDataHelper.setString (result,
		                            "faultstring",
		                            exception.getFaultString());
		    if (exception.getFaultActor() != null)
		    {
		        XiDataHelper.setString (result,
		                                "faultactor",
		                                exception.getFaultActor());
		    }
        }else {
        	// Children are appended in the order Code, Reason, Node, Role, with Detail added last
        	// further down, which follows the SOAP 1.2 Fault element order.
        	XiNode codeElement = XiDataHelper.create(com.tibco.xml.soap.api.SoapFault.CODE_NAME_V12);
        	XiNode valueElement =  XiDataHelper.create(com.tibco.xml.soap.api.SoapFault.CODE_VALUE_NAME_V12);
        	codeElement.appendChild(valueElement);
        	result.appendChild(codeElement);
        	valueElement.setStringValue(exception.getCode().getValue().getLocalName());
        	// The Subcode/Value pair is appended whenever a subcode exists. If the subcode has no
        	// value, its Value element stays empty.
        	if(null != exception.getCode().getSubcode()) {
        		XiNode subcodeElement = XiDataHelper.create(com.tibco.xml.soap.api.SoapFault.SUBCODE_NAME_V12);
        		XiNode subcodeValueElement =  XiDataHelper.create(com.tibco.xml.soap.api.SoapFault.CODE_VALUE_NAME_V12);
        		subcodeElement.appendChild(subcodeValueElement);
        		codeElement.appendChild(subcodeElement);
        		if(null != exception.getCode().getSubcode().getValue())
        			subcodeValueElement.setStringValue(exception.getCode().getSubcode().getValue().getLocalName());
        	}
        	
        	XiNode reasonElement = XiDataHelper.create(com.tibco.xml.soap.api.SoapFault.REASON_NAME_V12);
        	// The whole reason string goes into a single Text element in the SOAP 1.2 envelope
        	// namespace.
        	XiNode textElement =  XiDataHelper.create(ExpandedName.makeName("http://www.w3.org/2003/05/soap-envelope", "Text"));        	
        	textElement.setStringValue(exception.getReason());
        	reasonElement.appendChild(textElement);
        	result.appendChild(reasonElement);
        	
        	if (exception.getNode() != null) {
        		XiNode nodeElement = XiDataHelper.create(com.tibco.xml.soap.api.SoapFault.NODE_NAME_V12);
        		nodeElement.setStringValue(exception.getNode());        		
        		result.appendChild(nodeElement);
        	}
        	
        	if (exception.getRole() != null) {
        		XiNode roleElement = XiDataHelper.create(com.tibco.xml.soap.api.SoapFault.ROLE_NAME_V12);
        		roleElement.setStringValue(exception.getRole());        		
        		result.appendChild(roleElement);
        	}
        	
        }
        // The detail is rebuilt only when a fault part is configured. Otherwise whatever
        // buildDocumentStyleResultForFault produced is kept.
        if (faultPartConfig != null)
        {
            //There is a fault part in config
            XiNode faultDetailNode = null;
            XiNode detailBlock = null;
            ExpandedName detailElement = null;
			if (!ContextUtils.isSoap11(context) && !soap12fault.equalsIgnoreCase("false")) {
				detailElement = com.tibco.xml.soap.api.SoapFault.DETAIL_NAME_V12;
			    detailBlock = XiDataHelper.getComplex (result, detailElement);
			}else {
				detailElement = DETAIL_LOCAL_NAME_V11;
			    detailBlock = XiDataHelper.getComplex (result, "detail");
			}

            // Drops any detail already in the result so that exactly one detail element exists and
            // it comes after the other fault fields.
            if (detailBlock != null)
            {
                result.removeChild (detailBlock);
            }
            faultDetailNode = XiDataHelper.create (detailElement);
            result.appendChild (faultDetailNode);

            //Add the detail block as a new child, named after the part config
            ExpandedName name = faultPartConfig.isTypeBased() ?
                                 ExpandedName.makeName (faultPartConfig.getName()) :
                                 faultPartConfig.getComponentName();
            // Type-based parts are named by the unqualified part name and element-based parts by
            // their component name. With no name, the detail element is left empty.
            if (name != null)
            {
                processFaultBlock (name, detailCursor, context, faultDetailNode);
            }

        }
        if(context.getImplementationContext().isContextSeparationNeeded()) {
            // Stores a copy of the whole document (the result's parent), so later changes to the
            // result do not affect the context data.
            ContextUtils.setContextData (context, result.getParentNode().copy());
        }
    }

	/**
	 * Returns the first error class whose fault detail has exactly the part's schema type. It is
	 * reached only for type-based parts, so the cast to SmType holds.
	 */
	private SmElement findErrorClass(MessageContext context, PartConfig faultPartConfig, XmlCursor detailCursor) {
		if(faultPartConfig==null || detailCursor==null){
			return context.getOperationContext()
            .getOperationImplementationConfig().getErrorClasses()[0];
		}
		SmType ftype = (SmType)faultPartConfig.getComponent();
		SmElement[] errorClasses =  context.getOperationContext()
		                              .getOperationImplementationConfig().getErrorClasses();
		for(int i=0;i<errorClasses.length;i++){
			SmElement sfelement = null;
			sfelement = WsdlHelper.getFaultDetails(errorClasses[i]);
			
			// Reference comparison: the two types must be the same SmType object, not just have
			// the same name.
			if(sfelement!=null && sfelement.getType() == ftype){
				return errorClasses[i];
			}
		}
		return null;
	}

    private void processFaultBlock (ExpandedName faultPartName,
                                    XmlCursor detailCursor,
                                    MessageContext context,
                                    XiNode faultDetailNode) throws SoapProcessingException
    {
        XmlContextOnXmlCursor ctx = new XmlContextOnXmlCursor (detailCursor);
        MessageContext messageContext = null;
        try
        {
            // Message 0 decides literal versus encoded use. If it cannot be obtained, the encoded
            // branch is taken.
            messageContext = context.getOperationContext().getMessage (0);
        }
        catch (Exception ex)
        {
        	//no message context available
        }
        //Literal use: filter out encoding attributes, otherwise enable SOAP encoding
        if ( (messageContext != null) &&
            (ContextUtils.isLiteralUse (messageContext))
           )
        {
            addFilterAttr (ATT_ENCODING_STYLE);
            addFilterAttr (ATT_ENCODING_STYLE12);
            addFilterAttr (ATT_SOAPARRAY_ROOT);
            addFilterAttr (ExpandedName.makeName ("http://www.w3.org/2003/05/soap-encoding", "root"));
            addFilterAttr (ExpandedName.makeName ("http://www.w3.org/1999/XMLSchema-instance", "type"));
            addFilterAttr (ATT_WSU_ID);
        }
        else
        {
            super.enableSoapEncoding (true);
        }
        XiNode detailNode =
            processSingleBlock (context,
                                detailCursor,
                                ctx,
                                faultPartName);

        if (detailNode != null)
        {
            // The body part is named with the local name of the element the cursor is on after
            // processSingleBlock.
            addBodyPart (faultDetailNode, detailCursor.getName().getLocalName(), detailNode);
        }
    }

    private void buildMessageFault (MessageContext context,
                                    XmlCursor detailCursor,
                                    SoapFaultException exception)
        throws SoapProcessingException, InvalidContext
    {
        SmElement faultElement = ContextUtils.getFaultElement (context,
                                                               detailCursor);
        //check if this is message or type based case
        ExpandedName ename = faultElement != null ? faultElement.getExpandedName() : null;
        WsMessage faultPayload = AbstractMessageSink.getMessage (context,
                                                                 ename);
        // The message-rooted form is used only when the fault element's local name equals the
        // message's local name. Any mismatch falls back to buildFaultResult.
        if (faultPayload != null &&
            faultElement != null &&
            faultElement.getName().equals (faultPayload.getLocalName()))
        {
            //Fault element matches the message: build a message-rooted document
            XiNode doc = s_xiFactory.createDocument();
            // The root element takes the message's qualified name, and part elements are created
            // unqualified beneath it.
            XiNode messageRootElement =  s_xiFactory.createElement(faultPayload.getName());
            doc.appendChild(messageRootElement);
            setResultDocument (doc);
            PartConfig faultPartConfig =
                ContextUtils.getFaultPartConfig (context, detailCursor);
            if (faultPartConfig != null)
            {
                if (!faultPartConfig.isTypeBased())
                {
                    //Element-based part: wrap the detail in an element named after the part
                    String partName = faultPartConfig.getName();
                    XiNode headerElement = null;
                    if (partName != null)
                    {
                        headerElement =
                            s_xiFactory.createElement (ExpandedName.makeName (partName));
                        XiNode messageElement = messageRootElement;
                        messageElement.appendChild(headerElement);
                    }
                    else
                    {
                        //No part name: the detail goes directly under the message root
                        headerElement = messageRootElement;
                    }
                    ExpandedName elementName = faultPartConfig.getComponentName();
                    if (elementName != null)
                    {
                        processFaultBlock (elementName,
                                           detailCursor,
                                           context,
                                           headerElement);
                    }
                }
                else
                {
                    //Type-based part: process the detail under the message root
                    processFaultBlock (ExpandedName.makeName(faultPartConfig.getName()) ,
                                       detailCursor,
                                       context,
                                       messageRootElement);
                }
                // Context data is set only when a part config was found. Otherwise the result
                // document holds only the empty message root.
                ContextUtils.setContextData(context, getResultDocument().copy());
            }
        }
        else
        {
            //Either the message is not there or the fault element does not match it,
            //so resort to the normal mode
            buildFaultResult (context, detailCursor, exception);
        }
    }

    /**
     * Given the available set of faults, this method determines which of the
     * fault block to consider for further processing, by matching the type of
     * the fault binding found at the detail cursor against the fault details
     * of the error classes.
     *
     * @param operation The operation to which the fault belongs
     * @param errorClasses The candidate fault elements
     * @param detailCursor Cursor pointing to the detail (element)
     * @return SmElement corresponding to the received fault, null if none of the
     *         available faults could be recognized.
     */

    public static SmElement selectFaultElement (BindingOperation operation,
    											SmElement[] errorClasses,
                                                XmlCursor detailCursor)
    {
        // Returns null when the operation has no fault parts, there is no detail, the detail has
        // no child element, or no part matches that child.
        PartConfigList list = PartConfigList.createFromFaults (operation);
        if ( (list.size() == 0) || (detailCursor == null))
        {
            return null;
        }
        // Side effect: the caller's cursor is left on the first child element of the detail.
        if (TypeUtils.moveToFirstElement (detailCursor) == null)
        {
            return null;
        }

        PartConfig faultBinding = getFaultBinding (list, detailCursor);
        if (faultBinding == null)
        {
            return null;
        }

        // Element-based parts are compared through their element's type, so both kinds of part are
        // matched against the error classes by the identity of the SmType.
        SmType defconnectorType = faultBinding.isTypeBased() ?
          (SmType)faultBinding.getComponent() :
          ( (SmElement) (faultBinding.getComponent()))
          .getType();
        for(int i=0;i<errorClasses.length;i++){
          SmElement sfelement = null;
		  sfelement = WsdlHelper.getFaultDetails(errorClasses[i]);
		  if(sfelement!=null && sfelement.getType() == defconnectorType){
    			return errorClasses[i];
    		}
        }

       return null;

    }

    public void setResult(XiNode node){
        super.setResultDocument(node);
    }

    /**
     * Finds the part config matching the element at the detail cursor.
     *
     * @param list PartConfigList.
     * @param detailCursor XmlCursor.
     * @return PartConfig.
     */
    public static PartConfig getFaultBinding(PartConfigList list,
                                             XmlCursor detailCursor){
        return list.find(detailCursor);
    }
}
