package com.tibco.spin.utils;

import com.tibco.spin.share.IFilePolicyReader;
import com.tibco.spin.share.IMimeSchemaReader;
import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.data.primitive.XmlAtomicValueCastException;
import com.tibco.xml.data.primitive.values.XsBase64Binary;
import com.tibco.xml.data.primitive.values.XsString;
import com.tibco.xml.datamodel.XiFactoryFactory;
import com.tibco.xml.datamodel.XiNode;
import com.tibco.xml.datamodel.helpers.XiChild;
import com.tibco.xml.soap.api.SoapMessage;
import com.tibco.xml.soap.api.transport.TransportContext;
import com.tibco.xml.soap.api.transport.TransportEntity;
import com.tibco.xml.soap.api.transport.TransportEntityStore;
import com.tibco.xml.soap.api.transport.TransportMessage;
import com.tibco.xml.soap.impl.transport.DefaultTransportEntity;
import com.tibco.xml.soap.impl.transport.MimeInputPartEntityIterator;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.mail.MessagingException;
import javax.mail.Part;
import javax.mail.internet.ContentType;
import javax.mail.internet.ParseException;

import org.xml.sax.SAXException;

public class MimeXiNodeConversionUtils {

	public static final String BASE_DIR = "TIBCO_BW_ATTACHMENT_BASEDIR";
	public static final String MIN_SIZE = "TIBCO_BW_ATTACHMENT_MINIMUM_SIZE";

	public static final ExpandedName HEADERS_EN = ExpandedName
			.makeName("Headers");

	public static final ExpandedName CONTENT_TYPE_EN = ExpandedName
			.makeName("Content-Type");

	public static final String EMPTY_STRING = "";

	public static final String ISO_8859_1 = "ISO-8859-1";
	public static final String UTF8 = "UTF8";
	public static final String UTF_8 = "UTF-8"; // Java known encoding
	public static final String CHARSET_STRING = "charset"; // Mime
	public static final String USER_DIR_STRING = "user.dir"; // System property
	// name
	public static final String SINGLE_QUOTE_STRING = "'";
	public static final String BACHSLASH_STRING = "\"";

	public static final String FILENAME_CONTENT_DISPOSITION = "filename=";

	public static Vector predefinedMimeHeaders = null;

