/*
 * Parses the MIME envelope schema from the classpath once and builds, on request, a schema element
 * named mimeEnvelopeElement whose type depends on a file-writing policy. getMimeElement picks a
 * mode from the policy reader. The builder for that mode then copies the envelope, part and header
 * types for the mode from the parsed schema into a new mutable schema and declares the element
 * over the envelope type. Each built element is kept in a field, so later calls in the same mode
 * return the same object. One shared instance is created lazily by getInstance.
 */
package com.tibco.spin.share;

import com.tibco.io.provider.ClassPathProvider;
import com.tibco.io.provider.StreamProvider;
import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.schema.SmComponent;
import com.tibco.xml.schema.SmElement;
import com.tibco.xml.schema.SmFactory;
import com.tibco.xml.schema.SmSchema;
import com.tibco.xml.schema.SmSupport;
import com.tibco.xml.schema.build.MutableSchema;
import com.tibco.xml.schema.build.MutableSupport;
import com.tibco.xml.schema.parse.SmParseSupport;

import java.io.IOException;
import java.io.InputStream;

import org.xml.sax.InputSource;

public class MimeSchemaReader {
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
     * Shared instance, created on the first getInstance call; if the schema fails to load, that
     * call throws and the field stays null, so the next call tries again.
     */
    private static MimeSchemaReader instance = null;
	public static MimeSchemaReader getInstance(){
    	if(instance == null){
    		instance = new MimeSchemaReader();
    	}
    	return instance;
    }
	/**
	 * Parsed once by the constructor; every type lookup in getComponent reads from it.
	 */
	private SmSchema schema = null;
	/**
	 * superSetElement and notSelectedElement cache the elements built for the two modes and are
	 * filled on first use.
	 */
	private SmElement superSetElement = null;
	private SmElement element = null;
	private SmElement notSelectedElement =null;

	public static final String MIME_ENVELOPE_SUPERSET_TYPE = "mimeEnvelopeSuperSetType";
	public static final String MIME_PART_SUPERSET_TYPE = "partSuperSetType";
	public static final String MIME_ENVELOPE_FILEOPTIONSELECTED_TYPE = "mimeEnvelopeFileOptionSelectedType";
	public static final String MIME_PART_FILEOPTIONSELECTED_TYPE = "partFileOptionSelectedType";
	public static final String MIME_ENVELOPE_FILEOPTIONNOTSELECTED_TYPE = "mimeEnvelopeFileOptionNotSelectedType";
	public static final String MIME_PART_FILEOPTIONNOTSELECTED_TYPE = "partFileOptionNotSelectedType";
	

	public static final String MIME_HEADERS_TYPE = "mimeHeadersType";

	/**
	 * The two values getMode can return; they select which element getMimeElement builds.
	 */
	public static final int SUPERSET_MODE = 0;
	public static final int NON_FILE_MODE = 1;

	private MimeSchemaReader(){
		InputStream is = null;
		try {
			is = ((StreamProvider) new ClassPathProvider(this.getClass())).getStreamAtPath(SCHEMAPATH);
			InputSource input = new InputSource(is);
			schema = SmParseSupport.parseSchema(input);
		} catch (Exception e){
			e.printStackTrace();
			String msg = e.getMessage();
			throw new RuntimeException(msg);
		} finally {
			// The stream is closed whether parsing succeeded or failed, and an error on close is
			// ignored.
			if (is != null) {
				try {
					is.close();
				} catch (IOException ignored) {
				}
			}
		}

	}

	public SmElement getMimeElement(IFilePolicyReader filePolicyReader) {

		SmElement element = null;
		// A null reader gives SUPERSET_MODE, and only a reader that reports writing to file as
		// disabled gives NON_FILE_MODE. Because getMode returns only these two values, one of the
		// branches below always runs.
		int mode = getMode(filePolicyReader);
		if (mode == SUPERSET_MODE){
			element = createSuperSetElement();
		} else if (mode == NON_FILE_MODE){
			element = createNotSelectedElement();
		}
		return element;
	}


	/**
	 * Returns NON_FILE_MODE when a reader is given and writing to file is
	 * disabled, otherwise SUPERSET_MODE.
	 */
	private static int getMode(IFilePolicyReader reader){
		
		if(reader != null){
			if(!reader.isWriteToFileEnabled()){
				return NON_FILE_MODE;
			}
		}
		return SUPERSET_MODE;
	}

	public SmComponent getComponent(String name) {
		// Looks up a named type in the parsed schema; the builders pass the type-name constants.
		SmComponent component = SmSupport.getType(schema,name);
		return component;
	}
	
	private SmElement createSuperSetElement(){
		if(superSetElement == null){
			SmFactory factory = SmFactory.newInstance();
			MutableSchema mutSchema = factory.createMutableSchema();
			// The new schema takes the MIME namespace, so the element declared in it has the same
			// namespace and local name as MIME_ELEMENT_EXPANDED_NAME.
			mutSchema.setNamespace(MIME_ELEMENT_TNS);
			mutSchema.addSchemaComponent(getComponent(MIME_ENVELOPE_SUPERSET_TYPE));
			mutSchema.addSchemaComponent(getComponent(MIME_PART_SUPERSET_TYPE));
			mutSchema.addSchemaComponent(getComponent(MIME_HEADERS_TYPE));

			// The element is declared over the envelope type as copied into the mutable schema,
			// then read back by name to be cached.
			mutSchema.addSchemaComponent(MutableSupport.createElement(mutSchema, MIME_ELEMENT,
					SmSupport.getType(mutSchema,MIME_ENVELOPE_SUPERSET_TYPE)));
			superSetElement = SmSupport.getElement(mutSchema, MIME_ELEMENT);
	}
		return superSetElement;
	}
	
	private SmElement createNotSelectedElement(){
		if(notSelectedElement == null){
			SmFactory factory = SmFactory.newInstance();
			MutableSchema mutSchema = factory.createMutableSchema();
			mutSchema.setNamespace(MIME_ELEMENT_TNS);
			// Same steps as the superset builder, but with the envelope and part types for the
			// not-selected file option; the headers type is used in both.
			mutSchema.addSchemaComponent(getComponent(MIME_ENVELOPE_FILEOPTIONNOTSELECTED_TYPE));
			mutSchema.addSchemaComponent(getComponent(MIME_PART_FILEOPTIONNOTSELECTED_TYPE));
			mutSchema.addSchemaComponent(getComponent(MIME_HEADERS_TYPE));
			
			mutSchema.addSchemaComponent(MutableSupport.createElement(mutSchema, MIME_ELEMENT,
					SmSupport.getType(mutSchema,MIME_ENVELOPE_FILEOPTIONNOTSELECTED_TYPE)));
			notSelectedElement = SmSupport.getElement(mutSchema, MIME_ELEMENT);
	}
		return notSelectedElement;
	}

}
