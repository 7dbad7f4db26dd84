package com.tibco.spin.soap.security;

import org.w3c.dom.Document;

/**
 * interface for the IWSSecurityHeaderProcessor class
 */

public interface IWSSecurityHeaderProcessor {

	/**
	 * method to process incoming ws security header
	 */
	public void process(Document doc) throws WssProcessorException;
	
}
