/*
 * Partial resolver that implements name expansion and relative-path computation; subclasses supply
 * the namespace map and all other lookups.
 */
package com.tibco.spin.config.resolvers;

import com.tibco.share.util.Path;
import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.data.primitive.PrefixToNamespaceResolver;
import com.tibco.xml.data.primitive.QName;
import com.tibco.xml.data.primitive.XmlAtomicValueParseException;

public abstract class ResourceResolver implements IResourceResolver {
	abstract public PrefixToNamespaceResolver getNamespaceMap();
	
	/**
	 * Compiles uri as a possibly prefixed name and maps its prefix through getNamespaceMap. It
	 * returns null when QName.compile yields null, and wraps parse errors and unknown prefixes in
	 * ResolverException.
	 */
	public ExpandedName resolveQName(String uri) throws ResolverException {
		try {
			PrefixToNamespaceResolver namespaceMap = getNamespaceMap();
			// expand the name...
			final QName qname = QName.compile(uri);
			if (null == qname) {
				return null;
			}
			final String nameSpaceURI = namespaceMap
					.getNamespaceURIForPrefix(qname.getPrefix());
			ExpandedName expandedName = ExpandedName.makeName(nameSpaceURI,
					qname.getLocalName());
			return expandedName;
		} catch (XmlAtomicValueParseException e) {
			throw new ResolverException(e);
		} catch (PrefixToNamespaceResolver.PrefixNotFoundException e) {
			throw new ResolverException(e);
		}
	}


	/**
	 * Drops the shared leading segments, adds one ".." for each remaining container segment except
	 * the last, then appends the rest of resourcePath. For example, "a/b/c.wsdl" against
	 * "a/d/e.xsd" shares 1 segment and needs 3-1-1 = 1 step up, giving "../b/c.wsdl".
	 */
	public String getResourceRelativePath(String resourcePath,String containerPath){
		Path pathPath = new Path(resourcePath,"/");
		Path containerPathPath = new Path(containerPath,"/");
		int lowerSize = Math.min(pathPath.size(),containerPathPath.size());
		int i=0;
		for(;i<lowerSize&&(pathPath.nameAt(i).equals(containerPathPath.nameAt(i)));i++){
			;
		}
		int commonUpTo = i;
		int howManyUps = containerPathPath.size()-commonUpTo-1;
		Path rp = new Path();
		for(i=0;i<howManyUps;i++){
			rp.grow("..");
		}
		rp = rp.append(pathPath.subPath(commonUpTo));
		return rp.pathStr("/".charAt(0));
	}
	
}
