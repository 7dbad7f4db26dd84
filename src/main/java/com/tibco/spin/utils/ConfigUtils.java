/*
 * Static helpers that look up per-operation settings in an ISoapServiceConfig and render config
 * objects as text. Operations are looked up by name through getOperation, or by SOAP action by
 * scanning every operation. The style helpers chain these lookups to choose between an operation's
 * own SOAP style and the binding's style. The toString overloads call one another down the config
 * tree, from service to address and operations and from binding to SOAP binding, to build
 * newline-separated diagnostic text. No state is kept, and every method works only on its
 * arguments.
 */
package com.tibco.spin.utils;

import com.tibco.spin.config.IBindingConfig;
import com.tibco.spin.config.IBodyAttributes;
import com.tibco.spin.config.IHeaderAttributes;
import com.tibco.spin.config.IHeaderConfig;
import com.tibco.spin.config.IMessageBindingConfig;
import com.tibco.spin.config.IOperationBindingConfig;
import com.tibco.spin.config.IOperationConfig;
import com.tibco.spin.config.ISoapBindingConfig;
import com.tibco.spin.config.ISoapHttpBindingConfig;
import com.tibco.spin.config.ISoapJmsBindingConfig;
import com.tibco.spin.config.ISoapServiceConfig;
import com.tibco.spin.config.PartConfigList;
import com.tibco.spin.config.address.IServiceAddress;
import com.tibco.spin.config.address.JmsAddressType;
import com.tibco.spin.soap.processors.ISoapProcessorConfig;
import com.tibco.spin.wsdl.SoapBindingHelper;
import com.tibco.xml.ws.wsdl.WsMessageKind;
import com.tibco.xml.ws.wsdl.ext.soap11.WsSoapStyle;

import java.util.Iterator;

/**
 * <code>ConfigUtils</code> is a utility class for WsdlConfig.
 * It provides some useful util function.
 *
 *
 */

public class ConfigUtils  {

	/**
	 * Returns null when the service has no operation of that name. Callers that chain on the
	 * result, such as getSoapBindingConfig, then throw a NullPointerException.
	 */
	public static IOperationBindingConfig getOperationBindingConfig(ISoapServiceConfig serviceConfig,String operationName){
		IOperationBindingConfig bindingConfig = null;
		IOperationConfig desiredOpConfig = serviceConfig.getOperation(operationName);
		if(desiredOpConfig!=null){
			bindingConfig = desiredOpConfig.getOperationBindingConfig();
		}
		return bindingConfig;
	}

	public static boolean isOneway(IOperationConfig opConfig){
		// operation type 0 is one-way
		return (SoapBindingHelper.getOperationType(opConfig.getAbstractOperation()) == 0);
	}

	/**
	 * Scans operations in iterator order and returns the first whose SOAP action matches, or null
	 * if none does. The incoming value may be quoted: with action urn:getQuote, both urn:getQuote
	 * and "urn:getQuote" match. soapAction must be non-null, and every operation must have a
	 * binding config.
	 */
	public static IOperationBindingConfig getOperationBindingConfigFromSoapAction(ISoapServiceConfig serviceConfig,String soapAction){
		IOperationBindingConfig bindingConfig = null;
		Iterator opIter = serviceConfig.getOperations();
		while(opIter.hasNext()){
			IOperationConfig opConfig = (IOperationConfig)opIter.next();
			IOperationBindingConfig opBindingConfig = opConfig.getOperationBindingConfig();
			String action = opBindingConfig.getSoapAction();
			if(soapAction.equals("\""+action+"\"") || soapAction.equals(action)){
				bindingConfig = opBindingConfig;
				break;
			}
		}
		return bindingConfig;
	}

	/**
	 * Same lookup as getOperationBindingConfig, but it returns the operation itself. It returns
	 * null when the name is unknown.
	 */
	public static IOperationConfig getOperationImplementationConfig(ISoapServiceConfig serviceConfig,String operationName){
		IOperationConfig implConfig = serviceConfig.getOperation(operationName);
		return implConfig;
	}

	/**
	 * The operation must exist. An unknown name makes the chained getSoapBinding call throw a
	 * NullPointerException.
	 */
	public static ISoapBindingConfig getSoapBindingConfig(ISoapServiceConfig serviceConfig,String operationName){
		ISoapBindingConfig soapBindingConfig = getOperationBindingConfig(serviceConfig,operationName).getSoapBinding();
		return soapBindingConfig;
	}

