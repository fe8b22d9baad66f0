package com.evernote.note.composer.richtext;

import java.util.ArrayList;
import java.util.List;

/**
 * A marker span holding spans taken off a text while it changes: the composer's text watcher puts
 * each of them back at its start and end once the change is done, and removes the marker.
 */
public class SpanRecord {

    public final List<Object> spans = new ArrayList<Object>();
    public final List<Integer> starts = new ArrayList<Integer>();
    public final List<Integer> ends = new ArrayList<Integer>();
}
