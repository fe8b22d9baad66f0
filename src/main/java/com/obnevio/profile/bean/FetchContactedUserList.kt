/*
 * Holds a paged list of contacted users with a result code, msg and the inherited httpCode; every
 * field starts at 0 or null until something assigns it.
 */
package com.obnevio.profile.bean

class FetchContactedUserList : ProfileBaseBean() {
    var code = 0
    var msg: String? = null
    var data: DataBean? = null

    class DataBean {
        var offset = 0
        var pageSize = 0
        var totalCount = 0
        var contactedUsers: List<ContactUserListBean>? = null

        class ContactUserListBean {
            var contactTime: String? = null
            var iconUrl: String? = null
            var email: String? = null
            var phone: String? = null
            var userId: String? = null
            var nickName: String? = null
        }
    }
}
