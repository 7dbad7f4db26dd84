package com.tibco.spin.soap.domModels;

import com.tibco.io.xml.XMLStringUtilities;
import com.tibco.util.Pair;
import com.tibco.util.RuntimeWrapException;
import com.tibco.xml.data.XmlEmitter;
import com.tibco.xml.data.XmlFragmentEmitter;
import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.data.primitive.NamespaceResolver;
import com.tibco.xml.data.primitive.NamespaceToPrefixResolver;
import com.tibco.xml.data.primitive.PrefixToNamespaceResolver;
import com.tibco.xml.soap.helpers.DomHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Attr;
import org.w3c.dom.CDATASection;
import org.w3c.dom.Comment;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.ProcessingInstruction;
import org.w3c.dom.Text;
import org.xml.sax.SAXException;

/**
 * Emits XML data into a document-object-model (DOM) {@link Document}.
 */

public class XmlDomEmitter implements XmlFragmentEmitter, NamespaceResolver{
    
	/**
	 * m_document
	 * The document object used for creating an generating XML data
	 */
   protected Document m_document;
   
   /**
    * m_currentElement 
	* The {@link Element} new nodes are appended to.
    */
   protected Element m_currentElement;
   
   /**
	 * The root {@link Element} of the emitted 
	 * fragment.
	 */
   private Element fragmentElement;
   
   /**
	* Pending namespace declarations (namespace URI, prefix),
	* written onto the next opened element.
	*/
   private List namespaceDeclarations = new ArrayList();
   
   /**
    * Create a new XmlDomEmitter object
    */
   public XmlDomEmitter() {
       // DomHelper.newDocument declares SAXException, but this constructor declares none, so the
       // failure is rethrown wrapped in an unchecked RuntimeWrapException.
       try {
           m_document = DomHelper.newDocument();
       }
       catch (SAXException e) {
           throw new RuntimeWrapException(e);
       }
   }
   
   /**
	* Construct using the given {@link DocumentBuilder}
	* to create the {@link Document}.
	*/
	public XmlDomEmitter(DocumentBuilder builder) {
       m_document = builder.newDocument();
   }
   

   /**
    * Create an emitter without a document.
    */
   public XmlDomEmitter(boolean b) {
   }
   
   /**
    * Get the underlying document
    * @return Document
    */
   public Document getDocument() {
       return m_document;
   }
   
   /**
	* Get the DOM {@link Element} containing 
	* exported nodes, or <code>null</code>
	* if none has been created.
	* @return <code>Element</code>
	*/
   public Element getFragmentElement() {
       return fragmentElement;
   }
   
   public XmlFragmentEmitter declareExistingPrefix(String prefix, String namespaceURI) {
	   // Makes sure fragmentElement exists first, so the xmlns attribute always lands on the
	   // fragment root, never on the current element.
	   declareExistingRoot();
       // The attribute goes in the XMLNS namespace; for example, prefix "a" yields
       // xmlns:a="namespaceURI" on the fragment root.
       fragmentElement.setAttributeNS(XMLConstants.XMLNS_ATTRIBUTE_NS_URI,
	                                  "xmlns:" + prefix,
       								  namespaceURI);
       return this;
   }
   
   /**
    * Get the expanded name of the current element,
    * or <code>null</code> if there is none.
    * @return {@link ExpandedName}
    */
   public ExpandedName getCurrentPosition() {
       if (m_currentElement == null) {
           return null;
       }
       
       // Elements made with createElement, like the "fragment" wrapper, have a null local name, so
       // the node name is used with no namespace.
       if (m_currentElement.getLocalName() == null) {
           return ExpandedName.makeName(null, m_currentElement.getNodeName());
       }
       return ExpandedName.makeName(m_currentElement.getNamespaceURI(),
                                    m_currentElement.getLocalName());
   }
   
