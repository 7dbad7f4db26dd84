/*
 * Round-trips SOAP messages through text. A message or cursor is serialized to a string and parsed
 * again, either into a DOM-backed SoapMessage4DOM or into an XiNode tree reached through a cursor.
 * The DOM helpers then find the Envelope element and its Header or Body, accepting both the SOAP
 * 1.1 and the SOAP 1.2 envelope namespace. getSoapMessageAsString is the shared first step of the
 * message-based paths.
 */
package com.tibco.spin.utils;

import com.tibco.sax.SAXSerializer;
import com.tibco.spin.soap.domModels.DOMEnabled;
import com.tibco.spin.soap.domModels.DOMUtils;
import com.tibco.spin.soap.domModels.SoapMessage4DOM;
import com.tibco.xml.data.cursor.XmlCursor;
import com.tibco.xml.data.primitive.XmlNodeKind;
import com.tibco.xml.datamodel.XiNode;
import com.tibco.xml.datamodel.XiParserFactory;
import com.tibco.xml.datamodel.helpers.XiChild;
import com.tibco.xml.datamodel.helpers.XmlCursor4XiNode;
import com.tibco.xml.processor.XmlCursor2SAXContent;
import com.tibco.xml.soap.api.SoapMessage;
import com.tibco.xml.soap.helpers.SoapMessageHelper;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 *
 * Deserialized->SoapMessage utilities
 */
public class SoapMessageUtils implements CommonConstants {

    /**
     * Serializing and then parsing gives a new DOM-backed message built from the text. A null
     * message produces a null string, which is reported as IllegalArgumentException.
     */
    public static SoapMessage reparseSoapMessage(SoapMessage message)
            throws IOException, SAXException, IllegalArgumentException {
        // Reading the whole message into a string
        String msgString = getSoapMessageAsString(message);
        if (msgString == null)
            throw new IllegalArgumentException("Invalid or null messgae");
        // Reparsing the message from a string
        return parseHeldSoapMessageFromString(msgString);
    }
    
    public static SoapMessage reparseSoapMessage(XmlCursor node)
            throws IOException, SAXException, IllegalArgumentException {
    	// The cursor's document is streamed as SAX events into a UTF-8 serializer. The resulting
    	// text is then parsed into a DOM exactly as in the message overload.
    	StringWriter sw = new StringWriter();
    	XmlCursor2SAXContent.streamDocument(node, new SAXSerializer(sw, "utf-8"));
    	sw.close();
    	return parseHeldSoapMessageFromString(sw.toString());

    }
    /** Reparse this SoapMessage for further applications - like DOM / Attachment parsing
     * @param message The SoapMessage we want to reparse
     * @return A cursor on the root element of the reparsed message
     * @throws IOException
     * @throws SAXException
     * @throws IllegalArgumentException
     */
    public static XmlCursor getParsedSoapMessageNode(SoapMessage message)
            throws IOException, SAXException, IllegalArgumentException {
        // Reading the whole message into a string
        String msgString = getSoapMessageAsString(message);
        // The string is null only when the message itself is null.
        if (msgString == null)
            throw new IllegalArgumentException("Invalid or null messgae");
        // Reparsing the message from a string
        StringReader sr = new StringReader(msgString);
        InputSource in = new InputSource(sr);
        in.setSystemId("foo");
        // This path parses with the XiParser rather than DOM, so the cursor walks an XiNode tree.
        XiNode document = XiParserFactory.newInstance().parse(in);
        // Giving this document to the Cursor
        XiNode itemNode = XiChild.getFirstChild(document);
        // Children of the document that are not elements, such as a leading comment or processing
        // instruction, are skipped to reach the root element.
        while (itemNode != null
                && itemNode.getNodeKind() != XmlNodeKind.ELEMENT)
            itemNode = itemNode.getNextSibling();
        if (itemNode == null)
            throw new SAXException("Invalid document: no root element");
        XmlCursor4XiNode itemCursor = new XmlCursor4XiNode(itemNode);
        return itemCursor;
    }

    /**
     * Reading the whole message into a string.
     *
     * @param message
     * @return The message as a string
     * @throws IOException
     */
	public static String getSoapMessageAsString(SoapMessage message)
			throws IOException {
		// A null message returns null; both reparse paths turn that into IllegalArgumentException.
		if (message == null)
			return null;
		StringWriter sw = new StringWriter();
		SoapMessageHelper.writeMessageBody(message, sw);
		sw.close();
		String msgString = sw.toString();
		return msgString;
	}

	public static SoapMessage4DOM parseHeldSoapMessageFromString(String heldSoapMessage)
	throws IOException, SAXException {
		if (heldSoapMessage == null)
			return null;
		StringReader sr = new StringReader(heldSoapMessage);
		InputSource in = new InputSource(sr);
		in.setSystemId("foo");
		// The DOM is parsed from the string's UTF-8 bytes, matching the UTF-8 serializer used for
		// cursors.
		Document document = DOMUtils.getDOMNode(heldSoapMessage.getBytes("utf-8"));
		return new SoapMessage4DOM(document);
	}
	
	
	public static Element getSoapEnvelopeElement(SoapMessage msg) {
		Document doc = null;
		Element env = null;
		// A DOMEnabled message reuses its existing DOM. Any other message is serialized and
		// parsed, and an IOException leaves doc null, so the method returns null.
		if (msg instanceof DOMEnabled) {
			doc = ((DOMEnabled)msg).getDOMNode();
		} else {
			try {
				doc = DOMUtils.getDOMNode(getSoapMessageAsString(msg).getBytes("UTF-8"));
			} catch (IOException ex) {
				doc = null;
			}
		}
		if (doc != null) {
			// The "*" namespace matches an Envelope in any namespace, and the first one in
			// document order is taken. The namespace is only checked later in
			// getEnvelopeChildElement.
			NodeList nl = doc.getElementsByTagNameNS("*", "Envelope");
			if (nl.getLength() > 0) {
				env = (Element)nl.item(0);
			}
		}
		return env;
	}	
	
	/**
	 * Returns null unless env is an Envelope in the SOAP 1.1 or 1.2 namespace. The child is
	 * searched in the envelope's own namespace, so a 1.2 envelope holding a 1.1 Body yields null.
	 */
	private static Element getEnvelopeChildElement(Element env, String elName)	{
		Element child = null;
		String ns = null;
		if (env != null && "Envelope".equals(env.getLocalName())) {
			if ("http://schemas.xmlsoap.org/soap/envelope/".equals(env.getNamespaceURI())) {
				ns = "http://schemas.xmlsoap.org/soap/envelope/";
			} else if ("http://www.w3.org/2003/05/soap-envelope".equals(env.getNamespaceURI())) ns = "http://www.w3.org/2003/05/soap-envelope";
			if (ns != null) child = DOMUtils.getFirstChildElement(env, ns , elName);
		}
		return child;		
	}
	
	/**
	 * Returns null when there is no matching Header element or the envelope is not recognized.
	 */
	public static Element getSoapHeader(Element env) {
		return getEnvelopeChildElement(env, "Header");
	}
	
	public static Element getSoapBody(Element env) {
		return getEnvelopeChildElement(env, "Body");
	}
}
