/*
 * A ProfileBaseBean subclass carrying only an integer code, defaulting to zero.
 */
package com.obnevio.profile.bean

class QuitSharing : ProfileBaseBean() {
    var code = 0
}
