/*
 * Builds XML schema elements that describe the input, output, fault and context messages of a SOAP
 * operation taken from a WSDL, and rewrites the wildcard content of SOAP-encoded array types into
 * typed item elements. The public get*ForOperation overloads fill in default flags and suffixes,
 * get a schema for the target namespace and hand off to private builders. Each builder creates a
 * root complex type, adds one content entry per message part plus optional MIME, header,
 * undescribed-header and security-context elements, then wraps the type in one top-level element
 * whose name depends on RPC style and direction. Two flags are read from system properties at
 * class load and shape header and fault content. The arrayItemNames map persists across calls on
 * the same instance.
 */
package com.tibco.spin.schema;

import com.tibco.spin.config.IOperationConfig;
import com.tibco.spin.config.PartConfig;
import com.tibco.spin.config.PartConfigList;
import com.tibco.spin.config.SoapHeaderPartConfig;
import com.tibco.spin.share.ContextSchemaReader;
import com.tibco.spin.share.FaultContextSchemaReader;
import com.tibco.spin.share.IFilePolicyReader;
import com.tibco.spin.share.IRepoAgent;
import com.tibco.spin.share.MimeSchemaReader;
import com.tibco.spin.utils.NameUtils;
import com.tibco.spin.utils.Policy;
import com.tibco.spin.utils.SchemaUtils;
import com.tibco.spin.utils.WsConstants;
import com.tibco.spin.wsdl.BindingOperation;
import com.tibco.spin.wsdl.SoapBindingHelper;
import com.tibco.spin.wsdl.SoftBoundOperation;
import com.tibco.spin.wsdl.WsMessagePartHelper;
import com.tibco.spin.wsdl.WsdlHelper;
import com.tibco.util.Pair;
import com.tibco.xml.data.primitive.DefaultNamespaceContext;
import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.data.primitive.NamespaceContext;
import com.tibco.xml.data.primitive.QName;
import com.tibco.xml.schema.SmAttributeGroup;
import com.tibco.xml.schema.SmComponent;
import com.tibco.xml.schema.SmElement;
import com.tibco.xml.schema.SmFactory;
import com.tibco.xml.schema.SmMetaForeignAttribute;
import com.tibco.xml.schema.SmModelGroup;
import com.tibco.xml.schema.SmNamespace;
import com.tibco.xml.schema.SmParticle;
import com.tibco.xml.schema.SmParticleTerm;
import com.tibco.xml.schema.SmSupport;
import com.tibco.xml.schema.SmType;
import com.tibco.xml.schema.SmWildcard;
import com.tibco.xml.schema.build.MutableComponent;
import com.tibco.xml.schema.build.MutableComponentFactory;
import com.tibco.xml.schema.build.MutableElement;
import com.tibco.xml.schema.build.MutableModelGroup;
import com.tibco.xml.schema.build.MutableParticle;
import com.tibco.xml.schema.build.MutableSchema;
import com.tibco.xml.schema.build.MutableSupport;
import com.tibco.xml.schema.build.MutableType;
import com.tibco.xml.schema.build.MutableWildcard;
import com.tibco.xml.schema.flavor.XSDL;
import com.tibco.xml.schema.impl.DefaultMetaForeignAttribute;
import com.tibco.xml.ws.wsdl.WsMessage;
import com.tibco.xml.ws.wsdl.WsMessageKind;
import com.tibco.xml.ws.wsdl.WsMessagePart;
import com.tibco.xml.ws.wsdl.WsOperation;
import com.tibco.xml.ws.wsdl.WsOperationMessage;
import com.tibco.xml.xdata.UtilitySchema;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

/**
 * Besides the constants it implements, this class keeps per-instance state only in arrayItemNames;
 * the other fields are static and shared by all instances.
 */
public class Wsdl2SchemaHelper implements WsConstants, Wsdl2SchemaConstants {
	
	/**
	 * Shared instance: createFaultElements builds its default fault element through this object
	 * rather than through the current one; the field is public and not final.
	 */
	public static Wsdl2SchemaHelper INSTANCE = new Wsdl2SchemaHelper();

	/**
	 * Appended to the operation name for RPC-style output elements, e.g. operation getQuote gives
	 * getQuoteResponse.
	 */
	public static String DEFAULT_RESPONSE_SUFFIX = "Response";
	
	/**
	 * Empty, so RPC-style input elements are named exactly after the operation, e.g. getQuote
	 * stays getQuote.
	 */
	public static String DEFAULT_REQUEST_SUFFIX = "";
	
	/**
	 * Passed as both the response and the request suffix for fault messages, so RPC and document
	 * faults of getQuote are both named getQuoteFaults.
	 */
	public static String DEFAULT_FAULT_SUFFIX = "Faults";
	
	/**
	 * Maps an array element's local name to its expanded name; written each time a wildcard is
	 * replaced and checked by value before recording array names in an operation config, so
	 * entries from earlier calls on this instance affect later ones.
	 */
	private Map arrayItemNames = new HashMap();

	/**
	 * Read once at class load, with "false" when the property is unset; only a case-insensitive
	 * "true" stops the mustUnderstand attribute from being added to header content types.
	 */
	private static String wsiCompliance =
			(System.getProperty("bw.plugin.soap.ws-i-compliance")!=null)?System.getProperty("bw.plugin.soap.ws-i-compliance"):"false";

	/**
	 * Read once at class load; when "true" and the operation's version string is exactly "SOAP
	 * 1.2", default and derived faults get the Code/Reason/Node/Role/Detail layout instead of
	 * faultcode/faultstring/faultactor.
	 */
	private static String soap12FaultStructure =
			(System.getProperty("bw.plugin.soap.soap12fault.structure")!=null)?System.getProperty("bw.plugin.soap.soap12fault.structure"):"false";

	/**
	 * Each overload in this chain fills in one more default (no security context, MIME included,
	 * empty request suffix) and forwards until the fullest SoftBoundOperation variant does the
	 * work.
	 */
	public SmElement getInputForOperation(SoftBoundOperation operation,
			String targetNamespace, PartConfigList headerConfigs,
			Map expectedFaults, IFilePolicyReader policy) {
		return getInputForOperation(operation, targetNamespace, headerConfigs,
				expectedFaults, policy, null);
	}

	public SmElement getInputForOperation(SoftBoundOperation operation,
			String targetNamespace, PartConfigList headerConfigs,
			Map expectedFaults, IFilePolicyReader policy,
			SecurityContextPolicy securityContextPolicy) {
		return getInputForOperation(operation, targetNamespace, headerConfigs,
				expectedFaults, policy, securityContextPolicy,
				DEFAULT_REQUEST_SUFFIX);
	}

	public SmElement getInputForOperation(SoftBoundOperation operation,
			String targetNamespace, PartConfigList headerConfigs,
			Map expectedFaults, IFilePolicyReader policy,
			SecurityContextPolicy securityContextPolicy, String requestSuffix) {
		return getInputForOperation(operation, targetNamespace, headerConfigs,
				expectedFaults, policy, securityContextPolicy, true,
				requestSuffix);
	}

	/**
	 * Derives the body part configs from the abstract operation's input message before building;
	 * encoded use is passed as the inverse of isLiteralUse. The response suffix passed on does not
	 * affect an input element's name, so the default is enough.
	 */
	public SmElement getInputForOperation(SoftBoundOperation operation,
			String targetNamespace, PartConfigList headerConfigs,
			Map expectedFaults, IFilePolicyReader policy,
			SecurityContextPolicy securityContextPolicy, boolean addMime,
			String requestSuffix) 
	{
		MutableSchema schema = createSchemaFor(targetNamespace);
		return createOperationElement(schema, operation, true,
				PartConfigList.createFromBody(operation.getAbstractOperation(),
						WsMessageKind.INPUT, !operation.isLiteralUse(),
						operation.getBodyNamespace(), headerConfigs,
						expectedFaults), headerConfigs, expectedFaults, policy,
				securityContextPolicy, addMime, DEFAULT_RESPONSE_SUFFIX,
				requestSuffix);
	}

	/**
	 * BindingOperation variants take body and header configs directly instead of deriving body
	 * configs from the message; they forward with no security context and MIME on unless told
	 * otherwise.
	 */
	public SmElement getInputForOperation(BindingOperation operation,
			String targetNamespace, PartConfigList headerBodyConfigs,
			PartConfigList headerFaultConfigs, Map expectedFaults,
			IFilePolicyReader mimePolicy) {
		return getInputForOperation(operation, targetNamespace,
				headerBodyConfigs, headerFaultConfigs, expectedFaults,
				mimePolicy, null, true);
	}

	public SmElement getInputForOperation(BindingOperation operation,
			String targetNamespace, PartConfigList headerBodyConfigs,
			PartConfigList headerFaultConfigs, Map expectedFaults,
			IFilePolicyReader mimePolicy, boolean addMime) {
		return getInputForOperation(operation, targetNamespace,
				headerBodyConfigs, headerFaultConfigs, expectedFaults,
				mimePolicy, null, addMime);
	}

	public SmElement getInputForOperation(BindingOperation operation,
			String targetNamespace, PartConfigList headerBodyConfigs,
			PartConfigList headerFaultConfigs, Map expectedFaults,
			IFilePolicyReader mimePolicy, SecurityContextPolicy securityContextPolicy) {
		return getInputForOperation(operation, targetNamespace,
				headerBodyConfigs, headerFaultConfigs, expectedFaults,
				mimePolicy, securityContextPolicy, true);
	}

	public SmElement getInputForOperation(BindingOperation operation,
			String targetNamespace, PartConfigList headerBodyConfigs,
			PartConfigList headerFaultConfigs, Map expectedFaults,
			IFilePolicyReader mimePolicy, SecurityContextPolicy securityContextPolicy, boolean addMime) {
		return getInputForOperation(operation, targetNamespace,
				headerBodyConfigs, headerFaultConfigs, expectedFaults,
				mimePolicy, securityContextPolicy, addMime,
				DEFAULT_REQUEST_SUFFIX);
	}

