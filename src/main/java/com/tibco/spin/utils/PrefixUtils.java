package com.tibco.spin.utils;

import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.data.primitive.NamespaceContext;
import com.tibco.xml.data.primitive.NamespaceToPrefixResolver;
import com.tibco.xml.data.primitive.PrefixToNamespaceResolver;
import com.tibco.xml.datamodel.XiNode;
import com.tibco.xml.ws.wsdl.build.WsMutableWsdl;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PrefixUtils implements CommonConstants {
	
	/**
	 * Parallel to KNOWN_SCHEMA_PREFIX: the prefix for KNOWN_SCHEMA[i] is KNOWN_SCHEMA_PREFIX[i].
	 * Entries must be added or removed at the same index in both arrays.
	 */
	public static final String[] KNOWN_SCHEMA = new String[] {
		"http://www.w3.org/2001/XMLSchema",
		"http://www.w3.org/2000/10/XMLSchema",
		"http://schemas.xmlsoap.org/soap/encoding/",
		"http://www.w3.org/2001/XMLSchema-instance",
		"http://www.w3.org/2000/10/XMLSchema-instance",
		"http://www.w3.org/2001/12/soap-encoding",
		"http://schemas.xmlsoap.org/wsdl/",
		"http://www.w3.org/2005/05/wsdl",
		"http://schemas.xmlsoap.org/wsdl/soap/",
		"http://schemas.xmlsoap.org/wsdl/soap12/",
		"http://www.tibco.com/namespaces/ws/2004/soap/binding/JMS",
		"http://www.tibco.com/namespaces/ws/2004/soap/apis/jndi",
		"http://schemas.xmlsoap.org/wsdl/mime/",
		"http://www.w3.org/2003/05/soap-envelope",
		"http://www.w3.org/2003/05/soap-encoding"
	};
	/**
	 * Prefixes repeat, with two namespaces each mapping to "xs", "xsi", "soap-enc", "wsdl" and
	 * "soap", so a prefix does not identify a namespace. getOrSuggestPrefix resolves such clashes
	 * through suggestPrefix.
	 */
	public static final String[] KNOWN_SCHEMA_PREFIX = new String[] {
		"xs",
		"xs",
		"soap-enc",
		"xsi",
		"xsi",
		"soap-enc",
		"wsdl",
		"wsdl",
		"soap",
		"soap",
		"jms",
		"jndi",
		"mime",
		"soap12-env",
		"soap12-encoding",
	};

	public static boolean isKnownSchema (String namespace ) {
		for (int i=0;i<KNOWN_SCHEMA.length;i++){
			if (KNOWN_SCHEMA[i].equals(namespace)){
				return true;
			}
		}
		return false;
	}
	
	/** Return the prefix for a given namespace
	 * @param namespace The namespace looked for
	 * @param targetNamespace The namespace of the WSDL
	 * @return the prefix of this namespace 
	 */
	public static String getPrefix ( String namespace, String targetNamespace ) {
        // The target namespace wins over the known list; targetNamespace must not be null.
        if (targetNamespace.equals(namespace)){
        	return "tns";
        }
        return getPrefix(namespace );
	}
	/** Return the prefix for a given namespace
	 * @param namespace The namespace looked for
	 * @return The prefix of this namespace 
	 */
	public static String getPrefix(String namespace) {
		for (int i=0;i<KNOWN_SCHEMA.length;i++){
			if (KNOWN_SCHEMA[i].equals(namespace)){
				return KNOWN_SCHEMA_PREFIX[i];
			}
		}
		// Every namespace outside the known list gets the same base prefix "ns".
		return "ns";
	}
	
    public static void defineQName(WsMutableWsdl wsdl, ExpandedName qName) {
        defineQName(wsdl, qName.getNamespaceURI());
    }

    public static void defineQName(WsMutableWsdl wsdl, String namespaceURI) {
        String prefix = getPrefix(namespaceURI, wsdl.getTargetNamespace());
        wsdl.ensureNamespaceDeclaration(prefix, namespaceURI);
    }
	
    public static String[] getSoapEnvNamepsaces () {
        return new String[]{"http://www.w3.org/2001/XMLSchema", "http://www.w3.org/2001/XMLSchema-instance"};
        
    }
    /**
     * Map the prefixes declared on the first child of a node to their namespaces
     * @param node the document/element we look the namespace from
     * @return the prefix to namespace map
     */
    public static Map getNamespaceMap(XiNode node) {
        // Prefixes are read from the first child only, not from the node itself or its ancestors.
        // A null or childless node gives an empty map, and prefixes that do not resolve are left
        // out.
        Map namespacePrefixes = new HashMap();
        if (node != null) {
            if (node.hasChildNodes()) {
                XiNode firstNode = node.getFirstChild();
                Iterator prefixIter = firstNode.getLocalPrefixes();
                while (prefixIter.hasNext()) {
                    String prefix = (String) prefixIter.next();
                    try {
                        String uri = firstNode.getNamespaceURIForPrefix(prefix);
                        namespacePrefixes.put(prefix, uri);
                    } catch (PrefixToNamespaceResolver.PrefixNotFoundException e) {
                        //don't put the prefixes that aren't found
                    }
                }
            }
        }
        return namespacePrefixes;
    }
	/**
	 * Decides if this uri is already associted with a prefix or not.
	 * If yes, return the prefix. If no, suggests a new prefix for this uri.
	 * @param ns the Namespace context where we look for the uri
	 * @param uri the namespace we are looking for
	 */
	public static String getOrSuggestPrefix(NamespaceContext ns, String uri){
		// An existing binding is returned unchanged. Only an unbound uri gets a new prefix,
		// starting from its getPrefix base.
		String result = null;
		try {
			result = ns.getPrefixForNamespaceURI(uri);
		}
		catch (NamespaceToPrefixResolver.NamespaceNotFoundException nnfe){
			result = suggestPrefix(ns, uri,getPrefix(uri));
		}
		return result;
	}
	/**
	 * Check whether this prefix can be used for a namespace uri.
	 * @param ns the NamespaceContext
	 * @param uri the namespace
	 * @param prefix the prefix candidate
	 * @return true if the prefix is unbound or already bound to uri
	 */
	public static boolean isPrefixAvailable(NamespaceContext ns, String uri, String prefix) {
		// Available means unbound, or already bound to this same uri. A binding to another uri, or
		// to null, makes the prefix unavailable.
		try {
			String result = ns.getNamespaceURIForPrefix(prefix);
			if (result == null || !result.equals(uri)) {
				return false;
			}
		} catch (PrefixToNamespaceResolver.PrefixNotFoundException pnfe) { // NOSONAR
			return true;
		}

		return true;
	}
	/**
	 * Suggest the prefix of the namespace tns, by the following method: <br>
	 * - If base is available for tns in the NamespaceContext, return base. <br>
	 * - else keep appending "1" to the prefix until it is available. <br> 
	 * @param context A namespace context associating prefixes and namespaces
	 * @param tns A targetNamespace you'd like a prefix to
	 * @param base A prefix base, you'd like your prefix to be similar to
	 * @return a prefix
	 */
	public static String suggestPrefix(NamespaceContext context, String tns, String base) {
		// x never changes, so each step appends "1": "ns", then "ns1", then "ns11", and so on. The
		// loop ends only when a candidate is available.
		String pref = base;
		int x=1;
		while (true) {
			if (isPrefixAvailable(context, tns, pref)) {
				return pref;
			}
			pref = pref + x;
		}
	}
	
}
