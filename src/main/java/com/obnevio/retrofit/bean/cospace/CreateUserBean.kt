/*
 * Holds a user's avatar URL and nickname, both null until set.
 */
package com.obnevio.retrofit.bean.cospace

class CreateUserBean {
    /**
     * 用户头像
     */
    var iconUrl: String? = null

    /**
     * 用户昵称
     */
    var nickName: String? = null

}
