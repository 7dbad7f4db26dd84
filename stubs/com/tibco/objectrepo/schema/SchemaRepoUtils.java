/*
 * Stand-in for the maker's com.tibco.objectrepo.schema.SchemaRepoUtils, which can't be had.
 */
package com.tibco.objectrepo.schema;

public class SchemaRepoUtils {
	public static String getLocationFromNoTargetNamespaceNamespace(String arg0) {
		throw new UnsupportedOperationException("getLocationFromNoTargetNamespaceNamespace");
	}
	public static boolean isNoTargetNamespaceNamespace(String arg0) {
		throw new UnsupportedOperationException("isNoTargetNamespaceNamespace");
	}
}
