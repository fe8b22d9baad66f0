/*
 * Click listener that logs the same mask-click message at level 4 whatever its type. Both switch
 * branches do identical work, so the type value changes nothing observable.
 */
package com.obnevio.verse.editor.comment.view;

import android.view.View;

import logging.Logger;

public final class CommentViewClickListener implements View.OnClickListener {
    public final int type;

    public CommentViewClickListener(int i) {
        this.type = i;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                Logger.INSTANCE.getClass();
                // With the level disabled this costs one check and writes nothing; the message
                // text is fixed, so no string is built.
                if (Logger.isLoggable(4, null)) {
                    Logger.log(4, "【CommentInputView】【init】: mask click", null);
                    return;
                }
                return;
            default:
                Logger.INSTANCE.getClass();
                if (Logger.isLoggable(4, null)) {
                    Logger.log(4, "【CommentInputView】【init】: mask click", null);
                    return;
                }
                return;
        }
    }
}
