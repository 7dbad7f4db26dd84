package com.tibco.spin.soap.domModels;

import com.tibco.util.RuntimeWrapException;
import com.tibco.xml.data.XmlFragmentEmitter;

import java.util.Map;

import org.w3c.dom.Element;

/**
 *  XmlElement implementation that uses DOM as the internal representation.
 *  
 *  The emitter it hands out tracks the declared namespaces during write.
 */
public class ExtendedDomXmlElement extends DomXmlElement {
    
    public ExtendedDomXmlElement() {
    }
    
    public ExtendedDomXmlElement(Map pDecNamespaces) {
        super(pDecNamespaces);
    }    

    public ExtendedDomXmlElement(Element pElement) {
        super(pElement);
    }

    /**
     * Same steps as the base class, but the emitter also tracks namespace scopes while writing.
     */
    public XmlFragmentEmitter getXmlEmitter() {
 
        try {
            m_emitter = new ExtendedXmlDomEmitter();
        } catch (Exception e) {
            // The emitter constructor throws a checked parser configuration exception, so it is
            // wrapped unchecked.
            throw new RuntimeWrapException(e);
        }            
        
        // need to declare that we are refencing
        // an existing root 
        m_emitter.declareExistingRoot();
        // declare the existing namespace nodes 
        if (m_declaredNamespaceMap != null) {
            // Keys and values must be Strings (prefix to namespace URI).
            for(java.util.Iterator it = m_declaredNamespaceMap.keySet().iterator(); it.hasNext(); ) {
                String key = (String) it.next();
                String value = (String) m_declaredNamespaceMap.get(key);
                
                m_emitter.declareExistingPrefix(key, value);
            }
        }

        return m_emitter;
    }
    
}
