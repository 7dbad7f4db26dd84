/*
 * Part of the stand-in for the maker's schema model (com.tibco.xml.schema), which can't be had:
 * lets a namespace cache hand its schemas to SmNamespaceProviderImpl.
 */
package com.tibco.xml.schema.parse;

/**
 * Implemented by a cache (for example a TnsCache) that reads its schemas with an SmSchemaLoader.
 */
public interface SmSchemaSource {
	SmSchemaLoader getSchemaLoader();
}
