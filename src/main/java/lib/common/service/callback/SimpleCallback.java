package lib.common.service.callback;

import ext.cospace.net.callback.ActionCallback;

/**
 * Result of a service request that returns nothing.
 */
public interface SimpleCallback extends ActionCallback {
}
