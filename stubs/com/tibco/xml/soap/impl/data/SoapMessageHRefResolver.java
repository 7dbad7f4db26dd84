/*
 * Stand-in for the maker's com.tibco.xml.soap.impl.data.SoapMessageHRefResolver, which can't be had.
 */
package com.tibco.xml.soap.impl.data;

import com.tibco.xml.soap.api.SoapMessage;
import com.tibco.xml.soap.api.data.HRefCursorResolver;

public class SoapMessageHRefResolver implements HRefCursorResolver {
	public SoapMessageHRefResolver(SoapMessage arg0) {
	}
}
