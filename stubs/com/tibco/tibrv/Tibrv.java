/*
 * Stand-in for the maker's com.tibco.tibrv.Tibrv, which can't be had. The messaging bus is a
 * server this project does not rebuild: only SoapTracer's uncalled console path names it,
 * so it only has to compile and refuses every call.
 */
package com.tibco.tibrv;

public class Tibrv {
	public static void close() {
		throw new UnsupportedOperationException("close");
	}
	public static void open(int arg0) {
		throw new UnsupportedOperationException("open");
	}
}
