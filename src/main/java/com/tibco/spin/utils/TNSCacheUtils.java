/*
 * Helpers for finding WSDL and schema namespaces, documents and port types through the repository
 * agent's target-namespace document cache. Lookups first ask a namespace provider or the cache,
 * and fall back to loading a document by its location and taking its single fragment when the type
 * matches. Leading "/" is stripped from locations before cache lookups, so project-relative paths
 * such as "/a/b.wsdl" become "a/b.wsdl". The nested provider resolves schema namespaces from an
 * inline namespace-to-location map first and only then from the agent's own schema provider.
 */
package com.tibco.spin.utils;

import com.tibco.objectrepo.schema.SchemaRepoUtils;
import com.tibco.spin.share.IRepoAgent;
import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.schema.SmNamespace;
import com.tibco.xml.schema.SmNamespaceProvider;
import com.tibco.xml.tns.TargetNamespaceProvider;
import com.tibco.xml.tns.cache.TnsDocumentProvider;
import com.tibco.xml.tns.parse.TnsDocument;
import com.tibco.xml.ws.wsdl.WsNamespace;
import com.tibco.xml.ws.wsdl.WsNamespaceProvider;
import com.tibco.xml.ws.wsdl.WsPortType;
import com.tibco.xml.ws.wsdl.impl.Wsdl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TNSCacheUtils {
	public static WsNamespace getNamespace(IRepoAgent repoAgent, WsNamespaceProvider wsNamespaceProvider, String namespaceUri) {

		// The provider is asked first; the location-based fallback runs only when it returns null
		// and the URI is a no-target-namespace pseudo URI that encodes a resource location.
		WsNamespace namespace = wsNamespaceProvider.getNamespace(namespaceUri);
		if (namespace == null && SchemaRepoUtils.isNoTargetNamespaceNamespace(namespaceUri)) {
			String location = SchemaRepoUtils.getLocationFromNoTargetNamespaceNamespace(namespaceUri);
			// The location is made relative by dropping one leading "/" and then turned into an
			// absolute URI by the resource resolver, because the document cache is keyed by that
			// form.
			if (location.startsWith("/")) {
				location = location.substring(1);
			}
			location = repoAgent.getResourceResolver().getAbsoluteURIFromProjectRelativeURI(location);
			TnsDocument doc = repoAgent.getTnsDocumentProvider().getDocument(location);
			// Only a document whose single fragment is a WSDL namespace is accepted; any other
			// document leaves the result null.
			if (doc != null && doc.getSingleFragment() instanceof WsNamespace) {
				namespace =  (WsNamespace)doc.getSingleFragment();
			}
		}
		return namespace;
	}
	
	public static TnsDocument getDocumentForLocation(IRepoAgent repoAgent, String location) {
        repoAgent.getWsNamespaceProvider();
        TnsDocumentProvider cache = getTargetNamespaceCache(repoAgent);
        return cache.getDocument(location);
    } 
	
    public static TnsDocumentProvider getTargetNamespaceCache(IRepoAgent repoAgent){
        TnsDocumentProvider cache = repoAgent.getTnsDocumentProvider();
        return cache;
    }

    /**
     * Scans every cached location, keeps those ending with the given extension (for example
     * ".wsdl") and returns the documents whose single fragment has exactly the given namespace
     * URI, in cache iteration order.
     */
    public static Iterator getDocuments(IRepoAgent repoAgent, String namespace, String extension){	        
        TnsDocumentProvider cache = getTargetNamespaceCache(repoAgent);
        List docs = new ArrayList();
        for (Iterator locations = cache.getLocations(); locations.hasNext();){
			String location = (String)locations.next();
			if (!location.endsWith(extension)){
				continue;
			}
			TnsDocument doc = cache.getDocument(location);
			if (namespace.equals(doc.getSingleFragment().getNamespaceURI()))
			{
				docs.add(doc);
			}
        }
        return docs.iterator();
    }
    
    public static TnsDocument getTnsDocument(TnsDocumentProvider tnsCache, String resource) {
		TnsDocument doc = tnsCache.getDocument(removeLeadingSlash(resource));
		return doc;
	}
    
    /**
     * A resource URI, when given, takes precedence; the namespace provider is used only if no
     * document was found and a provider exists, otherwise the port type comes from the document,
     * which yields null for a missing or non-WSDL document.
     */
    public static WsPortType getWsPortTypeFromResource(TnsDocumentProvider tnsCache, TargetNamespaceProvider tnsProvider, 
            ExpandedName portTypeEN, String resourceUri) {
        WsPortType pt = null;
        TnsDocument doc = null;
        if(resourceUri != null) {
            doc = getTnsDocument(tnsCache, resourceUri);
        }
        if(doc == null && tnsProvider != null) {
            pt = getPortTypeFromNamespaceProvider(portTypeEN,tnsProvider);
        }
        else {
            pt = getPortTypeFromDocument(portTypeEN,doc);
        }
        return pt;
    }
    
    private static WsPortType getPortTypeFromDocument(ExpandedName portTypeEN, TnsDocument doc){
        WsPortType portType = null;
        if (doc != null && doc instanceof Wsdl){
            portType = ((Wsdl)doc).getPortType(portTypeEN);
        }
        return portType;
    }

    private static WsPortType getPortTypeFromNamespaceProvider(ExpandedName portTypeEN, TargetNamespaceProvider tnsProvider){
        WsPortType portType = null;
        WsNamespace ns = (WsNamespace)tnsProvider.getNamespace(portTypeEN.getNamespaceURI(), WsNamespace.class);
        if (ns != null){
            portType = ns.getPortType(portTypeEN.getLocalName());
        }
        return portType;
    }

    private static String removeLeadingSlash(String resource)
    {
        if (resource.startsWith("/"))
        {
            resource = resource.substring(1);
        }
        return resource;
    }
    
    public static class InlineSmProvider implements SmNamespaceProvider {

        
	    
	    /**
	     * Maps namespace URI strings to document location strings; values are cast to String on
	     * lookup.
	     */
	    private Map namespaceMap;
	    private IRepoAgent repoAgent;
	    public InlineSmProvider(IRepoAgent repoAgent, Map namespaceMap) {
	        this.namespaceMap = namespaceMap;
	        this.repoAgent = repoAgent;
	    }
	    
        @Override
        public SmNamespace getNamespace(String namespace) {
            if (namespace == null) {
                return null;
            }
            String locationString = (String)namespaceMap.get(namespace);
            SmNamespace ns = null;
            if (locationString != null) {
	            if (locationString.startsWith("bw://")) {
	            	locationString = locationString.substring(5);
	            }
	            TnsDocument doc =
	        	TNSCacheUtils.getDocumentForLocation(repoAgent, locationString);
	            if (doc != null && doc.getSingleFragment() instanceof SmNamespace) {
	            	ns = (SmNamespace) doc.getSingleFragment();
	            }
	            
	        }
	        // Also reached when the map has no entry or the located document is not a schema
	        // namespace, so the agent's provider is the fallback in every such case.
	        if (ns == null) {
	            ns = repoAgent.getSmNamespaceProvider().getNamespace(namespace);
	        }
	        return ns;
        }

        public Iterator getNamespaces() {
            return EmptyIterator.EMPTY_ITERATOR;
        }
	}
}
