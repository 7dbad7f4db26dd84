/*
 * SAX filter that rewrites a prefixed SOAP-encoding arrayType value into {namespace}localName
 * form. It resolves the prefix against namespace scopes it tracks alongside the event stream.
 * startPrefixMapping records bindings in the current scope before the element arrives, so
 * startElement can see the element's own declarations; it pushes a new scope only after rewriting,
 * and endElement pops it. The SOAP 1.1 encoding namespace is checked before the SOAP 1.2 one.
 */
package com.tibco.spin.soap.processors.filters;

import com.tibco.sax.AttributesImpl;
import com.tibco.util.RuntimeWrapException;
import com.tibco.xml.data.primitive.DefaultNamespaceContext;
import com.tibco.xml.data.primitive.MutableNamespaceContext;
import com.tibco.xml.data.primitive.PrefixToNamespaceResolver;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * SaxFilter that expands a prefixed arrayType attribute value to the {namespace}localName form.
 */
public class ArrayTypeExpansionSaxFilter extends XMLFilterBase {
	
	private MutableNamespaceContext namespaceContext = new DefaultNamespaceContext();

   public void startDocument() throws SAXException
    {
        this.namespaceContext = this.namespaceContext.pushNamespaceContext();
        super.startDocument();
    } 
   
    public void startPrefixMapping(String prefix, String pUri) throws SAXException
    {
        this.namespaceContext.add(prefix, emptyToNull(pUri));
        super.startPrefixMapping(prefix, pUri);
    }

	/**
	 * Empty URIs are stored as null, and any other value, including null, passes through
	 * unchanged.
	 */
	private String emptyToNull(String value) {
		 if ("".equals(value)) {
			 value=null;
		 }
		 return value;
	}
    
    public void endPrefixMapping(String arg0) throws SAXException
    {
        this.namespaceContext.remove(arg0);
        super.endPrefixMapping(arg0);
    }
    
    
	public void startElement(String pUri, String pLocalName, String pQName, Attributes attrs) throws SAXException {
		String uri = "http://schemas.xmlsoap.org/soap/encoding/";
		int index = attrs.getIndex(uri, "arrayType");
		if (index < 0) {
			uri = "http://www.w3.org/2003/05/soap-encoding";
			index = attrs.getIndex(uri, "arrayType");
		}
		
		if (index >= 0) {
			AttributesImpl imp = new AttributesImpl(attrs);
			String at = "arrayType";
			index = imp.getIndex(uri,at);
			String attribValue = attrs.getValue(index);
			int pos = attribValue.indexOf(':');
			if (pos >=0) {
				try {
					String prefix = attribValue.substring(0,pos);
					String namespace =this.namespaceContext.getNamespaceURIForPrefix(prefix);
					imp.setValue(index,"{" + namespace + "}" + attribValue.substring(pos+1));
					attrs=imp;
				} catch (PrefixToNamespaceResolver.PrefixNotFoundException e) {
					// An unbound prefix aborts processing with an unchecked wrapper rather than a
					// SAXException.
					throw new RuntimeWrapException(e);
				}
			}
		}
        this.namespaceContext = this.namespaceContext.pushNamespaceContext();
		super.startElement(pUri, pLocalName, pQName, attrs);
	}
	
	 public void endElement(String pUri, String pLocalName, String pQName) throws SAXException
	    {
	        this.namespaceContext = this.namespaceContext.popNamespaceContext();
	        super.endElement(pUri, pLocalName, pQName);
	    }
	
}
