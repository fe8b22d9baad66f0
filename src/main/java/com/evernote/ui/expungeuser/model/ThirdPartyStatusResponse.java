package com.evernote.ui.expungeuser.model;

import androidx.annotation.Keep;

import e3.b;

/**
 * Kept so the e3.b-keyed fields remain reachable by reflection after shrinking.
 */
@Keep
public class ThirdPartyStatusResponse {
    /**
     * 响应码
     */
    @b("code")
    public int code;
    /**
     * 消息
     */
    @b("message")
    public String message;

    /**
     * Null when the response carries no "content" object.
     */
    @b("content")
    public Content content;

}
