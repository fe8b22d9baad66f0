/*
 * Lists share memberships with their count, each giving recipient and sharer ids, a display name
 * and a privilege.
 */
package com.obnevio.profile.bean

class FetchValidSharedPrivilegeList : ProfileBaseBean() {
    var code = 0
    var msg: String? = null
    var data: DataBean? = null

    class DataBean {
        var count = 0
        var memberships: List<MembershipsBean>? = null

        class MembershipsBean {
            /**
             * 被授予用户id
             */
            var recipientUserId = 0
            /**
             * 授予用户id
             */
            var sharerUserId: String? = null
            var displayName: String? = null
            /**
             * Nullable here, so an absent privilege stays null instead of reading as 0.
             */
            var privilege: Int? = null
        }
    }
}
