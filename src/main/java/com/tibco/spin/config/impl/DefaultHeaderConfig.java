/*
 * Wraps one SOAP header's settings as an IHeaderAttributes plus an iterator over its header
 * faults. They are built either from explicit values (SOAP version, data part, direction flags) or
 * from a SOAP 1.1 WsSoapHeader. The value constructor passes the version and part to
 * XiHeaderAttributes and supplies an empty fault iterator. The WsSoapHeader constructor wraps each
 * WsSoapHeaderFault in a DefaultHeaderFault and builds the attributes from the header itself. The
 * fault list is built once at construction and only its iterator is kept.
 */
package com.tibco.spin.config.impl;

import com.tibco.spin.config.IHeaderAttributes;
import com.tibco.spin.config.IHeaderConfig;
import com.tibco.spin.config.PartConfig;
import com.tibco.xml.ws.wsdl.ext.soap11.WsSoapHeader;
import com.tibco.xml.ws.wsdl.ext.soap11.WsSoapHeaderFault;
import com.tibco.xml.ws.wsdl.ext.soap12.WsSoapHeaderFault_12;
import com.tibco.xml.ws.wsdl.ext.soap12.WsSoapHeader_12;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DefaultHeaderConfig extends DefaultPropertyBag implements
		IHeaderConfig {
	protected WsSoapHeader mSoapHeader = null;
	protected WsSoapHeader_12 mSoapHeader_12 = null;
	protected String mstrSoapVersion;
	protected boolean mbIsInput;
	protected boolean mbIsOutput;
	protected boolean mbIsFault;

	protected IHeaderAttributes mHeaderAttributes;
	protected Iterator mHeaderFaults;

	protected PartConfig mDataPart;

	public DefaultHeaderConfig(String soapVersion, PartConfig dataPart,
			boolean isInput, boolean isOutput, boolean isFault) {
		this.mstrSoapVersion = soapVersion;
		mDataPart = dataPart;
		mbIsInput = isInput;
		mbIsOutput = isOutput;
		mbIsFault = isFault;

		// Must run after the fields are set, because XiHeaderAttributes is built from
		// mstrSoapVersion and mDataPart.
		initHeaderAttributes();
		initEmptyHeaderFaults();
	}

	/**
	 * In this path the version stays null and the input, output and fault flags stay false.
	 */
	public DefaultHeaderConfig(WsSoapHeader config) {
		mSoapHeader = config;
		// Reads mSoapHeader, so the assignment above must come first; a header with no faults
		// yields an empty iterator.
		loadHeaderFaults();
		initHeaderAttributesFromSoapHeader();
	}

	public IHeaderAttributes getHeaderAttributes() {
		return mHeaderAttributes;
	}

	/**
	 * Returns the same iterator object on every call, so faults consumed by one caller are not
	 * seen again by the next.
	 */
	public Iterator getHeaderFaults() {
		return mHeaderFaults;
	}

	private void initHeaderAttributes() {
		mHeaderAttributes = new XiHeaderAttributes(mstrSoapVersion, mDataPart);
	}

	private void initEmptyHeaderFaults() {
		List values = new ArrayList();
		mHeaderFaults = values.iterator();
	}

	private void initHeaderAttributesFromSoapHeader() {
		mHeaderAttributes = new XiHeaderAttributes(mSoapHeader);
	}

	private void loadHeaderFaults() {
		List headerFaults = new ArrayList();

		Iterator iterator = mSoapHeader.getHeaderFaults();
		while (iterator.hasNext()) {
			// Each element must be a WsSoapHeaderFault; any other type throws ClassCastException
			// here.
			WsSoapHeaderFault headerFault = (WsSoapHeaderFault) iterator.next();
			DefaultHeaderFault defaultHeaderFault = new DefaultHeaderFault(
					headerFault);
			headerFaults.add(defaultHeaderFault);
		}

		mHeaderFaults = headerFaults.iterator();
	}

	private void loadHeaderFaults12() {
		List headerFaults = new ArrayList();

		Iterator iterator = mSoapHeader_12.getHeaderFaults();
		while (iterator.hasNext()) {
			WsSoapHeaderFault_12 headerFault = (WsSoapHeaderFault_12) iterator
					.next();
			DefaultHeaderFault defaultHeaderFault = new DefaultHeaderFault(
					headerFault);
			headerFaults.add(defaultHeaderFault);
		}

		mHeaderFaults = headerFaults.iterator();
	}
}
