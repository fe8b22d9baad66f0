package com.evernote.skitchkit.views;

import com.evernote.skitchkit.models.SkitchDomStamp;

/**
 * Remembers the stamp last picked in the stamp menu, so the tool menu can show it.
 */
public class StampTracker {
    private SkitchDomStamp lastStamp;

    public SkitchDomStamp getLastStamp() {
        return lastStamp;
    }

    public void setLastStamp(SkitchDomStamp lastStamp) {
        this.lastStamp = lastStamp;
    }
}