	public SmElement getInputForOperation(BindingOperation operation,
			String targetNamespace, PartConfigList headerBodyConfigs,
			PartConfigList headerFaultConfigs, Map expectedFaults,
			IFilePolicyReader mimePolicy, SecurityContextPolicy securityContextPolicy, boolean addMime, String requestSuffix)
	{
		// A null operation gives null; the schema made just above is then simply not used.
		MutableSchema schema = createSchemaFor(targetNamespace);
		if (operation == null) {
			return null;
		}
		// Wrapping with a true flag marks the binding as the input side before the shared
		// operation builder runs.
		return createOperationElement(schema, new SoftBoundOperation(
				operation, true), true, headerBodyConfigs, headerFaultConfigs,
				expectedFaults, mimePolicy, securityContextPolicy, addMime,
				DEFAULT_RESPONSE_SUFFIX, requestSuffix);
	}

	/**
	 * Context variants produce an element with MIME and header slots but no body parts; these
	 * overloads default MIME to on and the request suffix to empty.
	 */
	public SmElement getInputContextForOperation(SoftBoundOperation operation,
			String targetNamespace, PartConfigList headerConfigs,
			Map expectedFaults, IFilePolicyReader policy) {
		return getInputContextForOperation(operation, targetNamespace,
				headerConfigs, expectedFaults, policy, true);
	}

	public SmElement getInputContextForOperation(SoftBoundOperation operation,
			String targetNamespace, PartConfigList headerConfigs,
			Map expectedFaults, IFilePolicyReader policy, boolean addMime) {
		return getInputContextForOperation(operation, targetNamespace,
				headerConfigs, expectedFaults, policy, addMime,
				DEFAULT_REQUEST_SUFFIX);
	}

	public SmElement getInputContextForOperation(SoftBoundOperation operation,
			String targetNamespace, PartConfigList headerConfigs,
			Map expectedFaults, IFilePolicyReader policy, boolean addMime,
			String requestSuffix) {
		// The name of the returned element still follows the direction: RPC style gives the
		// operation name plus the request suffix, document style gives inputMessage.
		MutableSchema schema = createSchemaFor(targetNamespace);
		return createContextElement(schema, operation, true, headerConfigs,
				expectedFaults, policy, addMime, DEFAULT_RESPONSE_SUFFIX,
				requestSuffix);
	}

	/**
	 * Output chain: defaults MIME to on, the response suffix to Response and the security context
	 * to none.
	 */
	public SmElement getOutputForOperation(SoftBoundOperation operation,
			String targetNamespace, PartConfigList headerConfigs,
			Map expectedFaults, IFilePolicyReader policy) {
		return getOutputForOperation(operation, targetNamespace, headerConfigs,
				expectedFaults, policy, true);
	}

	public SmElement getOutputForOperation(SoftBoundOperation operation,
			String targetNamespace, PartConfigList headerConfigs,
			Map expectedFaults, IFilePolicyReader policy, boolean addMime) {
		return getOutputForOperation(operation, targetNamespace, headerConfigs,
				expectedFaults, policy, addMime, DEFAULT_RESPONSE_SUFFIX);
	}


	public SmElement getOutputForOperation(SoftBoundOperation operation,
			String targetNamespace, PartConfigList headerConfigs,
			Map expectedFaults, IFilePolicyReader policy, boolean addMime,
			String responseSuffix) {
		return getOutputForOperation(operation, targetNamespace, headerConfigs,
				expectedFaults, policy, null, addMime, responseSuffix);
	}

	public SmElement getOutputForOperation(BindingOperation operation,
			String targetNamespace, PartConfigList headerBodyConfigs,
			PartConfigList headerFaultConfigs, Map expectedFaults,
			IFilePolicyReader policy) {
		return getOutputForOperation(operation, targetNamespace,
				headerBodyConfigs, headerFaultConfigs, expectedFaults, policy,
				DEFAULT_RESPONSE_SUFFIX, DEFAULT_REQUEST_SUFFIX);
	}

	/**
	 * Output from a BindingOperation never gets a security context element and always includes
	 * MIME; null operation gives null.
	 */
	public SmElement getOutputForOperation(BindingOperation operation,
			String targetNamespace, PartConfigList headerBodyConfigs,
			PartConfigList headerFaultConfigs, Map expectedFaults,
			IFilePolicyReader policy, String responseSuffix, String requestSuffix ) {
		MutableSchema schema = createSchemaFor(targetNamespace);
		if (operation == null) {
			return null;
		}
		return createOperationElement(schema, new SoftBoundOperation(
				operation, false), false, headerBodyConfigs, headerFaultConfigs,
				expectedFaults, policy, null, true, responseSuffix, requestSuffix);
	}


	/**
	 * Builds body configs from the output message, then names the result with responseSuffix in
	 * RPC style, e.g. suffix Reply turns getQuote into getQuoteReply.
	 */
	public SmElement getOutputForOperation(SoftBoundOperation operation,
			String targetNamespace, PartConfigList headerConfigs,
			Map expectedFaults, IFilePolicyReader policy,
			SecurityContextPolicy securityContextPolicy, boolean addMime,
			String responseSuffix) {
		MutableSchema schema = createSchemaFor(targetNamespace);
		return createOperationElement(schema, operation, false,
				PartConfigList.createFromBody(operation.getAbstractOperation(),
						WsMessageKind.OUTPUT, !operation.isLiteralUse(),
						operation.getBodyNamespace(), headerConfigs,
						expectedFaults), headerConfigs, expectedFaults, policy,
				securityContextPolicy, addMime, responseSuffix,
				DEFAULT_REQUEST_SUFFIX);
	}

	/**
	 * Output context chain, defaulting MIME to on and the suffix to Response.
	 */
	public SmElement getOutputContextForOperation(SoftBoundOperation operation,
			String targetNamespace, PartConfigList headerConfigs,
			Map expectedFaults, IFilePolicyReader policy) {
		return getOutputContextForOperation(operation, targetNamespace,
				headerConfigs, expectedFaults, policy, true);
	}

	public SmElement getOutputContextForOperation(SoftBoundOperation operation,
			String targetNamespace, PartConfigList headerConfigs,
			Map expectedFaults, IFilePolicyReader policy, boolean addMime) {
		return getOutputContextForOperation(operation, targetNamespace,
				headerConfigs, expectedFaults, policy, addMime,
				DEFAULT_RESPONSE_SUFFIX);
	}

	public SmElement getOutputContextForOperation(SoftBoundOperation operation,
			String targetNamespace, PartConfigList headerConfigs,
			Map expectedFaults, IFilePolicyReader policy, boolean addMime,
			String responseSuffix) {
		MutableSchema schema = createSchemaFor(targetNamespace);
		return createContextElement(schema, operation, false, headerConfigs,
				expectedFaults, policy, addMime, responseSuffix,
				DEFAULT_REQUEST_SUFFIX);
	}

	/**
	 * Forwards with MIME on; the resulting element is shaped only by the operation's fault
	 * messages and the security context policy.
	 */
	public SmElement getFaultForOperation(SoftBoundOperation operation,
			String targetNamespace, PartConfigList headerConfigs,
			Map expectedFaults, IFilePolicyReader policy,
			SecurityContextPolicy securityContextPolicy, String faultSuffix) {
		return getFaultForOperation(operation, targetNamespace, headerConfigs,
				expectedFaults, policy, securityContextPolicy, true,
				faultSuffix);
	}

	/**
	 * Delegates to createFaultsElement, which names the element after the operation plus Faults.
	 */
	public SmElement getFaultForOperation(SoftBoundOperation operation,
			String targetNamespace, PartConfigList headerConfigs,
			Map expectedFaults, IFilePolicyReader policy,
			SecurityContextPolicy securityContextPolicy, boolean addMime,
			String faultSuffix) {
		MutableSchema schema = createSchemaFor(targetNamespace);

		return createFaultsElement(schema, operation, securityContextPolicy);
	}
	
	/**
	 * Same as the variant above but with no security context element.
	 */
	public SmElement getFaultForOperation(SoftBoundOperation operation,
			String targetNamespace, PartConfigList headerConfigs,
			Map expectedFaults, IFilePolicyReader policy, boolean addMime,
			String faultSuffix) {
		MutableSchema schema = createSchemaFor(targetNamespace);

		return createFaultsElement(schema, operation, (SecurityContextPolicy)null);
	}

	/**
	 * Builds a fault-context element: a canonical context element plus, for each fault name key in
	 * headerFaultConfigs, an optional element holding that fault's headers.
	 */
	public SmElement getFaultContextForOperation(SoftBoundOperation operation,
			String targetNamespace, HashMap headerFaultConfigs) {
		MutableSchema schema = createSchemaFor(targetNamespace);

		return createFaultContextElement(schema, operation, headerFaultConfigs);
	}
	
	/**
	 * Returns the default fault element first, followed by one derived fault per usable fault
	 * message; null for a null binding or abstract operation.
	 */
	public SmElement[] getFaultsForOperation(BindingOperation operation,
			String targetNamespace) {
		MutableSchema schema = createSchemaFor(targetNamespace);
		
		return buildFaultElements(schema, operation);
	}

