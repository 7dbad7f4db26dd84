/*
 * Stand-in for the maker's com.tibco.util.coll.ListHashMap, which can't be had.
 */
package com.tibco.util.coll;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A multi-map: each key holds a list of values, in the order they were put.
 */
public class ListHashMap {
	private final Map map = new LinkedHashMap();

	public ListHashMap() {
	}

	public boolean containsKey(Object key) {
		return map.containsKey(key);
	}

	/** The values put under the key, or null when there are none. */
	public List getList(Object key) {
		return (List) map.get(key);
	}

	public Set keySet() {
		return map.keySet();
	}

	/** The number of keys, i.e. of lists. */
	public int listCount() {
		return map.size();
	}

	/** Adds the value to the key's list. */
	public void put(Object key, Object value) {
		List list = (List) map.get(key);
		if (list == null) {
			list = new ArrayList();
			map.put(key, list);
		}
		list.add(value);
	}
}
