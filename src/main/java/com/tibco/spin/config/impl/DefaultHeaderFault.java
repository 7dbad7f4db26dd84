/*
 * Adapts one SOAP 1.1 or SOAP 1.2 header fault to IHeaderFault by building XiHeaderAttributes from
 * it at construction. The constructor chosen decides which of the two fault fields is set; the
 * other stays null, and the attributes are fixed from then on.
 */
package com.tibco.spin.config.impl;

import com.tibco.spin.config.IHeaderAttributes;
import com.tibco.spin.config.IHeaderFault;
import com.tibco.xml.ws.wsdl.ext.soap11.WsSoapHeaderFault;
import com.tibco.xml.ws.wsdl.ext.soap12.WsSoapHeaderFault_12;

public class DefaultHeaderFault extends DefaultPropertyBag implements
		IHeaderFault {
	protected WsSoapHeaderFault mSoapHeaderFault = null;
	protected WsSoapHeaderFault_12 mSoapHeaderFault_12 = null;
	protected IHeaderAttributes mHeaderAttributes;

	public DefaultHeaderFault(WsSoapHeaderFault config) {
		mSoapHeaderFault = config;
		initSoap11Attributes();
	}

	public DefaultHeaderFault(WsSoapHeaderFault_12 config) {
		mSoapHeaderFault_12 = config;
		initSoap12Attributes();
	}

	public IHeaderAttributes getHeaderAttributes() {
		return mHeaderAttributes;
	}

	private void initSoap11Attributes() {
		mHeaderAttributes = new XiHeaderAttributes(mSoapHeaderFault);
	}

	private void initSoap12Attributes() {
		mHeaderAttributes = new XiHeaderAttributes(mSoapHeaderFault_12);
	}
}
