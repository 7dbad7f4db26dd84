package com.tibco.spin.soap.domModels;

import org.w3c.dom.Document;

/**
 * A message that holds its content as a DOM document.
 */
public interface DOMEnabled {

	public Document getDOMNode();
}
