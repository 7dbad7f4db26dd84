/*
 * Declares a store of policy subjects keyed by string, with lookup, listing, adding and removal.
 */
package com.tibco.spin.soap.security.policy.model;

import java.util.HashMap;

public interface ISecurityPolicySubjectContainer {
    public ISecurityPolicySubject getPolicySubject(String name);
    public HashMap getPolicySubjects();
    public void addSecurityPolicySubject(ISecurityPolicySubject policySubject);
    public void removeSecurityPolicySubject(String subject);
}
