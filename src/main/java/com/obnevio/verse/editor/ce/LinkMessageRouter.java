/*
 * Notification handler chosen by type. Type 0 only null-checks the target, and type 1 forwards the
 * data to a RichTextComposerCe's onLinkMessage. Any other type expects an EditorBridge: data
 * containing a "hash" key is opened as a resource link by the bridge's editor, and any other data
 * is opened in the system.
 */
package com.obnevio.verse.editor.ce;

import com.obnevio.verse.editor.composer.richtext.RichTextComposerCe;

import org.json.JSONException;
import org.json.JSONObject;

public final class LinkMessageRouter implements EditorBridge.NotificationHandler {
    public final int type;
    public final Object target;

    public LinkMessageRouter(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override public final void handle(JSONObject data) throws JSONException {
        switch (type) {
            case 0:
                ((CeVersionListener)target).getClass();
                // getClass() throws NullPointerException for a null target; otherwise the data is
                // ignored.
                return;
            case 1:
                // The cast throws ClassCastException unless the target is a RichTextComposerCe.
                RichTextComposerCe listener = (RichTextComposerCe)((CeVersionListener)target);
                listener.onLinkMessage(data);
                break;
            default:
                EditorBridge bridge = (EditorBridge)target;
                // This throws NullPointerException if the target is null, before the editor is
                // read.
                bridge.getClass();
                // The whole data object goes to the composer in both branches; only the presence
                // of "hash" decides the route, not its value.
                if (data.has("hash")) {
                    RichTextComposerCe composer = (RichTextComposerCe)bridge.editor;
                    composer.openResourceLink(data);
                } else {
                    EditorBridge.LOG.info("Opening link in system");
                    RichTextComposerCe composer = (RichTextComposerCe)bridge.editor;
                    composer.openLinkInSystem(data);
                }
                break;
        }
    }
}
