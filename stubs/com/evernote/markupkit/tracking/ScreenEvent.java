// Stands in for the markup kit's tracking (com.evernote.markupkit.tracking): a screen shown.
package com.evernote.markupkit.tracking;

public class ScreenEvent {
    public final String screen;

    public ScreenEvent(String screen) {
        this.screen = screen;
    }

    @Override
    public String toString() {
        return "ScreenEvent{" + screen + "}";
    }
}
