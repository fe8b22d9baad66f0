/*
 * Tag display states, each with an int code from 1 to 6; VerseTagView.setTagState styles the view
 * from them.
 */
package com.obnevio.verse.tag.view

enum class TagState(val state: Int) {
    TAG_STATE_ADD(1),
    TAG_STATE_STATE_SELECTED(2),
    TAG_STATE_CLEAR(3),
    TAG_STATE_NORMAL(4),
    TAG_STATE_EDIT(5),
    TAG_STATE_EDIT_HAS_AUTO(6),
}
