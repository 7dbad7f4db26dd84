package com.tibco.spin.config.impl;

import com.tibco.spin.config.IBodyAttributes;
import com.tibco.spin.config.IBodyBindingConfig;
import com.tibco.xml.datamodel.XiNode;
import com.tibco.xml.ws.wsdl.ext.soap11.WsSoapBody;
import com.tibco.xml.ws.wsdl.ext.soap12.WsSoapBody_12;

/**
 * Each constructor sets exactly one of mConfig, mSoapBody or mSoapBody_12; the other two stay
 * null.
 */
public class XiBodyBindingConfig extends DefaultPropertyBag implements IBodyBindingConfig 
{
	protected XiNode mConfig = null;
	protected boolean mbIsInput = false;
	protected boolean mbIsOutput = false;
	protected boolean mbIsFault = false;
	protected WsSoapBody mSoapBody = null;
	protected WsSoapBody_12 mSoapBody_12 = null;
	
	protected IBodyAttributes mBodyAttributes;
	protected String[] mParts;

	/**
	 * <p>This is the Constructor that sets the {@link XiNode} configuration object
	 *
	 * @param aConfig is an instance of the {@link XiNode} configuration object.
	 */
	public XiBodyBindingConfig (XiNode aConfig, boolean bIsInput, boolean bIsOutput, boolean bIsFault)
	{
		this.mConfig = aConfig;
		
		mbIsInput = bIsInput;
		
		mbIsOutput = bIsOutput;
		
		mbIsFault = bIsFault;
		
		initBodyAttributesFromConfig(); 
		// Parts are never filled on this path, so getParts() returns null for an instance built
		// from configuration.
		initPartsFromConfig();
	}
	
    /**
	 * This contructor is used when we get a WSDLBody object to use to native initialization.
	 * @param soapBody the {@link WsSoapBody} object to use to natively initialize the information.
	 */
	public XiBodyBindingConfig (WsSoapBody soapBody)
	{
		mSoapBody = soapBody;
		
		initBodyAttributesFromSoapBody(); 
		initPartsFromSoapBody();
	}
	
	/**
	 * This contructor is used when we get a WSDLBody object to use to native initialization.
	 * @param soapBody_12 the {@link WsSoapBody_12} object to use to natively initialize the information.
	 */
	public XiBodyBindingConfig (WsSoapBody_12 soapBody_12)
	{
		mSoapBody_12 = soapBody_12;
		
		initBodyAttributesFromSoapBody12(); 
		initPartsFromSoapBody12();
	}

	public IBodyAttributes getBodyAttributes() 
	{
		return mBodyAttributes;
	}
	
	public String[] getParts() 
	{
		// Returns the stored array itself, so callers share it with this object. It is null when
		// built from a configuration node.
		return mParts;
	}	

	/**
	 * This method initializes the body attributes from the configuration.
	 */
	private void initBodyAttributesFromConfig()
	{
		// The three flags are passed on, and XiBodyAttributes picks the namespace from the first
		// true flag in input, output, fault order.
		mBodyAttributes = new XiBodyAttributes(mConfig, mbIsInput, mbIsOutput, mbIsFault);
	}

	/**
	 * The parts are not read from the configuration; they stay unset.
	 */
	private void initPartsFromConfig()
	{
	}

	/**
	 * This method initializes the body attributes from the SOAP body object.
	 */
	private void initBodyAttributesFromSoapBody()
	{
		mBodyAttributes = new XiBodyAttributes(mSoapBody);
	}

	/**
	 * This method initializes the parts of body based on the SOAP body object.
	 * 
	 */
	private void initPartsFromSoapBody()
	{
		mParts = mSoapBody.getParts();
	}

	/**
	 * This method initializes the body attributes from the SOAP 1.2 body object.
	 */
	private void initBodyAttributesFromSoapBody12()
	{
		mBodyAttributes = new XiBodyAttributes(mSoapBody_12);
	}

	/**
	 * This method initializes the parts of body based on the SOAP 1.2 body object.
	 * 
	 */
	private void initPartsFromSoapBody12()
	{
		mParts = mSoapBody_12.getParts();
	}
}
