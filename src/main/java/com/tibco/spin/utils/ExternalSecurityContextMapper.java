/*
 * Reads an XML security-context string from a headers map under headerKey and copies identity and
 * signature details into a SecurityContext. updateSecurityContext parses the string and looks for
 * a claimedIdentity element under the root. An X509Identity child there yields certificate DNs,
 * serial number and certificate bytes; otherwise a userIdentity child yields a username.
 * Separately, a securityHeaderContext/signature/BinarySecurityToken path is turned into an X509
 * certificate whose details are stored. Any failure is logged and ends processing, and values set
 * before it stay in the context.
 */
package com.tibco.spin.utils;

import com.tibco.security.CertFactory;
import com.tibco.spin.soap.processors.context.InvalidContext;
import com.tibco.spin.soap.processors.context.SecurityContext;
import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.datamodel.XiNode;
import com.tibco.xml.datamodel.XiParser;
import com.tibco.xml.datamodel.XiParserFactory;
import com.tibco.xml.datamodel.helpers.XiChild;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.security.cert.X509Certificate;
import java.util.Map;
import java.util.Vector;

import org.apache.commons.logging.Log;
import org.xml.sax.InputSource;

public class ExternalSecurityContextMapper {
	
	public static void updateSecurityContext(SecurityContext securityContext, Map headers,Log log){
		// An absent header returns at once; any other object is read through its toString.
		Object xmlObj = headers.get(headerKey);
		String xmlSecurityContext = null;
		if(xmlObj!=null){
			xmlSecurityContext = xmlObj.toString();
		}
		else{
			// No security header present, nothing to do.
			return;
		}
		// An empty string also means there is nothing to map.
		if(xmlSecurityContext.equals(null) || xmlSecurityContext.equals("")){
			return;
		}
		 //parse the claimed_idenitity xml into Sax xinode
		XiParser parser = null;
		parser = XiParserFactory.newInstance();
		XiNode xiBlob = null;
		StringReader reader = null;
		reader = new StringReader(xmlSecurityContext);
		InputSource inputSource = new InputSource(reader);
		
		
		try{
			// The whole string is parsed as one document; xiBlob is its first child, the root
			// element, and every lookup below starts from it.
			XiNode doc = parser.parse(inputSource);
			xiBlob = doc.getFirstChild();
			XiNode claimedIdNode = XiChild.getChild(xiBlob, CLAIMED_IDENTITY_QNAME);
		
			if(claimedIdNode!=null){
				// This flag is set as soon as claimedIdentity exists, even if neither an
				// X509Identity nor a userIdentity child is found.
				securityContext.setValue("HAS_AUTHENTICATION_CONTEXT",true);
				//claimedIdentity/X509Identity/issuerAndSerialNumber
				XiNode identityNode;
				identityNode = XiChild.getChild(claimedIdNode,X509_IDENTITY_QNAME);
				//	test if identity with X509 cert
				if(identityNode!=null){
					//handle X509Identity case

					securityContext.setValue("HAS_AUTHENTICATION_CERTIFICATE",true);

					// These are positional reads: the first child of X509Identity must hold the
					// issuer DN as its first child and the subject DN as the next sibling, with
					// the serialNumber attribute on itself. A missing node throws
					// NullPointerException, which the generic catch logs.
					String issuerDN = identityNode.getFirstChild().getFirstChild().getStringValue();
					String subjectDN = identityNode.getFirstChild().getFirstChild().getNextSibling().getStringValue();
				
					String serialNumber = identityNode.getFirstChild().getAttributeStringValue(ExpandedName.makeName("serialNumber"));

					// The certificate is taken from the element just before X509Identity, not from
					// inside it, and its atomic value is cast as base64 binary to get the raw
					// bytes.
					XiNode cert =identityNode.getPreviousSibling();
					
					byte [] tempValue = null;
				
					tempValue = cert.getAtomicValue().castAsBase64Binary();

					// The bytes are stored as a one-element Vector, like the Vector stored under
					// SIGNATURE_CERTIFICATE_BINARY below.
					Vector authBynaryContext = new Vector();
					authBynaryContext.add(tempValue);

					securityContext.setValue("AUTHENTICATION_CERT_SUBJ_DN", subjectDN);
					securityContext.setValue("AUTHENTICATION_CERT_ISSUER_DN", issuerDN);
					securityContext.setValue("AUTHENTICATION_CERT_SERIAL_NO", serialNumber);
					
					securityContext.setValue("AUTHENTICATION_BINARY", authBynaryContext);
						
				}else{
					// Handle username token context case	
						
					XiNode userNode = XiChild.getChild(claimedIdNode, USER_IDENTITY_QNAME);
					if(userNode!=null){
					securityContext.setValue("HAS_AUTHENTICATION_USERNAME",true);

					securityContext.setValue("AUTHENTICATION_USERNAME", userNode.getStringValue());
					// The username case carries no nonce or password, so those keys are set to
					// empty strings.
					securityContext.setValue("AUTHENTICATION_NONCE", "");
					securityContext.setValue("AUTHENTICATION_PASSWORD_TYPE", "");
					securityContext.setValue("AUTHENTICATION_PASSWORD", "");
					}
						
				}
			}// proceed to get the signature
			// This runs whether or not claimedIdentity was present; bstNode is non-null only when
			// all three nested elements exist.
			XiNode secHeaderCont = XiChild.getChild(xiBlob, SECURITY_HEADER_CONTEXT_QNAME);
			XiNode sigNode = secHeaderCont!=null ? XiChild.getChild(secHeaderCont, SIGNATURE_QNAME) : null;
			XiNode bstNode = sigNode!=null ? XiChild.getChild(sigNode, BINARY_SECURITY_TOKEN_QNAME) : null;
			if(bstNode!=null){

				// get signature certificate.
				String b64orgCert = bstNode.getStringValue();
				
				// The token's text content is passed to CertFactory as bytes in the platform
				// default charset.
				ByteArrayInputStream cis = new ByteArrayInputStream(b64orgCert.getBytes());
				
				X509Certificate cert = CertFactory.createCert(cis).getCertificate();
				if (cert != null) {
					String signatureCertIssuerDN = cert.getIssuerDN().getName();				

					String signatureCertSubjectDN = cert.getSubjectDN().getName();
	
					String signatureCertSerialNo = cert.getSerialNumber().toString();
					// certContext holds two entries in this order: the encoded certificate, then
					// the certificate's own signature bytes.
					byte[] signatureCert = (cert).getEncoded();
					byte[] tibcoCertBinary = (cert).getSignature();
					Vector certContext = new Vector();
					certContext.add(signatureCert);
					certContext.add(tibcoCertBinary);
					securityContext.setValue("HAS_SIGNATURE_CONTEXT", true);
					securityContext.setValue("HAS_SIGNATURE_CERTIFICATE", true);
					securityContext.setValue("SIGNATURE_CERT_ISSUER_DN", signatureCertIssuerDN);
					securityContext.setValue("SIGNATURE_CERT_SUBJ_DN", signatureCertSubjectDN);
					securityContext.setValue("SIGNATURE_CERT_SERIAL_NO", signatureCertSerialNo);
					securityContext.setValue("SIGNATURE_CERTIFICATE_BINARY", certContext);	
				}
			}
			
		}catch(InvalidContext in){
			// Both catches only log, so the caller never sees a failure.
			log.error("invalid_context", in);
		}
		catch (Exception e) {
			log.error(e);
		}

	}
	
