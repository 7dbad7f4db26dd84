/*
 * Builds a WSDL 1.1 document from one or more SOAP endpoint configurations and can render it as
 * formatted XML text. build() creates the document, declares prefixes, and creates one service
 * named after the first endpoint. For each endpoint it then adds a binding and a port, and for
 * each operation a binding operation with SOAP body, fault and header extensions, plus the
 * messages those extensions refer to. A bit mask of POLICY_ flags decides whether port types,
 * messages and schemas are copied in or referenced through imports, which SOAP version is used,
 * and whether JNDI properties are published. Collections filled during build, such as schema
 * fragments, namespaces and recorded imports, are reset by recycle, so policies, roots and the
 * override URI must be set before build runs.
 */
package com.tibco.spin.wsdl;

import com.tibco.io.uri.URI;
import com.tibco.spin.config.IAttachmentBindingConfig;
import com.tibco.spin.config.IBindingConfig;
import com.tibco.spin.config.IBodyAttributes;
import com.tibco.spin.config.IBodyBindingConfig;
import com.tibco.spin.config.IHeaderAttributes;
import com.tibco.spin.config.IHeaderConfig;
import com.tibco.spin.config.IMessageBindingConfig;
import com.tibco.spin.config.IOperationBindingConfig;
import com.tibco.spin.config.IOperationConfig;
import com.tibco.spin.config.ISoapBindingConfig;
import com.tibco.spin.config.ISoapJmsBindingConfig;
import com.tibco.spin.config.ISoapServiceConfig;
import com.tibco.spin.config.address.IJmsServiceAddress;
import com.tibco.spin.config.address.JmsAddressType;
import com.tibco.spin.share.IRepoAgent;
import com.tibco.spin.utils.CommonConstants;
import com.tibco.spin.utils.ConfigUtils;
import com.tibco.spin.utils.DebugUtils;
import com.tibco.spin.utils.NameUtils;
import com.tibco.spin.utils.PrefixUtils;
import com.tibco.spin.utils.TNSCacheUtils;
import com.tibco.spin.utils.WsConstants;
import com.tibco.util.coll.ListHashMap;
import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.datamodel.XiFactoryFactory;
import com.tibco.xml.datamodel.XiNode;
import com.tibco.xml.schema.SmElement;
import com.tibco.xml.schema.SmNamespace;
import com.tibco.xml.schema.SmNamespaceProvider;
import com.tibco.xml.schema.SmSchema;
import com.tibco.xml.schema.SmType;
import com.tibco.xml.schema.helpers.NoNamespace;
import com.tibco.xml.schema.helpers.SmNamespaceHelper;
import com.tibco.xml.schema.impl.DefaultSchemaFragment;
import com.tibco.xml.schema.impl.SmNamespaceKind;
import com.tibco.xml.tns.TargetNamespaceProvider;
import com.tibco.xml.tns.cache.TnsDocumentProvider;
import com.tibco.xml.tns.parse.TnsDocument;
import com.tibco.xml.tns.parse.TnsFragment;
import com.tibco.xml.tns.parse.TnsImport;
import com.tibco.xml.tns.parse.TnsInclude;
import com.tibco.xml.tns.parse.helpers.TnsFragmentBase;
import com.tibco.xml.tns.parse.impl.TnsIncludeImpl;
import com.tibco.xml.ws.wsdl.WsComponent;
import com.tibco.xml.ws.wsdl.WsDocumentation;
import com.tibco.xml.ws.wsdl.WsException;
import com.tibco.xml.ws.wsdl.WsImport;
import com.tibco.xml.ws.wsdl.WsMessage;
import com.tibco.xml.ws.wsdl.WsMessageKind;
import com.tibco.xml.ws.wsdl.WsMessagePart;
import com.tibco.xml.ws.wsdl.WsNamespace;
import com.tibco.xml.ws.wsdl.WsNamespaceProvider;
import com.tibco.xml.ws.wsdl.WsOperation;
import com.tibco.xml.ws.wsdl.WsOperationMessage;
import com.tibco.xml.ws.wsdl.WsPortType;
import com.tibco.xml.ws.wsdl.WsWsdl;
import com.tibco.xml.ws.wsdl.build.WsMutableBinding;
import com.tibco.xml.ws.wsdl.build.WsMutableComponent;
import com.tibco.xml.ws.wsdl.build.WsMutableImport;
import com.tibco.xml.ws.wsdl.build.WsMutableMessage;
import com.tibco.xml.ws.wsdl.build.WsMutableMessagePart;
import com.tibco.xml.ws.wsdl.build.WsMutableOperation;
import com.tibco.xml.ws.wsdl.build.WsMutableOperationMessage;
import com.tibco.xml.ws.wsdl.build.WsMutableOperationMessageReference;
import com.tibco.xml.ws.wsdl.build.WsMutableOperationReference;
import com.tibco.xml.ws.wsdl.build.WsMutablePort;
import com.tibco.xml.ws.wsdl.build.WsMutablePortType;
import com.tibco.xml.ws.wsdl.build.WsMutableService;
import com.tibco.xml.ws.wsdl.build.WsMutableWsdl;
import com.tibco.xml.ws.wsdl.ext.mime.WsMimeContent;
import com.tibco.xml.ws.wsdl.ext.mime.WsMimeMultipartRelated;
import com.tibco.xml.ws.wsdl.ext.mime.WsMimePart;
import com.tibco.xml.ws.wsdl.ext.soap11.WsSoapAddress;
import com.tibco.xml.ws.wsdl.ext.soap11.WsSoapBinding;
import com.tibco.xml.ws.wsdl.ext.soap11.WsSoapBody;
import com.tibco.xml.ws.wsdl.ext.soap11.WsSoapFault;
import com.tibco.xml.ws.wsdl.ext.soap11.WsSoapHeader;
import com.tibco.xml.ws.wsdl.ext.soap11.WsSoapOperation;
import com.tibco.xml.ws.wsdl.ext.soap11.WsSoapUse;
import com.tibco.xml.ws.wsdl.ext.soap12.WsSoapBinding_12;
import com.tibco.xml.ws.wsdl.ext.soap12.WsSoapBody_12;
import com.tibco.xml.ws.wsdl.ext.soap12.WsSoapFault_12;
import com.tibco.xml.ws.wsdl.ext.soap12.WsSoapHeader_12;
import com.tibco.xml.ws.wsdl.ext.soap12.WsSoapUse_12;
import com.tibco.xml.ws.wsdl.helpers.DefaultExtensionsRegistry;
import com.tibco.xml.ws.wsdl.helpers.DefaultFactory;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public class MultiOpWsdlBuilder implements WsConstants, CommonConstants {
	
    /**
     * Policy for embedding referenced WSDL components and schema fragments
     * into this WSDL instead of importing them.
     */
    public static final int POLICY_EMBED_WSDL = 0x1;
    /**
     * Policy for when all schemas should be internal.
     */
    public static final int POLICY_EMBED_SCHEMA = 0x2;
    /**
     * Create bindings using SOAP 1.1 specifications.
     */
    public static final int POLICY_USE_SOAP11 = 0x4;
    /**
     * Use WSDL 1.1 specifications.
     */
    public static final int POLICY_USE_WSDL11 = 0x8;
    /**
     * Use JNDI Context definition in the wsdl
     */
    public static final int POLICY_EMBED_JNDI = 0x10;

    /**
     * Create bindings using SOAP 1.2 specifications.
     */
    public static final int POLICY_USE_SOAP12 = 0x20;
    
    public static final String LOCAL_HOST = "localhost";
  
    /**
     * Holds one String[2] of {namespace URI, location} for each WSDL import that importNamespace
     * creates while WSDL components are not embedded. build replays these as imports after
     * inlineSchemas when only schemas are embedded. recycle clears the list.
     */
    private ArrayList importEntries = new ArrayList();
    private String wsdlName;
    private String targetNamespace;
    @SuppressWarnings("unused")
	private String unusedValue;
    private DefaultFactory factory;
    private DefaultExtensionsRegistry extensionsRegistry;
    /**
     * A map that recycle clears or creates on each reuse of the builder.
     */
    private Map elementCache;
    /**
     * Holds the schema fragments that contain the elements or types of message parts, added by
     * importPartFragment. inlineFragments groups them by namespace and document location to copy
     * them into the WSDL. Because this is a set, a fragment used by several parts is kept only
     * once.
     */
    private Set fragments;
    /**
     * Filled through updateWsdlSet by getOrCreatePortType and addMessageDefinition. Names whose
     * namespace is null or empty are not added.
     */
    private Set wsNamespaces; // list of those namespaces with components in wsdl
    /**
     * Both import roots start empty. resolveLocation joins them to project-relative paths, and
     * buildLookupUrl prefixes them to lookup URLs. The WSDL root serves WSDL locations and the
     * schema root serves schema locations.
     */
    private String wsdlImportRoot;
    private String xsdImportRoot;
    /**
     * Set by setOverRideURIForPort. While it is non-null, resolveAddress replaces the host and
     * port of each HTTP port address with values taken from it.
     */
    private String overrideUri;

    @SuppressWarnings("unused")
	private String xmlEncoding;
    private WsNamespaceProvider wsNamespaceProvider;
    private SmNamespaceProvider smNamespaceProvider;
    private String defaultRootLocation; // default location
    private String rootLocation; // normalized location of this WSDL
    /**
     * The SOAP version string reported by the endpoint passed to the constructor. getSOAPVersion
     * compares the policy's version against it to decide whether an endpoint keeps its own
     * version.
     */
    private String soapVersion;
    /**
     * The endpoints of the WSDL. The first one names the single service and supplies the
     * WSDL-level documentation, and each one gets its own binding and port.
     */
    private ISoapServiceConfig services[] = null;
    private IRepoAgent repoAgent = null;
    
    /**
     * When false, buildLookupUrl yields the empty string, and resolveLocation computes paths
     * relative to this WSDL's location instead of joining them to the import roots.
     */
    boolean isRuntime = true;
    /**
     * Set by addEndpoint and never reset, not even by recycle. It makes build declare the SOAP 1.1
     * and SOAP 1.2 prefixes together, since appended endpoints may use either version.
     */
    boolean isMOPS = false;

 

    /**
     * A bit mask of the POLICY_ constants. setPolicy, clearPolicy and setEmbedPolicy change it,
     * and hasPolicy reads it.
     */
    private int policy;
    
    public MultiOpWsdlBuilder(String wsdlName,
                          String targetNamespace,
                          ISoapServiceConfig service,
                          IRepoAgent repoAgent,
                          String defaultLocation, boolean isRuntime){
    	// isRuntime is assigned before recycle and the remaining fields. recycle creates the
    	// factory, extension registry and collections that build and every helper depend on.
    	this.isRuntime    	= isRuntime;
        recycle();
        this.wsdlName           = wsdlName;
        this.targetNamespace    = targetNamespace;
        this.repoAgent          = repoAgent;
        wsNamespaceProvider     = repoAgent.getWsNamespaceProvider();
        smNamespaceProvider     = repoAgent.getSmNamespaceProvider();
        // The default mask is 0x4 | 0x8 = 0xC. Only the exact string "SOAP 1.2" from the endpoint
        // switches it to 0x20 | 0x8 = 0x28; null or any other value keeps SOAP 1.1.
        policy                  = POLICY_USE_SOAP11 | POLICY_USE_WSDL11;
        wsdlImportRoot          = "";
        xsdImportRoot           = "";
        xmlEncoding             = "utf-8";
        defaultRootLocation     = defaultLocation;
        rootLocation            = null;
        soapVersion = service.getSOAPVersion();	
	if("SOAP 1.2".equals(soapVersion)){
		policy                  = POLICY_USE_SOAP12 | POLICY_USE_WSDL11;
	}
        services                = new ISoapServiceConfig[1];
        services[0]             = service;
    }
    
    public MultiOpWsdlBuilder(String wsdlName,
            					String targetNamespace,
            					ISoapServiceConfig services[],
            					ISoapServiceConfig service,
            					IRepoAgent repoAgent,
            					String defaultLocation, boolean isRuntime
    ){
    	// The separate endpoint seeds the SOAP version and policy. The array then replaces the
    	// one-element array built by the delegated constructor, so the seed endpoint ends up in
    	// the WSDL only if the array contains it.
    	this(wsdlName,targetNamespace,service,repoAgent,defaultLocation, isRuntime);
        this.services = services;
    }
    
    public MultiOpWsdlBuilder(String wsdlName, 
    						 	String targetNamespace,
    							ISoapServiceConfig[] services,
    							IRepoAgent repoAgent,
    							String defaultLocation, boolean isRuntime
    		 ){
    	// services[0] is read before delegation, so an empty array fails with
    	// ArrayIndexOutOfBoundsException. The first element seeds the SOAP version, and the whole
    	// array becomes the endpoint list.
    	this(wsdlName,targetNamespace,services[0],repoAgent,defaultLocation, isRuntime);
        this.services = services;
    }
    
    public void addEndpoint(ISoapServiceConfig endpoint){
    	// Copies the endpoints into an array one longer and appends the new endpoint, so two
    	// endpoints become three and the new one is processed last in build's loop.
    	ISoapServiceConfig array[] = new ISoapServiceConfig[this.services.length+1];
    	for(int i=0;i<services.length;i++){
    		array[i] = services[i];
    	}
    	array[this.services.length] = endpoint;
    	this.services = array;
    	isMOPS = true;
    }

    /**
     * Sets the location of this WSDL.
     */
    public void setRootLocation(String location) {
        // A null or empty value clears the location, so resolveLocation falls back to
        // defaultRootLocation. Other values are normalized through URI.getFullName before being
        // stored.
        if (location == null || location.length() == 0) {
            rootLocation = null;
        } else {
            rootLocation = new URI(location).getFullName();
        }
    }

    /**
     * Returns the root location of this WSDL.
     */
    public String getRootLocation() {
        return rootLocation;
    }

    /**
     * Recycle this builder for building other WSDLs.
     */
    public synchronized void recycle(){
        // A fresh registry and factory for each cycle keep components of an earlier WSDL out of
        // the next one.
        extensionsRegistry = new DefaultExtensionsRegistry();
        factory            = DefaultFactory.newInstance();

        if (elementCache != null) {
            elementCache.clear();
        } else {
            elementCache = new HashMap();
        }
        // fragments and wsNamespaces are always created together, so checking fragments alone
        // tells whether both exist. importEntries is initialized at its declaration, which runs
        // before the constructor body, so it can already be cleared on the first call.
        if (fragments == null) {
            fragments  = new HashSet();
            wsNamespaces = new HashSet();
        } else {
            fragments.clear();
            wsNamespaces.clear();
        }
        importEntries.clear();
    }

    /**
     * Sets the policy bits for this wsdl builder.  This method is cumulative, except that
     * POLICY_USE_SOAP11 and POLICY_USE_SOAP12 exclude each other: the one set last chooses.
     */
    public void setPolicy(int policyBit){
        // Example: starting from 0xC, setPolicy(POLICY_USE_SOAP12) first clears 0x4 and 0x20,
        // leaving 0x8, then sets 0x20 to give 0x28. setPolicy(POLICY_EMBED_WSDL) on 0xC simply
        // gives 0xD.
        if ((policyBit & (POLICY_USE_SOAP11 | POLICY_USE_SOAP12)) != 0)
            policy &= ~(POLICY_USE_SOAP11 | POLICY_USE_SOAP12);
        policy |= policyBit;
    }

    /**
     * The SOAP version an endpoint is bound with. The constructor takes the SOAP policy from the
     * first endpoint; once the policy names the other version, every endpoint is bound with it.
     */
    private String getSOAPVersion(ISoapServiceConfig endPoint){
        String chosen = hasPolicy(POLICY_USE_SOAP12) ? "SOAP 1.2" : "SOAP 1.1";
        // Example: the first endpoint reports SOAP 1.1 and the policy is untouched, so chosen is
        // "SOAP 1.1", it matches soapVersion, and a later endpoint reporting SOAP 1.2 stays 1.2.
        // After setPolicy(POLICY_USE_SOAP12), chosen is "SOAP 1.2", it differs from soapVersion,
        // and every endpoint is bound as 1.2.
        return chosen.equals(soapVersion) ? endPoint.getSOAPVersion() : chosen;
    }

    /**
     * Disables a <code>policyBit</code>.
     */
    public void clearPolicy(int policyBit){
        // For a single bit, the check turns the XOR into a clear. With policy 0xD,
        // clearPolicy(0x1) yields 0xC, and a second call leaves 0xC instead of setting the bit
        // again.
        if (hasPolicy(policyBit)) {
            policy ^= policyBit;
        }
    }

    /**
     * Returns true if this WSDL has <code>policyBit</code>.
     */
    private boolean hasPolicy(int policyBit){
        return (policy & policyBit) != 0;
    }

    /**
     * Builds the WSDL.
     */
    public WsMutableWsdl build() throws WsException{
        // Creates the document in the WSDL 1.1 namespace under the given name. Its location is the
        // normalized root location, or null when none was set.
        WsMutableWsdl wsdl = factory.createWsdl("http://schemas.xmlsoap.org/wsdl/", wsdlName);
        wsdl.setParser(factory);
        wsdl.setTargetNamespace(targetNamespace);
        wsdl.setLocation(getRootLocation());

        // Reached only when the schema root was set to null, because the constructor stores the
        // empty string. Both import roots then become the project directory.
        if (hasPolicy(POLICY_EMBED_SCHEMA) && getXsdImportRootLocation() == null) {
            String projectDirectory = repoAgent.getProjectDirectoryAbsoluteURI();
            setWsdlImportRootLocation(projectDirectory);
            setXsdImportRootLocation(projectDirectory);
        }

        PrefixUtils.defineQName(wsdl, targetNamespace);
        // Endpoints appended by addEndpoint may bind either SOAP version, so both SOAP namespaces
        // are declared. Otherwise only the namespace of the current SOAP policy is declared.
        if(isMOPS){
        	PrefixUtils.defineQName(wsdl, "http://schemas.xmlsoap.org/wsdl/soap/");
        	PrefixUtils.defineQName(wsdl, "http://schemas.xmlsoap.org/wsdl/soap12/");
        }else if (hasPolicy(POLICY_USE_SOAP11)) {
            PrefixUtils.defineQName(wsdl, "http://schemas.xmlsoap.org/wsdl/soap/");
        }else{
        	PrefixUtils.defineQName(wsdl, "http://schemas.xmlsoap.org/wsdl/soap12/");
        }
        // Documentation for the whole WSDL comes from the source WSDL of the first endpoint's port
        // type. The source WSDLs of later endpoints do not contribute.
        WsDocumentation doc = services[0].getBindingConfig().getPortType().getWsdl().getDocumentation();
        setDocumentation((WsMutableComponent) wsdl, 
        isDocumentationMissing(doc) ? null : doc.getStringValue());

        // The JMS namespaces are declared once if any endpoint uses JMS transport, so the JMS
        // binding and port extension elements added later share these prefixes.
        if (hasJmsTransport(services)) {
            // Define the JMS binding attribute namespace URI to allow the domnode binding element
            PrefixUtils.defineQName(wsdl, "http://www.tibco.com/namespaces/ws/2004/soap/binding/JMS");
            PrefixUtils.defineQName(wsdl, "http://www.tibco.com/namespaces/ws/2004/soap/apis/jndi");
        }
        // portType stays null while WSDL components are imported. messageMap persists across all
        // endpoints and maps a message local name to the port type that first used it, which lets
        // addOperationMessages detect clashes once messages are renamed into the target namespace.
        ExpandedName                  portTypeName      = null;
        WsMutablePortType             portType          = null;
        Map<String, ExpandedName> messageMap = new HashMap<String, ExpandedName>();
        
        // One service.
        WsMutableService service = addService(wsdl,services[0]);
        // Every endpoint adds its binding and port to the single service named after the first
        // endpoint, in array order.
        for(int idx=0,count=services.length;idx<count;idx++){
        	ISoapServiceConfig currentService = services[idx];
        	Iterator operationConfigs  = currentService.getOperations();
        	portTypeName               = currentService.getBindingConfig().getPortType().getName();

	            // In embed mode, a port type with this local name in the target namespace was
	            // already copied for an earlier endpoint that shares it. Otherwise
	            // getOrCreatePortType creates an empty copy, and its operations are added in the
	            // loop below.
	            if (embedsWsdl()) {
		        portType = (WsMutablePortType) wsdl.getPortType(ExpandedName.makeName(wsdl.getTargetNamespace(), portTypeName.getLocalName()));
		        if(portType==null){
		        	portType = getOrCreatePortType(wsdl, portTypeName);
		        }
	            } else {
		        // 2: port type component
		        importNamespace(wsdl, portTypeName, 2);
		        // In import mode, only the namespace import and the prefix are added, and the
		        // binding keeps referring to the port type by its original name.
		        PrefixUtils.defineQName(wsdl, portTypeName);
	            }
	
	            WsDocumentation portTypeDoc = currentService.getBindingConfig().getPortType().getDocumentation();
	
	            // An imported port type keeps its documentation in its own WSDL.
	            if (portType != null)
	            	setDocumentation(portType, isDocumentationMissing(portTypeDoc) ? null : portTypeDoc.getStringValue());
	
	            // Each endpoint gets its own binding, even when several endpoints share one port
	            // type.
	            WsMutableBinding binding = createBinding(wsdl, currentService);
	
	
	            // Endpoints with transport type 102 also get the message-format extension element
	            // from addJmsBinding.
	            if (hasTransport(currentService, 102)) {
	        	/*
	        	 *  Adds the JMS message type
	        	 *  info for the JMS transport
	        	 */
	        	addJmsBinding(binding,currentService);	
	
	            }
	
	            // The port is added before the operations and refers to the binding only by name.
	            addPort(service, currentService, binding.getName());
	            while (operationConfigs.hasNext()) {
	        	
                        IOperationConfig operationCfg = (IOperationConfig)operationConfigs.next();
	
                        // Copies the operation into the local port type unless it is already
                        // there, for example from an earlier endpoint with the same port type. The
                        // lookup uses the target namespace, which matches how copied port types
                        // are named.
                        if (embedsWsdl()) {
	        	    if (portType.getOperation(ExpandedName.makeName(
	                	wsdl.getTargetNamespace(),operationCfg.getOperationName())) == null) {
	        	        addOperationFromWsdl(portType, portTypeName, operationCfg.getOperationName());
	        	    }
	                    }
	        	// addOperation builds the binding side from the endpoint's operation config.
	        	// addOperationMessages then makes sure each message of the port type operation is
	        	// defined locally or imported.
	        	addOperation(wsdl, binding, currentService, operationCfg);		
	
	        	addOperationMessages(wsdl,
	        		portTypeName,
	        		operationCfg.getOperationName(),
	        		messageMap);
	            }
	        }
        
        
        // With both embed policies set, only inlineSchemas runs, with a null cache, so the
        // fragments collected from message parts are not consulted. With only POLICY_EMBED_WSDL,
        // inlineFragments copies those fragments in.
        if (hasPolicy(POLICY_EMBED_SCHEMA)) {
            wsdl.inlineSchemas(repoAgent.getTnsDocumentProvider(),repoAgent.getTargetNamespaceProvider(),null);
        } else if (hasPolicy(POLICY_EMBED_WSDL)) {
            inlineFragments(repoAgent.getTnsDocumentProvider(),repoAgent.getTargetNamespaceProvider(),wsdl);
        }

        // Re-create the collected imports when only the schemas are embedded.
        if (!hasPolicy(POLICY_EMBED_WSDL) && hasPolicy(POLICY_EMBED_SCHEMA)) {
            // Replays each recorded String[2] as an import of namespace imp[0] at location imp[1].
            for (int i = 0, size = importEntries.size(); i < size; i++) {
                String[] imp = (String[]) importEntries.get(i);
                WsMutableImport xseImport = factory.createImport(wsdl,imp[0],imp[1]);
                setDocumentation(xseImport,
                	isDocumentationMissing(xseImport.getDocumentation()) ? null :
                	xseImport.getDocumentation().getStringValue());
            }
        }
        return wsdl;
    }

    /*
     * Checks whether documentation is missing.
     */
    private boolean isDocumentationMissing(WsDocumentation doc){
        if(doc == null){
            return true;
        }
        return false;
    }

    /**
     * Collects the document locations of all fragments by namespace and fills
     * <code>fragmentMap</code> with the fragments by namespace.
     */
    private ListHashMap collectFragmentLocations(ListHashMap fragmentMap) {
        // Example: fragments f1 (namespace A, a.xsd), f2 (A, b.xsd) and f3 (B, no location) give a
        // returned map A → [a.xsd, b.xsd], while fragmentMap receives A → [f1, f2] and B → [f3]. B
        // appears only in fragmentMap because a null location is not stored.
        ListHashMap ret = new ListHashMap();
        for (Iterator it = fragments.iterator(); it.hasNext();) {
            TnsFragment f = (TnsFragment) it.next();
            String ns = f.getNamespaceURI();
            String loc = f.getDocument().getLocation();
            if (loc != null) {
                ret.put(ns,loc);
            }
            fragmentMap.put(ns,f);
        }
        return ret;
    }

    private void inlineFragments(TnsDocumentProvider tnsProvider, TargetNamespaceProvider tnsnsProvider, WsMutableWsdl wsdl) throws WsException {
        // cache is handed to wsdl.inlineSchemas. It maps include-location keys to resolved
        // locations or null, and static-import keys to null. addedFragments stops a fragment from
        // being attached twice when its namespace lists several documents.
        Map cache = new HashMap();
        Set addedFragments = new HashSet();
        ListHashMap fragmentMap = new ListHashMap();
        ListHashMap fragmentLocMap = collectFragmentLocations(fragmentMap);
        // Every copied fragment and generated schema fragment is attached under the WSDL's single
        // fragment.
        TnsFragmentBase parentFragment = (TnsFragmentBase) wsdl.getSingleFragment();

        // ALL namespaces referenced by this wsdl
        for (Iterator it = fragmentLocMap.keySet().iterator(); it.hasNext();) {
            // Created lazily for each namespace, so all standalone schema documents of one
            // namespace become includes of a single schema fragment.
            DefaultSchemaFragment parentSchemaFragment = null;
            String namespace = (String) it.next();
            List fragmentLocs = fragmentLocMap.getList(namespace);
            // ALL document locations that contain this namespace
            for (int j = 0, jsize = fragmentLocs.size(); j < jsize; j++) {
                String loc = (String) fragmentLocs.get(j);
                TnsDocument doc = tnsProvider.getDocument(loc);
                if (doc == null) {
                    // A location the document provider cannot resolve aborts the whole build with
                    // WsException.
                    throw new WsException("Unable to find document at " + loc);
                }
                TnsFragment tnsf = doc.getSingleFragment();
                // If the document contains a single fragment and the fragment
                // is a schema then we create an include.
                if (tnsf != null && tnsf.getNamespaceKind() == SmNamespaceKind.getInstance()) {
                    if (parentSchemaFragment == null) {
                        parentSchemaFragment = new DefaultSchemaFragment(7);
                        parentSchemaFragment.setDocument(wsdl);
                        parentSchemaFragment.setNamespaceURI(namespace);
                        parentFragment.addFragment(parentSchemaFragment);
                    }
                    TnsIncludeImpl include = new TnsIncludeImpl(loc,null);
                    include.setDocument(doc);
                    parentSchemaFragment.addInclude(include);
                    cache.put("com.tibco.xml.ws.wsdl.TNS_INCLUDE_LOC."+doc.getLocation(), resolveLocation(namespace,doc.getLocation(),true));
                } else {
                    // Otherwise the namespace's collected fragments are copied, but only those
                    // that come from this document or have no location.
                    List tnsfs = fragmentMap.getList(namespace);
                    for (int k = 0, ksize = tnsfs.size(); k < ksize; k++) {
                        tnsf = (TnsFragment) tnsfs.get(k);
                        String fragLoc = tnsf.getDocument().getLocation();
                        // Example: while loc is a.xsd, a fragment from b.xsd is skipped here and
                        // handled when loc reaches b.xsd. A fragment already in addedFragments is
                        // also skipped, because add returns false for it.
                        if ((fragLoc != null && !fragLoc.equals(loc)) || !addedFragments.add(tnsf)) {
                            continue;
                        }
                        // Each include of a copied fragment is mapped to null in the cache before
                        // the fragment is attached.
                        for (Iterator fit = tnsf.getIncludes(); fit.hasNext();) {
                            TnsInclude inc = (TnsInclude) fit.next();
                            cache.put("com.tibco.xml.ws.wsdl.TNS_INCLUDE_LOC."+inc.getLocation(), null);
                        }
                        parentFragment.addFragment(tnsf);
                        collectStaticImports(tnsf,cache);
                    }
                }
            }
        }

        // Note that this still includes namespaces into this WSDL without a location.
        if (fragmentMap.listCount() > fragmentLocMap.listCount()) {
            for (Iterator it = fragmentMap.keySet().iterator(); it.hasNext();) {
                String ns = (String) it.next();
                if (!fragmentLocMap.containsKey(ns)) {
                    List list = fragmentMap.getList(ns);
                    for (int i = 0, size = list.size(); i < size; i++) {
                        TnsFragment f = (TnsFragment) list.get(i);
                        parentFragment.addFragment(f);
                        collectStaticImports(f,cache);
                    }
                }
            }
        }

        // Runs after all fragments are attached, so inlineSchemas sees every cache entry.
        wsdl.inlineSchemas(tnsProvider,tnsnsProvider,cache);
    }

    /**
     * Marks each namespace imported by the fragment with a static-location key mapped to null. An
     * entry that already exists for the key is left as it is.
     */
    private static void collectStaticImports(TnsFragment tnsf, Map cache) {
        Iterator it = tnsf.getImports();
        while (it.hasNext()) {
            TnsImport imp = (TnsImport) it.next();
            String key = "com.tibco.xml.ws.wsdl.TNS_STATIC_LOC."+imp.getNamespaceURI();
            if (!cache.containsKey(key)) {
                cache.put(key,null);
            }
        }
    }


    /**
     * Writes the WSDL.
     */
    public static String write(WsWsdl wsdl) throws IOException, WsException{
        // Static and uses a fresh factory, so it can render any WsWsdl, not only one built here.
        // The formatted XML is collected in memory and returned as a string.
        StringWriter writer = new StringWriter();
        DefaultFactory.newInstance().writeFormatted(wsdl,writer);
        return writer.toString();
    }

    public String buildAndWrite() throws IOException, WsException {
        return write(build());
    }

    private void addOperationMessages(WsMutableWsdl wsdl,
                                      ExpandedName        portType,
                                      String            operationName,
                                      Map                 messageMap) throws WsException{
        // Looks the operation up in the namespace provider by the source port type name, not in
        // the copied port type. An unknown operation adds no messages.
        WsOperation      operation = WsOperationHelper.getOperation(wsNamespaceProvider,portType,operationName);

        if (operation != null) {
            for (Iterator it = operation.getMessages(); it.hasNext();) {
                WsOperationMessage om = (WsOperationMessage) it.next();
                WsMessage message = om.getMessage();
                // Embedded messages are all placed in the target namespace by local name, so one
                // local name cannot come from two different port types. Example: if P1 and P2 both
                // use a message "Req", P2 throws WsException; a second endpoint using P1 again
                // passes.
                if (embedsWsdl()) {
                    String name = message.getLocalName();
                    ExpandedName pn = (ExpandedName) messageMap.get(name);
                    if (pn == null) {
                        messageMap.put(name,portType);
                    } else if (!pn.equals(portType)) {
                        throw new WsException("Message name, \""+name+"\" is not unique.");
                    }
                }
                ensureMessage(wsdl,message);
            }
        }
    }

    private void ensureHeaderMessage(WsMutableWsdl  wsdl,
                                     ExpandedName header){
        // shouldEmbed ignores the name, so the header message is copied when WSDL components are
        // embedded and imported otherwise, the same choice ensureMessage makes.
        if (shouldEmbed(wsdl,header)) {
            addMessageByName(wsdl,header);
        } else {
            // 1: message component
            importNamespace(wsdl,header,1);
            PrefixUtils.defineQName(wsdl,header);
        }
    }

    private void ensureMessage(WsMutableWsdl wsdl,
                               WsMessage     message){
        if (shouldEmbed(wsdl,message.getName())) {
            addMessageDefinition(wsdl,message);
        } else {
            // 1: message component
            importNamespace(wsdl,message.getName(),1);
            PrefixUtils.defineQName(wsdl,message.getName());
        }
    }

    /**
     * Creates the binding for one endpoint, or returns null when there is no binding config. With
     * a transport type of -1 no SOAP binding element is added. The binding element, like the
     * operation, body, fault, header and address elements, follows getSOAPVersion.
     */
    private WsMutableBinding createBinding(WsMutableWsdl wsdl,ISoapServiceConfig currentService){
        IBindingConfig bindingConfig = currentService.getBindingConfig();
		if(bindingConfig == null){
			//No binding specified
			return null;
		}
		String name = bindingConfig.getName().getLocalName();
        WsMutableBinding binding     = factory.createBinding(wsdl,name);

        if (embedsWsdl()) {
            // In embed mode the port type was copied into the target namespace, so the reference
            // is retargeted: {N}PT becomes {T}PT, where T is this WSDL's target namespace.
            binding.setPortType(toTargetName(bindingConfig.getPortType().getName()));
        } else {
            binding.setPortType(bindingConfig.getPortType().getName());
        }
        
        // The SOAP binding element is added only when the config has a SOAP binding and the
        // transport type is not -1. The binding itself exists either way.
        ISoapBindingConfig soapBind = bindingConfig.getSoapBinding();
        if(soapBind!=null){
        	int transportType = bindingConfig.getTransportType();
        	if(transportType!=-1){
        	
	            WsSoapBinding_12 soap12Binding = null;
	            WsSoapBinding  soap11Binding = null;
	            
	            if(getSOAPVersion(currentService).equals("SOAP 1.1")){
	            	ExpandedName soapBinding = ExpandedName.makeName("http://schemas.xmlsoap.org/wsdl/soap/","binding");
	            	soap11Binding = (WsSoapBinding) extensionsRegistry.createExtensionElement(soapBinding, binding);
	            	// The style string is read from STYLES using the config's style code as the
	            	// index. The transport identifier comes from ConfigUtils for the numeric
	            	// transport type.
	            	soap11Binding.setStyle(ISoapBindingConfig.STYLES[soapBind.getStyle()]);
	                soap11Binding.setTransport(ConfigUtils.getTransportIdentification(transportType));
	            }else{
                    ExpandedName soap12BindingName = ExpandedName.makeName("http://schemas.xmlsoap.org/wsdl/soap12/", "binding");
	            	
	            	soap12Binding = (WsSoapBinding_12) extensionsRegistry.createExtensionElement(
	            	soap12BindingName, binding);
	            	soap12Binding.setStyle(ISoapBindingConfig.STYLES[soapBind.getStyle()]);
	            	soap12Binding.setTransport(ConfigUtils.getTransportIdentification(transportType));
	            }
        	}
	          
        }
        return binding;
    }
    
    	private void addOperation(final WsMutableWsdl wsdl,
				  final WsMutableBinding binding,
				  final ISoapServiceConfig endPoint,
                                  IOperationConfig operationCfg) {
        // The binding operation is named after the operation binding config. getMEP and
        // addOperationMessagesOfKind look up the port type operation by this same local name.
        final WsMutableOperationReference operation = factory.createOperationReference(binding, operationCfg.getOperationBindingConfig().getName().getLocalName());
	ExpandedName value = null;
        if(getSOAPVersion(endPoint).equals("SOAP 1.1")){
	         value              = ExpandedName.makeName("http://schemas.xmlsoap.org/wsdl/soap/","operation");
	}else{
		 value              = ExpandedName.makeName("http://schemas.xmlsoap.org/wsdl/soap12/","operation");
	}

	setDocumentation(operation,operationCfg.getOperationBindingConfig().getDescription());
        // The operation element's namespace follows the endpoint's SOAP version. Its style and
        // soapAction come from the operation binding config.
        WsSoapOperation soapOperation = (WsSoapOperation) extensionsRegistry.createExtensionElement(value,operation);
        soapOperation.setStyle(ISoapBindingConfig.STYLES[operationCfg.getOperationBindingConfig().getSoapBinding().getStyle()]);
        soapOperation.setSoapAction(operationCfg.getOperationBindingConfig().getSoapAction());
        if(getSOAPVersion(endPoint).equals("SOAP 1.2")){
        	// Only SOAP 1.2 operations get soapActionRequired, written as an unqualified attribute
        	// with the value "true" or "false".
        	soapOperation.getContent().setAttributeStringValue(ExpandedName.makeName(null,"soapActionRequired"),new Boolean(operationCfg.getOperationBindingConfig().isSoapActionNeeded()).toString());
        }
        // The pattern code decides which of the input and output bindings are added, and in what
        // order. A code outside 0 to 3 adds neither.
        switch (WsOperationHelper.getMEP(wsNamespaceProvider,endPoint.getBindingConfig().getPortType().getName(),operationCfg.getOperationBindingConfig().getName().getLocalName())) {
            case 0: // one-way
	    addOperationMessagesOfKind(wsdl,operation,WsMessageKind.INPUT,endPoint,operationCfg);
	    break;
            case 1: // request-response
	    addOperationMessagesOfKind(wsdl,operation,WsMessageKind.INPUT,endPoint,operationCfg);
	    addOperationMessagesOfKind(wsdl,operation,WsMessageKind.OUTPUT,endPoint,operationCfg);
	    break;
            case 2: // solicit-response
	    addOperationMessagesOfKind(wsdl,operation,WsMessageKind.OUTPUT,endPoint,operationCfg);
	    addOperationMessagesOfKind(wsdl,operation,WsMessageKind.INPUT,endPoint,operationCfg);
	    break;
            case 3: // notification
	    addOperationMessagesOfKind(wsdl,operation,WsMessageKind.OUTPUT,endPoint,operationCfg);
	    break;
            default:
	    break;
        }
	// Fault bindings are requested for every pattern, after input and output.
	addOperationMessagesOfKind(wsdl,operation,WsMessageKind.FAULT,endPoint,operationCfg);
    }
    

    private void addOperationMessagesOfKind(WsMutableWsdl              wsdl,
                                            WsMutableOperationReference operation,
                                            WsMessageKind              messageKind,
                                            ISoapServiceConfig currentEndpoint,
                                            IOperationConfig currentOpConfig){
	IOperationBindingConfig currentOpBindingConfig = currentOpConfig.getOperationBindingConfig();
        WsOperation wsOperation  = WsOperationHelper.getOperation(wsNamespaceProvider,currentEndpoint.getBindingConfig().getPortType().getName(),currentOpBindingConfig.getName().getLocalName());
        // A missing port type operation, or one without messages of this kind, adds nothing.
        WsOperationMessage[] operationMessages = wsOperation!=null?wsOperation.getMessages(messageKind):null;
        if(operationMessages == null){
        	return;
        }
	IMessageBindingConfig[] msgBindingConfigs = currentOpBindingConfig.getMessages(messageKind);
        // Binding configs are paired with the port type messages by index. The loop indexes
        // msgBindingConfigs with the same counter, so a shorter config array throws
        // ArrayIndexOutOfBoundsException.
        DebugUtils.assertEquals(operationMessages.length,msgBindingConfigs.length);
        if(msgBindingConfigs.length == 0)
		return;
        for(int counter=0;counter<operationMessages.length;counter++){
        	// The message's local name is passed to addFaultBinding as the fallback fault name.
        	String msgName = operationMessages[counter].getMessage().getLocalName();
        	WsMutableOperationMessageReference ref;
        	// A fault reference is named after the fault. Input and output references carry the
        	// port type's input/output names, so that readers pair them with the operation.
        	if(WsMessageKind.FAULT == messageKind){
			ExpandedName faultName = operationMessages[counter].getName();
        		ref = factory.createOperationMessageReference(operation, faultName.getLocalName(), messageKind);
        		addFaultBinding(wsdl,ref,currentEndpoint,currentOpBindingConfig,msgBindingConfigs[counter],faultName,msgName);
        	}else{
	            ref = factory.createOperationMessageReference(operation, operationMessages[counter].getLocalName(), messageKind);
	            addMessageReference(wsdl,ref,currentEndpoint,currentOpConfig,msgBindingConfigs[counter],messageKind);
        	}

            	// Header bindings are added for input, output and fault references alike.
            	addHeaderBindings(wsdl, ref, currentOpBindingConfig, msgBindingConfigs[counter], currentEndpoint);
	}
    }
    
    private void addMessageReference(WsMutableWsdl                    wsdl,
                                     WsMutableOperationMessageReference messageRef,
                                     ISoapServiceConfig currentEndpoint,
                                     IOperationConfig  currentOp, IMessageBindingConfig msgBindingCfg, WsMessageKind messageType_Output_input) {
        WsMimeMultipartRelated multipart = null;
        WsMimePart             part      = null;
        WsSoapBody             soapBody  = null;
        WsSoapBody_12             soapBody12  = null;
        boolean attachmentsPresent = false;
        // Attachments count only when an attachment config exists and reports them. Without a
        // config, the message is bound as a plain SOAP body.
        IAttachmentBindingConfig attachmentBinding = msgBindingCfg.getAttachmentBindingConfig();
        if( attachmentBinding!= null){
        	attachmentsPresent = attachmentBinding.areAttachmentsPresent();
        }else{
        	attachmentsPresent = false;
        }
        if (attachmentsPresent) {
            // The multipartRelated element sits directly under the message reference. The SOAP
            // body then goes into its first MIME part instead of directly under the reference.
            multipart = (WsMimeMultipartRelated)extensionsRegistry.createExtensionElement(ExpandedName.makeName("http://schemas.xmlsoap.org/wsdl/mime/","multipartRelated"),messageRef);
        }
        ExpandedName soapBinding = null;
        if(getSOAPVersion(currentEndpoint).equals("SOAP 1.1")){
            soapBinding = ExpandedName.makeName("http://schemas.xmlsoap.org/wsdl/soap/", "body");
        }else{
            soapBinding = ExpandedName.makeName("http://schemas.xmlsoap.org/wsdl/soap12/", "body");
        }
       
        // Without a body binding, nothing further is added, and any multipartRelated element
        // created above stays empty.
        IBodyBindingConfig currentBodyBindingCfg = msgBindingCfg.getBodyBinding();
        if(currentBodyBindingCfg!=null) {
           if (attachmentsPresent) {
                part = (WsMimePart)extensionsRegistry.createExtensionElement(ExpandedName.makeName("http://schemas.xmlsoap.org/wsdl/mime/","part"),multipart);
                part.setNameAttribute("dummyName");
                if(getSOAPVersion(currentEndpoint).equals("SOAP 1.1")){
                    soapBody = (WsSoapBody) extensionsRegistry.createExtensionElement(soapBinding,part);
                }else{
                    soapBody12 = (WsSoapBody_12) extensionsRegistry.createExtensionElement(soapBinding,part);
                }
            } else {
               if(getSOAPVersion(currentEndpoint).equals("SOAP 1.1")){
                   soapBody = (WsSoapBody) extensionsRegistry.createExtensionElement(soapBinding,messageRef);
               }else{
                   soapBody12 = (WsSoapBody_12) extensionsRegistry.createExtensionElement(soapBinding,messageRef);
               }
            }
            // Attributes are set after the body element exists. The object passed matches the
            // version chosen above, because setBodyAttributes casts it using the same
            // getSOAPVersion test.
            if(getSOAPVersion(currentEndpoint).equals("SOAP 1.1")){
                setBodyAttributes(soapBody, currentBodyBindingCfg, currentOp, messageRef.getMessageKind(), currentEndpoint);
            }else{
                setBodyAttributes(soapBody12, currentBodyBindingCfg, currentOp, messageRef.getMessageKind(), currentEndpoint);
            }

            if (attachmentsPresent) {
            	// Adds one more MIME part per attachment part name, with one content element per
            	// MIME type. Example: {"photo" → ["image/jpeg", "image/png"]} adds a part holding
            	// two content elements, both naming part "photo". Part order follows the HashMap
            	// key order.
            	HashMap attachmentDetail = attachmentBinding.getAttachmentDetailForParts();
            	Set attachmentDetailKey = attachmentDetail.keySet();
            	Iterator iterator = attachmentDetailKey.iterator();
            	while(iterator.hasNext()){
            		String mimePartName = (String)iterator.next();
            		Vector mimeTypes = (Vector)attachmentDetail.get(mimePartName);
            		part = (WsMimePart)extensionsRegistry.createExtensionElement(ExpandedName.makeName("http://schemas.xmlsoap.org/wsdl/mime/","part"),multipart);
                    part.setNameAttribute("dummyName");
            		for(int i=0;i<mimeTypes.size();i++){
            			String mimeType = (String)mimeTypes.get(i);
		                WsMimeContent mimeContent = (WsMimeContent)extensionsRegistry.createExtensionElement(ExpandedName.makeName("http://schemas.xmlsoap.org/wsdl/mime/","content"),part);
		                mimeContent.setPart(mimePartName);
		                mimeContent.setType(mimeType);
            		}
            	}
            }
            
        }
    }

    private void setBodyAttributes(Object soapBody, IBodyBindingConfig currentBodyBindingCfg, IOperationConfig  operationCfg, WsMessageKind messageType, ISoapServiceConfig currentEndpoint) {
        IBodyAttributes currentBodyAttribute = currentBodyBindingCfg.getBodyAttributes();
        String partList[] = null;
	// Any kind other than INPUT takes the output body parts. This method is reached only for input
	// and output references.
	if(messageType == WsMessageKind.INPUT){
		partList = operationCfg.getInputBodyParts().getAsPartNames();
	}else{
		partList = operationCfg.getOutputBodyParts().getAsPartNames();
        }
        if (getSOAPVersion(currentEndpoint).equals("SOAP 1.1")) {
            WsSoapBody bodyBinding = (WsSoapBody) soapBody;
            // Encoded use also sets the encoding style, while literal use leaves it out. The
            // namespace is written only when non-empty. The SOAP 1.2 branch applies the same rules
            // with the 1.2 types.
            bodyBinding.setUse(currentBodyAttribute.isEncoded() ? WsSoapUse.ENCODED : WsSoapUse.LITERAL);
            if (currentBodyAttribute.isEncoded()) {
                bodyBinding.setEncodingStyle(currentBodyAttribute.getEncodingStyle());
            }
            if(currentBodyAttribute.getNamespace()!=null && currentBodyAttribute.getNamespace().length() > 0){
                bodyBinding.setNamespace(currentBodyAttribute.getNamespace());
            }
	    bodyBinding.setParts(partList);
        } else {
            WsSoapBody_12 bodyBinding = (WsSoapBody_12) soapBody;
            bodyBinding.setUse(currentBodyAttribute.isEncoded() ? WsSoapUse_12.ENCODED : WsSoapUse_12.LITERAL);
            if (currentBodyAttribute.isEncoded()) {
                bodyBinding.setEncodingStyle(currentBodyAttribute.getEncodingStyle());
            }
            if(currentBodyAttribute.getNamespace()!=null && currentBodyAttribute.getNamespace().length() > 0){
                bodyBinding.setNamespace(currentBodyAttribute.getNamespace());
            }
	    bodyBinding.setParts(partList);
        }

    }

    
    private void addFaultBinding(WsMutableWsdl                    wsdl, 
    		WsMutableOperationMessageReference messageRef, 
    		ISoapServiceConfig currentEndpoint,
		                        IOperationBindingConfig currentOpBindingConfig, 
		                        IMessageBindingConfig msgBindingConfig, 
		                        ExpandedName faultQName, 
		                        String faultName){

        WsSoapFault                        fault     		= null;
        WsSoapFault_12                        fault12     		= null;
        
        ExpandedName                           soapFaultQName = null;
        if(getSOAPVersion(currentEndpoint).equals("SOAP 1.1")){
            soapFaultQName = ExpandedName.makeName("http://schemas.xmlsoap.org/wsdl/soap/", "fault");
        }else{
            soapFaultQName = ExpandedName.makeName("http://schemas.xmlsoap.org/wsdl/soap12/", "fault");
        }

        IBodyBindingConfig bodyBindingCfg = msgBindingConfig.getBodyBinding();
        // A fault element is created only when the fault's message config has a body binding;
        // otherwise the fault reference carries no SOAP fault element.
        if(bodyBindingCfg!=null){
            IBodyAttributes bodyAttributes = bodyBindingCfg.getBodyAttributes();
            if(getSOAPVersion(currentEndpoint).equals("SOAP 1.1")){
                fault = (WsSoapFault) extensionsRegistry.createExtensionElement(soapFaultQName,messageRef);
                fault.setUse(bodyAttributes.isEncoded()?WsSoapUse.ENCODED:WsSoapUse.LITERAL);
                if(bodyAttributes.isEncoded()){
                    fault.setEncodingStyle(bodyAttributes.getEncodingStyle());
                }
                if(bodyAttributes.getNamespace()!=null && bodyAttributes.getNamespace().length() > 0){
                    fault.setNamespace(bodyAttributes.getNamespace());	    
                }	
                {
                    // The name attribute prefers the port type fault's local name and falls back
                    // to the message local name passed in as faultName.
                    String name = faultQName.getLocalName();
                    if (name == null) {
                        name = faultName;
                    }
                    fault.setNameAttribute(name);
                }
            }else{
                fault12 = (WsSoapFault_12) extensionsRegistry.createExtensionElement(soapFaultQName,messageRef);
                fault12.setUse(bodyAttributes.isEncoded()?WsSoapUse_12.ENCODED:WsSoapUse_12.LITERAL);
                if(bodyAttributes.isEncoded()){
                    fault12.setEncodingStyle(bodyAttributes.getEncodingStyle());
                }
                if(bodyAttributes.getNamespace()!=null && bodyAttributes.getNamespace().length() > 0){
                    fault12.setNamespace(bodyAttributes.getNamespace());        
                }       
                {
                    String name = faultQName.getLocalName();
                    if (name == null) {
                        name = faultName;
                    }
                    fault12.setNameAttribute(name);
                }
            }
       }

   }


   private void addHeaderBindings(WsMutableWsdl wsdl, WsMutableOperationMessageReference messageRef,
                                IOperationBindingConfig currentOpBindingConfig, IMessageBindingConfig msgBindingConfig,
								ISoapServiceConfig currentEndpoint ){
       WsSoapHeader soapHeader = null;
	   WsSoapHeader_12 soapHeader12 = null;

        ExpandedName soapHeaderQName = null;
        if(getSOAPVersion(currentEndpoint).equals("SOAP 1.1")){
                soapHeaderQName = ExpandedName.makeName("http://schemas.xmlsoap.org/wsdl/soap/", "header");
        }else{
            soapHeaderQName = ExpandedName.makeName("http://schemas.xmlsoap.org/wsdl/soap12/", "header");
        }

        // Each header config produces its own header element on the reference, in iterator order.
        Iterator headerCfgs = msgBindingConfig.getHeaderBindingConfig();
        while(headerCfgs.hasNext()){
  	   IHeaderConfig headerCfg = null;
  	   IHeaderAttributes headerAttributes = null;
  	
  	   headerCfg = (IHeaderConfig)headerCfgs.next();
  	   headerAttributes = headerCfg.getHeaderAttributes();
  	   if(getSOAPVersion(currentEndpoint).equals("SOAP 1.1")){
  	   	soapHeader = (WsSoapHeader) extensionsRegistry.createExtensionElement(soapHeaderQName, messageRef);
        	soapHeader.setUse(headerAttributes.isEncoded()?WsSoapUse.ENCODED:WsSoapUse.LITERAL);
        	// Unlike the body, the header namespace is written only with encoded use, and then
        	// without checking for null or empty.
        	if(headerAttributes.isEncoded()){
           	soapHeader.setEncodingStyle(headerAttributes.getEncodingStyle());
			soapHeader.setNamespace(headerAttributes.getNamespace());
        	}
		
        	WsMessagePartHelper.getPart(wsNamespaceProvider,headerAttributes.getMessage(), headerAttributes.getPart());
		
	    	// Makes sure the header message exists as a local definition or an import before the
	    	// header refers to it.
	    	ensureHeaderMessage(wsdl, headerAttributes.getMessage());
		
		// Embedded header messages live in the target namespace, so the reference is retargeted
		// the same way toTargetName does for bindings.
		if(shouldEmbed(wsdl, headerAttributes.getMessage())){
                	soapHeader.setMessage(toTargetName(headerAttributes.getMessage()));
           	}else{
                	soapHeader.setMessage(headerAttributes.getMessage());
           	}

        	soapHeader.setPart(headerAttributes.getPart());
           
  	   }else{
	   	soapHeader12 = (WsSoapHeader_12) extensionsRegistry.createExtensionElement(soapHeaderQName, messageRef);
    		soapHeader12.setUse(headerAttributes.isEncoded()?WsSoapUse_12.ENCODED:WsSoapUse_12.LITERAL);	   	
		if(headerAttributes.isEncoded()){
        		soapHeader12.setEncodingStyle(headerAttributes.getEncodingStyle());
			soapHeader12.setNamespace(headerAttributes.getNamespace());
    		}
		
 	   	WsMessagePartHelper.getPart(wsNamespaceProvider,headerAttributes.getMessage(), headerAttributes.getPart());
		
    		ensureHeaderMessage(wsdl, headerAttributes.getMessage());
		
		if(shouldEmbed(wsdl, headerAttributes.getMessage())){
			soapHeader12.setMessage(toTargetName(headerAttributes.getMessage()));
		}else{
    			soapHeader12.setMessage(headerAttributes.getMessage());
		}

    		soapHeader12.setPart(headerAttributes.getPart());

  	   }
       }
   }

    private WsMutableService addService(WsMutableWsdl wsdl, ISoapServiceConfig currentService){
        // The service is named after the endpoint's local name. build calls this once, with the
        // first endpoint.
        String name = currentService.getName().getLocalName();
        WsMutableService service = factory.createService(wsdl,name);
        return service;
    }

    /**
     * Adds a port for the binding to the service. The port is named after the
     * service address; without one, the service name is appended with
     * "HttpPort" for HTTP and "JMSPort" for JMS transports.
     */
    private void addPort(WsMutableService service, ISoapServiceConfig currentService, ExpandedName bindingName) {
        String servicePortAddress = null;
        String portName = currentService.getName().getLocalName();

        // Example: an endpoint "Svc" with no address name and transport type 101 gets port
        // "SvcHttpPort", and type 102 gives "SvcJMSPort". Any other type leaves the name null.
        if (null == (servicePortAddress = getPortName(currentService))) {
            if (hasTransport(currentService,101)) {
                servicePortAddress = portName + "HttpPort";
            } else if (hasTransport(currentService,102)) {
                servicePortAddress = portName + "JMSPort";
            }
        }
        WsMutablePort port = factory.createPort(service,servicePortAddress);
        port.setBinding(bindingName);

        // Called once per endpoint on the same service, each time with that endpoint's
        // description; a null description adds nothing.
        setDocumentation(service, currentService.getDescription());

        ExpandedName soapAddress = null;
        if(getSOAPVersion(currentService).equals("SOAP 1.1")){
            soapAddress = ExpandedName.makeName("http://schemas.xmlsoap.org/wsdl/soap/", "address");
        }else{
            soapAddress = ExpandedName.makeName("http://schemas.xmlsoap.org/wsdl/soap12/", "address");
        }

        // The address element's namespace follows the endpoint's SOAP version.
        WsSoapAddress addr = (WsSoapAddress)extensionsRegistry.createExtensionElement(soapAddress,port);

		String serviceAddr = null;
		//Get the right transport URL
		int transportType = currentService.getBindingConfig().getTransportType();
		// JMS ports get an empty location, and their details go into the extension elements added
		// below. HTTP addresses pass through the override, then URL encoding, then space
		// replacement. Other transports leave the location null.
		if(IBindingConfig.SOAP_JMS_TRANSPORT==transportType){
			serviceAddr = "";
		}else if(IBindingConfig.SOAP_HTTP_TRANSPORT==transportType){

		    serviceAddr = resolveAddress(currentService.getAddress().getLocation(), overrideUri);
			if(serviceAddr == null){
				//Default value
				serviceAddr = "";
			}
			else{
				serviceAddr = NameUtils.encodeHttpURL(serviceAddr);  // encode to a valid HTTP URI
				serviceAddr = serviceAddr.replace(' ', '+'); // then replace spaces
			}
		}
		addr.setLocation(serviceAddr);	
		
		// For JMS ports, the JNDI context, connection factory and target address are added in that
		// order. Each reads the endpoint address as IJmsServiceAddress.
		if (IBindingConfig.SOAP_JMS_TRANSPORT==transportType ) {
					addJndiContext(port,currentService);
					addJmsConnectionFactory(port,currentService);
					addJmsTargetAddress(port,currentService);
		}		

        
    }

    /**
     * Replaces the host and port of the service address with those derived
     * from the override URI, keeping the path.
     */
    private String resolveAddress(String service, String overrideUrl ) {
	// The null test reads the field, while the merge uses the parameter. addPort passes that same
	// field, so both refer to one value.
	if ( overrideUri == null || service == null)
	    return service;
	else {
	    String erred = mergeHostPort(service,overrideUrl);

	    int colonIndex = service.indexOf(':');
	    if ( colonIndex != -1) {
		String servicePart = service.substring(colonIndex+1);
		colonIndex = servicePart.indexOf(':');
		if ( colonIndex != -1) {				   
		    servicePart = servicePart.substring(colonIndex +1);
		    
		    colonIndex = servicePart.indexOf('/');
		    if ( colonIndex > 0) {
			servicePart = servicePart.substring(colonIndex); //keeps the '/' char
			return erred +servicePart;
		    }
		    else
			return erred;
		}
		// No port: the path starts at the first '/' after the "//" of the host.
		colonIndex = servicePart.indexOf('/', 2);
		return colonIndex > 0 ? erred + servicePart.substring(colonIndex) : erred;
	    
	    }
	    // A service address without any colon is returned unchanged, ignoring the override.
	    return service;
	}
	
    }
    
    private String mergeHostPort(String service, String hostPort) {
	int colonIdx = 0;
	try {
	    String[] splitService = hostPort.split(":");
	    String hostName = splitService[0];
	    if (splitService.length > 2 && splitService[1].length() > 2 && splitService[2].length() > 0)
		return hostPort;
	    String[] splitHostPort = service.split(":");
	
	    if (splitService[1].length() == 2)
		hostName = hostName + ":" + splitHostPort[1];
	    else
		hostName = hostName + ":" + splitService[1];
	    
	    if (splitService.length == 2 || splitService[2].length() == 0) {
		String portWithPath = splitHostPort[2];
		colonIdx = portWithPath.indexOf("/");
		String port = portWithPath.substring(0, colonIdx);
		hostName = hostName + ":" + port;
	    }
	    else
		hostName = hostName + ":" + splitService[2];
	    return hostName;
	}
	catch (Exception e) {
	    return hostPort;
	}
    }

    private String getPortName(ISoapServiceConfig serviceConfig) {
		// Returns the address name, or null when there is no address, in which case addPort falls
		// back to the derived port names.
		return (serviceConfig.getAddress() != null) ? serviceConfig.getAddress().getName() : null;
    }

    private boolean defineNamespaceForPart(WsMutableWsdl     wsdl,
                                           WsMessagePart part) {
        boolean    fragment  = false;
        String      namespace = WsMessagePartHelper.getPartComponentNamespace(part);

        // Only non-empty namespaces are handled. The part's schema fragment is recorded unless
        // PrefixUtils.isKnownSchema accepts the namespace, and the prefix is defined either way.
        // The method returns true only when a fragment was recorded.
        if (namespace != null && namespace != NoNamespace.URI && namespace.length() != 0) {
            if (!PrefixUtils.isKnownSchema(namespace)) {
                fragment = importPartFragment(wsdl,part);
            }
                PrefixUtils.defineQName(wsdl,namespace);
        } else {
            DebugUtils.report("Namespace is invalid for part " + part.getLocalName());
        }
        return fragment;
    }

    /**
     * Returns the import root for schemas.
     */
    public String getXsdImportRootLocation() {
        return xsdImportRoot;
    }

    /**
     * Sets the import root for schema imports.
     */
    public void setXsdImportRootLocation(String xsdPath) {
        xsdImportRoot = xsdPath;
    }

    /**
     * Returns the import root for wsdls.
     */
    public String getWsdlImportRootLocation() {
        return wsdlImportRoot;
    }

    /**
     * Sets the import root for wsdl imports.
     */
    public void setWsdlImportRootLocation(String wsdlPath) {
        wsdlImportRoot = wsdlPath;
    }

    /**
     * Sets the encoding.
     */
    public void setXmlEncoding(String encoding) {
        xmlEncoding = encoding;
    }


    private void setDocumentation(WsMutableComponent component, String documentation) {
        // A null text creates no documentation element at all.
        if (documentation != null) {
            factory.createDocumentation(component).setStringValue(documentation);
        }
    }

    private String getComponentLocation(WsComponent component) {
        WsWsdl wsdl = component.getWsdl();
        // WSDL components are resolved with the schema flag off, so project-relative paths are
        // joined to the WSDL import root.
        return resolveLocation(wsdl.getTargetNamespace(),wsdl.getLocation(),false);
    }

    private String getFragmentLocation(TnsFragment fragment) {
        // Schema fragments are resolved with the schema flag on, so project-relative paths are
        // joined to the schema import root.
        return resolveLocation(fragment.getNamespaceURI(), fragment.getDocument().getLocation(),true);
    }
    
    
    private String buildLookupUrl(String value, boolean schemaFlag) {
    	String ret= "";
    	String type = "xsd";
    	// Outside runtime the result is the empty string. Example: schema root R and namespace N
    	// give "R/bw/namespace/lookup?xsd=N"; with the flag off, the WSDL root and "wsdl=N" are
    	// used instead. The namespace is appended as is.
    	if(! isRuntime)
    		return ret;
    	if(!schemaFlag){
    		ret  = getWsdlImportRootLocation();
    		type = "wsdl";
    	}else{
    		ret = getXsdImportRootLocation();
    	}
    	ret  = ret+"/bw/namespace/lookup"+"?"+type+"="+value;
		return ret;
	}

	/**
     * @param fullName
     * @param isAbsolute
     *            true for schema locations, false for WSDL locations.
     */
    private String resolveLocation(String targetNamespace, String fullName, boolean isAbsolute) {
        // A component whose document has no location falls back to the namespace lookup URL.
        if (fullName == null) {
            // Defaulting to the full namespace lookup
            return buildLookupUrl(targetNamespace,isAbsolute);
        } else {
            // Remove the "#types/schema" suffix
            if (fullName.endsWith("#types/schema")) {
                // Example: "D/x.wsdl#types/schema" becomes "D/x.wsdl", so a schema embedded in a
                // WSDL resolves to that WSDL's location.
                fullName = fullName.substring(0, fullName.length() - "#types/schema".length());
            }
        }

        String projectDir = repoAgent.getProjectDirectoryAbsoluteURI();
        
        String regexpFullName = projectDir;
        // Both values are normalized through URI.getFullName, so the prefix test below compares
        // them in the same form.
        regexpFullName = new URI(regexpFullName).getFullName();
        fullName = new URI(fullName).getFullName();

        boolean usingRemote = this.isRuntime;
        // Locations beginning with "tibcr" take the runtime branch even when isRuntime is false.
        if(fullName.startsWith("tibcr")){
        	usingRemote = true;
        }
        // Only locations under the project directory become paths. Anything else falls through to
        // the lookup URL.
        if (fullName.startsWith(regexpFullName)) {
        	
            // Namespace is defined in this project
            String path = fullName.substring(regexpFullName.length());
            if (usingRemote) {
                if (isAbsolute) {
                    // Example: with project directory D, a location D + "schemas/a.xsd" gives path
                    // "schemas/a.xsd", and joinPath with schema root R yields "R/schemas/a.xsd".
                    // With an empty root, the path is returned alone.
                    fullName = joinPath(getXsdImportRootLocation(),path);
                } else {
                    fullName = joinPath(getWsdlImportRootLocation(),path);
                }
            } else { 
            	//IN Studio
            	
                // '<resource_base>/<relative_path>'
                String refParent = null;
                // Calculate relative path to master resource.
                if (rootLocation != null && rootLocation.startsWith(regexpFullName)) {
                    String rootPath = rootLocation.substring(regexpFullName.length());
                    if (rootPath.endsWith("/")) {
                        refParent = rootPath+"foo";
                    } else {
                        refParent = rootPath+"/foo";
                    }
                } else if (rootLocation == null) {
                    refParent = defaultRootLocation;
                }
                if (refParent != null) {
                    fullName = repoAgent.getResourceResolver().getResourceRelativePath(path, refParent);
                }
            }
            return fullName;
        }

        // Namespace is external to this project
        return buildLookupUrl(targetNamespace,isAbsolute);
    }

    /**
     * Returns true if the component named <code>name</code> should be embedded
     * into this wsdl instead of imported.
     */
    private boolean shouldEmbed(WsMutableWsdl wsdl,ExpandedName name) {
        // Neither argument is consulted, so either every component is embedded or every component
        // is imported.
        return hasPolicy(POLICY_EMBED_WSDL);
    }

    /**
     * Returns true if this builder is embedding Wsdls into a single WSDL.
     */
    private boolean embedsWsdl() {
        return hasPolicy(POLICY_EMBED_WSDL);
    }

    /**
     * Imports the namespace by the name specified by this qName
     */
    private boolean importNamespace(WsMutableWsdl wsdl,ExpandedName qName,int messageType) throws IllegalArgumentException {
        String namespaceUri = qName.getNamespaceURI();

        //
        // Check to see if this namespace has already been imported.
        //
        if (wsdl.getImport(namespaceUri) != null) {
            // Only one import is made per namespace. The first component's location wins, and
            // later components of the same namespace add nothing and return false.
            return false;
        }

        //
        // Find this namespace in the provider
        WsNamespace ns = wsNamespaceProvider.getNamespace(namespaceUri);
        if (ns == null) {
            // A namespace unknown to the provider throws IllegalArgumentException, which
            // propagates out of build.
            throw new IllegalArgumentException("Unable to find WsNamespace "+namespaceUri);
        }

        // Based on the ns find the location of the document that
        // originally defined this component.
        String location = getComponentLocation( (WsComponent) ns.getComponent(qName.getLocalName(), messageType));

        // The import location is the resolved location of the WSDL that defines the named
        // component, looked up by local name and component kind.
        WsMutableImport wsImport = factory.createImport(wsdl,namespaceUri,location);

        setDocumentation(wsImport,
        	isDocumentationMissing(wsImport.getDocumentation()) ? null :
        	wsImport.getDocumentation().getStringValue());
        // If just building these imports.
        if (!hasPolicy(POLICY_EMBED_WSDL)) {
            // Imports are recorded only while WSDL components are not embedded, so that build can
            // replay them after schema inlining.
            importEntries.add(new String[]{namespaceUri, location});
        }
        return true;
    }

    private boolean importPartFragment(WsMutableWsdl     wsdl,
                                       WsMessagePart part) throws IllegalArgumentException {
        TnsFragment fragment = getPartFragment(part);
        // A part with neither an element nor a type has no fragment, so nothing is recorded.
        if (fragment == null) {
            return false;
        }
        fragments.add(fragment);
        if (hasPolicy(POLICY_EMBED_SCHEMA)) {
            WsImport       wsImport = wsdl.getImport(fragment.getNamespaceURI());
            String        loc      = getFragmentLocation(fragment);

            // Example: if namespace N is already imported from x.xsd, another fragment at x.xsd
            // adds nothing, but a fragment of N at y.xsd adds a second import, because only the
            // import returned by getImport is compared.
            if (wsImport == null || !loc.equals(wsImport.getLocationURI())) {
                WsMutableImport newImport = factory.createImport(wsdl,fragment.getNamespaceURI(),loc);
                setDocumentation(newImport,
                	isDocumentationMissing(newImport.getDocumentation()) ? null :
                	newImport.getDocumentation().getStringValue());
            }
        }
        return true;
    }

    /**
     * Either returns a new port type definition generated in the <code>wsdl</code>
     * or a port type already defined in the <code>wsdl</code>
     */
    private WsMutablePortType getOrCreatePortType(WsMutableWsdl wsdl,ExpandedName portTypeName) throws IllegalArgumentException {
        // Lookups run in order: the exact name, then the local name in the target namespace, then
        // the source resource. Only the last creates anything.
        final WsMutablePortType portType = (WsMutablePortType) wsdl.getPortType(portTypeName);

        if (portType == null) {
            WsMutablePortType ret = (WsMutablePortType) wsdl.getPortType(ExpandedName.makeName(wsdl.getTargetNamespace(), portTypeName.localName));
            if(ret != null)
                return ret;
            WsPortType source = TNSCacheUtils.getWsPortTypeFromResource(
                repoAgent.getTnsDocumentProvider(),
                repoAgent.getTargetNamespaceProvider(),
                portTypeName, wsdl.getLocation());

            if (source == null) {
                throw new IllegalArgumentException("Port type not found: " + portTypeName);
            }
            // The new port type is empty and carries the source's local name in this WSDL.
            // Operations are added later by addOperationFromWsdl.
            ret = factory.createPortType(wsdl,source.getLocalName());
	    //Build the wsNamespace set
	    updateWsdlSet(wsNamespaceProvider,wsNamespaces,portTypeName);
            return ret;
        } else {
            return portType;
        }
    }

    /**
     * Adds an operation definition to the <code>portType</code> by the name
     * of <code>operationName</code> if it does not exist.
     */
    private boolean addOperationFromWsdl(WsMutablePortType portType,
                                         ExpandedName          portTypeName,
                                         String              operationName){
        WsOperation operation         = WsOperationHelper.getOperation(wsNamespaceProvider,portTypeName,operationName);

        // The existence check uses the port type's own namespace, so an operation copied for an
        // earlier endpoint is not copied again.
        if (portType.getOperation(ExpandedName.makeName(portType.getName().getNamespaceURI(), operationName)) != null) {
            // Nothing to do, operation already exists.
            return false;
        }
        if (operation != null) {
            WsMutableOperation targetOperation = factory.createOperation(portType, operation.getLocalName());
	        setDocumentation(targetOperation,
        	isDocumentationMissing(operation.getDocumentation()) ? null :
        	operation.getDocumentation().getStringValue());
            for (Iterator it = operation.getMessages(); it.hasNext();) {
                WsOperationMessage sourceMessage = (WsOperationMessage) it.next();
                String localName = sourceMessage.getLocalName();
                WsMutableOperationMessage targetMessage =
                    factory.createOperationMessage(targetOperation,localName,sourceMessage.getMessageKind());

		            setDocumentation(targetMessage,
                	    isDocumentationMissing(sourceMessage.getDocumentation()) ? null :
                	    sourceMessage.getDocumentation().getStringValue());

	            // Message references are retargeted to the target namespace, matching the local
	            // names under which addMessageDefinition defines messages in embed mode.
	            targetMessage.setMessage(toTargetName(sourceMessage.getMessageName()));
            }
            return true;
        }
        return false;
    }

    private boolean addMessageByName(WsMutableWsdl  wsdl,
                                     ExpandedName messageName) throws IllegalArgumentException {
        WsMessage message = WsOperationHelper.getMessage(wsNamespaceProvider,messageName);

        if (message == null) {
            throw new IllegalArgumentException("Message not found: " + messageName);
        }
        return addMessageDefinition(wsdl,message);
    }

    /**
     * Adds the definition for <code>message</code> to the <code>wsdl</code>
     */
    private boolean addMessageDefinition(WsMutableWsdl  wsdl,
                                         WsMessage message) throws IllegalArgumentException{
        // Duplicates are detected by local name only, so a second message with the same local name
        // from another namespace is silently skipped. addOperationMessages guards against this
        // across port types.
        if (!hasMessageNamed(wsdl,message.getName())) {
            WsMutableMessage localMessage = factory.createMessage(wsdl,message.getLocalName());
            setDocumentation(localMessage,
                isDocumentationMissing(message.getDocumentation()) ? null :
                message.getDocumentation().getStringValue());

            for (Iterator it = message.getMessageParts(); it.hasNext(); ) {
                WsMessagePart part = (WsMessagePart) it.next();
 		WsMutableMessagePart mutablePart = factory.createMessagePart(localMessage, part.getLocalName());

	            setDocumentation(mutablePart,
                	isDocumentationMissing(part.getDocumentation()) ? null :
                	part.getDocumentation().getStringValue());

                // Records each part's schema fragment through defineNamespaceForPart, so that
                // inlineFragments can copy it later.
                defineNamespaceForPart(wsdl,part);

                // An element reference wins over a type reference, and a part with neither gets
                // neither.
                if (part.getElementName() != null) {
	            mutablePart.setElement(part.getElementName());
	     } else if (part.getTypeName() != null) {
	        mutablePart.setType(part.getTypeName());
	     }
            }
	    updateWsdlSet(wsNamespaceProvider,wsNamespaces, message.getName());
            return true;
        }
        return false;
    }

    public static boolean updateWsdlSet(WsNamespaceProvider wsNamespaceProv,Set wsNamespaces, ExpandedName name) {
    	// Returns false without adding anything when the name has no usable namespace or the
    	// provider does not know it.
    	WsNamespace ns = getWsNamespace(wsNamespaceProv,name);
    	if( ns == null)
    		return false;
    	wsNamespaces.add(ns);
    	return true;
    }
    
    public static WsNamespace getWsNamespace(WsNamespaceProvider wsNamespaceProv,ExpandedName name) {
    	// A null name or a null or empty namespace yields null without consulting the provider.
    	if(name == null || name.getNamespaceURI()==null || name.getNamespaceURI().length()==0)
    		return null;
    	else
    		return wsNamespaceProv.getNamespace(name.getNamespaceURI());
    }
    /**
     * Returns true if <code>wsdl</code> has a message with the local name of <code>name</code>
     */
    private static boolean hasMessageNamed(WsMutableWsdl  wsdl,ExpandedName name) {
        // A linear scan over the messages already defined, comparing local names only.
        for (Iterator it = wsdl.getMessages(); it.hasNext();) {
            if (((WsMessage)it.next()).getLocalName().equals(name.getLocalName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Turns the namespace component of an ExpandedName to the target namespace of this wsdl.
     */
    private ExpandedName toTargetName(ExpandedName ename) {
        // Example: {N}Req becomes {T}Req, where T is the builder's target namespace.
        return ExpandedName.makeName(this.targetNamespace, ename.getLocalName());
    }

    private SmSchema findInternalSchema(WsMutableWsdl wsdl,String uri) {
        // Returns the first internal schema whose namespace equals uri, or null when none matches.
        Iterator it   = wsdl.getInternalSchemas();

        while(it.hasNext()) {
            SmSchema schema = (SmSchema)it.next();
            if (uri.equals(schema.getNamespace())) {
                return schema;
            }
        }
        return null;
    }

    private static TnsFragment getPartFragment(WsMessagePart part) {
        if (part != null) {
            if (part.getElementName() != null) {
                return part.getElement().getContainingFragment();
            } else if (part.getTypeName() != null) {
                return part.getType().getContainingFragment();
            }
        }
        return null;
    }
    
    private SmSchema getSchemaFromTns(String namespace){
    	DebugUtils.todo("This is a hack to get SmSchema from TNS");
		// Takes the schema of the namespace's first element, otherwise of its first type. It
		// returns null when the namespace is unknown or declares neither.
		SmNamespace ns = repoAgent.getSmNamespaceProvider().getNamespace(namespace);
		if (ns != null) {
			Iterator elements = SmNamespaceHelper.getElements(ns);
		//Get the first element thats available
			SmSchema schema = null;
			SmElement element = null;
			if(elements.hasNext()){
				element = (SmElement)elements.next();
				if(element!=null){				
					schema = element.getSchema();
					return schema;
				}	
			}
			elements = SmNamespaceHelper.getTypes(ns);
			if(elements.hasNext()){
				SmType type = (SmType)elements.next();
				if(type!=null){				
					schema = type.getSchema();
					return schema;
				}	
			}
		}
		return null;
	
    }
    private SmSchema findSchema(String uri, String schemaLoc) {
    	DebugUtils.todo("This is a hack to get SmSchema from TNS");
		// Only the first internal schema of the namespace is compared with schemaLoc, so a match
		// further on is not found.
		WsNamespace ns = wsNamespaceProvider.getNamespace(uri);
		if (ns != null) {
			Iterator it = ns.getInternalSchemas();	
			if(it.hasNext()){
				SmSchema schema = (SmSchema)it.next();
				if(schemaLoc.equals(schema.getNamespaceURI()))
					return schema;
			}
		}
		return null;
	}

    private boolean isTargetNamespace(String namespace) {
        // targetNamespace must be non-null here, since equals is called on it.
        return targetNamespace.equals(namespace);
    }

    /**
     * Sets policy for embedding the wsdl, schema files and JNDI context.
     */
    public void setEmbedPolicy(String value1, String value2, String value3){
        // Each flag is set only by the exact, case-sensitive string "true". "TRUE", null or
        // anything else clears that flag, and the three flags are handled independently.
        if (value1 != null && "true".equals(value1)) {
            setPolicy(POLICY_EMBED_WSDL);
        } else {
            clearPolicy(POLICY_EMBED_WSDL);
        }
        if (value2 != null && "true".equals(value2)) {
            setPolicy(POLICY_EMBED_SCHEMA);
        } else {
            clearPolicy(POLICY_EMBED_SCHEMA);
        }
        if (value3 != null && "true".equals(value3)) {
            setPolicy(POLICY_EMBED_JNDI);
        } else {
            clearPolicy(POLICY_EMBED_JNDI);
        }
    }

    /**
     * Joins two path segments with a single slash.
     */
    private static String joinPath(String value1, String value2) {
        // Examples: ("a", "b") and ("a/", "/b") both give "a/b"; (null, "b") gives "b"; ("a", "")
        // gives "a"; two nulls give null.
        if (value1 == null && value2 == null) {
            return null;
        } else if (value1 == null || value1.length() == 0) {
            return value2;
        } else if (value1.length() == 0 && value2.length() == 0) {
            return "";
        } else if (value2 == null || value2.length() == 0) {
            return value1;
        }

        String temp1 = value1;
        String temp2 = value2;
        if(!temp1.endsWith("/"))
        {
            temp1+="/";
        }
        if(temp2.startsWith("/")){
            temp2 = temp2.substring("/".length());
        }

        return temp1+temp2;
    }
    
    private void addJmsBinding(WsMutableBinding binding, ISoapServiceConfig currentService){

    // The cast requires the endpoint's SOAP binding config to be a JMS one. The message type is
    // translated only when present, then written as the message-format attribute.
    String value = ((ISoapJmsBindingConfig)currentService.getBindingConfig().getSoapBinding()).getJmsMessageType();
	if(value != null)
		value = JmsBindingHelper.translateMessageType(value);
	 XiNode newNode = XiFactoryFactory.newInstance().createElement(WsConstants.QN_JMS_BINDING);
	 newNode.setAttribute(newNode.getNodeFactory().createAttribute(WsConstants.QN_ATTR_JMS_MESSAGE_FORMAT,value));
	 binding.addExtensionElement(extensionsRegistry.createExtensionElement(WsConstants.QN_JMS_BINDING,binding,newNode));
	
    }
    
    
    private void addJndiContext(WsMutablePort port,ISoapServiceConfig currentService) {
	IJmsServiceAddress jmsAddress = (IJmsServiceAddress) currentService.getAddress();
	// Properties are published only when the address, its JMS port address and the JNDI context
	// all exist and POLICY_EMBED_JNDI is set. The message below is printed whenever that chain is
	// incomplete, whatever the policy.
	if(jmsAddress!=null && jmsAddress.getJmsPortAddress()!=null && jmsAddress.getJmsPortAddress().getJndiContext()!=null ){
		if(hasPolicy(POLICY_EMBED_JNDI)){
			 XiNode newNode = XiFactoryFactory.newInstance().createElement(WsConstants.QN_JNDI_CONTEXT);
			HashMap contents = (HashMap)jmsAddress.getJmsPortAddress().getJndiContext().getAll();
	                 ExpandedName nameAttr = ExpandedName.makeName("name");
	                 ExpandedName typeAttr = ExpandedName.makeName("type");
	                 Set keys1 = contents.keySet();
	                 Iterator iter = keys1.iterator();
			 while(iter.hasNext()){
		                 XiNode existingNode1 = null;
		                 String tempKey = (String)iter.next();
                         // Credentials and provider specific properties are not published
                         if (
					tempKey.equals("java.naming.security.credentials")
					||
					tempKey.equals("java.naming.security.principal")
					||
					tempKey.startsWith("com.tibco.tibjms")
				){
					continue;
                }
                 		 Object tempValue = contents.get(tempKey);
		                 existingNode1 = XiFactoryFactory.newInstance().createElement(WsConstants.QN_JNDI_PROPERTY);
		                 existingNode1.setAttributeStringValue(nameAttr, tempKey);
		                 // Each property element carries the key as name, the Java class name of
		                 // the value as type, and the value's toString as text.
		                 existingNode1.setAttributeStringValue(typeAttr, tempValue.getClass().getName());
		                 existingNode1.setStringValue(tempValue.toString());
		                 newNode.appendChild(existingNode1);
			 }
			 port.addExtensionElement(extensionsRegistry.createExtensionElement(WsConstants.QN_JNDI_CONTEXT,port,newNode));
		}
	}else{
		System.out.println("SHOULDN/T BE NULL : MopsWsdlBuilder::addJNDIContext");
	}

    }

    private void addJmsConnectionFactory(WsMutablePort port,ISoapServiceConfig currentService) {
	IJmsServiceAddress jmsAddress = (IJmsServiceAddress) currentService.getAddress();
	XiNode newNode = XiFactoryFactory.newInstance().createElement(WsConstants.QN_JMS_CONNECTION_FACTORY);
	// The connection factory name becomes the element's text. The address and its JMS port address
	// must be non-null here.
	newNode.setStringValue(jmsAddress.getJmsPortAddress().getConnectionFactory());
	port.addExtensionElement(extensionsRegistry.createExtensionElement(WsConstants.QN_JMS_CONNECTION_FACTORY,port,newNode));
    }

    private void addJmsTargetAddress(WsMutablePort port,ISoapServiceConfig currentService) {
	IJmsServiceAddress jmsAddress = (IJmsServiceAddress) currentService.getAddress();
	JmsAddressType addressType = jmsAddress.getJmsPortAddress().getTargetAddress();

		// Without a target address, a message is printed and no element is added.
		if(addressType == null){
			System.out.println("IT SHOULDN't BE NULL MopsWSDLBuilder");
			return;
		} 
		String jmsDestinationName = addressType.getDestinationType();
		XiNode newNode = XiFactoryFactory.newInstance().createElement(WsConstants.QN_JMS_TARGET_ADDRESS);
	
		// The destination type goes into an attribute, and the address value becomes the element's
		// text.
		newNode.setAttribute(newNode.getNodeFactory().createAttribute(WsConstants.QN_ATTR_JMS_DESTINATION,jmsDestinationName));
		newNode.setStringValue(addressType.getValue());
		port.addExtensionElement(extensionsRegistry.createExtensionElement(WsConstants.QN_JMS_TARGET_ADDRESS,port,newNode));	
    }

    private static boolean hasJmsTransport(ISoapServiceConfig[] services){
        boolean found = false;
        // Scans from the last endpoint to the first and stops at the first JMS endpoint. An empty
        // array gives false, and each endpoint must have a binding config.
        for(int idx=services.length;idx>0;--idx){
        	ISoapServiceConfig addr = null;
        	addr = services[idx-1];
        	if(addr.getBindingConfig().getTransportType() == IBindingConfig.SOAP_JMS_TRANSPORT){
        		found = true;
        		break;
        	}
        }
        return found;
    }

    
    private static boolean hasTransport(ISoapServiceConfig service, int transportType){
    	boolean found = false;
    	// Compares the endpoint's binding transport type with the given code.
    	if(service.getBindingConfig().getTransportType() == transportType){
    		found = true;
    	}
    	return found;
    }

  public void setOverRideURIForPort(String uri) {
      // Only ports created by later build calls pick up the new value.
      overrideUri = uri;
  }
}
