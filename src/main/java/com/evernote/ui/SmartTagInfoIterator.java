/*
 * Walks the cache's tagInfos by position: next() reads the key at the current index, advances the
 * index, and returns the SmartTagInfo stored under that key, so items come in index order;
 * remove() always throws.
 */
package com.evernote.ui;

import java.util.Iterator;

class SmartTagInfoIterator implements Iterator {
    private int index = 0;
    final SmartNotebookSettingsActivity.SmartTagCache tagCache;

    SmartTagInfoIterator(SmartNotebookSettingsActivity.SmartTagCache tagCache) {
        this.tagCache = tagCache;
    }

    @Override
    public boolean hasNext() {
        return this.index < this.tagCache.tagInfos.size();
    }

    @Override
    public Object next() {
        int keyAt = this.tagCache.tagInfos.keyAt(this.index);
        this.index++;
        return (SmartNotebookSettingsActivity.SmartTagInfo) this.tagCache.tagInfos.get(keyAt);
    }

    @Override
    public void remove() {
        throw new IllegalStateException("not supported");
    }
}