	/**
	 * Fills the <code>IMimeSchemaReader.QN_MIME_PART</code> node
	 * with corresponding values supplied by the Javamail <code>Part</code>
	 * 
	 * @param node
	 *            <code>IMimeSchemaReader.QN_MIME_PART</code> node
	 *            to be filled
	 * @param part
	 *            <code>Part</code> to be read from
	 * @param reader
	 *            file policy deciding whether the contents are written to a
	 *            file or kept in the node
	 * @return <code>InputStream</code> the stream read
	 * @throws ParseException
	 * @throws UnsupportedEncodingException
	 * @throws MessagingException
	 * @throws IOException
	 */
	public static InputStream fillContentsInXiNode(XiNode node, Part part,
			IFilePolicyReader reader) throws ParseException,
			UnsupportedEncodingException, MessagingException, IOException {
		// The reader must not be null here; unlike the transport-entity path, there is no null
		// check.
		boolean writeToFileEnabled = reader.isWriteToFileEnabled();
		byte buff[] = new byte[8192];
		InputStream inputStream = part.getInputStream();
		int length;

		if (!writeToFileEnabled) {
			String contentType = part.getContentType();

			if (null == contentType || contentType.trim().length() <= 0) {
				// A missing type is stored as "unknown/unknown". It does not start with "text", so
				// the bytes go into the node as base64 binary content.
				contentType = "unknown/unknown";
			}

			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			while ((length = inputStream.read(buff)) >= 0) {
				bos.write(buff, 0, length);
			}
			bos.close();

			fillContentsInMimePartNode(node, bos.toByteArray(), contentType);

			// Every branch returns the part's stream after reading it to the end, so callers get
			// no further content from it.
			return inputStream;
		}

		// Writing to file has been enabled
		String writeToFileDirPath = reader.getWriteToFileDir();

		// Only a null directory falls back to user.dir here. An empty string is passed to File as
		// it is.
		if (null == writeToFileDirPath) {
			writeToFileDirPath = System.getProperty(USER_DIR_STRING);
		}

		File writeToFileDir = new File(writeToFileDirPath);
		File bytesFile;
		FileOutputStream fos;

		long fileSizeLimit = reader.getWriteToFileLimit();

		// A limit of zero or less means the part is always written to a file, with no in-memory
		// threshold.
		if (fileSizeLimit <= 0) {
			bytesFile = FileNameGenerator.getInstance().generateUniqueFile(
					reader.createNonExistingDirs(), writeToFileDir,
					reader.getSuggestedFileName());
			fos = new FileOutputStream(bytesFile);
			try {
				// Read and write the whole stream
				while ((length = inputStream.read(buff)) >= 0) {
					fos.write(buff, 0, length);
				}
			} finally {
				fos.close();
			}
			fos = null;

			node.appendElement(IMimeSchemaReader.FILE_NAME_EXPANDED_NAME,
					new XsString(bytesFile.getAbsolutePath()));
			bytesFile = null;
			return inputStream;
		}

		// A threshold has been set for writing to file
		int readBytes = 0, byteCount = 0;
		boolean needfileWrite = false;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();

		// Start reading
		while ((length = inputStream.read(buff)) >= 0) {
			byteCount += length;
			bos.write(buff, 0, length);
			// Once the running total passes the limit, reading stops and the rest goes to a file.
			// For example, with a limit of 10000 and the 8192-byte buffer, the first read gives
			// 8192, which is still under the limit. The second read brings the total to 16384, so
			// all 16384 cached bytes are written to the file first.
			if (byteCount > fileSizeLimit) {
				needfileWrite = true;
				break;
			}
		}
		bos.close();

		if (needfileWrite) {
			// Contents of part exceed threshold value.
			// Write contents to file
			bytesFile = FileNameGenerator.getInstance().generateUniqueFile(
					reader.createNonExistingDirs(), writeToFileDir,
					reader.getSuggestedFileName());
			fos = new FileOutputStream(bytesFile);
			try {
				// First write the bytes already cached in byte array output stream
				fos.write(bos.toByteArray());
				bos = null;

				// Write the rest
				while ((readBytes = inputStream.read(buff)) >= 0) {
					fos.write(buff, 0, readBytes);
				}
			} finally {
				// Close the file output stream
				fos.close();
			}
			fos = null;

			node.appendElement(IMimeSchemaReader.FILE_NAME_EXPANDED_NAME,
					new XsString(bytesFile.getAbsolutePath()));
			bytesFile = null;
		} else {
			// Don't write to file. Contents of part do not exceed threshold

			// First prepare mime part node around whole contents after read
			fillContentsInMimePartNode(node, bos.toByteArray(), part
					.getContentType());
		}
		return inputStream;
	}

	public static void fillContentsInMimePartNode(XiNode node, byte[] contents,
			String contentType) throws MimeAttachmentException,
			UnsupportedEncodingException {
		// Only types starting with "text", in any case, are decoded into a string. Every other
		// type, including null, is kept as base64 binary. The charset defaults to ISO-8859-1 when
		// none is declared.
		if (contentType != null
				&& contentType.toLowerCase().startsWith("text")) {
			String charset = charsetOf(contentType);
			String charStream;

			charStream = new String(contents, charset);

			// Read whole contents without file policy
			node.appendElement(IMimeSchemaReader.QN_MIME_TEXT_CONTENT,
					new XsString(charStream));
		} else {
			// Read whole contents without file policy
			node.appendElement(IMimeSchemaReader.QN_MIME_BINARY_CONTENT,
					new XsBase64Binary(contents));
		}
	}

	private static void appendAdditionalHeaders(XiNode mimeHeadersNode,
			TransportEntity entity) {
		Map headers = entity.getAdditionalHeaders();
		Set headerKeys = headers.keySet();
		String headerKey;
		for (Iterator iterator = headerKeys.iterator(); iterator.hasNext();) {
			headerKey = (String) iterator.next();

			if (null == headerKey)
				continue;

			ExpandedName headerEN = ExpandedName.makeName(headerKey);

			// The predefined headers are written as their own elements by the caller, so they are
			// skipped here to avoid adding them twice.
			if ((predefinedMimeHeaders).contains(headerEN))
				continue;

			mimeHeadersNode.appendElement(headerEN, (String) headers
					.get(headerKey));
		}
	}

