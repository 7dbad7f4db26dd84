/*
 * Stand-in for the maker's com.tibco.xml.datamodel.XiParserFactory, which can't be had.
 */
package com.tibco.xml.datamodel;

import com.tibco.util.RuntimeWrapException;
import com.tibco.xml.datamodel.helpers.XiBuilder;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Parses XML text (namespace-aware, with the JDK's SAX parser) into an XiNode document.
 * White-space-only text between elements is dropped. A parse or read error is thrown as a
 * RuntimeWrapException holding the SAXException or IOException.
 */
public class XiParserFactory implements XiParser {
	public static XiParserFactory newInstance() {
		return new XiParserFactory();
	}

	public XiNode parse(InputSource source) {
		try {
			SAXParserFactory f = SAXParserFactory.newInstance();
			f.setNamespaceAware(true);
			XMLReader reader = f.newSAXParser().getXMLReader();
			XiBuilder builder = new XiBuilder();
			reader.setContentHandler(builder);
			reader.setErrorHandler(builder);
			reader.parse(source);
			return builder.getNode();
		} catch (SAXException e) {
			throw new RuntimeWrapException(e);
		} catch (IOException e) {
			throw new RuntimeWrapException(e);
		} catch (ParserConfigurationException e) {
			throw new RuntimeWrapException(e);
		}
	}
}
