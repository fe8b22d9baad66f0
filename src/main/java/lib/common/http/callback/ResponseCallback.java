package lib.common.http.callback;

/**
 * Result of an HTTP request: the status code and the response body as text. A callback that only
 * wants the body overrides onSuccess(String).
 */
public interface ResponseCallback {

    default void onSuccess(int code, String body) {
        onSuccess(body);
    }

    default void onSuccess(String body) {
    }

    default void onFailure(int code, String body) {
    }
}
