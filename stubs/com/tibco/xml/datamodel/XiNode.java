/*
 * Stand-in for the maker's com.tibco.xml.datamodel.XiNode, which can't be had.
 */
package com.tibco.xml.datamodel;

import com.tibco.xml.channel.infoset.XmlContentHandler;
import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.data.primitive.PrefixToNamespaceResolver;
import com.tibco.xml.data.primitive.XmlNodeKind;
import com.tibco.xml.data.primitive.XmlTypedValue;
import com.tibco.xml.data.primitive.values.XsBase64Binary;
import com.tibco.xml.data.primitive.values.XsString;
import com.tibco.xml.schema.SmType;

/**
 * A node of a mutable XML tree: document, element, attribute, text or namespace (name = prefix,
 * string value = URI). getChildren() and getAttributes() iterate over snapshots, so the tree may
 * be changed while iterating. The implementation is DefaultXiNode.
 */
public interface XiNode {
	/** Appends the node as last child, moving it from its old parent. */
	void appendChild(XiNode child);
	XiNode appendElement(ExpandedName name);
	/** Appends an element holding the text (none when null). */
	XiNode appendElement(ExpandedName name, String value);
	void appendElement(ExpandedName name, XsBase64Binary value);
	void appendElement(ExpandedName name, XsString value);
	void appendText(String text);
	/** A deep, detached copy. */
	XiNode copy();
	/**
	 * The typed value: that of a typed text node (e.g. an XsBase64Binary set by setAtomicValue),
	 * else the string value as an XsString.
	 */
	XmlTypedValue getAtomicValue();
	XiNode getAttribute(ExpandedName name);
	/** The attribute's value, or null when absent. */
	String getAttributeStringValue(ExpandedName name);
	java.util.Iterator getAttributes();
	java.util.Iterator getChildren();
	XiNode getFirstChild();
	/** The prefixes declared on this element. */
	java.util.Iterator getLocalPrefixes();
	/** The name; null for documents and text. */
	ExpandedName getName();
	/** Looks the prefix up on this element and its ancestors. */
	String getNamespaceURIForPrefix(String prefix) throws PrefixToNamespaceResolver.PrefixNotFoundException;
	/** The namespace nodes declared on this element. */
	java.util.Iterator getNamespaces();
	XiNode getNextSibling();
	XiFactory getNodeFactory();
	XmlNodeKind getNodeKind();
	XiNode getParentNode();
	XiNode getPreviousSibling();
	/** For documents and elements the text of all descendants, else the node's value. */
	String getStringValue();
	/** The schema type; this model is untyped, so null. */
	SmType getType();
	boolean hasChildNodes();
	/** True for nodes that hold children (documents and elements). */
	boolean isNodeSet();
	void removeAttribute(ExpandedName name);
	/** Detaches the child and returns it; null when it is not a child of this node. */
	XiNode removeChild(XiNode child);
	/** Replays the subtree as infoset events. */
	void serialize(XmlContentHandler handler) throws org.xml.sax.SAXException;
	/** Replaces the content with one text node holding the typed value. */
	void setAtomicValue(XsBase64Binary value);
	/** Adds the attribute node, replacing one of the same name. */
	void setAttribute(XiNode attribute);
	void setAttributeStringValue(ExpandedName name, String value);
	/** Adds the namespace node, replacing one for the same prefix. */
	void setNamespace(XiNode namespace);
	/** Replaces the content with the text (elements), or sets the value (other nodes). */
	void setStringValue(String value);
}
