package lib.core.http.callback;

/** The outcome of a request: the HTTP code and the body (or the failure's message). */
public interface HttpCallback {
    void onFailure(int code, String response);

    void onSuccess(int code, String response);
}
