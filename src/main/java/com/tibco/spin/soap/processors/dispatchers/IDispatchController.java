/*
 * Contract for a controller that registers and unregisters dispatch workers and turns an incoming
 * SOAP message into a filled DispatchContext.
 */
package com.tibco.spin.soap.processors.dispatchers;

import com.tibco.spin.soap.processors.SoapProcessingException;
import com.tibco.xml.soap.api.SoapMessage;

public interface IDispatchController {

    void engage(IDispatchWorker dispatchWorker);

    void disengage(IDispatchWorker dispatchWorker);

    DispatchContext dispatch(SoapMessage soapMsg) throws SoapProcessingException;

}
