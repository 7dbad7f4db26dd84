/*
 * Holds policy subjects keyed by their names; adding a subject with a name already present
 * replaces the earlier one.
 */
package com.tibco.spin.soap.security.policy.model;

import java.util.HashMap;

public class SecurityPolicySubjectContainer implements ISecurityPolicySubjectContainer {
  private HashMap subjects = new HashMap();
  public ISecurityPolicySubject getPolicySubject(String subjectName ) {
    return (ISecurityPolicySubject) subjects.get(subjectName);
  }
  public HashMap getPolicySubjects () {
    // Returns the map itself, not a copy.
    return subjects;
  }
  public void addSecurityPolicySubject (ISecurityPolicySubject subject) {
    subjects.put(subject.getName(),subject);
  }
  public void removeSecurityPolicySubject (String subjectName) {
    subjects.remove(subjectName);
  }
}
