package com.tibco.spin.config;

import java.util.Iterator;

/**
 * Header binding whose faults and attributes are stored under HEADER_FAULTS and HEADER_ATTRIBUTES.
 */
public interface IHeaderConfig extends IPropertyBag {
	/** Header faults property. */
	public final static String HEADER_FAULTS =
		IHeaderConfig.class.getName() + ".header_faults";

	/** Header attributes property. */
	public final static String HEADER_ATTRIBUTES =
		IHeaderConfig.class.getName() + ".header_attributes";

	/**
	 * Returns an iterator over the header faults.
	 * @return An iterator (possibly empty) over the header faults.
	 */
	public Iterator getHeaderFaults();

	/**
	 * Returns the header attributes.
	 * @return The header attributes.
	 */
	public IHeaderAttributes getHeaderAttributes();
}
