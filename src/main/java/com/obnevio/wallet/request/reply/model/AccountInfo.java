/*
 * Account settings: the two-step and trade passcode flags, the WeChat and phone bindings, and
 * their display values. Here the last passcode update time is held as a string.
 */
package com.obnevio.wallet.request.reply.model;

public class AccountInfo {
    public boolean enable2Step;
    public boolean bindTradePasscode;
    public String lastTradePasscodeUpdatedTime;
    public boolean bindWechat;
    public boolean bindCellPhone;
    public String wechatNickName;
    public String cellPhone;
}
