/*
 * Holds the string codes that identify processing errors, covering SOAP parsing and serialization,
 * WS-I profile checks, MIME attachments, security and internal failures. Each value is a distinct
 * decimal string, and the values run from 1 to 20 in declaration order.
 */
package com.tibco.spin.share;

public interface MessageCode {
	public static final String GENERAL_SOAP_PROCESSING_ERROR="1";
	public static final String SOAP_ENVELOPE_PARSE_ERROR="2";
	public static final String MESSAGE_PART_ACCESSOR_NOT_FOUND_S ="3";
	public static final String UNABLE_TO_ADD_XSI_TYPE="4";
	public static final String PART_ACCESSOR_NOT_FOUND="5";
	public static final String MIME_SERIALIZATION_ERROR="6";
	public static final String FILE_NOT_FOUND_EXCEPTION="7";

	/**
	 * Codes 8 to 11 report profile violations in how message parts are defined with types and
	 * elements.
	 */
	public static final String PROFILE_PART_DEFINED_WITH_ELEMENT_FOR_SOAP_ENC__SPARTNAME ="8";	
	public static final String PROFILE_MULTIPLE_PARTS_DEFINED_WITH_TYPE_FOR_DOC_LITERAL = "9";
	public static final String PROFILE_MIXED_PARTS_DEFINED_WITH_TYPE_AND_ELEMENTS = "10";
	public static final String PROFILE_MULTIPLE_HEADER_PARTS_WITH_SAME_NAME__INPUT_OR_OUTPUT= "11";
	public static final String MTOM_NOT_SUPPORTED= "12";
	public static final String UNSUPPORTED_ENCODING = "13";
	public static final String MIME_ATTACHMENT_ERROR = "14";
	public static final String INVALID_SECURITY_CONTEXT= "15";
	public static final String WSS_PROCESSING_ERROR= "16";
	
	public static final String INTERNAL_ERROR = "17";
	public static final String MESSAGE_SERILIZATION_ERROR = "18";
	public static final String MESSAGE_DSERILIZATION_ERROR = "19";
	
	public static final String SERVICE_ALREADY_EXIT= "20";
}
