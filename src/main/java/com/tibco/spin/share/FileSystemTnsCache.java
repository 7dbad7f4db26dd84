/*
 * Builds a target-namespace cache from the files found under one directory and serves it through
 * the repository-agent accessors. The constructor creates the cache, a directory-backed virtual
 * file factory and an object provider, loads the directory into the cache, and only then wraps
 * that same cache in a schema namespace provider and a web-service namespace provider, so both
 * read the same loaded state. getNamespace chooses between those two providers by the requested
 * type class. The resource resolver starts null and changes only through setResourceResolver.
 */
package com.tibco.spin.share;

import com.tibco.archive.impl.filevff.DirectoryVFileFactory;
import com.tibco.objectrepo.ObjectRepoException;
import com.tibco.objectrepo.object.ObjectProvider;
import com.tibco.objectrepo.vfile.VFileFactory;
import com.tibco.spin.config.resolvers.IResourceResolver;
import com.tibco.xml.schema.SmNamespace;
import com.tibco.xml.schema.SmNamespaceProvider;
import com.tibco.xml.schema.impl.SmNamespaceProviderImpl;
import com.tibco.xml.tns.TargetNamespace;
import com.tibco.xml.tns.TargetNamespaceProvider;
import com.tibco.xml.tns.cache.TnsCache;
import com.tibco.xml.tns.cache.TnsCacheDirectoryLoader;
import com.tibco.xml.tns.cache.TnsDocumentProvider;
import com.tibco.xml.tns.impl.TargetNamespaceCache;
import com.tibco.xml.ws.wsdl.WsNamespaceProvider;
import com.tibco.xml.ws.wsdl.impl.WsNamespaceProviderImpl;

import java.io.File;
import java.io.IOException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class FileSystemTnsCache
	implements IRepoAgent, TargetNamespaceProvider {
	private String directory;
	private TnsCache tnsCache;
	private SmNamespaceProvider smNamespaceProvider;
	private WsNamespaceProvider wsNamespaceProvider;
	private VFileFactory vFileFactory;
	private ObjectProvider objectProvider;
	private IResourceResolver resourceResolver;
	
	static Log log = LogFactory.getLog(FileSystemTnsCache.class);

	public FileSystemTnsCache(String directory) throws
	IOException, ObjectRepoException {
		this.directory = directory;
		tnsCache = new TargetNamespaceCache();
		TnsCacheDirectoryLoader loader =
		new TnsCacheDirectoryLoader(tnsCache);
		File file = new File(directory);
		vFileFactory = new DirectoryVFileFactory(file);
		objectProvider = new ObjectProvider(vFileFactory);
		
		// The directory is loaded into the cache here, before the two namespace providers below
		// are built over it.
		loader.loadDirectory(file);

		smNamespaceProvider = new SmNamespaceProviderImpl(tnsCache);
		wsNamespaceProvider = new WsNamespaceProviderImpl(tnsCache);
	}

	public String getAbsoluteURIFromProjectRelativeURI(String
	projectRelativeURI) {
		// Returns the URI unchanged; no project-relative resolution is applied.
		return projectRelativeURI;
	}

	public SmNamespaceProvider getSmNamespaceProvider() {
		return smNamespaceProvider;
	}

	public TargetNamespaceProvider getTargetNamespaceProvider(){
		// The object itself acts as the target namespace provider, so callers reach getNamespace
		// below.
		return this;
	}

	public TnsDocumentProvider getTnsDocumentProvider() {
		return tnsCache;
	}

	public WsNamespaceProvider getWsNamespaceProvider() {
		return wsNamespaceProvider;
	}

	public ObjectProvider getObjectProvider() {
		return objectProvider;
	}

	public TargetNamespace getNamespace(String namespaceURI, Class typeClass){
		// Only an exact SmNamespace class goes to the schema provider; any other class, including
		// null, falls through to the web-service provider.
		if (typeClass == SmNamespace.class)
			return smNamespaceProvider.getNamespace(namespaceURI);
		return wsNamespaceProvider.getNamespace(namespaceURI);
	}

	public IResourceResolver getResourceResolver() {
		return resourceResolver;
	}
	public void setResourceResolver(IResourceResolver res){
		this.resourceResolver = res;	
	}

	public String getProjectDirectoryAbsoluteURI() {
		return vFileFactory.getRootDirectory().getFullURI();
	}

	public VFileFactory getVFileFactory() {
		return vFileFactory;
	}
	public ClassLoader updateSharedClassLoader(String onTheFlyModuleName) {
		// The module name is ignored; the class loader that loaded this class is returned on each
		// call.
		return FileSystemTnsCache.class.getClassLoader();
	}
}
