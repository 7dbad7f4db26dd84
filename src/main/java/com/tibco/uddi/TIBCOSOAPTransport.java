package com.tibco.uddi;

import java.net.URL;

import org.uddi4j.transport.TransportBase;
import org.uddi4j.transport.TransportException;
import org.w3c.dom.Element;

/**
 * UDDI4J transport that reads its SSL and proxy settings from system properties on every send. A
 * property change therefore applies from the next request on.
 */
public class TIBCOSOAPTransport extends TransportBase {

    private boolean loggingEnabled = false;
    private UDDICall uddiCall;
    private Element result;

    public TIBCOSOAPTransport() throws TransportException {
    }

    /**
     * Sends a UDDI request element to a UDDI registry over SOAP. Returns a DOM
     * Element, which represents the root node of the XML document the provider
     * responds with.
     *
     * @param message an XML document representing a serialized UDDI request
     * @param url the address of the UDDI registry server.
     * @return the response of a UDDI server as a DOM Element.
     * @exception TransportException when the underlying protocol transport fails
     * or generates an error.
     */
    public Element send(Element message, URL url) throws TransportException {

        loggingEnabled = logEnabled();

        // A new UDDICall is built for each request, so SSL or proxy settings from an earlier send
        // never carry over.
        uddiCall = new UDDICall();

        String uddiTrustedRootCertsFolder = System.getProperty(UDDI4JConstants.UDDI_TRUSTED_ROOT_CERTS_FOLDER);
        String hostName = System.getProperty(UDDI4JConstants.UDDI_PROXY_HOST);
        String portNumber = System.getProperty(UDDI4JConstants.UDDI_PROXY_PORT);
        String proxyUserID = System.getProperty(UDDI4JConstants.UDDI_PROXY_USER);
        String proxyCred = System.getProperty(UDDI4JConstants.UDDI_PROXY_PASSWORD);
        String isAdminMode = System.getProperty(UDDI4JConstants.UDDI_IS_ADMIN_MODE);
        String serverKey = System.getProperty(UDDI4JConstants.UDDI_SERVER_KEY);

        // SSL is set up only for https URLs. With isAdminMode exactly "true", certificates come
        // from UDDITrustedCertsContainer under serverKey and the folder property is ignored.
        // Otherwise a non-empty folder is used, and with neither set, setSSL is never called.
        if (url.getProtocol().equals("https")) {
            if ((isAdminMode != null) && (isAdminMode.equals("true"))) {
                UDDITrustedCertsContainer certsContainer = UDDITrustedCertsContainer.getInstance();
                try {
                    uddiCall.setSSL(certsContainer.getCerts(serverKey), false);
                } catch (Exception x) {
                    // Only the message is kept here; the original exception is not attached as the
                    // cause.
                    throw new TransportException(x.getLocalizedMessage());
                }
            } else if ((uddiTrustedRootCertsFolder != null) && (!uddiTrustedRootCertsFolder.equals(""))) {
                try {
                    uddiCall.setSSL(uddiTrustedRootCertsFolder, null, null, null, false);
                } catch (Exception x) {
                    throw new TransportException(x);
                }
            }
        }

        // The proxy is set only when host and port are both non-empty. A non-numeric port throws
        // NumberFormatException, which is not wrapped in TransportException.
        if (hostName != null && !hostName.equals("") && portNumber != null && !portNumber.equals("")) {
            uddiCall.setProxy(hostName, Integer.parseInt(portNumber), "", proxyUserID, proxyCred);
        }

        try {
            result = uddiCall.execute(message, "", url.toString());
        } catch (Exception x) {
            // Any failure of the call reaches the caller as a TransportException with the original
            // exception as its cause.
            throw new TransportException(x);
        }

        return result;

    }
}
