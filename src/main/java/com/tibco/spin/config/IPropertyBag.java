package com.tibco.spin.config;

import java.util.Map;

/**
 * Interface that is used to store properties and groups of properties.
 * By using this interface, the caller can use "Map" to access properties stored.
 */
public interface IPropertyBag extends Map {

}
