/*
 * Order-list request that starts with its own paging parameters object, so callers can set its
 * fields directly.
 */
package com.obnevio.wallet.request.param;

import androidx.annotation.Keep;

@Keep
public class ListOrdersRequest {
    public CommonListRequestParams commonParams = new CommonListRequestParams();
}
