/*
 * Stand-in for the maker's com.tibco.pof.entity.EntityNotFoundException, which can't be had.
 */
package com.tibco.pof.entity;

/** No entity (e.g. user) of the given name. */
public class EntityNotFoundException extends Exception {
	public EntityNotFoundException(String message) {
		super(message);
	}
}
