/*
 * Reply to sending an SMS confirmation code. Its private status code is tested by three
 * predicates, each comparing it against one of the fixed strings declared below.
 */
package com.obnevio.wallet.request.reply.account;

import android.text.TextUtils;

import com.obnevio.wallet.request.reply.model.Reply;

public class SendSmsConfirmationCodeReply extends Reply {

    public static final String CODE_SUCCESS = "SUCCESS";
    public static final String CODE_TOO_OFTEN = "TOO_OFTEN";
    public static final String CODE_RATE_LIMIT_REACHED = "RATE_LIMIT_REACHED";
    public String confirmationCode;

    private String code;

    /**
     * A null or empty code makes this check and the other two false. A code that matches none of
     * the three constants also makes all three false.
     */
    public boolean isSuccess() {
        return !TextUtils.isEmpty(code) && TextUtils.equals(code, CODE_SUCCESS);
    }

    public boolean isTooOften() {
        return !TextUtils.isEmpty(code) && TextUtils.equals(code, CODE_TOO_OFTEN);
    }

    public boolean isRateLimitReched() {
        return !TextUtils.isEmpty(code) && TextUtils.equals(code, CODE_RATE_LIMIT_REACHED);
    }
}
