/*
 * Describes how one message is bound: flags for the input, output or fault role, its body binding,
 * its header bindings and its attachment binding. The key constants name the same items for
 * Map-style access.
 */
package com.tibco.spin.config;

import java.util.Iterator;

public interface IMessageBindingConfig extends IPropertyBag {
	public final static String IS_INPUT =
		IMessageBindingConfig.class.getName() + ".is_input";
	public final static String IS_OUTPUT =
		IMessageBindingConfig.class.getName() + ".is_output";
	public final static String IS_FAULT =
		IMessageBindingConfig.class.getName() + ".is_fault";
	public final static String BODY_BINDING =
		IMessageBindingConfig.class.getName() + ".body_binding";
	public final static String HEADER_BINDING =
		IMessageBindingConfig.class.getName() + ".header_binding";
	public final static String ATTACHMENT_BINDING =
		IMessageBindingConfig.class.getName() + ".attachment_binding";

	/**
	 * The three role flags are separate booleans, so nothing in this interface makes exactly one
	 * of them true.
	 */
	public boolean isInputMessage();

	public boolean isOutputMessage();

	public boolean isFaultMessage();

	public IBodyBindingConfig getBodyBinding();

	/**
	 * Header bindings come back as a raw Iterator, so each element must be cast when read.
	 */
	public Iterator getHeaderBindingConfig();

	public IAttachmentBindingConfig getAttachmentBindingConfig();
}
