/*
 * Reply carrying a space's guid and its join permission code, which defaults to 0.
 */
package com.obnevio.retrofit.bean.cospace

class JoinPermissionBean : CommonResponseBean() {
    /**
     * guid
     */
    var spaceId: String = ""
    /**
     * 加入权限
     */
    var permission: Int = 0
}
