/*
 * Deserializes an RPC/literal body: the first body block is processed under the operation
 * element's name, with body-declared namespaces filtered against the block, and becomes the
 * RPC-style result. Attachments are then handled and the base class is called with the context;
 * responses reuse the same path.
 */
package com.tibco.spin.soap.processors.inbound.block;

import com.tibco.spin.soap.processors.IDataConsumer;
import com.tibco.spin.soap.processors.SoapProcessingException;
import com.tibco.spin.soap.processors.context.MessageContext;
import com.tibco.spin.utils.ContextUtils;
import com.tibco.spin.utils.NamespaceUtils;
import com.tibco.xml.datamodel.XiNode;
import com.tibco.xml.soap.api.SoapMessage;
import com.tibco.xml.soap.api.data.XmlElement;

public class RpcLiteralDeserializer extends BlockDeserializer {

    public RpcLiteralDeserializer(final IDataConsumer dataConsumer) {
        super(dataConsumer);
    }

    protected boolean processRequest(final MessageContext context) throws SoapProcessingException {
        final SoapMessage msg = context.getSoapMessage();
        // There is no branch for an empty body here, so at least one body block must be present.
        final XmlElement body = (XmlElement) msg.getSoapBodyBlocks().get(0);
        final XiNode originalTree = processSingleBlock(context, body, NamespaceUtils.filterPrefixes(msg.getBodyDeclaredNamespaces(), body.getXmlCursor()), ContextUtils.getElement(context).getExpandedName());
        buildRpcStyleResult(originalTree);
        handleAttachmentsIfAny(context);
        return super.processRequest(context);
    }

    protected boolean processResponse(final MessageContext context) throws SoapProcessingException {
        // Responses need no separate direction, since the operation element comes from the
        // context.
        return processRequest(context);
    }

}
