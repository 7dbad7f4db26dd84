/*
 * Deserializes an RPC/encoded SOAP body. It takes the first body block, which is the operation
 * wrapper, and registers renames so that child elements match the WSDL part names. It then turns
 * on SOAP encoding handling and deserializes the block under the operation element's name into the
 * RPC-style result. For non-SOAP-1.1 messages the SOAP 1.2 encodingStyle attribute is stripped
 * from the resulting tree, and an empty body yields an empty operation element instead. Requests
 * and responses differ only in which operation message and body binding are used.
 */
package com.tibco.spin.soap.processors.inbound.block;

import com.tibco.spin.config.PartConfig;
import com.tibco.spin.config.PartConfigList;
import com.tibco.spin.soap.processors.IDataConsumer;
import com.tibco.spin.soap.processors.SoapProcessingException;
import com.tibco.spin.soap.processors.context.MessageContext;
import com.tibco.spin.utils.ContextUtils;
import com.tibco.spin.utils.NamespaceUtils;
import com.tibco.spin.wsdl.SoapBindingHelper;
import com.tibco.xml.data.cursor.XmlCursor;
import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.datamodel.XiNode;
import com.tibco.xml.soap.api.SoapMessage;
import com.tibco.xml.soap.api.data.XmlElement;
import com.tibco.xml.soap.impl.data.XinXmlElement;
import com.tibco.xml.ws.wsdl.WsMessagePart;
import com.tibco.xml.ws.wsdl.WsOperationMessage;

import java.util.Iterator;

public class RpcEncodedDeserializer extends BlockDeserializer {

    /**
     * Only the SOAP 1.2 envelope namespace is named here, so an encodingStyle attribute in the
     * SOAP 1.1 namespace is not matched by the removal below.
     */
    public static final ExpandedName ENCODING_STYLE_EXPANDED_NAME =
        ExpandedName.makeName("http://www.w3.org/2003/05/soap-envelope", "encodingStyle");

    public RpcEncodedDeserializer(final IDataConsumer dataConsumer) {
        super(dataConsumer);
    }

    // node type 1 is an element
    private boolean hasFollowingElement(final XmlCursor cursor) {
        // The cursor is moved as a side effect: it is left on the element found, or on the last
        // sibling when none follows; addPartRenamers relies on this to step through the children.
        while (cursor.moveToFollowingSibling()) {
            if (cursor.getNodeType() == 1) {
                return true;
            }
        }
        return false;
    }

    protected boolean addPartRenamers(final MessageContext context, final XmlCursor cursor, final boolean isInput) {
        final WsOperationMessage opMessage = isInput ? ContextUtils.getInputOperationMessage(context) : ContextUtils.getOutputOperationMessage(context);
        // This flag becomes true whenever the wrapper has at least one child element; when it has
        // none, no renames are registered. The method returns true on every path.
        boolean hasOnlyOneChildElement = false;
        if (cursor.moveToFirstChild()) {
            // If the first child is not an element, hasFollowingElement moves the cursor on to the
            // first element child.
            if ((cursor.getNodeType() == 1) || hasFollowingElement(cursor)) {
                hasOnlyOneChildElement = true;
            }
        }
        if (!hasOnlyOneChildElement) {
            return true;
        }
        boolean isOnlyPart = true;
        // Each body-bound part is paired with the next child element, in the parameterOrder that
        // the serializer writes them in, else in message order.
        final Iterator iter = SoapBindingHelper.getPartsInOrder(ContextUtils.getOperation(context), opMessage.getMessage());
        // Each part with a body binding uses up one child element. With children a and b and parts
        // x and y, a is renamed to x, the cursor moves to b, and b is renamed to y. With only a, a
        // becomes x, then isOnlyPart turns false because a part remains, so y gets no rename.
        // Parts without a binding leave the cursor where it is.
        while (iter.hasNext()) {
            final WsMessagePart part = (WsMessagePart) iter.next();
            // check for the body parts for this Part. only body is dealt with.
            PartConfigList partList = null;
            if (isInput) {
                partList = ContextUtils.getInputBodyBinding(context);
            } else {
                partList = ContextUtils.getOutputBodyBinding(context);
            }
            // The binding entry is found by the message's local name and the part's local name.
            final PartConfig pc = partList.find(opMessage.getMessage().getName().getLocalName(), part.getName().localName);
            if (pc != null) {
                final ExpandedName cursorName = cursor.getName();
                // The part name carries no namespace, so a namespaced child element is always
                // renamed to the plain name.
                final ExpandedName partName = ExpandedName.makeName(part.getLocalName());
                if (isOnlyPart) {
                    if (!cursorName.equals(partName)) {
                        addRename(cursorName, partName);
                    }
                }
                if (hasFollowingElement(cursor)) {
                    isOnlyPart = true;
                } else {
                    if (iter.hasNext()) {
                        isOnlyPart = false;
                    } else {
                        isOnlyPart = true;
                    }
                }
            }
        }
        return true;
    }

    protected boolean processRequest(final MessageContext context) throws SoapProcessingException {
        return processRequestResponse(context, true);
    }

    protected boolean processRequestResponse(final MessageContext context, final boolean isInput) throws SoapProcessingException {
        final SoapMessage msg = context.getSoapMessage();
        XiNode originalTree = null;
        if (msg.getSoapBodyBlocks().size() > 0) {
            final XmlElement body = (XmlElement) msg.getSoapBodyBlocks().get(0);
            addPartRenamers(context, body.getXmlCursor(), isInput);
            // turn on soap-enc handling
            enableSoapEncoding(true);
            originalTree = processSingleBlock(context, body, NamespaceUtils.filterPrefixes(msg.getBodyDeclaredNamespaces(), body.getXmlCursor()), ContextUtils.getElement(context).getExpandedName());
            if (isInput) {
                // Both directions apply the same rule: the encodingStyle attribute is removed for
                // any version other than SOAP 1.1.
                if (!ContextUtils.isSoap11(context)) {
                    removeEncodingStyleAttributeIfPresent(originalTree);
                }
            } else {
                if (!ContextUtils.isSoap11(context)) {
                    removeEncodingStyleAttributeIfPresent(originalTree);
                }
            }
            buildRpcStyleResult(originalTree);
        } else {
            // An empty body still produces a result: an empty element named after the operation
            // element, written through an XinXmlElement emitter.
            final XmlElement emptyWrapped = new XinXmlElement();
            emptyWrapped.getXmlEmitter().openElement(ContextUtils.getElement(context).getExpandedName());
            emptyWrapped.getXmlEmitter().closeElement();
            buildRpcStyleResult(emptyWrapped.getFragment());
        }
        handleAttachmentsIfAny(context);
        return super.processRequest((null));
    }

    protected boolean processResponse(final MessageContext context) throws SoapProcessingException {
        return processRequestResponse(context, false);
    }

    protected static void removeEncodingStyleAttributeIfPresent(final XiNode element) {
        element.removeAttribute(ENCODING_STYLE_EXPANDED_NAME);
    }
}
