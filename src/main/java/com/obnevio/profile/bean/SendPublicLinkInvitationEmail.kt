/*
 * Holds String code and data beside the inherited httpCode.
 */
package com.obnevio.profile.bean

class SendPublicLinkInvitationEmail : ProfileBaseBean() {
    var code: String? = null
    var data: String? = null
}
