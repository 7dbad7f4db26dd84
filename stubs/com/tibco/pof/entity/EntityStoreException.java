/*
 * Stand-in for the maker's com.tibco.pof.entity.EntityStoreException, which can't be had.
 */
package com.tibco.pof.entity;

public class EntityStoreException extends RuntimeException {
}