	/**
	 * Only the first message of the requested direction is used; no message, or one whose
	 * WsMessage is unresolved, gives null. Each part adds a space and its kind to partKind (type
	 * when it has no element, wrapped for RPC literal, else element) and a space and its name to
	 * partName, e.g. parts a (type) and b (element) in document style give " type element" and " a
	 * b".
	 */
	private SmElement createOperationElement(MutableSchema schema,
			SoftBoundOperation operation, boolean isInput,
			PartConfigList headerBodyConfigs, PartConfigList headerFaultConfigs,
			Map expectedFaults, IFilePolicyReader mimePolicy, SecurityContextPolicy securityContextPolicy, boolean addMime, String responseSuffix, String requestSuffix)
	{
		if (operation == null || operation.getAbstractOperation() == null) {
			return null;
		}
		WsOperationMessage[] opmsgs = null;
		WsOperationMessage opmsg = null;
		WsMessage msg = null;
		if (isInput) {
			opmsgs = operation.getAbstractOperation().getMessages(WsMessageKind.INPUT);
		}
		else {
			opmsgs = operation.getAbstractOperation().getMessages(WsMessageKind.OUTPUT);
		}
		if(opmsgs !=null && opmsgs.length > 0) {
			opmsg = opmsgs[0];
		}
		if (opmsg == null) {
			return null;
		}
		msg = opmsg.getMessage();
		if (msg == null) {
			return null;
		}
		SmType containingType = createRootType(schema,isInput);
		// anyPartFailed turns true once a part's component can't be resolved and never resets;
		// hasParts only says the message had parts, even if none were included.
		boolean anyPartFailed = false, hasParts = false;
		Iterator partsInOrder = SoapBindingHelper.getPartsInOrder(operation.getAbstractOperation(), msg);
		String partKind="";
		String partName="";
		if (partsInOrder.hasNext()) {
			hasParts = true;
			while (partsInOrder.hasNext()) {
				WsMessagePart part = (WsMessagePart)partsInOrder.next();
				if(part.getElement() == null) {
					partKind+=" "+"type";
				}
				else if(operation.isRpcStyle() && operation.isLiteralUse()) {
					partKind+=" "+"wrapped";
				}
				else
				partKind+=" "+"element";
				
				partName+=" "+part.getLocalName();

				boolean includePart=false;
				// Only configured body parts are bound, unless part-wise body binding is switched off
				if(!Policy.isSet("com.tibco.plugin.soap.SOAPSendReceiveActivity.NoPartswiseBodyBinding")) {
					// Without the policy flag headerBodyConfigs must be non-null, and a part is
					// bound only when its local name is found in it.
					if(headerBodyConfigs.find(part.getLocalName()) != null) {
						includePart=true;
					}
				} else {
					includePart=true;
				} 
				if (includePart) {
					// Once a part has failed, the || short-circuits, so later parts are no longer
					// added to the type although their kind and name are still recorded.
					anyPartFailed = ((anyPartFailed  || 
							addPartToType((MutableType)containingType, part, operation.getAbstractOperation(), 
									isInput, operation.isRpcStyle(), operation.isLiteralUse(), !operation.isRpcStyle(), headerFaultConfigs))? true: false);
				}
			}
		}

		// Added before the headers, so in the content model MIME precedes the headers element.
		if (addMime) addMimeElement((MutableType)containingType, isInput, expectedFaults, mimePolicy);
		SmElement answer = null;
		// Normal path: headers, then the wrapping element with part attributes. If any part failed
		// or there were no parts, createRequestElement builds a fallback element instead and adds
		// the headers itself.
		if (!anyPartFailed && hasParts) {
			addHeaderElements((MutableType)containingType, headerFaultConfigs);
			if (isInput ) {
				// wrapped is passed as the inverse of RPC style, so the element is named after the
				// operation in RPC style and inputMessage or outputMessage otherwise.
				answer = createMessageElement(operation.getAbstractOperation(), containingType, WsMessageKind.INPUT, operation.isRpcStyle(),hasParts, !operation.isRpcStyle(), responseSuffix, requestSuffix, null);
			}
			else {
				answer = createMessageElement(operation.getAbstractOperation(), containingType, WsMessageKind.OUTPUT, operation.isRpcStyle(),hasParts, !operation.isRpcStyle(), responseSuffix, requestSuffix, null);
			}
			// setForeignAttribute keeps an existing value, so if the element already had these
			// attributes the new lists are dropped.
			setForeignAttribute((MutableElement)answer, "__part_kind", partKind);
			setForeignAttribute((MutableElement)answer, "__part_name", partName);
		}
		else {
			answer = createRequestElement(operation, (MutableType)containingType, isInput, headerFaultConfigs, responseSuffix);
		}
		// Added last, so the security context element follows parts, MIME and headers in the root
		// type.
		if(securityContextPolicy != null)
			addContextElement((MutableType)containingType,securityContextPolicy); 
		
		
		return answer;
	}

	/**
	 * The result is an element named after the operation plus Faults, whose type holds a group of
	 * optional fault elements, then an optional security context element and the canonical fault
	 * context element last.
	 */
	private SmElement createFaultsElement(MutableSchema schema,
			SoftBoundOperation operation, SecurityContextPolicy securityContextPolicy) {
		// The group is created before the null check below; for a null operation it is left
		// unused.
		MutableModelGroup containedGroup = (MutableModelGroup)MutableSupport.createComponent(schema, 3);
	    containedGroup.setCompositor(1);
		if (operation == null || operation.getAbstractOperation() == null) {
			return null;
		}
		
		MutableType faultElemType = MutableSupport.createType(schema, "faultContextType", 0);
		
		
		String operationName = operation.getAbstractOperation().getName().getLocalName();
		// e.g. operation getQuote gives the element getQuoteFaults of type faultContextType.
		MutableElement faultElem = MutableSupport.createElement(schema,operationName+"Faults" , faultElemType);
		
		// The array can contain null entries, which the loop skips; the default fault element is
		// always in its last slot.
		SmElement[] faults = createFaultElements(operation.getAbstractOperation(), schema);
		
		   /* Loop to add all fault elements to the group as optional particles */
			for (int i=0; i<faults.length; i++) {
		        if (faults[i] != null) {
		            MutableParticle p  =
		                (MutableParticle) MutableSupport.createComponent(schema, 9);
		            // Each fault may appear at most once and may be absent.
		            p.setTerm(faults[i]);
		            p.setMaxOccurrence(1);
		            p.setMinOccurrence(0);
		            containedGroup.addParticle(p);
		        }
		    }
		
		if (operation == null || operation.getAbstractOperation() == null) {
			return null;
		}
		
		// Attaches the fault group to the type before the context elements, fixing their order.
		MutableSupport.addParticleTerm(
				faultElemType, containedGroup, 0,
				1);
		
		if(securityContextPolicy != null) {
			addContextElement(faultElemType,securityContextPolicy);
		}
		MutableSupport.addElement(faultElemType, FaultContextSchemaReader.getInstance().getCanonicalContextElement() , 1 , 1);
		return faultElem;
	}

	/**
	 * Same naming rules as the operation element, but hasParts is forced true so a named element
	 * is always produced, and both part attributes are set to empty strings.
	 */
	private SmElement createContextElement(MutableSchema schema,
			SoftBoundOperation operation, boolean isInput,
			PartConfigList headerConfigs, Map expectedFaults,
			IFilePolicyReader mimePolicy, boolean addMime,
			String responseSuffix, String requestSuffix ) {
		if (operation == null || operation.getAbstractOperation() == null) {
			return null;
		}
		SmType type = createRootType(schema,false);

		if (addMime) addMimeElement((MutableType)type, false, expectedFaults, mimePolicy);
		
		// A null or empty headerConfigs adds nothing here.
		addHeaderElements((MutableType)type, 
				headerConfigs);

		WsMessageKind kind;
		if (isInput) {
			kind = WsMessageKind.INPUT;
		} else {
			kind = WsMessageKind.OUTPUT;
		}		

		SmElement answer = createMessageElement(operation.getAbstractOperation(), 
				type, kind, operation.isRpcStyle(),true, !operation.isRpcStyle(),
				responseSuffix, requestSuffix, null);
		
		setForeignAttribute((MutableElement)answer, "__part_kind", "");
		setForeignAttribute((MutableElement)answer, "__part_name", "");
		return answer;
	}

	private SmElement createFaultContextElement(MutableSchema schema,
			SoftBoundOperation operation, HashMap headerFaultConfigs) {

		if (operation == null || operation.getAbstractOperation() == null) {
			return null;
		}
		// The type is given the schema's namespace before the canonical context element is added
		// as its first, optional, child.
		SmType type = MutableSupport.createType(schema, "FaultsType", 2);
		((MutableType)type).setNamespace(schema.getNamespace());
		
		addCanonicalContextElement((MutableType)type);
		// Fault-name elements follow the canonical context element; a null or empty map adds none.
		if(headerFaultConfigs != null && headerFaultConfigs.size() != 0){
			addFaultNameTypes((MutableType)type, headerFaultConfigs);
		}

		// The shorter overload uses Faults as the suffix, so both RPC and document style name the
		// element after the operation plus Faults, e.g. getQuoteFaults.
		SmElement answer = createMessageElement(operation.getAbstractOperation(), 
				type, WsMessageKind.FAULT, operation.isRpcStyle(),true, !operation.isRpcStyle());
		
		return answer;
	}
	
	/**
	 * Iteration follows the HashMap's order, which is unspecified, so which fault gets faultName1,
	 * faultName2 and so on, and the element order, are not tied to insertion order. Keys must be
	 * strings and values PartConfigLists.
	 */
	private static void addFaultNameTypes(MutableType type,
			HashMap headerFaultConfigs) {
		MutableSchema schema = (MutableSchema)type.getSchema();
		if (headerFaultConfigs == null || headerFaultConfigs.isEmpty())
		{
			return;
		}
		
		int fnStartNum = 1;
		for(String fnName : (Set<String>)headerFaultConfigs.keySet()){
			// Numbered type names keep each fault's header type distinct in the schema, e.g. two
			// faults give faultName1 and faultName2.
			MutableType faultNameType = MutableSupport.createType(schema, "faultName" + fnStartNum);
			// Only described headers go into each fault's type, inside an optional headers
			// element; undescribed headers are not added here.
			addHeaders(faultNameType,(PartConfigList)headerFaultConfigs.get(fnName),
					schema);
			MutableSupport.addOptionalLocalElement(type, fnName, faultNameType);
			fnStartNum++;
		}
		
	}

