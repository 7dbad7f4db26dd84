/*
 * Part of the stand-in for the maker's com.tibco.xml.soap.impl.transport package, which can't be
 * had: a TransportUri read from a URI string.
 */
package com.tibco.xml.soap.impl.transport;

import com.tibco.xml.soap.api.transport.TransportUri;

import java.net.URI;
import java.net.URISyntaxException;

public class DefaultTransportUri implements TransportUri {
	private final String scheme;
	private final String host;
	private final int port;
	private final String file;

	/** For example "http://localhost:8080/svc/path?x=1". */
	public DefaultTransportUri(String uri) throws URISyntaxException {
		URI u = new URI(uri);
		scheme = u.getScheme();
		host = u.getHost();
		port = u.getPort();
		String path = u.getRawPath() == null || u.getRawPath().length() == 0 ? "/" : u.getRawPath();
		file = u.getRawQuery() == null ? path : path + "?" + u.getRawQuery();
	}

	public DefaultTransportUri(String scheme, String host, int port, String file) {
		this.scheme = scheme;
		this.host = host;
		this.port = port;
		this.file = file;
	}

	public String getFile() {
		return file;
	}
	public String getHost() {
		return host;
	}
	public int getPort() {
		return port;
	}
	public String getScheme() {
		return scheme;
	}
	public String toString() {
		return scheme + "://" + host + (port > 0 ? ":" + port : "") + file;
	}
}
