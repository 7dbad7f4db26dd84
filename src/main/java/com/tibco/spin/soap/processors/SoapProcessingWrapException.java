/*
 * Pairs a SoapProcessingException with another Throwable, which is returned by getWrappedException
 * but never passed as the Throwable cause; the constructors differ only in message and error code.
 */
package com.tibco.spin.soap.processors;

/**
 * SoapProcessingException that wraps another throwable.
 */
public class SoapProcessingWrapException 
	extends SoapProcessingException {

	private Throwable wrapped;

 public SoapProcessingWrapException(Throwable wrapped) {
        // Message and error code both end up as empty strings.
        super();
        this.wrapped = wrapped;
    }

    public SoapProcessingWrapException(Throwable wrapped,  String message) {
        super(message, "");
        this.wrapped = wrapped;
    }

    public SoapProcessingWrapException(Throwable wrapped,  String message, String errorCode) {
        super(message, errorCode);
        this.wrapped = wrapped;
    }
	
	public Throwable getWrappedException(){
		return wrapped;
	}
}
