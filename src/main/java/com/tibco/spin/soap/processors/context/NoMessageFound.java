package com.tibco.spin.soap.processors.context;

import com.tibco.spin.soap.processors.context.impl.ContextResources;

/**
 * this exception is thrown when a message requested from a
 * MEP context cannot be located
 */

public class NoMessageFound extends Throwable {

	/**
	 * @param resourceKey
	 */
	public NoMessageFound(String resourceKey) {
		// The message is the text looked up for resourceKey, not the key itself. This extends
		// Throwable rather than Exception, so catch (Exception) blocks don't catch it.
		super(ContextResources.getString(resourceKey));
	}
	
}
