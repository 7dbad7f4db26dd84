/*
 * Package-private holder of one binding's name, SOAP version, style and transport identification,
 * with its port type settings and operations list. It has no methods, and all fields start null
 * except the two objects created for each instance.
 */
package com.tibco.spin.config.impl;

import com.tibco.xml.data.primitive.ExpandedName;

import java.util.ArrayList;
import java.util.List;

class SingleBindingSpecificConfiguration
{
   protected ExpandedName bindingName = null;

   protected SinglePortTypeSpecificConfiguration singlePortTypeSpecificConfiguration =
      new SinglePortTypeSpecificConfiguration();

   protected String soapVersion = null;

   protected String style = null;

   protected String transportIdentification = null;
   
   /**
    * Each instance gets its own empty list, so no two bindings share operation entries.
    */
   protected List listBindingOperations = new ArrayList();

}
