/*
 * Reply giving a space's join permission, which defaults to 0, and its optional name.
 */
package com.obnevio.retrofit.bean.cospace

class JoinPermissionResponseBean : CommonResponseBean() {
    /**
     * 加入权限
     */
    var joinPermission: Int = 0
    /**
     * 空间名称
     */
    var spaceName: String? = null
}