   /* (non-Javadoc)
    * @see com.tibco.xml.data.XmlFragmentEmitter#declareExistingRoot()
    */
   public XmlFragmentEmitter declareExistingRoot() {
       //represent the context with a new element
       if (fragmentElement == null) {
           // Created only once, and later calls leave m_currentElement alone. A document holds a
           // single element child, so this must run before any other root element is appended.
           fragmentElement = m_document.createElement("fragment");
           m_document.appendChild(fragmentElement);
           m_currentElement = fragmentElement; 
       }
       return this;
   }
   

   
   /**
	* Has this prefix already been used?
	*/
	protected boolean prefixInUse(String prefix) {
		// Pending declarations are checked before the tree, so a prefix queued for the next
		// element counts even though no attribute exists yet.
		for (Iterator iterator = namespaceDeclarations.iterator(); iterator.hasNext();) {
			Pair declaration = (Pair) iterator.next();
			String pref = (String) declaration.getFirst();
			if (prefix.equals(declaration.getSecond()))
				return pref != null && pref.length() > 0;
		}
		// The attribute name to look for is "xmlns" for the empty prefix and "xmlns:p" for prefix
		// "p".
		String ns = XMLConstants.XMLNS_ATTRIBUTE;
		if (!prefix.equals(""))
			ns += ":" + prefix;
		Node element = m_currentElement;
		// Walks from the current element up through its element ancestors and stops once it
		// reaches the Document node.
		while (element != null) {
			if (!(element instanceof Element))
				break;
			String res = ((Element) element).hasAttribute(ns)
					? ((Element) element).getAttribute(ns) : null;
			if (res == null) {
				element = element.getParentNode();
			} else if (res.equals(""))
				return false;
			else
				return true;
		}
		return false;
	}
   

   /**
	* Get the corresponding prefix for the namespace URI.
	* @throws NamespaceToPrefixResolver.NamespaceNotFoundException
	* 			If there is no corresponding prefix.
	*/
	public String getPrefixForNamespaceURI(String namespaceURI)
	     throws NamespaceToPrefixResolver.NamespaceNotFoundException {
		// Null and "" both mean no namespace, which only the empty prefix can express, so this
		// fails if that prefix is already taken.
		if (namespaceURI == null || namespaceURI.equals("")) {
			//The default namespace.
			if (!prefixInUse("")) return "";
			throw new NamespaceToPrefixResolver.NamespaceNotFoundException(namespaceURI);
		}
		//First check the local namespace declarations which
		//haven't been output yet.
		for (Iterator it = namespaceDeclarations.iterator(); it.hasNext();) {
			Pair pair = (Pair) it.next();
			String uri = (String) pair.getFirst();
			String prefix = (String) pair.getSecond();
			if (namespaceURI.equals(uri)) {
				return prefix;
			}
		}
		// Searches from the current element outward, so the closest binding for the URI wins.
		Node element = m_currentElement;
		while (element != null) {
			if (!(element instanceof Element))
				break;
			String prefix = getPrefixForNamespaceURI(
					(Element) element,
					namespaceURI);
			if (prefix != null)
				return prefix;
			element = element.getParentNode();
		}
		throw new NamespaceToPrefixResolver.NamespaceNotFoundException(
			namespaceURI);
	}
   
   /**
    * Returns "" for a default declaration, the text after "xmlns:" for a prefixed one, or null if
    * this element has no binding for the URI. Attribute order in a NamedNodeMap is unspecified, so
    * when several prefixes bind the URI, any one may come back.
    */
   protected String getPrefixForNamespaceURI(Element element, String uri) {
   	   NamedNodeMap attrs = element.getAttributes();
   	   for (int attri=0; attri < attrs.getLength(); attri++) {
   	   	   Attr attr = (Attr) attrs.item(attri);
   	   	   //This comparison is a bit simplistic.
   	   	   if (attr.getName().startsWith(XMLConstants.XMLNS_ATTRIBUTE)) {
   	   	   	   String auri = attr.getNodeValue();
   	   	   	   if (!auri.equals(uri)) continue;
   	   	   	   String aname = attr.getName();
   	   	   	   if (aname.equals(XMLConstants.XMLNS_ATTRIBUTE)) {
   	   	   	   	   return "";
   	   	   	   }
   	   	   	   // For example, "xmlns:soap" yields "soap": skip the length of "xmlns" (5) plus 1
   	   	   	   // for the colon.
   	   	   	   return aname.substring(XMLConstants.XMLNS_ATTRIBUTE.length()+1);
   	   	   }
   	   }
   	   return null;
   }

