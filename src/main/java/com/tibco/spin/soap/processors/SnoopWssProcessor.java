/*
 * Dumps each SOAP request and response passing through this processor to standard error, then
 * hands the message to the base class for processing. processRequest and processResponse serialize
 * the message DOM and print it under an INBOUND or OUTBOUND label from getDir, followed by a
 * digest from getDigest and the string length. getDigest canonicalizes only the SOAP Body with
 * inclusive C14N with comments and returns its SHA-1 digest in Base64, or null on any failure.
 * signMessage separately loads a JKS keystore and adds an enveloped XML signature over the whole
 * document to its SOAP Header.
 */
package com.tibco.spin.soap.processors;

import com.tibco.net.mime.Base64Codec;
import com.tibco.spin.soap.domModels.DOMEnabled;
import com.tibco.spin.soap.domModels.DOMUtils;
import com.tibco.spin.soap.domModels.SoapMessage4DOM;
import com.tibco.spin.soap.processors.context.MessageContext;
import com.tibco.xml.data.primitive.ExpandedName;

import java.io.FileInputStream;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;

import org.apache.ws.security.SOAPConstants;
import org.apache.ws.security.util.WSSecurityUtil;
import org.apache.xml.security.exceptions.XMLSecurityException;
import org.apache.xml.security.signature.Manifest;
import org.apache.xml.security.signature.Reference;
import org.apache.xml.security.signature.XMLSignature;
import org.apache.xml.security.signature.XMLSignatureException;
import org.apache.xml.security.signature.XMLSignatureInput;
import org.apache.xml.security.transforms.Transforms;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class SnoopWssProcessor extends SoapProcessorBase
{
    /**
     * Identifier returned by getName for this processor.
     */
    public final static ExpandedName NAME =
            ExpandedName.makeName("SnoopWsSecurity");

    public ExpandedName getName()
    {
        return NAME;
    }

    /**
     * Prints before calling the base class, so the dump shows the message as it reaches this
     * processor; the return value is whatever the base class decides.
     */
    protected boolean processRequest(MessageContext request) throws SoapProcessingException
    {
        // A message that is not DOMEnabled makes this cast throw, and nothing here catches it,
        // unlike the failures inside getDigest.
        DOMEnabled smd = (DOMEnabled) request.getSoapMessage();
        org.w3c.dom.Node node = smd.getDOMNode();
        String reqStr = DOMUtils.getStringFromDOM(node);
        System.err.println("===" + getDir(request) + " REQUEST MESSAGE===");
        System.err.println(reqStr);
        // A failed digest comes back as null and is printed as DIGEST=null rather than stopping
        // processing.
        String digest = getDigest(request);
        System.err.println("===:" + "DIGEST=" + digest + ":===");
        // LENGTH counts the characters of the serialized string, not the bytes of any encoding.
        System.err.println("===:" + "LENGTH=" + reqStr.length() + "===");

        return super.processRequest(request);
    }

    /**
     * Same steps as processRequest, applied to the response before the base class handles it.
     */
    protected boolean processResponse(MessageContext response) throws SoapProcessingException
    {
        DOMEnabled smd = (DOMEnabled) response.getSoapMessage();
        org.w3c.dom.Node node = smd.getDOMNode();
        String respStr = DOMUtils.getStringFromDOM(node);
        System.err.println("===" + getDir(response) + " RESPONSE MESSAGE===");
        System.err.println(respStr);
        String digest = getDigest(response);
        System.err.println("===:" + "DIGEST=" + digest + ":===");
        System.err.println("===:" + "LENGTH=" + respStr.length() + "===");
        return super.processResponse(response);
    }

    public String getDir(MessageContext mc)
    {
        return (mc.isInbound()) ? "INBOUND" : "OUTBOUND";
    }

    public String getDigestAfterSigning(MessageContext mc)
    {
        try {
            org.w3c.dom.Node node = ((SoapMessage4DOM) mc.getSoapMessage()).getDOMNode();
            org.w3c.dom.Document doc = (org.w3c.dom.Document) node.cloneNode(true);
            org.w3c.dom.Element security = org.apache.ws.security.util.WSSecurityUtil.getSecurityHeader(doc, null,
                    org.apache.ws.security.util.WSSecurityUtil.getSOAPConstants(doc.getDocumentElement()));
            // GET RID OF SECURITY BLOCK TO WORK OUT DIGEST
            if (security != null) {
                security.getParentNode().removeChild(security);
            }
            // SIGN DOCUMENT TO ALTER DIGEST
            signMessage(doc, "C:\\asoap\\interop2.jks", "password", "bob", "password", "bob");
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return null;
    }

    /**
     * Signs the document in place; the keystore and key passwords may differ, and the private key
     * and the certificate are looked up under separate aliases.
     */
    public void signMessage(org.w3c.dom.Document doc, String keystore, String keyStorePassword, String privateKeyAlias, String privateKeyPassword, String certAlias)
            throws Exception
    {
        // The XML security library must be initialized before XMLSignature or Transforms objects
        // are built.
        org.apache.xml.security.Init.init();
        KeyStore ks = KeyStore.getInstance("JKS");
        FileInputStream keystoreIn = new FileInputStream(keystore);
        // The finally block closes the keystore stream even when load fails, for example on a
        // wrong password or an unreadable file.
        try {
            ks.load(keystoreIn, keyStorePassword.toCharArray());
        } finally {
            keystoreIn.close();
        }
        PrivateKey privateKey = (PrivateKey) ks.getKey(privateKeyAlias, privateKeyPassword.toCharArray());
        org.apache.ws.security.SOAPConstants sc = org.apache.ws.security.util.WSSecurityUtil.getSOAPConstants(doc.getDocumentElement());

        XMLSignature sig = new XMLSignature(doc, "", "http://www.w3.org/2000/09/xmldsig#rsa-sha1");

        // The Header is looked up under the envelope namespace of the document's SOAP version, and
        // the envelope must already have one, since the signature element is appended to it.
        Element header = (Element) org.apache.ws.security.util.WSSecurityUtil.findElement(doc, "Header", sc.getEnvelopeURI());
        header.appendChild(sig.getElement());

        org.apache.xml.security.transforms.Transforms transforms = new org.apache.xml.security.transforms.Transforms(doc);

        // Enveloped-signature drops the Signature element, which now sits inside the document it
        // signs, before exclusive canonicalization, so the digest does not cover the signature
        // itself.
        transforms.addTransform("http://www.w3.org/2000/09/xmldsig#enveloped-signature");
        transforms.addTransform("http://www.w3.org/2001/10/xml-exc-c14n#");

        // An empty reference URI selects the whole document, which is digested with SHA-1 after
        // the two transforms.
        sig.addDocument("", transforms, "http://www.w3.org/2000/09/xmldsig#sha1");

        X509Certificate cert = (X509Certificate) ks.getCertificate(certAlias);
        // KeyInfo carries both the certificate and its bare public key.
        sig.addKeyInfo(cert);
        sig.addKeyInfo(cert.getPublicKey());

        System.out.println("Starting to sign SOAP Request");
        sig.sign(privateKey);
        System.out.println("Finished signing");

        String serializedSig = DOMUtils.getStringFromDOM(doc);
        System.err.println(serializedSig);
    }


    /**
     * Only the Body is digested, so header changes such as an added Security block leave the
     * result unchanged.
     */
    public String getDigest(MessageContext mc)
    {
        try {
            SoapMessage4DOM smd = (SoapMessage4DOM) mc.getSoapMessage();
            // GET CANON AND GET DIGEST
            SOAPConstants sc =
                    WSSecurityUtil.getSOAPConstants(smd.getDOMNode().getDocumentElement());
            XMLSignatureInput xmlSigInput =
                    new XMLSignatureInput(WSSecurityUtil.findBodyElement(smd.getDOMNode(), sc));
            // Transforms needs an owner document for the element it builds, so a fresh empty
            // document is made and that element becomes its root.
            org.w3c.dom.Document d2 = DOMUtils.getDocumentBuilder().newDocument();
            Transforms trans = new Transforms(d2);
            d2.appendChild(trans.getElement());
            String canon = "http://www.w3.org/TR/2001/REC-xml-c14n-20010315#WithComments";
            trans.addTransform(canon);
            // Runs the Body node through the C14N-with-comments transform and takes the canonical
            // bytes that are digested below.
            byte[] s = trans.performTransforms(xmlSigInput).getBytes();
            System.err.println("C14N WITH COMMENTS=:==:==:==:==:==:==:==:==:==:==:==:==:==:==:==:==:==:==:==:==:==:==:==:==:==:==:==:==:==:==:=");
            System.err.println(new String(s));
            System.err.println("=:==:==:==:==:==:==:==:==:==:==:==:==:==:==:==:==:==:==:==:==:==:==:==:==:==:==:==:==:==:==:==:==:==:==:=");

            // A SHA-1 digest is 20 bytes, which standard Base64 writes as 28 characters.
            MessageDigest alg = MessageDigest.getInstance("SHA1");
            alg.update(s);
            return Base64Codec.encodeBase64(alg.digest());
        } catch (Throwable t) {
            // Any error, including a message that is not a SoapMessage4DOM, is printed here and
            // turns into a null result.
            t.printStackTrace();
        }
        return null;
    }

    public String _getDigest(MessageContext mc)
    {
        try {
            SoapMessage4DOM smd = (SoapMessage4DOM) mc.getSoapMessage();
            Reference dr = new DebugReference(smd.getBodyElement(), "http://bogus", null);
            return Base64Codec.encodeBase64(dr.getDigestValue());
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return null;
    }

    /**
     * Adds no behaviour of its own; each constructor passes its arguments unchanged to Reference.
     */
    public static class DebugReference extends org.apache.xml.security.signature.Reference
    {
        public DebugReference(Document doc, String baseURI, String referenceURI, Manifest manifest, Transforms trans, String digestURI) throws XMLSignatureException
        {
            super(doc, baseURI, referenceURI, manifest, trans, digestURI);
        }

        public DebugReference(Element reference, String baseURI, Manifest manifest) throws XMLSecurityException
        {
            super(reference, baseURI, manifest);
        }
    }
}
