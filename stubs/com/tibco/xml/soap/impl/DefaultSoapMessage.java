/*
 * Stand-in for the maker's com.tibco.xml.soap.impl.DefaultSoapMessage, which can't be had.
 */
package com.tibco.xml.soap.impl;

import com.tibco.xml.data.cursor.XmlCursor;
import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.data.primitive.XmlNodeKind;
import com.tibco.xml.datamodel.XiNode;
import com.tibco.xml.datamodel.XiParserFactory;
import com.tibco.xml.datamodel.helpers.XmlCursor4XiNode;
import com.tibco.xml.soap.api.SoapMessage;
import com.tibco.xml.soap.api.data.HRefCursorResolver;
import com.tibco.xml.soap.api.data.XmlElement;
import com.tibco.xml.soap.api.transport.TransportContext;
import com.tibco.xml.soap.helpers.SoapMessageHelper;
import com.tibco.xml.soap.helpers.XmlElementHelper;
import com.tibco.xml.soap.helpers.XmlTextEmitter;
import com.tibco.xml.soap.impl.data.SoapMessageHRefResolver;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.xml.sax.InputSource;

/**
 * A SOAP message held as lists of XmlElement blocks (XiNode-backed, from XmlElementHelper), with
 * the namespaces and attributes of Envelope, Header and Body in maps. Written as text by
 * SoapMessageHelper.writeMessageBody.
 */
public class DefaultSoapMessage implements SoapMessage {
	public static final String SOAP11_NS = "http://schemas.xmlsoap.org/soap/envelope/";
	public static final String SOAP12_NS = "http://www.w3.org/2003/05/soap-envelope";

	private String version;
	private final List headerBlocks = new ArrayList();
	private final List bodyBlocks = new ArrayList();
	private final Map headerNamespaces = new LinkedHashMap();
	private final Map bodyNamespaces = new LinkedHashMap();
	private final Map envelopeAttributes = new LinkedHashMap();
	private final Map headerAttributes = new LinkedHashMap();
	private final Map bodyAttributes = new LinkedHashMap();
	private final Map bodyTexts = new HashMap();
	private Iterator attachments;
	private TransportContext transportContext;
	private HRefCursorResolver hrefResolver;

	/** An empty SOAP 1.1 message. */
	public DefaultSoapMessage() {
		this(SOAP11_NS);
	}

	/** An empty message with the given envelope namespace (null gives SOAP 1.1). */
	public DefaultSoapMessage(String envelopeNamespace) {
		version = envelopeNamespace == null ? SOAP11_NS : envelopeNamespace;
	}

	/**
	 * A received message: the parsed Envelope element, or the document that holds it. The
	 * version is the Envelope's namespace; each child element of Header and Body becomes a block,
	 * carrying the namespaces declared on Envelope and on its Header or Body, which the two
	 * namespace maps also hold. Text directly in the Body is kept by its place among the blocks.
	 */
	public DefaultSoapMessage(XiNode received) {
		XiNode env = received;
		if (env != null && env.getNodeKind() != XmlNodeKind.ELEMENT) {
			env = env.getFirstChild();
			while (env != null && env.getNodeKind() != XmlNodeKind.ELEMENT) {
				env = env.getNextSibling();
			}
		}
		if (env == null || !"Envelope".equals(env.getName().getLocalName())) {
			throw new IllegalArgumentException("not a SOAP Envelope");
		}
		XmlCursor c = new XmlCursor4XiNode(env);
		version = env.getName().getNamespaceURI();
		Map envNamespaces = new LinkedHashMap();
		readNamespaces(c, envNamespaces);
		readAttributes(c, envelopeAttributes);
		headerNamespaces.putAll(envNamespaces);
		bodyNamespaces.putAll(envNamespaces);
		if (c.moveToFirstChild()) {
			do {
				if (c.getNodeType() != 1 || !version.equals(c.getName().getNamespaceURI())) {
					continue;
				}
				String local = c.getName().getLocalName();
				if ("Header".equals(local)) {
					readSection(c, headerNamespaces, headerAttributes, headerBlocks, null);
				} else if ("Body".equals(local)) {
					readSection(c, bodyNamespaces, bodyAttributes, bodyBlocks, bodyTexts);
				}
			} while (c.moveToFollowingSibling());
			c.moveToParent();
		}
	}