   /**
    * getNamespaceURIForPrefix
    * @param prefixToResolve 
	* @throws PrefixToNamespaceResolver.PrefixNotFoundException
    * if prefix cannot be translated to the respective namespace URI   
    */
   public String getNamespaceURIForPrefix(String prefixToResolve)
		throws PrefixToNamespaceResolver.PrefixNotFoundException
   {
   		//First check the local namespace declarations which
   		//haven't been output yet.
   		for (Iterator it = namespaceDeclarations.iterator(); it.hasNext();) {
   			Pair pair = (Pair) it.next();
   			String uri = (String) pair.getFirst();
   			String prefix = (String) pair.getSecond();
   			if (prefix.equals(prefixToResolve)) {
   				return uri;
   			}
   		}
	  //Check for it on the existing DOM.
	  Node element = m_currentElement;
	  while (element != null) {
		  if (!(element instanceof Element))
			  break;
		  String uri = getNamespaceForPrefixFor((Element)element, prefixToResolve);
		  if (uri != null) {
			  // An empty declaration value unbinds the prefix, so it resolves to null, meaning no
			  // namespace.
			  if (uri.equals("")) uri = null;
			  return uri;
		  }
		  element = element.getParentNode();
	  }
	  
	  //Otherwise fall back to the predefined xml bindings.
	  if (prefixToResolve.equals("")) {
		  // if there was no definition of 'no namespace' then there is none.
		  return null; 
	  }
	  if (prefixToResolve.equals("xml")) 
		  return XMLConstants.XML_NS_URI;
	  if (prefixToResolve.equals("xmlns")) 
		  return XMLConstants.XMLNS_ATTRIBUTE_NS_URI;
	  throw new PrefixToNamespaceResolver.PrefixNotFoundException(prefixToResolve);
   }

/**
 * Returns the declared URI, "" when the attribute has no value, or null when this element does not
 * declare the prefix.
 */
protected String getNamespaceForPrefixFor(Element element, String prefix) {
	String qattName = XMLStringUtilities.xmlns(prefix);
	NamedNodeMap attrs = element.getAttributes();
	for (int attri=0; attri < attrs.getLength(); attri++) {
		Attr attr = (Attr) attrs.item(attri);
		if (attr.getName().equals(qattName)) {
			String value = attr.getValue();
			return (value != null) ? value : "";
		}
	}
	return null;
}

   /* (non-Javadoc)
    * @see com.tibco.xml.data.XmlEmitter#xmlDeclaration(java.lang.String, java.lang.String, boolean)
    */
   public XmlEmitter xmlDeclaration(String version, String encoding, boolean standalone) throws IllegalStateException, IllegalArgumentException {
       // ignored
       return this;
   }

   /* (non-Javadoc)
    * @see com.tibco.xml.data.XmlEmitter#textDeclaration(java.lang.String, java.lang.String)
    */
   public XmlEmitter textDeclaration(String version, String encoding) throws IllegalStateException, IllegalArgumentException {
       // ignored
       return this;
   }

   /* (non-Javadoc)
    * @see com.tibco.xml.data.XmlEmitter#docType(java.lang.String, java.lang.String, java.lang.String, java.lang.String)
    */
   public XmlEmitter docType(String name, String publicId, String systemId, String internalDtdSubset) throws IllegalStateException, IllegalArgumentException {
       // ignored
       return this;
   }