	static {
		// These headers have dedicated elements in the mime part node. Both
		// appendAdditionalHeaders and collectAdditionalHeaders exclude them from the free-form
		// header list.
		predefinedMimeHeaders = new Vector();
		predefinedMimeHeaders
				.add(IMimeSchemaReader.QN_MIME_HEADER_CONTENT_DISPOSITION);
		predefinedMimeHeaders
				.add(IMimeSchemaReader.QN_MIME_HEADER_CONTENT_TYPE);
		predefinedMimeHeaders
				.add(IMimeSchemaReader.QN_MIME_HEADER_CONTENT_TRANSFER_ENCODING);
		predefinedMimeHeaders.add(IMimeSchemaReader.QN_MIME_CONTENT_ID);
	}

	/**
	 * Converts a <code>TransportEntity</code> (representing a part of mime
	 * message, either attachment or a static input part), into the
	 * <code>XiNode</code> structure of <code>IMimeSchemaReader.QN_MIME_PART</code>
	 * 
	 * @param entity
	 *            <code>TransportEntity</code> to be converted
	 * @param reader
	 *            file policy deciding whether stored contents are referenced
	 *            by file name, may be <code>null</code>
	 * @return <code>XiNode</code> representing part in
	 *         <code>IMimeSchemaReader.QN_MIME_PART</code>
	 * @throws MimeAttachmentException
	 * @throws UnsupportedEncodingException
	 */
	public static XiNode getXiNodeFromTransportEntity(TransportEntity entity,
			IFilePolicyReader reader) throws MimeAttachmentException,
			UnsupportedEncodingException {
		// Mime part element and content setup
		XiNode mimePartNode = XiFactoryFactory.newInstance().createElement(
				IMimeSchemaReader.QN_MIME_PART);

		// Setup headers
		XiNode mimeHeadersNode = XiFactoryFactory.newInstance().createElement(
				IMimeSchemaReader.QN_MIME_HEADERS);

		// Add Content-Type headers
		String contentType = entity.getContentType();
		if (null == contentType || contentType.trim().length() <= 0) {
			// Unlike fillContentsInXiNode, a missing type defaults to text/plain here. The content
			// is then decoded as ISO-8859-1 text rather than stored as binary.
			contentType = "text/plain";
		}

		mimeHeadersNode.appendElement(
				IMimeSchemaReader.QN_MIME_HEADER_CONTENT_TYPE, contentType);

		// Add Content-Transfer-Encoding header
		mimeHeadersNode.appendElement(
				IMimeSchemaReader.QN_MIME_HEADER_CONTENT_TRANSFER_ENCODING,
				"base64");

		// Add Content-ID header if specified
		String contentID = entity.getContentID();
		if (contentID != null) {
			mimeHeadersNode.appendElement(
					IMimeSchemaReader.QN_MIME_CONTENT_ID, contentID);
		}

		// Add Content-Disposition header if specified
		String contentDisposition = (String) entity.getAdditionalHeaders().get(
				"content-disposition");
		if (contentDisposition != null) {
			mimeHeadersNode.appendElement(
					IMimeSchemaReader.QN_MIME_HEADER_CONTENT_DISPOSITION,
					contentDisposition);
			if (reader != null) {
				// The suggested name is set on the reader before appendContentToMimePart runs with
				// the same reader.
				reader
						.setSuggestedFileName(getFileNameFromContentDisposition(contentDisposition));
			}
		}

		// Add all additional headers to headers element
		appendAdditionalHeaders(mimeHeadersNode, entity);

		// Add headers node to mime part node
		mimePartNode.appendChild(mimeHeadersNode);

		appendContentToMimePart(mimePartNode, entity, contentType, reader);

		return mimePartNode;
	}

