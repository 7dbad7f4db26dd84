package com.tibco.spin.soap.processors;

import com.tibco.xml.datamodel.XiNode;

	/**
	 * Extends Throwable, not Exception, so catch (Exception) blocks do not catch it.
	 */
	public class SoapProcessingException extends java.lang.Throwable {
		
		protected String errorCode;
		
		/**
		 * Create a SoapProcessingException without a message
		 */
		public SoapProcessingException() {
			// Both the message and the error code are empty strings, not null.
			this("","");
		}

		/**
		 * Create a SoapProcessingException with a message
		 */
		public SoapProcessingException(String message) {
			super(message);
			errorCode = errorCode;
		}

		/**
		 * Create a SoapProcessingException with a message and an error code
		 */
		public SoapProcessingException(String message, String errorCode) {
			super(message);
			this.errorCode = errorCode;
		}

		/**
		 * Create a SoapProcessingException with a message and an error code with cause
		 */
		public SoapProcessingException(String message, String errorCode, Throwable cause) {
			super(message, cause);
			this.errorCode = errorCode;
		}

	  /**
	   * Create a SoapProcessingException from a node and a message
	   * @param message The exception details
	   */
		public SoapProcessingException(XiNode node, String message){ 
			// The error code stays null with this constructor.
			super(message);
		}
		
		/**
		 * get the error code
		 */
		public String getErrorCode(){
			return errorCode;
		}
	}
