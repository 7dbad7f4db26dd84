/*
 * Stand-in for the maker's com.tibco.xml.soap.helpers.CursorHelper, which can't be had.
 */
package com.tibco.xml.soap.helpers;

import com.tibco.xml.data.XmlEmitter;
import com.tibco.xml.data.cursor.XmlCursor;
import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.data.primitive.NamespaceToPrefixResolver;

/**
 * Cursor moves and the replay of a cursor's subtree on an XmlEmitter.
 */
public class CursorHelper {

	/**
	 * Writes the element under the cursor, with its namespaces, attributes and content. The
	 * cursor ends where it started.
	 */
	public static void emit(XmlCursor cursor, XmlEmitter emitter) {
		emitNamespaces(cursor, emitter);
		emitter.openElement(cursor.getName());
		emitContent(cursor, emitter);
		emitter.closeElement();
	}

	/**
	 * Writes the attributes and the children of the element under the cursor (not the element
	 * itself). The cursor ends where it started.
	 */
	public static void emitContent(XmlCursor cursor, XmlEmitter emitter) {
		if (cursor.moveToFirstAttribute()) {
			do {
				emitter.attribute(cursor.getName(), cursor.getStringValue());
			} while (cursor.moveToNextAttribute());
			cursor.moveToParent();
		}
		if (cursor.moveToFirstChild()) {
			do {
				switch (cursor.getNodeType()) {
				case 1:
					emit(cursor, emitter);
					break;
				case 3:
					emitter.text(cursor.getStringValue());
					break;
				case 4:
					emitter.cdata(cursor.getStringValue());
					break;
				case 7:
					emitter.pi(cursor.getName().getLocalName(), cursor.getStringValue());
					break;
				case 8:
					emitter.comment(cursor.getStringValue());
					break;
				default:
					break;
				}
			} while (cursor.moveToFollowingSibling());
			cursor.moveToParent();
		}
	}

	/**
	 * Declares on the emitter, for the element that is opened next, the namespaces that the
	 * element under the cursor declares, and any namespace that its name or its attributes use
	 * but that the emitter has no prefix for (with the source prefix where there is one). The
	 * cursor ends where it started.
	 */
	public static void emitNamespaces(XmlCursor cursor, XmlEmitter emitter) {
		if (cursor.moveToFirstNamespace()) {
			do {
				emitter.declareNamespace(cursor.getStringValue(), cursor.getName().getLocalName());
			} while (cursor.moveToNextNamespace());
			cursor.moveToParent();
		}
		declareIfAbsent(cursor, cursor.getName().getNamespaceURI(), emitter, false);
		if (cursor.moveToFirstAttribute()) {
			do {
				declareIfAbsent(cursor, cursor.getName().getNamespaceURI(), emitter, true);
			} while (cursor.moveToNextAttribute());
			cursor.moveToParent();
		}
	}

	private static void declareIfAbsent(XmlCursor cursor, String namespace, XmlEmitter emitter, boolean attribute) {
		if (namespace == null || namespace.length() == 0) {
			if (!attribute) {
				try {
					emitter.getPrefixForNamespaceURI(null);
				} catch (NamespaceToPrefixResolver.NamespaceNotFoundException e) {
					// a default namespace is in force: undeclare it
					emitter.declareNamespace("", "");
				}
			}
			return;
		}
		try {
			String prefix = emitter.getPrefixForNamespaceURI(namespace);
			if (!attribute || prefix.length() > 0) {
				return;
			}
		} catch (NamespaceToPrefixResolver.NamespaceNotFoundException e) {
			// not declared yet
		}
		String prefix = null;
		try {
			prefix = cursor.getPrefixForNamespaceURI(namespace);
		} catch (NamespaceToPrefixResolver.NamespaceNotFoundException e) {
			// the source has none: the emitter chooses one
		}
		if (attribute && prefix != null && prefix.length() == 0) {
			prefix = null;
		}
		emitter.declareNamespace(namespace, prefix);
	}

	/**
	 * Moves to the first child for which the predicate holds and returns true; otherwise the
	 * cursor stays where it was and false is returned.
	 */
	public static boolean moveToMatchingChild(XmlCursor cursor, CursorHelper.CursorPredicate predicate) {
		if (!cursor.moveToFirstChild()) {
			return false;
		}
		do {
			if (predicate.isMatch(cursor)) {
				return true;
			}
		} while (cursor.moveToFollowingSibling());
		cursor.moveToParent();
		return false;
	}

	/**
	 * Moves to the first child element with the given name and returns true; otherwise the
	 * cursor stays where it was and false is returned.
	 */
	public static boolean moveToNamedChildElement(XmlCursor cursor, final ExpandedName name) {
		return moveToMatchingChild(cursor, new CursorPredicate() {
			public boolean isMatch(XmlCursor c) {
				return c.getNodeType() == 1 && name.equals(c.getName());
			}
		});
	}

	/**
	 * Moves to the next following sibling element with the given name and returns true. When
	 * there is none, false is returned and the cursor is left on the last sibling.
	 */
	public static boolean moveToSibling(XmlCursor cursor, ExpandedName name) {
		while (cursor.moveToFollowingSibling()) {
			if (cursor.getNodeType() == 1 && name.equals(cursor.getName())) {
				return true;
			}
		}
		return false;
	}

	/** A test on the node under a cursor. */
	public static interface CursorPredicate {
		boolean isMatch(XmlCursor cursor);
	}
}
