/*
 * Mutable holder for two quota counts kept as strings, a nullable material list and a more-pages
 * flag.
 */
package com.obnevio.library.bean

import java.util.ArrayList

class LibraryDataBean {
    var uploadLimit = "0"
    var usedQuota = "0"
    var metadatas: ArrayList<Material>? = null
    var hasMore = false
}
