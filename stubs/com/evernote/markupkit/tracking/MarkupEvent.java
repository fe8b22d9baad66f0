// Stands in for the markup kit's tracking (com.evernote.markupkit.tracking): one editor event.
package com.evernote.markupkit.tracking;

public class MarkupEvent {
    public final String category;
    public final String action;
    public final String label;
    public final long value;

    public MarkupEvent(String category, String action, String label, long value) {
        this.category = category;
        this.action = action;
        this.label = label;
        this.value = value;
    }

    @Override
    public String toString() {
        return "MarkupEvent{" + category + ", " + action + ", " + label + ", " + value + "}";
    }
}
