package com.tibco.spin.config;

import com.tibco.security.ObfuscationEngine;
import com.tibco.spin.utils.CommonConstants;
import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.datamodel.XiNode;
import com.tibco.xml.datamodel.helpers.XiChild;

import java.util.StringTokenizer;

/**
 * Static helpers that read child elements of an XiNode by unqualified name.
 */
public class SingleOpXiUtils implements CommonConstants {

	public static XiNode getChild(XiNode node, String name) {
		return XiChild.getChild(node, ExpandedName.makeName(name));
	}

	/**
	* Get a child on a slash separated path.
	* @param node node
	* @param path path
	* @return the child node, or null
	*/
	public static XiNode getChildOnPath(XiNode node, String path) {
		// StringTokenizer drops empty segments, so "a/b" and "/a//b/" resolve alike. An empty path
		// returns the node itself. The walk stops with null at the first missing child.
		StringTokenizer tokens = new StringTokenizer(path, "/");
		XiNode nextNode = node;
		while (tokens.hasMoreTokens() && nextNode != null) {
			String name = tokens.nextToken();
			nextNode = XiChild.getChild(nextNode, ExpandedName.makeName(name));
		}
		return nextNode;
	}

	/**
	 * Get a child's value on a slash separated path.
	 * @param node node
	 * @param path path
	 * @return String as string
	 */
	public static String getStringOnPath(XiNode node, String path) {
		XiNode childNode = getChildOnPath(node, path);
		if (childNode != null) {
			return childNode.getStringValue();
		}
		return null;
	}

	/**
	 * Get a child's value on a slash separated path.
	 * @param node node
	 * @param path path
	 * @param defaultValue defaultValue
	 * @return Integer as integer
	 */
	public static Integer getIntegerOnPath(
		XiNode node,
		String path,
		int defaultValue) {
		XiNode childNode = getChildOnPath(node, path);
		if (childNode != null) {
			String result = childNode.getStringValue();
			// A child whose value does not parse as an int also yields the default.
			return new Integer(getSafeInt(result, defaultValue));
		}
		return (new Integer(defaultValue));
	}

	/**
	 * Get a child's value on a slash separated path.
	 * @param node node
	 * @param path path
	 * @param defaultValue defaultValue
	 * @return Boolean as boolean
	 */
	public static Boolean getBooleanOnPath(
		XiNode node,
		String path,
		boolean defaultValue) {
		XiNode childNode = getChildOnPath(node, path);
		if (childNode != null) {
			String result = childNode.getStringValue();
			// A present child with any value other than "true" (any case) gives false. The default
			// applies only when the child is missing.
			return new Boolean(getSafeBoolean(result, defaultValue));
		}
		return (new Boolean(defaultValue));
	}

	/**
	 * Get a child's decrypted value on a slash separated path.
	 * @param node node
	 * @param path path
	 * @return String as string
	 */
	public static String getPasswordOnPath(XiNode node, String path) {
		// A missing or empty value is returned as read. If decryption throws, the stored string is
		// returned unchanged.
		String password = getStringOnPath(node, path);
		if (password != null && password.length() > 0) {
			try {
				char[] encrypted = ObfuscationEngine.decrypt(password);
				password = new String(encrypted);
			} catch (Exception e) {

			}
		}
		return password;
	}

	public static String getString(XiNode node, String name) {
		return XiChild.getString(node, ExpandedName.makeName(name));
	}

	/**
	 * Get a child's value as boolean
	 * @param node node
	 * @param name name
	 * @return boolean as boolean
	 */
	public static boolean getBoolean(XiNode node, String name) {
		return XiChild.getBoolean(node, ExpandedName.makeName(name), false);
	}

	public static boolean isSet(XiNode node, String name) {
		return XiChild.getChild(node, ExpandedName.makeName(name)) != null;
	}

	public static String getDescription(XiNode moduleNode) {
		return getString(moduleNode, "Description");
	}

	public static int getSafeInt(String value, int defaultValue) {
		int returnValue = defaultValue;
		if (value != null) {
			try {
				// Only NumberFormatException is caught. A value with surrounding spaces or outside
				// the int range yields the default.
				returnValue = Integer.parseInt(value);
			} catch (NumberFormatException ne) {
				// ignore;
			}
		}
		return returnValue;
	}

	public static boolean getSafeBoolean(String value, boolean defaultValue) {
		boolean returnValue = defaultValue;
		if (value != null) {
			// Boolean.valueOf ignores case and treats every other string, including the empty one,
			// as false.
			returnValue = Boolean.valueOf(value).booleanValue();
		}
		return returnValue;
	}

	public static long getSafeLong(String value, long defaultValue) {
		long returnValue = defaultValue;
		if (value != null) {
			try {
				returnValue = Long.parseLong(value);
			} catch (NumberFormatException ne) {
				// ignore;
			}
		}
		return returnValue;
	}

}
