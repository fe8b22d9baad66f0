/*
 * Reply listing the balance deposit options, each a BalanceDeposite, alongside a redemption code
 * string.
 */
package com.obnevio.wallet.request.reply;

import com.obnevio.wallet.request.reply.model.BalanceDeposite;
import com.obnevio.wallet.request.reply.model.Reply;

import java.util.List;

public class LoadBalanceDepositeDataReply extends Reply {
    public List<BalanceDeposite> balanceDeposites;
    public String redemptionCode;
}