	private static void appendContentToMimePart(XiNode mimePartNode,
			TransportEntity entity, String contentType, IFilePolicyReader reader)
			throws MimeAttachmentException, UnsupportedEncodingException {
		boolean writeToFile = false;
		if (null != reader) {
			writeToFile = reader.isWriteToFileEnabled();
		}

		if (writeToFile) {
			// Check if TransportEntity has a stored location
			File storeLocation = ((DefaultTransportEntity) entity)
					.getStoreLocation();
			if (null != storeLocation) {
				// Register the File and clear entity store location
				((DefaultTransportEntity) entity).setStoreLocation(null);
				// Close the entity's content stream, ignoring any failure
				try {
					InputStream inputStream = entity.getContentStream();

					if (null != inputStream) {
						inputStream.close();
						inputStream = null;
					}
				} catch (Throwable ill) {

				}

				// Create and write name to mimepart node
				mimePartNode.appendElement(
						IMimeSchemaReader.FILE_NAME_EXPANDED_NAME,
						new XsString(storeLocation.getAbsolutePath()));
			} else {
				// An entity with no stored file falls back to inline content, even with writing to
				// file enabled.
				writeToFile = false;
			}
		}

		if (!writeToFile) {
			fillContentsInMimePartNode(mimePartNode, entity.getContent(),
					contentType);
		}
	}

	public static File generateBWFileName(IFilePolicyReader filePolicyReader)
			throws MimeAttachmentException {
		String dirPath = filePolicyReader.getWriteToFileDir();

		// A null or blank directory falls back to the user.dir system property.
		if (null == dirPath || dirPath.trim().length() <= 0) {
			dirPath = System.getProperty(USER_DIR_STRING);
		}

		File dir = new File(dirPath);

		try {
			return FileNameGenerator.getInstance().generateUniqueFile(
					filePolicyReader.createNonExistingDirs(), dir,
					filePolicyReader.getSuggestedFileName());
		} catch (IOException e) {
			throw new MimeAttachmentException(e);
		}
	}

	public static void validateTransportEntityStore(TransportMessage message,
			IFilePolicyReader reader) throws MimeAttachmentException {
		if (null == reader) {
			return;
		}

		if (!reader.isWriteToFileEnabled()) {
			return;
		}

		TransportContext context = message.getTransportContext();

		if (null == context) {
			return;
		}

		TransportEntityStore entityStore = getOrCreateEntityStore(context,
				reader);
		if (null == entityStore) {
			return;
		}

		// The store is handed to the iterator only while parts remain to be read. Parts it has
		// already produced are not affected.
		if (message.getAttachments() instanceof MimeInputPartEntityIterator) {
			MimeInputPartEntityIterator mimePartIterator = (MimeInputPartEntityIterator) message
					.getAttachments();

			if (mimePartIterator.hasNext()) {
				// Set the TransportEntitystore to the JavaMail
				// Iterator
				mimePartIterator.setEntityStore(entityStore);
			}
		}
		context.setEntityStore(entityStore);

		return;
	}

	public static void validateTransportEntityStore(SoapMessage message,
			IFilePolicyReader reader) throws MimeAttachmentException {
		if (null == reader) {
			return;
		}

		if (!reader.isWriteToFileEnabled()) {
			return;
		}

		TransportContext context = message.getTransportContext();

		if (null == context) {
			return;
		}

		TransportEntityStore entityStore = getOrCreateEntityStore(context,
				reader);
		if (null == entityStore) {
			return;
		}

		if (message.getAttachments() instanceof MimeInputPartEntityIterator) {
			MimeInputPartEntityIterator mimePartIterator = (MimeInputPartEntityIterator) message
					.getAttachments();

			if (mimePartIterator.hasNext()) {
				// Set the TransportEntitystore to the JavaMail
				// Iterator
				mimePartIterator.setEntityStore(entityStore);
			}
		}
		context.setEntityStore(entityStore);

		return;
	}

	private static TransportEntityStore getOrCreateEntityStore(
			TransportContext context, IFilePolicyReader reader)
			throws MimeAttachmentException {
		TransportEntityStore entityStore = context.getEntityStore();
		// A new store is built when there is none, or when the existing one has no base directory.
		if (null == entityStore || null == entityStore.getStoreBase()) {
			try {
				entityStore = new BWDefaultEntityStore();

				if (null != reader) {
					((BWDefaultEntityStore) entityStore)
							.setFilePolicyReader(reader);
				}

				// The reader is not null here, since both callers return early when it is null.
				String writeToFileDirPath = reader.getWriteToFileDir();
				if (null == writeToFileDirPath
						|| writeToFileDirPath.trim().length() <= 0) {
					writeToFileDirPath = System.getProperty(USER_DIR_STRING);
				}

				File writeToFileBaseDir = new File(writeToFileDirPath);
				if (reader.createNonExistingDirs()
						&& !writeToFileBaseDir.exists()) {
					writeToFileBaseDir.mkdirs();
				}

				entityStore.setStoreBase(writeToFileBaseDir);

				long fileSizeLimit = reader.getWriteToFileLimit();
				// The threshold is kept at one byte or more. For example, a limit of 0 or -5
				// becomes 1.
				entityStore.setThreshold(fileSizeLimit <= 0 ? 1
						: fileSizeLimit);
			} catch (IOException ioex) {
				throw new MimeAttachmentException(ioex);
			}
		}
		return entityStore;
	}

