package com.obnevio.verse.editor.ce;

import org.json.JSONObject;

/** A paste the editor asked for: its notification and the bridge the pasted text goes back through. */
final class PasteRequest implements ClipboardBridge.ClipboardCallback {
    final JSONObject message;
    final EditorBridge bridge;

    PasteRequest(JSONObject message, EditorBridge bridge) {
        this.message = message;
        this.bridge = bridge;
    }
}
