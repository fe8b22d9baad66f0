/*
 * Gson-mapped user details held in ThirdPartyStatusResponse.content: nickname, unique id and paid
 * flag.
 */
package com.evernote.ui.expungeuser.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class Content {
    /**
     *  用户昵称
     */
    @SerializedName("nickname")
    public String nickName;
    /**
     * 用户的唯一id
     */
    @SerializedName("uniqueId")
    public String uniqueId;

    /**
     * Boxed, so it stays null when the JSON has no paid key.
     */
    @SerializedName("paid")
    public java.lang.Boolean paid;

}