	public static int getOperationStyle(ISoapServiceConfig serviceConfig,String operationName){
		// The binding is read before the operation style is known, but it is used only in the
		// fallback branch.
		IBindingConfig binding = serviceConfig.getBindingConfig();
		int wsdlOperationStyle = getSoapBindingConfig(serviceConfig,operationName).getStyle();
		int operationStyle;

		// 1 = document, 2 = rpc; otherwise fall back to the binding's style
		if(wsdlOperationStyle == ISoapBindingConfig.STYLE_DOCUMENT || wsdlOperationStyle == ISoapBindingConfig.STYLE_RPC){
			operationStyle = wsdlOperationStyle;
		}else{
			// Any other operation style value takes the style of the service's binding. For
			// example, an operation style of 0 yields the binding's style.
			operationStyle = binding.getSoapBinding().getStyle();
		}
		return operationStyle;
	}

	public static boolean isOneOfTheConditionsForNonDOM(ISoapServiceConfig serviceConfig,String operationName){
		return true;
	}

	/**
	 * Returns true only for document-style operations where the input, the output or any fault
	 * message has an unencoded body. Rpc style or any other style yields false. The three checks
	 * short-circuit, so an unencoded input skips the output and fault lookups.
	 */
	private static boolean isDocumentWithUnencodedMessages(ISoapServiceConfig serviceConfig,String operationName){
		boolean isDocWithUnencodedMsgs = false;
		int operationStyle = getOperationStyle(serviceConfig,operationName);
		if(operationStyle==ISoapBindingConfig.STYLE_RPC){
			return isDocWithUnencodedMsgs;
		}if(operationStyle==ISoapBindingConfig.STYLE_DOCUMENT){
			IOperationBindingConfig operationBindingConfig = getOperationBindingConfig(serviceConfig,operationName);
			isDocWithUnencodedMsgs =
				hasUnencodedMessages(operationBindingConfig,WsMessageKind.INPUT) ||
				hasUnencodedMessages(operationBindingConfig,WsMessageKind.OUTPUT) ||
				hasUnencodedMessages(operationBindingConfig,WsMessageKind.FAULT);

		}
		return isDocWithUnencodedMsgs;
	}

	/**
	 * Input and output check only the first message binding of that kind. Faults are scanned until
	 * one unencoded body is found. A null or empty array, or any other message kind, gives false.
	 */
	private static boolean hasUnencodedMessages(IOperationBindingConfig operationBindingConfig, WsMessageKind msgKind){
		boolean hasUnencodedMessages = false;
		IMessageBindingConfig[] msgBindingConfigs;
		if(msgKind == WsMessageKind.INPUT || msgKind == WsMessageKind.OUTPUT){
			msgBindingConfigs = operationBindingConfig.getMessages(msgKind) ;
			if(msgBindingConfigs!=null && msgBindingConfigs.length>0){
				hasUnencodedMessages = !(msgBindingConfigs[0].getBodyBinding().getBodyAttributes().isEncoded());
			}
		}else if(msgKind == WsMessageKind.FAULT){
			msgBindingConfigs = operationBindingConfig.getMessages(msgKind) ;
			if(msgBindingConfigs!=null && msgBindingConfigs.length>0){
				for(int i=0;i<msgBindingConfigs.length;i++){
					IMessageBindingConfig msgBindConfig = msgBindingConfigs[i];
					if(!(msgBindConfig.getBodyBinding().getBodyAttributes().isEncoded())){
						hasUnencodedMessages = true;
						break;
					}
				}
			}
		}
		return hasUnencodedMessages;
	}


	/**
	 * The rpc counterpart of isDocumentWithUnencodedMessages. Document style, or any style other
	 * than rpc, returns false without looking at the messages.
	 */
	private static boolean isRpcWithUnencodedMessages(ISoapServiceConfig serviceConfig,String operationName){
		boolean isRpcWithUnencodedMessages = false;
		int operationStyle = getOperationStyle(serviceConfig,operationName);

		if(operationStyle==ISoapBindingConfig.STYLE_DOCUMENT){
			return isRpcWithUnencodedMessages;
		}

		if(operationStyle==ISoapBindingConfig.STYLE_RPC){
			IOperationBindingConfig operationBindingConfig = getOperationBindingConfig(serviceConfig,operationName);
			isRpcWithUnencodedMessages =
				hasUnencodedMessages(operationBindingConfig,WsMessageKind.INPUT) ||
				hasUnencodedMessages(operationBindingConfig,WsMessageKind.OUTPUT) ||
				hasUnencodedMessages(operationBindingConfig,WsMessageKind.FAULT);
		}
		return isRpcWithUnencodedMessages;
	}

	public static String getActorName(ISoapProcessorConfig processorConfig,ISoapServiceConfig serviceConfig){
		return "";
	}

    /**
     * Any operationKind other than 0, including negative values, selects the output headers.
     */
    public static PartConfigList getHeaders(IOperationConfig operationConfig, int operationKind){
        // operation kind 0 is the request
        if (operationKind == 0){
            return operationConfig.getInputHeaders();
        }else {
            return operationConfig.getOutputHeaders();
        }
    }

