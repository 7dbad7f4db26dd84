/*
 * Contract for turning project references into usable objects. It maps URIs to objects of an
 * expected class, resolves global values in strings or XiNode trees, and expands prefixed names
 * through getNamespaceMap. It also turns names into identities, username tokens, keystores, trust
 * stores and certificates. Failures are reported as ResolverException.
 */
package com.tibco.spin.config.resolvers;

import com.tibco.security.Cert;
import com.tibco.security.Identity;
import com.tibco.security.TrustedCerts;
import com.tibco.spin.config.UsernameToken;
import com.tibco.spin.share.IFilePolicyReader;
import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.data.primitive.PrefixToNamespaceResolver;
import com.tibco.xml.datamodel.XiNode;
import com.tibco.xml.ws.wsdl.WsMessageKind;

import java.security.KeyStore;

public interface IResourceResolver {

	public abstract Object resolve(String uri,
			Class expectedType) throws ResolverException;

	public abstract XiNode resolveGlobals(XiNode uri)
			throws ResolverException;

	public abstract String resolveGlobal(String uri) 
		throws ResolverException ;
	
	public abstract ExpandedName resolveQName(String uri) 
			throws ResolverException ;
	
	public abstract PrefixToNamespaceResolver getNamespaceMap();

	public abstract Identity resolveIdentity(String identityType)
		throws ResolverException;

	public abstract UsernameToken resolveUsernameToken(String tokenName)
			throws ResolverException;

	public abstract String getAbsoluteURIFromProjectRelativeURI(String locationURI);
	

	public abstract IFilePolicyReader getFilePolicyReader(ExpandedName encodingStyle, WsMessageKind kind);

	public abstract TrustedCerts getTrustedCerts(String locationURI) throws ResolverException;

	public abstract Cert[] getCerts(String locationURI) throws ResolverException;
	
	/**
	 * Returns filePath relative to containerPath; ResourceResolver implements this by walking
	 * common path segments.
	 */
	public abstract String getResourceRelativePath(String filePath,String containerPath);

	public abstract KeyStore resolveKeystore(String keyStoreName) throws ResolverException;
}
