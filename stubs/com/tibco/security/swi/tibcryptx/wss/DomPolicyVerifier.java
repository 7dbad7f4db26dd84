/*
 * Part of the stand-in for the maker's com.tibco.security.swi.tibcryptx.wss package: the PolicyVerifier
 * that PolicyVerifierFactory makes.
 */
package com.tibco.security.swi.tibcryptx.wss;

import com.tibco.security.swi.tibcryptx.excp.wss.AppearanceOnWssPolicyException;
import com.tibco.security.swi.tibcryptx.excp.wss.NotConformToWssPolicyException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.xml.datatype.DatatypeFactory;
import javax.xml.namespace.QName;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A PolicyVerifier over the DOM of a SOAP envelope.
 * <p>
 * Flags. verifyAappearance: 1 = the item must appear; any other value (2 = not required or only absent
 * optional parts, 4 = encryption not required) checks nothing. verifyAuthentication: 1 = UsernameToken,
 * 2 = X.509 token (a BinarySecurityToken or an X.509 key identifier), 3 = either. verifyIntegrity: bits
 * 1 = UsernameToken, 2 = X.509, 1024 = HMAC, 2048 = SHA-1, 4096 = MD5; a signature is accepted only if
 * its method's bits (hmac-sha1 = 1|1024|2048, hmac-md5 = 1|1024|4096, rsa-sha1 = 2|2048,
 * rsa-md5 = 2|4096) are all set. verifyConfidentiality: bits 16384 = 3DES, 32768 = AES-128,
 * 65536 = AES-256. checkTimestamp: the Timestamp's Created must be at most the given seconds old.
 * <p>
 * Error codes: 181001 no WS-Security header; appearance 181002 no authentication token, 181003 no
 * signature, 181004 nothing encrypted, 181005 no timestamp; authentication 181101 neither token type,
 * 181102 no UsernameToken, 181103 only one of the two types (either was allowed), 181104 no X.509 token;
 * integrity 181201 element not signed, 181202 signature method not allowed; confidentiality 181300
 * element not encrypted, 181301 encryption algorithm not allowed; 181401 timestamp missing or too old.
 */
public class DomPolicyVerifier implements PolicyVerifier {
	static final String WSSE_NS = "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd";
	static final String WSU_NS = "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd";
	static final String DS_NS = "http://www.w3.org/2000/09/xmldsig#";
	static final String XENC_NS = "http://www.w3.org/2001/04/xmlenc#";

	private final Document document;

	public DomPolicyVerifier(Document document) {
		this.document = document;
	}

	public boolean hasWssElements() {
		return security() != null;
	}

	public boolean hasUsernameTokenBlock() {
		return !inSecurity(WSSE_NS, "UsernameToken").isEmpty();
	}

	public boolean isBodySigned() {
		Element body = body();
		return body != null && signaturesOver(body).size() > 0;
	}

	public boolean isBodyEncrypted() {
		Element body = body();
		return body != null && body.getElementsByTagNameNS(XENC_NS, "EncryptedData").getLength() > 0;
	}

	public void verifyAappearance(int authentication, int encryption, int signature, int timestamp)
			throws AppearanceOnWssPolicyException {
		if ((authentication == 1 || encryption == 1 || signature == 1 || timestamp == 1) && security() == null) {
			throw new AppearanceOnWssPolicyException(181001, "No WS-Security header in the message");
		}
		if (authentication == 1 && !hasUsernameTokenBlock() && !hasX509Token()) {
			throw new AppearanceOnWssPolicyException(181002, "No authentication token in the message");
		}
		if (signature == 1 && inSecurity(DS_NS, "Signature").isEmpty()) {
			throw new AppearanceOnWssPolicyException(181003, "The message is not signed");
		}
		if (encryption == 1 && document.getElementsByTagNameNS(XENC_NS, "EncryptedData").getLength() == 0) {
			throw new AppearanceOnWssPolicyException(181004, "The message is not encrypted");
		}
		if (timestamp == 1 && inSecurity(WSU_NS, "Timestamp").isEmpty()) {
			throw new AppearanceOnWssPolicyException(181005, "No timestamp in the message");
		}
	}

