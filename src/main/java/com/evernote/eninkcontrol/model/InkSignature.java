package com.evernote.eninkcontrol.model;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signature of an ink resource, kept as the JSON it is stored and sent as.
 */
public class InkSignature {

    private final JSONObject json;

    public InkSignature(JSONObject json) {
        this.json = json;
    }

    /**
     * The signature stored with the ink resource an attachment shows (its "ink_signature" column);
     * null for other attachments or when none is stored.
     */
    public static InkSignature fromAttachment(Context context, Uri uri, String mime) {
        if (uri == null || !"application/vnd.evernote.ink".equals(mime) && !"image/png".equals(mime)) {
            return null;
        }
        try (Cursor cursor = context.getContentResolver().query(uri, new String[] {"ink_signature"}, null, null, null)) {
            if (cursor == null || !cursor.moveToFirst() || TextUtils.isEmpty(cursor.getString(0))) {
                return null;
            }
            return new InkSignature(new JSONObject(cursor.getString(0)));
        } catch (Exception e) {
            return null;
        }
    }

    /** Whether the other signature is of the same ink (the same stored JSON). */
    public boolean matches(InkSignature other) {
        return other != null && json.toString().equals(other.json.toString());
    }

    public JSONObject toJson() throws JSONException {
        return json;
    }
}
