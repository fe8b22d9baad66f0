/*
 * Tombstone entry that holds a guid, an integer type and a space id, all of them nullable.
 */
package com.obnevio.retrofit.bean.cospace

class TombstoneProto:CommonResponseBean() {
    var guid:String? = null
    var type:Int? = null
    var spaceId:String? = null
}
