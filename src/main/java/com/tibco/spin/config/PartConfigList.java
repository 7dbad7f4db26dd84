/*
 * Builds and queries lists of part configurations taken from schemas, SOAP bindings, virtual
 * operations and saved configuration nodes. Static factories fill a fresh list, and the
 * constructor is private, so those factories are the only way to get a list. Each factory returns
 * an empty list rather than null when its input is missing. Body lists are built in two steps: all
 * candidate parts are collected, then the parts already listed in a header list and the binary
 * parts sent as attachments are removed. For that reason the header list should be built before
 * the body list and passed in. Lookups scan the list in order and return the first match.
 */
package com.tibco.spin.config;

import com.tibco.spin.schema.Wsdl2SchemaHelper;
import com.tibco.spin.utils.Policy;
import com.tibco.spin.utils.TypeUtils;
import com.tibco.spin.utils.WsConstants;
import com.tibco.spin.wsdl.BindingOperation;
import com.tibco.spin.wsdl.SoapBindingHelper;
import com.tibco.spin.wsdl.SoftMessagePart;
import com.tibco.spin.wsdl.WsdlHelper;
import com.tibco.xml.data.cursor.XmlCursor;
import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.data.primitive.PrefixToNamespaceResolver;
import com.tibco.xml.datamodel.XiNode;
import com.tibco.xml.datamodel.helpers.XiChild;
import com.tibco.xml.schema.SmElement;
import com.tibco.xml.schema.SmType;
import com.tibco.xml.schema.build.MutableParticle;
import com.tibco.xml.schema.flavor.XSDL;
import com.tibco.xml.ws.wsdl.WsMessage;
import com.tibco.xml.ws.wsdl.WsMessageKind;
import com.tibco.xml.ws.wsdl.WsMessagePart;
import com.tibco.xml.ws.wsdl.WsNamespaceProvider;
import com.tibco.xml.ws.wsdl.WsOperation;
import com.tibco.xml.ws.wsdl.WsOperationMessage;
import com.tibco.xml.ws.wsdl.WsOperationMessageReference;
import com.tibco.xml.ws.wsdl.WsOperationReference;
import com.tibco.xml.ws.wsdl.ext.soap11.WsSoapBody;
import com.tibco.xml.ws.wsdl.ext.soap11.WsSoapFault;
import com.tibco.xml.ws.wsdl.ext.soap11.WsSoapHeader;
import com.tibco.xml.ws.wsdl.ext.soap11.WsSoapUse;
import com.tibco.xml.ws.wsdl.ext.soap12.WsSoapBody_12;
import com.tibco.xml.ws.wsdl.ext.soap12.WsSoapHeader_12;
import com.tibco.xml.xdata.UtilitySchema;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

/**
* PartConfigList. This class is used to hold the list of Parts
* from a given operation. The list can be further pruned by
* fault messages or Soap Headers etc.
*
*/
public class PartConfigList extends ArrayList implements WsConstants {

	/**
	 * Private so that every list starts out through one of the static create methods.
	 */
	private PartConfigList() {
	}

	/**
	* Create an empty list
	*/
	public static PartConfigList create() {
		PartConfigList list = new PartConfigList();
		return list;
	}