	public final String SECURITY_CONTEXT_SCHEMA="com/tibco/plugin/share/security/context/userinformation.xsd";
	
	public static final String AMBERPOINT_NAMESPACE_URI=
		"http://namespace.amberpoint.com/amf";
	public static final String WSSE_NAMESPACE_URI=
		"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd";

	/**
	 * updateSecurityContext looks up these element names; all of them use the first namespace
	 * except BinarySecurityToken, which uses the WS-Security namespace.
	 */
	public static final ExpandedName CLAIMED_IDENTITY_QNAME=
		ExpandedName.makeName(AMBERPOINT_NAMESPACE_URI, "claimedIdentity");
	public static final ExpandedName X509_IDENTITY_QNAME=
		ExpandedName.makeName(AMBERPOINT_NAMESPACE_URI, "X509Identity");
	
	public static final ExpandedName SECURITY_HEADER_CONTEXT_QNAME=
		ExpandedName.makeName(AMBERPOINT_NAMESPACE_URI, "securityHeaderContext");
	
	public static final ExpandedName USER_IDENTITY_QNAME=
		ExpandedName.makeName(AMBERPOINT_NAMESPACE_URI, "userIdentity");
	
	public static final ExpandedName BINARY_SECURITY_TOKEN_QNAME=
		ExpandedName.makeName(WSSE_NAMESPACE_URI, "BinarySecurityToken");
	
	public static final ExpandedName SIGNATURE_QNAME=
		ExpandedName.makeName(AMBERPOINT_NAMESPACE_URI, "signature");
	
	/**
	 * Key under which updateSecurityContext looks up the security-context XML in the headers map.
	 */
	public static final String headerKey="com.tibco.security.userinformation";
	
	

}
