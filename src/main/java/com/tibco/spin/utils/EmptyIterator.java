package com.tibco.spin.utils;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * An iterator over nothing, shared by the helpers that have no items to return.
 */
public class EmptyIterator implements Iterator
{
    public static final Iterator EMPTY_ITERATOR = new EmptyIterator();

    private EmptyIterator()
    {
    }

    public boolean hasNext()
    {
        return false;
    }

    public Object next()
    {
        throw new NoSuchElementException();
    }

    public void remove()
    {
        throw new UnsupportedOperationException();
    }
}
