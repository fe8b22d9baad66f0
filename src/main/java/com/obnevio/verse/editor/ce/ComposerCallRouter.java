/*
 * Notification handler whose behaviour is fixed by the type given at construction. Type 0 expects
 * the target to be an EditorBridge and only checks its editor field. Any other type expects a
 * RichTextComposerCe and forwards the data to onComposerCall.
 */
package com.obnevio.verse.editor.ce;

import com.obnevio.verse.editor.composer.richtext.RichTextComposerCe;

import org.json.JSONObject;

public final class ComposerCallRouter implements EditorBridge.NotificationHandler {
    public final int type;
    public final Object target;

    public ComposerCallRouter(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override public final void handle(JSONObject data) {
        switch (type) {
            case 0:
                ((EditorBridge)target).editor.getClass();
                // getClass() throws NullPointerException when editor is null; otherwise the
                // notification ends here.
                return;
            default:
                // The cast throws ClassCastException if the target is not a RichTextComposerCe.
                RichTextComposerCe listener = (RichTextComposerCe)((CeVersionListener)target);
                listener.onComposerCall(data);
                break;
        }
    }
}
