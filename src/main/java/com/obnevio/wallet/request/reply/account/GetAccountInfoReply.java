/*
 * Reply that wraps the account's settings and bindings in a single AccountInfo object.
 */
package com.obnevio.wallet.request.reply.account;

import com.obnevio.wallet.request.reply.model.AccountInfo;
import com.obnevio.wallet.request.reply.model.Reply;

public class GetAccountInfoReply extends Reply {
    public AccountInfo account;
}
