/*
 * A ResolverException subtype for a wrong object type, built with or without a message.
 */
package com.tibco.spin.config.resolvers;

public class InvalidObjectTypeException extends ResolverException {

	public InvalidObjectTypeException() {
		super();
	}

	public InvalidObjectTypeException(String message) {
		super(message);
	}
}
