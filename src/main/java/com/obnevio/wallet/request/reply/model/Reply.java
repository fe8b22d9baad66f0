/*
 * Base for reply types that carries a message. @Keep stops code shrinking from removing or
 * renaming it.
 */
package com.obnevio.wallet.request.reply.model;

import androidx.annotation.Keep;

@Keep
public abstract class Reply {
    public String message;
}
