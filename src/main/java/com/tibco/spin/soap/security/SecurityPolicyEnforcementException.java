package com.tibco.spin.soap.security;

/**
 * Exception class which indicates the specified security policy was not enforced
 * and hence rejected the inbound message. The exception stores an error code which provides
 * the reason for the policy not being enforced.
 *
 */
public class SecurityPolicyEnforcementException extends Exception {

	/**
	 * The general error message
	 */
	final static String ERROR_MESSAGE = "The inbound message does not conform to the policy.";
	
	/**
	 * The error code which identifies the type of error which
	 * caused the policy to not be enforced.
	 */
	private int errCode;
	
	/**
	 * Get the error code which indicates the cause of the policy not being enforced.
	 * @return The error code.
	 */
	public int getErrCode() {
		// Zero when built with the message-only constructor, since that constructor never sets the
		// field.
		return errCode;
	}
	
	public SecurityPolicyEnforcementException(int errCode) {
		// The message reads e.g. "The inbound message does not conform to the policy. Error code =
		// 131901".
		super (ERROR_MESSAGE + " " + "Error code = " + errCode);
		this.errCode = errCode;
	}
	
	public SecurityPolicyEnforcementException( String msg ) {
		super( msg );
	}	
	public SecurityPolicyEnforcementException(int errCode, String msg) {
		// Uses msg alone, so the code is available only through getErrCode(), not in the message.
		super (msg);
		this.errCode = errCode;
	}
	public SecurityPolicyEnforcementException(int errCode, Exception e) {
		super (ERROR_MESSAGE, e);
		this.errCode = errCode;
	}
	public SecurityPolicyEnforcementException(int errCode, String msg, Exception e) {
		super (ERROR_MESSAGE + " " + "Error code = " + errCode + " " + msg, e);
		this.errCode = errCode;
	}
}
