/*
 * Lists member-loading outcomes, each with a fixed integer id from 1 to 5.
 */
package com.obnevio.verse.editor.comment.viewmodel

public enum class MemberLoadState(public final val id: Int) {
    LOADING(1),
    SHOW_MEMBER(2),
    NO_MEMBER(3),
    MEMBER_NOT_FOUND(4),
    ERROR(5)
}
