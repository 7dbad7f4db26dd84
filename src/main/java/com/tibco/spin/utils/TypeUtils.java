/*
 * Static helpers for reading XML instance data against schema types and for building message-part
 * configurations. The xsi helpers pick the XML Schema instance namespace from the schema flavor of
 * a type, build the "type" and "nil" attribute names in it, and resolve an xsi:type attribute
 * value through the cursor's in-scope prefixes. The cursor helpers move an XmlCursor down to a
 * child element or across to a sibling element and return the same cursor, or null when none
 * matches. convertPart reads message name, part name, binding type and binding details from a
 * configuration node, finds the WSDL part and wraps its element or type in a SOAP, MIME or DIME
 * part configuration.
 */
package com.tibco.spin.utils;

import com.tibco.spin.config.DimePartConfig;
import com.tibco.spin.config.MimePartConfig;
import com.tibco.spin.config.PartConfig;
import com.tibco.spin.config.SoapHeaderPartConfig;
import com.tibco.spin.config.SoapPartConfig;
import com.tibco.spin.wsdl.WsMessagePartHelper;
import com.tibco.xml.data.cursor.XmlCursor;
import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.data.primitive.PrefixToNamespaceResolver;
import com.tibco.xml.data.primitive.QName;
import com.tibco.xml.data.primitive.XmlNodeKind;
import com.tibco.xml.datamodel.XiNode;
import com.tibco.xml.datamodel.helpers.XiChild;
import com.tibco.xml.schema.SmComponent;
import com.tibco.xml.schema.SmType;
import com.tibco.xml.schema.flavor.XSDL;
import com.tibco.xml.schema.flavor.XSDL20001024;
import com.tibco.xml.schema.helpers.NoNamespace;
import com.tibco.xml.ws.wsdl.WsMessagePart;
import com.tibco.xml.ws.wsdl.WsNamespaceProvider;
import com.tibco.xml.ws.wsdl.ext.soap11.WsSoapUse;
import com.tibco.xml.ws.wsdl.helpers.soap11.SoapArray;

public class TypeUtils 
{
	/**
	 * Child element names read from the part configuration node by convertPart.
	 */
	public static final ExpandedName BINDING_DETAILS_COLUMN_EXPANDED_NAME =
		ExpandedName.makeName("bindingDetails");
	public static final ExpandedName MSG_NAME_COLUMN_EXPANDED_NAME =
		ExpandedName.makeName("messageName");
	public static final ExpandedName PART_NAME_COLUMN_EXPANDED_NAME =
		ExpandedName.makeName("partName");
	public static final ExpandedName BINDING_TYPE_COLUMN_EXPANDED_NAME =
		ExpandedName.makeName("bindingType");



    /**
     * Splits the attribute value at the first colon and resolves the prefix through the cursor;
     * for "xsd:int" end is 3, so prefix "xsd" is resolved and the local name is "int", while "int"
     * with no colon resolves the empty prefix and keeps the whole value as local name.
     */
    public static ExpandedName getXsiTypeValue(ExpandedName ename, XmlCursor reader) {
        String qname = reader.getAttributeStringValue(ename);
		if (qname == null || qname.length() == 0) {
			return null;
		}
		int end = qname.length();
		if (qname.indexOf(":") >= 0) {
			end = qname.indexOf(":");
		}
        String namespace = NoNamespace.URI;
        try {
			namespace = reader.getNamespaceURIForPrefix(end < qname.length() ? qname.substring(0, end) : "");
		} catch (Exception e) {           
            return null;
	    }
        return ExpandedName.makeName(namespace, end < qname.length() ? qname.substring(end + 1) : qname);
    }
    public static ExpandedName getXsiTypeValue(SmType baseType){
        return ExpandedName.makeName(baseType.getSchema().getNamespace(), baseType.getName());
    }
    /**
     * Reads the xsi:type attribute whose namespace matches the flavor of the type's schema.
     */
    public static ExpandedName getXsiTypeValue(SmType baseType, XmlCursor reader) {
        ExpandedName ename = getXsiTypeQName(baseType);
        if (ename != null)
        {
            return getXsiTypeValue(ename,reader);
        } else 
        {
            return null;
        }

    }
    
