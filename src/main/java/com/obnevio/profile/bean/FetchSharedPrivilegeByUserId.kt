/*
 * Carries one guid with its privilege number, plus code, msg and the inherited httpCode.
 */
package com.obnevio.profile.bean

class FetchSharedPrivilegeByUserId : ProfileBaseBean() {
    var code = 0
    var msg: String? = null
    var data: DataBean? = null

    class DataBean {
        var guid: String? = null
        var privilege = 0
    }
}
