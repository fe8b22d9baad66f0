/*
 * Wraps a note owner and a recipient count under code and msg; the count reads 0 until assigned.
 */
package com.obnevio.profile.bean

class FetchValidSharedUserCount : ProfileBaseBean() {
    var code = 0
    var msg: String? = null
    var data: DataBean? = null

    /**
     * data数据
     */
    class DataBean {
        /**
         * 授予用户id
         */
        var noteOwner: String? = null
        /**
         * 被授予用户id数量
         */
        var recipientUserCount = 0
    }
}
