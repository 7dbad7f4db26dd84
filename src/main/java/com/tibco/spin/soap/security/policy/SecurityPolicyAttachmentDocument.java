/*
 * Loads a security policy attachment file from a VFileStream when constructed, keeping its parsed
 * root element and its config element after global references in config are resolved through the
 * repository agent's resource resolver. Callers read getRootNode and getConfigNode afterward; both
 * are set once parsing succeeds.
 */
package com.tibco.spin.soap.security.policy;

import com.tibco.objectrepo.ObjectRepoException;
import com.tibco.objectrepo.vfile.VFileStream;
import com.tibco.spin.config.resolvers.IResourceResolver;
import com.tibco.spin.config.resolvers.ResolverException;
import com.tibco.spin.share.IRepoAgent;
import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.datamodel.XiNode;
import com.tibco.xml.datamodel.XiParserFactory;
import com.tibco.xml.datamodel.helpers.XiChild;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class SecurityPolicyAttachmentDocument {
	private VFileStream vFileStream;
	private IRepoAgent repoAgent;
	private XiNode rootNode;
	private XiNode configNode;
	
	

	/**
	 * @return the vFileStream
	 */
	public VFileStream getVFileStream() {
		return vFileStream;
	}

	public SecurityPolicyAttachmentDocument(VFileStream vFile, 
			IRepoAgent raAgent) throws IOException, FileNotFoundException, SAXException, ObjectRepoException {
		this.vFileStream = vFile;
		this.repoAgent = raAgent;
		load();
	}

	/**
	 * @return the rootNode
	 */
	public XiNode getRootNode() {
		return rootNode;
	}

	/**
	 * @return the configNode
	 */
	public XiNode getConfigNode() {
		return configNode;
	}

	/**
	 * The stream is closed in finally, so it is released even when parsing throws.
	 */
	private void load() throws IOException, FileNotFoundException, SAXException, ObjectRepoException {
		InputStream inputStream = vFileStream.getInputStream();
		try {
			configNode = parse(inputStream);
		} finally {
			inputStream.close();
		}
	}
	
	/**
	 * Sets rootNode as a side effect and returns the config element; a null document, a missing
	 * first child or a missing config element each throws SAXException naming the file URI.
	 */
	private XiNode parse(InputStream inputStream) throws SAXException,
	IOException {
		XiNode nDoc = XiParserFactory.newInstance().parse(new InputSource(inputStream));
		
		if (nDoc == null)
			throw new SAXException("Invalid document element in " + vFileStream.getFullURI());
		
		rootNode = XiChild.getFirstChild(nDoc);
		
		if (rootNode == null)
			throw new SAXException("Invalid root element in " + vFileStream.getFullURI());
		
		XiNode nConfigNode = XiChild.getChild(rootNode, ExpandedName.makeName("config"));
		if (nConfigNode == null)
			throw new SAXException("Missing config element in " + vFileStream.getFullURI());
		
		IResourceResolver resolver = this.repoAgent.getResourceResolver();
		// A resolver failure is only printed; the unresolved config element is returned and
		// loading still succeeds.
		try {
			nConfigNode = resolver.resolveGlobals(nConfigNode);
		} catch (ResolverException e) {
			e.printStackTrace();
		}
		
		return nConfigNode;
	}
	
}
