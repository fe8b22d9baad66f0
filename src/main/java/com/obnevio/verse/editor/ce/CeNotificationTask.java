/*
 * Delivers one notification payload from the editor page to a NotificationHandler. The payload is
 * either a single JSON object or a JSON array whose elements are JSON strings, and each element is
 * handled on its own; an empty payload or element becomes an empty JSONObject.
 */
package com.obnevio.verse.editor.ce;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

final class CeNotificationTask implements Runnable {
    final String payload;
    final EditorBridge.NotificationHandler handler;

    CeNotificationTask(String payload, EditorBridge.NotificationHandler handler) {
        this.payload = payload;
        this.handler = handler;
    }

    @Override
    public final void run() {
        try {
            if (payload.isEmpty() || !payload.startsWith("[")) {
                handler.handle(TextUtils.isEmpty(payload)
                        ? new JSONObject() : new JSONObject(payload));
            } else {
                JSONArray arr = new JSONArray(payload);
                for (int i = 0; i < arr.length(); i++) {
                    // The try wraps the whole loop, so a parse or handler failure on one element
                    // is logged and skips every later element.
                    String json = arr.getString(i);
                    handler.handle(TextUtils.isEmpty(json)
                            ? new JSONObject() : new JSONObject(json));
                }
            }
        } catch (Exception e) {
            EditorBridge.LOG.error("Failed to handle CE notification", e);
        }
    }
}
