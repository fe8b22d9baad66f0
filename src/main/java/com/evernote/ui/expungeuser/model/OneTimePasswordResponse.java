/*
 * Gson-mapped reply to a one-time-password request: success flag, numeric code, error list, plus
 * the "c" value, session id and phone number.
 */
package com.evernote.ui.expungeuser.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OneTimePasswordResponse {
    /**
     * 是否成功
     */
    @SerializedName("success")
    public boolean success;
    /**
     * 响应码
     */
    @SerializedName("code")
    public int respCode;
    /**
     * 错误列表
     */
    @SerializedName("errors")
    public List<ErrorItem> errors;

    /**
     * Maps JSON key "c"; the JSON "code" key goes to respCode instead.
     */
    @SerializedName("c")
    public String code;

    @SerializedName("sessionId")
    public String sessionId;

    @SerializedName("phoneNumber")
    public String phoneNumber;

    /**
     * Each error entry carries only its code, as a string.
     */
    public static final class ErrorItem {
        @SerializedName("code")
        public String code;

    }
}
