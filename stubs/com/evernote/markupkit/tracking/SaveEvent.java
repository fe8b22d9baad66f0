// Stands in for the markup kit's tracking (com.evernote.markupkit.tracking): how long a load or save took.
package com.evernote.markupkit.tracking;

public class SaveEvent {
    public final String action;
    public final long elapsedMillis;
    public final String source;
    public final String type;

    public SaveEvent(String action, long elapsedMillis, String source, String type) {
        this.action = action;
        this.elapsedMillis = elapsedMillis;
        this.source = source;
        this.type = type;
    }

    @Override
    public String toString() {
        return "SaveEvent{" + action + ", " + elapsedMillis + " ms, " + source + ", " + type + "}";
    }
}
