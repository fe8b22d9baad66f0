/*
 * Event that carries a numeric error code set by whoever creates it.
 */
package com.evernote.task.event;

import androidx.annotation.Keep;

@Keep
public class SyncErrorEvent {
    public int errorCode;
}
