/*
 * Reply that wraps the RsaPrivateKey key holder in its rsakey field.
 */
package com.obnevio.wallet.request.reply.account;

import com.obnevio.wallet.request.reply.model.Reply;
import com.obnevio.wallet.request.reply.model.RsaPrivateKey;

public class GetRsaPrivateKeyReply extends Reply {
    public RsaPrivateKey rsakey;
}
