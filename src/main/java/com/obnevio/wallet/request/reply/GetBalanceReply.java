/*
 * Reply whose payload is the account balance, added to the shared message field.
 */
package com.obnevio.wallet.request.reply;

import com.obnevio.wallet.request.reply.model.BalanceInfo;
import com.obnevio.wallet.request.reply.model.Reply;

public class GetBalanceReply extends Reply {
    public BalanceInfo balanceInfo;
}
