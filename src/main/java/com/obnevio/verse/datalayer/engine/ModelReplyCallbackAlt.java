/*
 * Same behaviour as ModelReplyCallback: the script's string result is dropped and the
 * ParameterCallback, if there is one, receives accept(null) as a bare completion signal.
 */
package com.obnevio.verse.datalayer.engine;

import android.webkit.ValueCallback;

import com.obnevio.verse.datalayer.model.ParameterCallback;

public final class ModelReplyCallbackAlt implements ValueCallback<String> {

    public final ParameterCallback callback;

    public ModelReplyCallbackAlt(ParameterCallback parameterCallback) {
        this.callback = parameterCallback;
    }

    @Override // android.webkit.ValueCallback
    public final void onReceiveValue(String str) {
        ParameterCallback parameterCallback = this.callback;
        if (parameterCallback != null) {
            parameterCallback.accept(null);
        }
    }
}
