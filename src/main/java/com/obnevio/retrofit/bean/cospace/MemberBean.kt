/*
 * Describes one space member as the server sends it: membership state, join timestamp, role, ids
 * and a nested profile. Every field is nullable, so keys absent from the JSON stay null.
 * MemberListBean copies these values into CoSpaceMember entities.
 */
package com.obnevio.retrofit.bean.cospace

class MemberBean : CommonResponseBean() {


    /**
     * 是否是 IN 、 OUT
     */
    var isActive: Boolean? = null

    /**
     * 加入时间  时间戳
     */
    var joinTime: Long? = null

    /**
     * 用户信息
     */
    var profileInfo: ProfileInfoBean? = null

    /**
     * 用户权限
     */
    var role: Int? = null

    /**
     * guid
     */
    var spaceId: String? = null

    /**
     * 用户id
     */
    var userId: String? = null

    class ProfileInfoBean {
        /**
         * 头像url
         */
        var iconUrl: String? = null

        /**
         * 用户昵称
         */
        var nickName: String? = null
    }
}
