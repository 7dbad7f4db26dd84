/*
 * Turns the blocks of an inbound SOAP message into one result XML tree and hands that tree to a
 * data consumer. Each block is streamed from a cursor through a chain of SAX filters into an
 * emitter that builds a new node. The chain renames elements, removes listed attributes and, when
 * SOAP encoding is on, adds href and array filters. Subclasses append the node under a root made
 * by buildDocumentStyleResult or buildRpcStyleResult, then handleAttachmentsIfAny adds MIME
 * attachments under that root. The rename map, the attribute list and the encoding flag are
 * instance state that init sets up and finish clears, and processRequest or processResponse
 * finally passes resultDocument to the consumer.
 */
package com.tibco.spin.soap.processors.inbound.block;

import com.tibco.spin.config.IOperationConfig;
import com.tibco.spin.share.IFilePolicyReader;
import com.tibco.spin.share.IMimeSchemaReader;
import com.tibco.spin.soap.processors.IDataConsumer;
import com.tibco.spin.soap.processors.ISoapProcessorConfig;
import com.tibco.spin.soap.processors.SoapProcessingException;
import com.tibco.spin.soap.processors.SoapProcessorBase;
import com.tibco.spin.soap.processors.context.MessageContext;
import com.tibco.spin.soap.processors.filters.ArrayItemRenamingSaxFilter;
import com.tibco.spin.soap.processors.filters.ArrayTypeExpansionSaxFilter;
import com.tibco.spin.soap.processors.filters.AttributeFilter;
import com.tibco.spin.soap.processors.filters.ElementRenamingSaxFilter;
import com.tibco.spin.soap.processors.filters.HRefResolvingSaxFilter;
import com.tibco.spin.soap.processors.filters.XMLFilterBase;
import com.tibco.spin.utils.ContextUtils;
import com.tibco.spin.utils.MimeAttachmentException;
import com.tibco.spin.utils.MimeXiNodeConversionUtils;
import com.tibco.spin.utils.Policy;
import com.tibco.xml.data.cursor.XmlCursor;
import com.tibco.xml.data.primitive.DefaultNamespaceContext;
import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.data.primitive.NamespaceContext;
import com.tibco.xml.datamodel.XiFactoryFactory;
import com.tibco.xml.datamodel.XiNode;
import com.tibco.xml.datamodel.helpers.XiChild;
import com.tibco.xml.datamodel.helpers.XmlCursor4XiNode;
import com.tibco.xml.processor.SAXContent2XmlEmitter;
import com.tibco.xml.processor.XmlCursor2SAXContent;
import com.tibco.xml.schema.SmElement;
import com.tibco.xml.schema.SmSupport;
import com.tibco.xml.schema.helpers.NoNamespace;
import com.tibco.xml.soap.api.SoapMessage;
import com.tibco.xml.soap.api.data.XmlElement;
import com.tibco.xml.soap.api.transport.TransportEntity;
import com.tibco.xml.soap.helpers.CursorHelper;
import com.tibco.xml.soap.helpers.XmlElementHelper;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xml.sax.ContentHandler;

