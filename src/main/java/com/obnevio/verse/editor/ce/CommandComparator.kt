/*
 * Orders command types alphabetically by their toString text, as used for the command picker list.
 */
package com.obnevio.verse.editor.ce

import java.util.Comparator

internal class CommandComparator : Comparator<EditorCommand.CommandType> {
    override fun compare(o1: EditorCommand.CommandType, o2: EditorCommand.CommandType): Int {
        return o1.toString().compareTo(o2.toString())
    }
}
