package search

/**
 * What a search looks for: notes, tags, or a page or note to link to.
 */
enum class SearchType {
    SearchTypeNormal,
    SearchTypeTag,
    SearchTypeLinkPage,
    SearchTypeLinkEvernote
}