public class BlockDeserializer extends SoapProcessorBase
{
    /**
     * Maps element names found in incoming blocks to the names they take in the result, and is
     * read by ElementRenamingSaxFilter. It is created in init, so addRename before init fails on a
     * null map. Entries persist across blocks until finish clears them, and a later addRename with
     * the same source name replaces the earlier target.
     */
    private Map renameMap;
    /**
     * Names of attributes that AttributeFilter removes. processSingleBlock appends ATT_WSU_ID on
     * every call, so the list grows by one entry per block until finish clears it.
     */
    private ArrayList filterAttributeNames;
    /**
     * Document node whose first child is the result root. It is null until a build method or
     * setResultDocument fills it, and init resets it while finish leaves it, so getResult still
     * works after finish.
     */
    private XiNode resultDocument;
    /**
     * When true, processSingleBlock puts the filters from chainSoapEncodingFilters in front of its
     * chain. init and finish reset it to false.
     */
    private boolean soapEncodingEnabled;
    protected IDataConsumer m_ResultConsumer;
    private static final String CID_PREFIX = "cid";
    /**
     * Read once when the class loads, and "false" when the system property is unset. Compared
     * case-insensitively with "true" to choose where and how the mustUnderstand flag is written.
     */
    private static String wsiCompliance;
    public static final ExpandedName ITEM_EXPANDED_NAME = ExpandedName.makeName( "item" );
    public static final ExpandedName HEADERS_WRAPPER_ELEMENT_EXPANDED_NAME = ExpandedName.makeName( "headers" );
    public static final ExpandedName UNDESCRIBED_HEADERS_WRAPPER_ELEMENT_EXPANDED_NAME = ExpandedName.makeName(
            "undescribedHeaders" );
    /**
     * Qualified with the SOAP 1.2 envelope namespace, so removeEncodingStyleAttributeIfPresent
     * removes only an encodingStyle attribute in that namespace.
     */
    public static final ExpandedName ENCODING_STYLE_EXPANDED_NAME = ExpandedName.makeName(
            "http://www.w3.org/2003/05/soap-envelope", "encodingStyle" );

    static
    {
        wsiCompliance = System.getProperty( "bw.plugin.soap.ws-i-compliance" ) != null ? System.getProperty( "bw.plugin.soap.ws-i-compliance" ) : "false" ;
    }

    public BlockDeserializer( IDataConsumer consumer )
    {
        m_ResultConsumer = consumer;
    }

    /**
     * Leaves m_ResultConsumer null, so setDataConsumer must be called before processRequest or
     * processResponse hand over the result.
     */
    public BlockDeserializer()
    {

    }

    public void setDataConsumer( IDataConsumer consumer )
    {
        m_ResultConsumer = consumer;
    }

    /**
     * Must run before any addRename, addFilterAttr or processSingleBlock call, because it
     * allocates the collections they write to.
     */
    public void init( ISoapProcessorConfig spc ) throws SoapProcessingException
    {
        super.init( spc );
        resultDocument = null;
        renameMap = new HashMap();
        filterAttributeNames = new ArrayList();
        soapEncodingEnabled = false;
    }

    public void finish() throws SoapProcessingException
    {
        super.finish();
        renameMap.clear();
        filterAttributeNames.clear();
        soapEncodingEnabled = false;
    }

    protected void enableSoapEncoding( boolean enable )
    {
        soapEncodingEnabled = enable;
    }

    /**
     * Wraps the given handler so that attributes named in filterAttributeNames are dropped before
     * events reach it.
     */
    protected ContentHandler filterAttributes( ContentHandler input )
    {
        return new AttributeFilter( input, filterAttributeNames );

    }

    /**
     * Events enter the href resolver, then the array item renamer, then the array type expansion
     * filter, and finally the given output. Hrefs are resolved against the message's SOAP content
     * before the array filters see the events. When encoding is off, the output is returned
     * unchanged.
     */
    protected ContentHandler chainSoapEncodingFilters( MessageContext context, ContentHandler output )
    {
        if( !soapEncodingEnabled )
        {
            return output;
        }
        XMLFilterBase concreteArrayNamer = new ArrayTypeExpansionSaxFilter();
        concreteArrayNamer.setContentHandler( output );

        // The item renamer gets the item name and the operation's configured SOAP array elements,
        // so the operation context must carry an implementation config.
        IOperationConfig inbp = context.getOperationContext().getOperationImplementationConfig();

        XMLFilterBase itemRenamer = new ArrayItemRenamingSaxFilter( ITEM_EXPANDED_NAME,
                inbp.getSoapArrayElements() );
        itemRenamer.setContentHandler( concreteArrayNamer );

        HRefResolvingSaxFilter hrefHandler = new HRefResolvingSaxFilter( context.getSoapMessage(), itemRenamer,
                new ArrayList() );
        return hrefHandler;
    }

