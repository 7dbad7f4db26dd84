/*
 * Wraps a DOM Document as a SOAP message in either the SOAP 1.1 or 1.2 envelope namespace: the
 * constructors build an empty Envelope with Header and Body, or adopt a given document and read
 * the version from its root element. Header, body and fault lookups all go through
 * documentElement() and isSOAP12Message(), so the stored version decides which namespace is
 * searched. The inner map and list classes are live views: once filled from the DOM, later puts
 * and adds are written back into the header or body element. The body block list is built once and
 * cached, while header lists, namespace maps and attribute maps are rebuilt on each call.
 */
package com.tibco.spin.soap.domModels;

import com.tibco.spin.utils.NameUtils;
import com.tibco.util.RuntimeWrapException;
import com.tibco.util.coll.Iterators;
import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.soap.api.SoapMessage;
import com.tibco.xml.soap.api.data.HRefCursorResolver;
import com.tibco.xml.soap.api.transport.TransportContext;
import com.tibco.xml.soap.helpers.SoapMessageHelper;
import com.tibco.xml.soap.impl.data.SoapMessageHRefResolver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 *  DOM-based implementation of a SoapMessage. 
 *  
 *  
 */
public class SoapMessage4DOM implements SoapMessage, DOMEnabled {
	
	/**
	 * The envelope document; every header, body and fault lookup starts from its root element.
	 */
	protected Document m_document = null;
	/**
	 * Handed back as-is by getAttachments, so callers share one iterator and it can be consumed
	 * only once.
	 */
	protected Iterator m_attachments;  // of Attachments
	protected TransportContext m_transportContext;

	private Map envelopeAttributes = new HashMap();
	private Map headerAttributes = new HashMap();
	private Map extraAttributes = new HashMap();
	
	// get the body blocks once only
	private ArrayListForBody bodyBlocks;
	
	// namespace utility constants
    private final String XMLNS_ATTR = "xmlns";
    private final String XMLNS_PREFIX = "xmlns:";
    private static final String XMLNS_NAMESPACE = "http://www.w3.org/2000/xmlns/";
    
	public static final String SOAP_11_NS = "http://schemas.xmlsoap.org/soap/envelope/";
    public static final String SOAP_12_NS = "http://www.w3.org/2003/05/soap-envelope";
    
    /**
     * Envelope namespace URI; starts as SOAP 1.1 and is replaced by the root element's namespace
     * when a document is passed in.
     */
    private String version = SOAP_11_NS;
    
	protected HRefCursorResolver hrefResolver = null;
	
	/**
	 * Create default message for SOAP_11
	 */
	public SoapMessage4DOM() {
		// Delegates with the 1.1 namespace, so the default message is built by
		// createSoap11Envelope.
		this(SOAP_11_NS);		
	}
	
    public SoapMessage4DOM(String namespace) {
    	// Only an exact match with the 1.1 URI picks 1.1; any other value, null included, builds a
    	// 1.2 envelope and records SOAP_12_NS.
    	if (SOAP_11_NS.equals(namespace)) {
    		createSoap11Envelope();
    	}
    	else {
    		createSoap12Envelope();
    		version = SOAP_12_NS;
    	}
    }

    /**
     * Adopts the document without checking its structure; if the document or its root is null,
     * version keeps the SOAP 1.1 default.
     */
    public SoapMessage4DOM(Document doc) {
		
		m_document = doc;
		
		// init the version
		if (m_document != null) {
	        Element e = m_document.getDocumentElement();
	        if (e != null) {
	            // For a root in an unrecognised namespace, version takes that URI and
	            // isSOAP12Message() later reports false, so lookups use the 1.1 namespace.
	            version = e.getNamespaceURI();
	        }	
		}		
	}  
	
	private void createSoap11Envelope() {
    	
		// build a SOAP-ENV:Envelope
		try {
			DOMImplementation impl = getDomImplementation();
			
			// create the document			
			Document doc = impl.createDocument(SOAP_11_NS, "SOAP-ENV:Envelope", null);
			// createDocument with a qualified name adds no xmlns attribute, so the prefix
			// declaration is set by hand; this is what later lets copyNamespaceDeclarations report
			// the SOAP-ENV prefix.
			doc.getDocumentElement().setAttributeNS(
				XMLNS_NAMESPACE, 
				XMLNS_PREFIX + "SOAP-ENV", 
				SOAP_11_NS);

			m_document = doc;
			
			// create the header
			// TODO Need to setAttributes and Set namespace decls
			Element header = doc.createElementNS(SOAP_11_NS, "SOAP-ENV:Header");
			// Header is appended before Body so the children follow the envelope order Header then
			// Body.
			doc.getDocumentElement().appendChild(header);
			Element body = doc.createElementNS(SOAP_11_NS, "SOAP-ENV:Body");
			doc.getDocumentElement().appendChild(body);
			
		}
		catch(ParserConfigurationException e) {
			// Constructors cannot throw the checked exception, so a failure to get a document
			// builder surfaces as a runtime exception.
			throw new RuntimeWrapException(e);
		}
	
	}

