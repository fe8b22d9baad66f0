/*
 * Result holder with a nullable integer code and an untyped payload, plus a SEARCH_SORT constant
 * of 1.
 */
package com.obnevio.search.bean

data class SearchRxBean(
    var code: Int? = null,
    var data: Any? = null
) {
    companion object {
        const val SEARCH_SORT = 1
    }
}