    public ExpandedName getName()
    {
        return BLOCK_DESERIALIZER;
    }

    public void addRename( ExpandedName from, ExpandedName to )
    {
        renameMap.put( from, to );
    }

    public void addFilterAttr( ExpandedName attrName )
    {
        filterAttributeNames.add( attrName );
    }

    /**
     * Appends a copy, so the node built for the block stays out of the result tree. The part name
     * is not used here.
     */
    protected void addBodyPart( XiNode partWrapper, String partElementLocalName, XiNode partValue )
    {
        partWrapper.appendChild( partValue.copy() );
    }

    /**
     * Places a header value at headers/Header.<part>/value, or under undescribedHeaders when
     * undescribed is true. Each missing level is created and existing ones are reused, so two
     * headers of part "Auth" both land inside a single headers/Header.Auth element.
     */
    protected void addHeaderPart( XiNode partWrapper, String partElementLocalName, XiNode partValue,
            String mustUnderstandValue, boolean undescribed )
    {
        XmlCursor4XiNode wrapperCursor = new XmlCursor4XiNode( partWrapper );

        ExpandedName headersWrapperName = undescribed ? UNDESCRIBED_HEADERS_WRAPPER_ELEMENT_EXPANDED_NAME
                : HEADERS_WRAPPER_ELEMENT_EXPANDED_NAME;

        XiNode headersWrapperNode = null;

        // moveToNamedChildElement returns false when no child has that name, and only then is a
        // new wrapper created and appended.
        if( !CursorHelper.moveToNamedChildElement( wrapperCursor, headersWrapperName ) )
        {
            headersWrapperNode = XiFactoryFactory.newInstance().createElement( headersWrapperName );
            partWrapper.appendChild( headersWrapperNode );
        }
        else
        {
            headersWrapperNode = wrapperCursor.getNode();
        }

        XmlCursor4XiNode headersWrapperCursor = new XmlCursor4XiNode( headersWrapperNode );

        ExpandedName headerWrapperName = ExpandedName.makeName( "Header." + partElementLocalName );

        XiNode appendNode = null;

        if( !CursorHelper.moveToNamedChildElement( headersWrapperCursor, headerWrapperName ) )
        {
            appendNode = XiFactoryFactory.newInstance().createElement( headerWrapperName );
            headersWrapperNode.appendChild( appendNode );
        }
        else
        {
            appendNode = headersWrapperCursor.getNode();
        }

        // In WS-I mode the flag goes on the header value itself, in the SOAP 1.1 envelope
        // namespace, and is set on partValue before the copy below is taken. Otherwise it goes on
        // the Header.<part> wrapper as the slot attribute.
        if ( wsiCompliance.equalsIgnoreCase( "true" ) ) {

        		setMustUnderstandAttribute( partValue, mustUnderstandValue );
        } else {
        		setMustUnderstandAttribute( appendNode, mustUnderstandValue );
        }

        appendNode.appendChild( partValue.copy() );
    }

    /**
     * Walks the schema of the context's element: headers, then Header.<partName>, then the element
     * named by fallbackNamespace and name. It returns null as soon as a level is missing, and
     * headerValue is not read.
     */
    protected SmElement findHeaderSlot( MessageContext ctx, XiNode headerValue,
            String fallbackNamespace, String name, String partName )
    {
        SmElement headersWrapper = SmSupport.getElementInContext( ContextUtils.getElement( ctx ).getType(),
                NoNamespace.URI, "headers" );

        if( headersWrapper == null )
        {
            return null;
        }

        SmElement headerWrapper = SmSupport.getElementInContext( headersWrapper.getType(), NoNamespace.URI, "Header."
                + partName );
        if( headerWrapper == null )
        {
            return null;
        }

        SmElement headerValueSlot = SmSupport.getElementInContext( headerWrapper.getType(), fallbackNamespace, name );
        return headerValueSlot;
    }

