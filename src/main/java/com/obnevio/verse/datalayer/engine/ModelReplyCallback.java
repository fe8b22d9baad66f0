/*
 * Adapts a ParameterCallback to a WebView ValueCallback: the script's string result is discarded
 * and accept(null) is called, so the callback learns only that the script finished.
 */
package com.obnevio.verse.datalayer.engine;

import android.webkit.ValueCallback;

import com.obnevio.verse.datalayer.model.ParameterCallback;

public final class ModelReplyCallback implements ValueCallback<String> {

    public final ParameterCallback callback;

    public ModelReplyCallback(ParameterCallback parameterCallback) {
        this.callback = parameterCallback;
    }

    @Override // android.webkit.ValueCallback
    public final void onReceiveValue(String str) {
        ParameterCallback parameterCallback = this.callback;
        // A null callback makes the reply a no-op.
        if (parameterCallback != null) {
            parameterCallback.accept(null);
        }
    }
}