	private void createSoap12Envelope() {
    	
		// build a soap-env:Envelope
		try {
			DOMImplementation impl = getDomImplementation();
			
			// create the document			
			Document doc = impl.createDocument(SOAP_12_NS, "soap-env:Envelope", null);
			// Same explicit declaration as the 1.1 envelope, here for the soap-env prefix and the
			// 1.2 namespace.
			doc.getDocumentElement().setAttributeNS(
				XMLNS_NAMESPACE, 
				XMLNS_PREFIX + "soap-env", 
				SOAP_12_NS);

			m_document = doc;
			
			// create the header
			// TODO Need to setAttributes and Set namespace decls
			Element header = doc.createElementNS(SOAP_12_NS, "soap-env:Header");
			doc.getDocumentElement().appendChild(header);
			Element body = doc.createElementNS(SOAP_12_NS, "soap-env:Body");
			doc.getDocumentElement().appendChild(body);
			
		}
		catch(ParserConfigurationException e) {
			throw new RuntimeWrapException(e);
		}
	
	}
    
    
    
	/* (non-Javadoc)
	 * @see com.tibco.xml.soap.api.SoapMessage#getTransportContext()
	 */
	public TransportContext getTransportContext() {
		return m_transportContext;
	}

	/* (non-Javadoc)
	 * @see com.tibco.xml.soap.api.SoapMessage#setTransportContext(com.tibco.xml.soap.api.transport.TransportContext)
	 */
	public void setTransportContext(TransportContext transportContext) {
		m_transportContext = transportContext;
	}

	/* (non-Javadoc)
	 * @see com.tibco.xml.soap.api.SoapMessage#getVersion()
	 */
	public String getVersion() {
		return version;
	}

	public void setVersion(String v) {
		// null op for now
		// TODO figure which SOAP Enevolope version is being used
	}

	public boolean isFault() {
		return SoapMessageHelper.isFault(this);
	}

	/* (non-Javadoc)
	 * @see com.tibco.xml.soap.api.SoapMessage#getSoapHeaderBlocks()
	 */
	public List getSoapHeaderBlocks() {
		// Not cached: each call wraps the current header children in a new list, or returns an
		// empty list when there is no header element.
		return new ArrayListForBody(getHeaderElement());
	}

	/* (non-Javadoc)
	 * @see com.tibco.xml.soap.api.SoapMessage#getSoapBodyBlocks()
	 */
	public List getSoapBodyBlocks() {
		
		// Built on the first call only; later calls return the same list, so body children added
		// to the DOM by other means after that call do not appear in it.
		if (bodyBlocks == null) {
			bodyBlocks = new ArrayListForBody(getBodyElement());
		}
		
		return bodyBlocks;
	}

	/* (non-Javadoc)
	 * @see com.tibco.xml.soap.api.SoapMessage#getAttachments()
	 */
	public Iterator getAttachments() {
		// With no attachments set, callers get an empty iterator rather than null.
		if (m_attachments == null) {
			return Iterators.EMPTY;
		}
		return m_attachments;
	}

	/* (non-Javadoc)
	 * @see com.tibco.xml.soap.api.SoapMessage#setAttachments(java.util.Iterator)
	 */
	public void setAttachments(Iterator iter) {
		m_attachments = iter;
	}

	/* (non-Javadoc)
	 * @see com.tibco.xml.soap.api.SoapMessage#getHeaderDeclaredNamespaces()
	 */
	public Map getHeaderDeclaredNamespaces() {
		Element docElement = documentElement();
		Element headerElement = getHeaderElement();
		// The map writes new declarations onto the header element; if there is no header, element
		// is null and puts stay in the map only.
		HashMapForNSAttributes attrs = new HashMapForNSAttributes(headerElement, false);
		// Updates are off while copying so that filling the map does not write the existing
		// declarations back into the DOM.
		attrs.setNeedsDOMUpdate(false);
		copyNamespaceDeclarations(attrs, docElement);
		// The header is copied after the envelope so a prefix declared on both resolves to the
		// header's URI; e.g. envelope xmlns:a="urn:x" and header xmlns:a="urn:y" give a -> urn:y.
		copyNamespaceDeclarations(attrs, headerElement);
		// From here on, each caller put adds an xmlns attribute to the header element.
		attrs.setNeedsDOMUpdate(true);
		return attrs;
	}

