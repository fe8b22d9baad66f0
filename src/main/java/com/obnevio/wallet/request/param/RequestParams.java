/*
 * Base parameters that tag a request's source. The default is YX_CLIENT's ordinal, which is 1 and
 * equals its requestType code.
 */
package com.obnevio.wallet.request.param;

import androidx.annotation.Keep;

import com.obnevio.wallet.request.reply.model.RequestType;

@Keep
public class RequestParams {
    /**
     * 请求来源类型。
     */
    int requestType = RequestType.YX_CLIENT.ordinal();
}
