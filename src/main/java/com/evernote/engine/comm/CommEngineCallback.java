package com.evernote.engine.comm;

import com.evernote.data.messages.comm.Placement;
import com.evernote.model.communication.engine.ShowOptions;

/** A screen that shows the communication engine's messages in its placements. */
public interface CommEngineCallback {
    boolean dismissMessage(Placement placement);

    boolean show(Placement placement, String messageKey, ShowOptions options);
}
