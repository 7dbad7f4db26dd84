/*
 * Error type for SOAP service configuration problems, carrying a message and optionally a detailed
 * reason to its parent.
 */
package com.tibco.spin.config;

import com.tibco.spin.soap.processors.SoapProcessingException;

public class SoapServiceConfigurationException extends SoapProcessingException
{
    public SoapServiceConfigurationException(String msg)
    {
        super(msg);
    }

    public SoapServiceConfigurationException(String msg, String detailedReason)
    {
        super(msg, detailedReason);
    }
}
