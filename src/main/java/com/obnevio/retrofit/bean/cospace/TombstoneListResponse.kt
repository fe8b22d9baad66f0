/*
 * Paged list of tombstones with total and offset; tombstones stays null unless the response fills
 * it.
 */
package com.obnevio.retrofit.bean.cospace

class TombstoneListResponse : CommonResponseBean() {
    var total = 0
    var offset = 0
    var tombstones:ArrayList<TombstoneProto>? = null
}
