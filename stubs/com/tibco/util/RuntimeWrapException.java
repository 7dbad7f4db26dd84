/*
 * Stand-in for the maker's com.tibco.util.RuntimeWrapException, which can't be had.
 */
package com.tibco.util;

public class RuntimeWrapException extends RuntimeException {
	public RuntimeWrapException(String arg0, Throwable arg1) {
		super(arg0, arg1);
	}
	public RuntimeWrapException(Throwable arg0) {
		super(arg0);
	}
}