	/* (non-Javadoc)
	 * @see com.tibco.xml.soap.api.SoapMessage#getBodyDeclaredNamespaces()
	 */
	public Map getBodyDeclaredNamespaces() {
        Element docElement = documentElement();
        Element bodyElement = getBodyElement();

		// Same scheme as the header map, with the body element as the write target.
		HashMapForNSAttributes attrs = new HashMapForNSAttributes(bodyElement, false);
		attrs.setNeedsDOMUpdate(false);
		copyNamespaceDeclarations(attrs, docElement);
		copyNamespaceDeclarations(attrs, bodyElement);
		attrs.setNeedsDOMUpdate(true);
		return attrs;
	}

	public Map getEnvelopeAttributes() {
		return envelopeAttributes;
	}

	public Map getHeaderAttributes() {
		return headerAttributes;
	}

	/* (non-Javadoc)
	 * @see com.tibco.xml.soap.api.SoapMessage#getBodyAttributes()
	 */
	public Map getBodyAttributes() {
        Element docElement = documentElement();
        Element bodyElement = getBodyElement();

		// Keys are ExpandedNames; envelope attributes are copied first and body attributes of the
		// same name override them, and after setup each put sets an attribute on the body.
		HashMapForAttributes attrs = new HashMapForAttributes(bodyElement, true);
		attrs.setNeedsDOMUpdate(false);
		copyAttributes(attrs, docElement);
		copyAttributes(attrs, bodyElement);
		attrs.setNeedsDOMUpdate(true);
		return attrs;
	}

	
	/* (non-Javadoc)
	 * @see com.tibco.xml.soap.api.SoapMessage#getHRefResolver()
	 */
	public HRefCursorResolver getHRefResolver() {
		
		// Created lazily and kept, so every call returns the same resolver bound to this message.
		if (hrefResolver == null) {    
		    hrefResolver = new SoapMessageHRefResolver(this);
		}
		
		return hrefResolver;
	}

	
	/* (non-Javadoc)
	 * @see com.tibco.spin.soap.domModels.DOMEnabled#getDOMNode()
	 */
	public Document getDOMNode() {
		return m_document;
	}


	/**
	 * @return true if the message uses the SOAP 1.2 envelope namespace
	 */
	public boolean isSOAP12Message() {
		
        String version = getVersion();
        // Compares the stored version, not the live root namespace; anything other than the 1.2
        // URI counts as not 1.2.
        if (SOAP_12_NS.equals(version)) {
            return true;
        }
        else if (SOAP_11_NS.equals(version)) {
            return false;
        }
        
        return false;
	}
	
	private Element documentElement() {
	    return m_document.getDocumentElement();
	}
	
	public boolean isFaultMessage() {
		return (getFaultElement() != null);
	}
    
    
    /**
     * @return the first Fault element in the body, or null
     */
    public Element getFaultElement() {

    	// get the body
        Element body = getBodyElement();
        // No body, e.g. an adopted document without one, means no fault.
        if (body == null) {
        	return null;
        }
        
        // handle the fault
        NodeList faultNodes = null;

        if (isSOAP12Message()) {
        	// getElementsByTagNameNS searches all descendants, so a Fault nested inside a body
        	// block also matches; the first one in document order is returned.
        	faultNodes = body.getElementsByTagNameNS(SOAP_12_NS, "Fault");
        }
		else {
			faultNodes = body.getElementsByTagNameNS(SOAP_11_NS, "Fault");
		}
        
		// always only the first one!
        if (faultNodes.getLength() > 0) {
            return (Element) faultNodes.item(0);
        }
        
        return null;
    }
	
    public Element getBodyElement() {

        Element docElement = documentElement();

        NodeList bodyNodes = null;
		if (isSOAP12Message()) {
			bodyNodes = docElement.getElementsByTagNameNS(SOAP_12_NS, "Body");
		}
		else {
			bodyNodes = docElement.getElementsByTagNameNS(SOAP_11_NS, "Body");
		}
        
        // item(0) yields null when no Body exists, so callers receive null rather than an
        // exception; like the fault search this matches Body at any depth.
        return (Element) bodyNodes.item(0);
    }

