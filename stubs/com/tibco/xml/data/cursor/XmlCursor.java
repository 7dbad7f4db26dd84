/*
 * Stand-in for the maker's com.tibco.xml.data.cursor.XmlCursor, which can't be had.
 */
package com.tibco.xml.data.cursor;

import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.data.primitive.NamespaceToPrefixResolver;
import com.tibco.xml.data.primitive.PrefixToNamespaceResolver;
import com.tibco.xml.data.primitive.XmlNodeKind;
import com.tibco.xml.schema.SmType;

/**
 * Navigates an XML tree. getNodeType() gives DOM node-type numbers (1 element, 3 text, 4 CDATA,
 * 7 processing instruction, 8 comment, 9 document). On the namespace axis the name's local part
 * is the prefix and the string value is the URI. moveToParent leaves the attribute and namespace
 * axes.
 */
public interface XmlCursor {
	void createText(String arg0, Object arg1);
	String getAttributeStringValue(ExpandedName arg0);
	java.util.Iterator getAttributes();
	ExpandedName getName();
	String getNamespaceURIForPrefix(String arg0) throws PrefixToNamespaceResolver.PrefixNotFoundException;
	XmlNodeKind getNodeKind();
	int getNodeType();
	String getPosition();
	String getPrefixForNamespaceURI(String arg0) throws NamespaceToPrefixResolver.NamespaceNotFoundException;
	String getStringValue();
	SmType getType();
	boolean hasAttributes();
	boolean moveToAttribute(ExpandedName arg0);
	boolean moveToFirstAttribute();
	boolean moveToFirstChild();
	boolean moveToFirstNamespace();
	boolean moveToFollowingSibling();
	boolean moveToNextAttribute();
	boolean moveToNextNamespace();
	void moveToParent();
	void setAttributeStringValue(ExpandedName arg0, String arg1);
	void setStringValue(String arg0);
}
