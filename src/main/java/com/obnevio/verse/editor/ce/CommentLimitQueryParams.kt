/*
 * Adds a filter for undeleted items to a query map, plus an optional comment limit.
 */
package com.obnevio.verse.editor.ce

internal class CommentLimitQueryParams(
  private val commentLimit: Int?
) : Function1<MutableMap<String, Any?>, Unit> {
  override fun invoke(query: MutableMap<String, Any?>) {
    query["type"] = arrayOf("undeleted")
    // A null limit leaves the key out rather than storing null.
    commentLimit?.let {
      query["commentLimit"] = it
    }
  }
}
