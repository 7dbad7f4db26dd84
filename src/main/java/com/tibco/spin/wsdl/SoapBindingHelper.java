/*
 * Reads SOAP 1.1 and SOAP 1.2 binding details out of a parsed WSDL model. It finds the operation
 * reference that a binding holds for a portType operation, then the soap:operation, soap:body,
 * soap:header, soap:fault and soap:address extension elements attached to it, to its messages and
 * to ports. Most lookups build an ExpandedName from the binding's namespace and an operation's
 * local name, so a binding operation is only found when it shares that namespace. Where both
 * versions are read, the SOAP 1.1 element is tried first and the SOAP 1.2 one only when it is
 * absent. Other static helpers derive request and response element names, count and order message
 * parts, pick unused ns prefixes and print a WSDL or schema to standard output; no state is kept
 * apart from two array types loaded with the class.
 */
package com.tibco.spin.wsdl;

import com.tibco.io.IOHelper;
import com.tibco.spin.utils.WsConstants;
import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.data.primitive.NamespaceResolver;
import com.tibco.xml.data.primitive.PrefixToNamespaceResolver;
import com.tibco.xml.schema.SmComponent;
import com.tibco.xml.schema.SmSchema;
import com.tibco.xml.schema.SmType;
import com.tibco.xml.schema.helpers.NoNamespace;
import com.tibco.xml.soap.api.SoapMessage;
import com.tibco.xml.util.NamespaceCounter;
import com.tibco.xml.util.XSDWriter;
import com.tibco.xml.ws.wsdl.WsBinding;
import com.tibco.xml.ws.wsdl.WsComponent;
import com.tibco.xml.ws.wsdl.WsDocumentation;
import com.tibco.xml.ws.wsdl.WsExtensionElement;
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
import com.tibco.xml.ws.wsdl.ext.mime.WsMimeMultipartRelated;
import com.tibco.xml.ws.wsdl.ext.mime.WsMimePart;
import com.tibco.xml.ws.wsdl.ext.soap11.WsSoapAddress;
import com.tibco.xml.ws.wsdl.ext.soap11.WsSoapBinding;
import com.tibco.xml.ws.wsdl.ext.soap11.WsSoapBody;
import com.tibco.xml.ws.wsdl.ext.soap11.WsSoapFault;
import com.tibco.xml.ws.wsdl.ext.soap11.WsSoapHeader;
import com.tibco.xml.ws.wsdl.ext.soap11.WsSoapOperation;
import com.tibco.xml.ws.wsdl.ext.soap11.WsSoapStyle;
import com.tibco.xml.ws.wsdl.ext.soap11.WsSoapUse;
import com.tibco.xml.ws.wsdl.ext.soap12.WsSoapAddress_12;
import com.tibco.xml.ws.wsdl.ext.soap12.WsSoapBinding_12;
import com.tibco.xml.ws.wsdl.ext.soap12.WsSoapBody_12;
import com.tibco.xml.ws.wsdl.ext.soap12.WsSoapHeader_12;
import com.tibco.xml.ws.wsdl.ext.soap12.WsSoapOperation_12;
import com.tibco.xml.ws.wsdl.ext.soap12.WsSoapUse_12;
import com.tibco.xml.ws.wsdl.helpers.NativeSchemaProvider;

import java.io.OutputStreamWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Every member is static and the constructor does nothing; the interface supplies shared constants
 * such as ZERO_STRING_ARRAY used below.
 */
public class SoapBindingHelper implements WsConstants {

    /**
     * Resolved once while the class loads: null when the native schema provider has no schema for
     * that namespace, otherwise the schema's component named Array, so callers must allow null.
     */
    public static SmType SOAP_ARRAY11_TYPE = getSoapEncArrayType("http://schemas.xmlsoap.org/soap/encoding/");
    public static SmType SOAP_ARRAY12_TYPE = getSoapEncArrayType("http://www.w3.org/2001/12/soap-encoding");

    /**
     * Names of SOAP 1.2 WSDL extension elements in the soap12 namespace; the body and header names
     * are matched on message references, the binding name on bindings.
     */
    public static final ExpandedName BINDING_SOAP_ELEMENT_EXPANDED_NAME =
            ExpandedName.makeName("http://schemas.xmlsoap.org/wsdl/soap12/", "binding");
        public static final ExpandedName OPERATION_SOAP_ELEMENT_EXPANDED_NAME =
            ExpandedName.makeName("http://schemas.xmlsoap.org/wsdl/soap12/", "operation");
        public static final ExpandedName BODY_SOAP_ELEMENT_EXPANDED_NAME =
            ExpandedName.makeName("http://schemas.xmlsoap.org/wsdl/soap12/", "body");
        public static final ExpandedName HEADER_SOAP_ELEMENT_EXPANDED_NAME =
            ExpandedName.makeName("http://schemas.xmlsoap.org/wsdl/soap12/", "header");
    public static final ExpandedName MULTIPARTRELATED_EXPANDED_NAME =
        ExpandedName.makeName("http://schemas.xmlsoap.org/wsdl/mime/", "multipartRelated");

    /**
     * SOAP 1.1 soap:body name, used when looking for a body nested inside a MIME part.
     */
    public static final ExpandedName BODY_SOAP_ELEMENT_EXPANDED_NAME_11 =
        ExpandedName.makeName("http://schemas.xmlsoap.org/wsdl/soap/", "body");
    public static final ExpandedName ADDRESS_SOAP_ELEMENT_EXPANDED_NAME =
        ExpandedName.makeName("http://schemas.xmlsoap.org/wsdl/soap12/", "address");

    /**
     * Holds the same name as OPERATION_SOAP_ELEMENT_EXPANDED_NAME; the SOAP 1.2 fallbacks for
     * style, soapAction and the required flag use this one.
     */
    public static final ExpandedName OPERATION_EXPANDED_NAME =
        ExpandedName.makeName("http://schemas.xmlsoap.org/wsdl/soap12/","operation");

    public SoapBindingHelper() {
        // nothing to do
    }

