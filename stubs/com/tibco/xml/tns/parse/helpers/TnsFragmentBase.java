/*
 * Stand-in for the maker's com.tibco.xml.tns.parse.helpers.TnsFragmentBase, which can't be had.
 */
package com.tibco.xml.tns.parse.helpers;

import com.tibco.xml.tns.parse.TnsFragment;

public interface TnsFragmentBase {
	void addFragment(TnsFragment arg0);
}
