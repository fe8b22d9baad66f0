/*
 * Extends ProfileBaseBean with a single mutable integer code, initially zero.
 */
package com.obnevio.profile.bean

class UpdatePublicLinkPrivilege : ProfileBaseBean() {
    var code = 0
}
