/*
 * Holds the code of a privilege save and a recipient list kept at top level rather than under
 * data; each recipient has both privilege and prePrivilege.
 */
package com.obnevio.profile.bean

class SaveSharedPrivilege : ProfileBaseBean() {
    /**
     * 修改结果
     */
    var code = 0
    var msg: String? = null
    var recipientList: List<RecipientListBean>? = null

    class RecipientListBean {
        var id = 0
        var userId: String? = null
        var privilege = 0
        var prePrivilege = 0
        var account: String? = null
        var phone: String? = null
        var email: String? = null
    }
}
