/*
 * Stand-in for the maker's com.tibco.xml.datamodel.XiFactoryFactory, which can't be had.
 */
package com.tibco.xml.datamodel;

public class XiFactoryFactory {
	public static XiFactory newInstance() {
		throw new UnsupportedOperationException("newInstance");
	}
}
