/*
 * Models one comment thread on quoted text; status holds one of the thread status codes, which
 * markResolved and reOpen overwrite in place.
 */
package com.obnevio.verse.editor.ce.beans

data class CommentThread(
  val auditStatus: Int,
  val commentCount: Int,
  val comments: List<Comment>,
  val guid: String,
  val quote: String,
  val quoteType: String,
  val resolver: Int,
  var status: Int,
  var quoteStatus: CommentQuoteStatus?
) {

  /**
   * 标记主评论
   */
  fun findMainComment() {
    if (comments.isNotEmpty()) {
      comments.first().mainComment = true
    }
  }

  val quoteExist: Boolean
    get() {
      // A null quoteStatus counts as absent, since the safe call gives null and only true passes.
      return quoteStatus?.quoteInNote == true
    }

  val isDeleted: Boolean
    get() = status == THREAD_STATUS_DELETED

  val isResolved: Boolean
    get() = status == THREAD_STATUS_RESOLVED

  fun markResolved() {
    status = THREAD_STATUS_RESOLVED
  }

  fun reOpen() {
    status = THREAD_STATUS_CREATED
  }
}
