/*
 * Stand-in for the maker's com.tibco.xml.data.context.helpers.XmlContextOnXmlCursor, which can't be had.
 */
package com.tibco.xml.data.context.helpers;

import com.tibco.xml.data.cursor.XmlCursor;
import com.tibco.xml.data.primitive.DefaultNamespaceContext;
import com.tibco.xml.data.primitive.NamespaceContext;
import com.tibco.xml.data.primitive.NamespaceToPrefixResolver;
import com.tibco.xml.data.primitive.PrefixToNamespaceResolver;

import java.util.ArrayList;
import java.util.List;

/**
 * The namespaces in scope at a cursor's element, as a NamespaceContext: the declarations of the
 * element and of its ancestors, the nearest first. They are read when the context is made; the
 * cursor is left where it was.
 */
public class XmlContextOnXmlCursor implements NamespaceContext {

	private final DefaultNamespaceContext context = new DefaultNamespaceContext();

	public XmlContextOnXmlCursor(XmlCursor cursor) {
		String start = cursor.getPosition();
		List levels = new ArrayList(); // of List of {prefix, uri}, innermost first
		int up = 0;
		while (true) {
			List decls = new ArrayList();
			if (cursor.getNodeType() == 1 && cursor.moveToFirstNamespace()) {
				do {
					decls.add(new String[] { cursor.getName().getLocalName(), cursor.getStringValue() });
				} while (cursor.moveToNextNamespace());
				cursor.moveToParent();
			}
			levels.add(decls);
			String here = cursor.getPosition();
			cursor.moveToParent();
			if (cursor.getPosition().equals(here)) {
				break;
			}
			up++;
		}
		// back down to where the cursor started, by position
		for (int i = 0; i < up; i++) {
			if (!cursor.moveToFirstChild()) {
				break;
			}
			while (!isOnPath(start, cursor.getPosition()) && cursor.moveToFollowingSibling()) {
				// next sibling
			}
		}
		for (int i = levels.size() - 1; i >= 0; i--) {
			context.pushNamespaceContext();
			List decls = (List) levels.get(i);
			for (int j = 0; j < decls.size(); j++) {
				String[] d = (String[]) decls.get(j);
				context.add(d[0], d[1]);
			}
		}
	}

	private static boolean isOnPath(String target, String position) {
		return target.equals(position) || target.startsWith(position.endsWith("/") ? position : position + "/");
	}

	public String getPrefixForNamespaceURI(String namespaceURI) throws NamespaceToPrefixResolver.NamespaceNotFoundException {
		return context.getPrefixForNamespaceURI(namespaceURI);
	}

	public java.util.Iterator getPrefixes() {
		return context.getPrefixes();
	}

	public String getNamespaceURIForPrefix(String prefix) throws PrefixToNamespaceResolver.PrefixNotFoundException {
		return context.getNamespaceURIForPrefix(prefix);
	}
}
