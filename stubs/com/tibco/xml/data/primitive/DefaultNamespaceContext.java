/*
 * Stand-in for the maker's com.tibco.xml.data.primitive.DefaultNamespaceContext, which can't be had.
 */
package com.tibco.xml.data.primitive;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A stack of prefix to namespace scopes. The scope at the bottom holds the bindings given to the
 * constructor. pushNamespaceContext and popNamespaceContext change this object and return it, so
 * callers that ignore the result see the same context as callers that keep it. A binding to null
 * (or "") means the prefix is bound to no namespace, as an xmlns="" declaration does.
 */
public class DefaultNamespaceContext implements MutableNamespaceContext {

	private static final String XML_PREFIX = "xml";
	private static final String XML_NS = "http://www.w3.org/XML/1998/namespace";

	/** Scopes, innermost last; each maps prefix to namespace URI (null for no namespace). */
	private final List scopes = new ArrayList();

	public DefaultNamespaceContext() {
		scopes.add(new LinkedHashMap());
	}

	/**
	 * @param prefixToUri prefix to namespace URI pairs that start in the outermost scope; may be null
	 */
	public DefaultNamespaceContext(Map prefixToUri) {
		this();
		if (prefixToUri != null) {
			for (Iterator it = prefixToUri.entrySet().iterator(); it.hasNext();) {
				Map.Entry e = (Map.Entry) it.next();
				add((String) e.getKey(), (String) e.getValue());
			}
		}
	}

	private Map top() {
		return (Map) scopes.get(scopes.size() - 1);
	}

	private static String norm(String s) {
		return s == null ? "" : s;
	}

	/** Binds prefix to namespaceURI in the innermost scope. */
	public void add(String prefix, String namespaceURI) {
		top().put(norm(prefix), namespaceURI == null || namespaceURI.length() == 0 ? null : namespaceURI);
	}

	/** Drops the innermost binding of prefix, if any. */
	public void remove(String prefix) {
		String p = norm(prefix);
		for (int i = scopes.size() - 1; i >= 0; i--) {
			Map scope = (Map) scopes.get(i);
			if (scope.containsKey(p)) {
				scope.remove(p);
				return;
			}
		}
	}

	/** Opens a new innermost scope; returns this context. */
	public MutableNamespaceContext pushNamespaceContext() {
		scopes.add(new LinkedHashMap());
		return this;
	}

	/** Closes the innermost scope, dropping its bindings; the outermost scope is never removed. */
	public MutableNamespaceContext popNamespaceContext() {
		if (scopes.size() > 1) {
			scopes.remove(scopes.size() - 1);
		}
		return this;
	}

	/**
	 * Returns the namespace URI that prefix is bound to, or null when it is bound to no namespace.
	 * The empty prefix is never unknown: when it is not bound, it means no namespace (null).
	 */
	public String getNamespaceURIForPrefix(String prefix) throws PrefixToNamespaceResolver.PrefixNotFoundException {
		String p = norm(prefix);
		for (int i = scopes.size() - 1; i >= 0; i--) {
			Map scope = (Map) scopes.get(i);
			if (scope.containsKey(p)) {
				return (String) scope.get(p);
			}
		}
		if (p.length() == 0) {
			return null;
		}
		if (XML_PREFIX.equals(p)) {
			return XML_NS;
		}
		throw new PrefixToNamespaceResolver.PrefixNotFoundException(p);
	}

	/**
	 * Returns a prefix currently bound to namespaceURI, innermost binding first. For no namespace
	 * (null or "") it returns "" unless a default namespace is in force.
	 */
	public String getPrefixForNamespaceURI(String namespaceURI) throws NamespaceToPrefixResolver.NamespaceNotFoundException {
		String uri = namespaceURI == null || namespaceURI.length() == 0 ? null : namespaceURI;
		if (uri == null) {
			try {
				if (getNamespaceURIForPrefix("") == null) {
					return "";
				}
			} catch (PrefixToNamespaceResolver.PrefixNotFoundException e) {
				// not reached: the empty prefix always resolves
			}
			throw new NamespaceToPrefixResolver.NamespaceNotFoundException(namespaceURI);
		}
		for (int i = scopes.size() - 1; i >= 0; i--) {
			Map scope = (Map) scopes.get(i);
			for (Iterator it = scope.entrySet().iterator(); it.hasNext();) {
				Map.Entry e = (Map.Entry) it.next();
				if (uri.equals(e.getValue()) && isVisible((String) e.getKey(), i)) {
					return (String) e.getKey();
				}
			}
		}
		if (XML_NS.equals(uri)) {
			return XML_PREFIX;
		}
		throw new NamespaceToPrefixResolver.NamespaceNotFoundException(namespaceURI);
	}

	/** True when no scope inside the given one rebinds the prefix. */
	private boolean isVisible(String prefix, int scopeIndex) {
		for (int j = scopeIndex + 1; j < scopes.size(); j++) {
			if (((Map) scopes.get(j)).containsKey(prefix)) {
				return false;
			}
		}
		return true;
	}

	/** Every prefix bound in some scope, each once. */
	public Iterator getPrefixes() {
		Set result = new LinkedHashSet();
		for (int i = 0; i < scopes.size(); i++) {
			result.addAll(((Map) scopes.get(i)).keySet());
		}
		return result.iterator();
	}
}
