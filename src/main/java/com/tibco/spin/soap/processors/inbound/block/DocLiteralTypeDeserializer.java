/*
 * Turns a document/literal SOAP body into a document-style result tree. It takes the first WSDL
 * part of the operation's input or output message, moves a cursor onto the envelope's Body, and
 * copies every body block under a new element named after that part. That element is appended to
 * the result root. When the part's type is simple, the trimmed text of the Body is added as well,
 * and attributes on the Body other than wsu:id are copied onto the same element. Requests and
 * responses share one path and differ only in which message is consulted.
 */
package com.tibco.spin.soap.processors.inbound.block;

import com.tibco.spin.soap.domModels.DomXmlElement;
import com.tibco.spin.soap.domModels.SoapMessage4DOM;
import com.tibco.spin.soap.processors.IDataConsumer;
import com.tibco.spin.soap.processors.SoapProcessingException;
import com.tibco.spin.soap.processors.context.MessageContext;
import com.tibco.spin.utils.ContextUtils;
import com.tibco.spin.wsdl.SoapBindingHelper;
import com.tibco.xml.data.cursor.XmlCursor;
import com.tibco.xml.data.cursor.helpers.XmlCursor4DOM;
import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.datamodel.XiFactoryFactory;
import com.tibco.xml.datamodel.XiNode;
import com.tibco.xml.datamodel.helpers.XiBuilder;
import com.tibco.xml.datamodel.helpers.XiFragment;
import com.tibco.xml.schema.SmSupport;
import com.tibco.xml.soap.api.SoapMessage;
import com.tibco.xml.soap.api.data.XmlElement;
import com.tibco.xml.soap.helpers.CursorHelper;
import com.tibco.xml.soap.impl.DefaultSoapMessage;
import com.tibco.xml.ws.wsdl.WsMessage;
import com.tibco.xml.ws.wsdl.WsMessagePart;

import java.util.Iterator;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class DocLiteralTypeDeserializer extends BlockDeserializer {

    public DocLiteralTypeDeserializer(final IDataConsumer dataConsumer) {
        super(dataConsumer);
    }

    protected boolean processRequest(final MessageContext context) throws SoapProcessingException {
        return processRequestResponse(context, true);
    }

    /**
     * isInput picks the input message for requests and the output message for responses; the
     * result root is fetched before the null check, so it is built even when no part exists.
     */
    protected boolean processRequestResponse(final MessageContext context, final boolean isInput) throws SoapProcessingException {
        final SoapMessage msg = context.getSoapMessage();
        //  Only one PART should be supported for doc/literal
        final WsMessagePart messagePart = findPart(context, isInput);
        final XiNode resultRoot = buildDocumentStyleResult(context);
        if (messagePart == null) {
            // Without a part no body content is copied and attachments are not handled; the base
            // class is called with null, as at the normal end.
            return super.processRequest(null);
        }
        XmlCursor cursor = null;
        // DOM-backed messages are read from their DOM document element; any other message must be
        // a DefaultSoapMessage, or the cast below throws ClassCastException.
        if (msg instanceof SoapMessage4DOM) {
            final SoapMessage4DOM dommsg = (SoapMessage4DOM) msg;
            cursor = new XmlCursor4DOM(dommsg.getDOMNode().getDocumentElement());
        } else {
            final DefaultSoapMessage defmsg = (DefaultSoapMessage) msg;
            cursor = defmsg.getParsedMessageNodeCursor();
        }
        // Body is looked up in the namespace of the envelope element itself, so whichever SOAP
        // envelope namespace the message uses is matched. After this move the cursor stays on
        // Body, which the simple-type text and attribute steps below read. If there is no Body,
        // nothing is added but attachments are still handled.
        if (cursor != null && CursorHelper.moveToNamedChildElement(cursor, ExpandedName.makeName(cursor.getName().getNamespaceURI(), "Body"))) {
            XiNode bodyResult = null;
            // The wrapper is named only by the part's local name, so it carries no namespace from
            // the part.
            bodyResult = XiFactoryFactory.newInstance().createElement(ExpandedName.makeName(messagePart.getLocalName()));
            if (msg.getSoapBodyBlocks().size() > 0) {
                // get the body blocks of the Soap Message.
                for (int i = 0; i < msg.getSoapBodyBlocks().size(); i++) {
                    final XmlElement bodyEl = (XmlElement) msg.getSoapBodyBlocks().get(i);
                    // DOM-backed blocks are serialized through an XiBuilder fragment, while other
                    // blocks are copied with XiFragment.copyAsFragment. On a SAXException the
                    // trace is printed and whatever the builder holds is still appended.
                    if (bodyEl instanceof DomXmlElement) {
                        final Element e = ((DomXmlElement) bodyEl).getDomElement();
                        final XmlCursor4DOM xc4dom = new XmlCursor4DOM(e);
                        final XiBuilder b = new XiBuilder();
                        try {
                            b.startFragment();
                            xc4dom.serialize(b);
                            b.endFragment();
                        } catch (final SAXException e1) {
                            e1.printStackTrace();
                        }
                        bodyResult.appendChild(b.getNode());
                    } else {
                        bodyResult.appendChild(XiFragment.copyAsFragment(bodyEl.getElement()));
                    }
                }
            }
            resultRoot.appendChild(bodyResult);
            // check for SimpleType string value also
            if (SmSupport.isSimpleType(messagePart.getType())) {
                // The cursor is on Body, so this is the string value of the whole Body, for
                // example "\n  42\n" becomes "42" after trim.
                final String val = cursor.getStringValue();
                if (val != null) {
                    if (bodyResult == null) {
                        bodyResult = XiFactoryFactory.newInstance().createElement(ExpandedName.makeName(messagePart.getLocalName()));
                        resultRoot.appendChild(bodyResult);
                    }
                    bodyResult.appendText(val.trim());
                }
            }
            // now check for the attributes under body root nodes
            if (cursor.hasAttributes()) {
                if (bodyResult == null) {
                    bodyResult = XiFactoryFactory.newInstance().createElement(ExpandedName.makeName(messagePart.getLocalName()));
                    resultRoot.appendChild(bodyResult);
                }
                // Attributes are read from the Body element, not from the body blocks, and each is
                // set on the wrapper under its own expanded name.
                final Iterator iter = cursor.getAttributes();
                while (iter.hasNext()) {
                    final XmlCursor attrCursor = (XmlCursor) iter.next();
                    // ignore the attribute if it is a Security wsu:id.
                    if (ATT_WSU_ID.equals(attrCursor.getName())) {
                        continue;
                    }
                    bodyResult.setAttributeStringValue(attrCursor.getName(), attrCursor.getStringValue());
                }
            }
        }
        handleAttachmentsIfAny(context);
        return super.processRequest(null);
    }

    protected boolean processResponse(final MessageContext context) throws SoapProcessingException {
        return processRequestResponse(context, false);
    }

    /**
     * Returns the first part of the operation's input or output message, which is
     * taken as the body root for a Document Style Operation, or null if there is none.
     */
    private WsMessagePart findPart(final MessageContext context, final boolean isInput) {
        // Parts come back in the binding's order for the operation; only the first is returned and
        // any further parts are ignored.
        final WsMessage message = isInput ? ContextUtils.getInputMessage(context) : ContextUtils.getOutputMessage(context);
        final Iterator iter = SoapBindingHelper.getPartsInOrder(ContextUtils.getOperation(context), message);
        // only one part is supported for DocLit style.
        if (iter.hasNext()) {
            return (WsMessagePart) iter.next();
        }
        return null;
    }

}
