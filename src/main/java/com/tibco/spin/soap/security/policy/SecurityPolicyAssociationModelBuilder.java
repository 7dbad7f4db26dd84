/*
 * Turns a loaded security policy attachment document into an ISecurityPolicyAssociationModel. The
 * constructor runs build at once, which creates the model from the root node, copies the root's
 * name, then reads the subject strings and up to four policy references from the config node. Each
 * reader writes into the one shared model field, so the getter returns a finished result as soon
 * as construction ends. A policy reference is added only when its config element holds a non-empty
 * name.
 */
package com.tibco.spin.soap.security.policy;

import com.tibco.spin.soap.security.policy.model.ISecurityPolicyAssociationModel;
import com.tibco.spin.soap.security.policy.model.ISecurityPolicyReferenceModel;
import com.tibco.spin.soap.security.policy.model.SecurityPolicyAssociationModel;
import com.tibco.spin.soap.security.policy.model.SecurityPolicyReferenceModel;
import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.datamodel.XiNode;
import com.tibco.xml.datamodel.helpers.XiChild;

public class SecurityPolicyAssociationModelBuilder {
	
	ISecurityPolicyAssociationModel securityPolicyAssociationModel;

	/**
	 * Builds eagerly, so the document must already be loaded; its root and config nodes are read
	 * here and not kept.
	 */
	public SecurityPolicyAssociationModelBuilder(SecurityPolicyAttachmentDocument document) {
		
		build(document);
		
	}

	private void build(SecurityPolicyAttachmentDocument document) {
		document.getVFileStream().getFullURI();
		
		XiNode rootNode = document.getRootNode();
		// The model must exist before any reader runs, because each reader writes into it;
		// creating it later would make the setters below hit null.
		securityPolicyAssociationModel = new SecurityPolicyAssociationModel(rootNode);
		
		// The name comes from the root element, while every read after this one uses the config
		// element.
		String name = XiChild.getString(rootNode, ExpandedName.makeName("name"));
		securityPolicyAssociationModel.setName(name);
		
		XiNode configNode = document.getConfigNode();
		
		// The subject strings are copied as found, even when null or empty, unlike the policy
		// readers, which skip blank values.
		readSubjects(configNode);
		readInboundPolicy(configNode);
		readOutboundPolicy(configNode);
		readFaultInPolicy(configNode);
		readFaultOutPolicy(configNode);
	}

	private void readSubjects(XiNode configNode) {
		String applyTo = XiChild.getString(configNode, ExpandedName.makeName("applyTo"));
		securityPolicyAssociationModel.setSecurityPolicySubject(applyTo);
		String systemSecuritySubject = XiChild.getString(configNode, ExpandedName.makeName("systemSecuritySubject"));
		securityPolicyAssociationModel.setSystemSecurityPolicySubject(systemSecuritySubject);
	}

	private void readInboundPolicy(XiNode configNode) {
		String inboundMessagePolicy = XiChild.getString(configNode, ExpandedName.makeName("inboundMessagePolicy"));
		// An empty element and a missing one are treated alike: no reference is built, so an empty
		// inboundMessagePolicy leaves the inbound slot untouched.
		if (inboundMessagePolicy != null && !inboundMessagePolicy.equals("")) {
			addPolicyReference(configNode, inboundMessagePolicy, "inboundMessagePolicy");
		}
	}
	
	private void readOutboundPolicy(XiNode configNode) {
		String outboundMessagePolicy = XiChild.getString(configNode, ExpandedName.makeName("outboundMessagePolicy"));
		if (outboundMessagePolicy != null && !outboundMessagePolicy.equals("")) {
			addPolicyReference(configNode, outboundMessagePolicy, "outboundMessagePolicy");
		}
	}
	
