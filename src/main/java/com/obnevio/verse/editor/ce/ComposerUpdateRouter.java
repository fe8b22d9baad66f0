/*
 * Notification handler chosen by type. Types 0 and 1 expect a RichTextComposerCe target: type 0
 * passes the data to onComposerUpdate, and type 1 calls onUpdate without it. Any other type
 * expects an EditorBridge and passes the data to its editor's onEditorUpdate.
 */
package com.obnevio.verse.editor.ce;

import com.obnevio.verse.editor.composer.richtext.RichTextComposerCe;

import org.json.JSONException;
import org.json.JSONObject;

public final class ComposerUpdateRouter implements EditorBridge.NotificationHandler {
    public final int type;
    public final Object target;

    public ComposerUpdateRouter(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    /**
     * A JSONException thrown by the composer's update handlers propagates to the caller.
     */
    @Override public final void handle(JSONObject data) throws JSONException {
        switch (type) {
            case 0:
                RichTextComposerCe updateListener = (RichTextComposerCe)((CeVersionListener)target);
                updateListener.onComposerUpdate(data);
                return;
            case 1:
                RichTextComposerCe listener = (RichTextComposerCe)((CeVersionListener)target);
                listener.onUpdate();
                return;
            default:
                // Unlike types 0 and 1, the target here must be an EditorBridge whose editor is a
                // RichTextComposerCe.
                RichTextComposerCe composer = (RichTextComposerCe)((EditorBridge)target).editor;
                composer.onEditorUpdate(data);
                return;
        }
    }
}