	/**
	 * Each fault message gets a schema of its own in the message's namespace, with an
	 * OperationFaults type containing the message element and an element named after the fault.
	 * The result is two slots longer than the fault list, and the last slot holds the default
	 * fault element.
	 */
	private SmElement [] createFaultElements(WsOperation operation, MutableSchema schema) {
		Map nameMap = new HashMap();
		SmElement [] answer = null;
		WsOperationMessage [] opMsgs = operation.getMessages(WsMessageKind.FAULT);
	 
		if (opMsgs != null && opMsgs.length > 0 && schema != null) {
			answer = new SmElement[opMsgs.length];
			for (int i = 0; i < opMsgs.length; i++) {
				WsMessage msg = opMsgs[i].getMessage();
				if (msg != null && schema != null) {
					String localName = opMsgs[i].getName().getLocalName();
					ExpandedName fExpName = opMsgs[i].getName();
					// nameMap maps message names to fault names; a fault whose name is already a
					// value is skipped and its slot stays null.
					if(!nameMap.containsValue(fExpName)) {
						String namespace = msg.getName().getNamespaceURI();
						MutableSchema m = null;
                        // A separate schema per fault places each fault in its message's namespace
                        // instead of the caller's target namespace.
                        SmFactory sf = SmFactory.newInstance();
				        m = sf.createMutableSchema();
				        m.setNamespace(namespace);
						MutableType containingType = MutableSupport.createType(m,"OperationFaults");
						SmElement singleFault = null;
						singleFault = createElement(msg,m); 
						MutableSupport.addParticleTerm(containingType, singleFault, 1, 1);
						answer[i] = MutableSupport.createElement(m, localName, containingType);
						nameMap.put(msg.getName(),fExpName);
					}
				}
			}
		}
		// e.g. three fault messages give five slots: faults at indexes 0 to 2 and the default
		// fault at index 4.
		SmElement[] smEle = new SmElement[((answer== null)?2:(answer.length+2))];
		if (answer != null) {
			System.arraycopy(answer,0,smEle,0,answer.length);
		}
		/* Add the default fault element (defaultFaultType) as part of the list. */
		smEle[smEle.length-1] = INSTANCE.buildDefaultFaultElement(SchemaUtils.createSchema(null),getSoapVersion(operation));
		answer = smEle;
		
		return answer;
	}
	
	/**
	 * Element named after the message's local name, typed with all the message's parts, in schema
	 * m.
	 */
	public SmElement createElement(WsMessage msg, MutableSchema m) {
		SmType containingType = createType(msg,m);
		SmElement smElement = MutableSupport.createElement(m, msg.getLocalName(), containingType);
		return smElement; 
	}
	
	/**
	 * Uses a schema in the WSDL's target namespace.
	 */
	public SmType createType(WsMessage msg) {
		MutableSchema m1 = SmFactory.newInstance().createMutableSchema();
		m1.setNamespace(msg.getWsdl().getTargetNamespace());
		return createType(msg,m1);
	}
	
	/**
	 * Builds a type named after the message. An element part becomes a local element named after
	 * the part whose unnamed type requires the referenced element; a type part becomes a required
	 * local element of that type. e.g. parts body (element) and code (type) give children body and
	 * code in that order.
	 */
	public SmType createType(WsMessage msg, MutableSchema m1) {
		SmType partType = null;
		SmElement partElement = null;
		
    	MutableType msgType = MutableSupport.createType(m1,msg.getName().getLocalName(),2);
        Iterator msgParts = msg.getMessageParts();

        while(msgParts.hasNext()) {
        	WsMessagePart part = (WsMessagePart)msgParts.next();
        	partType = null;
        	partElement = part.getElement();
			if(partElement != null) {
				MutableType wrapperType = MutableSupport.createType(m1,null,2);
				MutableSupport.addLocalElement(msgType,part.getName().getLocalName(),wrapperType,1,1);
				MutableSupport.addRequiredElement(wrapperType, partElement);
			}
			else {
				partType = part.getType();
        		MutableSupport.addRequiredLocalElement(msgType, part.getName().getLocalName(), partType);
			}
		}
        return msgType;
	}

		
	/**
	 * The version is decided by the namespace the WSDL binds to the prefix "soap". The SOAP 1.1
	 * envelope namespace, the SOAP 1.1 WSDL binding namespace, or no binding, gives "SOAP 1.1";
	 * any other namespace gives "SOAP 1.2".
	 * Any exception, such as one from a null WSDL, also leaves "SOAP 1.1".
	 */
	private String getSoapVersion(WsOperation op) {
		// Starts from SOAP 1.1, so an unbound prefix or any exception keeps that value.
		String soapVersion = "SOAP 1.1";
		try {
			// Only the prefix "soap" is consulted; a WSDL that binds SOAP 1.2 under another prefix
			// and leaves "soap" unbound still reports SOAP 1.1.
			String SOAP_NS = op.getWsdl().getNamespaceURIForPrefix("soap");
			if(SOAP_NS != null) {
				if("http://schemas.xmlsoap.org/soap/envelope/".equals(SOAP_NS)
						|| "http://schemas.xmlsoap.org/wsdl/soap/".equals(SOAP_NS)) 
					soapVersion = "SOAP 1.1" ;
				else
					soapVersion = "SOAP 1.2" ;
			}
		} catch(Exception e) {}
		return soapVersion;
	}
	
	/**
	 * Returns an optional particle (min 0, max 1) holding a new local element with the given name
	 * and type; the caller must add it to a group.
	 */
	private static SmParticle createNamedParticle(MutableSchema m,String partName, SmType partType) {
		MutableParticle particle = (MutableParticle)MutableSupport.createComponent(m, 9);
		MutableElement partElement = (MutableElement)MutableSupport.createComponent(m, 1);
		

		partElement.setExpandedName(ExpandedName.makeName(partName));
		partElement.setType(partType);
		
		particle.setTerm(partElement);
		particle.setMaxOccurrence(1);
		particle.setMinOccurrence(0);
		return particle;
	}
	
	/**
	 * Same optional, at-most-once bounds, but the particle's term is the given existing element.
	 */
	private static SmParticle createParticleForElement(MutableSchema m, String name, SmElement partElement) {
		MutableParticle particle = (MutableParticle)MutableSupport.createComponent(m, 9);
		particle.setTerm(partElement);
		particle.setMaxOccurrence(1);
		particle.setMinOccurrence(0);
		return particle;
	}
	
	/**
	 * The MIME element comes from the shared MimeSchemaReader and is chosen by mimePolicy; it is
	 * added as optional.
	 */
	private void addMimeElement(MutableType type, boolean isInput,
			Map expectedWSFaults, IFilePolicyReader mimePolicy)  
	{
	        MutableSupport.addOptionalElement(type, getMimeElement(mimePolicy));
	}
	
	/**
	 * Adds the shared canonical context element as optional.
	 */
	private void addCanonicalContextElement(MutableType type) {
		MutableSupport.addOptionalElement(type,  getCanonicalContextElement());
	}
	
	/**
	 * Fallback when parts failed or were missing: an optional element named empty, then headers,
	 * then an element named after the operation (plus responseSuffix for output) in RPC style or
	 * inputMessage/outputMessage otherwise, e.g. RPC output of getQuote gives getQuoteResponse.
	 */
	private SmElement createRequestElement(SoftBoundOperation operation, MutableType containingType, boolean isInput, PartConfigList headerFaultConfigs, String responseSuffix) {
		MutableElement elem = null;
		MutableSchema m1 = (MutableSchema)containingType.getSchema();
		String ns = m1.getNamespace();
		MutableSupport.addOptionalElement(containingType, MutableSupport.createElement(m1, "empty", UtilitySchema.EMPTY_TYPE));

		addHeaderElements(containingType, 
				headerFaultConfigs);

		String name = null;
		if (operation.isRpcStyle()) {

			name = operation.getAbstractOperation().getName().getLocalName();
			if(!isInput) name += responseSuffix;
		}
		else {
			if(isInput) name = "inputMessage";
			else name = "outputMessage";
		}
		elem= MutableSupport.createElement(m1, name, containingType);
		// The namespace is set explicitly to the schema's, matching the root type.
		elem.setNamespace(ns);
		return elem;
	}
	
	/**
	 * Root type named InputType or OutputType in the schema's namespace; every builder adds parts
	 * and extras to it.
	 */
	public SmType createRootType(MutableSchema m1, boolean isInput) {
		MutableType rootType = null; 
		if(isInput)
			rootType = MutableSupport.createType(m1,"InputType",2);
			else
				rootType = MutableSupport.createType(m1,"OutputType",2);
		rootType.setNamespace(m1.getNamespace());
		return rootType;
	}
			
	/**
	 * Faults use Faults for both suffixes; other kinds use Response and the empty request suffix,
	 * e.g. RPC output of getQuote gives getQuoteResponse.
	 */
	private SmElement createMessageElement(WsOperation operation, SmType containingType, WsMessageKind kind, boolean rpc, boolean hasParts, boolean wrapped) 
	{
		if (kind == WsMessageKind.FAULT) {
			return createMessageElement(operation, containingType, kind, rpc, hasParts, wrapped, DEFAULT_FAULT_SUFFIX, DEFAULT_FAULT_SUFFIX, null);
		}
		return createMessageElement(operation, containingType, kind, rpc, hasParts, wrapped, DEFAULT_RESPONSE_SUFFIX, DEFAULT_REQUEST_SUFFIX, null);	
	}
	
