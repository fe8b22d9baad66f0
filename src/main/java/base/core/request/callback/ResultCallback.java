package base.core.request.callback;

import base.core.request.error.model.RequestError;

/**
 * Result of a service request that returns values: the values on success, the error otherwise.
 * Callers override the forms they use.
 */
public interface ResultCallback {

    default void onSuccess(Object... data) {
        onResult(data);
    }

    default void onResult(Object... data) {
    }

    default void onError(RequestError error) {
        onFailure(error);
    }

    default void onFailure(RequestError error) {
    }

    default void onNotLoggedIn() {
    }
}