	public static String getFileNameFromContentDisposition(
			String contentDisposition) {
		if (contentDisposition == null)
			return null;

		String fileName = null;

		// Get the filename from the contentDisposition, if it exists there
		String fileNameString = FILENAME_CONTENT_DISPOSITION;

		// The match is case-sensitive, and the value runs to the end of the header. The filename
		// parameter is therefore expected to come last.
		int index = contentDisposition.indexOf(fileNameString);
		if (index >= 0) {
			// Get the filename value, and trim it
			fileName = contentDisposition.substring(
					index + fileNameString.length()).trim();

			// Get rid of a leading quote character
			if (fileName.startsWith(SINGLE_QUOTE_STRING)
					|| fileName.startsWith(BACHSLASH_STRING)) {
				fileName = fileName.substring(1);
			}

			// Get rid of a trailing quote character
			if (fileName.endsWith(SINGLE_QUOTE_STRING)
					|| fileName.endsWith(BACHSLASH_STRING)) {
				fileName = fileName.substring(0, fileName.length() - 1);
			}

			// Keep only the last path component of the name
			int separatorIndex = Math.max(fileName.lastIndexOf('/'), fileName
					.lastIndexOf('\\'));
			if (separatorIndex >= 0) {
				fileName = fileName.substring(separatorIndex + 1);
			}

			// Empty, "." and ".." yield null, so no name that refers to a directory is suggested.
			if (fileName.length() <= 0 || fileName.equals(".")
					|| fileName.equals("..")) {
				fileName = null;
			}
		}

		return fileName;
	}

	/**
	 * Converts a <code>XiNode</code> in
	 * <code>IMimeSchemaReader.QN_MIME_PART</code> structure to a
	 * <code>TransportEntity</code> representing a part of mime message, either
	 * attachment or a static input part, and thus retains any system specific
	 * information stored in the <code>TransportEntity</code>
	 * 
	 * @param partNode
	 *            <code>XiNode</code> in
	 *            <code>IMimeSchemaReader.QN_MIME_PART</code>
	 *            structure
	 * @return converted <code>TransportEntity</code>
	 * @throws MimeAttachmentException
	 * @throws UnsupportedEncodingException
	 * @throws SAXException
	 */
	public static TransportEntity getTransportEntityFromXiNode(XiNode partNode)
			throws MimeAttachmentException, SAXException,
			UnsupportedEncodingException {

		DefaultTransportEntity entity = new DefaultTransportEntity();

		Map headers = entity.getAdditionalHeaders();

		// Get part headers
		XiNode headersNode = XiChild.getChild(partNode,
				IMimeSchemaReader.QN_MIME_HEADERS);

		// Walk through headers and populate entity
		String attributeString;

		// Set ContentID
		attributeString = XiChild.getString(headersNode,
				IMimeSchemaReader.QN_MIME_CONTENT_ID);
		entity.setContentID(attributeString);

		// Set ContentType
		String contentType = XiChild.getString(headersNode,
				IMimeSchemaReader.QN_MIME_HEADER_CONTENT_TYPE);
		entity.setContentType(contentType);

		// Disposition, set in headers if exists
		attributeString = XiChild.getString(headersNode,
				IMimeSchemaReader.QN_MIME_HEADER_CONTENT_DISPOSITION);
		if (null != attributeString) {
			headers.put("content-disposition", attributeString);
		}

		// Collect the remaining additional headers
		collectAdditionalHeaders(headers, headersNode);

		// Set some of the 'always there' headers
		String contentTransferEncoding = XiChild
				.getString(headersNode,
						IMimeSchemaReader.QN_MIME_HEADER_CONTENT_TRANSFER_ENCODING);
		// The comparison with "" matches only the empty string. Any non-empty value becomes
		// "binary", because the stream built by readParts holds raw bytes.
		if (null != contentTransferEncoding
				&& !contentTransferEncoding.equalsIgnoreCase("")) {
			headers.put("content-transfer-encoding", "binary");
		}

		// readParts is given the type as read from the node, which may be null. A null type reads
		// the part as binary.
		InputStream contentsStream = readParts(contentType, partNode);

		// Set content stream
		entity.setContentStream(contentsStream);

		return entity;
	}

