/*
 * Copies SOAP header blocks into the document-style result, following the header parts configured
 * for the operation. For each configured header part in turn, it scans every header block and
 * looks up the block's own part configuration. Blocks whose part name matches are deserialized
 * into a slot under the result root and added together with their mustUnderstand value. Responses
 * run the same method, and context.isInput() chooses input or output headers. A block is added at
 * most once even if it matches several configurations.
 */
package com.tibco.spin.soap.processors.inbound.block;

import com.tibco.spin.config.PartConfig;
import com.tibco.spin.config.SoapHeaderPartConfig;
import com.tibco.spin.soap.processors.IDataConsumer;
import com.tibco.spin.soap.processors.SoapProcessingException;
import com.tibco.spin.soap.processors.context.MessageContext;
import com.tibco.spin.utils.ConfigUtils;
import com.tibco.spin.utils.ContextUtils;
import com.tibco.xml.data.cursor.XmlCursor;
import com.tibco.xml.datamodel.XiNode;
import com.tibco.xml.schema.SmElement;
import com.tibco.xml.schema.helpers.NoNamespace;
import com.tibco.xml.soap.api.SoapMessage;
import com.tibco.xml.soap.api.data.XmlElement;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HeaderDeserializer extends BlockDeserializer {

    public HeaderDeserializer(final IDataConsumer dataConsumer) {
        super(dataConsumer);
    }

    protected boolean processRequest(final MessageContext context) throws SoapProcessingException {
        //add the Header parts as specified in the WSDL: add the header directly under the
        // root element
        final SoapMessage msg = context.getSoapMessage();
        // find the headers to handle
        List headers = null;
        // The direction comes from the context rather than from which process method ran, since
        // processResponse calls this same method; headers must be non-null for the iterator below.
        if (context.isInput()) {
            headers = context.getOperationContext().getOperationImplementationConfig().getInputHeaders();
        } else {
            headers = context.getOperationContext().getOperationImplementationConfig().getOutputHeaders();
        }
        final XmlElement[] headerBlocks = (XmlElement[]) msg.getSoapHeaderBlocks().toArray(new XmlElement[]{});
        final int headerBlocksLength = headerBlocks.length;
        // disable mustunderstand, encodingStyle and actor namespace prefixes
        addFilterAttr(ContextUtils.getMustUnderstandQName(context));
        addFilterAttr(ContextUtils.getEncStyleQName(context));
        addFilterAttr(ContextUtils.getActorQName(context));
        final Iterator headerIter = headers.iterator();
        final List processedList = new ArrayList();
        while (headerIter.hasNext()) {
            final PartConfig partConf = (PartConfig) headerIter.next(); //assuming each element corresponds to a block
            // Type-based parts are named by their configured name and element-based parts by their
            // element's local name; blocks are matched on this name alone, without namespace.
            final String partName = partConf.isTypeBased() ? partConf.getName() : partConf.getComponentName().getLocalName();
            // Every header block is checked against every configured part, and each block's
            // configuration is looked up again on each pass.
            for (int i = 0; i < headerBlocksLength; i++) {
                final XmlElement headerBlock = headerBlocks[i];
                final XmlCursor cursor = headerBlock.getXmlCursor();
                // find the PartConfig for this header
                final PartConfig HeaderPartConf = findHeaderConfig(context, cursor);
                if (HeaderPartConf != null) {
                    final String headerPartName = HeaderPartConf.isTypeBased() ? HeaderPartConf.getName() : HeaderPartConf.getComponentName().getLocalName();
                    if ((!headerPartName.equals(partName))) {
                        continue;
                    }
                } else {
                    continue;
                }
                // The mustUnderstand value is read from the block before deserialization and is
                // later passed to addHeaderPart.
                final String value = getMustUnderstandAttribute(context, headerBlock.getXmlCursor());
                // get the local name and the namespace for the Part to be fetched from the description.
                String localName = null;
                String namespace = null;
                if (HeaderPartConf.isTypeBased()) {
                    localName = HeaderPartConf.getName();
                    namespace = NoNamespace.URI;
                } else {
                    localName = HeaderPartConf.getComponentName().getLocalName();
                    namespace = HeaderPartConf.getComponentName().getNamespaceURI();
                }
                // get the SmElements for the Headers based on Described or Undescribed model.
                SmElement elem = null;
                // The cast assumes every header configuration found is a SoapHeaderPartConfig;
                // described and undescribed parts use different slot lookups under the same result
                // root.
                if (!((SoapHeaderPartConfig) HeaderPartConf).isUndescribed()) {
                    elem = findHeaderSlot(context, getResultRoot(), namespace, localName, HeaderPartConf.getName());
                } else {
                    elem = findUndescribedHeaderSlot(context, getResultRoot(), namespace, localName, HeaderPartConf.getName());
                }
                final XiNode newNode = processSingleBlock(context, headerBlock, msg.getHeaderDeclaredNamespaces(), elem.getExpandedName());
                // skip header blocks that were already added
                if ((newNode != null) && !processedList.contains(headerBlock)) {
                    addHeaderPart(buildDocumentStyleResult(context), HeaderPartConf.getName(), newNode, value, ((SoapHeaderPartConfig) HeaderPartConf).isUndescribed());
                    processedList.add(headerBlock);
                }
            }
        }
        // Unlike the body deserializers, the base class receives the real context here.
        return super.processRequest(context);
    }

    protected boolean processResponse(final MessageContext context) throws SoapProcessingException {
        return processRequest(context);
    }

    private PartConfig findHeaderConfig(final MessageContext context, final XmlCursor cursor) {
        final int messageExchangeDir = context.getMessageExchangeDir();
        return ConfigUtils.getHeaders(context.getOperationContext().getOperationImplementationConfig(), messageExchangeDir).find(cursor);
    }

}
