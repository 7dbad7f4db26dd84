/*
 * Extends commons-httpclient's MultipartPostMethod to send the TransportMessage given at
 * construction as a MIME part built by MimeHelper. writeRequestBody writes that part straight to
 * the connection's request stream. When the message has attachments, the stream is wrapped in
 * chunked encoding and ended with the closing chunk. addContentLengthRequestHeader is overridden
 * to add nothing, so the body length is never computed in advance.
 */
package com.tibco.spin.utils;

import com.tibco.net.mime.MutableBodyMimePart;
import com.tibco.xml.soap.api.transport.TransportMessage;
import com.tibco.xml.soap.helpers.MimeHelper;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;

import org.apache.commons.httpclient.ChunkedOutputStream;
import org.apache.commons.httpclient.HttpConnection;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpState;
import org.apache.commons.httpclient.methods.MultipartPostMethod;

public class HttpMultipartPostMethod
	extends MultipartPostMethod
{

	/**
	 * The message is read only when the body is written, so it must be non-null by then.
	 */
	protected TransportMessage m_msg = null;
	
	public HttpMultipartPostMethod(TransportMessage msg)
	{
		m_msg = msg;
	}
	
	
    protected boolean writeRequestBody(HttpState state, HttpConnection conn)
    throws IOException, HttpException {
		
		OutputStream out = conn.getRequestOutputStream();
		MutableBodyMimePart mimePart = null;  

		String contentType = m_msg.getBody().getContentType();
		Iterator atachments = m_msg.getAttachments();


        boolean needToClose = false;
        
        //we only need to close the output stream if there are attachments.
        if (atachments.hasNext()) {
        	// With attachments the body goes out chunked. The stream is never closed here, so the
        	// terminating chunk has to be written explicitly after the part.
        	out = new HackedChunkedOutputStream(out);
        	needToClose = true;
        }
        
        mimePart = MimeHelper.createMimePart(m_msg, false);
        // The MIME part writes itself to out, which is the chunked wrapper when there are
        // attachments.
        mimePart.setOutputStream(out);
		mimePart.writePart();
        
		if (needToClose) {
			((HackedChunkedOutputStream)out).writeClosingChunk();
		}
		// flush pushes buffered bytes to the connection without closing it.
		out.flush();
	                                                                                                                                                                                                    		
    	return true;
    }                                                                                                                                                                                                            
                                   
    protected void addContentLengthRequestHeader(HttpState state, HttpConnection conn)
    {
    	// Intentionally sends no Content-Length header.
    }
                                                                                                                                                                                                            
    // exposes ChunkedOutputStream's writeClosingChunk method
    class HackedChunkedOutputStream
    	extends ChunkedOutputStream 
    {
    	public HackedChunkedOutputStream(OutputStream out)
    		throws IOException
    	{
    		super(out);
    	}
    	
    	/**
    	 * writeRequestBody calls this once, after the whole MIME part is written, to end the
    	 * chunked body.
    	 */
    	public void writeClosingChunk()
    		throws IOException
    	{
    		super.writeClosingChunk();
    	}
    	
    }
}