	/**
	* Main static method for creating PartConfigList list from an XSchema
	*/
	public static PartConfigList create(SmElement wsdLschema) throws Exception {

		// The "__part_kind" and "__part_name" foreign attributes are parsed into lists that are
		// matched by position with the schema's xdata children. The i-th name pairs with the i-th
		// kind and the i-th child, so the kind list must hold at least as many entries as the name
		// list.
		PartConfigList list = new PartConfigList();
		if (wsdLschema == null) {
			return list;
		}

		String partKindString =
			Wsdl2SchemaHelper.getForeignAttribute(wsdLschema, "__part_kind");
		String partNameString =
			Wsdl2SchemaHelper.getForeignAttribute(wsdLschema, "__part_name");

		// A missing or empty attribute, or an empty name list, yields an empty list instead of an
		// error.
		if ((partKindString == null || partKindString.length() == 0)
			|| (partNameString == null || partNameString.length() == 0)) {
			return list;
		}

		List listKinds = Wsdl2SchemaHelper.parseForeignAttribute(partKindString);
		List listNames = Wsdl2SchemaHelper.parseForeignAttribute(partNameString);

		if (listNames.size() == 0) {
			return list;
		}

		int i = 0;
		for (Iterator it = listNames.iterator(); it.hasNext();) {
			SoapPartConfig part = null;
			String partName = (String) it.next();
			String kind = (String) listKinds.get(i);

			// The part's schema component is found by position only. The part name is used just
			// for error messages.
			SmElement partElement = Wsdl2SchemaHelper.getXDataChild(wsdLschema, i);
			if (partElement == null) {
				throw new Exception("Part " + partName + " not found");
			}

			// For example, names [a, b] with kinds [type, wrapped] give a built from the type of
			// child 0, and b built from the first child of child 1, because the wrapped kind goes
			// down one more level.
			if ("type".equals(kind)) {
				// Parts built here have no message name, so find(messageName, partName) never
				// matches them.
				part = new SoapPartConfig(null, partName, partElement.getType());
			} else if ("element".equals(kind)) {
				part = new SoapPartConfig(null, partName, partElement);
			} else if ("wrapped".equals(kind)) {
				partElement = Wsdl2SchemaHelper.getXDataChild(partElement, 0);
				if (partElement == null) {
					throw new Exception(
						"RPC Literal element part " + partName + " not found");
				}
				part = new SoapPartConfig(null, partName, partElement);
			}

			// Any kind other than type, element or wrapped leaves part null. That aborts the whole
			// build instead of skipping the part.
			if (part == null) {
				throw new Exception("Meta attribute for part " + partName + " not found");
			}

			list.add(part);
			i++;
		}

		return list;
	}

	/**
	* Create a list of Input or Output Headers from an Operation
	*/
	public static PartConfigList createFromHeaders(
		BindingOperation operation,
		boolean input) {
		// If there is no operation or no binding, an empty list is returned, so callers can
		// iterate without a null check.
		if (operation == null || operation.getBinding() == null) {
			return create();
		}
		if (input) {
			return createFromHeaders(SoapBindingHelper.getBoundInputMessageFor(operation));
		} else {
			return createFromHeaders(SoapBindingHelper.getBoundOutputMessageFor(operation));
		}
	}

	/**
	* Create a list of Fault Headers from an Operation
	*/
	public static PartConfigList createFromHeadersFromFaults(BindingOperation operation) {
		if (operation == null || operation.getBinding() == null) {
			return create();
		}
		// Headers from every fault message of the operation are collected into one list.
		return createFromHeaders(SoapBindingHelper.getBoundFaultMessagesFor(operation));
	}

	/**
	* Prune the list to actual parts and make it the body params
	*/
	public static PartConfigList createFromBody(
		BindingOperation operation,
		boolean input,
		PartConfigList headers,
		Map attachmentCache) {
		if (operation == null || operation.getBinding() == null) {
			return create();
		}
		// The input flag picks the bound input or output message. The operation's own definition
		// supplies the part order used when the soap:body lists no parts.
		PartConfigList parts =
			createFromBodyParts(
				input
					? SoapBindingHelper.getBoundInputMessageFor(operation)
					: SoapBindingHelper.getBoundOutputMessageFor(operation), operation.getOperation());
		// This has to run after the build so that header parts and binary attachment parts do not
		// show up twice in the body.
		parts.removeMatchingParts(headers, attachmentCache);
		return parts;
	}

	/**
	* Create a list of faults from a Soap Operation
	*/
	public static PartConfigList createFromFaults(BindingOperation operation) {
		// The fault list is built from the binding's operation reference, so soap:fault settings
		// decide encoded or literal use.
		return createFromFaults(SoapBindingHelper.getOperationReference(operation));
	}

