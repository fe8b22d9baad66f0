/*
 * A file-private lambda that calls onEditableChanged(true) on the NoteActionListener it is given.
 */
package com.obnevio.verse.editor.comment.viewmodel

private val EnableFlagSetter: Function1<SuperNoteViewModel.NoteActionListener, Unit> = { it.onEditableChanged(true) }
