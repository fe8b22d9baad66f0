/*
 * Holds the editor's current formatting flags as a mutable data class that Gson fills from a JSON
 * object, with a few derived accessors for callers that check list, card, callout and table
 * context.
 */
package com.obnevio.verse.editor.ce.beans

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CommonEditorStyleState(
    var bold: Boolean = false,
    var italic: Boolean = false,
    var underline: Boolean = false,
    var highlight: Boolean = false,
    var code: Boolean = false,
    @SerializedName("strikethrough")
    var strikeThrough: Boolean = false,
    @SerializedName("insertorderedlist")
    var insertOrderedList: Boolean = false,
    @SerializedName("insertunorderedlist")
    var insertUnorderedList: Boolean = false,
    @SerializedName("inserttodolist")
    var insertTodoList: Boolean = false,
    @SerializedName("inserttodo")
    var insertTodo: Boolean = false,
    @SerializedName("superscript")
    var superscript: Boolean = false,
    @SerializedName("subscript")
    var subscript: Boolean = false,
    @SerializedName("justifyleft")
    var justifyLeft: Boolean = false,
    @SerializedName("justifyright")
    var justifyRight: Boolean = false,
    @SerializedName("justifycenter")
    var justifyCenter: Boolean = false,
    @SerializedName("justifyfull")
    var justifyFull: Boolean = false,
    @SerializedName("lineheight")
    var lineHeight: Boolean = true,
    @SerializedName("codeblock")
    var codeBlock: Boolean = false,
    @SerializedName("blockquote")
    var blockQuote: Boolean = false,
    @SerializedName("callout")
    var callOut: Boolean = false,
    @SerializedName("mergecells")
    var mergeCells: Boolean = false,
    var table: Boolean = false,
    var smarttable: Boolean = false,
    var cardview: Boolean = false
) {

    /**
     * Read-only alias of insertTodoList; it does not consult insertTodo.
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
     * True when either table flag is set, e.g. table=false with smarttable=true gives true.
     */
    fun inTable(): Boolean {
        return table || smarttable
    }
}
