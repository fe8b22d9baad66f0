/*
 * Handles a click on the comment input mask by writing one log line at level 4. The isLoggable
 * guard means nothing is written when that level is off.
 */
package com.obnevio.verse.editor.comment.view;

import android.view.View;

import logging.Logger;

public final class CommentMaskClickListener implements View.OnClickListener {
    public CommentMaskClickListener() {
    }

    @Override
    public final void onClick(View view) {
        Logger.INSTANCE.getClass();
        if (Logger.isLoggable(4, null)) {
            Logger.log(4, "【CommentInputView】【init】: mask click", null);
        }
    }
}
