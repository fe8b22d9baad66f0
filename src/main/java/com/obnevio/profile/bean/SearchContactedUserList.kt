/*
 * Holds contacted users from a search under data.contactUserList with a size; each entry has
 * userId, active, iconUrl, nickName and account.
 */
package com.obnevio.profile.bean

class SearchContactedUserList : ProfileBaseBean() {
    var code = 0
    var msg: String? = null
    var data: DataBean? = null

    class DataBean {
        var size = 0
        var contactUserList: List<ContactUserListBean>? = null

        class ContactUserListBean {
            /**
             * 用户id
             */
            var userId: String? = null
            var active = 0
            var iconUrl: String? = null
            var nickName: String? = null
            var account: String? = null
        }
    }
}
