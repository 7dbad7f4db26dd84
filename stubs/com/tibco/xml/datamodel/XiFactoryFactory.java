/*
 * Stand-in for the maker's com.tibco.xml.datamodel.XiFactoryFactory, which can't be had.
 */
package com.tibco.xml.datamodel;

public class XiFactoryFactory {
	/** The factory of DefaultXiNode trees. */
	public static XiFactory newInstance() {
		return DefaultXiNode.FACTORY;
	}
}
