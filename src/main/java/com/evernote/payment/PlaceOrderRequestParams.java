/*
 * Gson-mapped order-placement parameters; each field is written under the JSON key in its
 * @SerializedName, so renaming a field keeps the wire format but editing an annotation changes it.
 */
package com.evernote.payment;

import com.google.gson.annotations.SerializedName;

public class PlaceOrderRequestParams {

    @SerializedName("offer")
    public String offer;

    @SerializedName("store")
    public String store;

    @SerializedName("auth")
    public String mAuth;

    @SerializedName("proratedPay")
    public String proratedPay;

    @SerializedName("channel")
    public int channel;

    @SerializedName("sku")
    public String sku;

    @SerializedName("version")
    public String version;

}
