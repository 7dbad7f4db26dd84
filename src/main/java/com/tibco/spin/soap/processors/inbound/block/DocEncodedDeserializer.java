/*
 * Deserializes document-style SOAP-encoded bodies for both the request and the response direction.
 * Each WSDL part with a body binding takes the next body block in order. The block is streamed
 * with SOAP-encoding filters on and renamed to the part's local name in the namespace of the
 * context's element. It is then appended under the result root, and attachments are added last.
 */
package com.tibco.spin.soap.processors.inbound.block;

import com.tibco.spin.config.PartConfigList;
import com.tibco.spin.soap.processors.IDataConsumer;
import com.tibco.spin.soap.processors.SoapProcessingException;
import com.tibco.spin.soap.processors.context.MessageContext;
import com.tibco.spin.utils.ContextUtils;
import com.tibco.spin.utils.Policy;
import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.datamodel.XiNode;
import com.tibco.xml.soap.api.SoapMessage;
import com.tibco.xml.soap.api.data.XmlElement;
import com.tibco.xml.ws.wsdl.WsMessagePart;
import com.tibco.xml.ws.wsdl.WsOperationMessage;

import java.util.Iterator;

public class DocEncodedDeserializer extends BlockDeserializer
{
    public DocEncodedDeserializer( IDataConsumer consumer )
    {
        super( consumer );
    }

    protected void _addPartRenamers( MessageContext ctx, WsOperationMessage message )
    {
        Iterator pi = ContextUtils.iterateAbstractParts( message );
        while( pi.hasNext() )
        {
            WsMessagePart part = ( WsMessagePart )pi.next();
            String targetNS = ContextUtils.getBodyNamespace( ctx );
            if ("http://missing-namespace/".equals(targetNS) && part.getTypeName() != null)
            {
                targetNS = part.getTypeName().getNamespaceURI();
            }
            ExpandedName fromName;
            if (Policy.isSet("com.tibco.plugin.soap.processors.docEncodedSoap11Style")) {
            	fromName = ExpandedName.makeName( targetNS,
                        part.getLocalName() ); 
            } else {
            	fromName = ExpandedName.makeName( targetNS,
            		part.getTypeName().getLocalName() );
            }
            
            ExpandedName toName = ExpandedName.makeName( ContextUtils.getElement( ctx ).getNamespace(),
                    part.getLocalName() );
            addRename( fromName, toName );
        }
    }

    protected boolean processRequest( MessageContext ctx ) throws SoapProcessingException
    {
        return processRequestReply( ctx, true );
    }

    protected boolean processResponse( MessageContext ctx ) throws SoapProcessingException
    {
        return processRequestReply( ctx, false );
    }

    protected boolean processRequestReply( MessageContext ctx, boolean isRequest )
            throws SoapProcessingException
    {
        SoapMessage soapMsg = ctx.getSoapMessage();
        // Makes processSingleBlock add the href and array filters. The flag stays on until finish
        // or init resets it.
        enableSoapEncoding( true );

        WsOperationMessage inputMsg = isRequest ? ContextUtils.getInputOperationMessage( ctx ) : ContextUtils
                .getOutputOperationMessage( ctx );

        XiNode targetNode;
        targetNode = buildDocumentStyleResult( ctx );

        // Indexes body blocks and advances only when a bound part takes one, so blocks are paired
        // with bound parts by position. Bound parts beyond the last block get nothing.
        int i = 0;

        Iterator pi = ContextUtils.iterateAbstractParts( inputMsg );
        while( pi.hasNext() )
        {
            WsMessagePart part = ( WsMessagePart )pi.next();

            PartConfigList partBindingsMap;

            partBindingsMap = isRequest ? ContextUtils.getInputBodyBinding( ctx ) : ContextUtils
                    .getOutputBodyBinding( ctx );

            // A part without a body binding is skipped and does not use up a block.
            if( partBindingsMap.find( inputMsg.getMessage().getName().getLocalName(), part.getName().localName ) == null )
                continue;

            if( i < soapMsg.getSoapBodyBlocks().size() )
            {
                XmlElement item = ( XmlElement )soapMsg.getSoapBodyBlocks().get( i++ );

                ExpandedName elemName;

                if (Policy.isSet("com.tibco.plugin.soap.processors.docEncodedSoap11Style")) {
                    elemName = ExpandedName.makeName( ContextUtils.getElement( ctx ).getNamespace(),
                    part.getLocalName() );  
                } else {
                	elemName = ExpandedName.makeName( ContextUtils.getElement( ctx ).getNamespace(),
    					part.getLocalName() );
                }
                
                // The rename map turns the block's root into elemName. A null result skips the
                // part, but its block still counts as used.
                XiNode processNode = processSingleBlock( ctx, item, soapMsg.getBodyDeclaredNamespaces(),
                    elemName );

                if( processNode == null )
                    continue;

                addBodyPart( targetNode, part.getLocalName(), processNode );
            }
        }
        // Runs after all parts are in place, because attachments are appended under the result
        // root built above.
        handleAttachmentsIfAny( ctx );
        return super.processRequest( null );
    }
}
