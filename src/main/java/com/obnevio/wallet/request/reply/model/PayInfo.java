/*
 * Fields needed to launch a WeChat payment from a prepay order, plus the prepay expiry time. The
 * JSON key package is mapped to pkg through Gson's SerializedName, because package is a Java
 * keyword and cannot be used as a field name.
 */
package com.obnevio.wallet.request.reply.model;

import com.google.gson.annotations.SerializedName;

public class PayInfo {
    /**
     * 微信开放平台审核通过的应用APPID
     */
    public String appid;
    /**
     * 微信支付分配的商户号
     */
    public String partnerid;
    /**
     * 微信返回的支付交易会话ID
     */
    public String prepayid;
    /**
     * 暂填写固定值Sign=WXPay
     */
    @SerializedName("package")
    public String pkg;

    /**
     * 随机字符串，不长于32位
     */
    public String noncestr;
    /**
     * 时间戳
     */
    public String timestamp;
    /**
     * 签名
     */
    public String sign;

    /**
     * 预支付失效时间
     */
    public String _EXPIRE_TIME;


}
