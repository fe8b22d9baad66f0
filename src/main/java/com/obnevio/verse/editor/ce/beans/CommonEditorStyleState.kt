package com.obnevio.verse.editor.ce.beans

import androidx.annotation.Keep
import e3.b

/**
 * Each flag is true when the editor reports that style as active at the cursor. Fields marked with
 * b use the lowercase key in that annotation, and the rest match their own names. lineHeight alone
 * defaults to true.
 */
@Keep
data class CommonEditorStyleState(
    var bold: Boolean = false,
    var italic: Boolean = false,
    var underline: Boolean = false,
    var highlight: Boolean = false,
    var code: Boolean = false,
    @b("strikethrough")
    var strikeThrough: Boolean = false,
    @b("insertorderedlist")
    var insertOrderedList: Boolean = false,
    @b("insertunorderedlist")
    var insertUnorderedList: Boolean = false,
    @b("inserttodolist")
    var insertTodoList: Boolean = false,
    @b("inserttodo")
    var insertTodo: Boolean = false,
    @b("superscript")
    var superscript: Boolean = false,
    @b("subscript")
    var subscript: Boolean = false,
    @b("justifyleft")
    var justifyLeft: Boolean = false,
    @b("justifyright")
    var justifyRight: Boolean = false,
    @b("justifycenter")
    var justifyCenter: Boolean = false,
    @b("justifyfull")
    var justifyFull: Boolean = false,
    @b("lineheight")
    var lineHeight: Boolean = true,
    @b("codeblock")
    var codeBlock: Boolean = false,
    @b("blockquote")
    var blockQuote: Boolean = false,
    @b("callout")
    var callOut: Boolean = false,
    @b("mergecells")
    var mergeCells: Boolean = false,
    var table: Boolean = false,
    var smarttable: Boolean = false,
    var cardview: Boolean = false
) {

    /**
     * This reads insertTodoList only, and insertTodo is ignored here.
     */
    val isToDoList: Boolean
        get() {
            return insertTodoList
        }

    val isCardView: Boolean
        get() {
            return cardview
        }

    fun inCallOut(): Boolean {
        return callOut
    }


    /**
     * Both plain tables and smart tables count as being in a table, so callers need not check the
     * two flags apart.
     */
    fun inTable(): Boolean {
        return table || smarttable
    }
}
