package com.evernote.ui;

import lib.core.http.callback.HttpCallback;
import logging.Logger;

/**
 * Hears how saving the home page's background went; the page already shows the new background.
 */
public class BackgroundImageUpdateCallback implements HttpCallback {

    private static final Logger LOG = Logger.getLogger(BackgroundImageUpdateCallback.class);

    public BackgroundImageUpdateCallback(HomePageActivity activity) {
    }

    @Override
    public void onFailure(int code, String response) {
        LOG.info("background update failed: " + code + " " + response, null);
    }

    @Override
    public void onSuccess(int code, String response) {
        LOG.info("background updated: " + response, null);
    }
}
