/*
 * Request carrying the confirmation code that the user typed in, so it can be checked.
 */
package com.obnevio.wallet.request.param.account;

public class VerifySmsConfirmationCodeRequest {

    /**
     * 用户输入的验证码。
     */
    public String code;
}
