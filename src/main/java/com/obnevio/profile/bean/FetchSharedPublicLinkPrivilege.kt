/*
 * Carries a guid with three integer fields for the current user, under a result code and msg; data
 * stays null until assigned.
 */
package com.obnevio.profile.bean

class FetchSharedPublicLinkPrivilege : ProfileBaseBean() {
    var code = 0
    var msg: String? = null
    var data: DataBean? = null

    class DataBean {
        var guid: String? = null
        /**
         * [当前用户]权限
         */
        var privilege = 0
        /**
         * [当前用户]在笔记本中的角色
         */
        var userRole = 0
        /**
         * [当前用户]是否有权限获取公开链接
         */
        var permission = 0
    }
}
