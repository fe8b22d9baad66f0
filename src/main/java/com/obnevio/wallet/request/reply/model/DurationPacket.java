/*
 * A purchasable time package, with its name, product code, length in milliseconds, original and
 * discounted price in cents (分), and a selected flag.
 */
package com.obnevio.wallet.request.reply.model;

public class DurationPacket {

    /**
     * 月费（充值时长套餐）套餐名称
     */
    public String name;


    public String productCode;

    /**
     * 充值时长套餐时长（毫秒值）
     */
    public long duration;
    public String currency;
    /**
     * 充值时长套餐原价（分）
     */
    public int price;

    /**
     * 充值时长套餐优惠价（分）
     */
    public int discountPrice;
    /**
     * 删除时表示剩余时间，创建时表示总可用时长
     */
    public long effectiveTime;

    public boolean selected;
}
