/*
 * Walks the whole repository tree once during construction. It builds policy models from
 * "securityPolicy" files and subject trees from "securityPolicyAssociation" files, and ignores
 * every other file. Each association yields one top-level subject with up to four children, for
 * inbound, outbound, inbound-fault and outbound-fault messages. Subjects are linked to policy
 * models by name only after every file is loaded, so the order in which policies and associations
 * are met does not matter. With no file factory, nothing is loaded and both containers stay unset.
 */
package com.tibco.spin.soap.security.policy;

import com.tibco.objectrepo.vfile.VFile;
import com.tibco.objectrepo.vfile.VFileDirectory;
import com.tibco.objectrepo.vfile.VFileFactory;
import com.tibco.objectrepo.vfile.VFileStream;
import com.tibco.spin.share.IRepoAgent;
import com.tibco.spin.soap.security.policy.model.ISecurityPolicyAssociationContainer;
import com.tibco.spin.soap.security.policy.model.ISecurityPolicyAssociationModel;
import com.tibco.spin.soap.security.policy.model.ISecurityPolicyModel;
import com.tibco.spin.soap.security.policy.model.ISecurityPolicyReferenceModel;
import com.tibco.spin.soap.security.policy.model.ISecurityPolicySubject;
import com.tibco.spin.soap.security.policy.model.ISecurityPolicySubjectContainer;
import com.tibco.spin.soap.security.policy.model.SecurityPolicyAssociationContainer;
import com.tibco.spin.soap.security.policy.model.SecurityPolicySubject;
import com.tibco.spin.soap.security.policy.model.SecurityPolicySubjectContainer;
import com.tibco.util.RuntimeWrapException;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class SecurityPolicyModelLoader implements ISecurityPolicyModelLoader {

	IRepoAgent repoAgent;
	ISecurityPolicySubjectContainer securityPolicyContainer;
	ISecurityPolicyAssociationContainer securityPolicyAssociationContainer;
	private static final String SECURITY_POLICY_TYPE = "securityPolicy";
	private static final String SECURITY_POLICY_ASSOCIATION_TYPE = "securityPolicyAssociation";
	/**
	 * Policy models keyed by the name the builder gives them, their leading-slash repository path.
	 * A second policy with the same name replaces the first.
	 */
	private HashMap policyModels;
	
	public SecurityPolicyModelLoader(String repoName, IRepoAgent repoAgent) {
		this.repoAgent = repoAgent;
		policyModels = new HashMap();
		VFileFactory vFileFactory = repoAgent.getVFileFactory();
		// Loading and linking happen only when a file factory exists; otherwise the container
		// getters return null.
		if (vFileFactory != null) {
			securityPolicyContainer = new SecurityPolicySubjectContainer();
			securityPolicyAssociationContainer = new SecurityPolicyAssociationContainer();
			VFile rootDir = vFileFactory.getRootDirectory();
			loadFile(rootDir);
			//After Loading the model
			HashMap subjects = securityPolicyContainer.getPolicySubjects();
			// Must run after loadFile finishes, since links are resolved against policyModels,
			// which is complete only then.
			linkSubjects(subjects);
		}
	}
	
	/**
	 * Recursive, depth-first: directories descend into their children, and any other file is
	 * treated as a stream and dispatched by its type string. A null or unknown type is skipped.
	 */
	private void loadFile(VFile rootDir) {
		try {
			if (rootDir instanceof VFileDirectory) { 
				Iterator it = ((VFileDirectory)rootDir).getChildren();
				while (it.hasNext()) {
					VFile vfile = (VFile)it.next();
					loadFile(vfile);
				}
			} else {
				VFileStream vfs = (VFileStream)rootDir;
				String vfsType = vfs.getType();
				if (vfsType != null) {
					if (vfsType.equals(SECURITY_POLICY_TYPE)) 
						loadPolicy(vfs);
					else if (vfsType.equals(SECURITY_POLICY_ASSOCIATION_TYPE)) 
						loadPolicyAssociation(vfs);
				}
			}
		} catch (Exception e) {
			// Any exception during the walk, including a failing cast or document parse, aborts
			// the whole load as a RuntimeWrapException.
			throw new RuntimeWrapException(e);			
		}
	}
	
	private void loadPolicy(VFileStream vfs) {
		SecurityPolicyDocument policyDoc;
		try {
			policyDoc = new SecurityPolicyDocument(vfs, this.repoAgent);
		} catch (Exception e) {
			throw new RuntimeWrapException(e);
		}
		// The builder reads everything in its constructor, so the model is complete when it is
		// fetched on the next line.
		SecurityPolicyModelBuilder builder = new SecurityPolicyModelBuilder(policyDoc);
		ISecurityPolicyModel model = builder.getSecurityModel();
		String policyName = model.getName();
		// A policy whose URI is null is stored under a null key, which HashMap allows.
		policyModels.put(policyName, model);
	}
	
	/**
	 * Builds one subject named after the association's system subject. For each message reference
	 * present, it adds a child subject with a fixed name that holds only the referenced policy
	 * name; the policy model is linked later.
	 */
	private void loadPolicyAssociation(VFileStream vfs) {
		SecurityPolicyAttachmentDocument attachmentDoc;
		try {
			attachmentDoc = new SecurityPolicyAttachmentDocument(vfs, this.repoAgent);
		} catch (Exception e) {
			throw new RuntimeWrapException(e);
		}
		SecurityPolicyAssociationModelBuilder attachmentModelBuilder = new SecurityPolicyAssociationModelBuilder(attachmentDoc);
		ISecurityPolicyAssociationModel attachmentModel  = attachmentModelBuilder.getSecurityPolicyAttachmentModel();
		String systemSecurityPolicySubjectName = attachmentModel.getSystemSecurityPolicySubject();
		ISecurityPolicySubject securityPolicySubject = new SecurityPolicySubject();
		securityPolicySubject.setName(systemSecurityPolicySubjectName);
		ISecurityPolicyReferenceModel inboundMessagePolicyReference = attachmentModel.getInboundSecurityPolicyReferenceModel();
		// A missing reference just leaves out that child, so a subject can have zero to four
		// children.
		if (inboundMessagePolicyReference != null) {
			ISecurityPolicySubject inboundMessageSecurityPolicySubject = new SecurityPolicySubject();
			inboundMessageSecurityPolicySubject.setName("inboundMessagePolicy");
			inboundMessageSecurityPolicySubject.setPolicyName(inboundMessagePolicyReference.getPolicyName());
			securityPolicySubject.addSecurityPolicySubject(inboundMessageSecurityPolicySubject);
		} 
		ISecurityPolicyReferenceModel outboundPolicyReference = attachmentModel.getOutboundSecurityPolicyReferenceModel();
		if (outboundPolicyReference != null) {
			String outboundMessagePolicyRef = outboundPolicyReference.getPolicyName();
			ISecurityPolicySubject outboundMessageSecurityPolicySubject = new SecurityPolicySubject();
			outboundMessageSecurityPolicySubject.setName("outboundMessagePolicy");
			outboundMessageSecurityPolicySubject.setPolicyName(outboundMessagePolicyRef);
			securityPolicySubject.addSecurityPolicySubject(outboundMessageSecurityPolicySubject);
		}
		ISecurityPolicyReferenceModel inboundFaultPolicyReference = attachmentModel.getInboundFaultSecurityPolicyReferenceModel();
		if (inboundFaultPolicyReference != null) {
			String faultMessagePolicyRef = inboundFaultPolicyReference.getPolicyName();
			ISecurityPolicySubject faultSecurityPolicySubject = new SecurityPolicySubject();
			faultSecurityPolicySubject.setName("faultInMessagePolicy");
			faultSecurityPolicySubject.setPolicyName(faultMessagePolicyRef);
			securityPolicySubject.addSecurityPolicySubject(faultSecurityPolicySubject);
		}
		ISecurityPolicyReferenceModel outboundFaultPolicyReference = attachmentModel.getOutboundFaultSecurityPolicyReferenceModel();
		if (outboundFaultPolicyReference != null) {
			String faultOutMessagePolicyRef = outboundFaultPolicyReference.getPolicyName();
			ISecurityPolicySubject faultOutSecurityPolicySubject = new SecurityPolicySubject();
			faultOutSecurityPolicySubject.setName("faultOutMessagePolicy");
			faultOutSecurityPolicySubject.setPolicyName(faultOutMessagePolicyRef);
			securityPolicySubject.addSecurityPolicySubject(faultOutSecurityPolicySubject);
		}
		
		// The subject goes to one container and the raw association model to the other, so both
		// lookups are available later.
		securityPolicyContainer.addSecurityPolicySubject(securityPolicySubject);
		securityPolicyAssociationContainer.addPolicyAssociation(attachmentModel);
	}
	
	/**
	 * Recursive: for each subject, looks up its policy name in policyModels and sets the model
	 * when found, then does the same for its child subjects. A name with no matching policy leaves
	 * the subject unlinked, with no error.
	 */
	private void linkSubjects(HashMap subjects) {
		Set keys = subjects.keySet();
		for (Object key1 : keys) {
			String keyStr = (String) key1;
			ISecurityPolicySubject sub = (ISecurityPolicySubject)subjects.get(keyStr);
			String policyName = sub.getPolicyName();
			ISecurityPolicyModel policyModel = (ISecurityPolicyModel) this.policyModels.get(policyName);
			if (policyModel != null) 
				sub.setSecurityPolicyModel(policyModel);
			HashMap securitySubs = sub.getSecurityPolicySubjects();
			if (securitySubs != null && securitySubs.size() > 0) {
				linkSubjects(securitySubs);
			}
		}
	}

	/**
	 * Null when the repo agent had no file factory.
	 */
	@Override
	public ISecurityPolicySubjectContainer getSecurityPolicyContainer() {
		return securityPolicyContainer;
	}

	@Override
	public ISecurityPolicyAssociationContainer getSecurityPolicyAssociationContainer() {
		return this.securityPolicyAssociationContainer;
	}

}
