/*
 * Holds a CommentRemoteSource for single-note share members and has no methods.
 */
package com.obnevio.verse.editor.comment.domain

import commentsource.CommentRemoteSource

class SingleNoteShareMemberUseCase(
    private val singleNoteShareMemberRepository: CommentRemoteSource
)