    /**
     * Makes the same schema walk as findHeaderSlot, but starts from the undescribedHeaders
     * wrapper.
     */
    protected SmElement findUndescribedHeaderSlot( MessageContext ctx, XiNode headerValue,
            String fallbackNamespace, String name, String partName )
    {
        SmElement headersWrapper = SmSupport.getElementInContext( ContextUtils.getElement( ctx ).getType(),
                NoNamespace.URI, "undescribedHeaders" );

        if( headersWrapper == null )
        {
            return null;
        }

        SmElement headerWrapper = SmSupport.getElementInContext( headersWrapper.getType(), NoNamespace.URI, "Header."
                + partName );
        if( headerWrapper == null )
        {
            return null;
        }

        SmElement headerValueSlot = SmSupport.getElementInContext( headerWrapper.getType(), fallbackNamespace, name );
        return headerValueSlot;
    }

    /**
     * Normalizes the flag: null when the attribute is absent, "true" for exactly "1" or "true",
     * and "false" for anything else. The match is case-sensitive, so "0" or "TRUE" both give
     * "false".
     */
    protected String getMustUnderstandAttribute( MessageContext ctx, XmlCursor cursor )
    {

        String mustUnderstandValue = cursor.getAttributeStringValue( ContextUtils.getMustUnderstandQName( ctx ) );
        if( mustUnderstandValue == null )
            return null;

        if( mustUnderstandValue.equals( "1" ) || mustUnderstandValue.equals( "true" ) )
            return "true";

        return "false";
    }


    /**
     * A null value leaves the node untouched, while "1" or "true" counts as set and any other
     * value as unset. In WS-I mode it writes the SOAP 1.1 mustUnderstand attribute as "1" or "0";
     * otherwise it writes SLOT_MUST_UNDERSTAND as "true" or "false".
     */
    protected void setMustUnderstandAttribute( XiNode newHeaderElement, String mustUnderstandValue )
    {
        if( mustUnderstandValue == null )
            return;

        if( mustUnderstandValue.equals( "1" ) || mustUnderstandValue.equals( "true" ) ) {
        	
        		if ( wsiCompliance.equalsIgnoreCase( "true" ) ) {
        			newHeaderElement.setAttribute( XiFactoryFactory.newInstance().createAttribute(
	                    ExpandedName.makeName( "http://schemas.xmlsoap.org/soap/envelope/", "mustUnderstand" ), "1" ) );
        		} else {
        			newHeaderElement.setAttributeStringValue( SLOT_MUST_UNDERSTAND, "true" );
        		}
        } else {
        
        		if ( wsiCompliance.equalsIgnoreCase( "true" ) ) {
        			newHeaderElement.setAttribute( XiFactoryFactory.newInstance().createAttribute(
	                    ExpandedName.makeName( "http://schemas.xmlsoap.org/soap/envelope/", "mustUnderstand" ), "0" ) );
        		} else {
        			newHeaderElement.setAttributeStringValue( SLOT_MUST_UNDERSTAND, "false" );
        		}
        }
    }

    protected boolean hasAttribute( XmlCursor c, ExpandedName attName )
    {
        return c.moveToAttribute( attName );
    }

    /**
     * Builds a namespace context from the prefixes declared on the SOAP body and pushes a fresh
     * scope, so prefixes used inside the block but declared on the body still resolve while it is
     * streamed.
     */
    protected XiNode processSingleBlock( MessageContext ctx, XmlElement item, Map nsDeclMap,
            ExpandedName toName ) throws SoapProcessingException
    {
        DefaultNamespaceContext nc = new DefaultNamespaceContext( nsDeclMap );
        nc.pushNamespaceContext();
        return processSingleBlock( ctx, item.getXmlCursor(), nc, toName );
    }

