/*
 * Service-level JMS address: reads the JNDI context and connection factory extensions from a WSDL
 * service. A null service leaves both unset.
 */
package com.tibco.spin.config.address.impl;

import com.tibco.spin.config.address.JmsCommonAddress;
import com.tibco.spin.utils.WsConstants;
import com.tibco.xml.ws.wsdl.WsService;

public class DefaultJmsCommonAddress extends DefaultJmsAddressBase implements WsConstants,
        JmsCommonAddress
{

    public DefaultJmsCommonAddress(WsService service)
    {
        if (service != null)
            setExtensions(service.getExtensionElement(QN_JNDI_CONTEXT),
                    service.getExtensionElement(QN_JMS_CONNECTION_FACTORY));
    }
}
