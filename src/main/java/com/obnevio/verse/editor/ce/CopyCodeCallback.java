/*
 * Copies the received string to the system clipboard as plain text with the label "CopyCode". Any
 * Throwable, including a missing clipboard service, is caught and wrapped in a failure result that
 * is not returned, so nothing reaches the caller.
 */
package com.obnevio.verse.editor.ce;

import android.content.ClipData;
import android.content.ClipboardManager;

import com.obnevio.login.AppGlobals;

import io.reactivex.functions.Consumer;
import kotlin.ResultKt;
import kotlin.Unit;
import logging.Logger;

public final class CopyCodeCallback implements Consumer<String> {
    @Override
    public final void accept(String it) {
        try {
            // The message is built only when level 3 is loggable.
            if (Logger.isLoggable(3, null)) {
                Logger.log(3, "copyCode: " + it, null);
            }

            ClipboardManager clipboardManager = (ClipboardManager) AppGlobals.getAppContext().getSystemService("clipboard");
            clipboardManager.setPrimaryClip(ClipData.newPlainText("CopyCode", it));
            Object result = Unit.INSTANCE;
        } catch (Throwable e) {
            Object result = ResultKt.createFailure(e);
        }
    }
}
