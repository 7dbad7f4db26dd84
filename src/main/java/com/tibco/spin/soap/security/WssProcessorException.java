/*
 * Checked exception that carries an integer error code alongside its message for WS-Security
 * header failures; a constructor that takes no code leaves it at 0.
 */
package com.tibco.spin.soap.security;

/**
 * 
 * The exception class for WS-Security header processing
 * that is being thrown and handled by WssProcessors.
 * 
 */
public class WssProcessorException extends Exception {
    
    final static String ERROR_MESSAGE = "The inbound message " +
        "does not conform to the policy.";

    private int errCode;
    public int getErrCode() {
        return this.errCode;
    }
    /**
     * Builds the message from the fixed policy-violation text plus the code, so code 4 yields text
     * ending "Error code = 4".
     */
    public WssProcessorException(int errCode) {
    	super(ERROR_MESSAGE+" Error code = "+errCode);
        this.errCode = errCode;
    }
    
    public WssProcessorException(String msg) {
        super(msg);
    }
    
    public WssProcessorException(int errCode, String msg) {
        super(msg);
        this.errCode = errCode;
    }

    public WssProcessorException(int errCode,Exception e) {
        super(ERROR_MESSAGE,e);
        this.errCode = errCode;
    }

    public WssProcessorException(int errCode,String msg, Throwable e) {
        super(msg,e);
        this.errCode = errCode;
    }
}
