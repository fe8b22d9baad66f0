/*
 * Holds user records with contact details and a total count.
 */
package com.obnevio.profile.bean

/**
 * Does not extend ProfileBaseBean, so it has no httpCode, and its text field is message rather
 * than msg.
 */
class FetchUsersInfoById {
    /** 错误码     */
    var code = 0
    var data: DataBean? = null
    /**消息     */
    var message: String? = null

    class DataBean {
        var totalCount = 0
        /** 用户信息     */
        var contactedUsers: List<ContactedUsersBean>? = null

        class ContactedUsersBean {
            /** 用户id     */
            var userId: String? = null
            /** 昵称     */
            var nickName: String? = null
            var contactTime: String? = null
            var iconUrl: String? = null
            var email: String? = null
            var phone: String? = null
        }
    }
}
