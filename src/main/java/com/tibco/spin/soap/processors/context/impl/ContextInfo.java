/*
 * Keeps a stack of context scopes in a list, and currentScopeId serves as both the list size and
 * the id given to the next pushed scope. The constructor pushes a parentless initial scope, so a
 * new instance holds one scope with id 0.
 */
package com.tibco.spin.soap.processors.context.impl;

import com.tibco.spin.soap.processors.context.BaseContext;
import com.tibco.spin.soap.processors.context.IContextInfo;
import com.tibco.spin.soap.processors.context.IContextScope;

import java.util.ArrayList;
import java.util.Iterator;

public class ContextInfo implements IContextInfo {

    private int currentScopeId = 0;

    private ArrayList scopes = new ArrayList();

    private IContextScope initialScope;

    private String name;

    public ContextInfo(String name) {
        // create the initial scope
        this.initialScope = this.pushScope(null);
        this.name = name;
    }

    public Iterator getAllScopes() {
        return scopes.iterator();
    }

    public IContextScope getCurrentScope() {
        // The top of the stack is at index currentScopeId - 1. Once every scope has been popped,
        // this index is -1 and ArrayList.get throws IndexOutOfBoundsException.
        return (IContextScope) scopes.get(currentScopeId - 1);
    }

    public int getCurrentScopeId() {
        return currentScopeId;
    }

    public String getName() {
        return name;
    }

    public void popScope() {
        // The guard makes popping an empty stack a no-op. The initial scope can also be popped,
        // which leaves the list empty.
        if (currentScopeId > 0) {
            scopes.remove(currentScopeId - 1);
            currentScopeId--;
        }
    }

    public IContextScope pushScope(IContextScope parent) {
        // The post-increment gives the new scope the current count as its id. For example, the
        // first push after construction gets id 1 and leaves the count at 2.
        BaseContext scope = new BaseContext(currentScopeId++, parent);
        scopes.add(scope);
        return scope;
    }
}
