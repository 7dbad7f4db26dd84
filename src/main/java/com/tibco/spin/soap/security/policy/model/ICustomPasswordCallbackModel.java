/*
 * Declares a pair of strings, a class name and a class path, that describe a custom password
 * callback.
 */
package com.tibco.spin.soap.security.policy.model;

public interface ICustomPasswordCallbackModel {
    public String getPasswordCallbackClassName();
    public void setPasswordCallbackClassName(String name);
    
    public String getPasswordCallbackClassPath();
    public void setPasswordCallbackClassPath(String classPath);
}