	/**
	* Create a list of faults from a Virtual Operation
	*/
	public static PartConfigList createFromFaults(
		WsOperation operation,
		boolean encoded,
		String namespace) {
		PartConfigList pl = new PartConfigList();
		// Only the first part of each fault message is used. Fault messages with no parts add
		// nothing.
		WsOperationMessage[] wsom = operation.getMessages(WsMessageKind.FAULT);
		if (wsom == null)
			return pl;
		for (int i = 0; i < wsom.length; i++) {
			Iterator partsIt = wsom[i].getMessage().getMessageParts();
			WsMessagePart part = partsIt.hasNext() ? (WsMessagePart) partsIt.next() : null;
			if (part == null)
				continue;
			SoapPartConfig sp = null;
			// An element declaration is preferred over a type. A part with neither gets the empty
			// utility element so it still takes a slot.
			if (part.getElementName() != null) {
				sp = new SoapPartConfig(wsom[i].getMessage().getName(),
						part.getLocalName(), part.getElement());
			} else if (part.getTypeName() != null) {
				sp = new SoapPartConfig(wsom[i].getMessage().getName(),
						part.getLocalName(), part.getType());
			} else {
				sp = new SoapPartConfig(wsom[i].getMessage().getName(),
						part.getLocalName(), UtilitySchema.EMPTY_ELEMENT);
			}
			// The same style applies to every fault. The namespace is set only for encoded use.
			if (encoded) {
				sp.setEncoded();
				sp.setNamespace(namespace);
			} else {
				sp.setLiteral();
			}
			pl.add(sp);
		}
		return pl;
	}

	/**
	* Create a list of Headers from a Soap Operation Reference
	*/
	public static PartConfigList createFromHeaders(WsOperationMessageReference child) {
		PartConfigList list = new PartConfigList();
		if (child == null) {
			return list;
		}

		// SOAP 1.1 headers take precedence. SOAP 1.2 headers are read only when no 1.1 headers are
		// found on this message.
		WsSoapHeader[] headers = SoapBindingHelper.getSoapHeadersFor(child);
		if (headers != null && headers.length > 0) {
			addSoapHeaderParts(list, headers);
		} else {
			WsSoapHeader_12[] headers_12 = SoapBindingHelper.getSoap12HeadersFor(child);
			if (headers_12 != null && headers_12.length > 0) {
				addSoap12HeaderParts(list, headers_12);
			}
		}
		return list;
	}

	/**
	* Create a list of Headers from a Soap Operation Reference
	*/
	public static PartConfigList createFromHeaders(WsOperationMessageReference[] refs) {
		PartConfigList list = new PartConfigList();
		if (refs == null) {
			return list;
		}

		// The 1.1-first rule is applied separately to each reference, so different references may
		// contribute headers of different SOAP versions. Parts are appended in reference order.
		for (int i = 0; i < refs.length; i++) {
			WsOperationMessageReference target = refs[i];

			WsSoapHeader[] headers = SoapBindingHelper.getSoapHeadersFor(target);
			if (headers != null && headers.length > 0) {
				addSoapHeaderParts(list, headers);
			} else {
				WsSoapHeader_12[] headers_12 = SoapBindingHelper.getSoap12HeadersFor(target);
				if (headers_12 != null && headers_12.length > 0) {
					addSoap12HeaderParts(list, headers_12);
				}
			}
		}
		return list;
	}

	/**
	 * Adds one entry for each SOAP 1.1 header whose message part can be resolved. Headers that
	 * cannot be resolved are skipped without notice. A non-null encodingStyle marks the part
	 * encoded, otherwise it is literal. The header's namespace is copied as is, and it may be
	 * null.
	 */
	private static void addSoapHeaderParts(PartConfigList list, WsSoapHeader[] headers) {

		for (int i = 0; i < headers.length; i++) {
			SoapHeaderPartConfig part = null;

			String partName = headers[i].getPart();
			WsMessagePart messagePart = WsdlHelper.getPart(headers[i]);
			if (messagePart != null) {
				if (messagePart.getElementName() != null) {
					part = new SoapHeaderPartConfig(headers[i].getMessage(), partName, messagePart.getElement());
				} else if (messagePart.getTypeName() != null) {
					part = new SoapHeaderPartConfig(headers[i].getMessage(), partName, messagePart.getType());
				} else {
					part = new SoapHeaderPartConfig(headers[i].getMessage(), partName, UtilitySchema.EMPTY_ELEMENT);
				}
			}

			if (part != null) {
				if (headers[i].getEncodingStyle() != null) {
					part.setEncoded();
				} else {
					part.setLiteral();
				}
				part.setNamespace(headers[i].getNamespace());
				list.add(part);
			}
		}
	}

