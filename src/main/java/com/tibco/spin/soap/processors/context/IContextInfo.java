/*
 * Declares access to a named group of context scopes, whose current scope changes through
 * pushScope and popScope.
 */
package com.tibco.spin.soap.processors.context;

import java.util.Iterator;

public interface IContextInfo {
	
	public String getName(); 
	public Iterator getAllScopes();
	public IContextScope getCurrentScope(); 
	public int getCurrentScopeId(); 
	public IContextScope pushScope(IContextScope scope); 
	public void popScope();

}
