package com.evernote.ui.expungeuser.model;

import e3.b;

import java.util.List;

public class OneTimePasswordResponse {
    /**
     * 是否成功
     */
    @b("success")
    public boolean success;
    /**
     * 响应码
     */
    @b("code")
    public int respCode;
    /**
     * 错误列表
     */
    @b("errors")
    public List<ErrorItem> errors;

    /**
     * The JSON key "c" is distinct from "code", which fills respCode.
     */
    @b("c")
    public String code;

    @b("sessionId")
    public String sessionId;

    @b("phoneNumber")
    public String phoneNumber;

    /**
     * Has no fields, so each entry in errors carries no data beyond its position in the list.
     */
    public static final class ErrorItem {

    }
}