	/**
	 * Follows the same rules as addSoapHeaderParts, for SOAP 1.2 headers.
	 */
	private static void addSoap12HeaderParts(PartConfigList list, WsSoapHeader_12[] headers_12) {

		for (int i = 0; i < headers_12.length; i++) {
			SoapHeaderPartConfig part = null;

			String partName = headers_12[i].getPart();
			WsMessagePart messagePart = WsdlHelper.getPart(headers_12[i]);
			if (messagePart != null) {
				if (messagePart.getElementName() != null) {
					part = new SoapHeaderPartConfig(headers_12[i].getMessage(), partName, messagePart.getElement());
				} else if (messagePart.getTypeName() != null) {
					part = new SoapHeaderPartConfig(headers_12[i].getMessage(), partName, messagePart.getType());
				} else {
					part = new SoapHeaderPartConfig(headers_12[i].getMessage(), partName, UtilitySchema.EMPTY_ELEMENT);
				}
			}

			if (part != null) {
				if (headers_12[i].getEncodingStyle() != null) {
					part.setEncoded();
				} else {
					part.setLiteral();
				}
				part.setNamespace(headers_12[i].getNamespace());
				list.add(part);
			}
		}
	}

	/**
	 * Uses the parts named on the soap:body. When the body names none, every part of the message
	 * is used, in the operation's parameterOrder as the operation schemas have them, else in
	 * message order.
	 */
	private static PartConfigList createFromBodyParts(WsOperationMessageReference child, WsOperation operation) {
		PartConfigList list = new PartConfigList();
		if (child == null) {
			return list;
		}
		String[] names = SoapBindingHelper.getSoapBodyParts(child);
		if (names == null || names.length == 0) {
			ArrayList nameList = new ArrayList();
			for (Iterator it = SoapBindingHelper.getPartsInOrder(operation, child.getMessage().getMessage()); it.hasNext();) {
				WsMessagePart part = (WsMessagePart) it.next();
				nameList.add(part.getLocalName());
			}
			// Turns the collected names into the array form used by the explicit soap:body case,
			// so both cases share the loop below.
			names = (String[]) nameList.toArray(ZERO_STRING_ARRAY);
		}
		WsMessage message = child.getMessage().getMessage();
		SoapPartConfig soapPart = null;
		WsSoapBody body = null;
		WsSoapBody_12 body_12 = null;
		// A SOAP 1.1 body is looked up first. The 1.2 body is consulted only when no 1.1 body
		// exists.
		body = SoapBindingHelper.getSoapBodyFor(child);
		if (body == null) {
			body_12 = SoapBindingHelper.getSoapBodyFor12(child);
		}

		for (int i = 0; i < names.length; i++) {
			// Look the part up by the message's namespace and the part's local name.
			WsMessagePart part = message.getMessagePart(ExpandedName.makeName(message.getName().getNamespaceURI(), names[i]));
			soapPart = null;
			// Names the message does not define are dropped without notice.
			if (part != null) {
				if (part.getElementName() != null) {
					soapPart = new SoapPartConfig(message.getName(), names[i], part.getElement());
				} else if (part.getTypeName() != null) {
					soapPart = new SoapPartConfig(message.getName(), names[i], part.getType());
				} else {
					soapPart = new SoapPartConfig(message.getName(), names[i], UtilitySchema.EMPTY_ELEMENT);
				}
			}

			if (soapPart != null) {
				// For example, a body with an encodingStyle and namespace urn:x gives an encoded
				// part in urn:x. A literal body still gives its namespace. With no body at all,
				// the part is literal and no namespace is set.
				if ((body != null && body.getEncodingStyle() != null)
						|| (body_12 != null && body_12.getEncodingStyle() != null)) {
					soapPart.setEncoded();
					soapPart.setNamespace(body != null ? body.getNamespace() : body_12.getNamespace());
				} else {
					soapPart.setLiteral();
					if (body != null || body_12 != null) {
						soapPart.setNamespace(body != null ? body.getNamespace() : body_12.getNamespace());
					}
				}
				list.add(soapPart);
			}
		}
		return list;
	}