    /**
     * Streams the cursor straight into a new element with no renaming, attribute filtering or
     * encoding filters. A failure is reported through the same deserialization error, code "2".
     */
    protected XiNode perf_related_processSingleBlock( MessageContext ctx, XmlCursor cursor, NamespaceContext nc,
            ExpandedName toName ) throws SoapProcessingException
    {
        XmlElement element = XmlElementHelper.createXmlElement();
        SAXContent2XmlEmitter emitter = new SAXContent2XmlEmitter( element.getXmlEmitter() );

        try
        {
            XmlCursor2SAXContent.streamDocument( cursor, nc, emitter );
            XmlCursor4XiNode resultCursor = ( XmlCursor4XiNode )element.getXmlCursor();
            resultCursor.getNode();
            return resultCursor.getNode();

        } catch( Exception e )
        {
            // The stack trace is printed only when that debug policy is set. The return after
            // throwDeserializationError is reached only if that call returns normally.
            if( Policy.isSet( "com.tibco.plugin.soap.debug.stack" ) )
            {
                e.printStackTrace();
            }
            ContextUtils
                    .throwDeserializationError( "2", e.toString() );
            return null;
        }
    }

    /**
     * Converts one block. The root name is mapped to toName, wsu:Id is added to the filtered
     * attributes, and the chain is built so events pass through any encoding filters, then the
     * attribute filter, then the rename filter, and into the emitter.
     */
    protected XiNode processSingleBlock( MessageContext ctx, XmlCursor cursor,
            NamespaceContext nsContext, ExpandedName toName ) throws SoapProcessingException
    {
        XmlElement element = XmlElementHelper.createXmlElement();
        SAXContent2XmlEmitter emitter = new SAXContent2XmlEmitter( element.getXmlEmitter() );

        // Keying on the cursor's current name renames this block's root element. With the
        // DocLiteral subclass, from and to are the same name, so that root keeps its name.
        addRename( cursor.getName(), toName );

        XMLFilterBase renameFilter = new ElementRenamingSaxFilter( renameMap, ctx );
        renameFilter.setContentHandler( emitter );

        addFilterAttr( ATT_WSU_ID );

        ContentHandler contentHandler = filterAttributes( renameFilter );

        if( soapEncodingEnabled )
        {
            contentHandler = chainSoapEncodingFilters( ctx, contentHandler );
        }

        try
        {
            // Streams from the cursor's current position. The emitter builds the tree inside
            // element, whose cursor is cast to XmlCursor4XiNode to reach the built node.
            XmlCursor2SAXContent.streamDocument( cursor, nsContext, contentHandler );

            XmlCursor4XiNode resultCursor = ( XmlCursor4XiNode )element.getXmlCursor();
            resultCursor.getNode();
            return resultCursor.getNode();
        } catch( Exception e )
        {
            if( Policy.isSet( "com.tibco.plugin.soap.debug.stack" ) )
            {
                e.printStackTrace();
            }
            ContextUtils
                    .throwDeserializationError( "2", e.toString() );
            return null;
        }
    }

    protected boolean processResponse( MessageContext ctx ) throws SoapProcessingException
    {
        // Hands over whatever resultDocument holds, which is null if no build method or
        // setResultDocument ran, before the base class carries on.
        m_ResultConsumer.setData( resultDocument );
        return super.processResponse( ctx );
    }

    protected boolean processRequest( MessageContext ctx ) throws SoapProcessingException
    {
        // Same handover as processResponse, done for the request direction.
        m_ResultConsumer.setData( resultDocument );
        return super.processRequest( ctx );
    }

    /**
     * Passes force as false, so an existing result root is returned instead of being replaced.
     */
    public XiNode buildDocumentStyleResult( MessageContext ctx )
    {
        return buildDocumentStyleResult( ctx, false );
    }
    
