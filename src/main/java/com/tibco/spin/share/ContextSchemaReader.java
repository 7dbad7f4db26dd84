/*
 * Loads the Context.xsd schema from the classpath once and builds a standalone "Context" element
 * whose type is one of the context types defined there. getInstance creates a single instance on
 * first use, and its private constructor does the parsing. getComponent looks types up in that
 * parsed schema. getContextElement copies a chosen type into a fresh schema under the context
 * namespace and declares the element over it. The string and ExpandedName constants name the
 * schema's types and elements so callers can address context content by qualified name.
 */
package com.tibco.spin.share;

import com.tibco.io.provider.ClassPathProvider;
import com.tibco.io.provider.StreamProvider;
import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.schema.SmComponent;
import com.tibco.xml.schema.SmElement;
import com.tibco.xml.schema.SmFactory;
import com.tibco.xml.schema.SmSchema;
import com.tibco.xml.schema.SmSupport;
import com.tibco.xml.schema.build.MutableSchema;
import com.tibco.xml.schema.build.MutableSupport;
import com.tibco.xml.schema.parse.SmParseSupport;

import java.io.IOException;
import java.io.InputStream;

import org.xml.sax.InputSource;

public class ContextSchemaReader {

	/**
	 * Resolved through ClassPathProvider against this class; any exception while opening or
	 * parsing it makes the first getInstance call throw.
	 */
	public static final String SCHEMAPATH = "/com/tibco/spin/share/Context.xsd";
	//Name of types in Context.xsd
	public static final String CONTEXT_TYPE_HTTP_FULL = "ContextTypeForHTTPFull";
	/**
	 * Type names that callers pass to getContextElement; each is resolved against the parsed
	 * schema, so it must match a type declared in Context.xsd.
	 */
	public static final String CONTEXT_TYPE_HTTP_WITHOUT_FQDN = "ContextTypeForHTTPWithoutFQDN";
	public static final String CONTEXT_TYPE_ONLY_REM_ADDR = "ContextTypeOnlyRemoteAddr";
	public static final String CONTEXT_TYPE_REM_ADDR_HOSt = "ContextTypeRemoteAddr_Host";
	public static final String CONTEXT_TYPE_JMS = "ContextTypeForJMS";
	//Elements in Context.xsd
	public static final String CONTEXT = "Context";
	/**
	 * Local element names in the context schema; each has a matching QN_ constant further down.
	 */
	public static final String SECURITY_CONTEXT = "SecurityContext";
	public static final String TRANSPORT = "Transport";
	public static final String WSSE = "WSSE";
        public static final String AUTHENTICATION = "Authentication";
	public static final String SIGNATURE = "Signature";
        public static final String SIGNATURE_TOKEN = "Token";
	public static final String USER_NAME_TOKEN ="UsernameToken";
	public static final String USER_NAME ="Username";
	public static final String PASSWORD ="Password";                              
	/**
	 * Lowercase, and its QN_PASSWORD_TYPE form below carries no namespace.
	 */
	public static final String PASSWORD_TYPE ="type";                              
	public static final String NONCE ="Nonce";
	public static final String KEYINFO ="KeyInfo";
	public static final String CERTIFICATE ="Certificate";
        public static final String CERTIFICATE_TOKEN = "CertificateToken";
        public static final String CIPHER_SUITE = "CipherSuite";
        public static final String CERT_CHAIN   = "CertificateChain";
        public static final String FINGER_PRINT = "Fingerprint";

        //elements child of "Certificate" element
        public static final String X509_CERTIFICATE="X509Certificate";
	public static final String X509_CERTIFICATE_ENCODED="Encoded";
	public static final String X509_CERTIFICATE_SUBJECT_DN="SubjectDN";
	public static final String X509_CERTIFICATE_ISSUER_DN="IssuerDN";
	public static final String X509_CERTIFICATE_SERIAL_NO="SerialNo";

	public static final String SIGNATURE_VALUE = "Value";

