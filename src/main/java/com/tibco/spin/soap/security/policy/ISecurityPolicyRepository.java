/*
 * Contract for finding a security policy subject by its string key.
 */
package com.tibco.spin.soap.security.policy;

import com.tibco.spin.soap.security.policy.model.ISecurityPolicySubject;

public interface ISecurityPolicyRepository {

    ISecurityPolicySubject lookupSecurityPolicySubject(String subject);

}