    private Element getHeaderElement() {

        Element docElement = documentElement();

        NodeList headerNodes = null;
		if (isSOAP12Message()) {
			headerNodes = docElement.getElementsByTagNameNS(SOAP_12_NS, "Header");
		}
		else {
			headerNodes = docElement.getElementsByTagNameNS(SOAP_11_NS, "Header");
		}

		// Null signals a missing header, which the list and map builders treat as empty.
		if (headerNodes == null || headerNodes.getLength() <= 0) {
			return null;
		}

        if (headerNodes.getLength() > 1) {
			//FIXME: fire warning?
		}
        
        // When several Header elements match, the first in document order is used and the others
        // are ignored.
        return (Element) headerNodes.item(0);
    }

    /**
     * @param map
     * @param el
     */
    private void copyNamespaceDeclarations(HashMap map, Element el) {
    	if (el == null) {
    		return;
    	}
    	
        NamedNodeMap attrs = el.getAttributes();
        int len = attrs.getLength();
        for(int i = 0; i < len; i++) {
            Node attr = attrs.item(i);
            String lname = attr.getNodeName();
            // Only declarations are copied: "xmlns:tns" becomes key "tns" and a plain "xmlns"
            // becomes key "" for the default namespace.
            if (isNamespaceDeclaration(lname)) {
                // The longer prefix is tested first because "xmlns:" names also start with
                // "xmlns".
                if (lname.startsWith(XMLNS_PREFIX)) {
                    map.put(lname.substring(XMLNS_PREFIX.length()), attr.getNodeValue());
                }
                else if (lname.startsWith(XMLNS_ATTR)) {
                    map.put("", attr.getNodeValue());
                }                
            }
        }
    }

    /**
     * @param map
     * @param el
     */
    private void copyAttributes(HashMap map, Element el) {      
    	if (el == null) {
    		return;
    	}
    	
    	NamedNodeMap attrs = el.getAttributes();
        int len = attrs.getLength();
        for(int i = 0; i < len; i++) {
            Node attr = attrs.item(i);
            String lname = attr.getNodeName();
            // don't copy any namespace declarations
            if (isNamespaceDeclaration(lname)) {
                // Declarations are left to the namespace maps, so the attribute map holds only
                // ordinary attributes.
                continue;
            }
            String name = NameUtils.getLocalName(lname);
            // The key pairs the attribute's namespace URI with the name from
            // NameUtils.getLocalName, so same-named attributes in different namespaces stay apart.
            map.put(ExpandedName.makeName(attr.getNamespaceURI(), name), attr.getNodeValue());
        }
    }
    
    /**
     * @param name
     * @return true if the attribute name is a namespace declaration
     */
    private boolean isNamespaceDeclaration(String name) {
        
        // Null or empty names cannot be declarations.
        if (name == null || name.length() == 0) {
            return false;
        }
        if (name.startsWith(XMLNS_PREFIX)) {
            return true;
        }
        if (name.startsWith(XMLNS_ATTR)) {
            return true;
        }
        return false;
    }
    
    /**
     * @return the DOM implementation of the shared document builder
     * @throws ParserConfigurationException
     */
    private DOMImplementation getDomImplementation()throws ParserConfigurationException {
    	
        // Every new envelope gets its DOMImplementation from the builder supplied by DOMUtils.
        return DOMUtils.getDocumentBuilder().getDOMImplementation();
    }
    
    /**
     * Map of namespace declarations that writes new entries back to the element.
     */
    public class HashMapForNSAttributes extends HashMap {
    	
        protected Element element = null;
    	protected boolean fillAttributes = false;
    	protected boolean needsDOMUpdate = false;
    	
    	public HashMapForNSAttributes(Element el, boolean fillAttrs) {
    		element = el;
    		fillAttributes = fillAttrs;
    	}
    	