	/**
	 * Local names for the remote address and host, qualified by QN_REMOTE_ADDR and QN_REMOTE_HOST.
	 */
	public static final String REMOTE_ADDRESS="RemoteAddress";
	public static final String REMOTE_HOST="RemoteHost";

    /**
     * Namespace of every QN_ constant except QN_PASSWORD_TYPE, and the target namespace of each
     * schema getContextElement builds.
     */
    public static final String CONTEXT_ELEMENT_TNS = "http://xmlns.tibco.com/soap/context";

    /**
     * Holds the element from the latest getContextElement call; each call replaces it.
     */
    private SmElement contextElement = null;

    /**
     * Qualified names pairing CONTEXT_ELEMENT_TNS with the local names above, built once when the
     * class loads.
     */
    public static final ExpandedName QN_CONTEXT = ExpandedName.makeName( ContextSchemaReader.CONTEXT_ELEMENT_TNS, ContextSchemaReader.CONTEXT );
    public static final ExpandedName QN_REMOTE_ADDR = ExpandedName.makeName( ContextSchemaReader.CONTEXT_ELEMENT_TNS, ContextSchemaReader.REMOTE_ADDRESS );
    public static final ExpandedName QN_REMOTE_HOST = ExpandedName.makeName( ContextSchemaReader.CONTEXT_ELEMENT_TNS, ContextSchemaReader.REMOTE_HOST );

    public static final ExpandedName QN_SECURITY_CONTEXT = ExpandedName.makeName(CONTEXT_ELEMENT_TNS, SECURITY_CONTEXT);                                            
    public static final ExpandedName QN_TRANSPORT = ExpandedName.makeName(CONTEXT_ELEMENT_TNS, TRANSPORT);                                                           
    public static final ExpandedName QN_WSSE = ExpandedName.makeName(CONTEXT_ELEMENT_TNS, WSSE);                              
    public static final ExpandedName QN_AUTHENTICATION = ExpandedName.makeName(CONTEXT_ELEMENT_TNS, AUTHENTICATION);                                           
    public static final ExpandedName QN_USER_NAME_TOKEN = ExpandedName.makeName(CONTEXT_ELEMENT_TNS, USER_NAME_TOKEN);                                            
    public static final ExpandedName QN_USER_NAME = ExpandedName.makeName(CONTEXT_ELEMENT_TNS, USER_NAME);                                                         
    public static final ExpandedName QN_PASSWORD = ExpandedName.makeName(CONTEXT_ELEMENT_TNS, PASSWORD);                                                          
    /**
     * The one-argument makeName gives a name with no namespace, unlike every other QN_ constant
     * here.
     */
    public static final ExpandedName QN_PASSWORD_TYPE = ExpandedName.makeName(PASSWORD_TYPE);                                                           
    public static final ExpandedName QN_NONCE = ExpandedName.makeName(CONTEXT_ELEMENT_TNS, NONCE);                                                                
    public static final ExpandedName QN_SIGNATURE = ExpandedName.makeName(CONTEXT_ELEMENT_TNS, SIGNATURE);                                                         
    public static final ExpandedName QN_SIGNATURE_TOKEN = ExpandedName.makeName(CONTEXT_ELEMENT_TNS, SIGNATURE_TOKEN);                                           
    public static final ExpandedName QN_KEYINFO = ExpandedName.makeName(CONTEXT_ELEMENT_TNS, KEYINFO);                                                           
    public static final ExpandedName QN_CERTIFICATE = ExpandedName.makeName(CONTEXT_ELEMENT_TNS, CERTIFICATE);                                                      
    public static final ExpandedName QN_X509_CERTIFICATE = ExpandedName.makeName(CONTEXT_ELEMENT_TNS, X509_CERTIFICATE);                                               
    public static final ExpandedName QN_X509_CERTIFICATE_ENCODED = ExpandedName.makeName(CONTEXT_ELEMENT_TNS, X509_CERTIFICATE_ENCODED);                                  
    public static final ExpandedName QN_X509_CERTIFICATE_SUBJECT_DN = ExpandedName.makeName(CONTEXT_ELEMENT_TNS, X509_CERTIFICATE_SUBJECT_DN);                             
    public static final ExpandedName QN_X509_CERTIFICATE_ISSUER_DN = ExpandedName.makeName(CONTEXT_ELEMENT_TNS, X509_CERTIFICATE_ISSUER_DN);                              
    public static final ExpandedName QN_X509_CERTIFICATE_SERIAL_NO = ExpandedName.makeName(CONTEXT_ELEMENT_TNS, X509_CERTIFICATE_SERIAL_NO);                               
    public static final ExpandedName QN_SIGNATURE_VALUE = ExpandedName.makeName(CONTEXT_ELEMENT_TNS, SIGNATURE_VALUE);                                             
    public static final ExpandedName QN_CERTIFICATE_TOKEN = ExpandedName.makeName(CONTEXT_ELEMENT_TNS, CERTIFICATE_TOKEN);                                        
    public static final ExpandedName QN_CIPHER_SUITE = ExpandedName.makeName(CONTEXT_ELEMENT_TNS, CIPHER_SUITE);                                              
    public static final ExpandedName QN_CERT_CHAIN = ExpandedName.makeName(CONTEXT_ELEMENT_TNS, CERT_CHAIN);                                                       
    public static final ExpandedName QN_FINGER_PRINT = ExpandedName.makeName(CONTEXT_ELEMENT_TNS, FINGER_PRINT);