	private SmElement createMessageElement(WsOperation operation, SmType containingType, WsMessageKind kind, boolean rpc, boolean hasParts, boolean wrapped, String responseSuffix, String requestSuffix, String faultSuffix) 
	{
		// Wraps all parts into a single structure under one top-level element named
		// after the operation (RPC, unwrapped) or after the message direction.
		//
		// Without parts the empty element is returned.
		MutableElement messageElement = null;
		MutableSchema m1 = (MutableSchema)containingType.getSchema();
		String ns = m1.getNamespace();
		
		// The operation's local name is the base for RPC names and for fault names in both styles.
		String localName = operation.getName().getLocalName();
		
			// All callers pass wrapped as the inverse of RPC style, so this branch is taken for
			// RPC style. Faults append requestSuffix here, not faultSuffix, which is why the fault
			// overload passes Faults as the request suffix.
			if (rpc && !wrapped) {
				String newLocalName = localName;
				if(kind == WsMessageKind.OUTPUT) newLocalName+=responseSuffix;
				else if(kind == WsMessageKind.INPUT) newLocalName+=requestSuffix;
				else if(kind == WsMessageKind.FAULT) newLocalName+=requestSuffix;
				messageElement = MutableSupport.createElement(m1, newLocalName, containingType);
				messageElement.setNamespace(ns);
			} 
			else if (hasParts) { 
				// Otherwise fixed element names are used
				if (kind == WsMessageKind.INPUT) {
					messageElement = MutableSupport.createElement(m1, "inputMessage", containingType);
				} 
				else if (kind == WsMessageKind.OUTPUT) {
					messageElement = MutableSupport.createElement(m1, "outputMessage", containingType);
				} 
				else if (kind == WsMessageKind.FAULT) {
					messageElement = MutableSupport.createElement(m1, localName+requestSuffix, containingType);
				}
				messageElement.setNamespace(ns);
			}
			else {
				// A shared utility element, not a new one; callers that add foreign attributes
				// always pass hasParts true and never receive it.
				messageElement = (MutableElement)UtilitySchema.EMPTY_ELEMENT;
			}
		
		return messageElement;
	}
	
	/**
	 * Group-based counterpart of createMessageElement: the message becomes an optional named
	 * particle in containedGroup instead of a top-level element, and in RPC style the particle is
	 * named by faultSuffix.
	 */
	private SmElement addMessageParticle(WsOperation operation, MutableModelGroup containedGroup, SmType containingType, WsMessageKind kind, boolean rpc, boolean hasParts, boolean wrapped, String responseSuffix, String requestSuffix, String faultSuffix) 
	{
		// Adds the message as a particle of the given group instead of creating an element
		MutableElement messageElement = null;
		MutableSchema m1 = (MutableSchema)containedGroup.getSchema();
		String ns = m1.getNamespace();
		
			if (rpc && !wrapped) {
				String localName = operation.getName().getLocalName();
				containedGroup.addParticle(createNamedParticle(m1, faultSuffix, containingType));
			} 
			else if (hasParts) { 
				// Otherwise fixed element names are used
				if (kind == WsMessageKind.INPUT) {
					containedGroup.addParticle(createNamedParticle(m1, "inputMessage", containingType));
				} 
				else if (kind == WsMessageKind.OUTPUT) {
					containedGroup.addParticle(createNamedParticle(m1, "outputMessage", containingType));
				} 
				else if (kind == WsMessageKind.FAULT) {
					containedGroup.addParticle(createNamedParticle(m1, "faultMessage", containingType));
				}
				messageElement.setNamespace(ns);
			}
			else {
				messageElement = (MutableElement)UtilitySchema.EMPTY_ELEMENT;
			}
		
		return messageElement;
	}
	
	
	
	/**
	 * Returns true only when the part's component can't be resolved; element components go through
	 * addElementPart and any other component is treated as a type.
	 */
	private boolean addPartToType(MutableType containingType,
			WsMessagePart part, WsOperation operation, boolean input, boolean rpc, boolean literal, boolean wrapped, PartConfigList headerFaultConfigs) 
	{
		boolean failed = false;
		SmComponent comp = WsMessagePartHelper.getPartComponent(part);
		if (comp instanceof SmElement) {
			addElementPart(containingType, part, operation, rpc, wrapped);
		}
		else if (comp == null) {
			failed = true;
		}
		else {
			addTypePart(containingType, part, operation, rpc, literal, input);
		}
		return failed;
	}
		
	
	/**
	 * In RPC style the element is nested in a required local element named after the part with a
	 * new type named part plus Type, e.g. part req gives element req of type reqType; otherwise
	 * the element itself is added as required.
	 */
	private void addElementPart(MutableType containingType,
			WsMessagePart part, WsOperation operation, boolean rpc, boolean wrapped) 
	{
		SmElement elem = (SmElement)WsMessagePartHelper.getPartComponent(part);
		MutableElement nestedElem = null;
		String name = part.getName().getLocalName();
		if (rpc && !wrapped) {
			// RPC parts are wrapped in an element of their own
			String typeName = name + "Type";
			MutableType type = MutableSupport.createType((MutableSchema)containingType.getSchema(), typeName);
			
			MutableSupport.addRequiredElement(type, elem);
			
			nestedElem = MutableSupport.addRequiredLocalElement(containingType, name, type);
			// The nested wrapper element is assigned to the schema of the referenced element, not
			// to the root type's schema.
			nestedElem.setSchema(elem.getSchema());
		}
		else {	
			MutableSupport.addRequiredElement(containingType, elem);
		}
	}
	
	/**
	 * RPC or literal use: a required local element named by the part's qualified-name local part,
	 * nillable unless the type is mixed. Encoded document use: named by part.getLocalName() and
	 * not nillable.
	 */
	private void addTypePart(MutableType containingType,
			WsMessagePart part, WsOperation operation, boolean rpc, boolean literal, boolean input) 
	{
		MutableElement wrapper = null;
		SmType elem = (SmType)WsMessagePartHelper.getPartComponent(part);
		if (rpc || literal) {	
			wrapper = MutableSupport.addRequiredLocalElement(containingType, part.getName().getLocalName(), elem);
			// only non mixed types need to be nillable, mixed types already can be empty
			if (!elem.isMixedContent()) {
				wrapper.setNillable(true);
			}
		}
		else {
			 wrapper = MutableSupport.addRequiredLocalElement(containingType, part.getLocalName(), elem);
		}
	}
	/**
	 * Group-based counterpart of addPartToType, with the same rule that only an unresolved
	 * component counts as failure.
	 */
	private boolean addPartToGroup(MutableModelGroup containedGroup, WsMessagePart part, WsOperation operation, boolean isInput, 
			boolean rpc, boolean literal, boolean wrapped, PartConfigList headerFaultConfigs) 
	{
		boolean failed = false;
		SmComponent comp = WsMessagePartHelper.getPartComponent(part);
		if (comp instanceof SmElement) {
			addElementPartToGroup(containedGroup, part, operation, rpc, wrapped);
		}
		else if (comp == null) {
			failed = true;
		}
		else {
			addTypePartToGroup(containedGroup, part, operation, rpc, literal, isInput);
		}
		return failed;
	}

	/**
	 * Mirrors addElementPart for a model group, building the RPC wrapper type named part plus
	 * Type.
	 */
	private void addElementPartToGroup(MutableModelGroup containedGroup,
			WsMessagePart part, WsOperation operation, boolean rpc, boolean wrapped) 
	{
		SmElement elem = (SmElement)WsMessagePartHelper.getPartComponent(part);
		String name = part.getName().getLocalName();
		MutableSchema m1 = (MutableSchema)containedGroup.getSchema();
		if (rpc && !wrapped) {
			MutableType type = MutableSupport.createType(m1,name + "Type");
			MutableSupport.addRequiredElement(type, elem);
			createNamedParticle(m1,name, type);
		}
		else {
			createParticleForElement(m1,name, elem);
		}
	}
	
	/**
	 * For RPC or literal use the part becomes an optional particle named after the part and typed
	 * by its type component.
	 */
	private void addTypePartToGroup(MutableModelGroup containedGroup, WsMessagePart part, WsOperation operation, boolean rpc, boolean literal, boolean input) 
	{
		MutableSchema m1 = (MutableSchema)containedGroup.getSchema();
		SmType elem = (SmType)WsMessagePartHelper.getPartComponent(part);
		if (rpc || literal) {	
			containedGroup.addParticle(createNamedParticle(m1, part.getName().getLocalName(), elem));
		}
		else {
			createNamedParticle(m1, part.getLocalName(), elem);
		}
	}
	

	/**
	 * index counts every particle in the content model, whatever its term; only when the term at
	 * that position has component type 1 is it returned as an element. A position with another
	 * term, or past the end, gives null, e.g. index 1 over [element, group] returns null.
	 */
	public static SmElement getXDataChild(SmElement elem, int index) {
    	Iterator it = elem.getType().getContentModel().getParticles();
    	int i = 0;
    	while (it.hasNext()) {
    		SmParticleTerm term = ((SmParticle)it.next()).getTerm();
    		if (term.getComponentType() == 1) {
    			if (index == i) {
    				return (SmElement)term;
    			}
    		}
    		i++;
    	}
    	return null;
	}
	
	/**
	 * Splits on whitespace, so a space-separated list such as " type element" gives [type,
	 * element]; the leading space produces no empty token, and an empty string gives an empty
	 * list.
	 */
	public static List parseForeignAttribute(String value) {
		StringTokenizer st = new StringTokenizer(value);
		List list = new ArrayList();
    	while (st.hasMoreTokens()) {
    		list.add(st.nextToken());
        }
    	return list;
	}
	
