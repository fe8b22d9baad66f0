/*
 * Event that carries a sync type, which stays 0 unless a caller sets it.
 */
package com.evernote.task.event;

import androidx.annotation.Keep;

@Keep
public class SyncCompleteEvent {
    public int syncType = 0;

    public SyncCompleteEvent() {

    }
}
