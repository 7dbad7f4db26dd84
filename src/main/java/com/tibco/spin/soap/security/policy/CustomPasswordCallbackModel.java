/*
 * Holds the class name and class path of a custom password callback as two independent mutable
 * properties exposed through ICustomPasswordCallbackModel. Nothing is validated or defaulted, so
 * each value stays null until its setter is called.
 */
package com.tibco.spin.soap.security.policy;

import com.tibco.spin.soap.security.policy.model.ICustomPasswordCallbackModel;

public class CustomPasswordCallbackModel implements ICustomPasswordCallbackModel {
	
	private String passwordCallbackClassName;
	private String passwordCallbackClassPath;

	public String getPasswordCallbackClassName() {
		return passwordCallbackClassName;
	}

	public void setPasswordCallbackClassName(String passwordCallbackClassName) {
		this.passwordCallbackClassName = passwordCallbackClassName;
	}

	public String getPasswordCallbackClassPath() {
		return passwordCallbackClassPath;
	}

	public void setPasswordCallbackClassPath(String passwordCallbackClassPath) {
		this.passwordCallbackClassPath = passwordCallbackClassPath;
	}

}
