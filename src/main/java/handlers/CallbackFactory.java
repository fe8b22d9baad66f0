/*
 * Hands out one shared Callback that returns each item unchanged, so stream items are compared as
 * they are.
 */
package handlers;

import callbacks.Callback;

public final class CallbackFactory {

    private static final Callback ITEM_ITSELF = item -> item;

    private CallbackFactory() {
    }

    /** Compares stream items by themselves. */
    public static Callback defaultCallback() {
        return ITEM_ITSELF;
    }
}
