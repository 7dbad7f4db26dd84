/*
 * Stand-in for the maker's com.tibco.xml.datamodel.helpers.XiFragment, which can't be had.
 */
package com.tibco.xml.datamodel.helpers;

import com.tibco.xml.datamodel.XiNode;

public class XiFragment {
	public static XiNode copyAsFragment(XiNode arg0) {
		throw new UnsupportedOperationException("copyAsFragment");
	}
}
