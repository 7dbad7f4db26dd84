/*
 * Declares what a repository agent exposes: document and namespace providers for schemas and WSDL,
 * a resource resolver, the project root URI, a virtual file factory and a class loader for a named
 * module.
 */
package com.tibco.spin.share;

import com.tibco.objectrepo.vfile.VFileFactory;
import com.tibco.spin.config.resolvers.IResourceResolver;
import com.tibco.xml.schema.SmNamespaceProvider;
import com.tibco.xml.tns.TargetNamespaceProvider;
import com.tibco.xml.tns.cache.TnsDocumentProvider;
import com.tibco.xml.ws.wsdl.WsNamespaceProvider;

public interface IRepoAgent {

	public TnsDocumentProvider getTnsDocumentProvider();
	
    public TargetNamespaceProvider getTargetNamespaceProvider();

	public SmNamespaceProvider getSmNamespaceProvider();
	
	public WsNamespaceProvider getWsNamespaceProvider();
	
	public IResourceResolver getResourceResolver();
	
	public String getProjectDirectoryAbsoluteURI();
	
	public VFileFactory getVFileFactory();

	public ClassLoader updateSharedClassLoader(String onTheFlyModuleName);
}
