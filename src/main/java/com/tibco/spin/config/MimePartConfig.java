/*
 * Describes a MIME-bound message part: it passes binding type 2 to PartConfig and adds a content
 * type, which is null until setContentType is called.
 */
package com.tibco.spin.config;

import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.schema.SmComponent;

public class MimePartConfig extends PartConfig {
	private String contentType;

	public MimePartConfig(String name, SmComponent component) {
		// Message name is null here, so getMessageName returns null.
		this(null, name, component);
	}

	public MimePartConfig(ExpandedName messageName, String name, SmComponent component) {
		// binding type 2: MIME
		super(messageName, name, component, 2);
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

}