    /**
     * Builds a new NativeSchemaProvider on every call and asks it for the schema of namespace_uri;
     * nothing is cached here, which is why the static fields above do the lookup once.
     */
    public static SmType getSoapEncArrayType (String namespace_uri) {
        NativeSchemaProvider nsp = new NativeSchemaProvider ();
        SmSchema sch = nsp.getSchema(namespace_uri);
        if (sch == null) {
            return null;
        } else {
            // Passes 0 and the name as given to getComponent; the cast assumes the component found
            // is an SmType.
            return (SmType)sch.getComponent(0, "Array");
        }
    }
    /**
     * Debug aid that writes the whole schema containing the component, not only the component, as
     * XSD text to standard output after a header line naming the component and its class.
     */
    static public void dumpSchema (SmComponent type) {
        try {
            SmSchema schema = type.getSchema ();
            // The NamespaceCounter visits the schema first so the writer can be handed the
            // namespaces the schema imports.
            NamespaceCounter nscount = new NamespaceCounter ();
            schema.accept (nscount);
            System.out.println ("XSDWRITER: [" + type.getName() + "]"
                    + " Type = " + type.getClass().getName());
            XSDWriter xsdw = new XSDWriter ();
            xsdw.write(schema, new OutputStreamWriter (System.out),
                    nscount.getImportedNamespaces ());
        } catch (Exception ex) {
            ex.printStackTrace ();
        }
    }

    /**
     * Debug aid that prints every message with its parts, then every portType with its operation
     * names, to standard output; bindings and services are not printed.
     */
    public static void dumpWsdl (WsWsdl wsdl) {
        Iterator itr;

        // Dump message/parts
        itr = wsdl.getMessages();
        while (itr.hasNext()) {
            WsMessage msg = (WsMessage)itr.next();
            System.out.println ("Message: " + msg.getLocalName());
            Iterator itrparts = msg.getMessageParts();
            while (itrparts.hasNext()) {
                WsMessagePart mspart = (WsMessagePart)itrparts.next();
                System.out.print ("\tPart:" + mspart.getLocalName());
                // A part shows its element name when it has one and its type name otherwise, so
                // the element wins when both are set.
                if (mspart.getElementName() != null) {
                    System.out.println (" Element: "
                            + mspart.getElementName().getLocalName());
                } else if (mspart.getTypeName () != null) {
                    System.out.println (" Type: "
                            + mspart.getTypeName().getLocalName());
                }
            }
        }

        // Dump PortType/Operations
        itr = wsdl.getPortTypes();
        while (itr.hasNext()) {
            WsPortType pt = (WsPortType)itr.next();
            System.out.println ("PortType: " + pt.getLocalName());
            Iterator itropers = pt.getOperations();
            // A null operation iterator is treated as a portType without operations.
            if (itropers != null) {
                while (itropers.hasNext()) {
                    WsOperation oper = (WsOperation)itropers.next();
                    System.out.println ("\tOperation: "
                            + oper.getLocalName());
                }
            }
        }
    }

    /**
     * Resolves the soap:operation for a binding and portType operation pair. It returns null when
     * either is missing, when the binding carries no SOAP 1.1 soap:binding, or when the binding
     * has no operation of that local name, so a binding with only SOAP 1.2 elements always gives
     * null.
     */
    public static WsSoapOperation getSoapOperation (BindingOperation boper) {

        if (boper == null) {
            return null;
        }

        WsOperation oper = boper.getOperation();
        WsBinding binding = boper.getBinding();

        if (oper == null) return null;
        if (binding == null) return null;

        // The soap:binding test runs before the operation lookup, so bindings without SOAP 1.1
        // stop here.
        if (getSoapBindingFor(binding) == null) {
            return null;
        }

        WsOperationReference operref =
            getOperationReference(binding, oper);
        if (operref == null) {
            return null;
        }

        return getSoapOperationFor(operref);
    }

    /**
     * Unpacks the BindingOperation and hands its two halves to the overload below, which does the
     * lookup.
     */
    public static WsOperationReference getOperationReference(BindingOperation boper) {
        if (boper == null) {
            return null;
        }
        return getOperationReference(boper.getBinding(), boper.getOperation());
    }

    /**
     * The operation is looked up under the binding's own namespace; e.g. binding {urn:a}B with
     * oper "echo" uses the key {urn:a}echo.
     */
    public static WsOperationReference getOperationReference(WsBinding binding, String oper) {
        if (binding == null) {
            return null;
        }
        return binding.getOperation
            (ExpandedName.makeName(binding.getExpandedName().getNamespaceURI(),
                    oper));
    }

    /**
     * Same lookup keyed by the portType operation's local name; the portType's namespace is
     * ignored, so only the local names of the two operations must agree.
     */
    public static WsOperationReference getOperationReference(WsBinding binding, WsOperation oper) {
        if (binding == null) {
            return null;
        }
        if (oper == null) {
            return null;
        }
        return binding.getOperation
            (ExpandedName.makeName(binding.getExpandedName().getNamespaceURI(),
                    oper.getLocalName()));
    }

    /**
     * Returns the first part of the message behind a fault reference; null when the reference is
     * not a fault, has no operation message, no WSDL message, or no parts. Further parts are not
     * examined.
     */
    public static WsMessagePart getFaultPart(WsOperationMessageReference faultref) {
        if (faultref == null) {
            return null;
        }
        if (faultref.getMessageKind() != WsMessageKind.FAULT) {
            return null;
        }
        WsOperationMessage opermsg = faultref.getMessage();
        if (opermsg == null) {
            return null;
        }
        WsMessage msg = opermsg.getMessage();
        if (msg == null) {
            return null;
        }
        Iterator itr = msg.getMessageParts();
        if (itr.hasNext()) {
            return (WsMessagePart)itr.next();
        }
        return null;
    }


