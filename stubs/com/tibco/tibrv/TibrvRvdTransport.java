/*
 * Stand-in for the maker's com.tibco.tibrv.TibrvRvdTransport, which can't be had.
 */
package com.tibco.tibrv;

public class TibrvRvdTransport {
	public TibrvRvdTransport() {
	}
	public void send(TibrvMsg arg0) {
		throw new UnsupportedOperationException("send");
	}
}
