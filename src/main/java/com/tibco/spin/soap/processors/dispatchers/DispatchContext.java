/*
 * A context scope with the fixed id 1010 that keeps dispatch state as variables. Keys are built
 * from the class name plus a section prefix for session data, transport headers, properties, the
 * message body and attachments. Two factories fill it: one from an incoming SOAP message's
 * transport context, the other from a service configuration and an operation name. Dispatch
 * workers then read back the SOAP envelope, addressing headers, address, and service and operation
 * configuration through typed getters that go through the inherited BaseContext accessors.
 */
package com.tibco.spin.soap.processors.dispatchers;

import com.tibco.spin.config.IOperationBindingConfig;
import com.tibco.spin.config.ISoapServiceConfig;
import com.tibco.spin.config.address.IServiceAddress;
import com.tibco.spin.config.address.JmsPortAddress;
import com.tibco.spin.config.address.impl.SoapHttpServiceAddress;
import com.tibco.spin.config.address.impl.SoapJmsServiceAddress;
import com.tibco.spin.soap.domModels.DOMUtils;
import com.tibco.spin.soap.processors.SoapProcessingException;
import com.tibco.spin.soap.processors.context.BaseContext;
import com.tibco.spin.soap.processors.context.InvalidContext;
import com.tibco.spin.utils.SoapMessageUtils;
import com.tibco.xml.soap.api.SoapMessage;
import com.tibco.xml.soap.api.transport.TransportContext;
import com.tibco.xml.soap.api.transport.TransportUri;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class DispatchContext extends BaseContext implements ITransportSessionType {
    /**
     * Every key starts with the fully qualified class name and a section name, so keys from
     * different sections cannot collide. For example, SOAP_ACTION is this class name followed by
     * ".header.soapAction".
     */
    private static final String CLASS_PREFIX =
            DispatchContext.class.getName();
    private static final String SESSION_PREFIX =
            CLASS_PREFIX + ".session.";
    private static final String HEADER_PREFIX =
            CLASS_PREFIX + ".header.";
    private static final String PROPERTY_PREFIX =
            CLASS_PREFIX + ".property.";
    private static final String WSA_PREFIX =
            CLASS_PREFIX + ".ws-addressing.";
    private static final String BODY_PREFIX =
            CLASS_PREFIX + ".body.";
    private static final String ATTACHMENT_PREFIX =
            CLASS_PREFIX + ".attachments.";

    public static final String TRANSPORT_TYPE =
            SESSION_PREFIX + "transportType";
    public static final String TRANSPORT_SESSION_TYPE =
            SESSION_PREFIX + "transportSessionType";
    public static final String TRANSPORT_MESSAGE_TYPE =
            SESSION_PREFIX + "transportMessageType";
    public static final String SERVICE_ADDRESS =
            SESSION_PREFIX + "serviceAddress";
    public static final String RECEIVE_CHANNEL =
            SESSION_PREFIX + "receiveChannel";
    public static final String SEND_CHANNEL =
            SESSION_PREFIX + "sendChannel";
    public static final String SERVICE_CONFIG_GUESS_LIST =
            SESSION_PREFIX + "serviceConfigGuessList";
    public static final String SERVICE_CONFIG =
            SESSION_PREFIX + "serviceConfig";
    public static final String OPERATION_CONFIG =
            SESSION_PREFIX + "operationConfig";
    public static final String SOAP_ACTION =
            HEADER_PREFIX + "soapAction";
    public static final String CONTENT_TYPE =
            HEADER_PREFIX + "contentType";
    public static final String CONTENT_LENGTH =
            HEADER_PREFIX + "contentLength";
    public static final String WSA_TO =
            WSA_PREFIX + "To";
    public static final String WSA_FROM =
            WSA_PREFIX + "From";
    public static final String WSA_REPLY_TO =
            WSA_PREFIX + "ReplyTo";
    public static final String WSA_FAULT_TO =
            WSA_PREFIX + "FaultTo";
    public static final String WSA_RELATE_TO =
            WSA_PREFIX + "RelateTo";
    public static final String WSA_MESSAGE_ID =
            WSA_PREFIX + "MessageID";
    public static final String WSA_ACTION =
            WSA_PREFIX + "Action";
    public static final String WSA_REFERENCE_PARAMETERS =
            WSA_PREFIX + "ReferenceParameters";
    public static final String WSA_METADATA =
            WSA_PREFIX + "Metadata";
    public static final String BODY =
            BODY_PREFIX+"body";
    public static final String ATTACHMENTS =
            ATTACHMENT_PREFIX + "attachments";
    /**
     * These are keys into the transport context's field map, not context variable names.
     */
    public static final String TRANSPORT_CONTEXT_KEY_FOR_JMS_PORT =
            "jms:JmsPortAddress";
    public static final String TRANSPORT_CONTEXT_KEY_FOR_HTTP_HOST =
            "http:ReceivedOnHost";


    static Log log = LogFactory.getLog(DispatchContext.class);

    /**
     * The constructor is private, so instances come only from the newInstance factories. 1010 is
     * the same value as ContextScope.DISPATCH_CONTEXT_SCOPE.
     */
    private DispatchContext() {
        super(1010, null);
    }

    /**
     * Creates an instance of the dispatch context from the transport context
     * of the given SOAP message.
     */
    public static DispatchContext newInstance(SoapMessage soapMsg) {
        DispatchContext ctx = new DispatchContext();
        try {
            // The SoapMessage itself is stored as the body. getSoapMessage converts it to an
            // envelope element only when it is read.
            ctx.perf_setDefaultSoapMessage(soapMsg);
            ctx.setAttachments(soapMsg.getAttachments());
            TransportContext transportContext = soapMsg.getTransportContext();
            TransportUri tUri = transportContext.getTransportUri();
            String scheme = tUri.getScheme();
            // These are prefix tests, and "https" also starts with "http", so both flags are true
            // for HTTPS and the first branch handles both. For a scheme that matches none of them,
            // only the body and attachments are set.
            boolean isHTTPS = scheme.startsWith("https");
            boolean isHTTP = scheme.startsWith("http");
            boolean isJMS = scheme.startsWith("jms");
            String host = null;

            if (isHTTP || isHTTPS) {
                // A receiving host from the field map takes precedence. An absent or empty value
                // falls back to the host in the transport URI.
                host = (String) transportContext.getFieldMap().get(TRANSPORT_CONTEXT_KEY_FOR_HTTP_HOST);
                if ( host == null || host.length() == 0 ) {
                    host = tUri.getHost();
                }
                ctx.setHeaders(transportContext.getFieldMap());
                // The port becomes a string by concatenation, so 8080 becomes "8080". The isHTTPS
                // flag and the URI's file part are passed through as given.
                ctx.setAddress(new SoapHttpServiceAddress("defaultPort",
                                                          host,
                                                          tUri.getPort() +
                                                          "", isHTTPS,
                                                          false,
                                                          false,
                                                          false,
                                                          null,
                                                          null,
                                                          null,
                                                          tUri.getFile()));
                // SOAP_ACTION already contains HEADER_PREFIX and setHeader prepends it again. The
                // action is therefore stored under a key that carries the header prefix twice, and
                // the JMS branch below does the same.
                ctx.setHeader(DispatchContext.SOAP_ACTION,
                              transportContext.getSoapAction());
            } else if (isJMS) {
                // The cast expects the transport to have stored a JmsPortAddress under this key.
                // Any other object type raises ClassCastException, which the catch below does not
                // handle. A missing entry passes null into the address.
                JmsPortAddress mJmsPortAddress =
                        (JmsPortAddress) transportContext.getFieldMap().get(TRANSPORT_CONTEXT_KEY_FOR_JMS_PORT);
                ctx.setHeaders(transportContext.getFieldMap());
                ctx.setAddress(new SoapJmsServiceAddress("defaultPort", null,
                                                         mJmsPortAddress, true));
                ctx.setHeader(DispatchContext.SOAP_ACTION,
                              transportContext.getSoapAction());
            }

        } catch (InvalidContext ic) {
            // After an InvalidContext is logged, the partly filled context is still returned.
            log.error("internal_error", ic);
        }
        return ctx;
    }

    /**
     * Creates an instance of the dispatch context from a service
     * configuration and an operation name.
     */
    public static DispatchContext newInstance(ISoapServiceConfig serviceCfg,
                                              String opName) throws SoapProcessingException {
        DispatchContext ctx = new DispatchContext();
        try {
            // A missing binding or operation binding raises SoapProcessingException with code "1".
            // Only InvalidContext is caught, so these exceptions reach the caller.
            if (serviceCfg.getBindingConfig() != null) {
                IOperationBindingConfig opBindingCfg =
                        serviceCfg.getOperation(opName).getOperationBindingConfig();
                if (opBindingCfg != null) {
                    ctx.setService(serviceCfg);
                    ctx.setOperation(opBindingCfg);
                    ctx.setAddress(serviceCfg.getAddress());
                } else {
                    throw new SoapProcessingException("invalid_service_config__operation_not_found " +
                                                      opName, "1");
                }
            } else {
                throw new SoapProcessingException("invalid_service_config__no_operation_found ",
                                                  "1");
            }
        } catch (InvalidContext ic) {
            log.error("internal_error", ic);
        }
        return ctx;
    }

    /**
     * Keys are prefixed with HEADER_PREFIX, so getStringHeader("Host") reads the variable written
     * by setHeader("Host", ...).
     */
    public String getStringHeader(String key) throws InvalidContext {
        return getStringValue(DispatchContext.HEADER_PREFIX + key);
    }

    public void setHeader(String key, Object value) throws InvalidContext {
        setObjectValue(DispatchContext.HEADER_PREFIX + key, value);
    }

    public void setStringHeader(String key, String value) throws InvalidContext {
        // Uses the same key as setHeader, but passes the type code 1 explicitly instead of letting
        // the value decide it.
        setObjectValue((DispatchContext.HEADER_PREFIX + key), value, 1);
    }

    public void setHeaders(Map headers) throws InvalidContext {
        // The keys are copied to an array before the loop. Every key must be a String, or toArray
        // throws ArrayStoreException. Each value is passed to setHeader as it is, including null.
        String[] keys = (String[]) headers.keySet().toArray(new String[0]);
        for (String key : keys) {
            setHeader(key, headers.get(key));
        }
    }

    public void setProperty(String key, String value) throws InvalidContext {
        setValue(DispatchContext.PROPERTY_PREFIX + key, value);
    }

    public String getStringProperty(String key) throws InvalidContext {
        return getStringValue(PROPERTY_PREFIX + key);
    }

    /**
     * Reads directly from the stored message's SOAP header, not from the WSA_ variables. The
     * namespace is fixed to the 2005/02 addressing one, so headers in other addressing namespaces
     * are not found.
     */
    public Node getAddressingProperty(String key) throws InvalidContext {
        return findAddressingHeader(key);
    }

    private Node findAddressingHeader(String headerName) throws InvalidContext {
        Element soapHeader =
                SoapMessageUtils.getSoapHeader(getSoapMessage());
        // A message without a SOAP header yields null rather than an exception.
        if (soapHeader == null) {
            return null;
        }
        return DOMUtils.getFirstChildElement(soapHeader,
                                             "http://www.w3.org/2005/02/addressing",
                                             headerName);
    }

    public Iterator getAttachments() throws InvalidContext {
        return getIteratorValue(ATTACHMENTS);
    }

    public void setAttachments(Iterator attachments) throws InvalidContext {
        setValue(ATTACHMENTS,attachments);
    }

    public Element getSoapMessage() throws InvalidContext {
        // Handles both forms of the body. A SoapMessage stored by perf_setDefaultSoapMessage is
        // converted to its envelope element, while an Element stored by setSoapMessage is returned
        // through getDOMValue. The result of getVariable is dereferenced directly, so the body
        // must be stored first.
        Object body = getVariable(BODY).getValue();
        if (body instanceof SoapMessage) {
            return SoapMessageUtils.getSoapEnvelopeElement((SoapMessage) body);
        }
        return (Element) getDOMValue(BODY);
    }

    public void setSoapMessage(Element soapMsg) throws InvalidContext {
        setValue(BODY, soapMsg);
    }

    public void perf_setDefaultSoapMessage(SoapMessage soapMsg) throws
            InvalidContext {
        setValue(BODY, soapMsg);
    }

    public boolean isTextMessage() throws InvalidContext {
        // The stored value is the receiver of equals, so this check and the two below need a
        // message type to have been set.
        return getStringValue(TRANSPORT_MESSAGE_TYPE).equals("text");
    }

    public boolean isByteMessage() throws InvalidContext {
        return getStringValue(TRANSPORT_MESSAGE_TYPE).equals("byte");
    }

    public boolean isUnspecifiedMessage() throws InvalidContext {
        return getStringValue(TRANSPORT_MESSAGE_TYPE).equals("unspecified");
    }

    public void setTextMessageType() throws InvalidContext {
        setValue(TRANSPORT_MESSAGE_TYPE,"text");
    }

    public void setBytetMessageType() throws InvalidContext {
        setValue(TRANSPORT_MESSAGE_TYPE,"byte");
    }

    public void setUnspecifiedMessageType() throws InvalidContext {
        setValue(TRANSPORT_MESSAGE_TYPE,"unspecified");
    }

    public String getTransportType() throws InvalidContext {
        // A null transport type is reported as "local".
        String transport = getStringValue(TRANSPORT_TYPE);
        if ( transport == null ) {
            transport = "local";
        }
        return transport;
    }

    public void setTransportType(String transportType) throws InvalidContext {
        setValue(TRANSPORT_TYPE,transportType);
    }

    public int getTransportSessionType() throws InvalidContext {
        return getIntValue(TRANSPORT_SESSION_TYPE);
    }

    public IServiceAddress getAddress() throws InvalidContext {
        // The address is stored with setValue and read back through getPropertyBagValue, then
        // cast. The stored object must implement IServiceAddress for the cast to succeed. The
        // service and operation getters below follow the same pattern.
        return (IServiceAddress) getPropertyBagValue(SERVICE_ADDRESS);
    }

    public void setAddress(IServiceAddress address) throws InvalidContext {
        setValue(SERVICE_ADDRESS, address);
    }

    public void setTransportSessionType(int sessionType) throws InvalidContext {
        setValue(TRANSPORT_SESSION_TYPE,sessionType);
    }

    public ISoapServiceConfig getService() throws InvalidContext {
        return (ISoapServiceConfig) getPropertyBagValue(SERVICE_CONFIG);
    }

    public void setService(ISoapServiceConfig serviceCfg) throws InvalidContext {
        setValue(SERVICE_CONFIG, serviceCfg);
    }

    public List getServiceGuessList() throws InvalidContext {
        return getListValue(SERVICE_CONFIG_GUESS_LIST);
    }

    public void setServiceGuessList(List list) throws InvalidContext {
        setValue(SERVICE_CONFIG_GUESS_LIST, list);
    }

    public IOperationBindingConfig getOperation() throws InvalidContext {
        return (IOperationBindingConfig) getPropertyBagValue(OPERATION_CONFIG);
    }

    public void setOperation(IOperationBindingConfig operationCfg) throws InvalidContext {
        setValue(OPERATION_CONFIG, operationCfg);
    }

}
