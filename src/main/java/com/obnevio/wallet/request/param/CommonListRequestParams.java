/*
 * Paging parameters for list requests. Unless it is set, payType starts at -1 rather than 0.
 */
package com.obnevio.wallet.request.param;

import androidx.annotation.Keep;

@Keep
public class CommonListRequestParams {
    public int pageNumber;
    public int pageSize;
    public int payType = -1;
}