	public void verifyAuthentication(int tokenTypes, int options) throws NotConformToWssPolicyException {
		if (security() == null) {
			throw new NotConformToWssPolicyException(181001, "No WS-Security header in the message");
		}
		boolean ut = hasUsernameTokenBlock();
		boolean x509 = hasX509Token();
		if (tokenTypes == 3) {
			if (!ut && !x509) {
				throw new NotConformToWssPolicyException(181101, "No UsernameToken or X.509 token in the message");
			}
			if (!ut || !x509) {
				throw new NotConformToWssPolicyException(181103, "Only one of UsernameToken and X.509 token in the message");
			}
		} else if (tokenTypes == 1 && !ut) {
			throw new NotConformToWssPolicyException(181102, "No UsernameToken in the message");
		} else if (tokenTypes == 2 && !x509) {
			throw new NotConformToWssPolicyException(181104, "No X.509 token in the message");
		}
	}

	public void verifyIntegrity(int flags, QName[] elements) throws NotConformToWssPolicyException {
		List targets = targets(elements, 181201, "signed");
		for (int i = 0; i < targets.size(); i++) {
			Element target = (Element) targets.get(i);
			List signatures = signaturesOver(target);
			if (signatures.isEmpty()) {
				throw new NotConformToWssPolicyException(181201, "Element " + name(target) + " is not signed");
			}
			boolean allowed = false;
			for (int j = 0; j < signatures.size(); j++) {
				int bits = methodBits((Element) signatures.get(j));
				allowed |= bits != 0 && (bits & flags) == bits;
			}
			if (!allowed) {
				throw new NotConformToWssPolicyException(181202, "Element " + name(target)
						+ " is not signed with an allowed token type and algorithm");
			}
		}
	}

	public void verifyConfidentiality(int flags, QName[] elements) throws NotConformToWssPolicyException {
		List targets = targets(elements, 181300, "encrypted");
		for (int i = 0; i < targets.size(); i++) {
			Element target = (Element) targets.get(i);
			NodeList data = target.getElementsByTagNameNS(XENC_NS, "EncryptedData");
			if (data.getLength() == 0) {
				throw new NotConformToWssPolicyException(181300, "Element " + name(target) + " is not encrypted");
			}
			for (int j = 0; j < data.getLength(); j++) {
				Element method = child((Element) data.item(j), XENC_NS, "EncryptionMethod");
				String algorithm = method == null ? "" : method.getAttribute("Algorithm");
				int bit = algorithm.endsWith("#tripledes-cbc") ? 16384 : algorithm.endsWith("#aes128-cbc") ? 32768
						: algorithm.endsWith("#aes256-cbc") ? 65536 : 0;
				if ((bit & flags) == 0) {
					throw new NotConformToWssPolicyException(181301, "Element " + name(target)
							+ " is encrypted with an algorithm the policy does not allow: " + algorithm);
				}
			}
		}
	}

	public void checkTimestamp(int mode, int maxAgeSeconds) throws NotConformToWssPolicyException {
		List timestamps = inSecurity(WSU_NS, "Timestamp");
		Element created = timestamps.isEmpty() ? null : child((Element) timestamps.get(0), WSU_NS, "Created");
		if (created == null) {
			throw new NotConformToWssPolicyException(181401, "No timestamp creation time in the message");
		}
		long createdAt;
		try {
			createdAt = DatatypeFactory.newInstance().newXMLGregorianCalendar(created.getTextContent().trim())
					.toGregorianCalendar().getTimeInMillis();
		} catch (Exception e) {
			throw new NotConformToWssPolicyException(181401, "Invalid timestamp creation time: " + e.getMessage());
		}
		if (System.currentTimeMillis() - createdAt > maxAgeSeconds * 1000L) {
			throw new NotConformToWssPolicyException(181401, "The message is older than " + maxAgeSeconds + " seconds");
		}
	}