    /**
     * Headers are looked up by fault name alone; operationKind does not affect the result.
     */
    public static PartConfigList getFaultHeaders(IOperationConfig operationConfig, int operationKind, String faultName){
        PartConfigList headerConfigList = null;

        headerConfigList = operationConfig.getFaultHeaders(faultName);
        return headerConfigList;
    }


    /**
     * Uses an exact, case-sensitive match on the version string. A null version gives false
     * because equals is called on the literal.
     */
    public static boolean isSoap11(ISoapServiceConfig serviceConfig){
         return "SOAP 1.1".equals(serviceConfig.getSOAPVersion());
    }

    //WSDL 1.1   define the targetNamespace to be the namespace of the WSDL file
    public static String getWsdlNamespace(ISoapServiceConfig serviceConfig) {
        // Returns the namespace part of the service's qualified name.
        return serviceConfig.getName().getNamespaceURI();
    }
    /**
     * Uses the same numbering as getOperationStyle: 1 gives DOCUMENT, 2 gives RPC, and every other
     * value, including 0, gives NONE.
     */
    public static WsSoapStyle getSoapStyle(int soapStyle){
        WsSoapStyle style;
        if(1 == soapStyle) {
            style = WsSoapStyle.DOCUMENT;
        }else if(2 == soapStyle) {
            style = WsSoapStyle.RPC;
        } else {
            style = WsSoapStyle.NONE;
        }
        return style;
    }


    /**
     * Maps a binding transport type to its transport URI. Any type other than the two cases leaves
     * path null.
     */
    public static String getTransportIdentification(int transportType){
        String path = null;
        // 101 = HTTP, 102 = JMS
        switch(transportType){
            case IBindingConfig.SOAP_HTTP_TRANSPORT:
             path = "http://schemas.xmlsoap.org/soap/http";
            break;
            case IBindingConfig.SOAP_JMS_TRANSPORT:
             path = "http://www.tibco.com/namespaces/ws/2004/soap/binding/JMS";
        }
        return path;
    }

	/**
	 * Lists the service name and address, then each operation's text followed by a newline, in
	 * iterator order.
	 */
	public static String toString(ISoapServiceConfig serviceConfig){
	    StringBuffer sb = new StringBuffer();
	    sb.append("\nService Name:"+serviceConfig.getName());
	    sb.append("\nAddress:"+toString(serviceConfig.getAddress()));

	    Iterator iterator = null;
		for(iterator = serviceConfig.getOperations();iterator.hasNext();){
		    IOperationConfig opConfig = (IOperationConfig)iterator.next();
		    sb.append(toString(opConfig));
		    sb.append("\n");
		}
		return sb.toString();
	}

    /**
     * Only the SOAP action of the operation binding is included, through the
     * IOperationBindingConfig overload.
     */
    public static String toString(IOperationConfig opConfig){
        StringBuffer sb = new StringBuffer();
        sb.append("\nOperation Name:"+opConfig.getOperationName());
        sb.append(toString(opConfig.getOperationBindingConfig()));
        return sb.toString();
    }

	public static String toString(IServiceAddress serviceAddress){
	    StringBuffer sb = new StringBuffer();
	    sb.append("Type:"+serviceAddress.getServiceType());
	    sb.append("\nLocation:"+serviceAddress.getLocation());
	    return sb.toString();
	}

	/**
	 * Lists the port type name, SOAP version and transport type, then the nested SOAP binding
	 * through the ISoapBindingConfig overload.
	 */
	public static String toString(IBindingConfig bindingConfig){
		StringBuffer sb = new StringBuffer();
		sb.append("\nPort Type:"+bindingConfig.getPortType().getName());
		sb.append("\nSoap Version:"+bindingConfig.getSoapVersion());
		sb.append("\nTransport:"+bindingConfig.getTransportType());
		sb.append("\n");
		sb.append("\nSoap Binding:"+toString(bindingConfig.getSoapBinding()));
		return sb.toString();
	}

