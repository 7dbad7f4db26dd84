package com.tibco.spin.utils;

import com.tibco.spin.share.IMimeSchemaReader;
import com.tibco.xml.channel.infoset.XmlContentHandler;
import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.data.primitive.XmlTypedValue;
import com.tibco.xml.datamodel.XiNode;
import com.tibco.xml.datamodel.helpers.XiChild;
import com.tibco.xml.schema.SmAttribute;
import com.tibco.xml.schema.SmElement;
import com.tibco.xml.schema.SmType;
import com.tibco.xml.soap.api.transport.TransportEntity;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 * ContentHandler for checking CID-references which are
 * existing in a MIME attachment. All used CIDs will be
 * collected from XML-Stream and returned by getAttachments.
 */
public class CIDDetectionContentHandler implements XmlContentHandler
{
    /**
     * Matched against lowercased text, so this value must stay lowercase. "CID:x" and "cid:x" both
     * match.
     */
    public static String CID = "cid:";
    
    protected XiNode mimeEnvelopeElement = null;
    
    /**
     * Holds TransportEntity objects. A reference that occurs twice in the XML adds its part twice.
     * Only text events are inspected, so a cid reference in an attribute value is never collected.
     */
    ArrayList listAttachments = new ArrayList();

    /**
     * The envelope's direct children are scanned again for every cid reference found in the
     * stream.
     */
    public CIDDetectionContentHandler(XiNode mimeEnvelopeElement)
    {
        super();
        this.mimeEnvelopeElement = mimeEnvelopeElement;
    }

    /* (non-Javadoc)
     * @see com.tibco.xml.channel.infoset.XmlContentHandler#setDocumentLocator(org.xml.sax.Locator)
     */
    public void setDocumentLocator(Locator locator) {
    }

    /* (non-Javadoc)
     * @see com.tibco.xml.channel.infoset.XmlContentHandler#startDocument()
     */
    public void startDocument() throws SAXException {
    }

    /* (non-Javadoc)
     * @see com.tibco.xml.channel.infoset.XmlContentHandler#endDocument()
     */
    public void endDocument() throws SAXException {
    }

    /* (non-Javadoc)
     * @see com.tibco.xml.channel.infoset.XmlContentHandler#startElement(com.tibco.xml.data.primitive.ExpandedName, com.tibco.xml.schema.SmElement, com.tibco.xml.schema.SmType)
     */
    public void startElement(ExpandedName name, SmElement element, SmType type)
            throws SAXException {
    }

    /* (non-Javadoc)
     * @see com.tibco.xml.channel.infoset.XmlContentHandler#endElement(com.tibco.xml.data.primitive.ExpandedName, com.tibco.xml.schema.SmElement, com.tibco.xml.schema.SmType)
     */
    public void endElement(ExpandedName name, SmElement element, SmType type)
            throws SAXException {
    }

    /* (non-Javadoc)
     * @see com.tibco.xml.channel.infoset.XmlContentHandler#attribute(com.tibco.xml.data.primitive.ExpandedName, java.lang.String, com.tibco.xml.schema.SmAttribute)
     */
    public void attribute(ExpandedName name, String value, SmAttribute attribute)
            throws SAXException {
    }

    /* (non-Javadoc)
     * @see com.tibco.xml.channel.infoset.XmlContentHandler#attribute(com.tibco.xml.data.primitive.ExpandedName, com.tibco.xml.data.primitive.XmlTypedValue, com.tibco.xml.schema.SmAttribute)
     */
    public void attribute(ExpandedName name, XmlTypedValue value, SmAttribute attribute)
            throws SAXException {
    }

    /* (non-Javadoc)
     * @see com.tibco.xml.channel.infoset.XmlContentHandler#text(java.lang.String, boolean)
     */
    public void text(String textValue, boolean flag) throws SAXException 
    {
        // check textvalue for cid-reference
        
        if ((textValue != null) && (textValue.toLowerCase().startsWith(CID)))
        {
            // The checked MIME failure is wrapped in a SAXException, keeping the cause, so it can
            // pass through the handler interface and stop the parse.
            try {
                collectAttachment(textValue);
            } 
            catch (MimeAttachmentException e) {
                throw new SAXException (e.getMessage(),e);
            }
        }
    }

