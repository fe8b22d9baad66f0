package com.evernote.ui.expungeuser.model;

import androidx.annotation.Keep;

import e3.b;

@Keep
public class Content {
    /**
     *  用户昵称
     */
    @b("nickname")
    public String nickName;
    /**
     * 用户的唯一id
     */
    @b("uniqueId")
    public String uniqueId;

    /**
     * Boxed Boolean, so it stays null when the key is absent rather than defaulting to false.
     */
    @b("paid")
    public java.lang.Boolean paid;

}
