package paging

/**
 * Key of one page of the note search, by item offset from 0.
 */
data class EvernotePageKey(
    val offset: Int,
    val pageSize: Int = 50,
    val spaceGuid: String? = null,
    val rootGuid: String? = null
)
