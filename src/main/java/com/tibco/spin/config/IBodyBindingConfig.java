/*
 * Gives a body binding's attributes and its part names, with class-name-prefixed keys for each.
 */
package com.tibco.spin.config;

public interface IBodyBindingConfig {
	public final static String BODYATTRIBUTES =
		IBodyBindingConfig.class.getName() + ".body_attributes";
	public final static String PARTS =
		IBodyBindingConfig.class.getName() + ".parts";

	public IBodyAttributes getBodyAttributes();

	public String[] getParts();

}
