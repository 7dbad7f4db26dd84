/*
 * Parses bytes into namespace-aware DOM documents, turns nodes back into strings and finds child
 * elements by position or by name. All parsing goes through one static factory, set up once when
 * the class loads. Each parse takes a fresh builder from it under a lock, so documents can be
 * built from several threads at once.
 */
package com.tibco.spin.soap.domModels;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringWriter;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * DOM helpers: namespace-aware parsing, serialisation and child element lookup.
 */
public class DOMUtils {

	/**
	 * Shared by every caller and reached only through getDocumentBuilder, which locks it, because
	 * a JAXP factory is not specified as thread-safe.
	 */
	private static final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();

	static {
		factory.setNamespaceAware(true);
		try {
			// Turns on secure processing and turns off external entities and external DTD loading.
			// If the parser rejects any of these features, the IllegalStateException leaves the
			// static block as an ExceptionInInitializerError and the class can't be used.
			factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (ParserConfigurationException e) {
			throw new IllegalStateException(e.getMessage());
		}
		factory.setXIncludeAware(false);
	}

	/**
	 * A new namespace-aware builder; builders are not shared, as they can't parse concurrently.
	 */
	public static DocumentBuilder getDocumentBuilder() throws ParserConfigurationException {
		synchronized (factory) {
			return factory.newDocumentBuilder();
		}
	}

	public static Document getDOMNode(byte[] bytes) throws IOException {
		try {
			// Both checked parse failures come back as an IOException with the original as its
			// cause, so callers handle one exception type.
			return getDocumentBuilder().parse(new ByteArrayInputStream(bytes));
		} catch (SAXException e) {
			IOException ioe = new IOException(e.getMessage());
			ioe.initCause(e);
			throw ioe;
		} catch (ParserConfigurationException e) {
			IOException ioe = new IOException(e.getMessage());
			ioe.initCause(e);
			throw ioe;
		}
	}

	public static Element getFirstChildElement(Element parent) {
		// Skips text, comment and processing-instruction nodes, and returns null when the parent
		// has no element child.
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE) {
				return (Element) n;
			}
		}
		return null;
	}

	public static Element getFirstChildElement(Element parent, String ns, String localName) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			// A null or empty ns matches only elements with no namespace; otherwise the namespaces
			// must be equal. The local name must match in both cases.
			if (n.getNodeType() == Node.ELEMENT_NODE && localName.equals(n.getLocalName())
					&& (ns == null || ns.length() == 0 ? n.getNamespaceURI() == null : ns.equals(n.getNamespaceURI()))) {
				return (Element) n;
			}
		}
		return null;
	}

	public static String getStringFromDOM(Node node) {
		return getStringFromDOM(node, true);
	}

	/**
	 * Serialises a document or element; the flag asks for the XML declaration.
	 */
	public static String getStringFromDOM(Node node, boolean xmlDeclaration) {
		try {
			// Makes a new factory and identity Transformer on each call. UTF-8 only shows up in
			// the declaration, since the output is characters in a StringWriter.
			Transformer t = TransformerFactory.newInstance().newTransformer();
			t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, xmlDeclaration ? "no" : "yes");
			t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			StringWriter sw = new StringWriter();
			t.transform(new DOMSource(node), new StreamResult(sw));
			return sw.toString();
		} catch (TransformerException e) {
			throw new IllegalStateException(e.getMessage());
		}
	}
}
