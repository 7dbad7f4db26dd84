/*
 * Stand-in for the maker's com.tibco.xml.schema.SmWildcard, which can't be had.
 */
package com.tibco.xml.schema;

public interface SmWildcard extends SmParticleTerm {
}