    /**
     * The first value written wins: if an attribute of that local name already exists, the call
     * does nothing.
     */
    public static void setForeignAttribute(MutableComponent component, String name, String value) {
    	
    	if(getForeignAttribute(component, name) != null)
    		return;
        // Binds the bwmeta prefix to the same namespace the attribute is placed in.
        DefaultNamespaceContext context = new DefaultNamespaceContext();
        context.add("bwmeta", "http://tibco.com/namespaces/tnt/plugins/soap/meta");

        DefaultMetaForeignAttribute attr = new DefaultMetaForeignAttribute();
        attr.setNamespace("http://tibco.com/namespaces/tnt/plugins/soap/meta");
        attr.setName(name);
        attr.setValue(value);
        attr.setNamespaceContext( context );
        component.addForeignAttribute( attr );
    }
    
    /**
     * Matches on local name only, in any namespace, and returns the first match's value; null when
     * there is none.
     */
    public static String getForeignAttribute(SmComponent component, String name) {
    	Iterator it = component.getMetaForeignAttributes();
    	while(it.hasNext()) {
    		SmMetaForeignAttribute attribute = (SmMetaForeignAttribute)it.next();
    		if(attribute.getName().equals(name))
    			return attribute.getValue();
    	}
    	return null;
    }

	/**
	 * Nothing is added for a null or empty list; otherwise an optional headers element and then an
	 * optional undescribedHeaders element, both added even when every config is of the other kind,
	 * leaving one of them with an empty type.
	 */
	private static void addHeaderElements(MutableType containingType, PartConfigList headerConfigs)
	{
		MutableSchema m1 = (MutableSchema)containingType.getSchema();		
		
		if (headerConfigs == null || headerConfigs.isEmpty())
		{
			return;
		}

		addHeaders(containingType, headerConfigs,
				m1);
		
		addUndescribedHeaders(containingType,headerConfigs, m1);
	}

	public static void addHeaders(MutableType containingType,
			PartConfigList headerConfigs, MutableSchema m1) {
		MutableSupport.addOptionalLocalElement(containingType, "headers", getHeadersType(headerConfigs ,m1));
	}
	
		
	public static void addUndescribedHeaders(MutableType containingType,
			PartConfigList headerConfigs, MutableSchema m1) {
		MutableSupport.addOptionalLocalElement(containingType,  "undescribedHeaders", getUndescribedHeadersType(headerConfigs ,m1));
	}


	/**
	 * Every config must be a SoapHeaderPartConfig. Each described header becomes an element
	 * Header.name wrapping a numbered headerTypeN. cnt advances only for described headers, e.g. A
	 * (described), B (undescribed), C (described) give Header.A of headerType0 and Header.C of
	 * headerType1.
	 */
	public static MutableType getHeadersType(PartConfigList headerConfigs, MutableSchema m1)
	{

			MutableType headerType = MutableSupport.createType(m1, "headersType");
			int cnt = 0;
			for (Iterator i = headerConfigs.iterator(); i.hasNext(); ) 
			{
				PartConfig part = (PartConfig)i.next();
				String name = part.getName();
				MutableType contents = MutableSupport.createType(m1, "headerType" + cnt);
				headerType.setSchema(m1);
				
				String localName = name;
				
				if(((SoapHeaderPartConfig)part).isUndescribed()) continue;
				if (part.isTypeBased())
				{
					// Type-based headers get an optional local element of their type;
					// element-based headers get an optional reference to their element.
					MutableSupport.addOptionalLocalElement(contents, name, ((SmType)part.getComponent()));	
				}
				else {
					
					MutableSupport.addOptionalElement(contents, ((SmElement)part.getComponent()));	
				}

				// adds an optional mustUnderstand attribute unless WS-I compliance is switched on
				if(!wsiCompliance.equalsIgnoreCase("true"))
					MutableSupport.addOptionalAttribute(contents, "mustUnderstand", XSDL.BOOLEAN);

				// With the policy set every header is optional; otherwise each header element is
				// required in the headers type.
				if(Policy.isSet("bw.plugin.soap.headers.optional"))
					MutableSupport.addOptionalLocalElement(headerType, getHeaderName(null,headerConfigs,localName), contents);
				else
					MutableSupport.addRequiredLocalElement(headerType, getHeaderName(null,headerConfigs,localName), contents);
				
				cnt++;
			} 
			return headerType; 
	}
	
	
	/**
	 * Mirror of getHeadersType for undescribed headers only, with content types numbered
	 * undescribedHeadersType0, 1 and so on.
	 */
	public static MutableType getUndescribedHeadersType(PartConfigList headerConfigs, MutableSchema m1) {
		MutableType headerType = MutableSupport.createType(m1,"undescribedHeadersType");
		int cnt = 0;
		for (Iterator i = headerConfigs.iterator(); i.hasNext(); ) 
		{
		PartConfig part = (PartConfig)i.next();
		String name = part.getName();
		MutableType contents = MutableSupport.createType(m1, "undescribedHeadersType" + cnt);
		headerType.setSchema(m1);

		String localName = name;

		if(!((SoapHeaderPartConfig)part).isUndescribed()) continue;
		if (part.isTypeBased())
		{
		MutableSupport.addOptionalLocalElement(contents, name, ((SmType)part.getComponent()));
		}else {
		MutableSupport.addOptionalElement(contents, ((SmElement)part.getComponent()));
		}

		// adds an optional mustUnderstand attribute unless WS-I compliance is switched on
		if(!wsiCompliance.equalsIgnoreCase("true")) {
			// Added only when WS-I compliance is off, as for described headers.
			MutableSupport.addOptionalAttribute(contents, "mustUnderstand", XSDL.BOOLEAN);
		}
		// OPTIONAL cardinality gives an optional element; any other cardinality gives a repeating
		// one.
		if(SoapHeaderPartConfig.UndescribedHeaderCardinality.OPTIONAL == ((SoapHeaderPartConfig)part).getCardinality()) {
			MutableSupport.addOptionalLocalElement(headerType, getHeaderName(null,headerConfigs,localName), contents);
		} else {
			MutableSupport.addRepeatingLocalElement(headerType, getHeaderName(null,headerConfigs,localName), contents);
		}
		cnt++;
		}
		return headerType;
	}
	
	/**
	 * A null or empty attachment gives the prefix Header., e.g. Security becomes Header.Security;
	 * otherwise attachment is prepended exactly as given, with no dot added.
	 */
	public static String getHeaderName(String attachment, PartConfigList headerConfigs, String localName) {
		if(attachment==null || attachment.equals("")){
			localName = "Header."+localName;
		} else
			localName=attachment+localName;
		return localName;
	}
	
	/**
	 * Joins the name of the element at index with localName, no separator; an index outside the
	 * array throws.
	 */
	public static String getHeaderMessageName(SmElement[] preXHeaderTempType, int index, String localName) {
		return preXHeaderTempType[index].getName()+localName;
	}
	
	/**
	 * Inverse of getHeaderUnwrapped, e.g. Security becomes Header.Security.
	 */
	public static String getHeaderWrapped(String localName) {
		return "Header." + localName;
	}
	
	/**
	 * e.g. Header.Security gives Security; a null name or one without the prefix gives null.
	 */
	public static String getHeaderUnwrapped(String localName) {
		// only unwrap if it is a header name
		if (localName != null && localName.startsWith("Header.")) {
			return localName.substring("Header.".length());
		}
		else return null;
	}
	
	/**
	 * attachment must be non-null whenever localName is non-null, since startsWith throws on null;
	 * e.g. prefix att. turns att.Id into Id.
	 */
	public static String getHeaderUnwrapped(String localName, String attachment) {
		// only unwrap if it starts with the given prefix
		if (localName != null && localName.startsWith(attachment)) {
			return localName.substring((attachment).length());
		}
		else return null;
	}
	
	/**
	 * Adds an optional headers element whose unnamed type holds one wildcard particle allowing
	 * other namespaces with maximum occurrence Integer.MAX_VALUE.
	 */
	private void addWildcardHeaders(MutableType containingType) {
		MutableSchema m1 = (MutableSchema)containingType.getSchema();
		
		MutableComponentFactory factory = m1.getComponentFactory();
		MutableWildcard anyAttribute = factory.createWildcard();
		anyAttribute.addAllowedNamespace("##other");
		anyAttribute.setProcessContents(2);
		anyAttribute.setSchema(m1);	
		
		MutableParticle particle = factory.createParticle();
		particle.setTerm(anyAttribute);
		particle.setMaxOccurrence(Integer.MAX_VALUE);
		
		MutableModelGroup group = factory.createModelGroup();
		group.addParticle(particle);
		group.setCompositor(0);
		group.setSchema(m1);
		
		MutableType newType = factory.createType();
		newType.setContentModel(group);
		newType.setSchema(m1);
		
		MutableSupport.addOptionalLocalElement(containingType, "headers",  newType);
	}

	/**
	 * Walks the element's type tree; for each mutable type derived from the SOAP 1.1 or 1.2 Array
	 * type whose item type can be found, wildcard particles become an item element of that type.
	 * set records visited types so recursive schemas terminate, and types already in it are
	 * skipped. This variant also records array element names in operCfg.
	 */
	public void fixSoapArrayWildcards(IRepoAgent agent, SmElement elem, Set set, IOperationConfig operCfg)
	{
		if(elem != null)
			fixArrayType(agent, elem.getType(), set,operCfg,elem.getExpandedName());
	}
	
	/**
	 * Same walk without an operation config, so no array names are recorded.
	 */
	public void fixSoapArrayWildcards(IRepoAgent agent, SmElement elem, Set set)
	{
		if(elem != null)
			fixArrayType(agent, elem.getType(), set,null,null);
	}
	
