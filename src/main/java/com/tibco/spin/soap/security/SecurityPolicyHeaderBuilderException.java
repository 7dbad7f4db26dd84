/*
 * Checked exception that stores a numeric error code and builds its message from a fixed sentence,
 * the code and any extra text, optionally with a root cause.
 */
package com.tibco.spin.soap.security;

/**
 * Exception that carries an error code.
 */
public class SecurityPolicyHeaderBuilderException extends Exception {

	static final String ERROR_MESSAGE = "The inbound message does not conform to the policy.";

	private int errCode;

	public int getErrCode() {
		return this.errCode;
	}

	public SecurityPolicyHeaderBuilderException(int errCode) {
		super(ERROR_MESSAGE + " Error code = " + errCode);
		this.errCode = errCode;

	}

	
	public SecurityPolicyHeaderBuilderException(int errCode, String message) {
		super(ERROR_MESSAGE + " Error code = " + errCode + " " + message);
		this.errCode = errCode;
	}

	/**
	 * Creates the exception with the given root cause.
	 */
	public SecurityPolicyHeaderBuilderException(int errCode, Exception e) {
		// Unlike the other constructors, this message omits the error code, so callers must read
		// it through getErrCode.
		super(ERROR_MESSAGE, e);
		this.errCode = errCode;
	}
	
	public SecurityPolicyHeaderBuilderException(int errCode, String message, Exception e) {
		super(ERROR_MESSAGE + " Error code = " + errCode + " " + message, e);
		this.errCode = errCode;
	}


}
