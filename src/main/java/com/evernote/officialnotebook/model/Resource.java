/*
 * Gson model of one note resource, holding its src, value and hash strings under the same JSON
 * keys.
 */
package com.evernote.officialnotebook.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class Resource {
    @SerializedName("src")
    public String src;

    @SerializedName("value")
    public String value;

    @SerializedName("hash")
    public String hash;
}