	private void fixArrayType(IRepoAgent agent, SmType elem, Set set, IOperationConfig operCfg, ExpandedName expName)
	{
		if(elem == null)
			return;
		if(set.contains(elem))
			return;
		// Marked visited before the content check, so even types without content are visited only
		// once.
		set.add(elem);
		if(elem.getContentModel() == null) return;
		
		if((SmSupport.isEqualOrDerived(elem, SoapBindingHelper.SOAP_ARRAY11_TYPE) || SmSupport.isEqualOrDerived(elem, SoapBindingHelper.SOAP_ARRAY12_TYPE)) && elem instanceof MutableType)
		{
			// When no item type can be found, the array is left unchanged and not descended into;
			// otherwise the walk continues into the item type's content, not into the array's own.
			SmType itemType = findArrayItemType(agent, elem);
			if(itemType != null)
			{
				replaceWildcardParticles(elem.getContentModel(), itemType,operCfg,expName);
				if(itemType.getContentModel() != null)
					fixArrayModelGroup(agent, itemType.getContentModel(), set,operCfg);
			}
			else return;
		} else
		{
			fixArrayModelGroup(agent, elem.getContentModel(), set,operCfg);
		}
	}

	/**
	 * Descends into nested groups and into the type of each element term, passing the element's
	 * own name along; wildcard terms are left alone here.
	 */
	private void fixArrayModelGroup(IRepoAgent agent, SmModelGroup group, Set set, IOperationConfig operCfg)
	{
		Iterator it = group.getParticles();
		SmParticleTerm child;
		while(it.hasNext()) 
		{
			child = ((SmParticle)it.next()).getTerm();
			if(child instanceof SmElement)
			{
				fixSoapArrayWildcards(agent, (SmElement)child, set, operCfg);
			}
			else
			if(child instanceof SmModelGroup)
			{
				fixArrayModelGroup(agent, (SmModelGroup)child, set,operCfg);
			}
		}
	}
	
	/**
	 * For each element term, adds expName to the config's SOAP array list unless arrayItemNames
	 * already holds expName as a value, i.e. unless a wildcard under that name was replaced
	 * earlier on this instance.
	 */
	private void replaceWildcardParticles(SmModelGroup group, SmType itemType, IOperationConfig operCfg, ExpandedName expName)
	{
		Iterator it = group.getParticles();
		SmParticle part;
		SmParticleTerm child;
		while(it.hasNext()) 
		{
			part = (SmParticle)it.next();
			child = part.getTerm();
			
			if(!(child instanceof SmWildcard))
			{
				if(child instanceof SmElement)
				{
					if(!arrayItemNames.containsValue(expName))
					{
						if(operCfg!=null){
							operCfg.getSoapArrayElements().add(expName);
						}
					}
				}
			}
			
			// Only mutable particles can be rewritten; the wildcard becomes an element named item
			// of the item type in the particle's schema, and the name is recorded first.
			if(child instanceof SmWildcard && part instanceof MutableParticle)
			{
				
				arrayItemNames.put(expName.getLocalName(),expName);
				MutableParticle mutPart = (MutableParticle)part;
				mutPart.setTerm(createItemElement((MutableSchema)mutPart.getSchema(), "item", itemType));
				
			}
			else
			if(child instanceof SmModelGroup)
			{
				replaceWildcardParticles((SmModelGroup)child, itemType,operCfg,expName);
			}
		}
	}

	/**
	 * Creates the element through the schema's own component factory, with the given name and
	 * type, owned by that schema.
	 */
	private static SmElement createItemElement(MutableSchema schema, String name, SmType itemType)
	{
		MutableComponentFactory factory = schema.getComponentFactory();
		MutableElement element = factory.createElement();
		element.setName(name);
		element.setType(itemType);
		element.setSchema(schema);
		return element;
	}
	
	/**
	 * Finds the attribute named arrayType and reads its arrayType foreign attribute in the WSDL
	 * namespace. e.g. xsd:string[] is cut at the first '[' to xsd:string, resolved with the
	 * attribute's namespace context, and looked up by local name in that namespace through the
	 * agent. Only the first arrayType attribute is examined; a missing foreign attribute,
	 * namespace or component gives null.
	 */
	private SmType findArrayItemType(IRepoAgent agent, SmType elem)
	{
		SmAttributeGroup attrModel = elem.getAttributeModel();
		if(attrModel == null) return null;
		SmType ret = null;
		Iterator it = attrModel.getParticles();
		
		SmParticleTerm attr;
		while(it.hasNext()) 
		{
			attr = ((SmParticle)it.next()).getTerm();

			if ( "arrayType".equals( attr.getName() ) )
			{	
				SmMetaForeignAttribute mattrib = SmSupport.getMetaForeignAttribute( attr, "http://schemas.xmlsoap.org/wsdl/", "arrayType" );
				if ( mattrib != null )
				{
					String typeStr = mattrib.getValue();
					if ( typeStr.indexOf( '[' ) >= 0 )
						typeStr = typeStr.substring( 0, typeStr.indexOf( '[' ) );
					NamespaceContext nsCtx = mattrib.getNamespaceContext();
					QName qName = new QName( typeStr );
					ExpandedName expName = qName.getExpandedName( nsCtx );
					
					SmNamespace ns = agent.getSmNamespaceProvider().getNamespace(expName.getNamespaceURI());
					if ( ns != null )
					{
						ret = (SmType)ns.getComponent(0, expName.getLocalName() );
					}
				}
				break;
			}	
		}
		return ret;
	}
	/**
	 * Looks the fault up by instanceKey in WsdlHelper's map; the Pair holds the element name first
	 * and the fault component second. No entry or a null component gives the default fault
	 * element; otherwise the fault is named inXsd and gets the faultcode/faultstring layout, since
	 * no SOAP version is passed.
	 */
	public SmElement getFaultElementFor(WsOperation preTemplateOperation,
			String inXsd, String instanceKey, String targetNamespace) {
		
	     Map faultMap = WsdlHelper.getFaultsFor(preTemplateOperation);
	     SmComponent faultComponent = null;
	     Pair fp = (Pair)faultMap.get(instanceKey);
	     MutableSchema schema = createSchemaFor(targetNamespace);
	     if(fp!=null){
	    	 faultComponent = (SmComponent) fp.getSecond();
	      }
		
		 if (faultComponent==null ) {
			 return buildDefaultFaultElement(schema);
		 }
		 else {
			ExpandedName eName = ExpandedName.makeName(targetNamespace, inXsd);
			return (createFault(schema,eName,
					(String)fp.getFirst(),faultComponent));

		 }
	}
	
	/**
	 * The SOAP 1.2 layout is used only when the version is exactly "SOAP 1.2" and the SOAP 1.2
	 * fault flag is set; otherwise faultcode and faultstring are required and faultactor is
	 * optional, defaulting to NameUtils' actor name. buildFaultElements later looks the type up by
	 * its name, defaultFaultType.
	 */
	public SmElement buildDefaultFaultElement(MutableSchema schema, String soapVersion) {
		
		MutableType dType	= null;
		
		dType = MutableSupport.createType(schema, "defaultFaultType");			
		dType.setAllowedDerivation(1);
		

		if (soapVersion != null && soap12FaultStructure.equalsIgnoreCase("true") && soapVersion.equals("SOAP 1.2") ) {
			// Every SOAP 1.2 child carries the SOAP 1.2 envelope namespace: Code with a required
			// Value and an optional Subcode, Reason with a required Text, and optional Node and
			// Role strings.
			MutableType Code = MutableSupport.createType(schema, "Code");			
			MutableSupport	.addLocalElement(dType, "Code", Code, 1, 1).setNamespace("http://www.w3.org/2003/05/soap-envelope");
			MutableSupport	.addRequiredLocalElement(Code, "Value", XSDL.STRING).setNamespace("http://www.w3.org/2003/05/soap-envelope");
			MutableType SubCode = MutableSupport.createType(schema, "Subcode");			
			MutableSupport	.addOptionalLocalElement(Code, "Subcode", SubCode).setNamespace("http://www.w3.org/2003/05/soap-envelope");
			MutableSupport	.addRequiredLocalElement(SubCode, "Value", XSDL.STRING).setNamespace("http://www.w3.org/2003/05/soap-envelope");
			
			MutableType Reason = MutableSupport.createType(schema, "Reason");			
			MutableSupport	.addLocalElement(dType, "Reason", Reason, 1, 1).setNamespace("http://www.w3.org/2003/05/soap-envelope");
			MutableSupport	.addRequiredLocalElement(Reason, "Text", XSDL.STRING).setNamespace("http://www.w3.org/2003/05/soap-envelope");
			MutableSupport	.addOptionalLocalElement(dType, "Node", XSDL.STRING).setNamespace("http://www.w3.org/2003/05/soap-envelope");
			MutableSupport	.addOptionalLocalElement(dType, "Role", XSDL.STRING).setNamespace("http://www.w3.org/2003/05/soap-envelope");
		}
		else {
			MutableSupport	.addRequiredLocalElement(dType, "faultcode", XSDL.STRING);

			MutableSupport	.addRequiredLocalElement(dType, "faultstring", XSDL.STRING);

			MutableSupport	.addOptionalLocalElement(dType, "faultactor", XSDL.STRING).setDefaultValue(NameUtils.getActorName());
		}
														
		SmElement defaultFaultElement = MutableSupport.createElement(schema,"defaultFaultElement",dType);
		
		return defaultFaultElement;

	}

	/**
	 * With no version the faultcode/faultstring layout is always used.
	 */
	public SmElement buildDefaultFaultElement(MutableSchema schema){
		 
		return buildDefaultFaultElement(schema,null);
	}

