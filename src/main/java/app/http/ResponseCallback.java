package app.http;

import java.io.IOException;

import callback.HttpCallback;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Adapts OkHttp's Callback to HttpCallback. Network failures and non-2xx responses become onError,
 * posted to the main thread. Successful responses go straight to onSuccess on the thread OkHttp
 * calls back on. Exceptions thrown by the HttpCallback are caught and logged.
 */
public final class ResponseCallback implements Callback {

    private HttpCallback callback;

    public ResponseCallback(HttpCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onFailure(Call call, IOException exception) {
        RequestManager.mainHandler.post(new Runnable() {
            public final void run() {
                try {
                    // A transport failure has no HTTP status, so code 0 is reported with the
                    // exception text.
                    callback.onError(0, exception.toString());
                } catch (Exception ex) {
                    RequestManager.logger.error(ex, null);
                }
            }
        });
    }

    @Override
    public final void onResponse(Call call, Response response) {
        if(response.isSuccessful()) {
            try {
                // The response, body included, is handed over unclosed.
                callback.onSuccess(response);
            } catch (Exception ex) {
                RequestManager.logger.error(ex, null);
            }
        } else {
            // The response is closed before posting; afterwards only its status code is read.
            response.close();
            RequestManager.mainHandler.post(new Runnable() {
                public final void run() {
                    try {
                        callback.onError(response.code(), "HttpRequest Fail Status=" + response.code());
                    } catch (Exception ex) {
                        RequestManager.logger.error(ex, null);
                    }
                }
            });
        }
    }
}
