package com.tibco.spin.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tibco.spin.soap.domModels.DomXmlElement;
import com.tibco.spin.soap.domModels.SoapMessage4DOM;
import com.tibco.xml.data.cursor.XmlCursor;
import com.tibco.xml.data.primitive.DefaultNamespaceContext;
import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.datamodel.XiNode;
import com.tibco.xml.datamodel.helpers.XiChild;
import com.tibco.xml.datamodel.XiParserFactory;
import com.tibco.xml.datamodel.helpers.XmlCursor4XiNode;
import com.tibco.xml.processor.SAXContent2XmlEmitter;
import com.tibco.xml.processor.XmlCursor2SAXContent;
import com.tibco.xml.soap.api.data.XmlElement;
import com.tibco.xml.soap.helpers.CursorHelper;
import com.tibco.xml.soap.helpers.XmlElementHelper;

import java.io.StringReader;

import org.junit.Test;
import org.xml.sax.InputSource;

/**
 * Blocks moved between the Xi and DOM models through cursors, SAX and emitters, as the
 * pipelines do it.
 */
public class CursorStreamingTest {

	private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	private static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

	/**
	 * A message held as XiNodes is written out through a cursor and read back as a DOM message
	 * (SoapMessageUtils.reparseSoapMessage); its body block is then copied into a new Xi block the
	 * way the inbound pipeline does it, with the Body's prefixes handed down.
	 */
	@Test
	public void reparsedMessageKeepsNamesAndInheritedPrefixes() throws Exception {
		String xml = "<s:Envelope xmlns:s='" + ENV + "' xmlns:xsi='" + XSI + "' xmlns:xsd='http://www.w3.org/2001/XMLSchema'>"
				+ "<s:Body><m:op xmlns:m='urn:m'><m:x xsi:type='xsd:string'>a &amp; b</m:x>"
				+ "<y xmlns='urn:d'><w xmlns=''>q</w></y></m:op></s:Body></s:Envelope>";
		XiNode doc = XiParserFactory.newInstance().parse(new InputSource(new StringReader(xml)));

		SoapMessage4DOM msg = (SoapMessage4DOM) SoapMessageUtils.reparseSoapMessage(new XmlCursor4XiNode(XiChild.getFirstChild(doc)));

		XmlElement block = (XmlElement) msg.getSoapBodyBlocks().get(0);
		XmlElement copy = XmlElementHelper.createXmlElement();
		XmlCursor2SAXContent.streamDocument(block.getXmlCursor(), new DefaultNamespaceContext(msg.getBodyDeclaredNamespaces()),
				new SAXContent2XmlEmitter(copy.getXmlEmitter()));

		XiNode op = ((XmlCursor4XiNode) copy.getXmlCursor()).getNode();
		assertEquals(ExpandedName.makeName("urn:m", "op"), op.getName());
		XiNode x = XiChild.getChild(op, ExpandedName.makeName("urn:m", "x"));
		assertEquals("a & b", x.getStringValue());
		// the QName value still resolves in the copy, whose Body is gone
		assertEquals("xsd:string", x.getAttributeStringValue(ExpandedName.makeName(XSI, "type")));
		assertEquals("http://www.w3.org/2001/XMLSchema", x.getNamespaceURIForPrefix("xsd"));
		XiNode w = XiChild.getChild(XiChild.getChild(op, ExpandedName.makeName("urn:d", "y")), ExpandedName.makeName("w"));
		assertEquals("q", w.getStringValue());
	}

	/**
	 * An Xi block replayed on a DOM block (as the DOM pipeline's serializers do): names whose
	 * namespace the element does not declare itself, and a no-namespace child under a default
	 * namespace, must get declarations, or the DOM emitter refuses them.
	 */
	@Test
	public void xiBlockEmittedIntoDomBlock() throws Exception {
		String xml = "<a:r xmlns:a='urn:a' xmlns:b='urn:b'><q xmlns='urn:d'><w xmlns=''>1</w></q><a:s b:k='v'/></a:r>";
		XiNode root = XiChild.getFirstChild(XiParserFactory.newInstance().parse(new InputSource(new StringReader(xml))));
		XiNode s = XiChild.getChild(root, ExpandedName.makeName("urn:a", "s"));

		DomXmlElement block = new DomXmlElement();
		CursorHelper.emit(new XmlCursor4XiNode(s), block.getXmlEmitter());
		XmlCursor c = block.getXmlCursor();
		assertEquals(ExpandedName.makeName("urn:a", "s"), c.getName());
		assertEquals("v", c.getAttributeStringValue(ExpandedName.makeName("urn:b", "k")));

		block = new DomXmlElement();
		CursorHelper.emit(new XmlCursor4XiNode(root), block.getXmlEmitter());
		c = block.getXmlCursor();
		assertTrue(CursorHelper.moveToNamedChildElement(c, ExpandedName.makeName("urn:d", "q")));
		assertTrue(CursorHelper.moveToNamedChildElement(c, ExpandedName.makeName("w")));
		assertEquals("1", c.getStringValue());
	}
}
