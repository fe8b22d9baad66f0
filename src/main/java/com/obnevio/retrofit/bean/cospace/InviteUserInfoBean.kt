/*
 * Invitation data: email, phone, requesting user id and highest role to grant, each null until
 * set.
 */
package com.obnevio.retrofit.bean.cospace

class InviteUserInfoBean {
    /**
     * 被邀人邮箱
     */
    var email: String? = null

    /**
     * 短信目标号码
     */
    var phone: String? = null

    /**
     * 请求者用户uid
     */
    var requestUserId: Int? = null

    /**
     * 要邀请成为的最大权限角色
     */
    var role: Int? = null
}
