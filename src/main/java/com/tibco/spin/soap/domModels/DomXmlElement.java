package com.tibco.spin.soap.domModels;

import com.tibco.xml.data.XmlEmitter;
import com.tibco.xml.data.XmlFragmentEmitter;
import com.tibco.xml.data.cursor.XmlCursor;
import com.tibco.xml.data.cursor.helpers.XmlCursor4DOM;
import com.tibco.xml.datamodel.XiNode;
import com.tibco.xml.soap.api.data.XmlElement;
import com.tibco.xml.soap.helpers.DomHelper;

import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * XmlElement backed by a DOM Element.
 */
public class DomXmlElement implements XmlElement {
    
    /**
     * the referendced Element
     */
    protected Element m_element;
    
    /**
     * an emitter used to write out this DOM
     */
    protected XmlDomEmitter m_emitter;
    
    /**
     * namespaces already declared in scope of this element
     * this is only used if an emitter is requested.
     */
    protected Map m_declaredNamespaceMap;
    

    public DomXmlElement() {
    }
    
    public DomXmlElement(Map pDecNamespaces) {
        m_declaredNamespaceMap = pDecNamespaces;
    }    

    public DomXmlElement(Element pElement) {
        m_element = pElement;
    }

    public XmlCursor getXmlCursor() {
        
        // A pending emitter is resolved first so the cursor wraps the element written through it
        // rather than the previous or null element.
        resolveEmitter();
        
        return new XmlCursor4DOM(m_element);
    }

    public XmlFragmentEmitter getXmlEmitter() {
        // Each call replaces the held emitter, so only the most recently handed-out emitter is
        // later resolved into m_element.
        m_emitter = new XmlDomEmitter();
        // need to declare that we are refencing
        // an existing root 
        m_emitter.declareExistingRoot();
        // declare the existing namespace nodes 
        if (m_declaredNamespaceMap != null) {
            // Keys and values must be Strings: prefix to namespace URI pairs already in scope,
            // registered with the emitter as existing.
            for(java.util.Iterator it = m_declaredNamespaceMap.keySet().iterator(); it.hasNext(); ) {
                String key = (String) it.next();
                String value = (String) m_declaredNamespaceMap.get(key);
                
                m_emitter.declareExistingPrefix(key, value);
            }
        }

        return m_emitter;
    }


    public void emit(XmlEmitter emitter) {
        // Same resolution as getXmlCursor, so emitted content is what gets written.
        resolveEmitter();
        
        DomHelper.writeElement(m_element, emitter);
    }

    /**
     * Resolve the emiter to the Dom's Element
     */
    private void resolveEmitter() {
        if (m_emitter != null) {
            m_element = m_emitter.getFragmentElement();
            // Without a fragment wrapper the written root element is the document element.
            if (m_element == null) {
                m_element = m_emitter.getDocument().getDocumentElement();
            }
            else {
                // the fragment Element wraps the written content,
                // resolve this to the first Element below it.
                Node n = m_element.getFirstChild();
                // Text and comment nodes are skipped; with no child Element, m_element becomes
                // null.
                while (n != null && !(n instanceof Element)) {
                    n = n.getNextSibling();
                }
                m_element = (Element) n;
            }
            
            // clear out the emitter
            m_emitter = null;
        }

    }

    public Element getDomElement() {
        // Does not resolve a pending emitter; call getXmlCursor or emit first to see written
        // content.
        return m_element;
    }
    
    /**
     * A pending emitter is kept and will replace this element on the next getXmlCursor or emit.
     */
    public void setDomElement(Element domElement) {
        m_element = domElement;
    }

    public XiNode getFragment() {
        throw new UnsupportedOperationException("DOM implementation doesn't support XiNode accessors.");
    }

    public XiNode getElement() {
        throw new UnsupportedOperationException("DOM implementation doesn't support XiNode accessors.");
    }

    public void setElement(XiNode element) {
        throw new UnsupportedOperationException("DOM implementation doesn't support XiNode accessors.");

    }

}
