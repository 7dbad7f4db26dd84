/*
 * Answers questions about a parsed WSDL model: which operations a service or the whole document
 * offers, and which SOAP action, endpoint URL, headers, faults, style, body use and body namespace
 * apply to an operation. Lookups by service go through the service's ports. They keep only ports
 * that have a SOAP address with a location and whose binding passes supportsVersion. The service
 * name "<No service>" switches them to searching every port type instead. Found operations come
 * back as BindingOperation, which pairs the WSDL operation with the binding it was reached
 * through, or with null when it came from a port type. The static style, use and namespace queries
 * read that binding. The class keeps no fields, so calls need no set order.
 */
package com.tibco.spin.wsdl;

import com.tibco.spin.config.SoapPartConfig;
import com.tibco.spin.utils.Policy;
import com.tibco.spin.utils.SchemaUtils;
import com.tibco.spin.utils.WsConstants;
import com.tibco.util.Pair;
import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.schema.SmElement;
import com.tibco.xml.ws.wsdl.WsBinding;
import com.tibco.xml.ws.wsdl.WsMessage;
import com.tibco.xml.ws.wsdl.WsMessageKind;
import com.tibco.xml.ws.wsdl.WsMessagePart;
import com.tibco.xml.ws.wsdl.WsOperation;
import com.tibco.xml.ws.wsdl.WsOperationMessage;
import com.tibco.xml.ws.wsdl.WsOperationMessageReference;
import com.tibco.xml.ws.wsdl.WsOperationReference;
import com.tibco.xml.ws.wsdl.WsPort;
import com.tibco.xml.ws.wsdl.WsPortType;
import com.tibco.xml.ws.wsdl.WsService;
import com.tibco.xml.ws.wsdl.WsWsdl;
import com.tibco.xml.ws.wsdl.ext.soap11.WsSoapAddress;
import com.tibco.xml.ws.wsdl.ext.soap11.WsSoapBinding;
import com.tibco.xml.ws.wsdl.ext.soap11.WsSoapBody;
import com.tibco.xml.ws.wsdl.ext.soap11.WsSoapHeader;
import com.tibco.xml.ws.wsdl.ext.soap11.WsSoapOperation;
import com.tibco.xml.ws.wsdl.ext.soap11.WsSoapStyle;
import com.tibco.xml.ws.wsdl.ext.soap11.WsSoapUse;
import com.tibco.xml.ws.wsdl.ext.soap12.WsSoapBody_12;
import com.tibco.xml.ws.wsdl.ext.soap12.WsSoapHeader_12;
import com.tibco.xml.ws.wsdl.ext.soap12.WsSoapOperation_12;
import com.tibco.xml.ws.wsdl.ext.soap12.WsSoapUse_12;
import com.tibco.xml.ws.wsdl.helpers.MessageBundle;
import com.tibco.xml.ws.wsdl.helpers.OperationBundle;
import com.tibco.xml.xdata.UtilitySchema;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class WsdlHelper implements WsConstants {
    public static String normalizeEnd(String location) {
        String s1 = location;
        if (location.endsWith("/")) {
            s1 = s1.substring(0, s1.length() - 1);
        }
        return s1;
    }

    public static ExpandedName getExpandedName(WsWsdl wsdl, String name) {
        return SoapBindingHelper.getExpandedName(wsdl, name);
    }

    /**
     * Uses version 1, the only version that supportsVersion accepts.
     */
    public List getOperations(WsWsdl wsdl, String serviceName) {
        return getOperations(wsdl, serviceName, 1);
    }

    /**
     * The "<No service>" sentinel lists the operations of every port type, and those carry no
     * binding. Any other name lists the operations reachable through that service's eligible
     * ports. serviceName must not be null, because equals is called on it.
     */
    public List getOperations(WsWsdl wsdl, String serviceName, int version) {
        if (serviceName.equals("<No service>")) {
            return listAllOperations(wsdl);
        }
        return listWsdlServiceOperations(wsdl, serviceName, version);
    }

    /**
     * Each operation of every port type is wrapped with a null binding. A null wsdl gives an empty
     * list.
     */
    private List listAllOperations(WsWsdl wsdl) {
        ArrayList list = new ArrayList(); // List<BindingOperation>
        if (wsdl == null) {
            return list;
        }
        List operations = new ArrayList(); // List<BindingOperation>
        Iterator portTypes = wsdl.getPortTypes();
        while (portTypes.hasNext()) {
            operations.addAll(listPortTypeOperations((WsPortType) portTypes.next()));
        }
        return operations;
    }

    /**
     * A null wsdl, or a null service from the lookup, ends in an empty list rather than null.
     */
    private List listWsdlServiceOperations(WsWsdl wsdl, String serviceName, int version) {
        ArrayList list = new ArrayList(); // List<BindingOperation>
        if (wsdl == null) {
            return list;
        }
        return listServiceOperations(wsdl.getService(getExpandedName(wsdl, serviceName)), version);
    }

    /**
     * Uses version 1. The sentinel search may return an operation with no binding, while a named
     * service returns one whose binding is set.
     */
    public BindingOperation getOperation(WsWsdl wsdl, String serviceName, String operationName) {
        return findOperation(wsdl, serviceName, 1, operationName);
    }

    private BindingOperation findOperation(WsWsdl wsdl, String serviceName, int version, String operationName) {
        if (wsdl == null) {
            return null;
        }
        BindingOperation operation;
        if (serviceName.equals("<No service>")) {
            operation = findOperationInWsdl(wsdl, operationName);
        } else {
            operation = findServiceOperation(wsdl, serviceName, version, operationName);
        }
        return operation;
    }

    public BindingOperation getBindingOperation(String serviceName, String operationName, WsWsdl wsdl) {
        return findBindingOperation(serviceName, 1, operationName, wsdl);
    }

    /**
     * The serviceName argument is passed to getService(WsWsdl, String, int), which compares it
     * with each port's soap:address location, not with service names. If no service matches, or
     * the operation is not on its eligible ports, the search falls back to the first port type in
     * the document that defines the name, and that result has a null binding.
     */
    private BindingOperation findBindingOperation(String serviceName, int version, String operationName, WsWsdl wsdl) {
        if (wsdl == null) {
            return null;
        }
        BindingOperation operation = findOperationInService(getService(wsdl, serviceName, version), operationName, version);
        if (operation == null) {
            operation = findOperationInWsdl(wsdl, operationName);
        }
        return operation;
    }

    /**
     * Same fallback as findBindingOperation, but the service is chosen by its local name through
     * getService(String, int, WsWsdl).
     */
    private BindingOperation findBindingOperationByName(String serviceName, String operationName, int version, WsWsdl wsdl) {
        if (wsdl == null) {
            return null;
        }
        BindingOperation operation = findOperationInService(getService(serviceName, version, wsdl), operationName, version);
        if (operation == null) {
            operation = findOperationInWsdl(wsdl, operationName);
        }
        return operation;
    }

    /**
     * Does not check wsdl itself; findOperation has already returned null for a null wsdl.
     */
    private BindingOperation findServiceOperation(WsWsdl wsdl, String serviceName, int version, String operationName) {
        return findOperationInService(wsdl.getService(getExpandedName(wsdl, serviceName)), operationName, version);
    }

    /**
     * A lowercase "detail" child is tried first. The capitalised "Detail" is tried only when the
     * policy property equals "true", ignoring case. The result is what SchemaUtils yields for that
     * detail element when asked for a child with a null name, or null if neither detail child
     * exists.
     */
    public static SmElement getFaultDetails(SmElement element) {
        SmElement childElement = SchemaUtils.getChildElement(element, "detail");
        if (childElement == null) {
            String property = Policy.getProperty("bw.plugin.soap.soap12fault.structure");
            if (property != null && property.equalsIgnoreCase("true")) {
                childElement = SchemaUtils.getChildElement(element, "Detail");
            }
            if (childElement == null) {
                return null;
            }
        }
        return SchemaUtils.getChildElement(childElement, null);
    }

    public WsService getService(WsWsdl wsdl, String location) {
        return getService(wsdl, location, 1);
    }

    public WsService getService(WsWsdl wsdl, String location, int version) {
        Iterator services = wsdl.getServices();
        while (services.hasNext()) {
            WsService service = (WsService) services.next();
            Iterator ports = service.getPorts();
            while (ports.hasNext()) {
                WsPort port = (WsPort) ports.next();
                WsSoapAddress soapAddressFor;
                if (port != null) {
                    soapAddressFor = SoapBindingHelper.getSoapAddressFor(port);
                } else {
                    soapAddressFor = null;
                }
                // port.getBinding is only reached after soapAddressFor is non-null, which already
                // excludes a null port.
                if (soapAddressFor != null && soapAddressFor.getLocation() != null && supportsVersion(port.getBinding(), version) && normalizeEnd(soapAddressFor.getLocation()).equals(location)) {
                    return service;
                }
            }
        }
        return null;
    }

    /**
     * Matches on the service's local name only, ignoring its namespace. When a service with that
     * name has no eligible port, the loop moves on to later services, so a same-named service in
     * another namespace can still be returned.
     */
    public WsService getService(String serviceName, int version, WsWsdl wsdl) {
        Iterator services = wsdl.getServices();
        while (services.hasNext()) {
            WsService service = (WsService) services.next();
            if (!service.getName().getLocalName().equals(serviceName)) { continue; }
            Iterator ports = service.getPorts();
            while (ports.hasNext()) {
                WsPort port = (WsPort) ports.next();
                WsSoapAddress soapAddressFor;
                if (port != null) {
                    soapAddressFor = SoapBindingHelper.getSoapAddressFor(port);
                } else {
                    soapAddressFor = null;
                }
                if (soapAddressFor != null && soapAddressFor.getLocation() != null && supportsVersion(port.getBinding(), version)) {
                    return service;
                }
            }
        }
        return null;
    }

    public String getSoapAction(WsWsdl wsdl, String serviceName, String operationName) {
        return getSoapAction(wsdl, serviceName, operationName, 1);
    }

    /**
     * Returns null for a null wsdl or an unknown service, and an empty string for a null or "<No
     * service>" name. Otherwise it returns the soapAction of the first version-eligible port whose
     * binding has a soap:operation for the name. Unlike getEndpointURL, ports without a SOAP
     * address are not skipped here.
     */
    public String getSoapAction(WsWsdl wsdl, String serviceName, String operationName, int version) {
        if (wsdl == null) {
            return null;
        }
        if (serviceName != null && !serviceName.equals("<No service>")) {
            WsService service = wsdl.getService(getExpandedName(wsdl, serviceName));
            if (service == null) { return null; }
            Iterator ports = service.getPorts();
            while (ports.hasNext()) {
                WsPort port = (WsPort) ports.next();
                SoapBindingHelper.getSoapAddressFor(port);
                if (port == null) { continue; }
                WsBinding binding = port.getBinding();
                if (!supportsVersion(binding, version)) { continue; }
                // The operation reference is looked up on the port's binding, so a binding that
                // lacks the operation is passed over for the next port.
                WsOperationReference reference = findOperationReference(binding, operationName);
                WsSoapOperation operation;
                if (reference == null) {
                    operation = null;
                } else {
                    operation = SoapBindingHelper.getSoapOperationFor(reference);
                }
                if (operation != null) {
                    return operation.getSoapAction();
                }
            }
            return null;
        }
        return "";
    }

    /**
     * Tries the SoapBindingHelper lookup by name first. If that finds nothing, it scans the
     * binding's operation references for one whose referenced operation has the same local name. A
     * null binding or a null name gives null.
     */
    private WsOperationReference findOperationReference(WsBinding binding, String operationName) {
        if (binding != null && operationName != null) {
            WsOperationReference operationReference = SoapBindingHelper.getOperationReference(binding, operationName);
            if (operationReference != null) {
                return operationReference;
            }
            Iterator operations = binding.getOperations();
            while (operations.hasNext()) {
                WsOperationReference reference = (WsOperationReference) operations.next();
                if (operationName.equals(reference.getOperation().getLocalName())) {
                    return reference;
                }
            }
            return null;
        }
        return null;
    }

    public String getEndpointURL(WsWsdl wsdl, String serviceName, String operationName) {
        return getEndpointURL(wsdl, serviceName, operationName, 1);
    }

    public String getEndpointURL(WsWsdl wsdl, String serviceName, String operationName, int version) {
        if (wsdl == null) {
            return null;
        }
        if (serviceName != null && !serviceName.equals("<No service>")) {
            WsService service = wsdl.getService(getExpandedName(wsdl, serviceName));
            if (service == null) { return null; }
            Iterator ports = service.getPorts();
            while (ports.hasNext()) {
                WsPort port = (WsPort) ports.next();
                WsSoapAddress soapAddressFor = SoapBindingHelper.getSoapAddressFor(port);
                if (port == null || soapAddressFor == null || soapAddressFor.getLocation() == null) { continue; }
                WsBinding binding = port.getBinding();
                if (!supportsVersion(binding, version)) { continue; }
                BindingOperation operation = findPortTypeOperation(binding.getPortType(), operationName);
                if (operation != null && operation.getOperation() != null) {
                    return normalizeEnd(soapAddressFor.getLocation());
                }
            }
            return null;
        }
        return "";
    }

    /**
     * Operations from all eligible ports are concatenated. An operation therefore appears once for
     * each eligible port whose port type defines it, paired with that port's binding.
     */
    private List listServiceOperations(WsService service, int version) {
        ArrayList list = new ArrayList(); // List<BindingOperation>
        if (service == null) {
            return list;
        }
        List operations = new ArrayList(); // List<BindingOperation>
        Iterator ports = service.getPorts();
        while (ports.hasNext()) {
            WsPort port = (WsPort) ports.next();
            WsSoapAddress soapAddressFor = SoapBindingHelper.getSoapAddressFor(port);
            if (port == null || soapAddressFor == null || soapAddressFor.getLocation() == null) { continue; }
            WsBinding binding = port.getBinding();
            if (!supportsVersion(binding, version)) { continue; }
            operations.addAll(listBindingOperations(binding));
        }
        return operations;
    }

    /**
     * Lists the binding's port type operations, not its binding operations, so every one is paired
     * with this binding even if the binding itself does not mention it.
     */
    private List listBindingOperations(WsBinding binding) {
        List list = new ArrayList(); // List<BindingOperation>
        if (binding != null) {
            Iterator operations = binding.getPortType().getOperations();
            if (operations != null) {
                while (operations.hasNext()) {
                    WsOperation operation = (WsOperation) operations.next();
                    list.add(new BindingOperation(binding, operation));
                }
            }
        }
        return list;
    }

    /**
     * The null binding marks these results as coming from a port type, which makes the style and
     * use queries take their defaults.
     */
    private List listPortTypeOperations(WsPortType type) {
        List list = new ArrayList(); // List<BindingOperation>
        Iterator operations = type.getOperations();
        if (operations != null) {
            while (operations.hasNext()) {
                WsOperation operation = (WsOperation) operations.next();
                list.add(new BindingOperation(null, operation));
            }
        }
        return list;
    }

    /**
     * The first port type in iteration order wins when several define the same local name.
     */
    private BindingOperation findOperationInWsdl(WsWsdl wsdl, String operationName) {
        Iterator portTypes = wsdl.getPortTypes();
        while (portTypes.hasNext()) {
            BindingOperation operation = findPortTypeOperation((WsPortType) portTypes.next(), operationName);
            if (operation != null) {
                return operation;
            }
        }
        return null;
    }

    /**
     * findPortTypeOperation returns a fresh BindingOperation with a null binding, so setBinding
     * attaches the port's binding before returning. That binding is what the header, style and use
     * methods later read.
     */
    private BindingOperation findOperationInService(WsService service, String operationName, int version) {
        if (service == null) {
            return null;
        }
        Iterator ports = service.getPorts();
        while (ports.hasNext()) {
            WsPort port = (WsPort) ports.next();
            WsSoapAddress soapAddressFor = SoapBindingHelper.getSoapAddressFor(port);
            if (port == null || soapAddressFor == null || soapAddressFor.getLocation() == null) { continue; }
            WsBinding binding = port.getBinding();
            if (!supportsVersion(binding, version)) { continue; }
            BindingOperation operation = findPortTypeOperation(binding.getPortType(), operationName);
            if (operation != null) {
                operation.setBinding(binding);
                return operation;
            }
        }
        return null;
    }

    /**
     * The match is exact and case-sensitive on the local name, and the namespace is ignored. Each
     * call creates a new BindingOperation.
     */
    private BindingOperation findPortTypeOperation(WsPortType type, String operationName) {
        Iterator operations = type.getOperations();
        if (operations != null) {
            while (operations.hasNext()) {
                WsOperation operation = (WsOperation) operations.next();
                if (operation.getName().getLocalName().equals(operationName)) {
                    return new BindingOperation(null, operation);
                }
            }
        }
        return null;
    }

    public static WsSoapHeader[] getHeaders(BindingOperation operation, boolean input) {
        if (operation == null) {
            return null;
        }
        return getHeaders(operation.getBinding(), operation.getOperation(), input);
    }

    /**
     * Returns null if any step is missing: a binding or operation, the binding's WSDL, the
     * operation reference, or the input or output message. Otherwise it returns the SOAP 1.1
     * header elements of the bound input message (when input is true) or output message.
     */
    public static WsSoapHeader[] getHeaders(WsBinding binding, WsOperation operation, boolean input) {
        if (binding != null && operation != null) {
            if (binding.getWsdl() == null) {
                return null;
            }
            WsOperationReference operationReference = SoapBindingHelper.getOperationReference(binding, operation);
            if (operationReference == null) {
                return null;
            }
            OperationBundle bundle = new OperationBundle(operationReference);
            MessageBundle inputMessage;
            if (input) {
                inputMessage = bundle.getInputMessage();
            } else {
                inputMessage = bundle.getOutputMessage();
            }
            if (inputMessage == null) {
                return null;
            }
            return SoapBindingHelper.getSoapHeadersFor(inputMessage.getOpMessageReference());
        }
        return null;
    }

    /**
     * The part is looked up under the message's namespace joined with the header's part name. A
     * header without both a message and a part attribute gives null.
     */
    public static WsMessagePart getPart(WsSoapHeader header) {
        ExpandedName message = header.getMessage();
        String part = header.getPart();
        if (message != null && part != null) {
            WsWsdl wsdl = header.getWsdl();
            if (wsdl == null) {
                return null;
            }
            WsMessage wsdlMessage = wsdl.getMessage(message);
            if (wsdlMessage == null) {
                return null;
            }
            return wsdlMessage.getMessagePart(ExpandedName.makeName(message.getNamespaceURI(), part));
        }
        return null;
    }

    /**
     * Same lookup as the SOAP 1.1 overload, for a SOAP 1.2 header.
     */
    public static WsMessagePart getPart(WsSoapHeader_12 header12) {
        ExpandedName message = header12.getMessage();
        String part = header12.getPart();
        if (message != null && part != null) {
            WsWsdl wsdl = header12.getWsdl();
            if (wsdl == null) {
                return null;
            }
            WsMessage wsdlMessage = wsdl.getMessage(message);
            if (wsdlMessage == null) {
                return null;
            }
            return wsdlMessage.getMessagePart(ExpandedName.makeName(message.getNamespaceURI(), part));
        }
        return null;
    }

    /**
     * Builds a map from each header part's local name to its SoapPartConfig. It returns null when
     * there are no headers, including for a null operation. Headers whose part cannot be resolved
     * are skipped.
     */
    public static Map getHeaderElements(BindingOperation operation, boolean input) {
        WsSoapHeader[] headers = getHeaders(operation, input);
        if (headers == null) {
            return null;
        }
        if (operation.getOperation().getWsdl() == null) {
            return null;
        }
        Map map = new HashMap(); // Map<String, SoapPartConfig>
        SoapPartConfig config = null;
        for (int i = 0; i < headers.length; i++) {
            WsMessagePart part = getPart(headers[i]);
            if (part == null) { continue; }
            // An element-typed part is described by its element, and a type-typed part by its
            // type. The element is checked first.
            if (part.getElementName() != null)
                { config = new SoapPartConfig(headers[i].getMessage(), part.getLocalName(), part.getElement()); }
            else if (part.getTypeName() != null)
                { config = new SoapPartConfig(headers[i].getMessage(), part.getLocalName(), part.getType()); }
            if (headers[i].getNamespace() != null)
                { config.setNamespace(headers[i].getNamespace()); }
            // Only an explicit ENCODED use marks the part as encoded; any other use, including
            // none, is set to literal.
            if (headers[i].getUse() == WsSoapUse.ENCODED) {
                config.setEncoded();
            } else {
                config.setLiteral();
            }
            // Two headers whose parts share a local name leave only the later one in the map.
            map.put(part.getLocalName(), config);
        }
        return map; // Map<String, SoapPartConfig>
    }

    /**
     * Only the first part with the given name is examined, because done stops the loop there. The
     * method is true only if that part declares an element. A name that is not found gives false.
     */
    public boolean isRpcPartRefElement(String partName, BindingOperation operation, boolean input) {
        boolean found = false;
        WsOperation operation1 = operation.getOperation();
        Iterator messageParts = (input ?  SoapBindingHelper.getInputMessage(operation1) : SoapBindingHelper.getOutputMessage(operation1)).getMessageParts();
        int done = 0;
        while (done == 0 && messageParts.hasNext()) {
            WsMessagePart part = (WsMessagePart) messageParts.next();
            if (part.getName().getLocalName().equals(partName)) {
                done = 1;
                if (part.getElement() != null) {
                    found = true;
                }
            }
        }
        return found;
    }

    /**
     * True when there is no binding or no operation reference. When the soap:operation has a
     * style, the result is false. Otherwise it is true only if the SOAP binding also has no style.
     */
    public boolean hasNoStyleSpecified(BindingOperation operation) {
        boolean noStyle = true;
        WsBinding binding = operation.getBinding();
        if (binding != null) {
            WsSoapStyle style = SoapBindingHelper.getSoapBindingFor(binding).getStyle();
            WsOperation operation1 = operation.getOperation();
            operation1.getName().getLocalName();
            WsOperationReference operationReference = SoapBindingHelper.getOperationReference(binding, operation1);
            if (operationReference != null) {
                WsSoapOperation soapOperationFor = SoapBindingHelper.getSoapOperationFor(operationReference);
                if ((soapOperationFor != null ?  soapOperationFor.getStyle() : null) == null) {
                    noStyle = style == null;
                } else {
                    noStyle = false;
                }
            }
        }
        return noStyle;
    }

    /**
     * Any missing piece defaults to document style: no binding, no SOAP binding element, or no
     * operation reference. Only the exact string "SOAP 1.1" selects the 1.1 lookups; any other
     * value, including null, uses the 1.2 ones.
     */
    public static boolean isDocumentOriented(BindingOperation operation) {
        WsBinding binding = operation.getBinding();
        boolean documentOriented;
        if (binding == null) {
            documentOriented = true;
        } else {
            Object soapBindingFor;
            if ("SOAP 1.1".equals(operation.getSoapVersion())) {
                soapBindingFor = SoapBindingHelper.getSoapBindingFor(binding);
                if (soapBindingFor == null) {
                    return true;
                }
            } else {
                soapBindingFor = SoapBindingHelper.getSoap12BindingFor(binding);
                if (soapBindingFor == null) {
                    return true;
                }
            }
            WsSoapStyle style = ((WsSoapBinding) soapBindingFor).getStyle();
            operation.getOperation().getName().getLocalName();

            WsOperationReference operationReference = SoapBindingHelper.getOperationReference(operation);

            if (operationReference == null) {
                return true;
            }
            WsSoapStyle operationStyle;
            if ("SOAP 1.1".equals(operation.getSoapVersion())) {
                WsSoapOperation soapOperationFor = SoapBindingHelper.getSoapOperationFor(operationReference);
                operationStyle = soapOperationFor != null ? soapOperationFor.getStyle() : null;
            } else {
                WsSoapOperation_12 soap12OperationFor = SoapBindingHelper.getSoap12OperationFor(operationReference);
                operationStyle = soap12OperationFor != null ? soap12OperationFor.getStyle() : null;
            }
            // An explicit operation style wins over the binding style
            if (operationStyle != null && operationStyle != WsSoapStyle.NONE) {
                documentOriented = operationStyle == WsSoapStyle.DOCUMENT;
            } else {
                // With no usable operation style, only a binding style of RPC or another value
                // outside null, NONE and DOCUMENT makes the operation RPC. For example, binding
                // style RPC with operation style NONE gives false.
                documentOriented = style == null || style == WsSoapStyle.NONE || style == WsSoapStyle.DOCUMENT;
            }
        }
        return documentOriented;
    }

    /**
     * Every default case of isDocumentOriented, such as a missing binding, therefore counts as not
     * RPC.
     */
    public static boolean isRpcOriented(BindingOperation operation) {
        return !isDocumentOriented(operation);
    }

    /**
     * A null or empty SOAP version is treated as "SOAP 1.1", so a binding-less operation defaults
     * to literal and returns true. A bound operation with no bound message yields a null use,
     * which returns false.
     */
    public static boolean isLiteralBody(BindingOperation operation, boolean input) {
        String soapVersion = operation.getSoapVersion();
        if (soapVersion == null || soapVersion.length() <= 0) {
            soapVersion = "SOAP 1.1";
        }
        if ("SOAP 1.1".equals(soapVersion)) {
            return soapUseFor(operation, input) == WsSoapUse.LITERAL;
        }
        return soap12UseFor(operation, input) == WsSoapUse_12.LITERAL;
    }

    /**
     * Always reads the SOAP 1.1 body use, whatever the operation's SOAP version. A missing bound
     * message gives null use and so false, the same as for isLiteralBody.
     */
    public static boolean isEncodedBody(BindingOperation operation, boolean input) {
        return soapUseFor(operation, input) == WsSoapUse.ENCODED;
    }

    /**
     * Without a binding the use defaults to LITERAL. With a binding but no bound message for the
     * chosen direction, it returns null, which both isLiteralBody and isEncodedBody treat as
     * false.
     */
    private static WsSoapUse soapUseFor(BindingOperation operation, boolean input) {
        WsSoapUse use = WsSoapUse.LITERAL;
        if (operation.getBinding() != null) {
            WsOperationMessageReference boundMessage;
            if (input) {
                boundMessage = SoapBindingHelper.getBoundInputMessageFor(operation);
            } else {
                boundMessage = SoapBindingHelper.getBoundOutputMessageFor(operation);
            }
            if (boundMessage == null) {
                return null;
            }
            return SoapBindingHelper.getSoapBodyUseFor(boundMessage);
        }
        return use;
    }

    /**
     * Mirrors soapUseFor with SOAP 1.2 types: LITERAL without a binding, and null when the bound
     * message is missing.
     */
    private static WsSoapUse_12 soap12UseFor(BindingOperation operation, boolean input) {
        WsSoapUse_12 defaultUse = WsSoapUse_12.LITERAL;
        if (operation.getBinding() != null) {
            WsOperationMessageReference boundMessage;
            if (input) {
                boundMessage = SoapBindingHelper.getBoundInputMessageFor(operation);
            } else {
                boundMessage = SoapBindingHelper.getBoundOutputMessageFor(operation);
            }
            if (boundMessage == null) {
                return null;
            }
            return SoapBindingHelper.getSoap12BodyUseFor(boundMessage);
        }
        return defaultUse;
    }

    /**
     * Returns null when there is no binding, no bound message, or no soap:body. Unlike
     * isLiteralBody, a null SOAP version is not defaulted, so it goes to the SOAP 1.2 branch.
     */
    public static String getBodyNamespace(BindingOperation operation, boolean input) {
        String namespace = null;
        if (operation.getBinding() != null) {
            WsOperationMessageReference boundMessage;
            if (input) {
                boundMessage = SoapBindingHelper.getBoundInputMessageFor(operation);
            } else {
                boundMessage = SoapBindingHelper.getBoundOutputMessageFor(operation);
            }
            if (boundMessage == null) {
                return null;
            }
            if ("SOAP 1.1".equals(operation.getSoapVersion())) {
                WsSoapBody soapBodyFor = SoapBindingHelper.getSoapBodyFor(boundMessage);
                if (soapBodyFor != null) {
                    namespace = soapBodyFor.getNamespace();
                }
            } else {
                WsSoapBody_12 soapBodyFor12 = SoapBindingHelper.getSoapBodyFor12(boundMessage);
                if (soapBodyFor12 != null) {
                    namespace = soapBodyFor12.getNamespace();
                }
            }
        }
        return namespace;
    }

    // Only version 1 is accepted, and only for bindings with a SOAP 1.1 binding element
    private boolean supportsVersion(WsBinding binding, int version) {
        if (binding == null) {
            return false;
        }
        // Every port-based lookup in this class calls this check, so passing any version other
        // than 1 makes them skip every port.
        switch (version) {
            case 1:
                if (SoapBindingHelper.getSoapBindingFor(binding) == null) { return false; }
                return true;
            default:
                return false;
        }
    }

    /**
     * Both flags are true, so type-based parts and part-less messages are included rather than
     * dropped.
     */
    public static Map getFaultsFor(WsOperation operation) {
        return getFaultsFor(operation, true, true);
    }

    /**
     * The map is keyed by each fault message's local name, and only the message's first part is
     * used. An element part maps to the element's local name and the element. A type part is
     * included only when useType is set. Otherwise, when useEmpty is set, the entry holds an empty
     * placeholder element. Fault messages that share a local name keep the last one. Null or
     * absent fault messages give an empty map.
     */
    public static Map getFaultsFor(WsOperation operation, boolean useType, boolean useEmpty) {
        WsOperationMessage[] messages = operation.getMessages(WsMessageKind.FAULT);
        Map map = new HashMap(); // Map<String, Pair>
        if (messages != null && messages.length != 0) {
            for (int i = 0; i < messages.length; i++) {
                WsMessage message = messages[i].getMessage();
                if (message.getMessageParts().hasNext()) {
                    WsMessagePart part = (WsMessagePart) message.getMessageParts().next();
                    if (part.getElement() != null) {
                        map.put(message.getLocalName(), new Pair(part.getElementName().getLocalName(), part.getElement()));
                    } else if (useType && part.getType() != null) {
                        map.put(message.getLocalName(), new Pair(part.getLocalName(), part.getType()));
                    } else if (useEmpty) {
                        map.put(message.getLocalName(), new Pair(part.getLocalName(), UtilitySchema.EMPTY_ELEMENT));
                    }
                } else if (useEmpty) {
                    map.put(message.getLocalName(), new Pair(UtilitySchema.EMPTY_ELEMENT.getName(), UtilitySchema.EMPTY_ELEMENT));
                }
            }
            return map;
        }
        return map;
    }
}
