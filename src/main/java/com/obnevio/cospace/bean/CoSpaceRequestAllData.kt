/*
 * Holds a single mutable space id that defaults to an empty string.
 */
package com.obnevio.cospace.bean

class CoSpaceRequestAllData {
    var spaceId: String = ""
}
