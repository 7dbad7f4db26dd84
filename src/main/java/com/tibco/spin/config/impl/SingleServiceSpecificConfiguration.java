/*
 * Holds a service's expanded name and description, plus a list of port entries that starts empty.
 */
package com.tibco.spin.config.impl;

import com.tibco.xml.data.primitive.ExpandedName;

import java.util.ArrayList;
import java.util.List;

class SingleServiceSpecificConfiguration {
   protected ExpandedName   serviceName;
   protected String         serviceDesc;
   protected List listSinglePortSpecificConfiguration = new ArrayList();
}
