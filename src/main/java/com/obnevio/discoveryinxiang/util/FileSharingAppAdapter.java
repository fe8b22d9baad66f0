package com.obnevio.discoveryinxiang.util;

import android.content.Context;
import android.text.TextUtils;

import com.evernote.PreferenceUtil;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * The discovery search history: the keywords searched, newest first, kept as a JSON array under
 * the preference key "everhub_search_history" (the key the history fragment clears).
 */
public final class FileSharingAppAdapter {

    private static final String KEY = "everhub_search_history";
    private static final int MAX_KEYWORDS = 10;

    private FileSharingAppAdapter() {
    }

    /** The saved keywords, newest first; empty when nothing was saved. */
    public static List<String> loadSearchHistory(Context context) {
        List<String> history = new ArrayList<>();
        String json = PreferenceUtil.getPreferences(context).getString(KEY, null);
        if (TextUtils.isEmpty(json)) {
            return history;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                history.add(array.getString(i));
            }
        } catch (JSONException e) {
            history.clear();
        }
        return history;
    }

    /** Puts the keyword at the top of the history (once), keeping the newest MAX_KEYWORDS. */
    public static void recordKeyword(Context context, String keyword) {
        if (TextUtils.isEmpty(keyword) || TextUtils.isEmpty(keyword.trim())) {
            return;
        }
        List<String> history = loadSearchHistory(context);
        history.remove(keyword);
        history.add(0, keyword);
        while (history.size() > MAX_KEYWORDS) {
            history.remove(history.size() - 1);
        }
        save(context, history);
    }

    /** Drops the keyword from the saved history. */
    public static void removeSearchHistory(Context context, String keyword) {
        List<String> history = loadSearchHistory(context);
        if (history.remove(keyword)) {
            save(context, history);
        }
    }

    private static void save(Context context, List<String> history) {
        PreferenceUtil.getPreferences(context).edit().putString(KEY, new JSONArray(history).toString()).apply();
    }
}
