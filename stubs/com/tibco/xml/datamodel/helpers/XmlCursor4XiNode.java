/*
 * Stand-in for the maker's com.tibco.xml.datamodel.helpers.XmlCursor4XiNode, which can't be had.
 */
package com.tibco.xml.datamodel.helpers;

import com.tibco.xml.data.cursor.XmlCursor;
import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.data.primitive.NamespaceToPrefixResolver;
import com.tibco.xml.data.primitive.PrefixToNamespaceResolver;
import com.tibco.xml.data.primitive.XmlNodeKind;
import com.tibco.xml.datamodel.XiNode;
import com.tibco.xml.schema.SmType;

public class XmlCursor4XiNode implements XmlCursor {
	public XmlCursor4XiNode(XiNode arg0) {
	}
	public XiNode getNode() {
		throw new UnsupportedOperationException("getNode");
	}
	public void createText(String arg0, Object arg1) {
		throw new UnsupportedOperationException("createText");
	}
	public String getAttributeStringValue(ExpandedName arg0) {
		throw new UnsupportedOperationException("getAttributeStringValue");
	}
	public java.util.Iterator getAttributes() {
		throw new UnsupportedOperationException("getAttributes");
	}
	public ExpandedName getName() {
		throw new UnsupportedOperationException("getName");
	}
	public String getNamespaceURIForPrefix(String arg0) throws PrefixToNamespaceResolver.PrefixNotFoundException {
		throw new UnsupportedOperationException("getNamespaceURIForPrefix");
	}
	public XmlNodeKind getNodeKind() {
		throw new UnsupportedOperationException("getNodeKind");
	}
	public int getNodeType() {
		throw new UnsupportedOperationException("getNodeType");
	}
	public String getPosition() {
		throw new UnsupportedOperationException("getPosition");
	}
	public String getPrefixForNamespaceURI(String arg0) throws NamespaceToPrefixResolver.NamespaceNotFoundException {
		throw new UnsupportedOperationException("getPrefixForNamespaceURI");
	}
	public String getStringValue() {
		throw new UnsupportedOperationException("getStringValue");
	}
	public SmType getType() {
		throw new UnsupportedOperationException("getType");
	}
	public boolean hasAttributes() {
		throw new UnsupportedOperationException("hasAttributes");
	}
	public boolean moveToAttribute(ExpandedName arg0) {
		throw new UnsupportedOperationException("moveToAttribute");
	}
	public boolean moveToFirstAttribute() {
		throw new UnsupportedOperationException("moveToFirstAttribute");
	}
	public boolean moveToFirstChild() {
		throw new UnsupportedOperationException("moveToFirstChild");
	}
	public boolean moveToFirstNamespace() {
		throw new UnsupportedOperationException("moveToFirstNamespace");
	}
	public boolean moveToFollowingSibling() {
		throw new UnsupportedOperationException("moveToFollowingSibling");
	}
	public boolean moveToNextAttribute() {
		throw new UnsupportedOperationException("moveToNextAttribute");
	}
	public boolean moveToNextNamespace() {
		throw new UnsupportedOperationException("moveToNextNamespace");
	}
	public void moveToParent() {
		throw new UnsupportedOperationException("moveToParent");
	}
	public void setAttributeStringValue(ExpandedName arg0, String arg1) {
		throw new UnsupportedOperationException("setAttributeStringValue");
	}
	public void setStringValue(String arg0) {
		throw new UnsupportedOperationException("setStringValue");
	}
}