    /**
     * Builds the qualified names of the faults bound for an operation, in the order the binding
     * lists its messages; the list is empty, never null, when no SOAP 1.1 operation exists.
     */
    public static ArrayList getFaultNames(BindingOperation boper) {

        ArrayList faultlist = new ArrayList();

        WsSoapOperation soper = getSoapOperation(boper);
        if (soper == null) {
            return faultlist;
        }

        String faultns = null;

        // The soap:operation's parent is the binding's operation reference, so all its message
        // references, input, output and faults alike, are walked here.
        WsOperationReference operref = (WsOperationReference)soper.getParent();

        Iterator itr = operref.getMessages();
        while (itr.hasNext()) {
            WsOperationMessageReference faultref =
                (WsOperationMessageReference)itr.next();
            // Input and output references give null from getFaultPart and are skipped, as are
            // faults whose message has no parts.
            WsMessagePart mpart = getFaultPart(faultref);
            if (mpart == null) continue;

            // A soap:fault namespace, when present, qualifies the fault name built below.
            WsSoapFault sfault = WsSoapFault.getFrom(faultref);
            if (sfault != null) {
                faultns = sfault.getNamespace();
            }

            // An element part keeps its element's local name, with the soap:fault namespace
            // replacing the element's namespace when one is known; e.g. element {urn:e}Err with
            // fault namespace urn:f gives {urn:f}Err. A type part uses its own part name, in no
            // namespace when no fault namespace is known.
            ExpandedName faultname;
            if (mpart.getElement() != null) {
                if (faultns == null) {
                    faultname = mpart.getElementName();
                } else {
                    faultname = ExpandedName.makeName
                        (faultns, mpart.getElementName().getLocalName());
                }
            } else {
                if (faultns == null) {
                    faultname = ExpandedName.makeName
                        (NoNamespace.URI, mpart.getLocalName());
                } else {
                    faultname = ExpandedName.makeName
                        (faultns, mpart.getLocalName());
                }
            }
            faultlist.add (faultname);
        }

        return faultlist;
    }


    /**
     * Returns the SOAP 1.1 soap:binding extension, or null for a null binding or one without it;
     * many methods below use this as the test that a binding is SOAP 1.1.
     */
    public static WsSoapBinding getSoapBindingFor (WsBinding binding) {
        if (binding == null)
            return null;

        return (WsSoapBinding)binding.getExtensionElement
            (ExpandedName.makeName("http://schemas.xmlsoap.org/wsdl/soap/", "binding"));
    }

    /**
     * SOAP 1.2 counterpart, read through BINDING_SOAP_ELEMENT_EXPANDED_NAME; null for a null
     * binding or when absent.
     */
    public static WsSoapBinding_12 getSoap12BindingFor (WsBinding binding) {
        if (binding == null)
            return null;

        return (WsSoapBinding_12)binding.getExtensionElement
            (BINDING_SOAP_ELEMENT_EXPANDED_NAME );
    }

    /**
     * Reads the SOAP 1.1 soap:operation element of a binding operation; null when the element is
     * absent.
     */
    public static WsSoapOperation getSoapOperationFor (WsOperationReference operation) {
        if (operation == null)
            return null;
        return (WsSoapOperation)operation.getExtensionElement
            (ExpandedName.makeName("http://schemas.xmlsoap.org/wsdl/soap/", "operation"));
    }

    public static WsSoapOperation_12 getSoap12OperationFor (WsOperationReference operation) {
        if (operation == null)
            return null;
        return (WsSoapOperation_12)operation.getExtensionElement
            (OPERATION_SOAP_ELEMENT_EXPANDED_NAME );
    }
    
    /**
     * Combines the binding lookup with the soap:operation read; unlike getSoapOperation it does
     * not first require a soap:binding on the binding.
     */
    public static WsSoapOperation getSoapOperationFor (WsBinding binding,
            WsOperation operation) {
        if (binding == null)
            return null;

        WsOperationReference opref = getOperationReference(binding, operation);
        if (opref == null) {
            return null;
        }

        return getSoapOperationFor(opref);
    }

    /**
     * Returns the shared empty array only when no SOAP 1.1 body exists, including one inside a
     * MIME multipartRelated; with a body, whatever the body reports for its parts attribute is
     * returned as is.
     */
    public static String[] getSoapBodyParts (WsOperationMessageReference msg) {
        WsSoapBody sbody = getSoapBodyFor(msg);
        if (sbody == null) {
            return ZERO_STRING_ARRAY;
        } else {
            return sbody.getParts();
        }
    }

    /**
     * SOAP 1.2 version with the same empty-array rule.
     */
    public static String[] getSoapBodyParts12 (WsOperationMessageReference msg) {
        WsSoapBody_12 sbody = getSoapBodyFor12(msg);
        if (sbody == null) {
            return ZERO_STRING_ARRAY;
        } else {
            return sbody.getParts();
        }
    }

    /**
     * A soap:body placed directly on the message reference is preferred.
     */
    public static WsSoapBody getSoapBodyFor (WsOperationMessageReference msg) {
        if (msg == null)
            return null;
        WsSoapBody body =
            (WsSoapBody)msg.getExtensionElement(ExpandedName.makeName("http://schemas.xmlsoap.org/wsdl/soap/", "body"));
        // Without a direct body, a soap:body inside one of the MIME parts of a
        // mime:multipartRelated is used, as in the example on getMimeSoapBody.
        if (body == null){
        	body = getMimeSoapBody(msg);
        }
        return body;
    }

    /**
     * SOAP 1.2 version of getSoapBodyFor with the same MIME fallback.
     */
    public static WsSoapBody_12 getSoapBodyFor12 (WsOperationMessageReference msg) {
        if (msg == null)
            return null;
        WsSoapBody_12 body = 
            (WsSoapBody_12)msg.getExtensionElement(BODY_SOAP_ELEMENT_EXPANDED_NAME );
        if (body  == null){
        	body = getMimeSoap12Body(msg);
        }
        return body;
    }

    /**
     * Collects every SOAP 1.1 soap:header on the message reference in document order, since a
     * message may carry several; the result is an empty array when there are none and null only
     * for a null reference.
     */
    public static WsSoapHeader[] getSoapHeadersFor (WsOperationMessageReference msg) {
        if (msg == null)
            return null;

        ArrayList l = new ArrayList ();
        ExpandedName headername = ExpandedName.makeName("http://schemas.xmlsoap.org/wsdl/soap/", "header");
        Iterator itr = msg.getExtensionElements ();
        while (itr.hasNext()) {
            WsExtensionElement headr = (WsExtensionElement)itr.next ();
            // Matching is by exact qualified name, so SOAP 1.2 headers are left out here.
            if (headr.getName().equals (headername)) {
                l.add ((WsSoapHeader)headr);
            }
        }
        return (WsSoapHeader[])l.toArray (new WsSoapHeader[l.size ()]);
    }

