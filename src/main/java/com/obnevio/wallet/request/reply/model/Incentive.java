package com.obnevio.wallet.request.reply.model;

/**
 * Discount details. Monetary values are sent as strings.
 */
public class Incentive {
    /**
     * 优惠类型。
     * 0 表示百分比折扣, 1 表示直接减钱。
     */
    int incentiveType;
    /**
     * 优惠额度。
     */
    String  discountedValue;
    /**
     * 总优惠的金额。
     */
    String  amountSaved;

    /**
     * 折扣后的价格，单位是分。
     */
    String discountedPrice;

    /**
     * 百分比折扣，单位是百分号。
     */
    int percentSaved;

    /*
     * 支付方式。
     */
    int payType;

    /*
     * 优惠活动名称。
     */
    String promotionName;

}
