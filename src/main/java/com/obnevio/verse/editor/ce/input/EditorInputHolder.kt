/*
 * Editing helpers: restarting input, deleting, and reading text before the cursor.
 */
package com.obnevio.verse.editor.ce.input

interface EditorInputHolder {
	fun restartInput2()
	fun sendDeleteKeys(): Boolean
	fun textBeforeCursor(length: Int): CharSequence
	fun selectAndSend(start: Int, end: Int): Boolean
}