    /**
     * SOAP 1.2 version matching HEADER_SOAP_ELEMENT_EXPANDED_NAME, with the same empty and null
     * results.
     */
    public static WsSoapHeader_12[] getSoap12HeadersFor (WsOperationMessageReference msg) {
        if (msg == null)
            return null;

        ArrayList l = new ArrayList ();
        ExpandedName headername = HEADER_SOAP_ELEMENT_EXPANDED_NAME ;
        Iterator itr = msg.getExtensionElements ();
        while (itr.hasNext()) {
            WsExtensionElement headr = (WsExtensionElement)itr.next ();
            if (headr.getName().equals (headername)) {
                l.add ((WsSoapHeader_12)headr);
            }
        }
        return (WsSoapHeader_12[])l.toArray (new WsSoapHeader_12[l.size ()]);
    }

    /**
     * Reads the SOAP 1.1 soap:fault of a fault reference; null when absent.
     */
    public static WsSoapFault getSoapFaultFor (WsOperationMessageReference msg) {
        if (msg == null)
            return null;
        return (WsSoapFault)msg.getExtensionElement
            (ExpandedName.makeName("http://schemas.xmlsoap.org/wsdl/soap/", "fault"));
    }

    /**
     * SOAP 1.1 soap:address of a port, or null; SOAP 1.2 addresses are not seen here.
     */
    public static WsSoapAddress getSoapAddressFor(WsPort port) {

        if (port == null)
            return null;

        return (WsSoapAddress)port.getExtensionElement
            (ExpandedName.makeName("http://schemas.xmlsoap.org/wsdl/soap/", "address"));
    }

    /**
     * A null reference or a message with no soap:body counts as literal; otherwise the body's use
     * value is returned unchanged.
     */
    public static WsSoapUse getSoapBodyUseFor (WsOperationMessageReference msg) {

        if (msg == null) {
            return WsSoapUse.LITERAL;
        }

        WsSoapBody body = getSoapBodyFor(msg);
        if (body == null) {
            return WsSoapUse.LITERAL;
        }
        WsSoapUse use = body.getUse();
        return use;
    }

    public static WsSoapUse_12 getSoap12BodyUseFor (WsOperationMessageReference msg) {

        if (msg == null) {
            return WsSoapUse_12.LITERAL;
        }

        WsSoapBody_12 body = getSoapBodyFor12(msg);
        if (body == null) {
            return WsSoapUse_12.LITERAL;
        }
        // The use value is cast to the SOAP 1.2 type, so the body is expected to hold one.
        WsSoapUse_12 use = (WsSoapUse_12)body.getUse();
        return use;
    }

    /**
     * The namespace attribute of the SOAP 1.1 body, or null when the message has no body.
     */
    public static String getSoapBodyNamespaceFor (WsOperationMessageReference msg) {
        WsSoapBody body = getSoapBodyFor(msg);
        if (body == null) {
            return null;
        }
        return body.getNamespace();
    }

    /**
     * The encodingStyle attribute of the SOAP 1.1 body, or null when the message has no body.
     */
    public static String getSoapBodyEncStyleFor (WsOperationMessageReference msg) {
        WsSoapBody body = getSoapBodyFor(msg);
        if (body == null) {
            return null;
        }
        return body.getEncodingStyle();
    }

    /**
     * The reference's parent must be its WsBinding and it must have a portType operation; the
     * style is then found again by local name, SOAP 1.1 before SOAP 1.2, and is null when neither
     * element exists.
     */
    public static WsSoapStyle getSoapOperationStyleFor (WsOperationReference operation) {

        // Retrieve the style for the given operation from its binding
        return getSoapOperationStyle((WsBinding)operation.getParent(), operation.getOperation().getLocalName());

    }

    // Return the style for the specified operation element
    public static WsSoapStyle getSoapOperationStyleFor (WsSoapOperation soapOperation) {

        // An operation element without a parent reference falls back to WsSoapStyle.NONE, unlike
        // the null the other overload gives when no element exists.
        WsOperationReference operref = (WsOperationReference)soapOperation.getParent();
        if (operref == null) {
            // return default style
            return WsSoapStyle.NONE;
        }

        return getSoapOperationStyleFor(operref);

    }

    /**
     * Wraps the reference's binding and portType operation in a BindingOperation so the shared
     * lookup below can be reused; the operation is found again by its local name.
     */
    public static WsOperationMessageReference getBoundInputMessageFor (
            WsOperationReference opref) {

        if (opref == null)
            return null;

        WsBinding binding = (WsBinding)opref.getParent();
        WsOperation oper = opref.getOperation();
        BindingOperation boper = 
            new BindingOperation (binding, oper);
        return getBoundInputMessageFor(boper);
    }

    /**
     * Same wrapping as the input variant, for the output message.
     */
    public static WsOperationMessageReference getBoundOutputMessageFor (
            WsOperationReference opref) {
        if (opref == null)
            return null;
        WsBinding binding = (WsBinding)opref.getParent();
        WsOperation oper = opref.getOperation();
        BindingOperation boper = 
            new BindingOperation (binding, oper);
        return getBoundOutputMessageFor(boper);

    }

    public static WsOperationMessageReference getBoundInputMessageFor(
            BindingOperation boper) {

        return getBoundMessage(WsMessageKind.INPUT, boper);
    }

    public static WsOperationMessageReference getBoundOutputMessageFor(
            BindingOperation boper) {

        return getBoundMessage(WsMessageKind.OUTPUT, boper);
    }

    public static WsOperationMessageReference[] getBoundFaultMessagesFor(
            BindingOperation boper) {
        return getBoundMessages (WsMessageKind.FAULT, boper);
    }

    /**
     * Returns the first message reference of the given kind, or null when there is none or the
     * binding lacks the operation; later references of the same kind are ignored.
     */
    private static WsOperationMessageReference getBoundMessage (
            WsMessageKind kind, BindingOperation boper) {

        WsOperationReference operref = getOperationReference (boper);
        if (operref == null) {
            return null;
        }

        Iterator itr = operref.getMessages();
        while (itr.hasNext()) {
            WsOperationMessageReference msg =
                (WsOperationMessageReference)itr.next();
            if (msg.getMessageKind() == kind) {
                return msg;
            }
        }
        return null;
    }

    /**
     * Collects every reference of the given kind in binding order; the result is null when the
     * operation is not in the binding but an empty array when it has no message of that kind.
     */
    private static WsOperationMessageReference[] getBoundMessages
    (WsMessageKind kind, BindingOperation boper) {

        WsOperationReference operref = getOperationReference (boper);
        if (operref == null) {
            return null;
        }

        List l = new ArrayList ();

        Iterator itr = operref.getMessages();
        while (itr.hasNext()) {
            WsOperationMessageReference msg =
                (WsOperationMessageReference)itr.next();
            if (msg.getMessageKind() == kind) {
                l.add (msg);
            }
        }
        return (WsOperationMessageReference[])l.toArray
            (new WsOperationMessageReference[0]);
    }

