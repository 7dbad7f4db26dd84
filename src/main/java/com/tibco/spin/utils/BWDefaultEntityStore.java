/*
 * Spools a transport entity's content to a file once its size reaches a threshold, naming the file
 * through a shared IFilePolicyReader. store asks getBWFileName for the target file, copies the
 * entity's content stream into it, and then swaps the entity's stream for one that reads that
 * file. The policy reader is set through setFilePolicyReader. getBWFileName hands it a name taken
 * from the Content-Disposition header before the file name is generated.
 */
package com.tibco.spin.utils;

import com.tibco.spin.share.IFilePolicyReader;
import com.tibco.xml.soap.api.transport.TransportEntity;
import com.tibco.xml.soap.impl.transport.DefaultEntityStore;
import com.tibco.xml.soap.impl.transport.DefaultTransportEntity;

import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BWDefaultEntityStore extends DefaultEntityStore {

	private static int bufferSize = 16384;
	private IFilePolicyReader filePolicyReader = null;

    public File store(TransportEntity te) throws IOException {
		// Spooling is off when no positive threshold or no store directory is configured. A null
		// return means no file was written.
		if (getThreshold() <= 0 || getStoreBase() == null)
		    return null;

		// if length can be determined and
		//    if less than threshold return null .
		// else
		//    determine if content length exceeds threshold .

		if ((te.getContentLength() > 0)
		    && (te.getContentLength() < getThreshold()))
		    return null;

		// An unknown length (0 or less) skips the size check, so such content is always spooled.
		// With threshold 1000, a length of 500 returns null above, while a length of 0 reaches
		// this point.
		File tf = getBWFileName(te);
		if (tf == null)
		    return null;
		byte buf[] = new byte[bufferSize];

		InputStream is = te.getContentStream();

		FileOutputStream fos = null;
		try {
		fos = new FileOutputStream(tf);

		int nread = 0;
		// Copies until read returns 0 or -1. An EOFException is treated as the end of the stream.
		do {

		    try {
		        nread = is.read(buf);
		        if (nread > 0) {
		            fos.write(buf, 0, nread);
		        }
		    } catch (EOFException ex) {
		        nread = -1;
		    	
		    }

		} while (nread > 0);

		fos.flush();
		} finally {
		    // The nested finally closes the output stream even if closing the input stream throws.
		    try {
		        is.close();
		    } finally {
		        if (fos != null)
		            fos.close();
		    }
		}

		// Set the new input stream
		te.setContentStream(new FileInputStream(tf));
		// Only a DefaultTransportEntity can record where its content was stored. Other entities
		// just get the new file stream.
		if (te instanceof DefaultTransportEntity) {
		    ((DefaultTransportEntity) te).setStoreLocation(tf);
		}

		return tf;
    }
    
    public File getBWFileName(TransportEntity te) throws IOException {
    	String contentDisp = (String)te.getAdditionalHeaders().get("content-disposition");
    	// The suggested name goes into the shared policy reader before generateBWFileName runs.
    	// Without the header, this method does not reset the reader.
    	if (contentDisp != null && filePolicyReader != null) {
    		filePolicyReader.setSuggestedFileName(MimeXiNodeConversionUtils.
    				getFileNameFromContentDisposition(contentDisp));
    	}
    	try {
			return MimeXiNodeConversionUtils.generateBWFileName(filePolicyReader);
		} catch (MimeAttachmentException e) {
			// A naming failure makes store return null without writing anything.
			return null;		
		}
    }

	public IFilePolicyReader getFilePolicyReader() {
		return filePolicyReader;
	}

	public void setFilePolicyReader(IFilePolicyReader filePolicyReader) {
		this.filePolicyReader = filePolicyReader;
	}

}
