package com.tibco.spin.share;

import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.schema.SmElement;

/**
 * These constants repeat those in MimeSchemaReader. Both sets name components of the same schema
 * file, so a change to one must be copied to the other.
 */
public interface IMimeSchemaReader{
	
	public static final String BOUNDARY_CONSTANT = "_NextPart_000_0002_01C3E1CC.3BB37320";

	/**
	 * Namespace of the MIME element as defined in MimeEnvelope.xsd.
	 */
	public static final String MIME_ELEMENT_TNS = "http://xmlns.tibco.com/encodings/mime";

	/**
	 * Name and path of file containing the MIME schema.
	 */
	public static final String SCHEMAPATH = "/com/tibco/plugin/share/attachments/mime/MimeEnvelope.xsd";

	/**
	 * Name of the MIME element. This element is defined in MimeEnvelope.xsd
	 */
	public static final String MIME_ELEMENT = "mimeEnvelopeElement";

	/**
	 * Name of the MIME element corresponding to a MIME part. This element is defined in MimeEnvelope.xsd
	 */
	public static final String MIME_PART = "mimePart";

	/**
	 * Name of the MIME element corresponding to the set of headers of a MIME part. This element is defined in MimeEnvelope.xsd
	 */
	public static final String MIME_HEADERS = "mimeHeaders";


	// Various MIME headers
	public static final String MIME_HEADER_CONTENT_TYPE = "content-type";
	public static final String MIME_HEADER_CONTENT_DISPOSITION = "content-disposition"; 
	public static final String MIME_HEADER_CONTENT_TRANSFER_ENCODING = "content-transfer-encoding";
	

	/**
	 * Name of the MIME element corresponding to the content of a MIME part, when the content is
	 * interpreted as a set of bytes. This element is defined in MimeEnvelope.xsd
	 */
	public static final String MIME_BINARY_CONTENT = "binaryContent";

	public static final String MIME_TEXT_CONTENT = "textContent";


	/**
	 * Part, header, content and file names are made into ExpandedNames with no namespace. Only
	 * MIME_ELEMENT_EXPANDED_NAME is qualified with MIME_ELEMENT_TNS.
	 */
	public static final String FILE_NAME = "fileName"; 
	public static final ExpandedName FILE_NAME_EXPANDED_NAME = ExpandedName.makeName(FILE_NAME);

	public static final String MIME_CONTENT_ID = "content-id";

	public static final ExpandedName MIME_ELEMENT_EXPANDED_NAME = ExpandedName.makeName(MIME_ELEMENT_TNS, MIME_ELEMENT);

	public static final ExpandedName QN_MIME_PART = ExpandedName.makeName(MIME_PART);

	public static final ExpandedName QN_MIME_HEADERS = ExpandedName.makeName(MIME_HEADERS);

	public static final ExpandedName QN_MIME_HEADER_CONTENT_TYPE = ExpandedName.makeName(MIME_HEADER_CONTENT_TYPE);
	public static final ExpandedName QN_MIME_HEADER_CONTENT_DISPOSITION = ExpandedName.makeName(MIME_HEADER_CONTENT_DISPOSITION);
	public static final ExpandedName QN_MIME_HEADER_CONTENT_TRANSFER_ENCODING = ExpandedName.makeName(MIME_HEADER_CONTENT_TRANSFER_ENCODING);


	public static final ExpandedName QN_MIME_BINARY_CONTENT = ExpandedName.makeName(MIME_BINARY_CONTENT);
	public static final ExpandedName QN_MIME_TEXT_CONTENT = ExpandedName.makeName(MIME_TEXT_CONTENT);

	public static final ExpandedName QN_MIME_CONTENT_ID = ExpandedName.makeName(MIME_CONTENT_ID);

	/**
	 * Each type name must match a type declared in MimeEnvelope.xsd, because the reader looks
	 * types up by these exact strings.
	 */
	public static final String MIME_ENVELOPE_SUPERSET_TYPE = "mimeEnvelopeSuperSetType";
	public static final String MIME_PART_SUPERSET_TYPE = "partSuperSetType";
	public static final String MIME_ENVELOPE_FILEOPTIONSELECTED_TYPE = "mimeEnvelopeFileOptionSelectedType";
	public static final String MIME_PART_FILEOPTIONSELECTED_TYPE = "partFileOptionSelectedType";
	public static final String MIME_ENVELOPE_FILEOPTIONNOTSELECTED_TYPE = "mimeEnvelopeFileOptionNotSelectedType";
	public static final String MIME_PART_FILEOPTIONNOTSELECTED_TYPE = "partFileOptionNotSelectedType";
	

public static final String MIME_HEADERS_TYPE = "mimeHeadersType";

/**
 * A null reader, or one with writing to file enabled, gives SUPERSET_MODE (0). A reader with
 * writing disabled gives NON_FILE_MODE (1).
 */
public static final int SUPERSET_MODE = 0;
public static final int NON_FILE_MODE = 1;
	
	/**
	 * Returns the envelope element for the given file policy. The reader may be null, which
	 * selects the superset form.
	 */
	public SmElement getMimeElement(IFilePolicyReader filePolicyReader);
}
