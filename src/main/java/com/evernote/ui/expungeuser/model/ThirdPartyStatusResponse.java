/*
 * Gson-mapped status reply: a numeric code, a message and the nested user Content.
 */
package com.evernote.ui.expungeuser.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class ThirdPartyStatusResponse {
    /**
     * 响应码
     */
    @SerializedName("code")
    public int code;
    /**
     * 消息
     */
    @SerializedName("message")
    public String message;

    /**
     * Null when the JSON has no content object.
     */
    @SerializedName("content")
    public Content content;

}
