/*
 * Stand-in for the maker's com.tibco.tibrv.TibrvMsg, which can't be had. The messaging bus is a
 * server this project does not rebuild: only SoapTracer's uncalled console path names it,
 * so it only has to compile and refuses every call.
 */
package com.tibco.tibrv;

public class TibrvMsg {
	public TibrvMsg() {
	}
	public void add(String arg0, String arg1) {
		throw new UnsupportedOperationException("add");
	}
	public void setSendSubject(String arg0) {
		throw new UnsupportedOperationException("setSendSubject");
	}
}
