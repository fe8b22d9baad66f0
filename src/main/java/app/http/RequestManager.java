/*
 * Lazily creates one process-wide holder for an OkHttp client taken from HttpClientProvider. It
 * hands out Fetcher and Uploader objects bound to that client and cancels calls by tag. It also
 * exposes the logger and the main-looper Handler that ResponseCallback uses to report results on
 * the Android main thread.
 */
package app.http;

import android.os.Handler;
import android.os.Looper;

import java.util.List;

import requests.Fetcher;
import requests.Uploader;

import network.HttpClientProvider;

import logging.Logger;

import okhttp3.Call;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

public final class RequestManager {

    public static final Logger logger = Logger.getLogger(RequestManager.class.getSimpleName());
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static volatile RequestManager instance;
    private OkHttpClient client;

    private RequestManager() {
        client = HttpClientProvider.getDefaultClient();
    }


    /**
     * Double-checked locking: the unsynchronized first check avoids the lock after creation, and
     * the volatile field makes the fully built instance visible to other threads.
     */
    public static RequestManager getInstance() {
        if (instance == null)
            synchronized (RequestManager.class)
                {
                    if (instance == null)
                        {
                            instance = new RequestManager();
                        }
                }
        return instance;
    }

    public final Fetcher createFetcher() {
        return new Fetcher(client);
    }

    public final Fetcher post() {
        return new Fetcher(client, true);
    }

    public final Uploader createUploader() {
        return new Uploader(client);
    }

    public final void cancelRequests(Object tag) {

        OkHttpClient client = this.client;
        if(client == null) {
            return;
        }

        Dispatcher dispatcher = client.dispatcher();

        // Queued calls are scanned before running ones. A call matches when its request's Object
        // tag equals tag, so tag must be non-null, because tag.equals is called on it.
        List<Call> calls = dispatcher.queuedCalls();
        for (Call call : calls)
        {
            if (tag.equals(call.request().tag(Object.class)))
            {
                call.cancel();
            }
        }

        for (Call call : dispatcher.runningCalls())
        {
            if (tag.equals(call.request().tag(Object.class)))
            {
                call.cancel();
            }
        }
    }
}
