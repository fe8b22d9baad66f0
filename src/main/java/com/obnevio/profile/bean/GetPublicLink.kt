/*
 * Flat holder, with no data wrapper, for a public link, an editor link, content, title and owner.
 */
package com.obnevio.profile.bean

class GetPublicLink : ProfileBaseBean() {
    var code = 0
    var ma: String? = null
    var contentClass: String? = null
    var content: String? = null
    var title: String? = null
    var publicLink: String? = null
    var rteEditorLink: String? = null
    var owner: String? = null
    var wechatMiniLink: String? = null
}
