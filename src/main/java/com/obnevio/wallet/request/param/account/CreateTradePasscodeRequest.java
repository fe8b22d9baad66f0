/*
 * Request to create a trade passcode, sending the new passcode in encrypted form plus a signature.
 */
package com.obnevio.wallet.request.param.account;

public class CreateTradePasscodeRequest {
    public String encryptedNewTradePasscode;

    public String sign;
}
