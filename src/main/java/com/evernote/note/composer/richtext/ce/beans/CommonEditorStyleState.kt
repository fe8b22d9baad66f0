/*
 * Records which rich-text formatting commands are active, as a Gson-mapped bean with one boolean
 * per JSON key. Properties marked @SerializedName read lowercase keys such as "justifyleft"; bold,
 * italic, underline, highlight and code use their own names as keys.
 */
package com.evernote.note.composer.richtext.ce.beans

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
    var mergeCells: Boolean = false
)
