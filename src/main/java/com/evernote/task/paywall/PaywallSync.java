/*
 * One shared instance whose syncPayWall sends a GET to the task server's paywall path, with the
 * user agent and the given authorization as headers, and keeps the answer for TaskLimits.stored to
 * read.
 */
package com.evernote.task.paywall;

import com.evernote.Pref;
import com.evernote.config.TaskServerConfig;
import com.evernote.util.network.UserAgent;

import lib.core.http.HttpManager;
import lib.core.http.callback.HttpCallback;
import lib.core.http.request.HttpRequest;

/** Fetches the task paywall's limits for the account from the task server and keeps them. */
public final class PaywallSync {
    private static final PaywallSync INSTANCE = new PaywallSync();

    private PaywallSync() {
    }

    public static PaywallSync instance() {
        return INSTANCE;
    }

    public void syncPayWall(String authorization) {
        HttpRequest request = HttpManager.getInstance().get();
        request.url(TaskServerConfig.getServerUrl() + "/third/tasks/sync/paywall");
        request.addHeader("userAgent", UserAgent.get());
        request.addHeader("authorization", authorization);
        request.execute(new HttpCallback() {
            @Override
            public void onFailure(int code, String response) {
            }

            @Override
            public void onSuccess(int code, String response) {
                // The raw body is stored as it is. TaskLimits.stored parses it and reads every
                // limit as 0 when the text cannot be parsed as JSON. A failed request leaves the
                // old value in place.
                Pref.TASK_PAYWALL.setValue(response);
            }
        });
    }
}