	/**
	 * Always the faultcode/faultstring/faultactor layout, with an optional detail holding one
	 * required element named and namespaced after elementName; faultactor has no default here. The
	 * fault element takes faultOpName's namespace.
	 */
	public SmElement derive2XFault(MutableSchema schema, ExpandedName faultOpName,
			 ExpandedName elementName, SmType componentType) {
		
		String faultName = faultOpName.getLocalName();
        MutableType particleType = MutableSupport.createType( schema,
                faultName + "Type");

        MutableSupport.addRequiredLocalElement(particleType, "faultcode",XSDL.STRING); 
    	MutableSupport.addRequiredLocalElement(particleType, "faultstring",XSDL.STRING); 
    	MutableSupport.addOptionalLocalElement(particleType, "faultactor",XSDL.STRING); 

        MutableType detailType = MutableSupport.createType( schema,
        		"detailType");
        
		MutableSupport.addRequiredLocalElement(detailType,elementName.getLocalName(),componentType).setNamespace(elementName.getNamespaceURI());
        MutableSupport.addOptionalLocalElement(particleType, "detail",detailType); 
        MutableElement faultElem = MutableSupport.createElement( schema, faultName, particleType);
        faultElem.setNamespace(faultOpName.getNamespaceURI());
        return faultElem;
	}

	/**
	 * The type is named after the fault plus Type, e.g. message InvalidSymbol gives
	 * InvalidSymbolType and element InvalidSymbol. detail holds the fault component; a null
	 * component leaves it empty. Unlike derive2XFault, no namespace is set on the returned
	 * element.
	 */
	public SmElement deriveFault(MutableSchema schema, ExpandedName faultOpName,
			 String elementName, SmComponent component, String soapVersion) {

		String faultName = faultOpName.getLocalName();
        MutableType particleType = MutableSupport.createType( schema,
                faultName + "Type");


		if (soapVersion != null && soap12FaultStructure.equalsIgnoreCase("true") && soapVersion.equals("SOAP 1.2") ) {
			MutableType Code = MutableSupport.createType(schema, "Code");			
			MutableSupport	.addLocalElement(particleType, "Code", Code, 1, 1).setNamespace("http://www.w3.org/2003/05/soap-envelope");
			MutableSupport	.addRequiredLocalElement(Code, "Value", XSDL.STRING).setNamespace("http://www.w3.org/2003/05/soap-envelope");
			MutableType SubCode = MutableSupport.createType(schema, "Subcode");			
			MutableSupport	.addOptionalLocalElement(Code, "Subcode", SubCode).setNamespace("http://www.w3.org/2003/05/soap-envelope");
			MutableSupport	.addRequiredLocalElement(SubCode, "Value", XSDL.STRING).setNamespace("http://www.w3.org/2003/05/soap-envelope");
			
			MutableType Reason = MutableSupport.createType(schema, "Reason");			
			MutableSupport	.addLocalElement(particleType, "Reason", Reason, 1, 1).setNamespace("http://www.w3.org/2003/05/soap-envelope");
			MutableSupport	.addRequiredLocalElement(Reason, "Text", XSDL.STRING).setNamespace("http://www.w3.org/2003/05/soap-envelope");
			MutableSupport	.addOptionalLocalElement(particleType, "Node", XSDL.STRING).setNamespace("http://www.w3.org/2003/05/soap-envelope");
			MutableSupport	.addOptionalLocalElement(particleType, "Role", XSDL.STRING).setNamespace("http://www.w3.org/2003/05/soap-envelope");
		} else {
	    	MutableSupport.addRequiredLocalElement(particleType, "faultcode",XSDL.STRING); 
	    	MutableSupport.addRequiredLocalElement(particleType, "faultstring",XSDL.STRING); 
			MutableSupport	.addOptionalLocalElement(particleType, "faultactor", XSDL.STRING).setDefaultValue(NameUtils.getActorName());
		}
    	

        MutableType detailType = MutableSupport.createType( schema,
        		"detailType");
        
        if ( component != null )
	    {
			// A type component becomes a required local element named elementName; any other
			// non-null component must be an SmElement and is added as required.
			if ( component instanceof SmType )
			  MutableSupport.addRequiredLocalElement( detailType, elementName, (SmType) component);
			else
			  MutableSupport.addRequiredElement( detailType, (SmElement) component);
	    }

		// The SOAP 1.2 layout names the optional detail element Detail in the envelope namespace;
		// otherwise it is detail with no namespace set.
		if (soapVersion != null && soap12FaultStructure.equalsIgnoreCase("true") && soapVersion.equals("SOAP 1.2") ) {
			MutableSupport.addOptionalLocalElement(particleType, "Detail", detailType).setNamespace("http://www.w3.org/2003/05/soap-envelope"); 
		}
		else {
			MutableSupport.addOptionalLocalElement(particleType, "detail", detailType); 
		}
        MutableElement faultElem = MutableSupport.createElement( schema, faultName, particleType);

        return faultElem;
	}

	/**
	 * A null version always gives the faultcode/faultstring layout.
	 */
	private SmElement createFault(MutableSchema schema, ExpandedName faultOpName,
			 String elementName, SmComponent componentType)
	{
		return deriveFault(schema, faultOpName, elementName, componentType, null);
	}
	
	private SmElement[] buildFaultElements(MutableSchema schema, BindingOperation operation) {
	    if(operation==null){
	    	return null;
	    }
	    WsOperation wOperation = operation.getOperation();
	    if(wOperation==null){
	    	return null;
	    }

	    WsOperationMessage[] opfaultMsgs = wOperation.getMessages(WsMessageKind.FAULT);
	    // q counts the default fault plus declared faults; q of 1 means none were declared, or the
	    // array was null, so only the default is returned and the null array is never iterated.
	    int q = 1;
	    
		if(opfaultMsgs != null) 
			q += opfaultMsgs.length;
		List oArray = new LinkedList();

		// Added first, so the default fault element is always index 0 of the result.
		SmElement dfe = buildDefaultFaultElement(schema,operation.getSoapVersion());
		oArray.add(dfe);
	
	    if(q == 1)
	     	{
	    	return (SmElement[])oArray.toArray(new SmElement[1]);
	     	}
	    SmType defaultFaultType = (SmType)schema.getComponent(0, "defaultFaultType");
	    for (int h = 0; h < opfaultMsgs.length; h++)
	    {
	    	WsMessage faultMsg = opfaultMsgs[h].getMessage();
	    	if (faultMsg != null)
	    	{
	    		Iterator faultParts = faultMsg.getMessageParts();
	    		WsMessagePart faultPart = null;
	    		// Only the first part of each fault message is used; messages without parts are
	    		// skipped.
	    		if (faultParts.hasNext())
	    			faultPart = (WsMessagePart)faultParts.next();
	    		if (faultPart != null)
	    		{
	    			SmComponent fault;
	    			ExpandedName elementName;
	    			// Element parts use their element and its name; type parts use their type and
	    			// the part name.
	    			if (faultPart.getElement() != null) {
	    				fault = faultPart.getElement();
	    				elementName = faultPart.getElementName();
	    			} else {
	    				fault = faultPart.getType();
	    				elementName = faultPart.getName();
	    			}
	    			ExpandedName eName = faultMsg.getName();
	    			// Skips parts with a missing component or name, and faults whose message name
	    			// equals defaultFaultElement, so the default fault is not duplicated.
	    			if (fault != null && elementName != null
	    					&& !eName.getLocalName().equals(dfe.getExpandedName().getLocalName()))
	    			{
	    				// The binding's SOAP version is passed, so SOAP 1.2 bindings get the 1.2
	    				// layout when the flag is set.
	    				oArray.add(deriveFault(schema, eName, elementName.getLocalName(), fault, operation.getSoapVersion()));
	    			}
	    		}
	    	}
	    }
	    return (SmElement[])oArray.toArray(new SmElement[oArray.size()]);
	}
	
	/**
	 * All public builders get their schema from SchemaUtils through this method, once per call.
	 */
	private MutableSchema createSchemaFor(String targetNamespace) {
		return SchemaUtils.createSchema(targetNamespace);
	}
	
	/**
	 * MimeSchemaReader's shared instance picks the element for the given policy.
	 */
	private SmElement getMimeElement(IFilePolicyReader mimePolicy)  {
		return MimeSchemaReader.getInstance().getMimeElement(mimePolicy);
	}

	/**
	 * FaultContextSchemaReader's shared instance supplies the same element used by
	 * createFaultsElement.
	 */
	private SmElement getCanonicalContextElement() {
        return FaultContextSchemaReader.getInstance().getCanonicalContextElement();
    }
	
	/**
	 * securityContextPolicy must not be null; callers check first. HTTP with enabled gives
	 * ContextTypeForHTTPFull when DNS lookup is on and ContextTypeForHTTPWithoutFQDN when off;
	 * HTTP not enabled with DNS lookup gives ContextTypeRemoteAddr_Host; non-HTTP enabled gives
	 * ContextTypeForJMS. Any other combination adds nothing, and the chosen element is added as
	 * optional.
	 */
	private void addContextElement(MutableType type, SecurityContextPolicy securityContextPolicy) {
    
       SmElement contextElement = null;
    	if(securityContextPolicy.isHTTP){
    		  if(securityContextPolicy.enabled){
			    	if(securityContextPolicy.isEnableDNSLookup) {
			    		contextElement =  ContextSchemaReader.getInstance().getContextElement("ContextTypeForHTTPFull");
			    	} else {
			    		contextElement =  ContextSchemaReader.getInstance().getContextElement("ContextTypeForHTTPWithoutFQDN");
			    	}
			    }
    		    else    if(securityContextPolicy.isEnableDNSLookup) {
    		    	contextElement =  ContextSchemaReader.getInstance().getContextElement("ContextTypeRemoteAddr_Host");
		    	} 
    	} else {
    		if(securityContextPolicy.enabled) {
    			contextElement =  ContextSchemaReader.getInstance().getContextElement("ContextTypeForJMS");
    		} 
    	}
    	if(contextElement!=null) {
    		MutableSupport.addOptionalElement(type,contextElement);    		
    	}
    	
	}

}
