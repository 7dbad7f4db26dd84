/*
 * Stand-in for the maker's com.tibco.tibrv.TibrvRvdTransport, which can't be had. The messaging bus is a
 * server this project does not rebuild: only SoapTracer's uncalled console path names it,
 * so it only has to compile and refuses every call.
 */
package com.tibco.tibrv;

public class TibrvRvdTransport {
	public TibrvRvdTransport() {
	}
	public void send(TibrvMsg arg0) {
		throw new UnsupportedOperationException("send");
	}
}
