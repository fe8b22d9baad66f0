/*
 * Reply to verifying an SMS code, carrying a sign string. Unlike the replies around it, it does
 * not extend Reply.
 */
package com.obnevio.wallet.request.reply.account;

public class VerifySmsConfirmationCodeReply {
    public String sign;
}
