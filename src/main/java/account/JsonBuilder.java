/*
 * Wraps a JSONObject for building nested JSON. put and putOptional unwrap any JsonBuilder value to
 * its inner object, so builders nest, and turn JSONException into an unchecked RuntimeException.
 * getJson and build return the same live object, so a later put still changes a result already
 * handed out.
 */
package account;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonBuilder {
    private final JSONObject json;

    private JsonBuilder() {
        json = new JSONObject();
    }

    public static JSONObject buildRestoreSelection(Boolean restoreLastSelection) {
        JsonBuilder builder = new JsonBuilder();
        builder.put(restoreLastSelection, "restoreLastSelection");
        return builder.getJson();
    }

    public static JsonBuilder create() {
        return new JsonBuilder();
    }

    public final JSONObject getJson() {
        return json;
    }

    public final JSONObject build() {
        return json;
    }

    /**
     * With org.json, a null value removes the key instead of storing it.
     */
    public final void put(Object value, String key) {
        try {
            json.put(key, value instanceof JsonBuilder ? ((JsonBuilder) value).json : value);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * putOpt stores nothing when the key or the value is null.
     */
    public final void putOptional(Object value, String key) {
        try {
            json.putOpt(key, value instanceof JsonBuilder ? ((JsonBuilder) value).json : value);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }
}