   /** The first of ns0, ns1, ns2 and so on that is not in use. */
   private String unusedPrefix() {
	   int n = 0;
	   String prefix = "ns0";
	   while (prefixInUse(prefix)) {
		   prefix = "ns" + (++n);
	   }
	   return prefix;
   }

   /* (non-Javadoc)
    * @see com.tibco.xml.data.XmlEmitter#declareNamespace(java.lang.String, java.lang.String)
    */
   public String declareNamespace(String namespaceUri,
		   						  String prefix) throws IllegalArgumentException {
	   // A null prefix means one should be chosen: reuse an existing binding for the URI, or else
	   // try ns0, ns1, ns2 and so on until one is free.
	   if (prefix == null) {
		   //Try and assign prefix.
		   try {
			   return getPrefixForNamespaceURI(namespaceUri);
		   } catch (NamespaceToPrefixResolver.NamespaceNotFoundException ex) {
			   prefix = unusedPrefix();
		   }
	   }
	   
	   // Queued here rather than written. openElement writes the queue and then clears it, so
	   // declarations apply to the next element opened.
	   namespaceDeclarations.add(new Pair(namespaceUri, prefix));

	   return prefix;
   }

   /* (non-Javadoc)
    * @see com.tibco.xml.data.XmlEmitter#openElement(com.tibco.xml.data.primitive.ExpandedName)
    */
   public XmlEmitter openElement(ExpandedName name) throws IllegalStateException, IllegalArgumentException {
       try {
            String localName = name.getLocalName();
            String nsuri = name.getNamespaceURI();

           //First get the prefix
           String prefix = getPrefixForNamespaceURI(nsuri);
           if (prefix == null && name.getNamespaceURI() != null) {
               throw new IllegalStateException("namespace use error");
           }
           // An empty prefix means the default namespace, so the bare local name is used.
           if (prefix != null && prefix.length() > 0) {
               localName = prefix+":"+localName;
           }
           
           Element newElem = m_document.createElementNS(nsuri, localName);
           
           // With no current element, the new element is appended directly to the document as its
           // root.
           if (m_currentElement == null) {
				m_document.appendChild(newElem);
           } else {
			   m_currentElement.appendChild(newElem);
           }
		   m_currentElement = newElem;
		   //write the pending namespace declarations onto the new element
           for (Iterator it = namespaceDeclarations.iterator(); it.hasNext();) {
			   Pair pair = (Pair) it.next();
			   String uri = (String) pair.getFirst();
			   // A null URI is written as an empty attribute value.
			   if (uri == null) uri = "";
			   String pfx = (String) pair.getSecond();

				// Prefixes starting with "xml" are reserved, so no attribute is written for them;
				// they still leave the queue when it is cleared below.
				if (!pfx.startsWith("xml")) {
					m_currentElement.setAttributeNS(XMLConstants.XMLNS_ATTRIBUTE_NS_URI,
					                                XMLStringUtilities.xmlns(pfx),
													uri);
				}
			}
           // Clearing the queue keeps declarations from being repeated on later sibling elements.
           namespaceDeclarations.clear();
           return this;
       }
       catch (DOMException e) {
           throw new IllegalStateException(e.getMessage());
       }
       catch (NamespaceToPrefixResolver.NamespaceNotFoundException e) {
           throw new IllegalStateException(e.getMessage());
       }
   }

