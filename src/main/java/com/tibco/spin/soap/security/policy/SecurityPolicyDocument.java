/*
 * Loads a security policy file from a VFileStream at construction and exposes its root element,
 * its config element and five section elements found under config: authentication, integrity,
 * confidentiality, timeout and nonRepudiation. Parsing runs once in the constructor through load
 * and parse, which fill every field; the getters only return what was stored. Each section, like
 * config, is passed through the repository agent's resource resolver to resolve globals. A missing
 * section leaves its field null rather than failing the load.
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

public class SecurityPolicyDocument {
	
	private VFileStream vFileStream;
	
	private XiNode configNode;

	private XiNode authenticationNode;

	private XiNode integrityNode;

	private XiNode confidentialityNode;

	/**
	 * Holds the element named timeout, returned by getMessagAgeNode.
	 */
	private XiNode messageAgeNode;

	private XiNode nonRepudiationNode;

	private XiNode rootNode;
	
	private IRepoAgent repoAgent;

	/**
	 * @return the vFileStream
	 */
	public VFileStream getVFileStream() {
		return vFileStream;
	}

	/**
	 * Both arguments must be non-null before load runs, since load reads the stream and parse
	 * calls repoAgent for its resolver.
	 */
	public SecurityPolicyDocument(VFileStream vFile, IRepoAgent repoAgent) throws IOException, FileNotFoundException, SAXException, ObjectRepoException {
		this.vFileStream = vFile; 
		this.repoAgent = repoAgent;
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
	 * @return the authenticationNode
	 */
	public XiNode getAuthenticationNode() {
		return authenticationNode;
	}

	/**
	 * @return the integrityNode
	 */
	public XiNode getIntegrityNode() {
		return integrityNode;
	}

	/**
	 * @return the confidentialityNode
	 */
	public XiNode getConfidentialityNode() {
		return confidentialityNode;
	}

	/**
	 * @return the messageAgeNode
	 */
	public XiNode getMessagAgeNode() {
		return messageAgeNode;
	}

	/**
	 * @return the nonRepudiationNode
	 */
	public XiNode getNonRepudiationNode() {
		return nonRepudiationNode;
	}

	/**
	 * Closing in finally releases the stream even when parse throws.
	 */
	private void load() throws IOException, FileNotFoundException, SAXException, ObjectRepoException {
		InputStream inputStream = vFileStream.getInputStream();
		try {
			parse(inputStream);
		} finally {
			inputStream.close();
		}
	}
	
	/**
	 * Unlike the attachment document, a missing config element does not throw here; only a null
	 * document or a missing root element raises SAXException with the file URI.
	 */
	private void parse(InputStream inputStream) throws SAXException,
	IOException {
		IResourceResolver resolver = this.repoAgent.getResourceResolver();
		
		XiNode nDoc = XiParserFactory.newInstance().parse(new InputSource(inputStream));
		
		if (nDoc == null)
			throw new SAXException("Invalid document element in " + vFileStream.getFullURI());
		
		rootNode = XiChild.getFirstChild(nDoc);
		
		if (rootNode == null)
			throw new SAXException("Invalid root element in " + vFileStream.getFullURI());
		
		// The section lookups below search configNode as it stands after this step: resolved, or
		// unresolved if resolution failed.
		configNode = XiChild.getChild(rootNode, ExpandedName.makeName("config"));
		if (configNode != null) {
			try {
				configNode = resolver.resolveGlobals(configNode);
			} catch (ResolverException e) {
				e.printStackTrace();
			}
		}
		
		// Every section repeats one pattern: find the child, resolve it if present, and on
		// ResolverException print the trace and keep the unresolved node.
		authenticationNode = XiChild.getChild(configNode, ExpandedName.makeName("authentication"));
		if (authenticationNode != null) {
			try {
				authenticationNode = resolver.resolveGlobals(authenticationNode);
			} catch (ResolverException e) {
				e.printStackTrace();
			}
		}
		integrityNode = XiChild.getChild(configNode, ExpandedName.makeName("integrity"));
		if (integrityNode != null) {
			try {
				integrityNode = resolver.resolveGlobals(integrityNode);
			} catch (ResolverException e) {
				e.printStackTrace();
			}
		}
		confidentialityNode = XiChild.getChild(configNode, ExpandedName.makeName("confidentiality"));
		if (confidentialityNode != null) {
			try {
				confidentialityNode = resolver.resolveGlobals(confidentialityNode);
			} catch (ResolverException e) {
				e.printStackTrace();
			}
		}
		messageAgeNode = XiChild.getChild(configNode, ExpandedName.makeName("timeout"));
		if (messageAgeNode != null) {
			try {
				messageAgeNode = resolver.resolveGlobals(messageAgeNode);
			} catch (ResolverException e) {
				e.printStackTrace();
			}
		}
		nonRepudiationNode = XiChild.getChild(configNode, ExpandedName.makeName("nonRepudiation"));
		if (nonRepudiationNode != null) {
			try {
				nonRepudiationNode = resolver.resolveGlobals(nonRepudiationNode);
			} catch (ResolverException e) {
				e.printStackTrace();
			}
		}
	}
	
}