    /**
     * Created on the first getInstance call and returned by every later call.
     */
    private static ContextSchemaReader instance = null;
    /**
     * The parsed Context.xsd; set once in the constructor and read by getComponent.
     */
    private SmSchema smSchema = null;

    public static ContextSchemaReader getInstance() {
        if(instance == null) {
           instance = new ContextSchemaReader();
        }
        return instance;
    }

    /**
     * The schema is parsed eagerly, so later lookups need no I/O. Any exception is printed and
     * rethrown as a RuntimeException that carries only the original message.
     */
    private ContextSchemaReader() {
        InputStream is = null;
        try  {
            StreamProvider sp = new ClassPathProvider(this.getClass());
            is = sp.getStreamAtPath(SCHEMAPATH);
            smSchema = SmParseSupport.parseSchema(new InputSource(is));
        }
        catch(Exception ex) {
            ex.printStackTrace();
            throw new RuntimeException(ex.getMessage());
        }
        finally {
            // The stream is closed whether parsing succeeded or not; an IOException from close is
            // ignored, so it cannot replace the parse outcome.
            if (is != null) {
                try {
                    is.close();
                }
                catch(IOException ioe) {
                }
            }
        }
    }

    /**
     * Looks a type up by its local name, and only in the parsed schema.
     */
    public SmComponent getComponent(String typeName) {
        return SmSupport.getType(smSchema, typeName);
    }

    /**
     * Builds a new schema on every call, so each returned element has its own schema. The type is
     * copied in first, so the element can be declared against the copy found in the new schema.
     */
    public SmElement getContextElement(String contextTypeName) {
        //create the "Context" element based on the given context type
        SmFactory factory = SmFactory.newInstance();
        MutableSchema canonicalSchema = factory.createMutableSchema();
        // Both the copied type and the new element belong to the namespace that QN_CONTEXT also
        // uses.
        canonicalSchema.setNamespace(CONTEXT_ELEMENT_TNS);
        //Add types to avoid cyclic type resolution complexity
        canonicalSchema.addSchemaComponent(getComponent(contextTypeName));
        //Add Context Element
        canonicalSchema.addSchemaComponent( MutableSupport.createElement(canonicalSchema,CONTEXT,SmSupport.getType(canonicalSchema,contextTypeName) ) );

        // The element is fetched back from the schema by local name after being added, rather than
        // kept from createElement.
        contextElement =  SmSupport.getElement(canonicalSchema,CONTEXT);
        return contextElement;
    }

	
}