    /**
     * Builds the document like buildDocumentStyleResult but names the root after the given fault
     * element. Without force, an existing root is returned whatever its name.
     */
    public XiNode buildDocumentStyleResultForFault( MessageContext ctx, SmElement element, boolean force )
    {
        if( resultDocument != null && !force )
        {
            return resultDocument.getFirstChild();
        }

        resultDocument = XiFactoryFactory.newInstance().createDocument();
        XiNode root = XiFactoryFactory.newInstance().createElement( element.getExpandedName() );
        resultDocument.appendChild( root );
        return root;
    }

    /**
     * Without force an existing document is reused and its first child returned. With force the
     * previous document is dropped and a new one is created, whose root is named after the
     * context's element.
     */
    public XiNode buildDocumentStyleResult( MessageContext ctx, boolean force )
    {
        if( resultDocument != null && !force )
        {
            return resultDocument.getFirstChild();
        }

        resultDocument = XiFactoryFactory.newInstance().createDocument();
        XiNode root = XiFactoryFactory.newInstance().createElement(
                ContextUtils.getElement( ctx ).getExpandedName() );
        resultDocument.appendChild( root );
        return root;
    }
    
    /**
     * Acts only when no result exists. It detaches rpcNode from its parent, which must therefore
     * be non-null, and makes it the document's child and so the result root.
     */
    public void buildRpcStyleResult( XiNode rpcNode )
    {
        if( resultDocument == null )
        {
            resultDocument = XiFactoryFactory.newInstance().createDocument();
            XiNode parent = rpcNode.getParentNode();
            XiNode node = parent.removeChild(rpcNode);
            resultDocument.appendChild( node );
        }
    }

    public void setResultDocument( XiNode resultDoc )
    {
        resultDocument = resultDoc;
    }

    public XiNode getResultDocument()
    {
        return resultDocument;
    }

    public XiNode getResult()
    {
        return getResultDocument();
    }

    public XiNode getResultRoot()
    {
        // This is the root element appended by the build methods, or rpcNode for the RPC form.
        return XiChild.getFirstChild( resultDocument );
    }

    /**
     * Gathers attachments under one MIME element, covered ones first in the order of the covered
     * CID list and then all others. The element is appended to the result root only if it got at
     * least one child. A MimeAttachmentException becomes a SoapProcessingException with code "14".
     */
    protected void handleAttachmentsIfAny( MessageContext ctx ) throws SoapProcessingException
    {
        try
        {
            XiNode attachmentsElement = XiFactoryFactory.newInstance().createElement(
                    IMimeSchemaReader.MIME_ELEMENT_EXPANDED_NAME );

            SoapMessage soapMessage = ctx.getSoapMessage();
            IFilePolicyReader fileReader = ContextUtils.getFilePolicyReader( ctx );

            // Incoming attachments need to have valid transport entity store
            MimeXiNodeConversionUtils.validateTransportEntityStore( soapMessage, fileReader );

            List attachmentEntities = ctx.getListOfAttachments();
            if( attachmentEntities.size() > 0 )
            {

                TransportEntity[] attachmentArray = ( TransportEntity[] )attachmentEntities
                        .toArray( new TransportEntity[ 0 ] );
                // The covered list holds "cid:"-prefixed ids. When it is null or empty, every
                // attachment is handled by addUncoveredAttachments.
                List coveredCIDs = ContextUtils.getCoveredCIDList( ctx );

                if( coveredCIDs != null && !coveredCIDs.isEmpty() )
                {
                    addCoveredAttachments( coveredCIDs, attachmentsElement, attachmentArray, fileReader );
                }

                addUncoveredAttachments( coveredCIDs, attachmentsElement, attachmentArray, fileReader );
            }

            int totalAttachments = XiChild.getChildCount( attachmentsElement );
            if( totalAttachments > 0 )
            {   
                // A build method must have created the result root before this point, or
                // getResultRoot has no document to read.
                XiNode resultDoc = getResultRoot();
                resultDoc.appendChild( attachmentsElement );
            }
        } catch( MimeAttachmentException mae )
        {
            throw new SoapProcessingException( mae.toString(),
                    "14" );
        }
    }

