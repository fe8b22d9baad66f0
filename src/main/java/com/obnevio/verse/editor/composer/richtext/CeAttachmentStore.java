/*
 * Keeps draft resources in a list guarded by the instance lock, reports their count and summed
 * length, and iterates over a copy so callers can loop while others add.
 */
package com.obnevio.verse.editor.composer.richtext;

import com.evernote.note.composer.draft.DraftResource;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** The attachments the note screen put into the note in this editor, with their count and size. */
public final class CeAttachmentStore implements Iterable<DraftResource> {
    private final List<DraftResource> resources = new ArrayList<>();

    public synchronized void add(DraftResource resource) {
        resources.add(resource);
    }

    public synchronized long getCount() {
        return resources.size();
    }

    public synchronized long getTotalSize() {
        long size = 0;
        for (DraftResource resource : resources) {
            // Negative lengths count as zero, so lengths 10, -1 and 5 give a total of 15.
            size += Math.max(resource.mLength, 0);
        }
        return size;
    }

    @Override
    public synchronized Iterator<DraftResource> iterator() {
        // The copy is taken under the lock, so resources added after this call are not seen by the
        // returned iterator.
        return new ArrayList<>(resources).iterator();
    }
}
