/*
 * Reply to creating a trade passcode, where result is the boolean outcome.
 */
package com.obnevio.wallet.request.reply.account;

import com.obnevio.wallet.request.reply.model.Reply;

public class CreateTradePasscodeReply extends Reply {
    public boolean result;
}
