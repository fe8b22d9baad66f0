/*
 * Gson-mapped payment query holding offer, order number, auth and channel, each written under the
 * JSON key named in its annotation.
 */
package com.evernote.payment;

import com.google.gson.annotations.SerializedName;

public class PaymentQueryParam {

    @SerializedName("offer")
    public String mOffer;
    @SerializedName("orderNumber")
    public String mOrderNumber;
    @SerializedName("auth")
    public String mAuth;
    @SerializedName("channel")
    public int mChannel;
}
