/*
 * Puts the given thread ids into a query map, replacing any earlier threads entry.
 */
package com.obnevio.verse.editor.ce

internal class ThreadsQueryParams(
  private val threadIds: List<String>
) : Function1<MutableMap<String, Any?>, Unit> {
  override fun invoke(query: MutableMap<String, Any?>) {
    query["threads"] = threadIds
  }
}