    /* (non-Javadoc)
     * @see com.tibco.xml.channel.infoset.XmlContentHandler#text(com.tibco.xml.data.primitive.XmlTypedValue, boolean)
     */
    public void text(XmlTypedValue xTextValue, boolean flag)
            throws SAXException 
    {
        // check textvalue for cid-reference
        
        String textValue = xTextValue.toString();
                
        // Same test as the String overload, applied to the typed value's string form.
        if ((textValue != null) && (textValue.toLowerCase().startsWith(CID)))
        {
            try {
                collectAttachment(textValue);
            } 
            catch (MimeAttachmentException e) {
                throw new SAXException (e.getMessage(),e);
            }
        }
    }

    /* (non-Javadoc)
     * @see com.tibco.xml.channel.infoset.XmlContentHandler#ignorableWhitespace(java.lang.String, boolean)
     */
    public void ignorableWhitespace(String whitespace, boolean flag)
            throws SAXException {
    }

    /* (non-Javadoc)
     * @see com.tibco.xml.channel.infoset.XmlContentHandler#processingInstruction(java.lang.String, java.lang.String)
     */
    public void processingInstruction(String target, String data)
            throws SAXException {
    }

    /* (non-Javadoc)
     * @see com.tibco.xml.channel.infoset.XmlContentHandler#comment(java.lang.String)
     */
    public void comment(String comment) throws SAXException {
    }

    /* (non-Javadoc)
     * @see com.tibco.xml.channel.infoset.XmlContentHandler#prefixMapping(java.lang.String, java.lang.String)
     */
    public void prefixMapping(String prefix, String uri) throws SAXException {
    }

    /* (non-Javadoc)
     * @see com.tibco.xml.channel.infoset.XmlContentHandler#skippedEntity(java.lang.String)
     */
    public void skippedEntity(String entityName) throws SAXException {
    }
    
    /**
     * Adds the transport entity of every MIME part whose Content-ID
     * matches the given "cid:" reference to the attachment list.
     */
    private void collectAttachment(String cidReference) throws SAXException, MimeAttachmentException {
        
        // now we have to check the textvalue for cid-references
        String tCID = cidReference.substring(CID.length());
        // "cid:part1@host" becomes "<part1@host>", which is the bracketed form the Content-ID
        // header value is compared against.
        tCID = "<" + tCID + ">";

        
        // Only direct children are visited; nested parts are not searched.
        Iterator itChildren = XiChild.getIterator(mimeEnvelopeElement);
        
        while (itChildren.hasNext())
        {
            XiNode xiPart = (XiNode)itChildren.next();
            ExpandedName xiPartName = xiPart.getName();

            // Unnamed children such as text nodes, and elements other than MIME parts, are
            // skipped.
            if ((xiPartName != null) && (xiPartName.equals(IMimeSchemaReader.QN_MIME_PART)))
            {
                // look if this part is containing the cid
                
                XiNode xiHeaders = XiChild.getChild(xiPart, IMimeSchemaReader.QN_MIME_HEADERS);
                XiNode xiMimeCID = null;
                
                // A part with no headers element, or an empty one, has no Content-ID and cannot
                // match.
                if (xiHeaders != null )
                {
                    if (xiHeaders.hasChildNodes())
                    {
                        xiMimeCID = XiChild.getChild(xiHeaders, IMimeSchemaReader.QN_MIME_CONTENT_ID);
                    }
                }

                if (xiMimeCID != null)
                {
                    String tempCID = xiMimeCID.getStringValue();
                    
                    // The comparison is exact and case-sensitive, with no trimming. There is no
                    // break, so every part carrying the same Content-ID is added.
                    if (tCID.equals(tempCID))
                    {
                        // found MimePart with this CID
                        
                        try 
                        {
                            // A part that throws UnsupportedEncodingException stops the parse
                            // with a SAXException that keeps the cause.
                            TransportEntity entity = MimeXiNodeConversionUtils.getTransportEntityFromXiNode(xiPart);
                            listAttachments.add(entity);
                        } 
                        catch (UnsupportedEncodingException e) {
                            throw new SAXException (e.getMessage(),e);
                        }
                    }
                }
            }
        }
    }

    /**
     * @return list of MIME attachments from Mime-Level which are used in XML-Stream
     */
    public List getAttachments() 
    {
        // Returns the live list, not a copy, so later text events keep adding to it.
        return listAttachments;
    }
}
