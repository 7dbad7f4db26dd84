/*
 * Reads the attributes of a SOAP header reference: the source message, the part, the encoded flag,
 * the encoding style and the namespace.
 */
package com.tibco.spin.config;

import com.tibco.xml.data.primitive.ExpandedName;

/**
 * Provides access to the header attributes.
 */
public interface IHeaderAttributes {
	/**
	 * Each key is the interface's fully qualified name plus a suffix, such as
	 * "com.tibco.spin.config.IHeaderAttributes.part".
	 */
	public final static String MESSAGE =
		IHeaderAttributes.class.getName() + ".message";
	public final static String PART =
		IHeaderAttributes.class.getName() + ".part";
	public final static String IS_ENCODED =
		IHeaderAttributes.class.getName() + ".is_encoded";
	public final static String ENCODING_STYLE =
		IHeaderAttributes.class.getName() + ".encoding_style";
	public final static String NAMESPACE =
		IHeaderAttributes.class.getName() + ".namespace";

	/**
	 * The message is an ExpandedName, so it is a qualified name and not a plain string.
	 */
	public ExpandedName getMessage();

	public String getPart();

	public boolean isEncoded();

	public String getEncodingStyle();

	public String getNamespace();
}
