/*
 * Checked exception for resolver failures, built from a message, a wrapped cause, or nothing.
 */
package com.tibco.spin.config.resolvers;

public class ResolverException extends Exception {
	public ResolverException(String message) {
		super(message);
	}

	public ResolverException(Throwable cause) {
		super(cause);
	}

	public ResolverException() {
		super();
	}
}
