package com.evernote.payment;

import androidx.annotation.Keep;

/**
 * The JSON body that asks the server for the purchase page's display data.
 */
@Keep
public class PaymentRequestBody {
    public String authToken;
    public String action;
    public String code;
}
