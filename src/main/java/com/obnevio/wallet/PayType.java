package com.obnevio.wallet;

/**
 * Payment channel codes. Each code equals the declaration position, which Order's Parcel reading
 * relies on.
 */
public enum PayType {
    BALANCE_NON_ITUNES(0),
    BALANCE_ITUNES(1),
    ALIPAY(2),
    ALIPAY_APP(3),
    ALIPAY_H5(4),
    ALIPAY_WEB(5),
    WXPAY(6),
    WXPAY_APP(7),
    WXPAY_H5(8),
    WXPAY_OFF(9),
    WXPAY_WEB(10),
    ITUNES_PAY(11);

    private final int payType;

    PayType(int type) {
        payType = type;
    }

    public int payType() {
        return payType;
    }
}
