/*
 * Order kinds with int codes 0 and 1 that match their positions, as Order's Parcel reading
 * requires.
 */
package com.obnevio.wallet.request.reply.model;

/**
 * 订单类型。
 */
public enum OrderType {
    /**
     * 余额（永久时长）充值。
     */
    BALANCE_DEPOSIT(0),

    /**
     * 购买指定商品。
     */
    PURCHASE_PRODUCT(1);

    private final int type;

    OrderType(int type) {
        this.type = type;
    }

    public int type() {
        return type;
    }
}
