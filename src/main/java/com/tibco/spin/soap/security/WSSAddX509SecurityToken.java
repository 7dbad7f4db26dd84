package com.tibco.spin.soap.security;

import java.security.cert.X509Certificate;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.ws.security.WSSConfig;
import org.apache.ws.security.WSSecurityException;
import org.apache.ws.security.message.WSBaseMessage;
import org.apache.ws.security.message.token.X509Security;
import org.apache.ws.security.util.WSSecurityUtil;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Adds an X509 certificate security token to the security header.
 */
public class WSSAddX509SecurityToken extends WSBaseMessage  {
    private static Log LOG = LogFactory.getLog(WSSAddX509SecurityToken.class.getName());

    /**
     * Created either by preSetX509Token or lazily by build. The id is kept separately so it can be
     * set before or after the token exists.
     */
    private X509Security x509Security = null;
    private String id = null;
    
    public WSSAddX509SecurityToken() {  
    }

    public WSSAddX509SecurityToken(String actor) {
        super(actor);
    }

    public WSSAddX509SecurityToken(String actor, boolean hasMU) {
        super(actor, hasMU);
    }


    public WSSAddX509SecurityToken(WSSConfig config, String actor, boolean hasMU) {
        super(actor, hasMU);
        setWsConfig(config);
    }

    public void setId(String id) {
    	this.id = id;
    	// The id is applied at once when the token already exists. Otherwise build applies it.
    	if(x509Security != null)
    		x509Security.setID(id);
    }
    
    public String getId() {
    	return id;
    }
    
    
    
    /**
     * Creates the X509 security token for the given certificate.
     * 
     */
    public Document preSetX509Token(
        Document doc,
        X509Certificate cert
    ) {          
        x509Security = new X509Security(doc); 
        // A WSSecurityException is rethrown unchecked and the incomplete token object is discarded,
        // so build never uses a token without a certificate.
        try {
			x509Security.setX509Certificate(cert);
		} catch (WSSecurityException e) {
			x509Security = null;
			LOG.error("Cannot set the X509 certificate on the security token", e);
			throw new IllegalStateException("Cannot set the X509 certificate on the security token", e);
		}
         
       return doc;
    }
    
    


    
    /**
     * Prepend the X509 security token to the elements in the security header.
     *
     * @param doc  the SOAP envelope as Document
     */
    public Document build(
        Document doc,
        X509Certificate cert
    ) {
        if (LOG.isDebugEnabled()) {
            LOG.debug("Begin add X509 security token...");
        }

        Element securityHeader = insertSecurityHeader(doc);
        
        // The certificate is used only when no token was preset. Once preSetX509Token has run, a
        // different certificate passed here is ignored.
        if (x509Security == null) {
            preSetX509Token(doc, cert);
        }
        if (id != null)
        	x509Security.setID(id);
        // The token is placed ahead of the elements already in the security header rather than
        // appended after them.
        WSSecurityUtil.prependChildElement(doc, securityHeader, 
        		                       x509Security.getElement(), true);

        return doc;
    }
    
    


}
