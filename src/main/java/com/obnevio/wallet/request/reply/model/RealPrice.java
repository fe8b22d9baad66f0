/*
 * The actual price in cents for one option, given separately for WeChat Pay and Alipay.
 */
package com.obnevio.wallet.request.reply.model;

public class RealPrice {
    /**
     * 微信支付的实际价格，单位为分
     */
    int wxpay;

    /**
     * 支付宝的实际价格，单位为分
     */
    int alipay;
}
