/*
 * Conversion states for a trade, each carrying an int code that equals its declaration position,
 * from 0 to 3.
 */
package com.obnevio.wallet.request.reply.model;

public enum ConvertStatus {
    UNKNOWN_TRADE_STATUS(0),
    COMPLETE(1),
    CONVERTING(2),
    CONVERT_FAILED(3);

    public final int converStatus;

    ConvertStatus(int conver) {
        this.converStatus = conver;
    }
}
