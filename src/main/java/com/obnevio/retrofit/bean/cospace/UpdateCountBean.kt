/*
 * Response that carries a single update count, which is zero until the response sets it.
 */
package com.obnevio.retrofit.bean.cospace

class UpdateCountBean: CommonResponseBean() {
    var updateCount = 0
}
