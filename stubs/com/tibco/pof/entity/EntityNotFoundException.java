/*
 * Stand-in for the maker's com.tibco.pof.entity.EntityNotFoundException, which can't be had.
 */
package com.tibco.pof.entity;

public class EntityNotFoundException extends Exception {
}
