/*
 * Reads the "tag" array from the reply, and only a missing or empty array makes it post a request
 * to show the survey on the main thread. A failed request or a reply that is not JSON is only
 * logged, so no survey is shown for it.
 */
package com.obnevio.discoveryinxiang;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import lib.common.http.callback.ResponseCallback;
import logging.Logger;

/**
 * Answer to the feed's question for the user's tags of interest ({"tag": [...]}, as the survey posts
 * them): a user who has chosen none is shown the survey.
 */
final class UserSurveyTagsCallback implements ResponseCallback {
    private static final Logger LOGGER = Logger.getLogger(UserSurveyTagsCallback.class);
    private final EverHubFragment fragment;

    UserSurveyTagsCallback(EverHubFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(int code, String message) {
        LOGGER.log("everhub tags of interest : onFailure " + message, null);
    }

    @Override
    public void onSuccess(int code, String response) {
        JSONArray tags = null;
        try {
            // optJSONArray yields null when the key is absent or is not an array, and that case
            // also leads to the survey. Only a parse failure returns early.
            tags = new JSONObject(response).optJSONArray("tag");
        } catch (Exception e) {
            LOGGER.log("everhub tags of interest : bad reply " + response, null);
            return;
        }
        if (tags == null || tags.length() == 0) {
            // showUserSurvey is posted to the main looper, so it runs on the main thread whichever
            // thread delivered the reply.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // The fragment may have been detached by the time the post runs; then nothing
                    // is shown.
                    if (fragment.isAdded()) {
                        fragment.showUserSurvey();
                    }
                }
            });
        }
    }
}
