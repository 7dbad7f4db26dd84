/*
 * Stand-in for the maker's com.tibco.xml.schema.SmAttribute, which can't be had.
 */
package com.tibco.xml.schema;

public interface SmAttribute extends SmDataComponent {
}