	public static byte[] readPartContents(String contentType, XiNode mimePart,
			boolean isText) throws MimeAttachmentException,
			UnsupportedEncodingException {
		InputStream resultStream = null;

		char buffer[] = new char[4096];
		java.io.Reader reader = null;
		String charset = null;
		int length;
		StringBuffer stringBuffer = new StringBuffer();

		// Get contents stream
		resultStream = readParts(contentType, mimePart);

		if (isText) {
			charset = charsetOf(contentType);
		}

		// For non-text parts, or text parts with a blank charset, ISO-8859-1 decodes the stream,
		// so every byte is kept as it is.
		if (null == charset || charset.trim().length() <= 0) {
			charset = ISO_8859_1;
		}
		reader = new InputStreamReader(resultStream, charset);

		try {
			skipUtf8Bom(reader, stringBuffer, charset);

			// A read error ends the loop and is reported to the caller.
			while ((length = reader.read(buffer)) != -1) {
				stringBuffer.append(buffer, 0, length);
			}
		} catch (IOException ioex) {
			throw new MimeAttachmentException(ioex);
		} finally {
			if (null != reader) {
				try {
					reader.close();
				} catch (IOException ioex) {
					// Do nothing here
				}
			}
		}

		// The decoded text is encoded again with the same charset that decoded it.
		return stringBuffer.toString().getBytes(charset);
	}

	/**
	 * Opens the contents of a mime part node, falling back to the file named
	 * in the node when no inline content is set.
	 */
	public static InputStream readParts(String contentType, XiNode mimePart)
			throws MimeAttachmentException, UnsupportedEncodingException {
		InputStream resultStream = null;

		try {
			// Check for content type
			if (contentType != null
					&& contentType.toLowerCase().startsWith("text")) {
				String content = XiChild.getString(mimePart,
						IMimeSchemaReader.QN_MIME_TEXT_CONTENT);
				// An empty string counts as set; only a missing element is an error.
				if (content == null) {
					throw new MimeAttachmentException(
							"Input 'textContent' not set for attachment of content-type '"
									+ contentType + "'");
				}
				String charset = charsetOf(contentType);

				// An unknown charset name throws UnsupportedEncodingException, which skips the
				// file fallback below.
				resultStream = new ByteArrayInputStream(content.getBytes(
						charset));
			} else {
				try {
					byte bytes[] = XiChild.getBytes(mimePart,
							IMimeSchemaReader.QN_MIME_BINARY_CONTENT);

					// An empty byte array is treated the same as missing binary content.
					if (bytes.length == 0) {
						resultStream = null;
					} else {
						resultStream = new ByteArrayInputStream(bytes);
					}

					if (resultStream == null) {
						throw new MimeAttachmentException(
								"Input 'binaryContent' not set for attachment of content-type '"
										+ contentType + "'");
					}
				} catch (XmlAtomicValueCastException cvcex) {
					throw new MimeAttachmentException(
							"Error getting 'binaryContent' for attachment of content-type '"
									+ contentType + "'");
				}
			}
		} catch (MimeAttachmentException mimeEx) {
			// Any MimeAttachmentException above, including an unparseable content type, falls back
			// to the file named in the node. Without a non-empty file name, the original exception
			// is thrown again.
			String fileName = XiChild
					.getString(mimePart,
							IMimeSchemaReader.FILE_NAME_EXPANDED_NAME);

			if (null != fileName && fileName.length() > 0) {

				resultStream = openBWFileInputStream(fileName);
			} else {
				throw mimeEx;
			}
		}
		return resultStream;
	}

	private static InputStream openBWFileInputStream(String fileLocation)
			throws MimeAttachmentException {
		try {
			// A failure to open the file is wrapped, so readParts reports every failure as
			// MimeAttachmentException.
			return new BWFileInputStream(new File(fileLocation));
		} catch (IOException ioex) {
			throw new MimeAttachmentException(ioex);
		}
	}

