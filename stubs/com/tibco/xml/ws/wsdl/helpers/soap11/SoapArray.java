/*
 * Stand-in for the maker's com.tibco.xml.ws.wsdl.helpers.soap11.SoapArray, which can't be had.
 */
package com.tibco.xml.ws.wsdl.helpers.soap11;

import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.data.primitive.QName;
import com.tibco.xml.schema.SmAttributeGroup;
import com.tibco.xml.schema.SmComponent;
import com.tibco.xml.schema.SmMetaForeignAttribute;
import com.tibco.xml.schema.SmParticle;
import com.tibco.xml.schema.SmParticleTerm;
import com.tibco.xml.schema.SmSchema;
import com.tibco.xml.schema.SmSupport;
import com.tibco.xml.schema.SmType;
import com.tibco.xml.ws.wsdl.helpers.NativeSchemaProvider;

import java.util.Iterator;

/**
 * SOAP-encoded arrays: types derived from soapenc:Array (SOAP 1.1 or the SOAP 1.2 drafts), whose
 * item type is given by the wsdl:arrayType attribute on their arrayType attribute
 * ("xsd:string[]").
 */
public class SoapArray {
	private static final String WSDL_NS = "http://schemas.xmlsoap.org/wsdl/";
	private static final String[] ENCODINGS = {
		"http://schemas.xmlsoap.org/soap/encoding/",
		"http://www.w3.org/2001/12/soap-encoding",
		"http://www.w3.org/2003/05/soap-encoding" };

	/** The item type name of an array type, or null when it has no wsdl:arrayType. */
	public static ExpandedName getSoapArrayTypeExpandedName(SmType type) {
		SmAttributeGroup attributes = type == null ? null : type.getAttributeModel();
		if (attributes == null) {
			return null;
		}
		for (Iterator it = attributes.getParticles(); it.hasNext();) {
			SmParticleTerm attr = ((SmParticle) it.next()).getTerm();
			if ("arrayType".equals(attr.getName())) {
				SmMetaForeignAttribute a = SmSupport.getMetaForeignAttribute(attr, WSDL_NS, "arrayType");
				if (a == null) {
					return null;
				}
				String s = a.getValue().trim();
				if (s.indexOf('[') >= 0) {
					s = s.substring(0, s.indexOf('['));
				}
				return new QName(s).getExpandedName(a.getNamespaceContext());
			}
		}
		return null;
	}

	/** True when the type is, or derives from, a SOAP encoding Array type. */
	public static boolean isTypeSoapArray(SmType type) {
		if (type == null) {
			return false;
		}
		NativeSchemaProvider natives = new NativeSchemaProvider();
		for (int i = 0; i < ENCODINGS.length; i++) {
			SmSchema schema = natives.getSchema(ENCODINGS[i]);
			SmComponent array = schema == null ? null : schema.getComponent(0, "Array");
			if (array instanceof SmType && SmSupport.isEqualOrDerived(type, (SmType) array)) {
				return true;
			}
		}
		return false;
	}
}