	/**
	* Create a list of Parts from a Virtual Operation and make it
	* the body parts. The parts that belong to Soap Headers are removed here.
	*/
	public static PartConfigList createFromBody(
		WsOperation operation,
		WsMessageKind msgKind,
		boolean encoded,
		String namespace,
		PartConfigList headers,
		Map attachmentCache) {
		// A null operation gives an empty list. A missing message of the requested kind gives the
		// same result through createFromMessage.
		if (operation == null)
			return new PartConfigList();
		WsOperationMessage[] wsom = operation.getMessages(msgKind);
		WsOperationMessage mReference = null;
		// Only the first message of the requested kind is used.
		if (wsom != null && wsom.length > 0)
			mReference = wsom[0];
		PartConfigList list = createFromMessage(mReference, encoded, namespace);
		list.removeMatchingParts(headers, attachmentCache);

		return list;
	}

	/**
	 * Builds parts from every part of a virtual operation's message. The two checks are not
	 * chained, so when a part declares both an element and a type, the type-based config
	 * overwrites the element one. A part with neither is skipped.
	 */
	private static PartConfigList createFromMessage(
		WsOperationMessage mReference,
		boolean encoded,
		String namespace) {
		PartConfigList list = new PartConfigList();
		if (mReference == null) {
			return list;
		}
		WsMessage message = mReference.getMessage();
		SoapPartConfig soapPart = null;
		for (Iterator it = message.getMessageParts(); it.hasNext();) {
			WsMessagePart part = (WsMessagePart) it.next();
			soapPart = null;
			if (part != null) {
				if (part.getElementName() != null) {
					soapPart = new SoapPartConfig(message.getName(), part.getLocalName(), part.getElement());
				}
				if (part.getTypeName() != null) {
					soapPart = new SoapPartConfig(message.getName(), part.getLocalName(), part.getType());
				}
			}

			if (soapPart != null) {
				// As with virtual faults, the namespace is applied only in encoded mode.
				if (encoded) {
					soapPart.setEncoded();
					soapPart.setNamespace(namespace);
				} else {
					soapPart.setLiteral();
				}

				list.add(soapPart);
			}
		}
		return list;
	}

	/**
	* Create a list of parts from a Fault Section of an operation
	*/
	public static PartConfigList createFromFaults(WsOperationReference child) {
		PartConfigList list = new PartConfigList();
		if (child == null) {
			return list;
		}
		// Walks every message reference of the operation and keeps only the fault ones. Each
		// contributes at most its single fault part, as chosen by SoapBindingHelper.getFaultPart.
		for (Iterator it = child.getMessages(); it.hasNext();) {
			WsOperationMessageReference ref = (WsOperationMessageReference) it.next();
			if (ref.getMessageKind() != WsMessageKind.FAULT) {
				continue;
			}
			WsMessagePart part = null;
			part = SoapBindingHelper.getFaultPart(ref);
			if (part != null) {
				WsMessage message = ref.getMessage().getMessage();
				SoapPartConfig soapPart = null;
				if (part.getElementName() != null) {
					soapPart =
						new SoapPartConfig(
							message.getName(),
							part.getLocalName(),
							part.getElement());
				} else if (part.getTypeName() != null) {
					soapPart =
						new SoapPartConfig(
							message.getName(),
							part.getLocalName(),
							part.getType());
				} else {
					soapPart =
						new SoapPartConfig(
							message.getName(),
							part.getLocalName(),
							UtilitySchema.EMPTY_ELEMENT);
				}

				// A soap:fault with use="encoded" marks the part encoded, and any other use marks
				// it literal. When no soap:fault is present, the part keeps the style it was
				// constructed with. The namespace is overwritten only when the soap:fault supplies
				// one.
				WsSoapFault soapFault = WsSoapFault.getFrom(ref);
				if (soapFault != null) {
					if (soapFault.getUse() == WsSoapUse.ENCODED) {
						soapPart.setEncoded();
					} else {
						soapPart.setLiteral();
					}
					if (soapFault.getNamespace() != null) {
						soapPart.setNamespace(soapFault.getNamespace());
					}
				}

				list.add(soapPart);
			}
		}
		return list;
	}

