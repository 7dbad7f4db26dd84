package com.tibco.spin.utils;

import java.util.Iterator;

/** 
 * An iterator returning a single object once.
 */
public final class SingleEntryIterator implements Iterator {

    private Object item;

    private boolean available;

    public SingleEntryIterator(Object obj) {
        item = obj;
        available = true;
    }

    public boolean hasNext() {
        return available;
    }

    /**
     * After the single item has been returned, hasNext is false and further calls return null
     * rather than throwing.
     */
    public Object next() {
        if (available) {
            available = false;
            return item;
        }
        return null;
    }

    public void remove() {
        // No item removal implemented on this class!
    }
}
