/*
 * Order life-cycle states, each with an int code equal to its declaration position, from 0 through
 * 6. Order relies on this when it rebuilds itself from a Parcel.
 */
package com.obnevio.wallet.request.reply.model;

public enum OrderStatus {
    INITED(0),               //0 准备
    UNPAID(1),               //1 等待支付
    FAILED(2),               //2 交易失败
    DELETED(3),              //3 删除
    EXPIRED(4),              //4 订单已关闭
    PAID(5),                 //5 已付款
    REFUND(6);               //6 已退款

    private final int status;

    OrderStatus(int sta) {
        status = sta;
    }

    public int status() {
        return status;
    }
}
