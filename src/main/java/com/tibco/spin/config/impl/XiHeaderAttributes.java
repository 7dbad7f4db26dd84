/*
 * Holds the attributes of one SOAP header binding (encoding style, message name, namespace, part
 * name and whether its use is encoded) behind read-only IHeaderAttributes getters. Four
 * constructors copy the values directly from a WSDL SOAP 1.1 or 1.2 header or header fault. The
 * part-config constructor instead derives them from a PartConfig and a SOAP version through the
 * private init methods. No field is changed after construction, so each instance is a fixed
 * snapshot of one header's settings.
 */
package com.tibco.spin.config.impl;

import com.tibco.spin.config.IHeaderAttributes;
import com.tibco.spin.config.PartConfig;
import com.tibco.spin.config.SoapPartConfig;
import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.ws.wsdl.ext.soap11.WsSoapHeader;
import com.tibco.xml.ws.wsdl.ext.soap11.WsSoapHeaderFault;
import com.tibco.xml.ws.wsdl.ext.soap11.WsSoapUse;
import com.tibco.xml.ws.wsdl.ext.soap12.WsSoapHeaderFault_12;
import com.tibco.xml.ws.wsdl.ext.soap12.WsSoapHeader_12;

public class XiHeaderAttributes extends DefaultPropertyBag implements IHeaderAttributes {

    /**
     * Set only by the part-config constructor; the WSDL constructors leave it null because they
     * never call the init methods that read it.
     */
    protected PartConfig mDataPart = null;
    protected String mEncodingStyle;
    protected ExpandedName mMessageExpandedName;
    protected String mNamespace;
    protected String mPart;
    protected boolean mbIsEncoded;
    /**
     * Read only by initEncodingStyle, to choose between the SOAP 1.1 and SOAP 1.2 encoding
     * namespaces; the WSDL constructors leave it unset.
     */
    protected String mstrSoapVersion;

    /**
     * Constructor; used with non-WSDL configs.
     * 
     * @param strSoapVersion
     * @param partConfig
     */
    public XiHeaderAttributes(String strSoapVersion, PartConfig partConfig) {
        mstrSoapVersion = strSoapVersion;
        mDataPart = partConfig;

        // Every init method reads mDataPart, so it must be assigned first; each one writes a
        // separate field, so their order among themselves does not matter.
        initEncodingStyle();
        initMessageExpandedName();
        initNamespace();
        initPart();
        initIsEncoded();
    }

    /**
     * Constructor; used with WSDL configs.
     * 
     * @param wsSoapHeader
     */
    public XiHeaderAttributes(WsSoapHeader wsSoapHeader) {
        mEncodingStyle = wsSoapHeader.getEncodingStyle();
        mMessageExpandedName = wsSoapHeader.getMessage();
        mNamespace = wsSoapHeader.getNamespace();
        mPart = wsSoapHeader.getPart();
        WsSoapUse wsUse = wsSoapHeader.getUse();
        // Comparing from the constant side means a header with no use attribute counts as literal
        // rather than encoded.
        boolean bIsEncoded = (WsSoapUse.ENCODED.equals(wsUse)) ? true : false;
        mbIsEncoded = bIsEncoded;
    }

    /**
     * Constructor; used with WSDL configs.
     * 
     * @param wsSoapHeader12
     */
    public XiHeaderAttributes(WsSoapHeader_12 wsSoapHeader12) {
        mEncodingStyle = wsSoapHeader12.getEncodingStyle();
        mMessageExpandedName = wsSoapHeader12.getMessage();
        mNamespace = wsSoapHeader12.getNamespace();
        mPart = wsSoapHeader12.getPart();
        WsSoapUse wsUse = wsSoapHeader12.getUse();
        boolean bIsEncoded = (wsUse.equals(WsSoapUse.ENCODED)) ? true : false;
        mbIsEncoded = bIsEncoded;
    }

