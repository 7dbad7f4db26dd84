package com.tibco.spin.soap.util;

import com.tibco.xml.data.cursor.XmlCursor;
import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.soap.api.SoapFault;
import com.tibco.xml.soap.impl.fault.impl.DefaultSoapFaultCode;

public class FaultUtils {
  public static SoapFault getSOAP12Fault(ExpandedName theFaultCode,  String theFaultString, String theLang, XmlCursor faultDetails) {
     DefaultSoapFaultCode faultCode = null;
       // The code is wrapped with a null second argument, and the fault is built with an empty
       // string as its last argument.
       faultCode = new DefaultSoapFaultCode(theFaultCode, null);
     return new SoapFault(faultCode, theFaultString , theLang, faultDetails, "");
   }
}
