/*
 * A ResolverException subtype for bad locations, built with or without a message.
 */
package com.tibco.spin.config.resolvers;

public class InvalidLocationException extends ResolverException {
	public InvalidLocationException(String message) {
		super(message);
	}

	public InvalidLocationException() {
		super();
	}
}
