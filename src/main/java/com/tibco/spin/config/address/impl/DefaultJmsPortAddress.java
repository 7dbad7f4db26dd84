/*
 * Port-level JMS address read from a WSDL port. Connection factory and JNDI context come through
 * the base class, and target, response and fault destinations each wrap their extension element's
 * content. A null port leaves everything null.
 */
package com.tibco.spin.config.address.impl;

import com.tibco.spin.config.address.JmsAddressType;
import com.tibco.spin.config.address.JmsPortAddress;
import com.tibco.spin.utils.WsConstants;
import com.tibco.xml.ws.wsdl.WsExtensionElement;
import com.tibco.xml.ws.wsdl.WsPort;

public class DefaultJmsPortAddress extends DefaultJmsAddressBase implements WsConstants,
        JmsPortAddress
{

    private JmsAddressType targetAddress;

    private JmsAddressType responseAddress;

    private JmsAddressType faultAddress;

    public DefaultJmsPortAddress(WsPort port)
    {
        if (port != null)
        {
            setExtensions(port.getExtensionElement(QN_JNDI_CONTEXT),
                    port.getExtensionElement(QN_JMS_CONNECTION_FACTORY));

            // Each destination is created only when its element is present, so absent ones stay
            // null for callers to test.
            WsExtensionElement targetXI = port.getExtensionElement(QN_JMS_TARGET_ADDRESS);
            if (targetXI != null)
                this.targetAddress = new DefaultJmsAddressType(targetXI.getContent());

            WsExtensionElement responseXI = port.getExtensionElement(QN_JMS_RESPONSE_ADDRESS);
            if (responseXI != null)
                this.responseAddress = new DefaultJmsAddressType(responseXI.getContent());

            WsExtensionElement faultXI = port.getExtensionElement(QN_JMS_FAULT_ADDRESS);
            if (faultXI != null)
                this.faultAddress = new DefaultJmsAddressType(faultXI.getContent());

        }
    }

    public JmsAddressType getTargetAddress()
    {
        return targetAddress;
    }

    public JmsAddressType getResponseAddress()
    {
        return responseAddress;
    }

    public JmsAddressType getFaultAddress()
    {
        return faultAddress;
    }

    /**
     * Only the target destination is required; a port without response or fault destinations still
     * counts as valid.
     */
    public boolean isValid()
    {
        return (getTargetAddress() != null);
    }

}
