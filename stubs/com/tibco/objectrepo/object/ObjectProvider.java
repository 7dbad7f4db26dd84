/*
 * Stand-in for the maker's com.tibco.objectrepo.object.ObjectProvider, which can't be had.
 */
package com.tibco.objectrepo.object;

import com.tibco.objectrepo.vfile.VFileFactory;

public class ObjectProvider {
	public ObjectProvider(VFileFactory arg0) {
	}
}
