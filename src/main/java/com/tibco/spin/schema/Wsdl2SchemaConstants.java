/*
 * Shared string constants: a plugin namespace and a meta namespace built from it by appending
 * "/meta". It also names the meta attributes for part name and kind, part kind values, wrapper
 * elements for headers, a wrapped-header prefix, and two default-fault parameter names.
 */
package com.tibco.spin.schema;

public interface Wsdl2SchemaConstants {
	final String PLUGIN_NAMESPACE = "http://tibco.com/namespaces/tnt/plugins/soap";
	final String META_NAMESPACE = PLUGIN_NAMESPACE+"/meta";
	final String META_PART_NAME = "__part_name";
	final String META_PART_KIND = "__part_kind";
	final String META_PART_TYPE = "type";
	final String META_PART_ELEMENT = "element";
	final String META_PART_WRAPPED_ELEMENT = "wrapped";
	final String HEADERS_WRAPPER_ELEMENT = "headers";
	final String UNDESCRIBED_HEADERS_WRAPPER_ELEMENT = "undescribedHeaders";
	final String WRAPPED_HEADER_ELEMENT_PREFIX = "Header.";
	
	final String PARAM_DEFAULT_FAULT_TYPE = "defaultFaultType";
	final String PARAM_DEFAULT_FAULT_ELEMENT = "defaultFaultElement";
	
}