	/**
	* Find a part by theName.
	*
	*/
	public PartConfig find(String theName) {
		// Linear scan that returns the first part with this exact name. Every stored part must
		// have a non-null name.
		if (theName == null)
			return null;
		PartConfig returnPart = null;
		for (ListIterator it = listIterator(); it.hasNext();) {
			returnPart = (PartConfig) it.next();
			if (returnPart.getName().equals(theName)) {
				return returnPart;
			}
		}
		return null;
	}

	/**
	* Find a part by the given Message Name and partName
	*
	*/
	public PartConfig find(String messageName, String thePartName) {
		// Only the local part of each stored message name is compared. Parts without a message
		// name are passed over.
		if (thePartName == null)
			return null;
		PartConfig returnPart = null;
		for (ListIterator it = listIterator(); it.hasNext();) {
			returnPart = (PartConfig) it.next();
			if (returnPart.getMessageName() != null
				&& returnPart.getMessageName().getLocalName().equals(messageName)
				&& returnPart.getName().equals(thePartName)) {
				return returnPart;
			}
		}
		return null;
	}

	/**
	* Return the parts as a list of message parts
	*/
	public List getAsWsMessageParts() {
		// Each config is wrapped in a SoftMessagePart in list order. The returned list is new, so
		// changing it does not change this one.
		ArrayList list = new ArrayList();
		for (Iterator it = iterator(); it.hasNext();) {
			PartConfig config = (PartConfig) it.next();
			list.add(new SoftMessagePart(config));
		}
		return list;
	}

	/**
	* Return the names of the parts
	*/
	public String[] getAsPartNames() {
		// Names come out in list order, and the array length equals size().
		String[] names = new String[size()];
		int i = 0;
		for (Iterator it = iterator(); it.hasNext();) {
			PartConfig config = (PartConfig) it.next();
			names[i] = config.getName();
			i++;
		}
		return names;
	}

	/**
	* Find a part matching the name or type at the given cursor
	*/
	public PartConfig find(XmlCursor cursor) {
		// A type-based part matches in any of three ways. The first is an xsi:type that equals the
		// part's type plus a cursor local name that equals the part name. The second is a WSDL
		// array type that equals the array child type found at the cursor. The third applies when
		// the policy property is "true": any particle of the type's content model has the cursor's
		// name. An element-based part matches when its element name equals the cursor's name.
		if (cursor == null)
			return null;
		PartConfig returnPart = null;
		for (ListIterator it = listIterator(); it.hasNext();) {
			returnPart = (PartConfig) it.next();
			if (returnPart.isTypeBased()) {
				SmType partType = (SmType) returnPart.getComponent();
				ExpandedName xsiType = TypeUtils.getXsiTypeValue(partType, cursor);
				if ((xsiType != null) &&
					returnPart.getComponent().getExpandedName().equals(xsiType) &&
					returnPart.getName().equals(cursor.getName().getLocalName())) {
					return returnPart;
				}

				ExpandedName arrayType = TypeUtils.getWsdlArrayType(partType);
				if ((arrayType != null) &&
					arrayType.equals(TypeUtils.getArrayChildType(partType, cursor))) {
					return returnPart;
				}

				// The property is read again for each type-based part on every call. Only the
				// exact string "true" turns the particle rule on.
				String allowMC =
					Policy.getProperty("bw.plugin.soapfault.detail.allowmultiplechildren");
				if ((allowMC != null) && allowMC.equals("true")) {
					try {
						for (Iterator iter = partType.getContentModel().getParticles();
							iter.hasNext();
							) {
							MutableParticle particle = (MutableParticle) iter.next();
							if ((particle.getTerm() != null) &&
								particle.getTerm().getExpandedName().equals(cursor.getName())) {
								return returnPart;
							}
						}
					} catch (Exception e) {
						//ignore
					}
				}
			} else if (returnPart.getComponent().getExpandedName().equals(cursor.getName())) {
				return returnPart;
			}
		}
		return null;
	}