	private static void skipUtf8Bom(java.io.Reader reader,
			StringBuffer stringBuffer, String mimeCharsettext)
			throws IOException {
		// Handle UTF8 with BOM separately
		if (null != mimeCharsettext
				&& (mimeCharsettext.equals(UTF8) || mimeCharsettext
						.equals(UTF_8))) {
			// The decoder turns a UTF-8 byte order mark into the single char 0xFEFF. Any other
			// first char is kept. The charset name must be exactly "UTF8" or "UTF-8", with case
			// mattering.
			int ch = reader.read();
			if (ch >= 0 && ch != 0xFEFF) {
				stringBuffer.append((char) ch);
			}
		}
	}

	/**
	 * Copies every header of the headers node that is not one of the
	 * predefined mime headers into the given map.
	 */
	private static void collectAdditionalHeaders(Map headers,
			XiNode headersNode) {
		Iterator iterator = XiChild.getIterator(headersNode);
		if (iterator != null) {
			while (iterator.hasNext()) {
				XiNode headerNode = (XiNode) iterator.next();
				ExpandedName headerEN = headerNode.getName();
				if (headerEN != null
						&& !predefinedMimeHeaders.contains(headerEN)) {
					headers.put(headerEN.getLocalName(), headerNode
							.getStringValue());
				}
			}
		}
	}

	public static void copyAttachments(XiNode envelope, TransportMessage message)
			throws MimeAttachmentException {
		XiNode msgNode = XiChild.getChild(envelope, HEADERS_EN);
		String type = null;
		if (null != msgNode) {
			type = XiChild.getString(msgNode, CONTENT_TYPE_EN);
		}
		try {
			List transportAttachments = getAttachments(XiChild.getChild(
					envelope, IMimeSchemaReader.MIME_ELEMENT_EXPANDED_NAME));
			// The message content type is changed only when at least one part was found.
			if (transportAttachments.size() > 0) {
				// check the content type of the body
				String contentType;
				if (null != type && type.trim().length() > 0) {
					// A multipart body type only gets the fixed boundary appended. Any other type
					// is wrapped as multipart/mixed, with the body type as a parameter.
					if (type.startsWith("multipart")) {
						contentType = type
								+ "; boundary="
								+ "_NextPart_000_0002_01C3E1CC.3BB37320";
					} else {
						contentType = "multipart/mixed; type=" + type
								+ " ; boundary="
								+ "_NextPart_000_0002_01C3E1CC.3BB37320";

					}
				} else {
					// With no Headers element or no Content-Type in it, text/html in UTF-8 is
					// assumed.
					contentType = "multipart/mixed; boundary="
							+ "_NextPart_000_0002_01C3E1CC.3BB37320"
							+ "; type=text/html;charset=UTF-8";
				}
				// The message must have a transport context here; it is not checked for null.
				message.getTransportContext().getFieldMap().put("content-type",
						contentType);
				message.setAttachments(transportAttachments.iterator());
			}
		} catch (SAXException e) {
			throw new MimeAttachmentException(e.getMessage());
		}
	}

	public static List getAttachments(XiNode baseElement)
			throws MimeAttachmentException, SAXException {
		List newAttachments = new ArrayList();
		if (baseElement != null) {
			Iterator attachments = XiChild.getIterator(baseElement);
			while (attachments.hasNext()) {
				XiNode attachmentNode = (XiNode) attachments.next();
				ExpandedName nodeName = attachmentNode.getName(); // get the
				// node name
				if (nodeName != null
						&& nodeName.equals(IMimeSchemaReader.QN_MIME_PART)) {
					// Attachment found
					TransportEntity entity = null;
					try {
						// Parts whose charset is unsupported are left out of the list. Other
						// failures propagate.
						entity = getTransportEntityFromXiNode(attachmentNode);
					} catch (UnsupportedEncodingException e) {
						// Parts with an unsupported charset are skipped
					}
					if (null != entity) {
						newAttachments.add(entity);
					}

				}
			}
		}
		return newAttachments;
	}