    /**
     * @return The WsMessage element for the Operation input message
     */
    public static WsMessage getInputMessage (WsOperation oper) {
        return getOperationMessage (oper, WsMessageKind.INPUT);
    }

    /**
     * @return The WsMessage element for the Operation output message
     */
    public static WsMessage getOutputMessage (WsOperation oper) {
        return getOperationMessage (oper, WsMessageKind.OUTPUT);
    }

    /**
     * Reads the portType side, not the binding: the first operation message of the kind, or null
     * when there is none.
     */
    private static WsMessage getOperationMessage
    (WsOperation oper, WsMessageKind kind) {
        WsOperationMessage[] opermsgs = oper.getMessages(kind);
        if (opermsgs == null || opermsgs.length == 0) {
            return null;
        }
        return opermsgs[0].getMessage();
    }

    /**
     * Delegates to WsOperationHelper.getMEP, where the meaning of the int is defined.
     */
    public static int getOperationType(WsOperation oper) {
            return WsOperationHelper.getMEP(oper);
    }

    /**
     * Qualifies name with the WSDL's target namespace.
     */
    public static ExpandedName getExpandedName (WsWsdl wsdl,
            String name) {
        return ExpandedName.makeName (wsdl.getTargetNamespace(),
                name);
    }

    /**
     * @return null if does not exists
     */
    public static String getDescription (WsComponent component) {

        // The documentation's string value, or null when the component has no documentation.
        WsDocumentation docu = component.getDocumentation ();

        if (docu == null) {
            return null;
        }

        return docu.getStringValue ();

    }

    /**
     * get the http port from wsdl. it gets first port of the first service 
     * 
     */
    public static int getHttpPort(WsWsdl wsdl) {

    	// Only the first service and its first port are examined; no service, no port, no SOAP 1.1
    	// address or a location that is not a valid URL each give -1.
    	Iterator svcs = wsdl.getServices();
    	if (!svcs.hasNext()) {
    		return -1;
    	}
    	WsService wsService = (WsService) svcs.next();
    	Iterator ports = wsService.getPorts();
    	if (!ports.hasNext()) {
    		return -1;
    	}
    	WsPort wsPort = (WsPort) ports.next();
        WsSoapAddress wsa = getSoapAddressFor(wsPort);
        if (wsa == null) {
            return -1;
        }
        URL url;
        try {
        	url = new URL (wsa.getLocation());
        } catch (MalformedURLException mue) {
        	return -1;
        }
        // IOHelper.getUrlPort derives the number from the parsed URL.
        return IOHelper.getUrlPort (url);
        
    }

    /**
     * Derives the qualified name of the request wrapper element: the operation's local name in the
     * input soap:body namespace, or in the binding operation's own namespace when no input is
     * bound. E.g. operation getQuote with body namespace urn:q gives {urn:q}getQuote.
     */
    public static ExpandedName getSoapOperationRequestName (
            WsOperationReference operref) {

        if (operref == null) {
            return null;
        }
        String opname = operref.getName().getLocalName ();
        WsOperationMessageReference inmsgref = 
            getBoundInputMessageFor(operref);
        String ns = operref.getName().getNamespaceURI();
        if (inmsgref != null) {
            ns = getSoapBodyNamespaceFor(inmsgref);
        }
        return ExpandedName.makeName (ns, opname);
    }

    /**
     * Same rule on the output message with "Response" appended, so getQuote gives
     * {urn:q}getQuoteResponse.
     */
    public static ExpandedName getSoapOperationResponseName (
            WsOperationReference operref) {

        if (operref == null) {
            return null;
        }
        String opname = operref.getName().getLocalName () + "Response";
        WsOperationMessageReference msgref = 
            getBoundOutputMessageFor(operref);
        String ns = operref.getName().getNamespaceURI();
        if (msgref != null) {
            ns = getSoapBodyNamespaceFor(msgref);
        }
        return ExpandedName.makeName (ns, opname);
    }

    // Returns a Object[3]: {WsService, WsPort, WsSoapOperation}
    public static Object[] findSoapOperation (WsWsdl wsdl,
            String opername) {

        // The three slots are filled together on the first match and all stay null when no SOAP
        // 1.1 port binds an operation of that local name, so callers test the slots rather than
        // the array, which is never null.
        Object[] opdesc = new Object[3];

        Iterator itr = wsdl.getServices();
        while (itr.hasNext()) {
            WsService svc = (WsService)itr.next();
            Iterator itrport = svc.getPorts ();
            while (itrport.hasNext()) {
                WsPort port = (WsPort)itrport.next();
                WsBinding binding = port.getBinding();
                // Ports without a binding, or whose binding has no SOAP 1.1 soap:binding, are
                // skipped.
                if (binding != null) {
                    if (getSoapBindingFor(binding) == null) {

                        continue;
                    }
                } else {
                    continue;
                }

                // Services and ports are walked in document order and the first port whose binding
                // has this operation with a soap:operation wins.
                WsOperationReference roper =
                    binding.getOperation(ExpandedName.makeName
                            (binding.getName().getNamespaceURI(), opername));
                if (roper == null) {
                    continue;
                }

                WsSoapOperation soper =
                    getSoapOperationFor (roper);
                if (soper == null) {
                    continue;
                }
                opdesc[0] = svc;
                opdesc[1] = port;
                opdesc[2] = soper;
                return opdesc;
            }
        }
        return opdesc;
    }

