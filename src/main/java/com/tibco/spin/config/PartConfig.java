/*
 * Holds one message part's name, owning message name, schema component and binding type, and
 * records whether the part is defined by a schema type or by an element. The constructor infers
 * that flag from the component, while setPartType and setPartElement replace the component and
 * reset the flag together so the two stay consistent. The binding checks compare the stored code
 * against the values listed on the field.
 */
package com.tibco.spin.config;

import com.tibco.spin.utils.CommonConstants;
import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.schema.SmComponent;
import com.tibco.xml.schema.SmElement;
import com.tibco.xml.schema.SmType;

public abstract class PartConfig implements CommonConstants {

	// 1 = SOAP, 2 = MIME, 5 = DIME
	private int bindingType;

	private SmComponent component;

	private String name;

	private boolean typeBased;

	private ExpandedName messageName;

	protected PartConfig(ExpandedName messageName, String name,
			SmComponent component, int bindingType) {
		this.component = component;
		this.name = name;
		// A null component counts as type-based, so isTypeBased is true even though
		// getComponentName returns null.
		if (component == null) {
			this.typeBased = true;
		} else if (this.component instanceof SmType) {
			this.typeBased = true;
		} else {
			this.typeBased = false;
		}
		this.messageName = messageName;
		this.bindingType = bindingType;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return this.name;
	}

	/**
	 * @return the messageName
	 */
	public ExpandedName getMessageName() {
		return this.messageName;
	}

	public ExpandedName getComponentName() {
		if (this.component == null) {
			return null;
		} else {
			return this.component.getExpandedName();
		}
	}

	public boolean isTypeBased() {
		return typeBased;
	}

	public SmComponent getComponent() {
		// internal accessor
		return this.component;
	}

	public void setPartType(SmType type) {
		this.typeBased = true;
		this.component = type;
	}

	public void setPartElement(SmElement element) {
		this.typeBased = false;
		this.component = element;
	}

	public boolean isSoapBinding() {
		return this.bindingType == 1;
	}

	public boolean isMimeBinding() {
		return this.bindingType == 2;
	}

	public boolean isDimeBinding() {
		return this.bindingType == 5;
	}
}
