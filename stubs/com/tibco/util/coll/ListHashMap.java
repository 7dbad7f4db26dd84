/*
 * Stand-in for the maker's com.tibco.util.coll.ListHashMap, which can't be had.
 */
package com.tibco.util.coll;

public class ListHashMap {
	public ListHashMap() {
	}
	public boolean containsKey(Object arg0) {
		throw new UnsupportedOperationException("containsKey");
	}
	public java.util.List getList(Object arg0) {
		throw new UnsupportedOperationException("getList");
	}
	public java.util.Set keySet() {
		throw new UnsupportedOperationException("keySet");
	}
	public int listCount() {
		throw new UnsupportedOperationException("listCount");
	}
	public void put(Object arg0, Object arg1) {
		throw new UnsupportedOperationException("put");
	}
}
