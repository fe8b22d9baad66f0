package com.evernote.eninkcontrol.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/** Goes over a snapshot of views, so the views may change (be hidden or moved) meanwhile. */
public class RichViewGroupFactory<T> implements Iterable<T> {
    private final List<T> items;

    public RichViewGroupFactory(Collection<? extends T> items) {
        this.items = new ArrayList<>(items);
    }

    @Override
    public Iterator<T> iterator() {
        return items.iterator();
    }
}
