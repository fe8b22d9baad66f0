/*
 * Reply saying whether the trade passcode is enabled and when it was last changed.
 */
package com.obnevio.wallet.request.reply.account;

import com.obnevio.wallet.request.reply.model.Reply;

public class GetTradePasscodeSettingReply extends Reply {
    public boolean enableTradePasscode;

    /**
     * 上次修改支付密码的时间戳。
     */
    public long updateTime;
}
