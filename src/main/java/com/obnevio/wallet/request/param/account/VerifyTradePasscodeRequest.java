/*
 * Request to verify the current trade passcode, sent encrypted, for a given order number.
 */
package com.obnevio.wallet.request.param.account;

public class VerifyTradePasscodeRequest {
    public String orderNo;
    public String encryptedCurrentTradePasscode;
}
