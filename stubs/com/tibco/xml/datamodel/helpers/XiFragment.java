/*
 * Stand-in for the maker's com.tibco.xml.datamodel.helpers.XiFragment, which can't be had.
 */
package com.tibco.xml.datamodel.helpers;

import com.tibco.xml.datamodel.XiNode;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Copies a subtree so that it can stand alone.
 */
public class XiFragment {
	/**
	 * A deep, detached copy. For an element, the namespaces in scope from its ancestors are
	 * declared on the copy, so prefixes used in it (also in QName values) still resolve.
	 */
	public static XiNode copyAsFragment(XiNode node) {
		XiNode copy = node.copy();
		if (node.getName() == null) {
			return copy;
		}
		Set declared = new HashSet();
		for (Iterator it = copy.getLocalPrefixes(); it.hasNext();) {
			declared.add(it.next());
		}
		for (XiNode a = node.getParentNode(); a != null; a = a.getParentNode()) {
			for (Iterator it = a.getNamespaces(); it.hasNext();) {
				XiNode ns = (XiNode) it.next();
				if (declared.add(ns.getName().getLocalName())) {
					copy.setNamespace(ns.copy());
				}
			}
		}
		return copy;
	}
}