   /* (non-Javadoc)
    * @see com.tibco.xml.data.XmlEmitter#attribute(com.tibco.xml.data.primitive.ExpandedName, java.lang.String)
    */
   public XmlEmitter attribute(ExpandedName name, String value) throws IllegalStateException, IllegalArgumentException {
       try {
           String localName = name.getLocalName();
           //First get the prefix
           String prefix = (name.getNamespaceURI() == null) ? "" :
                   getPrefixForNamespaceURI(name.getNamespaceURI());
           if (prefix == null && name.getNamespaceURI() != null) {
               throw new IllegalStateException("namespace use error");
           }
           // An unprefixed attribute is in no namespace, so a namespaced attribute needs a prefix
           // even when its namespace is the default one.
           if (prefix != null && prefix.length() == 0 && name.getNamespaceURI() != null
                   && name.getNamespaceURI().length() > 0 && m_currentElement != null) {
               prefix = unusedPrefix();
               m_currentElement.setAttributeNS(XMLConstants.XMLNS_ATTRIBUTE_NS_URI,
                                               XMLStringUtilities.xmlns(prefix),
                                               name.getNamespaceURI());
           }
           if (prefix != null && prefix.length() > 0) {
               localName = prefix+":"+localName;
           }
           
           // Checked only after prefix resolution, which works even when there is no current
           // element.
           if (m_currentElement == null) {
               throw new IllegalStateException("no element for attribute");
           }
           m_currentElement.setAttributeNS(name.getNamespaceURI(), localName, value);
           return this;
       }
       catch (DOMException e) {
           throw new IllegalStateException(e.getMessage());
       }
       catch (NamespaceToPrefixResolver.NamespaceNotFoundException e) {
           throw new IllegalStateException(e.getMessage());
       }
       
   }
   
   /* (non-Javadoc)
    * @see com.tibco.xml.data.XmlEmitter#attribute(java.lang.String, java.lang.String)
    */
   public XmlEmitter attribute(String name, String value) throws IllegalStateException, IllegalArgumentException {
       if (m_currentElement == null) {
           throw new IllegalStateException("no element for attribute");
       }
       
       try {
           // The name is used exactly as given, with no namespace or prefix handling.
           m_currentElement.setAttribute(name, value);
           return this;
       }
       catch (DOMException e) {
           throw new IllegalStateException(e.getMessage());
       }
   }

   /* (non-Javadoc)
    * @see com.tibco.xml.data.XmlEmitter#entityRef(java.lang.String)
    */
   public XmlEmitter entityRef(String entityName) throws IllegalArgumentException {
       // ignored
       return this;
   }

   /* (non-Javadoc)
    * @see com.tibco.xml.data.XmlEmitter#text(java.lang.String)
    */
   public XmlEmitter text(String data) {
       // Unlike comments and processing instructions, text and CDATA need an open element; they
       // cannot go at document level.
       Text text = m_document.createTextNode(data);
       m_currentElement.appendChild(text);
       return this;
   }

   /* (non-Javadoc)
    * @see com.tibco.xml.data.XmlEmitter#cdata(java.lang.String)
    */
   public XmlEmitter cdata(String data) throws IllegalArgumentException {
       CDATASection cdata = m_document.createCDATASection(data);
       m_currentElement.appendChild(cdata);
       return this;
   }

   /* (non-Javadoc)
    * @see com.tibco.xml.data.XmlEmitter#comment(java.lang.String)
    */
   public XmlEmitter comment(String data) throws IllegalArgumentException {
       Comment comment = m_document.createComment(data);
       if (m_currentElement == null) 
           m_document.appendChild(comment);
       else
           m_currentElement.appendChild(comment);
       return this;
   }

   /* (non-Javadoc)
    * @see com.tibco.xml.data.XmlEmitter#pi(java.lang.String, java.lang.String)
    */
   public XmlEmitter pi(String target, String instructionData) throws IllegalArgumentException {
       ProcessingInstruction pi = m_document.createProcessingInstruction(target, instructionData);
       if (m_currentElement == null) 
           m_document.appendChild(pi);
       else
           m_currentElement.appendChild(pi);
       return this;
   }

   /* (non-Javadoc)
    * @see com.tibco.xml.data.XmlEmitter#closeElement()
    */
   public XmlEmitter closeElement() throws IllegalStateException {
       if (m_currentElement == null) {
           throw new IllegalStateException("no element to close");
       }
       // Once the parent is the Document, the current element becomes null, so the next
       // openElement adds a document-level element.
       if (m_currentElement.getParentNode() instanceof Element) {
           m_currentElement = (Element) m_currentElement.getParentNode();
       }
       else {
           m_currentElement = null;
       }
       return this;
   }
}
