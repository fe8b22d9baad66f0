/*
 * Reads the first item of the primary clipboard and sends its plain text to the editor as a PASTE
 * command. The callback passed in must be a PasteRequest: its message may supply a "selection"
 * value, and its bridge executes the command. HTML text is captured in ClipboardContent, but only
 * the plain text goes into the command.
 */
package com.obnevio.verse.editor.ce;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import org.json.JSONObject;

import account.JsonBuilder;
import logging.Logger;

public final class ClipboardBridge {
    static { Logger.forClass(ClipboardBridge.class); }

    public interface ClipboardCallback {}

    private final Context context;

    public ClipboardBridge(Context context) { this.context = context; }

    public final void pasteFromClipboard(ClipboardCallback callback) {
        ClipboardManager clipboardManager = (ClipboardManager)context.getSystemService(
                Context.CLIPBOARD_SERVICE
        );
        ClipboardContent content;
        // An empty clipboard still produces a paste, with an empty string as the value.
        if (!clipboardManager.hasPrimaryClip()) {
            content = new ClipboardContent("", null);
        } else {
            ClipData.Item primaryClip = clipboardManager.getPrimaryClip().getItemAt(0);
            CharSequence clipText = primaryClip.getText();
            // Items without text, such as a bare URI, yield "" instead of null.
            content = new ClipboardContent(clipText != null ? clipText : "", primaryClip.getHtmlText());
        }
        String preparedData = content.plainText.toString();
        // This cast sits outside the try, so a callback that is not a PasteRequest throws
        // ClassCastException to the caller.
        PasteRequest request = (PasteRequest) callback;
        try {
            JsonBuilder builder = JsonBuilder.create();
            builder.put(preparedData, "value");
            // optString with a null default means the selection entry is added only when the
            // message carries one.
            builder.putOptional(request.message.optString("selection", null), "selection");
            JSONObject object = builder.build();
            EditorBridge bridge = request.bridge;
            EditorCommand.CommandRequest command = new EditorCommand.CommandRequest(EditorCommand.CommandType.PASTE);
            command.setObjectData(object);
            bridge.execCommandFromBuilder(command, true, null);
        } catch (Exception e) {
            // JSON or command failures are logged under EditorBridge's logger, and the paste is
            // dropped.
            EditorBridge.LOG.error("Couldn't parse CE notification", e);
        }
    }

    /**
     * Holds the clipboard's plain text and HTML together; toString prints both for debugging.
     */
    private static final class ClipboardContent {
        protected ClipboardContent(CharSequence plainText, String html) {
            this.plainText = plainText;
            this.html = html;
        }

        public final CharSequence plainText;
        public final CharSequence html;

        @Override
        public final String toString() {
            return "ClipboardContent{" +
                    "plainText=" +
                    plainText +
                    ", html=" +
                    html +
                    '}';
        }
    }
}
