/*
 * Deserializes document-literal bodies by appending every body block in order under the result
 * root, keeping each block's element name, and then adding attachments. Responses follow the same
 * path as requests.
 */
package com.tibco.spin.soap.processors.inbound.block;

import com.tibco.spin.soap.processors.IDataConsumer;
import com.tibco.spin.soap.processors.SoapProcessingException;
import com.tibco.spin.soap.processors.context.MessageContext;
import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.datamodel.XiNode;
import com.tibco.xml.soap.api.SoapMessage;
import com.tibco.xml.soap.api.data.XmlElement;

public class DocLiteralElementDeserializer extends BlockDeserializer
{

    public DocLiteralElementDeserializer( IDataConsumer consumer )
    {
        super( consumer );
    }

    protected boolean processRequest( MessageContext ctx ) throws SoapProcessingException
    {
        SoapMessage soapMsg = ctx.getSoapMessage();

        XiNode targetNode;
        targetNode = buildDocumentStyleResult( ctx );

        XmlElement[] bodyBlocks = ( XmlElement[] )soapMsg.getSoapBodyBlocks()
                .toArray( new XmlElement[ 0 ] );
        XmlElement item;
        for( int i = 0; i < bodyBlocks.length; i++ )
        {
            item = bodyBlocks[ i ];
            ExpandedName incomingName = item.getXmlCursor().getName();

            // Passing the block's own name as the target makes the root rename map that name to
            // itself. wsu:Id attributes are still removed.
            XiNode processNode = processSingleBlock( ctx, item, soapMsg.getBodyDeclaredNamespaces(), incomingName );

            if( processNode == null )
                continue;

            addBodyPart( targetNode, incomingName.getLocalName(), processNode );
        }
        handleAttachmentsIfAny( ctx );
        return super.processRequest( ctx );
    }

    protected boolean processResponse( MessageContext ctx ) throws SoapProcessingException
    {
        // Responses reuse the request logic, including the handover of resultDocument in
        // BlockDeserializer.processRequest.
        return processRequest( ctx );
    }
}
