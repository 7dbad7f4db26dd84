/*
 * Stand-in for the maker's com.tibco.xml.soap.helpers.SoapMessageHelper, which can't be had.
 */
package com.tibco.xml.soap.helpers;

import com.tibco.xml.data.cursor.XmlCursor;
import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.soap.api.SoapMessage;
import com.tibco.xml.soap.api.data.XmlElement;
import com.tibco.xml.soap.impl.DefaultSoapMessage;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Writes a whole SOAP message (Envelope with its attributes, Header and Body with their declared
 * namespaces, attributes and blocks, and a received message's text directly in the Body) as XML text.
 */
public class SoapMessageHelper {
	private static final String SOAP11_NS = "http://schemas.xmlsoap.org/soap/envelope/";

	/** True when the first body block is the Fault element of the message's envelope version. */
	public static boolean isFault(SoapMessage msg) {
		List blocks = msg.getSoapBodyBlocks();
		if (blocks == null || blocks.isEmpty()) {
			return false;
		}
		XmlCursor c = ((XmlElement) blocks.get(0)).getXmlCursor();
		ExpandedName n = c == null ? null : c.getName();
		return n != null && "Fault".equals(n.getLocalName()) && version(msg).equals(n.getNamespaceURI());
	}

	/** Writes the message in the given encoding (null: UTF-8), with an XML declaration. */
	public static void writeMessageBody(SoapMessage msg, OutputStream out, String encoding) {
		String enc = encoding == null ? "UTF-8" : encoding;
		try {
			Writer w = new OutputStreamWriter(out, enc);
			writeMessageBody(msg, w, enc);
			w.flush();
		} catch (IOException e) {
			throw new IllegalStateException("can't write the message: " + e.getMessage(), e);
		}
	}

	/** Writes the message without an XML declaration. */
	public static void writeMessageBody(SoapMessage msg, Writer w) {
		writeMessageBody(msg, w, null);
	}

	/** Writes the message; a non-null encoding is named in an XML declaration. */
	public static void writeMessageBody(SoapMessage msg, Writer w, String encoding) {
		XmlTextEmitter t = new XmlTextEmitter(w);
		if (encoding != null) {
			t.xmlDeclaration("1.0", encoding, false);
		}
		String env = version(msg);
		t.declareNamespace(env, envelopePrefix(msg, env));
		t.openElement(ExpandedName.makeName(env, "Envelope"));
		writeAttributes(t, msg.getEnvelopeAttributes());
		writeSection(t, env, "Header", msg.getHeaderDeclaredNamespaces(), msg.getHeaderAttributes(),
				msg.getSoapHeaderBlocks(), null);
		writeSection(t, env, "Body", msg.getBodyDeclaredNamespaces(), msg.getBodyAttributes(),
				msg.getSoapBodyBlocks(), msg instanceof DefaultSoapMessage ? ((DefaultSoapMessage) msg).getBodyTexts() : null);
		t.closeElement();
		try {
			w.flush();
		} catch (IOException e) {
			throw new IllegalStateException("can't write the message: " + e.getMessage(), e);
		}
	}

	private static String version(SoapMessage msg) {
		return msg.getVersion() == null ? SOAP11_NS : msg.getVersion();
	}

	/** A prefix the message's maps bind to the envelope namespace, else SOAP-ENV or soap-env. */
	private static String envelopePrefix(SoapMessage msg, String env) {
		Map[] maps = { msg.getBodyDeclaredNamespaces(), msg.getHeaderDeclaredNamespaces() };
		for (int i = 0; i < maps.length; i++) {
			if (maps[i] == null) {
				continue;
			}
			for (Iterator it = maps[i].entrySet().iterator(); it.hasNext();) {
				Map.Entry e = (Map.Entry) it.next();
				if (env.equals(e.getValue()) && e.getKey() instanceof String && ((String) e.getKey()).length() > 0) {
					return (String) e.getKey();
				}
			}
		}
		return SOAP11_NS.equals(env) ? "SOAP-ENV" : "soap-env";
	}

	private static void writeSection(XmlTextEmitter t, String env, String name, Map namespaces, Map attributes,
			List blocks, Map texts) {
		if (namespaces != null) {
			for (Iterator it = namespaces.entrySet().iterator(); it.hasNext();) {
				Map.Entry e = (Map.Entry) it.next();
				String p = (String) e.getKey();
				if (p != null && !p.startsWith("xmlns") && e.getValue() != null) {
					t.declareNamespace((String) e.getValue(), p);
				}
			}
		}
		t.openElement(ExpandedName.makeName(env, name));
		writeAttributes(t, attributes);
		if (blocks != null) {
			for (int i = 0; i < blocks.size(); i++) {
				writeText(t, texts, i);
				XmlCursor c = ((XmlElement) blocks.get(i)).getXmlCursor();
				if (c == null) {
					continue;
				}
				if (c.getNodeType() == 1) {
					XmlTextEmitter.copy(c, t);
				} else if (c.moveToFirstChild()) {
					do {
						if (c.getNodeType() == 1) {
							XmlTextEmitter.copy(c, t);
						}
					} while (c.moveToFollowingSibling());
				}
			}
		}
		writeText(t, texts, blocks == null ? 0 : blocks.size());
		t.closeElement();
	}

	private static void writeText(XmlTextEmitter t, Map texts, int at) {
		Object text = texts == null ? null : texts.get(Integer.valueOf(at));
		if (text != null) {
			t.text((String) text);
		}
	}

	private static void writeAttributes(XmlTextEmitter t, Map attributes) {
		if (attributes == null) {
			return;
		}
		for (Iterator it = attributes.entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			if (e.getValue() == null) {
				continue;
			}
			ExpandedName n = e.getKey() instanceof ExpandedName ? (ExpandedName) e.getKey()
					: ExpandedName.makeName(String.valueOf(e.getKey()));
			String ns = n.getNamespaceURI();
			if (XmlTextEmitter.XMLNS_NS.equals(ns) || n.getLocalName().startsWith("xmlns")) {
				continue;
			}
			t.attribute(n, String.valueOf(e.getValue()));
		}
	}
}
