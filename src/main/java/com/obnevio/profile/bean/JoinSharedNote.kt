/*
 * A ProfileBaseBean that adds one mutable integer code, starting at zero.
 */
package com.obnevio.profile.bean

class JoinSharedNote : ProfileBaseBean() {
    var code = 0
}
