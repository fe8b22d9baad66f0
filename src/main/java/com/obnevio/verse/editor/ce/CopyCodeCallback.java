package com.obnevio.verse.editor.ce;

import android.content.ClipData;
import android.content.ClipboardManager;

import com.obnevio.login.AppGlobals;

import io.reactivex.functions.Consumer;
import lang.Result;
import lang.Unit;
import logging.Logger;

public final class CopyCodeCallback implements Consumer<String> {
    @Override
    public final void accept(String it) {
        try {
            if (Logger.isLoggable(3, null)) {
                Logger.log(3, "copyCode: " + it, null);
            }

            ClipboardManager clipboardManager = (ClipboardManager) AppGlobals.getAppContext().getSystemService("clipboard");
            clipboardManager.setPrimaryClip(ClipData.newPlainText("CopyCode", it));
            Result.constructor_impl(Unit.INSTANCE);
        } catch (Throwable e) {
            Result.constructor_impl(coil.i_2.r(e));
        }
    }
}
