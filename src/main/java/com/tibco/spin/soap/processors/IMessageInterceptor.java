package com.tibco.spin.soap.processors;

import com.tibco.spin.soap.domModels.SoapMessage4DOM;

/**
 * allows to monitor messages as it travels along the processor-chain
 *
 */
public interface IMessageInterceptor {
    
    /**
     * Called with a direction flag, the DOM message, and a location string.
     */
    void setMessage(boolean inbound, SoapMessage4DOM soapDom, String location);
}