    /**
     * Constructor; used with WSDL.
     * 
     * @param wsSoapHeader11Fault
     */
    public XiHeaderAttributes(WsSoapHeaderFault wsSoapHeader11Fault) {
        mEncodingStyle = wsSoapHeader11Fault.getEncodingStyle();
        mMessageExpandedName = wsSoapHeader11Fault.getMessage();
        mNamespace = wsSoapHeader11Fault.getNamespace();
        mPart = wsSoapHeader11Fault.getPart();
        WsSoapUse wsUse = wsSoapHeader11Fault.getUse();
        boolean bIsEncoded = (wsUse.equals(WsSoapUse.ENCODED)) ? true : false;
        mbIsEncoded = bIsEncoded;
    }

    /**
     * Constructor; used with WSDL
     * 
     * @param wsSoapHeader12Fault
     */
    public XiHeaderAttributes(WsSoapHeaderFault_12 wsSoapHeader12Fault) {
        mEncodingStyle = wsSoapHeader12Fault.getEncodingStyle();
        mMessageExpandedName = wsSoapHeader12Fault.getMessage();
        mNamespace = wsSoapHeader12Fault.getNamespace();
        mPart = wsSoapHeader12Fault.getPart();
        WsSoapUse wsUse = wsSoapHeader12Fault.getUse();
        boolean bIsEncoded = (wsUse.equals(WsSoapUse.ENCODED)) ? true : false;
        mbIsEncoded = bIsEncoded;
    }

    /**
     * 
     * @see com.tibco.spin.config.IHeaderAttributes#getEncodingStyle()
     */
    public String getEncodingStyle() {
        return mEncodingStyle;
    }

    /**
     * 
     * @see com.tibco.spin.config.IHeaderAttributes#getMessage()
     */
    public ExpandedName getMessage() {
        return mMessageExpandedName;
    }

    /**
     * 
     * @see com.tibco.spin.config.IHeaderAttributes#getNamespace()
     */
    public String getNamespace() {
        return mNamespace;
    }

    /**
     * 
     * @see com.tibco.spin.config.IHeaderAttributes#getPart()
     */
    public String getPart() {
        return mPart;
    }

    /**
     * 
     * @see com.tibco.spin.config.IHeaderAttributes#isEncoded()
     */
    public boolean isEncoded() {
        return mbIsEncoded;
    }

    /**
     * Init the encoding style.
     */
    private void initEncodingStyle() {
        String strStyle = "";
        // Non-SOAP parts keep an empty style. For SOAP parts only the exact string "SOAP 1.1"
        // selects the SOAP 1.1 encoding namespace; any other value, such as "SOAP 1.2", "soap 1.1"
        // or null, selects the SOAP 1.2 one.
        if (mDataPart.isSoapBinding()) {
            if ("SOAP 1.1".equals(this.mstrSoapVersion)) {
                strStyle = "http://schemas.xmlsoap.org/soap/encoding/";
            } else {
                strStyle = "http://www.w3.org/2003/05/soap-encoding";
            }
        }
        mEncodingStyle = strStyle;
    }

    /**
     * Init the message expanded name.
     */
    private void initMessageExpandedName() {
        mMessageExpandedName = mDataPart.getMessageName();
    }

    /**
     * Init the namespace.
     */
    private void initNamespace() {
        // The namespace, part name and literal flag are read through SoapPartConfig, so the part
        // passed to the constructor must be of that type for these casts to succeed.
        mNamespace = ((SoapPartConfig) mDataPart).getNamespace();
    }

    /**
     * Init part.
     */
    private void initPart() {
        mPart = ((SoapPartConfig) mDataPart).getName();
    }

    /**
     * Init is encoded.
     */
    private void initIsEncoded() {
        // Encoded is the inverse of literal: a literal part yields false, and any other part
        // yields true.
        mbIsEncoded = !((SoapPartConfig) mDataPart).isLiteral();
    }

}
