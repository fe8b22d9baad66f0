/*
 * Reply to verifying the trade passcode, where result is the boolean outcome.
 */
package com.obnevio.wallet.request.reply.account;

import com.obnevio.wallet.request.reply.model.Reply;

public class VerifyTradePasscodeReply extends Reply {
    public boolean result;
}
