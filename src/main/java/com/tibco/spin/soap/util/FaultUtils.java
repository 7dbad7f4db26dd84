package com.tibco.spin.soap.util;

import com.tibco.xml.data.cursor.XmlCursor;
import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.soap.api.SoapFault;
import com.tibco.xml.soap.impl.fault.impl.DefaultSoapFaultCode;

public class FaultUtils {
  public static SoapFault getSOAP12Fault(ExpandedName theFaultCode,  String theFaultString, String theFaultActor, XmlCursor faultDetails) {
     DefaultSoapFaultCode faultCode = null;
       // The code is wrapped with a null second argument; the actor is the fault's role, and the
       // reason has no language.
       faultCode = new DefaultSoapFaultCode(theFaultCode, null);
     return new SoapFault(faultCode, theFaultString , null, faultDetails, theFaultActor);
   }
}
