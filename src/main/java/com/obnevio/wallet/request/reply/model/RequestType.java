/*
 * Request sources with int codes 0 to 2 that match their positions, so ordinal() and requestType
 * give the same number.
 */
package com.obnevio.wallet.request.reply.model;

/**
 * 请求来源。
 */
public enum RequestType {
    UNKNOWN_REQUEST_TYPE(0),    // 未知来源
    YX_CLIENT(1),               // 客户端
    WECHAT(2);                  // 微信。

    final int requestType;

    RequestType(int type) {
        this.requestType = type;
    }
}