    /**
     * Maps an incoming request element name to the binding operation it invokes by comparing it
     * with the name getSoapOperationRequestName derives for each operation of each SOAP 1.1 port
     * binding; the first equal name wins and null means no match.
     */
    public static WsOperationReference getOperationOfSoapRequest (
            WsWsdl wsdl, ExpandedName hdrname) {

        Iterator itr = wsdl.getServices();
        while (itr.hasNext()) {
            WsService svc = (WsService)itr.next();
            Iterator itrport = svc.getPorts ();
            while (itrport.hasNext()) {
                WsPort port = (WsPort)itrport.next();
                WsBinding binding = port.getBinding();
                // getSoapBindingFor gives null for a port without a binding, so such ports are
                // skipped as well.
                if (getSoapBindingFor(binding) == null) {
                    continue;
                }
                Iterator itroper = binding.getOperations();
                while (itroper.hasNext()) {
                    WsOperationReference wsoper =
                        (WsOperationReference)itroper.next();
                    if (hdrname.equals
                            (SoapBindingHelper.getSoapOperationRequestName(wsoper))) {
                        return wsoper;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Response-side counterpart that matches names from getSoapOperationResponseName, with the
     * same first-match and null rules.
     */
    public static WsOperationReference getOperationOfSoapResponse (
            WsWsdl wsdl, ExpandedName hdrname) {

        Iterator itr = wsdl.getServices();
        while (itr.hasNext()) {
            WsService svc = (WsService)itr.next();
            Iterator itrport = svc.getPorts ();
            while (itrport.hasNext()) {
                WsPort port = (WsPort)itrport.next();
                WsBinding binding = port.getBinding();
                if (getSoapBindingFor(binding) == null) {
                    continue;
                }
                Iterator itroper = binding.getOperations();
                while (itroper.hasNext()) {
                    WsOperationReference wsoper =
                        (WsOperationReference)itroper.next();
                    if (hdrname.equals
                            (SoapBindingHelper.getSoapOperationResponseName(wsoper))) {
                        return wsoper;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Orders a message's parts by the operation's parameterOrder. Names with no matching part are
     * dropped; when none match, or no parameterOrder is set, the message's declaration order is
     * returned. E.g. parameterOrder {b, x, a} over parts a, b yields b then a.
     */
    public static Iterator getPartsInOrder (WsOperation oper, WsMessage msg) {
        String[] paramorder = oper.getParameterOrder();
        if (paramorder != null) {
            List l = new ArrayList();

            for (int ix = 0; ix < paramorder.length; ix++) {
                WsMessagePart mpart = getMessagePart (msg, paramorder [ix]);
                if (mpart != null) { 
                	l.add(mpart);
                }
            }
            if (l.size() == 0) {
            	return msg.getMessageParts();
            }
            return l.iterator();
        }
        return msg.getMessageParts();
    }

    /**
     * The flags pick one of three rules: tagAbsentAlso counts every part; otherwise anyElement
     * counts parts with an element name, and its absence counts parts with a type name. For parts
     * a(element), b(type), c(type) the wrappers below give 3, 2 and 1.
     */
    private static int countParts (WsMessage msg,
            boolean anyElement, boolean tagAbsentAlso) {
        int count = 0;

        Iterator pitr = msg.getMessageParts();
        while (pitr.hasNext()) {

            WsMessagePart mspart = (WsMessagePart)pitr.next();

            // Count any style/use - "type" or "element"
            if (tagAbsentAlso) {
                count++;

                // Count All the <part> with element attribute specified
                // regardless of any soap style/use
            } else if (anyElement && mspart.getElementName() != null) {
                count++;

                // Count All the <part> with type attribute specified
                // regardless of any soap style/use
            } else if (!anyElement && mspart.getTypeName () != null) {
                count++;
            }
        }

        return count;
    }

    /**
     * Counts all parts, whatever they declare.
     */
    public static int getPartCount (WsMessage msg) {
        return countParts (msg, false, true);
    }

    /**
     * Counts only parts declared with a type.
     */
    public static int getTypedPartCount (WsMessage msg) {
        return countParts (msg, false, false);
    }

    /**
     * Counts only parts declared with an element.
     */
    public static int getElementPartCount (WsMessage msg) {
        return countParts (msg, true, false);
    }

    /**
     * First part whose local name equals partname, compared case-sensitively, or null when none
     * does.
     */
    public static WsMessagePart getMessagePart (WsMessage msg, String partname) {
        Iterator itr = msg.getMessageParts();
        while (itr.hasNext()) {
            WsMessagePart mpart = (WsMessagePart)itr.next();
            if (mpart.getName().getLocalName().equals(partname)) {
                return mpart;
            }
        }
        return null;
    }

    /**
     * Checks only the first input message.
     */
    public static boolean hasTypedInputParts
    (WsOperation oper) {
        return hasTypedParts (oper, WsMessageKind.INPUT, 0);
    }

    public static boolean hasTypedOutputParts(WsOperation oper) {
        return hasTypedParts (oper, WsMessageKind.OUTPUT, 0);
    }

    /**
     * Looks at message msgidx of the given kind and reports whether its first part is declared
     * with a type; later parts are not checked. A null operation, an index past the last message
     * or a message without parts gives false; e.g. msgidx 1 needs at least two messages of that
     * kind.
     */
    public static boolean hasTypedParts
    (WsOperation oper, WsMessageKind msgkind, int msgidx) {
        
        if (oper == null)
            return false;
        
        WsOperationMessage[] msgs = oper.getMessages(msgkind);
        if (msgs == null || msgs.length < msgidx + 1) {
            return false;
        }
        WsMessage msg = msgs[msgidx].getMessage();
        Iterator parts = msg.getMessageParts();
        if (!parts.hasNext()) {
            return false;
        }
        WsMessagePart mpart = (WsMessagePart)parts.next();
        if (mpart.getTypeName () == null) {
            return false;
        } else {
            return true;
        }
    }
    
    /**
     * Neither argument is read, so header parts also count as body parts.
     */
    public static boolean isBodyPart (WsOperationMessageReference msgref,
            WsMessagePart mpart) {

        // every part is treated as a body part, also without a SOAP body
        return true;
        
    }
        
    /**
     * A part is a header part only when some SOAP 1.1 soap:header on the message names it; the
     * soap:body value does not change the outcome, since without headers the answer is false
     * either way.
     */
    public static boolean isHeaderPart (WsOperationMessageReference msgref,
            WsMessagePart mpart) {
    	WsSoapBody body = getSoapBodyFor (msgref);
        WsSoapHeader[] headers = getSoapHeadersFor(msgref);
        boolean hasBody = (body != null) && (body.getParts() != null);
        boolean hasHeaders = (headers != null) && (headers.length != 0);
        if ( (hasBody == false) && (hasHeaders == false) )
            return false; // default - all parts are in body
        
        if (!hasHeaders) {
            return false;
        } 
        
        for (int ix = 0; ix < headers.length; ix++) {
            // Compares the header's part attribute with the part's local name, case-sensitively.
            if (headers [ix].getPart().equals(mpart.getName().getLocalName())) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Finds the first free prefix of the form ns0, ns1, ns2 in the resolver, where a prefix is
     * free when the resolver maps it to null or throws PrefixNotFoundException. E.g. with ns0 and
     * ns1 bound the result is ns2. The loop has no upper limit and ends only on a free prefix.
     */
    public static String getPrefix (NamespaceResolver nsres) {

        String pref = "ns";

        int ix = 0;
        boolean prefix_used = false;
        while (true) {

            String p = pref + ix;
            // prefix_used is reset for each candidate and becomes true when p is free, which ends
            // the search.
            prefix_used = false;
            try {
                if (nsres.getNamespaceURIForPrefix(p) == null) {
                    prefix_used = true;
                }
            } catch (PrefixToNamespaceResolver.PrefixNotFoundException ex) {
                prefix_used = true;
            }

            if (prefix_used == true) {
                return (pref + ix);
            }
            ix++;
        }
    }


    /**
     * Chooses a prefix unused in both the body and the header declarations; only the keys of the
     * merged map matter, so a prefix declared in both places counts once.
     */
    public static String getPrefix(SoapMessage sm) {

        HashMap combined_map = new HashMap ();
        combined_map.putAll (sm.getBodyDeclaredNamespaces());
        combined_map.putAll (sm.getHeaderDeclaredNamespaces());

        return generatePrefix (sm, combined_map);
    }

    /**
     * Same search, limited to the body's declarations when body is true and to the header's
     * otherwise.
     */
    public static String getPrefix(SoapMessage sm, boolean body) {

        Map decls = (body
                ? sm.getBodyDeclaredNamespaces()
                        : sm.getHeaderDeclaredNamespaces());

        return generatePrefix (sm, decls);
    }



    /**
     * Tries ns0, ns1 and onward until a key is missing from decls, so gaps are filled first; e.g.
     * keys {ns0, ns2} give ns1.
     */
    private static String generatePrefix (SoapMessage sm, Map decls) {
        String pfx = "ns";
        int count = 0;
        while (decls.containsKey(pfx+count)) {
            count++;
        }

        return (pfx + count);
    }

    /**
     * This method returns the extension element SOAP body for SOAP11
     * that binds within MIME part with in a MIME. 
     *   <wsdl:message name="echoMessage">
     *	    <wsdl:part name="payloadPart" element="ns:echo"/>
     *	    <wsdl:part name="binaryPart" type="xs:base64Binary"/>
     *	  </wsdl:message>
     *   
     *    <wsdl:binding name="HttpRawBytesEchoBinding" type="ns:HttpRawBytesEcho">
     *	    ...
     *		<wsdl:operation name="echo">
     *		  <mime:multipartRelated>
     *		    <mime:part>
     *		      <soap:body use="literal" parts="payloadPart"/>
     *		    </mime:part>
     *		    <mime:part>
     *		      <mime:content part="binaryPart" type="application/octet-stream"/>
     *		    </mime:part>
     *		  </mime:multipartRelated>
     *             </wsdl:operation>
     *    </wsdl:binding>
     */
    private static WsSoapBody getMimeSoapBody(WsOperationMessageReference msg) {
    	// Only the multipartRelated on the message reference is read; its MIME parts are searched
    	// in order and the first one holding a SOAP 1.1 soap:body is returned, null when none does
    	// or there is no multipartRelated.
    	WsMimeMultipartRelated mimerelated = (WsMimeMultipartRelated)msg.getExtensionElement(MULTIPARTRELATED_EXPANDED_NAME);
		WsSoapBody wsb = null;
		ExpandedName etname = BODY_SOAP_ELEMENT_EXPANDED_NAME_11;
    	if (mimerelated == null) {
    		return null;
    	} 
    	Iterator partI = mimerelated.getParts();
    	while(partI.hasNext()) {
    		wsb = (WsSoapBody)((WsMimePart)partI.next()).getExtensionElement(etname);
    		if (wsb != null){
    			return wsb;
    		}
    	}
    	
    	return null;
	}

	/**
	 * SOAP 1.2 version of getMimeSoapBody, matching BODY_SOAP_ELEMENT_EXPANDED_NAME inside the
	 * same mime:multipartRelated element.
	 */
	private static WsSoapBody_12 getMimeSoap12Body(WsOperationMessageReference msg) {
    	WsMimeMultipartRelated mimerelated = (WsMimeMultipartRelated)msg.getExtensionElement(MULTIPARTRELATED_EXPANDED_NAME);
		WsSoapBody_12 wsb = null;
		ExpandedName etname = BODY_SOAP_ELEMENT_EXPANDED_NAME;
    	if (mimerelated == null) {
    		return null;
    	} 
    	Iterator partI = mimerelated.getParts();
    	while(partI.hasNext()) {
    		wsb = (WsSoapBody_12)((WsMimePart)partI.next()).getExtensionElement(etname);
    		if (wsb != null){
    			return wsb;
    		}
    	}
    	
    	return null;
	}    
    /**
     * This method returns true if the specified port has a http or https location 
     * @param WsPort
     * @return boolean
     */	
    public static boolean hasHttpLocation(WsPort port) {
    	WsSoapAddress wsa = (WsSoapAddress) port.getExtensionElement(ExpandedName.makeName("http://schemas.xmlsoap.org/wsdl/soap/", "address"));
        
        if (wsa == null){
        	// for soap 12 
        	WsSoapAddress_12 wsa12 = (WsSoapAddress_12) port.getExtensionElement(ADDRESS_SOAP_ELEMENT_EXPANDED_NAME);
        	if (wsa12 != null && wsa12.getLocation() != null && wsa12.getLocation().length() > 0){
        		return isHttpOrHttps(wsa12.getLocation());
        	} 
        	return false;
        } else if (wsa != null && wsa.getLocation() != null && wsa.getLocation().length() > 0){
        	return isHttpOrHttps(wsa.getLocation());
        } 
		return false;
	}

	/**
	 * Precondition: the binding must contain an operation of this local name in its own namespace,
	 * otherwise operRef is null and the extension lookup throws NullPointerException. The SOAP 1.1
	 * soap:operation style is preferred, the SOAP 1.2 one is the fallback, and null means neither
	 * element exists.
	 */
	public static WsSoapStyle getSoapOperationStyle(WsBinding wsBinding,
			String localName) {

		WsOperationReference operRef = wsBinding.getOperation
		(ExpandedName.makeName(wsBinding.getName().getNamespaceURI(), localName));
		
		WsSoapOperation soper = null;
		WsExtensionElement soperEL = operRef.getExtensionElement(ExpandedName.makeName("http://schemas.xmlsoap.org/wsdl/soap/", "operation"));
		if (soperEL == null) {
			WsExtensionElement soper12EL = operRef.getExtensionElement(SoapBindingHelper.OPERATION_EXPANDED_NAME);
			if (soper12EL == null) {
				return null;
			}
			WsSoapOperation_12 soper12 = (WsSoapOperation_12)soper12EL;
			WsSoapStyle soapStyle = soper12.getStyle();
			return soapStyle;
		}

		soper = (WsSoapOperation)soperEL;
		WsSoapStyle soapStyle = soper.getStyle();

		return soapStyle;

	}

	/**
	 * Finds the binding operation by local name in the binding's namespace, with the same
	 * precondition as getSoapOperationStyle, and reads its soapAction.
	 */
	public static String getSoapAction(WsBinding wsBinding,
			String localName) {
		
		WsOperationReference operRef = wsBinding.getOperation
		(ExpandedName.makeName(wsBinding.getName().getNamespaceURI(), localName));
		return getSoapAction(operRef);
	}

	/**
	 * soapAction of the SOAP 1.1 soap:operation, else of the SOAP 1.2 one; null when neither is
	 * present, and operRef must not be null.
	 */
	public static String getSoapAction(WsOperationReference operRef) {

		WsSoapOperation soper = null;
		WsExtensionElement soperEL = operRef.getExtensionElement(ExpandedName.makeName("http://schemas.xmlsoap.org/wsdl/soap/", "operation"));
		if (soperEL == null) {
			WsExtensionElement soper12EL = operRef.getExtensionElement(SoapBindingHelper.OPERATION_EXPANDED_NAME);
			if (soper12EL == null) {
				return null;
			}
			
			WsSoapOperation_12 soper12 = (WsSoapOperation_12)soper12EL;
			return soper12.getSoapAction();
		}

		soper = (WsSoapOperation)soperEL;
		return soper.getSoapAction();

	}
	/**
	 * returns if a soap action is required
	 * @param binding
	 * @param localName
	 */
	public static boolean getIsSoapActionRequired(WsBinding binding, String localName) {
		// Looks the operation up by local name in the binding's namespace, as getSoapAction does,
		// and reads its required flag.
		WsOperationReference ref = binding.getOperation(ExpandedName.makeName(binding.getName().getNamespaceURI(), localName));
		return getIsSoapActionRequired(ref);
		
	}

	/**
	 * The required flag of the SOAP 1.1 soap:operation, else of the SOAP 1.2 one; false when
	 * neither element exists, and operRef must not be null.
	 */
	public static boolean getIsSoapActionRequired (WsOperationReference operRef) {
		WsSoapOperation soper = null;
		WsExtensionElement soperEL = operRef.getExtensionElement(ExpandedName.makeName("http://schemas.xmlsoap.org/wsdl/soap/", "operation"));
		if (soperEL == null) {
			WsExtensionElement soper12EL = operRef.getExtensionElement(SoapBindingHelper.OPERATION_EXPANDED_NAME);
			if (soper12EL == null) {
				return false;
			}
			WsSoapOperation_12 soper12 = (WsSoapOperation_12)soper12EL;
			
			return soper12.isRequired();
			
		}
		soper = (WsSoapOperation)soperEL;
	
		return soper.isRequired();
	
		
	}

	public static boolean isHttpOrHttps(String str){
    	return (isHttp(str) || isHttps(str));
    }

	public static boolean isHttp(String str) {
    	if (str != null && str.length() > 0){
    		if (str.startsWith("http://")){
    			return true;
    		} 
    	} 
    	return false;
    }
		
	public static boolean isHttps(String str) {
		if (str != null && str.length() > 0){
			if (str.startsWith("https://")){
				return true;
			} 
		} 
		return false;
		
	}

	/**
	 * if it has binding with full name
	 * @param binding
	 * @param fullname
	 */
	public static boolean hasTransportBinding (WsBinding binding, String fullname){
		
		// Compares fullname with the transport attribute of the SOAP 1.1 soap:binding, then of the
		// SOAP 1.2 one, and either match is enough; a null fullname or a binding with neither
		// element gives false.
		WsSoapBinding soapBinding = getSoapBindingFor(binding);
		if (fullname != null && soapBinding != null 
				&& fullname.equals(soapBinding.getTransport())){
			return true;
		}
		
		WsSoapBinding_12 soapBinding_12 = getSoap12BindingFor(binding);
		if (fullname != null && soapBinding_12 != null 
				&& fullname.equals(soapBinding_12.getTransport())){
			return true;
		}
	    return false;
	}
	
	/**
	 * if it has a JMS binding
	 * @param binding
	 */
	public static boolean hasJmsBinding(WsBinding binding) {
		// True when either soap:binding names this JMS transport URI as its transport.
		return hasTransportBinding(binding, "http://www.tibco.com/namespaces/ws/2004/soap/binding/JMS");
	}

	/**
	 * if it has a HTTP binding
	 * @param binding
	 */
	public static boolean hasHttpBinding(WsBinding binding) {
		// True when either soap:binding names the standard SOAP over HTTP transport URI.
		return hasTransportBinding(binding, "http://schemas.xmlsoap.org/soap/http");
	}
	
	public static String getLocationFromPort(WsPort port){
        // Returns the location of the SOAP 1.1 soap:address, else of the SOAP 1.2 one, else null.
        WsExtensionElement wsel = port.getExtensionElement(ExpandedName.makeName("http://schemas.xmlsoap.org/wsdl/soap/", "address"));
        if (wsel == null) {
            // SOAP 1.2
            WsExtensionElement wsel12 = port.getExtensionElement(ADDRESS_SOAP_ELEMENT_EXPANDED_NAME);
            if (wsel12 != null) {
            	WsSoapAddress_12 soap12Add = (WsSoapAddress_12)wsel12;
            	return soap12Add.getLocation();
            } else {
            	return null;
            }
        } else {
        	// getSoapAddressFor repeats the same SOAP 1.1 lookup, so it finds the element just
        	// seen.
        	return getSoapAddressFor(port).getLocation();
        }

		
	}
}
