/*
 * An IOException for MIME attachment failures that can carry a wrapped exception.
 */
package com.tibco.spin.utils;

import java.io.IOException;

public class MimeAttachmentException 
	extends IOException
{
	String message;
	
	private Exception ex = null;
	
	public MimeAttachmentException() {
		super();
	}
	
	public MimeAttachmentException(String msg) {
		super(msg);
	}
	
	/**
	 * The message is taken from the wrapped exception's toString.
	 */
	public MimeAttachmentException(IOException ex) {
		super(ex.toString());
		this.ex = ex;
	}
	
	public Exception getWrappedException() {
		return ex;
	}
	
	public void setWrappedException(Exception ex) {
		this.ex = ex;
	}
}
