package paging

/**
 * Key of one page of the paged search; pages are numbered from 1.
 */
data class SearchPageKey(val page: Int, val pageSize: Int = 20) {
    val pageNum: Int
        get() = page
}
