package ext.cospace.net.callback;

import base.core.request.error.model.RequestError;

/**
 * Result of a service request that returns nothing.
 */
public interface ActionCallback {

    default void onSuccess() {
    }

    default void onFailure(RequestError error) {
        onError(error);
    }

    default void onError(RequestError error) {
    }
}
