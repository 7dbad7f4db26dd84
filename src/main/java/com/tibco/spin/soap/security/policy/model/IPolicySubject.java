/*
 * Declares a subject that carries nothing but a settable name.
 */
package com.tibco.spin.soap.security.policy.model;

public interface IPolicySubject {
    public String getName();
    public void setName(String name);
}