	private static void readSection(XmlCursor c, Map namespaces, Map attributes, List blocks, Map texts) {
		readNamespaces(c, namespaces);
		readAttributes(c, attributes);
		if (c.moveToFirstChild()) {
			do {
				if (c.getNodeType() == 1) {
					XmlElement block = XmlElementHelper.createXmlElement();
					XmlTextEmitter.copy(c, block.getXmlEmitter(), namespaces);
					blocks.add(block);
				} else if (texts != null && (c.getNodeType() == 3 || c.getNodeType() == 4)) {
					Integer at = Integer.valueOf(blocks.size());
					texts.put(at, texts.containsKey(at) ? texts.get(at) + c.getStringValue() : c.getStringValue());
				}
			} while (c.moveToFollowingSibling());
			c.moveToParent();
		}
	}

	private static void readNamespaces(XmlCursor c, Map into) {
		if (c.moveToFirstNamespace()) {
			do {
				String p = c.getName() == null ? null : c.getName().getLocalName();
				if (!"xml".equals(p)) {
					into.put(p == null ? "" : p, c.getStringValue());
				}
			} while (c.moveToNextNamespace());
			c.moveToParent();
		}
	}

	private static void readAttributes(XmlCursor c, Map into) {
		if (c.moveToFirstAttribute()) {
			do {
				ExpandedName n = c.getName();
				String ns = n.getNamespaceURI();
				if (!XmlTextEmitter.XMLNS_NS.equals(ns)
						&& !((ns == null || ns.length() == 0) && "xmlns".equals(n.getLocalName()))) {
					into.put(n, c.getStringValue());
				}
			} while (c.moveToNextAttribute());
			c.moveToParent();
		}
	}

	/**
	 * A cursor on the Envelope element of this message written as text and parsed again, so it
	 * reflects the blocks as they are now.
	 */
	public XmlCursor getParsedMessageNodeCursor() {
		StringWriter w = new StringWriter();
		SoapMessageHelper.writeMessageBody(this, w);
		XiNode node = XiParserFactory.newInstance().parse(new InputSource(new StringReader(w.toString())));
		if (node != null && node.getNodeKind() != XmlNodeKind.ELEMENT) {
			node = node.getFirstChild();
			while (node != null && node.getNodeKind() != XmlNodeKind.ELEMENT) {
				node = node.getNextSibling();
			}
		}
		return node == null ? null : new XmlCursor4XiNode(node);
	}

	/** The attachments iterator; the same object on every call, so one pass is shared. */
	public Iterator getAttachments() {
		if (attachments == null) {
			attachments = Collections.EMPTY_LIST.iterator();
		}
		return attachments;
	}
	public void setAttachments(Iterator attachments) {
		this.attachments = attachments;
	}
	public Map getBodyAttributes() {
		return bodyAttributes;
	}
	/** Text that came directly in the Body, by the number of blocks before it. */
	public Map getBodyTexts() {
		return bodyTexts;
	}
	public Map getBodyDeclaredNamespaces() {
		return bodyNamespaces;
	}
	public Map getEnvelopeAttributes() {
		return envelopeAttributes;
	}
	public Map getHeaderAttributes() {
		return headerAttributes;
	}
	public Map getHeaderDeclaredNamespaces() {
		return headerNamespaces;
	}
	public HRefCursorResolver getHRefResolver() {
		if (hrefResolver == null) {
			hrefResolver = new SoapMessageHRefResolver(this);
		}
		return hrefResolver;
	}
	public List getSoapBodyBlocks() {
		return bodyBlocks;
	}
	public List getSoapHeaderBlocks() {
		return headerBlocks;
	}
	public TransportContext getTransportContext() {
		return transportContext;
	}
	public void setTransportContext(TransportContext transportContext) {
		this.transportContext = transportContext;
	}
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public boolean isFault() {
		return SoapMessageHelper.isFault(this);
	}
	public String toString() {
		StringWriter w = new StringWriter();
		SoapMessageHelper.writeMessageBody(this, w);
		return w.toString();
	}
}