    	public Object put(Object key, Object attribValue) {
    		
    		// The entry is always stored in the map first; the DOM write below happens only once
    		// updates are on and there is an element.
    		Object retValue = super.put(key, attribValue);
    		
    		// do nothing for now until an update is set
    		if (!getNeedsDOMUpdate() || element == null) {
    			return retValue;
    		}    		
    		
    		if (key instanceof String) {
    		    String strKey = ((String) key);
    		    // Key mapping: "" sets the default xmlns, "p" sets xmlns:p, and a key already
    		    // beginning "xmlns:" is used as the attribute name unchanged.
    		    if (strKey.length() == 0) {
    		        element.setAttributeNS(XMLNS_NAMESPACE, XMLNS_ATTR, (String) attribValue);
    		    }
    		    else if (!strKey.startsWith(XMLNS_PREFIX)) {
    		        element.setAttributeNS(XMLNS_NAMESPACE, XMLNS_PREFIX + ((String) key), (String) attribValue);
    		    }
    		    else {
    		        // key contains XMLNS_PREFIX
    		        element.setAttributeNS(XMLNS_NAMESPACE, (String) key, (String) attribValue);
    		    }
    		}
    		else if (key instanceof ExpandedName) {
    		    String localName = ((ExpandedName) key).getLocalName();
    		    String namespace = ((ExpandedName) key).getNamespaceURI();
    		    // ExpandedName keys are written as ordinary namespaced attributes, not as
    		    // declarations.
    		    element.setAttributeNS(namespace, localName, (String) attribValue);
    		}
    		
    		return retValue;
    	}
    	
    	public void setNeedsDOMUpdate(boolean update) {
    	    needsDOMUpdate = update;
    	}
    	
    	public boolean getNeedsDOMUpdate() {
    	    return needsDOMUpdate;
    	}
    	
        
    }

    /**
     * Map of attributes that writes new entries back to the element.
     */
    public class HashMapForAttributes extends HashMap {
    	
        protected Element element = null;
    	protected boolean fillAttributes = false;
    	protected boolean needsDOMUpdate = false;
    	
    	public HashMapForAttributes(Element el, boolean fillAttrs) {
    		element = el;
    		fillAttributes = fillAttrs;
    	}
    	
    	public Object put(Object key, Object attribValue) {
    		
    		// As in the namespace map, the value is stored before any DOM write, and writes start
    		// only after setNeedsDOMUpdate(true).
    		Object retValue = super.put(key, attribValue);
    		
    		// do nothing for now until an update is set
    		if (!getNeedsDOMUpdate()) {
    			return retValue;
    		}    		
    		
    		if (key instanceof String) {
    		    // String keys go through setAttribute, so they are written without a namespace.
    		    element.setAttribute((String) key, (String) attribValue);
    		}
    		else if (key instanceof ExpandedName) {
    		    String localName = ((ExpandedName) key).getLocalName();
    		    String namespace = ((ExpandedName) key).getNamespaceURI();
    		    element.setAttributeNS(namespace, localName, (String) attribValue);
    		}
    		
    		return retValue;
    	}
    	
    	public void setNeedsDOMUpdate(boolean update) {
    	    needsDOMUpdate = update;
    	}
    	
    	public boolean getNeedsDOMUpdate() {
    	    return needsDOMUpdate;
    	}
    	
        
    }
    
    /**
     * List of the child elements of a block container; added blocks are
     * moved into the container element.
     */
	public class ArrayListForBody extends ArrayList {
		
        protected Element element = null;
        
		public ArrayListForBody(Element bodyElement) {
			element = bodyElement;
			if (element != null) {
				// A null container, such as a missing header, leaves the list empty.
				populate();
			}
		}
		
		private void populate() {
			NodeList children = element.getChildNodes();
			
			for(int i = 0; i < children.getLength(); i++) {
				Node node = children.item(i);
				// Text, whitespace and comment children are skipped; only elements become blocks.
				if (node instanceof Element) {
					// super.add avoids the overriding add, which would detach and re-append each
					// existing child.
					super.add(new ExtendedDomXmlElement((Element) node));
				}
			}
		}
		
		
		/* (non-Javadoc)
		 * @see java.util.Collection#add(java.lang.Object)
		 */
		public boolean add(Object obj) {
			// The argument must be a DomXmlElement; the casts below read its DOM element after it
			// has been added to the list.
			boolean ret = super.add(obj);
			
			// get the cursor to resolve any pending emitter
			// into the DOM element.
			((DomXmlElement) obj).getXmlCursor();
			
			// now the element reference it to put in the body
			Element objElement = ((DomXmlElement) obj).getDomElement();

			// can't append a null, so check
			if (objElement == null) {
				// A block with no element is kept in the list but nothing is added to the DOM.
				return ret;
			}
			
			// remove from the existing element
			Node removedNode = objElement;
			// Detaching first means a block taken from another tree ends up under this container
			// only.
			if (objElement.getParentNode() != null) {
				removedNode = objElement.getParentNode().removeChild(objElement);
			}

			// adopt it into the new Document and append it
			Node newNode = element.getOwnerDocument().adoptNode(removedNode);
			// The block is appended after the existing children, matching its position at the end
			// of the list.
			element.appendChild(newNode);
			
			return ret;	
		}		
	}	
}
