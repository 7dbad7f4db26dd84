package com.tibco.spin.config;

import java.util.HashMap;

public interface IAttachmentBindingConfig extends IPropertyBag {
	/**
	 * Keys start with the fully qualified interface name, so moving or renaming the interface
	 * changes every stored key.
	 */
	public final String ATTACHMENTS_PRESENT =
		IAttachmentBindingConfig.class.getName() + ".attachments_present";
	public final String ATTACHMENT_DETAILS =
		IAttachmentBindingConfig.class.getName() + ".attachment_details";

	/**
	 * Indicates whether this part has any attachments.
	 */
	public boolean areAttachmentsPresent();

	/**
	 * Returns details about the attachments bound to this part,
	 * keyed by part name.
	 */
	public HashMap getAttachmentDetailForParts();
}