	private void readFaultInPolicy(XiNode configNode) {
		String faultInMessagePolicy = XiChild.getString(configNode, ExpandedName.makeName("faultInMessagePolicy"));
		if (faultInMessagePolicy != null && !faultInMessagePolicy.equals("")) {
			addPolicyReference(configNode, faultInMessagePolicy, "faultInMessagePolicy");
		}
	}
	
	private void readFaultOutPolicy(XiNode configNode) {
		String faultOutMessagePolicy = XiChild.getString(configNode, ExpandedName.makeName("faultOutMessagePolicy"));
		if (faultOutMessagePolicy != null && !faultOutMessagePolicy.equals("")) {
			addPolicyReference(configNode, faultOutMessagePolicy, "faultOutMessagePolicy");
		}
	}

	/**
	 * policyType serves both as the stored type and as the key choosing which child element
	 * supplies the XPaths and which model setter receives the reference; a type matching none of
	 * the four branches builds a reference that is dropped.
	 */
	private void addPolicyReference(XiNode configNode, String policyName, String policyType) {
		ISecurityPolicyReferenceModel policyReference = new SecurityPolicyReferenceModel();
		policyReference.setPolicyName(policyName);
		policyReference.setPolicyType(policyType);
		// Example: inboundMessagePolicy reads selectSignatureParts and selectEncryptionParts from
		// the inbound child; if that child is missing, the reference is still stored with both
		// XPaths unset.
		if (policyType.equals("inboundMessagePolicy")) {
			XiNode partsNode = XiChild.getChild(configNode, ExpandedName.makeName("inbound"));
			if (partsNode != null) {
				policyReference.setSignatureMPartsXPath(XiChild.getString(partsNode, ExpandedName.makeName("selectSignatureParts")));
				policyReference.setEncryptionMPartsXPath(XiChild.getString(partsNode, ExpandedName.makeName("selectEncryptionParts")));
			}
			securityPolicyAssociationModel.setInboundSecurityPolicyReferenceModel(policyReference);
		} else if (policyType.equals("outboundMessagePolicy")) {
			XiNode partsNode = XiChild.getChild(configNode, ExpandedName.makeName("outbound"));
			if (partsNode != null) {
				policyReference.setSignatureMPartsXPath(XiChild.getString(partsNode, ExpandedName.makeName("selectSignatureParts")));
				policyReference.setEncryptionMPartsXPath(XiChild.getString(partsNode, ExpandedName.makeName("selectEncryptionParts")));
			}
			securityPolicyAssociationModel.setOutboundSecurityPolicyReferenceModel(policyReference);
		} else if (policyType.equals("faultInMessagePolicy")) {
			XiNode partsNode = XiChild.getChild(configNode, ExpandedName.makeName("inbound fault"));
			if (partsNode != null) {
				policyReference.setSignatureMPartsXPath(XiChild.getString(partsNode, ExpandedName.makeName("selectSignatureParts")));
				policyReference.setEncryptionMPartsXPath(XiChild.getString(partsNode, ExpandedName.makeName("selectEncryptionParts")));
			}
			securityPolicyAssociationModel.setInboundFaultSecurityPolicyReferenceModel(policyReference);
		} else if (policyType.equals("faultOutMessagePolicy")) {
			XiNode partsNode = XiChild.getChild(configNode, ExpandedName.makeName("outbound fault"));
			if (partsNode != null) {
				policyReference.setSignatureMPartsXPath(XiChild.getString(partsNode, ExpandedName.makeName("selectSignatureParts")));
				policyReference.setEncryptionMPartsXPath(XiChild.getString(partsNode, ExpandedName.makeName("selectEncryptionParts")));
			}
			securityPolicyAssociationModel.setOutboundFaultSecurityPolicyReferenceModel(policyReference);
		}
	}
	
	/**
	 * Returns the model built by the constructor, the same instance on every call.
	 */
	public ISecurityPolicyAssociationModel getSecurityPolicyAttachmentModel() {
		return securityPolicyAssociationModel;
	}
}
