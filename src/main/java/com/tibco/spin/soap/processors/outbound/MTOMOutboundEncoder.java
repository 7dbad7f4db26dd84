package com.tibco.spin.soap.processors.outbound;

import com.tibco.spin.share.IMimeSchemaReader;
import com.tibco.spin.soap.processors.ISoapProcessor;
import com.tibco.spin.soap.processors.ISoapProcessorConfig;
import com.tibco.spin.soap.processors.SoapProcessingException;
import com.tibco.spin.soap.processors.context.MessageContext;
import com.tibco.spin.utils.ContextUtils;
import com.tibco.spin.utils.MimeAttachmentException;
import com.tibco.spin.utils.MimeXiNodeConversionUtils;
import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.data.primitive.values.XsBase64Binary;
import com.tibco.xml.datamodel.XiFactory;
import com.tibco.xml.datamodel.XiNode;
import com.tibco.xml.datamodel.helpers.XiChild;
import com.tibco.xml.datamodel.nodes.Text;
import com.tibco.xml.soap.api.SoapMessage;
import com.tibco.xml.soap.api.transport.TransportEntity;
import com.tibco.xml.soap.impl.transport.DefaultTransportEntity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xml.sax.SAXException;

/**
 * Performs MTOM encoding on SOAP messages for outbound processing.
 * 
 */
public class MTOMOutboundEncoder implements ISoapProcessor {

    /**
     * Configuration handed to init; kept as given and not read again by this class.
     */
    protected ISoapProcessorConfig m_config;
    private static final String DOMAIN_SUFFIX = "@example.org";
    
    /**
     * Every attachment produced here is labelled with this type, even when it matched an existing
     * MIME attachment.
     */
    private static final String OCTET_STREAM_TYPE = "application/octet-stream";