	/**
	 * Name and style are always printed. HTTP bindings add the basic-auth flag and JMS bindings
	 * add their delivery settings. Any other binding subtype gets only name and style.
	 */
	public static String toString(ISoapBindingConfig soapBindingConfig){
		StringBuffer sb = new StringBuffer();
		sb.append("\nName:"+soapBindingConfig.getName());
		sb.append("\nStyle:"+soapBindingConfig.getStyle());
		if(soapBindingConfig instanceof ISoapHttpBindingConfig) {
		    sb.append("\nBasic Auth:"+((ISoapHttpBindingConfig)soapBindingConfig).isBasicAuthNeeded());
		} else if(soapBindingConfig instanceof ISoapJmsBindingConfig) {
		    sb.append("\nAck Mode:"+((ISoapJmsBindingConfig)soapBindingConfig).getJmsAckMode());
		    sb.append("\nDelivery Mode:"+((ISoapJmsBindingConfig)soapBindingConfig).getJmsDeliveryMode());
		    sb.append("\nMessage Type:"+((ISoapJmsBindingConfig)soapBindingConfig).getJmsMessageType());
		    sb.append("\nPersistence:"+((ISoapJmsBindingConfig)soapBindingConfig).getJmsPersistence());
		    sb.append("\nPriority:"+((ISoapJmsBindingConfig)soapBindingConfig).getJmsPriority());
		    sb.append("\nSelector:"+((ISoapJmsBindingConfig)soapBindingConfig).getJmsSelector());
		    sb.append("\nTTL:"+((ISoapJmsBindingConfig)soapBindingConfig).getJmsTimeToLive());
		    sb.append("\nType:"+((ISoapJmsBindingConfig)soapBindingConfig).getJmsTypeHeader());
		    sb.append("\nMax Sessions:"+((ISoapJmsBindingConfig)soapBindingConfig).getMaxSessions());
		    sb.append("\nSub Name:"+((ISoapJmsBindingConfig)soapBindingConfig).getSubName());
		    sb.append("\nDurable:"+((ISoapJmsBindingConfig)soapBindingConfig).isDurable());
		    sb.append("\nTransacted:"+((ISoapJmsBindingConfig)soapBindingConfig).isJmsTransacted());
		}
		return sb.toString();
	}

	/**
	 * Produces a single line of the form destinationType=value/selector=selector, with no leading
	 * newline, unlike the other overloads.
	 */
	public static String toString(JmsAddressType addrType){
	    StringBuffer sb = new StringBuffer();
	    sb.append(addrType.getDestinationType()+"="+addrType.getValue()+"/selector="+addrType.getSelector());
	    return sb.toString();
	}

	public static String toString(IOperationBindingConfig operationBindingConfig){
		StringBuffer sb = new StringBuffer();
		sb.append("\nSoapAction:"+operationBindingConfig.getSoapAction());
		return sb.toString();
	}

	/**
	 * Adds one line per header binding through the IHeaderAttributes overload, then the attachment
	 * details. The body binding and the attachment binding config must be non-null.
	 */
	public static String toString(IMessageBindingConfig messageBindingConfig){
		StringBuffer sb = new StringBuffer();
		sb.append("\nIsInput:"+messageBindingConfig.isInputMessage());
		sb.append("\nIsOutput:"+messageBindingConfig.isOutputMessage());
		sb.append("\nIsFault:"+messageBindingConfig.isFaultMessage());
		sb.append("\nBody Binding Parts:"+messageBindingConfig.getBodyBinding().getParts());
		sb.append("\nBody Binding Arttrs:"+toString(messageBindingConfig.getBodyBinding().getBodyAttributes()));
		for(Iterator iterator = messageBindingConfig.getHeaderBindingConfig();iterator.hasNext();) {
		    IHeaderConfig headerConfig = (IHeaderConfig)iterator.next();
		    sb.append("\nHeader Binding Message:"+toString(headerConfig.getHeaderAttributes()));
		}
		sb.append("\nAttachment Present:"+messageBindingConfig.getAttachmentBindingConfig().areAttachmentsPresent());
		sb.append("\nAttachment Binding Attrs:"+messageBindingConfig.getAttachmentBindingConfig().getAttachmentDetailForParts());
		return sb.toString();
	}

	/**
	 * Each field starts on a new line, so the text nests under the label the caller prints before
	 * it.
	 */
	public static String toString(IBodyAttributes bodyAttributes){
		StringBuffer sb = new StringBuffer();
		sb.append("\nEncoded:"+bodyAttributes.isEncoded());
		sb.append("\nEncoding Style:"+bodyAttributes.getEncodingStyle());
		sb.append("\nNamespace:"+bodyAttributes.getNamespace());
		return sb.toString();

	}


	/**
	 * Prints the part and message first, then the same encoding fields that the IBodyAttributes
	 * overload prints.
	 */
	public static String toString(IHeaderAttributes headerAttributes){
		StringBuffer sb = new StringBuffer();
		sb.append("\nPart:"+headerAttributes.getPart());
		sb.append("\nMessage:"+headerAttributes.getMessage());
		sb.append("\nEncoded:"+headerAttributes.isEncoded());
		sb.append("\nEncoding Style:"+headerAttributes.getEncodingStyle());
		sb.append("\nNamespace:"+headerAttributes.getNamespace());
		return sb.toString();
	}
}
