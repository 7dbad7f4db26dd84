/*
 * Stand-in for the maker's com.tibco.pof.entity.EntityStoreException, which can't be had.
 */
package com.tibco.pof.entity;

/** The entity store (e.g. the users file) cannot be read. */
public class EntityStoreException extends RuntimeException {
	public EntityStoreException(String message, Throwable cause) {
		super(message, cause);
	}
}
