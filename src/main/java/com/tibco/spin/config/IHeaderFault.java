/*
 * Holds the header attributes of one header fault in a Map-based property bag.
 */
package com.tibco.spin.config;

public interface IHeaderFault extends IPropertyBag {
	public final static String HEADER_ATTRIBUTES =
		IHeaderFault.class.getName() + ".header_attributes";

	public IHeaderAttributes getHeaderAttributes();
}
