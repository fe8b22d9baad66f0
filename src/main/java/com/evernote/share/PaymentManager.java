package com.evernote.share;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

import lib.common.http.callback.ResponseCallback;

import org.json.JSONObject;

/**
 * Answer of the share dialog's blog-note "exists" check: shows the homepage entry as published or
 * not. A failed check leaves the entry as it is.
 */
class PaymentManager implements ResponseCallback {
    private final WeakReference<ShareDialogFragment> fragmentRef;

    PaymentManager(ShareDialogFragment fragment) {
        fragmentRef = new WeakReference<>(fragment);
    }

    @Override
    public void onSuccess(int code, String body) {
        final boolean published = isPublished(body);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ShareDialogFragment fragment = fragmentRef.get();
                if (fragment != null && fragment.getView() != null) {
                    ShareDialogFragment.updatePublishState(fragment, published);
                }
            }
        });
    }

    @Override
    public void onFailure(int code, String body) {
    }

    /** The answer is a bare true/false or an object holding it under "exist". */
    private static boolean isPublished(String body) {
        if (body == null) {
            return false;
        }
        String text = body.trim();
        if (!text.startsWith("{")) {
            return Boolean.parseBoolean(text);
        }
        try {
            return new JSONObject(text).optBoolean("exist", false);
        } catch (Exception e) {
            return false;
        }
    }
}
