/*
 * Stand-in for the maker's com.tibco.objectrepo.ObjectRepoException, which can't be had.
 */
package com.tibco.objectrepo;

public class ObjectRepoException extends Exception {
}
