/*
 * HashMap-based property bag with one shared static commons-logging Log that subclasses use for
 * errors.
 */
package com.tibco.spin.config.impl;

import com.tibco.spin.config.IPropertyBag;

import java.util.HashMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DefaultPropertyBag extends HashMap implements IPropertyBag {

	protected static Log log = LogFactory.getLog(DefaultPropertyBag.class);

}