    /*
     * (non-Javadoc)
     * 
     * @see com.tibco.spin.soap.processors.ISoapProcessor#finish()
     */
    public void finish() throws SoapProcessingException {
        // Nothing to do yet.
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.tibco.spin.soap.processors.ISoapProcessor#getDescription()
     */
    public String getDescription() {
        return "Internal processor";
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.tibco.spin.soap.processors.ISoapProcessor#getName()
     */
    public ExpandedName getName() {
        return ISoapProcessor.MTOM_OUTBOUND_DECODER;
    }

    /**
     * Only stores the configuration; no attachment state is set up until process runs.
     */
    public void init(ISoapProcessorConfig input) throws SoapProcessingException {
        m_config = input;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.tibco.spin.soap.processors.ISoapProcessor#process(com.tibco.spin.soap.processors.context.MessageContext)
     */
    public boolean process(MessageContext context) throws SoapProcessingException {

        // Check for MTOM style.
        if (!isMtomStyle(context)) {
            // Without the MTOM style the message is passed on unchanged, and true lets the
            // pipeline continue.
            return true;
        }

        // Get the body, then get the minOccurs=0, maxOccurs=1 Mime element.
        XiNode body = XiChild.getFirstChild(ContextUtils.getData(context));
        XiNode xiElement = XiChild
                .getChild(body, IMimeSchemaReader.MIME_ELEMENT_EXPANDED_NAME);
        List<TransportEntity> attachments = readAttachments(xiElement);

        // Recursively walk the body DOM, looking for base64 elements.
        List<TransportEntity> newAttachments = new ArrayList<TransportEntity>();
        // One generator per message, so ids only need to differ within this call.
        ContentIdGenerator contentIdGenerator = new ContentIdGenerator();
        // Remove mime schema element from the body so that it doesn't interfere
        // with attachment processing.
        if (null != xiElement) {
            // The MIME element is taken out before the walk so its own base64 content is not
            // turned into XOP attachments.
            body.removeChild(xiElement);
        }
        encodeNode(body, attachments, newAttachments, contentIdGenerator);

        // Now rewrite the mime schema element, including orphaned headers.
        // Only a nonempty envelope is put back into the body.
        MimeXiNodeConversionUtils.updateMimeEnvelope(xiElement, attachments);
        // The envelope goes back only if it still has children after the update; an emptied one is
        // dropped from the body.
        if (null != xiElement && (xiElement.getChildren().hasNext())) {
            body.appendChild(xiElement);
        }

        // Add attachments to the message.
        SoapMessage msg = context.getSoapMessage();
        // With no base64 content found, neither the attachments nor the content-type are touched.
        if (newAttachments.size() > 0) {
            msg.setAttachments(newAttachments.iterator());
            String contentType = "multipart/related; type=\"application/xop+xml\"";
            msg.getTransportContext().getFieldMap()
                    .put("content-type", contentType);
        }

        return true;
    }

    /**
     * @param context
     * @return
     */
    private boolean isMtomStyle(MessageContext context) {
        boolean result = false;
        String style = context.getAttachmentStyle();
        // Case-sensitive exact match; a null style counts as not MTOM.
        if (style != null && style.equals("MTOM")) {
            result = true;
        }
        return result;
    }

    /**
     * Attempt to read attachments.
     * 
     * @param body
     * @return
     * @throws SoapProcessingException
     */
    private List readAttachments(XiNode body) throws SoapProcessingException {
        // Stays null when there is no MIME element.
        List result = null;
        // Process data set from mime envelope.
        if (null != body) {
            // Get the attachments. This will read the element.
            try {
                result = MimeXiNodeConversionUtils.getAttachments(body);
            } catch (MimeAttachmentException e) {
                throw new SoapProcessingException(e.getMessage());
            } catch (SAXException e) {
                throw new SoapProcessingException(e.getMessage());
            }
        }
        return result;
    }

    private void encodeNode(XiNode node, List attachments,
            List newAttachments,
            ContentIdGenerator contentIdGenerator)
            throws SoapProcessingException {
        // Only text nodes holding a base64 value are moved out; the surrounding element stays and
        // receives the XOP Include.
        if (node instanceof Text
                && node.getAtomicValue() instanceof XsBase64Binary) {

            XiNode parent = node.getParentNode();
            // Move node to stream and remove from body.
            TransportEntity te = MimeXiNodeConversionUtils
                    .getAttachmentFromMimeList(attachments, parent.getName()
                            .getLocalName());
            // No matching attachment; create a new entity.
            if (null == te) {
                // The matched entity is removed from the list so the envelope update no longer
                // sees it as pending.
                te = new DefaultTransportEntity();
            } else {
                // Remove from list so that it isn't processed later.
                attachments.remove(te);
            }
            // Will create an XOP Include XINode
            XiNode xopInclude = attachBinary(te, node, newAttachments,
                    contentIdGenerator.getUUID());

            // Modify XML tree. Replace base64 node with <xop:Include>
            parent.removeChild(node);
            // The Include is appended, so it ends up after any other children the parent still
            // has.
            parent.appendChild(xopInclude);
        } else if (node.isNodeSet()) {
            for (Iterator i = node.getChildren(); i.hasNext();) {
                encodeNode((XiNode) i.next(), attachments, newAttachments,
                        contentIdGenerator);
            }
        }
    }

    private XiNode attachBinary(TransportEntity te, XiNode node,
            List newAttachments, long contentId)
            throws SoapProcessingException {
        // TODO: The getting and setting of the content could be expensive.
        // Set content and create XML node.
        setEntityContent(node, te);
        setContentId(te, contentId);
        te.setContentType(OCTET_STREAM_TYPE);
        // Remove Base64 encoding indicator.
        final String transferEncoding = "content-transfer-encoding";
        // The content is now raw bytes, so any base64 transfer encoding on a matched entity is
        // replaced.
        te.getAdditionalHeaders().put(transferEncoding, "binary");
        newAttachments.add(te);
        // Add <xop:Include>
        return createIncludeElement(node, contentId);
    }

    private void setEntityContent(XiNode node, TransportEntity te)
            throws SoapProcessingException {
        // It's easier to get the XsBase64 atomic value here.
        XsBase64Binary bb = (XsBase64Binary) node.getAtomicValue();

        try {
            // A matched attachment that already has bytes keeps them; only an empty stream is
            // filled from the base64 value.
            if (te.getContentStream().available() <= 0) {
                // No content yet, take it from the base64 value.
                te.setContent(bb.castAsBase64Binary());
            }
        } catch (IOException e) {
            throw new SoapProcessingException(e.getMessage());
        }
    }

    private void setContentId(TransportEntity te, long contentID) {
        StringBuilder sb = new StringBuilder();
        // Content-ID is wrapped in angle brackets, e.g. id 1000 gives "<1000" + suffix + ">".
        sb.append("<").append(contentID).append(DOMAIN_SUFFIX).append(">");
        te.setContentID(sb.toString());
    }

    private XiNode createIncludeElement(XiNode node, long contentId)
            throws SoapProcessingException {
        // Uses the node's own factory so the new element can be placed into the same tree.
        XiFactory factory = node.getNodeFactory();
        XiNode oxpinclude = factory.createElement(ExpandedName.makeName(
                "http://www.w3.org/2004/08/xop/include", "Include"));

        StringBuilder sb = new StringBuilder();
        // Same id and suffix as the Content-ID but without angle brackets, as a cid reference
        // needs.
        sb.append("cid:").append(contentId).append(DOMAIN_SUFFIX);
        oxpinclude.setAttribute(factory.createAttribute(ExpandedName
                .makeName("href"), sb.toString()));
        return oxpinclude;
    }

    /**
     * Generates a unique long for the content Id.
     * 
     * 
     */
    class ContentIdGenerator {
        /**
         * Starts at 10 and increases per call; with an unchanged clock at T, successive ids are
         * T+10, T+11 and so on.
         */
        long counter = 10;

        long getUUID() {
            // Just add a counter to the execution time. The id only needs to be
            // unique during "this" processing.
            return System.currentTimeMillis() + counter++;
        }
    }

}
