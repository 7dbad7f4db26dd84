/*
 * Sorts a numeric category id into groups by fixed sets of ids. The groups overlap, so each
 * predicate is its own check: id 2 counts as HTTP, security and SSL, and id 6 counts as JMS,
 * security and SSL.
 */
package com.tibco.spin.soap.processors.context.impl;

import com.tibco.spin.soap.processors.context.IContextCategory;

public class ContextCategory implements IContextCategory {
    private int categoryId;

    public ContextCategory(int categoryId) {
        this.categoryId = categoryId;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public boolean isHttpGroup() {
        return (categoryId==1 ||
                categoryId==2);
    }

    public boolean isJmsGroup() {
        return (categoryId == 4 ||
                categoryId==6 ||
                categoryId==5);
    }

    public boolean isLocalGroup() {
        return categoryId==3;
    }

    public boolean isSecurityGroup() {
        return (categoryId==7 ||
                categoryId==6 ||
                categoryId==2);
    }

    public boolean isSoapHeaderGroup() {
        return (categoryId==7 ||
                categoryId==8);
    }

    public boolean isSSLGroup() {
        return (categoryId==6 ||
                categoryId==2);
    }

    /**
     * True for ids 1 through 6, which are the union of the HTTP (1, 2), local (3) and JMS (4, 5,
     * 6) sets. Ids 7, 8 and any other id are non-transport.
     */
    public boolean isTransportCategory() {
        return (isHttpGroup() || isJmsGroup() || isLocalGroup());
    }

}
