/*
 * Stand-in for the maker's com.tibco.util.coll.Iterators, which can't be had.
 */
package com.tibco.util.coll;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Iterator helpers.
 */
public class Iterators {
	/** An iterator over nothing. */
	public static final Iterator EMPTY = Collections.EMPTY_LIST.iterator();

	/** Drains the iterator into a new list; null gives an empty list. */
	public static List getList(Iterator it) {
		List list = new ArrayList();
		while (it != null && it.hasNext()) {
			list.add(it.next());
		}
		return list;
	}
}