	public static PartConfigList createFromConfig(
		XiNode configNode,
		WsNamespaceProvider nsSchemes,
		PrefixToNamespaceResolver resolver) {

		// Each child of the configuration node is converted through TypeUtils.convertPart, and the
		// order is kept. Children that convert to null are skipped, so the list can be shorter
		// than the number of children.
		PartConfigList list = new PartConfigList();
		if (configNode == null) {
			return list;
		}

		PartConfig part = null;
		for (Iterator it = XiChild.getIterator(configNode); it.hasNext();) {
			XiNode partNode = (XiNode) it.next();
			part = TypeUtils.convertPart(partNode, nsSchemes, resolver);
			if (part == null) {
				continue;
			}
			list.add(part);
		}
		return list;
	}

	/**
	* Finds out how many parts there are in total
	* @return int
	*/
	public int getTotalPartCount() {
		// Same value as size(). It counts element-based and type-based parts alike.
		return size();
	}

	/**
	* Finds out how many of the parts are type based
	* @return int
	*/
	public int getTypedPartCount() {
		// Counts the parts whose isTypeBased() is true. Element-based parts are left out.
		int count = 0;
		for (Iterator it = iterator(); it.hasNext();) {
			PartConfig pc = (PartConfig) it.next();
			if (pc.isTypeBased()) {
				count++;
			}
		}
		return count;
	}

	/**
	* Remove the parts that are already in the headers and the
	* binary parts that are sent as attachments
	*/
	private void removeMatchingParts(PartConfigList headers, Map attachments) {
		// A body part is removed when it has the header's name and the same message name. Only the
		// first body part with that name is checked, and parts without a message name are never
		// removed here.
		if (headers != null) {
			for (Iterator iter = headers.iterator(); iter.hasNext();) {
				PartConfig header = (PartConfig) iter.next();
				PartConfig p = find(header.getName());
				if (p != null && p.getMessageName() != null
					&& p.getMessageName().equals(header.getMessageName())) {
					remove(p);
				}
			}
		}
		PartConfig part = null;
		SmType componentType = null;
		if (attachments != null) {

			// Only the map keys, which are part names, are used. A part is removed only when its
			// component is exactly the hexBinary or base64Binary built-in type, compared by
			// identity, so other types stay even if they are listed as attachments.
			for (Iterator iter = attachments.keySet().iterator(); iter.hasNext();) {
				String partName = (String) iter.next();
				part = find(partName);
				componentType = null;
				if (part != null) {
					componentType =
						(part.getComponent() instanceof SmType)
							? (SmType) part.getComponent()
							: null;
				}

				if (componentType != null
					&& (componentType == XSDL.HEX_BINARY || componentType == XSDL.BASE64_BINARY)) {
					remove(part);

				}
			}
		}
	}

	@Override
	public String toString() {
		// Writes one block per part. The literal flag and the namespace are shown only for
		// SOAP-bound parts, which are cast to SoapPartConfig.
		StringBuffer sb = new StringBuffer();
		PartConfig part = null;
		for (Iterator iter = iterator(); iter.hasNext();) {
			part = (PartConfig) iter.next();
			sb.append("\nName:" + part.getName());
			sb.append("\nMessage Name:" + part.getMessageName());
			sb.append("\nComponent Name:" + part.getComponentName());
			sb.append("\nIsSoap:" + part.isSoapBinding());
			if (part.isSoapBinding()) {
				sb.append("\nIsLiteral:" + ((SoapPartConfig) part).isLiteral());
				sb.append("\nNamespace:" + ((SoapPartConfig) part).getNamespace());
			}
			sb.append("\n");
		}
		return sb.toString();
	}
}
