/*
 * Pairs a port type's expanded name with an untyped map of operation entries.
 */
package com.tibco.spin.config.impl;

import com.tibco.xml.data.primitive.ExpandedName;

import java.util.Map;

class SinglePortTypeSpecificConfiguration {
	protected ExpandedName wsPortTypeName;
	protected Map listSingleOperationSpecificConfiguration;
}
