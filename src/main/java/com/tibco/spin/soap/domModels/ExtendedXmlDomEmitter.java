package com.tibco.spin.soap.domModels;

import com.tibco.xml.data.XmlEmitter;
import com.tibco.xml.data.primitive.DefaultNamespaceContext;
import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.data.primitive.MutableNamespaceContext;
import com.tibco.xml.data.primitive.PrefixToNamespaceResolver;

import javax.xml.parsers.ParserConfigurationException;

/**
 * Subclass of the XmlDomEmitter, offers the same 
 * interface, but also tracks namespace declarations
 * through the emitter interface.
 * 
 */
public class ExtendedXmlDomEmitter extends XmlDomEmitter {
    
    private MutableNamespaceContext namespaceContext = new DefaultNamespaceContext();

    
    public ExtendedXmlDomEmitter() throws ParserConfigurationException {
        super(DOMUtils.getDocumentBuilder());    
        
        // An extra scope is pushed so declarations made before the first openElement get a scope
        // of their own; each closeElement pops only what its openElement pushed.
        namespaceContext = namespaceContext.pushNamespaceContext();
    }
    
    /**
     * @param namespaceUri
     * @param prefix
     * @return the prefix that was declared
     * @throws IllegalArgumentException
     */
    public String declareNamespace(String namespaceUri, String prefix) throws IllegalArgumentException {
        // The base class may choose a prefix other than the one asked for, so the returned prefix
        // is the one recorded.
        String declaredPrefix = super.declareNamespace(namespaceUri, prefix);
        
        try {
            // Records the pair only when the context cannot already resolve the prefix; a prefix
            // that already resolves is left unchanged.
            namespaceContext.getNamespaceURIForPrefix(declaredPrefix);
        } catch (PrefixToNamespaceResolver.PrefixNotFoundException e) {
            namespaceContext.add(declaredPrefix, namespaceUri);
        }
        
        return declaredPrefix;
    }


	/**
	 * @param prefix
	 * @return whether the prefix is already in use
	 */
	protected boolean prefixInUse(String prefix) {
		
		// A prefix counts as taken if the base class or the tracked scopes know it, so a new
		// prefix won't reuse one from an enclosing scope.
		boolean prefixInUse = super.prefixInUse(prefix);
		
		if (!prefixInUse ) {
			try {
				// found in current scope
				prefixInUse = (namespaceContext.getNamespaceURIForPrefix(prefix) != null);
			} catch (PrefixToNamespaceResolver.PrefixNotFoundException e) {
			    // scope did not find prefix
			}
		}
		
		return prefixInUse;
	}


    /**
     * Closes the current element in open state.
     * <p>
     * @return the emitter that was used to close the element
     */
    public XmlEmitter closeElement() throws IllegalStateException {
        
        // Pop before the base close so a declaration made for this element leaves scope with it;
        // opens and closes must balance.
        namespaceContext = namespaceContext.popNamespaceContext();
        
        return super.closeElement();
    }


    /**
     * Open a new element with name
     * 
     * @param name
     * @return the emitter
     * @throws IllegalStateException
     * @throws IllegalArgumentException
     */
    public XmlEmitter openElement(ExpandedName name) throws IllegalStateException, IllegalArgumentException {
        
        // Push before the base open so declarations for this element land in its own scope.
        namespaceContext = namespaceContext.pushNamespaceContext();        
        
        return super.openElement(name);
    }

 }
