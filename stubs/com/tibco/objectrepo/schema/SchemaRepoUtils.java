/*
 * Stand-in for the maker's com.tibco.objectrepo.schema.SchemaRepoUtils, which can't be had.
 */
package com.tibco.objectrepo.schema;

/**
 * A document without a target namespace is filed under a made-up namespace URI that carries its
 * location: PREFIX + location.
 */
public class SchemaRepoUtils {
	/** Start of every made-up namespace URI of a document without a target namespace. */
	public static final String PREFIX = "urn:no-target-namespace:";

	/** The made-up namespace URI for a document without a target namespace at that location. */
	public static String makeNoTargetNamespaceNamespace(String location) {
		return PREFIX + location;
	}
	/** The location carried by such a URI. */
	public static String getLocationFromNoTargetNamespaceNamespace(String namespaceURI) {
		return namespaceURI.substring(PREFIX.length());
	}
	public static boolean isNoTargetNamespaceNamespace(String namespaceURI) {
		return namespaceURI != null && namespaceURI.startsWith(PREFIX);
	}
}
