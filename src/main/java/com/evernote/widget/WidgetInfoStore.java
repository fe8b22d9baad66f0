/*
 * Saves and loads WidgetSettings through their bundle form. Each widget's values go to a
 * preference file named after its id, and an index file records which ids have been saved so
 * loadAll can find them; delete clears both. The int array of action ids has no preference type,
 * so save joins it into a comma-separated string and load splits it back. A stored "widget_id" key
 * marks a widget as saved.
 */
package com.evernote.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the settings of each placed widget in shared preferences: one preference file per widget,
 * plus the list of widget ids.
 */
public final class WidgetInfoStore {
    private static final String IDS_PREFS = "widget_ids";

    private WidgetInfoStore() {
    }

    private static SharedPreferences prefs(Context context, int widgetId) {
        return context.getSharedPreferences("widget_" + widgetId, Context.MODE_PRIVATE);
    }

    static SharedPreferences.Editor edit(Context context, int widgetId) {
        return prefs(context, widgetId).edit();
    }

    public static void save(Context context, WidgetSettings settings) {
        Bundle bundle = settings.toBundle();
        // The file is cleared first so keys whose values are now null, such as a removed filter,
        // do not linger; a null string matches no branch below and is left out.
        SharedPreferences.Editor editor = edit(context, settings.widgetId).clear();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else if (value instanceof String) {
                editor.putString(key, (String) value);
            } else if (value instanceof int[]) {
                StringBuilder ids = new StringBuilder();
                for (int id : (int[]) value) {
                    // A separator goes before every id but the first: {1, 4, 7} becomes "1,4,7".
                    ids.append(ids.length() == 0 ? "" : ",").append(id);
                }
                editor.putString(key, ids.toString());
            }
        }
        editor.apply();
        // The index keeps only keys; the true value itself is never read.
        context.getSharedPreferences(IDS_PREFS, Context.MODE_PRIVATE).edit()
                .putBoolean(String.valueOf(settings.widgetId), true).apply();
    }

    /** The saved settings of the widget, null when none were saved. */
    @Nullable
    public static WidgetSettings load(Context context, int widgetId) {
        SharedPreferences prefs = prefs(context, widgetId);
        // toBundle always puts "widget_id", so a file without that key has never been saved for
        // this widget.
        if (!prefs.contains("widget_id")) {
            return null;
        }
        Bundle bundle = new Bundle();
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            Object value = entry.getValue();
            // The joined action ids are the only value rebuilt by key: "1,4,7" becomes {1, 4, 7}.
            if ("action_ids".equals(entry.getKey())) {
                String[] parts = ((String) value).split(",");
                int[] ids = new int[parts.length];
                for (int i = 0; i < parts.length; i++) {
                    ids[i] = Integer.parseInt(parts[i]);
                }
                bundle.putIntArray("action_ids", ids);
            } else if (value instanceof Integer) {
                bundle.putInt(entry.getKey(), (Integer) value);
            } else if (value instanceof Boolean) {
                bundle.putBoolean(entry.getKey(), (Boolean) value);
            } else if (value instanceof String) {
                bundle.putString(entry.getKey(), (String) value);
            }
        }
        // Building the settings from the bundle turns the stored user id back into an account, as
        // WidgetSettings.restoreFrom does.
        return new WidgetSettings(bundle);
    }

    @Nullable
    public static WidgetSettings getSettings(Context context, int widgetId) {
        return load(context, widgetId);
    }

    /** The settings of every widget that has saved ones, by widget id. */
    public static Map<Integer, WidgetSettings> loadAll(Context context) {
        Map<Integer, WidgetSettings> all = new HashMap<>();
        // Ids come back as index keys and are parsed to ints; an id whose file has lost its
        // "widget_id" key is skipped.
        for (String id : context.getSharedPreferences(IDS_PREFS, Context.MODE_PRIVATE).getAll().keySet()) {
            WidgetSettings settings = load(context, Integer.parseInt(id));
            if (settings != null) {
                all.put(settings.widgetId, settings);
            }
        }
        return all;
    }

    public static Map<Integer, WidgetSettings> getAllSettings(Context context) {
        return loadAll(context);
    }

    public static void delete(Context context, int widgetId) {
        edit(context, widgetId).clear().apply();
        context.getSharedPreferences(IDS_PREFS, Context.MODE_PRIVATE).edit()
                .remove(String.valueOf(widgetId)).apply();
    }
}
