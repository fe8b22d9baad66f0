/*
 * An RxJava consumer that passes each emitted value straight on to a crop-complete listener.
 */
package com.obnevio.wxapi;

import org.json.JSONObject;

import app.ui.click.CropCompleteListener;
import io.reactivex.functions.Consumer;

/** Hands the unbind request's JSON answer to its listener. */
final class CropCompleteConsumer implements Consumer<Object> {

    private final CropCompleteListener listener;

    CropCompleteConsumer(CropCompleteListener listener) {
        this.listener = listener;
    }

    @Override
    public void accept(Object result) {
        // The cast throws ClassCastException when the emitted value is not a JSONObject.
        listener.onResult((JSONObject) result);
    }
}
