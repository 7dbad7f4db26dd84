/*
 * Reads a SOAP body's encoding style, encoded flag and namespace from a Map-based property bag.
 */
package com.tibco.spin.config;

public interface IBodyAttributes extends IPropertyBag {
	/**
	 * Each key is the interface's fully qualified name plus a suffix, such as
	 * "com.tibco.spin.config.IBodyAttributes.namespace".
	 */
	public final static String ENCODING_STYLE =
		IBodyAttributes.class.getName() + ".encoding_style";
	public final static String IS_ENCODED =
		IBodyAttributes.class.getName() + ".is_encoded";
	public final static String NAMESPACE =
		IBodyAttributes.class.getName() + ".namespace";

	public String getEncodingStyle();

	public boolean isEncoded();

	public String getNamespace();

}