    public static String concatString(String s1,String s2,String s3,String s4)
	{
		StringBuffer result = new StringBuffer();
		if(s1!=null)
		{
			result.append(s1);
		}
		if(s2!=null)
		{
			result.append(s2);
		}
		if(s3!=null)
		{
			result.append(s3);
		}
		if(s4!=null)
		{
			result.append(s4);
		}

		return result.toString();
	}
    
    /**
     * Moves into the children and walks siblings until an element is found, skipping text,
     * comments and other node kinds; on null the cursor is left on the last child, or not moved at
     * all if there were no children.
     */
    public static XmlCursor moveToFirstElement(XmlCursor reader) {
    	boolean moved = false;
    	if (reader.moveToFirstChild()) {
     		do {
     			if (reader.getNodeKind() == XmlNodeKind.ELEMENT) {
     				moved = true;
     				break;
     			}
     		} while (reader.moveToFollowingSibling());
    	}
    	
    	if (!moved) {
    		return null;
    	}
    	
    	return reader;
	}
    
    /**
     * Only the first child's name is compared here, not its node kind; later candidates must be
     * elements with the given name.
     */
    public static XmlCursor moveToFirstElement(XmlCursor reader, ExpandedName ename) {
    	if (!reader.moveToFirstChild()) {
    		return null;
    	}
    	if (ename.equals(reader.getName())) {
    		return reader;
    	}
    	return moveToSiblingElement(reader, ename);
    }

    /**
     * Searches only siblings after the current position; on failure the cursor stays on the last
     * sibling, so callers must reposition it themselves.
     */
    public static XmlCursor moveToSiblingElement(XmlCursor reader, ExpandedName ename) {
    	boolean moved = false;
     	while (reader.moveToFollowingSibling()) {
     		if (reader.getNodeKind() == XmlNodeKind.ELEMENT && ename.equals(reader.getName())) {
     			moved = true;
     			break;
     		}
     	}
    	
    	if (!moved) {
    		return null;
    	}
    	
    	return reader;
    }

    public static boolean isArray(SmType baseType) {
		return SoapArray.isTypeSoapArray(baseType);
	}
    public static ExpandedName getWsdlArrayType(SmType typeName) {
		return SoapArray.getSoapArrayTypeExpandedName(typeName);
	} 
    
    /**
     * Assumption is we have a cursor positioned at the array element.
     */
    public static ExpandedName getArrayChildType(SmType typeName, XmlCursor reader) {
    	if (!isArray(typeName)) {
    		return null;
    	}
    	ExpandedName arrayChildType = null;
    	// Probes for children, then moves straight back so the later search starts from the array
    	// element itself.
    	boolean hasChild = reader.moveToFirstChild();
    	if (hasChild) {
    		reader.moveToParent();
    	}
    	XmlCursor firstElem = moveToFirstElement(reader);
    	if (firstElem != null) {
    		arrayChildType =  getXsiTypeValue(typeName, firstElem);       		
    		firstElem.moveToParent();
    	} else if (hasChild) {
    		reader.moveToParent();
    	}
    	return arrayChildType;
    }
    
    /**
     * The namespace is null for schema flavors other than the two recognized ones, so the returned
     * name then has no namespace.
     */
    public static ExpandedName getXsiTypeQName(SmType baseType) 
    {
        return ExpandedName.makeName(getXsiNamespace(baseType), "type");
    }

    public static ExpandedName getXsiNilQName(SmType baseType) 
    {
        return ExpandedName.makeName(getXsiNamespace(baseType), "nil");
    }

    public static String getXsiNamespace(SmType baseType) 
    {
        String x = null;
        // Flavors are compared by reference; the 2001 flavor maps to the final instance namespace
        // and the 2000/10 flavor to its earlier draft namespace.
        if (baseType.getSchema().getFlavor() == XSDL.FLAVOR) 
        {
            x="http://www.w3.org/2001/XMLSchema-instance";
        } 
        else if (baseType.getSchema().getFlavor() == XSDL20001024.FLAVOR) 
        {
            x="http://www.w3.org/2000/10/XMLSchema-instance";
        }
        return x;
    }
    
