package com.obnevio.verse.editor.ce;

import com.obnevio.verse.editor.composer.richtext.RichTextComposerCe;

import org.json.JSONObject;

public final class ComposerMessageRouter implements CeBridge.NotificationHandler {
    public final int type;
    public final Object target;

    public ComposerMessageRouter(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override public final void handle(JSONObject data) {
        switch (type) {
            case 0:
                RichTextComposerCe composer = (RichTextComposerCe)((CeBridge)target).editor;
                composer.onEditorMessage(data);
                return;
            case 1:
                ((CeBridge)target).editor.getClass();
                return;
            default:
                RichTextComposerCe listener = (RichTextComposerCe)((CeVersionListener)target);
                listener.onComposerMessage(data);
                break;
        }
    }
}
