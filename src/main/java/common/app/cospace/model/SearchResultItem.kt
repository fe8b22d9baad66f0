package common.app.cospace.model

/**
 * A row found by a co-space search: a notebook (type 0) or a note (type 1), with its guid and name.
 */
class SearchResultItem(val type: Int, val id: String, val name: String)