    /**
     * Returns null when the message or part name is missing, the message QName cannot be resolved
     * or the part is absent from the namespaces; an unrecognized binding type also yields null.
     */
    public static PartConfig convertPart(final XiNode cfg, 
    		WsNamespaceProvider wsNamespaceProvider, PrefixToNamespaceResolver ptResolver) 
    {
    	PartConfig part = null;
    	SmComponent element = null;

    	XiNode bindingDetails = XiChild.getChild(cfg, BINDING_DETAILS_COLUMN_EXPANDED_NAME);

    	String messageName = XiChild.getString(cfg, MSG_NAME_COLUMN_EXPANDED_NAME);
    	String partName = XiChild.getString(cfg, PART_NAME_COLUMN_EXPANDED_NAME);

    	// Binding type defaults to "soap" when the configuration omits it.
    	String bindingType = XiChild.getString(cfg, BINDING_TYPE_COLUMN_EXPANDED_NAME, "soap");
    	
    	if (messageName == null || partName == null)
    	{
    	    return null;
    	}
    	// The message name is a prefixed QName string resolved through the given resolver, for
    	// example "tns:Req" using the binding of "tns".
    	QName mqname = new QName(messageName);
    	ExpandedName msg = mqname.getExpandedName(ptResolver);
    	if(msg == null)
    	{
    	    return null;
    	}
    	final WsMessagePart messagePart =
    		WsMessagePartHelper.getPart(wsNamespaceProvider, msg, partName);
    	if (messagePart == null)
    	{
    	    return null;
    	}
    	// A part declared by element is preferred over one declared by type; a part with neither
    	// gets a null component.
    	if(messagePart.getElementName() != null)
    	{
    	    element = messagePart.getElement();
    	}
    	else if(messagePart.getTypeName() != null)
    	{
    	    element = messagePart.getType();
    	}
    	else
    	{
    	    element = null;
    	}
    	
	    if(bindingType.equals("soap")) {
	    	// A SOAP binding always produces a header part configuration; the casts below rely on
	    	// it being both a SOAP and a header part.
	    	part = new SoapHeaderPartConfig(msg, partName, element);
	    	if (bindingDetails != null) {
		    	String soapEncodingStyle = XiChild.getString(bindingDetails, ExpandedName.makeName("soap.namespace"));
				String soapUse = XiChild.getString(bindingDetails, ExpandedName.makeName("soap.encoding"));
				// Encoding settings apply only when the use is "encoded"; literal use keeps the
				// defaults.
				if (WsSoapUse.ENCODED.toString().equals(soapUse)) {
					((SoapPartConfig)part).setEncoded();
					((SoapPartConfig)part).setNamespace(soapEncodingStyle);
				}
				String headerCardinality = XiChild.getString(bindingDetails, ExpandedName.makeName("soap.header.undescribed"));
				// The cardinality strings match exactly, so "undefined" marks the header as
				// described with undefined cardinality, while "Optional (?)" and "Repeating (*)"
				// mark it undescribed; any other value leaves the part untouched.
				if ("undefined".equals(headerCardinality)) {
					((SoapHeaderPartConfig)part).setUndescribed(false);
					((SoapHeaderPartConfig)part).setCardinality(SoapHeaderPartConfig.UndescribedHeaderCardinality.UNDEFINED);
				} else if ("Optional (?)".equals(headerCardinality)) {
					((SoapHeaderPartConfig)part).setUndescribed(true);
					((SoapHeaderPartConfig)part).setCardinality(SoapHeaderPartConfig.UndescribedHeaderCardinality.OPTIONAL);
				} else if ("Repeating (*)".equals(headerCardinality)) {
					((SoapHeaderPartConfig)part).setUndescribed(true);
					((SoapHeaderPartConfig)part).setCardinality(SoapHeaderPartConfig.UndescribedHeaderCardinality.REPEATING);
				}
	    	}
	    } else if(bindingType.equals("mime")) {
	    	part = new MimePartConfig(msg, partName, element);
	    } else if(bindingType.equals("dime")) {
	    	part = new DimePartConfig(msg, partName, element);
	    }
	
	    return part;
	}
}
