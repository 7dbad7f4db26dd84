/*
 * Holds one process-wide instance built from a single SecurityPolicyModelLoader run, and answers
 * subject and association lookups from its containers. The agent and repo name are static, so
 * getInstance and a reload after destroy reuse the last values given.
 */
package com.tibco.spin.soap.security.policy;

import com.tibco.spin.share.IRepoAgent;
import com.tibco.spin.soap.security.policy.model.ISecurityPolicyAssociationContainer;
import com.tibco.spin.soap.security.policy.model.ISecurityPolicyAssociationModel;
import com.tibco.spin.soap.security.policy.model.ISecurityPolicySubject;
import com.tibco.spin.soap.security.policy.model.ISecurityPolicySubjectContainer;

import java.util.HashMap;

public class SecurityPolicyRepository implements ISecurityPolicyRepository {

	ISecurityPolicySubjectContainer securityPolicyContainer;
	ISecurityPolicyAssociationContainer securityPolicyAssociationContainer;
	private ISecurityPolicyModelLoader modelLoader;
	/**
	 * Static and kept by destroy, so getInstance can rebuild with the same agent.
	 */
	private static IRepoAgent repoAgent;
	private static String repoName;
	
		
	protected SecurityPolicyRepository(IRepoAgent _repoAgent, String _repoName) {
		this.repoAgent = _repoAgent;
		this.repoName = _repoName;
		// The whole repository is loaded here, on first instantiation.
		this.modelLoader = new SecurityPolicyModelLoader(repoName, repoAgent);
		this.securityPolicyContainer = modelLoader.getSecurityPolicyContainer();
		this.securityPolicyAssociationContainer = modelLoader.getSecurityPolicyAssociationContainer();
	}
	
	private static SecurityPolicyRepository instance;
	
	/**
	 * Arguments matter only on the first call; later calls return the existing instance unchanged.
	 */
	public static SecurityPolicyRepository Instance(IRepoAgent agent,String repoName) {
		if (instance == null) {
			instance = new SecurityPolicyRepository(agent,repoName);
		}
		return instance;
	}
	public static SecurityPolicyRepository getInstance() {
		if (instance == null) {
			instance = new SecurityPolicyRepository(repoAgent,repoName);
		}
		return instance;
	}

	@Override
	public ISecurityPolicySubject lookupSecurityPolicySubject(
			String securitySubjectName) {
		return securityPolicyContainer.getPolicySubject(securitySubjectName);
	}
	
	public ISecurityPolicyAssociationModel lookupSecurityPolicyAssociation(String key) {
		return this.securityPolicyAssociationContainer.getPolicyAssociation(key);
	}


	public IRepoAgent getRepoAgent() {
		return repoAgent;
	}
	
	/**
	 * The next Instance or getInstance call reloads the repository from scratch.
	 */
	public static void destroy() {
		instance = null;
	}
	
	public HashMap getSecurityPolicyAssociations() {
		return securityPolicyAssociationContainer.getPolicyAssociations();
	}

	public HashMap getSecurityPolicySubjects() {
		return securityPolicyContainer.getPolicySubjects();
	}
	
	
}
