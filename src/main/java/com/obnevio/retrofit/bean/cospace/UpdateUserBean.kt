/*
 * User display details, a nickname and an icon URL, both null by default.
 */
package com.obnevio.retrofit.bean.cospace

class UpdateUserBean {
    var nickName: String? = null
    var iconUrl: String? = null
}
