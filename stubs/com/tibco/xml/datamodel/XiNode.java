/*
 * Stand-in for the maker's com.tibco.xml.datamodel.XiNode, which can't be had.
 */
package com.tibco.xml.datamodel;

import com.tibco.xml.channel.infoset.XmlContentHandler;
import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.data.primitive.PrefixToNamespaceResolver;
import com.tibco.xml.data.primitive.XmlNodeKind;
import com.tibco.xml.data.primitive.values.XsBase64Binary;
import com.tibco.xml.data.primitive.values.XsString;
import com.tibco.xml.schema.SmType;

public interface XiNode {
	void appendChild(XiNode arg0);
	XiNode appendElement(ExpandedName arg0);
	XiNode appendElement(ExpandedName arg0, String arg1);
	void appendElement(ExpandedName arg0, XsBase64Binary arg1);
	void appendElement(ExpandedName arg0, XsString arg1);
	void appendText(String arg0);
	XiNode copy();
	XsBase64Binary getAtomicValue();
	XiNode getAttribute(ExpandedName arg0);
	String getAttributeStringValue(ExpandedName arg0);
	java.util.Iterator getAttributes();
	java.util.Iterator getChildren();
	XiNode getFirstChild();
	java.util.Iterator getLocalPrefixes();
	ExpandedName getName();
	String getNamespaceURIForPrefix(String arg0) throws PrefixToNamespaceResolver.PrefixNotFoundException;
	java.util.Iterator getNamespaces();
	XiNode getNextSibling();
	XiFactory getNodeFactory();
	XmlNodeKind getNodeKind();
	XiNode getParentNode();
	XiNode getPreviousSibling();
	String getStringValue();
	SmType getType();
	boolean hasChildNodes();
	boolean isNodeSet();
	void removeAttribute(ExpandedName arg0);
	XiNode removeChild(XiNode arg0);
	void serialize(XmlContentHandler arg0);
	void setAtomicValue(XsBase64Binary arg0);
	void setAttribute(XiNode arg0);
	void setAttributeStringValue(ExpandedName arg0, String arg1);
	void setNamespace(XiNode arg0);
	void setStringValue(String arg0);
}
