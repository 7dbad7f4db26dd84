/*
 * Builds the binding configuration of one WSDL operation: its SOAP action, whether that action is
 * required, and one message binding per input, output or fault message. One constructor reads an
 * XiNode of settings. It resolves the "service" name through the repo agent to a port type and
 * names the operation in that port type's namespace. It then wraps the port type operation's
 * messages in XiMessageBindingConfig. The other constructor takes everything from a
 * WsOperationReference and leaves mConfig and mEngineResources null. getMessages then filters the
 * stored list by message kind.
 */
package com.tibco.spin.config.impl;

import com.tibco.spin.config.IMessageBindingConfig;
import com.tibco.spin.config.IOperationBindingConfig;
import com.tibco.spin.config.ISoapBindingConfig;
import com.tibco.spin.config.SingleOpXiUtils;
import com.tibco.spin.config.resolvers.ResolverException;
import com.tibco.spin.share.IRepoAgent;
import com.tibco.spin.utils.TNSCacheUtils;
import com.tibco.spin.utils.WsConstants;
import com.tibco.spin.wsdl.SoapBindingHelper;
import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.datamodel.XiNode;
import com.tibco.xml.datamodel.helpers.XiChild;
import com.tibco.xml.ws.wsdl.WsMessageKind;
import com.tibco.xml.ws.wsdl.WsNamespace;
import com.tibco.xml.ws.wsdl.WsOperation;
import com.tibco.xml.ws.wsdl.WsOperationMessage;
import com.tibco.xml.ws.wsdl.WsOperationMessageReference;
import com.tibco.xml.ws.wsdl.WsOperationReference;
import com.tibco.xml.ws.wsdl.WsPort;
import com.tibco.xml.ws.wsdl.WsPortType;
import com.tibco.xml.ws.wsdl.WsService;
import com.tibco.xml.ws.wsdl.helpers.WsNamespaceHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class OperationBindingConfig extends DefaultConfigItem implements
		IOperationBindingConfig {
	protected XiNode mConfig = null;
	protected WsOperationReference mOperationReference = null;
	/**
	 * Ordered list of IMessageBindingConfig. From a node it holds the first input, then the first
	 * output, then every fault; from a reference it follows the reference's message order.
	 */
	protected List mMessageBindingConfigList;
	protected ISoapBindingConfig mSoapBindingConfig = null;
	protected IRepoAgent mEngineResources = null;
	protected String mSoapAction;
	protected boolean mbIsSoapActionNeeded;

	public OperationBindingConfig(IRepoAgent engineResources, XiNode config,
			ISoapBindingConfig soapBindingConfig) {
		// The name is not known until the port type is resolved, so it is set below with setName.
		super(null, null);

		// mConfig and mEngineResources must be set before getWsPortType runs below, since it reads
		// the "service" setting and the resource resolver through them.
		this.mConfig = config;
		this.mSoapBindingConfig = soapBindingConfig;
		this.mEngineResources = engineResources;

		String operationName = SingleOpXiUtils.getString(mConfig, "operation");

		// For example, port type namespace "urn:a" and operation "getQuote" give the name
		// {urn:a}getQuote.
		ExpandedName name = ExpandedName.makeName(getWsPortType().getName()
				.getNamespaceURI(), operationName);
		setName(name);

		loadSoapAction();
		initSoapActionNeeded();
		initUnused();
		// Resolves the port type a second time and looks the operation up under the same qualified
		// name used for this item's name.
		buildMessageBindings(operationName);
	}

	/*
	 * Use this constructor for loading from an operation reference, as opposed
	 * to a binding from node
	 */
	public OperationBindingConfig(WsOperationReference operationReference,
			ISoapBindingConfig soapBindingConfig) {
		super(operationReference.getOperation().getName());

		this.mOperationReference = operationReference;
		this.mSoapBindingConfig = soapBindingConfig;

		loadSoapActionFromReference();
		loadSoapActionNeededFromReference();
		initEmpty();
		loadMessageReferences();
	}

	/**
	 * Copies matching entries in list order into a new array. A kind other than INPUT, OUTPUT or
	 * FAULT matches nothing and yields an empty array rather than null.
	 */
	public IMessageBindingConfig[] getMessages(WsMessageKind kind) {
		List messages = new ArrayList();
		List msgConfig = mMessageBindingConfigList;

		for (int i = 0; i < msgConfig.size(); i++) {
			IMessageBindingConfig bindingConfig = (IMessageBindingConfig) msgConfig
					.get(i);
			if (WsMessageKind.INPUT.equals(kind)) {
				if (bindingConfig.isInputMessage()) {
					messages.add(bindingConfig);
				}
			} else if (WsMessageKind.OUTPUT.equals(kind)) {
				if (bindingConfig.isOutputMessage()) {
					messages.add(bindingConfig);
				}
			} else if (WsMessageKind.FAULT.equals(kind)) {
				if (bindingConfig.isFaultMessage()) {
					messages.add(bindingConfig);
				}
			}
		}
		return (IMessageBindingConfig[]) messages
				.toArray(new IMessageBindingConfig[0]);
	}

	public String getSoapAction() {
		return mSoapAction;
	}

	public ISoapBindingConfig getSoapBinding() {
		return mSoapBindingConfig;
	}

	public boolean isSoapActionNeeded() {
		return mbIsSoapActionNeeded;
	}

	private void loadSoapAction() {
		mSoapAction = SingleOpXiUtils.getString(mConfig, "soapAction");
	}

	private void initSoapActionNeeded() {
		// The node path always treats the SOAP action as required, unlike the reference path,
		// which asks SoapBindingHelper.
		mbIsSoapActionNeeded = true;
	}

	private void initUnused() {
	}

	private void buildMessageBindings(String operationName) {
		List messageBindingConfigList = new ArrayList();

		WsPortType portType = getWsPortType();
		ExpandedName operationQName = ExpandedName.makeName(portType.getName()
				.getNamespaceURI(), operationName);
		// The lookup uses the port type's own namespace, so an operation name from a different
		// namespace is not found.
		WsOperation operation = portType.getOperation(operationQName);

		// With no such operation the list is set to empty, not left null, so getMessages still
		// works.
		if (operation == null) {
			mMessageBindingConfigList = messageBindingConfigList;
			return;
		}

		WsOperationMessage[] inputMessages = operation
				.getMessages(WsMessageKind.INPUT);
		// Only the first input message is bound; further input messages in the array are skipped,
		// and the same applies to output below.
		if (inputMessages != null && inputMessages.length > 0) {
			IMessageBindingConfig messageBindingConfig = new XiMessageBindingConfig(
					mEngineResources, mConfig, inputMessages[0], true, false,
					false);
			messageBindingConfigList.add(messageBindingConfig);
		}

		WsOperationMessage[] outputMessages = operation
				.getMessages(WsMessageKind.OUTPUT);
		if (outputMessages != null && outputMessages.length > 0) {
			IMessageBindingConfig messageBindingConfig = new XiMessageBindingConfig(
					mEngineResources, mConfig, outputMessages[0], false, true,
					false);
			messageBindingConfigList.add(messageBindingConfig);
		}

		WsOperationMessage[] faultMessages = operation
				.getMessages(WsMessageKind.FAULT);
		// Unlike input and output, every fault message gets its own binding, with the flags
		// marking it as a fault.
		if (faultMessages != null) {
			for (int i = 0; i < faultMessages.length; i++) {
				IMessageBindingConfig messageBindingConfig = new XiMessageBindingConfig(
						mEngineResources, mConfig, faultMessages[i], false,
						false, true);
				messageBindingConfigList.add(messageBindingConfig);
			}
		}

		mMessageBindingConfigList = messageBindingConfigList;
	}

	/**
	 * Resolves the "service" setting to a qualified name. As XiBindingConfig does, it names a
	 * wsdl:service whose "servicePort" port gives the port type; a port type of that name is
	 * taken otherwise. Returns null when resolution fails, with the failure logged, or when the
	 * namespace is not found.
	 */
	public WsPortType getWsPortType() {
		String serviceName = SingleOpXiUtils.getString(mConfig, "service");

		ExpandedName serviceNode;
		try {
			serviceNode = mEngineResources.getResourceResolver().resolveQName(
					serviceName);
		} catch (ResolverException e) {
			// A resolution failure is logged and reported as a null port type.
			log.error(e);
			return null;
		}

		WsNamespace namespace = getWsNamespace(serviceNode.getNamespaceURI());
		if (namespace != null) {
			WsService service = WsNamespaceHelper.getService(namespace, serviceNode.getLocalName());
			// The port is looked up in the service's namespace under the local name taken from the
			// "servicePort" setting; a missing service gives a null port.
			WsPort port = service == null ? null : service.getPort(ExpandedName.makeName(serviceNode.getNamespaceURI(), SingleOpXiUtils.getString(mConfig, "servicePort")));
			if (port != null) {
				return port.getBinding().getPortType();
			}
			// Fallback when no port matched: a port type with the same local name as the resolved
			// service name.
			WsPortType portType = WsNamespaceHelper.getPortType(namespace,
					serviceNode.getLocalName());
			return portType;
		}

		return null;
	}

	public WsNamespace getWsNamespace(String namespaceURI) {
		// A null URI returns null without calling TNSCacheUtils.
		if (namespaceURI == null) {
			return null;
		}

		// Looks the namespace up through TNSCacheUtils with both the repo agent and its
		// WsNamespaceProvider.
		return TNSCacheUtils.getNamespace(mEngineResources,
				mEngineResources.getWsNamespaceProvider(), namespaceURI);
	}

	private void loadSoapActionFromReference() {
		mSoapAction = SoapBindingHelper.getSoapAction(mOperationReference);
	}

	private void loadSoapActionNeededFromReference() {
		mbIsSoapActionNeeded = SoapBindingHelper
				.getIsSoapActionRequired(mOperationReference);
	}

	private void initEmpty() {
	}

	/**
	 * An explicitly set description wins. Otherwise, for the node path, the parent of mConfig is
	 * searched for a description child. In the reference path mConfig is null, so the stored
	 * description is returned unchanged.
	 */
	public String getDescription() {
		String description = super.getDescription();

		if (description == null && this.mConfig != null
				&& this.mConfig.getParentNode() != null) {
			description = XiChild.getString(mConfig.getParentNode(),
					WsConstants.QN_DESCRIPTION);
		}

		return description;
	}
	
	/**
	 * One XiMessageBindingConfig per message reference, in iterator order, with no limit on the
	 * number of inputs or outputs.
	 */
	private void loadMessageReferences() {
		List messages = new ArrayList();
		
		Iterator messageReferences = mOperationReference.getMessages();
		while (messageReferences.hasNext()) {
			WsOperationMessageReference messageReference = (WsOperationMessageReference) messageReferences.next();
			messages.add(new XiMessageBindingConfig(messageReference));
		}
		
		mMessageBindingConfigList = messages;
	}	
}
