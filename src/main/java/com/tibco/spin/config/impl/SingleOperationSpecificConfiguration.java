/*
 * Builds the SOAP configuration for one bound WSDL operation. The constructor does nearly all the
 * work and the getters mostly return stored results. It first records, for the input and output
 * messages, which MIME content types belong to each part. It then builds the input schema element,
 * builds the output element only when the operation declares output messages, and builds the fault
 * elements, all in the namespace returned by getSchemaNamespace. The header lists are stored as a
 * side effect of the two schema builders and combine the WSDL headers with extra parts from the
 * provider. Last, it records the SOAP action, the documentation text and a binding config chosen
 * by JMS or HTTP transport.
 */
package com.tibco.spin.config.impl;

import com.tibco.spin.config.IOperationBindingConfig;
import com.tibco.spin.config.IOperationConfig;
import com.tibco.spin.config.PartConfig;
import com.tibco.spin.config.PartConfigList;
import com.tibco.spin.schema.Wsdl2SchemaHelper;
import com.tibco.spin.share.IRepoAgent;
import com.tibco.spin.wsdl.BindingOperation;
import com.tibco.spin.wsdl.SoapBindingHelper;
import com.tibco.spin.wsdl.SoftBoundOperation;
import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.schema.SmElement;
import com.tibco.xml.schema.helpers.NoNamespace;
import com.tibco.xml.ws.wsdl.WsDocumentation;
import com.tibco.xml.ws.wsdl.WsExtensionElement;
import com.tibco.xml.ws.wsdl.WsMessageKind;
import com.tibco.xml.ws.wsdl.WsOperation;
import com.tibco.xml.ws.wsdl.WsOperationMessage;
import com.tibco.xml.ws.wsdl.WsOperationMessageReference;
import com.tibco.xml.ws.wsdl.WsOperationReference;
import com.tibco.xml.ws.wsdl.ext.mime.WsMimeContent;
import com.tibco.xml.ws.wsdl.ext.mime.WsMimeMultipartRelated;
import com.tibco.xml.ws.wsdl.ext.mime.WsMimePart;
import com.tibco.xml.ws.wsdl.ext.soap11.WsSoapOperation;
import com.tibco.xml.ws.wsdl.ext.soap12.WsSoapOperation_12;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class SingleOperationSpecificConfiguration implements IOperationConfig {
	protected String wsOperationName;

	protected SmElement inputClass;

	protected SmElement outputClass;

	protected SmElement[] errorClasses;

	protected PartConfigList inputHeaders;

	protected PartConfigList outputHeaders;

	/**
	 * Maps each part name to a Vector of MIME content type strings for the bound input.
	 * new_buildAttachmentModelFor sets it before the schema builders pass it to Wsdl2SchemaHelper.
	 */
	protected HashMap mapPartName2Types_For_Input = null;

	protected HashMap mapPartName2Types_For_Output = null;

	protected BindingOperation bindingOperation;

	protected String soapAction;
	protected String operationDesc;
	protected boolean bIsSoapActionRequired;
	protected IRepoAgent mEngineResources;
	protected IOperationBindingConfig operationBindingConfig;
	/**
	 * Optional source of header parts that the WSDL does not describe. When it is null, only the
	 * WSDL headers are used.
	 */
	protected SoapMultipleOpRequestConfig.ExtensionDetailsProvider provider;

	/**
	 * new_buildOutputClass creates this list, and fixSoapArrayWildcards can reach it through this
	 * instance. It stays null when no output class is built.
	 */
	private List soapArrayElements;
	/**
	 * Name used to find the wsdl:mime multipartRelated extension on a bound message.
	 */
	public static final ExpandedName MULTIPART_RELATED_EXPANDED_NAME = ExpandedName.makeName("http://schemas.xmlsoap.org/wsdl/mime/", "multipartRelated");

	public SingleOperationSpecificConfiguration(IRepoAgent engineResources, BindingOperation bo, SoapMultipleOpRequestConfig.ExtensionDetailsProvider provider) {
		this.provider = provider;
		// Fails fast because the transport checks at the end of the constructor read
		// bo.getBinding().
		if (bo.getBinding() == null) {
			throw new RuntimeException("Need binding");
		}
		bindingOperation = bo;
		mEngineResources = engineResources;
		// Afterwards both MIME maps are non-null, and each is empty when the message has no
		// multipartRelated extension. The schema classes below read them.
		new_buildAttachmentsModel(bo, this);
		// Must run after the attachment model because the input builder reads
		// mapPartName2Types_For_Input. It also assigns inputHeaders.
		inputClass = new_buildInputClass(bo);
		// One-way operations have no output messages, so outputClass, outputHeaders and
		// soapArrayElements stay null.
		if (hasOutputMessages(bo)) {
			outputClass = new_buildOutputClass(bo);
		}
		errorClasses = new_buildErrorClasses(bo);

		bindingOperation = bo;
		soapAction = getSoapActionFor(bo);
		operationDesc = buildOperationDesc(bo);
		bIsSoapActionRequired = determineSoapActionRequired(bo);

		// When the binding is neither JMS nor HTTP, OperationBindingConfig receives a null
		// transport config.
		XiSoapBindingConfig xiConfig = null;
		// We need a config so we can specify is this is JMS or HTTP
		if (SoapBindingHelper.hasJmsBinding(bo.getBinding())) {
			xiConfig = new XiSoapJmsBindingConfig(bo.getBinding(), bo.getOperation().getName().getLocalName());
		} else if (SoapBindingHelper.hasHttpBinding(bo.getBinding())) {
			xiConfig = new XiSoapHttpBindingConfig(bo.getBinding(), bo.getOperation().getName().getLocalName());
		}

		WsOperationReference wsOperationReference = SoapBindingHelper.getOperationReference(bo);
		operationBindingConfig = new OperationBindingConfig(wsOperationReference, xiConfig);
	}

	@Override
	public String getOperationName() {
		return bindingOperation.getOperation().getLocalName();
	}

	@Override
	public SmElement getInputClass() {
		return inputClass;
	}

	@Override
	public SmElement getOutputClass() {
		return outputClass;
	}

	@Override
	public SmElement[] getErrorClasses() {
		return errorClasses;
	}

	@Override
	public PartConfigList getInputBodyParts() {
		// Computed on every call from the binding operation, the stored input headers and the
		// input MIME map. It is not cached.
		return PartConfigList.createFromBody(bindingOperation, true, getInputHeaders(), getInputMimeTypeMap());
	}

	@Override
	public PartConfigList getOutputBodyParts() {
		// For an operation with no output messages, the headers passed here are null.
		return PartConfigList.createFromBody(bindingOperation, false, getOutputHeaders(), getOutputMimeTypeMap());
	}

	@Override
	public PartConfigList getFaultBodyParts() {
		return PartConfigList.createFromFaults(bindingOperation);
	}

	@Override
	public PartConfigList getInputHeaders() {
		return inputHeaders;
	}

	@Override
	public PartConfigList getOutputHeaders() {
		return outputHeaders;
	}

	@Override
	public Map getInputMimeTypeMap() {
		// Non-null after construction. It is empty when the input has no multipartRelated
		// extension.
		return mapPartName2Types_For_Input;
	}

	@Override
	public Map getOutputMimeTypeMap() {
		return mapPartName2Types_For_Output;
	}

	public String getSoapAction() {
		return soapAction;
	}

	public boolean isSoapActionRequired() {
		return bIsSoapActionRequired;
	}

	/**
	 * Stores the header list in inputHeaders before the schema element is generated from it. The
	 * wildcard fix-up afterwards gets a fresh set and, unlike the output case, no reference to
	 * this instance.
	 */
	public SmElement new_buildInputClass(BindingOperation bo) {
		PartConfigList headers = PartConfigList.createFromHeaders(bo, true);
		addUndescribedHeadersFromSOAPConfiguration(bo.getOperation().getLocalName(), headers, WsMessageKind.INPUT);

		inputHeaders = headers;
		String _namespace = getSchemaNamespace(WsMessageKind.INPUT);

		SoftBoundOperation softBoundOperation = new SoftBoundOperation(bo, true); // we set the true since this is an
		// input

		SmElement rc = Wsdl2SchemaHelper.INSTANCE.getInputForOperation(softBoundOperation, _namespace,
		        headers, mapPartName2Types_For_Input,
		        mEngineResources.getResourceResolver().getFilePolicyReader(bindingOperation.getOperation().getName(), WsMessageKind.INPUT));
		Wsdl2SchemaHelper.INSTANCE.fixSoapArrayWildcards(mEngineResources, rc, new HashSet());
		return rc;
	}

	public SmElement new_buildOutputClass(BindingOperation bo) {
		// Reset on each build, so the wildcard fix-up below always starts from an empty list.
		soapArrayElements = new ArrayList();
		PartConfigList headers = PartConfigList.createFromHeaders(bo, false);
		addUndescribedHeadersFromSOAPConfiguration(bo.getOperation().getLocalName(), headers, WsMessageKind.OUTPUT);
		outputHeaders = headers;
		String _namespace = getSchemaNamespace(WsMessageKind.OUTPUT);

		SoftBoundOperation softBoundOperation = new SoftBoundOperation(bo, false); // we set the false since this is an
		// output

		SmElement rc = Wsdl2SchemaHelper.INSTANCE.getOutputForOperation(softBoundOperation, _namespace,
		        headers, mapPartName2Types_For_Output,
		        mEngineResources.getResourceResolver().getFilePolicyReader(bindingOperation.getOperation().getName(), WsMessageKind.OUTPUT));
		Wsdl2SchemaHelper.INSTANCE.fixSoapArrayWildcards(mEngineResources, rc, new HashSet(), this);
		return rc;
	}

	/**
	 * Appends the provider's extra parts for the operation and message kind, in the order given. A
	 * null provider or a null array adds nothing, and parts that duplicate WSDL headers are not
	 * filtered out.
	 */
	protected void addUndescribedHeadersFromSOAPConfiguration(String oper, PartConfigList headers, WsMessageKind kind) {
		if (provider != null) {
			PartConfig[] parts = provider.getUndescribedHeaderParts(oper, kind);
			if (parts == null) {
				return;
			}
			for (int index = 0; index < parts.length; index++) {
				headers.add(parts[index]);
			}
		}
	}

	/**
	 * Fault elements come straight from the binding operation. Unlike input and output, no header
	 * or MIME data is used.
	 */
	public SmElement[] new_buildErrorClasses(BindingOperation bo) {
		String _namespace = getSchemaNamespace(WsMessageKind.FAULT);
		return Wsdl2SchemaHelper.INSTANCE.getFaultsForOperation(bo, _namespace);
	}

	/**
	 * Input is processed first, then output. The constructor passes this instance as config, so
	 * both maps end up on it.
	 */
	protected void new_buildAttachmentsModel(BindingOperation bo, SingleOperationSpecificConfiguration config) {
		new_buildAttachmentModelFor(bo, config, true);
		new_buildAttachmentModelFor(bo, config, false);
	}

	/**
	 * For each mime:content in each mime:part, the type is appended to the Vector stored under its
	 * part name, so one part can collect several types in order. For example, (att, image/png)
	 * followed by (att, image/jpeg) gives att -> [image/png, image/jpeg].
	 */
	protected void new_buildAttachmentModelFor(BindingOperation bo, SingleOperationSpecificConfiguration config, boolean bIsInput) {
		HashMap m = new HashMap();
		WsOperationMessageReference wsInputMessage;

		if (bIsInput == true) {
			wsInputMessage = SoapBindingHelper.getBoundInputMessageFor(bo);
		} else {
			wsInputMessage = SoapBindingHelper.getBoundOutputMessageFor(bo);
		}

		// If there is no bound message or no multipart extension, the map stays empty but is still
		// assigned below.
		if (wsInputMessage != null) {
			WsExtensionElement extension = wsInputMessage.getExtensionElement(MULTIPART_RELATED_EXPANDED_NAME);
			if (extension != null) {
				WsMimeMultipartRelated multipart = (WsMimeMultipartRelated) extension;
				Iterator iParts = multipart.getParts();
				while (iParts.hasNext() == true) {
					WsMimePart wsMimePart = (WsMimePart) iParts.next();
					Iterator iContent = wsMimePart.getMimeContent();
					while (iContent.hasNext() == true) {
						WsMimeContent content = (WsMimeContent) iContent.next();
						String sPart = content.getPart();
						String sType = content.getType();
						Vector oListOfTypes = (Vector) m.get(sPart);
						if (oListOfTypes == null) {
							oListOfTypes = new Vector();
							oListOfTypes.add(sType);
							m.put(sPart, oListOfTypes);
						} else {
							oListOfTypes.add(sType);
						}
					}
				}
			}
		}
		if (bIsInput == true) {
			config.mapPartName2Types_For_Input = m;
		} else {
			config.mapPartName2Types_For_Output = m;
		}
	}

	/**
	 * A SOAP 1.1 operation element takes precedence. SOAP 1.2 is checked only when no 1.1 element
	 * exists, and the result is null when neither is present.
	 */
	private String getSoapActionFor(BindingOperation bo) {
		WsOperationReference wsOperationRef = SoapBindingHelper.getOperationReference(bo);
		WsSoapOperation soapOperation = SoapBindingHelper.getSoapOperation(bo);
		if (soapOperation == null) {
			WsSoapOperation_12 soap12Operation = SoapBindingHelper.getSoap12OperationFor(wsOperationRef);
			return soap12Operation != null ? soap12Operation.getSoapAction() : null;
		} else {
			return soapOperation.getSoapAction();
		}
	}

	private boolean hasOutputMessages(BindingOperation bo) {
		boolean rc = false;
		WsOperationMessage[] outputs = bo.getOperation().getMessages(WsMessageKind.OUTPUT);
		// A null array and an empty array both count as having no output.
		if ((outputs != null) && (outputs.length > 0)) {
			rc = true;
		}
		return rc;
	}

	private String buildOperationDesc(BindingOperation bo) {
		WsOperationReference opRef = SoapBindingHelper.getOperationReference(bo);
		WsDocumentation doc = opRef.getDocumentation();
		// An operation with no documentation gets a null description.
		if (doc == null) {
			return null;
		}
		return doc.toString();
	}

	private boolean determineSoapActionRequired(BindingOperation bo) {
		// always required, regardless of the binding
		return true;
	}

	/**
	 * Subclasses can override this per message kind. Here every kind, faults included, uses the
	 * no-namespace URI.
	 */
	protected String getSchemaNamespace(WsMessageKind wsMessageKind) {
		return NoNamespace.URI;
	}

	@Override
	public IOperationBindingConfig getOperationBindingConfig() {
		return operationBindingConfig;
	}

	@Override
	public com.tibco.xml.ws.wsdl.WsOperation getAbstractOperation() {
		return bindingOperation.getOperation();
	}

	@Override
	public PartConfigList getFaultHeaders(String name) {
		// The fault name is ignored; the result always comes from PartConfigList.create().
		return PartConfigList.create();
	}

	@Override
	public List getSoapArrayElements() {
		// Null until an output class has been built.
		return soapArrayElements;
	}
}