	public static void updateMimeEnvelope(XiNode baseElement, List attachments) {
		if (null != baseElement) {
			Iterator children = XiChild.getIterator(baseElement);
			while (children.hasNext()) {
				XiNode child = (XiNode) children.next();
				ExpandedName nodeName = child.getName(); // get the node name
				if (nodeName != null
						&& nodeName.equals(IMimeSchemaReader.QN_MIME_PART)) {
					// Remove MIME part if it is not present in the attachments
					XiNode header = XiChild.getChild(child,
							IMimeSchemaReader.QN_MIME_HEADERS);
					String contentID = XiChild.getString(header,
							IMimeSchemaReader.QN_MIME_CONTENT_ID); // get
					// content
					// ID
					if ((null != contentID) && (contentID.length() > 0)) {
						// get the attachment for this mime part
						TransportEntity attachment = getAttachmentFromMimeList(
								attachments, contentID);
						if (null == attachment) {
							baseElement.removeChild(child);
						}

					}
				}
			}
		}
	}

	public static List readAttachments(SoapMessage requestMsg,
			IFilePolicyReader reader) throws MimeAttachmentException,
			UnsupportedEncodingException {
		List newAttachments = new ArrayList();

		// The entity store must be set before the attachments are iterated. The iterator receives
		// it only while it still has parts.
		validateTransportEntityStore(requestMsg, reader);

		Iterator iter = requestMsg.getAttachments();
		while (iter.hasNext()) {

			newAttachments.add((TransportEntity) iter.next());
		}
		return newAttachments;
	}

	public static void setAttachments(XiNode mimeEnvelope, Iterator attachments,
			IFilePolicyReader reader) throws IOException {
		boolean hasAttachments = false;
		XiNode rootNode = XiFactoryFactory.newInstance().createElement(
				IMimeSchemaReader.MIME_ELEMENT_EXPANDED_NAME);
		// The new element is added to the envelope only after every part converts. A failure
		// leaves the envelope unchanged, and having no attachments adds nothing.
		while (attachments.hasNext()) {
			try {
				XiNode childNode = MimeXiNodeConversionUtils
						.getXiNodeFromTransportEntity(
								(TransportEntity) attachments.next(), reader);
				rootNode.appendChild(childNode);
				hasAttachments = true;
			} catch (Throwable mae) {
				// Every failure, including runtime exceptions, is reported as an IOException that
				// wraps the cause.
				throw new IOException(mae);
			}
		}
		if (hasAttachments) {
			mimeEnvelope.appendChild(rootNode);
		}
	}

	public static TransportEntity getAttachmentFromMimeList(List attachments,
			String contentID) {
		TransportEntity attachment = null;
		Iterator iterAttachments;
		String imageID;
		// A null list or null ID returns null.
		if (null != contentID && null != attachments) {
			iterAttachments = attachments.iterator();
			while (iterAttachments.hasNext()) {
				attachment = (TransportEntity) iterAttachments.next();
				imageID = attachment.getContentID(); // get content ID of
				// the attachment
				if ((null != imageID) && (contentID.equals(imageID))) {
					// This attachment was actually found
					return attachment;
				} else {
					// The result is reset after each mismatch, so a list with no match returns
					// null.
					attachment = null;
				}
			}
			return attachment;
		} else {
			return attachment;
		}
	}

	public static boolean isPresentInList(List attachments, String contentID) {
		if (null != getAttachmentFromMimeList(attachments, contentID)) {
			return true;
		}
		return false;
	}

	/**
	 * Gets the charset of the supplied content type passed in the MIME
	 * 
	 * @param contentType
	 *            the content type
	 * @return charset String, ISO-8859-1 when none is specified
	 * @throws MimeAttachmentException
	 *             the exception thrown when the content type passed in the
	 *             MIME cannot be parsed
	 */
	private static String charsetOf(String contentType)
			throws MimeAttachmentException {
		ContentType type;
		try {
			// A null or blank type yields ISO-8859-1 without parsing.
			if (null == contentType || contentType.trim().length() <= 0) {
				// Returning default
				return ISO_8859_1;
			}

			type = new ContentType(contentType);

			// The charset name is returned as written and is not checked here. Decoding with an
			// unknown name fails later with UnsupportedEncodingException.
			String charset = type.getParameter(CHARSET_STRING);
			if (null == charset) {
				// Default to ISO-8859-1
				charset = ISO_8859_1;
			}

			return charset;
		} catch (ParseException pex) {
			throw new MimeAttachmentException("Invalid content-type '"
					+ contentType + "' specified for attachment");
		}
	}

}