    /**
     * Appends the attachments whose content ids are listed as covered, in the order of that list.
     * @param coveredCIDs
     * @param attachmentsElement
     * @param attachmentArray
     * @param fileReader
     * @throws MimeAttachmentException
     */
    private void addCoveredAttachments( List coveredCIDs, XiNode attachmentsElement,
            TransportEntity[] attachmentArray, IFilePolicyReader fileReader ) throws MimeAttachmentException
    {
        // Null or empty ids are skipped, as are ids with no matching attachment. The suggested
        // file name is cleared after each appended attachment.
        for( int j = 0; j < coveredCIDs.size(); j++ )
        {
            TransportEntity attch;
            String cid = ( String )coveredCIDs.get( j );

            if( cid != null && cid.length() > 0 )
            {
                attch = findEntityByCid( attachmentArray, cid );
                if( null != attch )
                {
                    appendAttachment( attch, attachmentsElement, fileReader );
                    // As in MimeXiNodeConversionUtils, the host may give no file policy.
                    if( fileReader != null )
                        fileReader.setSuggestedFileName( null );
                }

            }
        }
    }

    /**
     * This method is used to add any attachments that were not referenced in the process of
     * filling the document. These attachments are considered unreferenced and are added
     * to the document as well.
     * @param coveredCIDs
     * @param attachmentsElement
     * @param attachmentArray
     * @param fileReader
     * @throws MimeAttachmentException
     */
    private void addUncoveredAttachments( List coveredCIDs, XiNode attachmentsElement,
            TransportEntity[] attachmentArray, IFilePolicyReader fileReader ) throws MimeAttachmentException
    {
        for( int i = 0; i < attachmentArray.length; i++ )
        {
            TransportEntity attch = attachmentArray[ i ];

            // A Content-ID such as "<a1@host>" is rewritten to "cid:a1@host", the form used in the
            // covered list. An id without angle brackets is compared as it is.
            String cid = attch.getContentID();

            if( cid != null && cid.startsWith( "<" ) && cid.endsWith( ">" ) )
                cid = CID_PREFIX + ":" + cid.substring( 1, cid.length() - 1 );

            // An attachment is added when it has no id, when there is no covered list, or when its
            // id is not in that list.
            if( cid == null || coveredCIDs == null || !( coveredCIDs.contains( cid ) ) )
            {
                appendAttachment( attch, attachmentsElement, fileReader );
            }
        }
    }

    private void appendAttachment( TransportEntity entity, XiNode parentElement, IFilePolicyReader fileReader )
            throws MimeAttachmentException
    {
        try
        {
            // The UnsupportedEncodingException caught below is rewrapped as a
            // MimeAttachmentException.
            XiNode attachmentXiNode = MimeXiNodeConversionUtils.getXiNodeFromTransportEntity( entity, fileReader );
            parentElement.appendChild( attachmentXiNode );
        } catch( UnsupportedEncodingException e )
        {
            throw new MimeAttachmentException( e );
        }
    }

    private TransportEntity findEntityByCid( TransportEntity[] vector, String val )
    {
        // Reverses the rewrite in addUncoveredAttachments by dropping the first four characters
        // ("cid:") and adding angle brackets, so "cid:a1@host" becomes "<a1@host>". The first
        // entity whose Content-ID equals that string is returned, or null if none does.
        String cidName = "<" + val.substring( CID_PREFIX.length() + 1 ) + ">";
        for( int i = 0; i < vector.length; ++i )
        {
            if( cidName.equals( vector[ i ].getContentID() ) )
            {
                return vector[ i ];
            }
        }
        return null;
    }

    protected static void removeEncodingStyleAttributeIfPresent( XiNode target )
    {
        target.removeAttribute( ENCODING_STYLE_EXPANDED_NAME );
    }
}
