/*
 * Holds a port's name, its location and an eagerly created binding configuration.
 */
package com.tibco.spin.config.impl;

class SinglePortSpecificConfiguration {
	protected String portName;
	protected SingleBindingSpecificConfiguration singleBindingSpecificConfiguration = new SingleBindingSpecificConfiguration();
	protected String location;
}
