package com.tibco.spin.config.impl;

import com.tibco.spin.config.IBodyAttributes;
import com.tibco.spin.config.SingleOpXiUtils;
import com.tibco.xml.datamodel.XiNode;
import com.tibco.xml.ws.wsdl.ext.soap11.WsSoapBody;
import com.tibco.xml.ws.wsdl.ext.soap11.WsSoapUse;
import com.tibco.xml.ws.wsdl.ext.soap12.WsSoapBody_12;
import com.tibco.xml.ws.wsdl.ext.soap12.WsSoapUse_12;

/**
 * Implementation of {@link IBodyAttributes}.
 * <p>The attributes are read either from an {@link XiNode} configuration
 * (soapUse, soapVersion, inputNamespace, outputNamespace and faultNamespace),
 * or from a SOAP 1.1 or SOAP 1.2 body element.
 */
public class XiBodyAttributes extends DefaultPropertyBag implements IBodyAttributes {

	protected XiNode mConfig = null;
	protected boolean mbIsInput;
	protected boolean mbIsOutput;
	protected boolean mbIsFault;
	protected WsSoapBody mSoapBody = null;
	protected WsSoapBody_12 mSoapBody_12 = null;
	
	protected String mEncodingStyle;
	
	protected String mNamespace;
	
	protected boolean mbIsEncoded;

	/**
	 * <p>This is the Constructor that sets the {@link XiNode} configuration object
	 *
	 * @param aNode is an instance of the {@link XiNode} configuration object.
	 */
	public XiBodyAttributes (XiNode aNode, boolean bIsInput, boolean bIsOutput, boolean bIsFault)
	{
		this.mConfig = aNode; 
		
		mbIsInput = bIsInput;
		
		mbIsOutput = bIsOutput;
		
		mbIsFault = bIsFault;
		
		// Order matters: initEncodingStyleFromConfig reads isEncoded(), so this call must come
		// first.
		initEncodedFromConfig(); 

		initEncodingStyleFromConfig();

		initNamespaceFromConfig();

	}
	
    /**
	 * This contructor is used when we get a WSDLBody object to use to native initialization.
	 * @param soapBody the {@link WsSoapBody} object to use to natively initialize the information.
	 */
	public XiBodyAttributes (WsSoapBody soapBody)
	{
		// On this path mConfig stays null and the input, output and fault flags stay false. All
		// values come from the body element.
		mSoapBody = soapBody;
		
		initEncodedFromSoapBody(); 

		initEncodingStyleFromSoapBody();

		initNamespaceFromSoapBody();
	}
	
	/**
	 * This contructor is used when we get a WSDLBody object to use to native initialization.
	 * @param soapBody_12 the {@link WsSoapBody_12} object to use to natively initialize the information.
	 */
	public XiBodyAttributes (WsSoapBody_12 soapBody_12)
	{
		mSoapBody_12 = soapBody_12;
		
		initEncodedFromSoapBody12(); 

		initEncodingStyleFromSoapBody12();

		initNamespaceFromSoapBody12();
	}
	
	public String getEncodingStyle() 
	{
		return mEncodingStyle;
	}
	
	public String getNamespace() 
	{
		return mNamespace;
	}
	
	public boolean isEncoded() 
	{
		return mbIsEncoded;
	}
	
	/**
	 * This method initializes the encoding style. This value depends on
	 * the SOAP version and whether the body is encoded.
	 */
	private void initEncodingStyleFromConfig()
	{
		// Empty string, not null, when the body is not encoded. The body-element constructors keep
		// whatever the element returns instead.
		String encodingStyle = "";
		
		// only process encodingStyle if the body is encoded
		if (isEncoded())
		{
			//
			// Get the value for soap version. Default value is SOAP 1.1.
			//
			String soapVersion = SingleOpXiUtils.getString(mConfig, "soapVersion");
			// A missing or empty soapVersion counts as SOAP 1.1.
			if(soapVersion == null || soapVersion.length() <= 0) {
				soapVersion = "SOAP 1.1";
			}

			//
			// Set the proper encoding style
			//
			if("SOAP 1.1".equals(soapVersion))
			{
				encodingStyle = "http://schemas.xmlsoap.org/soap/encoding/";
			}
			else
			{
				// Any value other than exactly "SOAP 1.1", including "SOAP 1.2", selects the SOAP
				// 1.2 encoding URI.
				encodingStyle = "http://www.w3.org/2003/05/soap-encoding";
			}
		}
		
		//
		//Also set the value to field.
		//
		mEncodingStyle = encodingStyle;
	}
	

	/**
	 * This method initializes the namespace based <code>mConfig</code> and the current state of the
	 * operation binding. 
	 */
	private void initNamespaceFromConfig()
	{
		String namespace = null;
		
		// The flags are tested in the order input, output, fault, so the first true one decides.
		// With all three false the namespace is null.
		if (mbIsInput) 
		{
			namespace = SingleOpXiUtils.getString(mConfig, "inputNamespace");
		} 
		else if (mbIsOutput) 
		{
			namespace = SingleOpXiUtils.getString(mConfig, "outputNamespace");
		} 
		else if (mbIsFault) 
		{
			namespace = SingleOpXiUtils.getString(mConfig, "faultNamespace");
		}
		
		mNamespace = namespace; 
	}
	
	
	/**
	 * This method initializes the encoded flag based on the soapUse
	 * of the configuration.
	 */
	private void initEncodedFromConfig()
	{
		// Encoded only when soapUse is set and equals the string form of WsSoapUse.ENCODED; any
		// other value counts as not encoded.
		boolean encoded = SingleOpXiUtils.isSet(mConfig, "soapUse") && WsSoapUse.ENCODED.toString().equals(SingleOpXiUtils.getString(mConfig, "soapUse"));
		mbIsEncoded = encoded;
	}

	/**
	 * This method initializes the encoded flag based on the use
	 * of the soap Body object.
	 */
	private void initEncodedFromSoapBody()
	{
		boolean encoded = false;
		
		WsSoapUse soapUse = mSoapBody.getUse();
		// Any use other than ENCODED counts as not encoded.
		if (WsSoapUse.ENCODED.equals(soapUse)) {
			encoded = true;
		}

		mbIsEncoded = encoded;
	}

	/**
	 * This method initializes the encoding style based on the soap Body object.
	 * 
	 */
	private void initEncodingStyleFromSoapBody()
	{
		mEncodingStyle = mSoapBody.getEncodingStyle();
	}

	/**
	 * This method initializes the namespace based on the soap Body object.
	 * 
	 */
	private void initNamespaceFromSoapBody()
	{
		mNamespace = mSoapBody.getNamespace();
	}

	/**
	 * This method initializes the encoded flag based on the use
	 * of the SOAP 1.2 Body object.
	 */
	private void initEncodedFromSoapBody12()
	{
		boolean encoded = false;
		
		WsSoapUse_12 soapUse = mSoapBody_12.getUse();
		if (WsSoapUse_12.ENCODED.equals(soapUse)) {
			encoded = true;
		}

		mbIsEncoded = encoded;
	}

	/**
	 * This method initializes the encoding style based on the SOAP 1.2 Body object.
	 * 
	 */
	private void initEncodingStyleFromSoapBody12()
	{
		mEncodingStyle = mSoapBody_12.getEncodingStyle();
	}

	/**
	 * This method initializes the namespace based on the SOAP 1.2 Body object.
	 * 
	 */
	private void initNamespaceFromSoapBody12()
	{
		mNamespace = mSoapBody_12.getNamespace();
	}

}