	/** The elements named, or the Body if none are; each named element must be present. */
	private List targets(QName[] elements, int code, String what) throws NotConformToWssPolicyException {
		List targets = new ArrayList();
		if (elements == null || elements.length == 0) {
			Element body = body();
			if (body == null) {
				throw new NotConformToWssPolicyException(code, "No SOAP Body to be " + what);
			}
			targets.add(body);
			return targets;
		}
		for (int i = 0; i < elements.length; i++) {
			NodeList found = document.getElementsByTagNameNS(elements[i].getNamespaceURI(), elements[i].getLocalPart());
			if (found.getLength() == 0) {
				throw new NotConformToWssPolicyException(code, "Element " + elements[i] + " to be " + what + " is missing");
			}
			for (int j = 0; j < found.getLength(); j++) {
				targets.add(found.item(j));
			}
		}
		return targets;
	}

	private boolean hasX509Token() {
		List tokens = inSecurity(WSSE_NS, "BinarySecurityToken");
		for (int i = 0; i < tokens.size(); i++) {
			if (((Element) tokens.get(i)).getAttribute("ValueType").indexOf("X509") != -1) {
				return true;
			}
		}
		List ids = inSecurity(WSSE_NS, "KeyIdentifier");
		for (int i = 0; i < ids.size(); i++) {
			if (((Element) ids.get(i)).getAttribute("ValueType").indexOf("X509") != -1) {
				return true;
			}
		}
		return !inSecurity(DS_NS, "X509Data").isEmpty();
	}

	/** The header's signatures that have a Reference to the element's wsu:Id (or Id). */
	private List signaturesOver(Element target) {
		Set uris = new HashSet();
		String id = target.getAttributeNS(WSU_NS, "Id");
		if (id.length() > 0) {
			uris.add("#" + id);
		}
		if (target.getAttribute("Id").length() > 0) {
			uris.add("#" + target.getAttribute("Id"));
		}
		List result = new ArrayList();
		List signatures = inSecurity(DS_NS, "Signature");
		for (int i = 0; i < signatures.size(); i++) {
			Element signature = (Element) signatures.get(i);
			NodeList refs = signature.getElementsByTagNameNS(DS_NS, "Reference");
			for (int j = 0; j < refs.getLength(); j++) {
				if (uris.contains(((Element) refs.item(j)).getAttribute("URI"))) {
					result.add(signature);
					break;
				}
			}
		}
		return result;
	}

	private static int methodBits(Element signature) {
		Element info = child(signature, DS_NS, "SignedInfo");
		Element method = info == null ? null : child(info, DS_NS, "SignatureMethod");
		String algorithm = method == null ? "" : method.getAttribute("Algorithm");
		if (algorithm.endsWith("#hmac-sha1")) {
			return 1 | 1024 | 2048;
		} else if (algorithm.endsWith("#hmac-md5")) {
			return 1 | 1024 | 4096;
		} else if (algorithm.endsWith("#rsa-sha1")) {
			return 2 | 2048;
		} else if (algorithm.endsWith("#rsa-md5")) {
			return 2 | 4096;
		}
		return 0;
	}

	/** The first wsse:Security header block, or null. */
	private Element security() {
		Element header = child(document.getDocumentElement(), null, "Header");
		return header == null ? null : child(header, WSSE_NS, "Security");
	}

	private Element body() {
		return child(document.getDocumentElement(), null, "Body");
	}

	/** The descendants of the Security header with the given name. */
	private List inSecurity(String ns, String local) {
		List result = new ArrayList();
		Element security = security();
		if (security != null) {
			NodeList found = security.getElementsByTagNameNS(ns, local);
			for (int i = 0; i < found.getLength(); i++) {
				result.add(found.item(i));
			}
		}
		return result;
	}

	/** The first child element with the local name, in the namespace unless ns is null (any SOAP version). */
	private static Element child(Element parent, String ns, String local) {
		if (parent == null) {
			return null;
		}
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE && local.equals(n.getLocalName())
					&& (ns == null ? parent.getNamespaceURI() != null && parent.getNamespaceURI().equals(n.getNamespaceURI())
							: ns.equals(n.getNamespaceURI()))) {
				return (Element) n;
			}
		}
		return null;
	}

	private static String name(Element e) {
		return "{" + e.getNamespaceURI() + "}" + e.getLocalName();
	}
}
