/*
 * Holds on/off flags for editor formatting and insert commands, read by Gson from JSON whose keys
 * are the lowercase names in SerializedName, imported here as JsonFieldName. Annotate and heading
 * carry no annotation, so their keys are their property names. Every flag is a var, so callers can
 * change it after parsing.
 */
package com.obnevio.verse.editor.ce.beans

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as JsonFieldName

/**
 * All parameters have defaults, so Kotlin adds a no-argument constructor that Gson can use,
 * leaving any flag missing from the JSON at its default.
 */
@Keep
class CommonEditorStyleEnabledState(
  var annotate: Boolean = false,
  var heading: Boolean = true,
  @JsonFieldName("insertorderedlist")
  var insertOrderedList: Boolean = true,
  @JsonFieldName("insertunorderedlist")
  var insertUnorderedList: Boolean = true,
  @JsonFieldName("inserttodolist")
  var insertTodoList: Boolean = true,
  @JsonFieldName("inserttodo")
  var insertTodo: Boolean = true,
  @JsonFieldName("inserttable")
  var insertTable: Boolean = true,
  @JsonFieldName("mergecells")
  var mergeCells: Boolean = false,
  @JsonFieldName("migratetable")
  var migratetable: Boolean = false,
  @JsonFieldName("inserthorizontalrule")
  var insertHorizontalRule: Boolean = true,
  @JsonFieldName("codeblock")
  var codeBlock: Boolean = true,
  @JsonFieldName("blockquote")
  var blockQuote: Boolean = true,
  @JsonFieldName("callout")
  var callOut: Boolean = true,
  @JsonFieldName("code")
  var code: Boolean = true,
  @JsonFieldName("undo")
  var undo: Boolean = false,
  @JsonFieldName("redo")
  var redo: Boolean = false,
  @JsonFieldName("task")
  var task: Boolean = false,
  @JsonFieldName("createlink")
  var createLink: Boolean = true,
  @JsonFieldName("crypt")
  var crypt: Boolean = true,
  @JsonFieldName("indent")
  var indent: Boolean = true,
  @JsonFieldName("outdent")
  var outdent: Boolean = true,
  @JsonFieldName("justifyleft")
  var justifyLeft: Boolean = true,
  @JsonFieldName("justifyright")
  var justifyRight: Boolean = true,
  @JsonFieldName("justifycenter")
  var justifyCenter: Boolean = true,
  @JsonFieldName("justifyfull")
  var justifyFull: Boolean = true,
  @JsonFieldName("comment")
  var comment: Boolean = false
) {

  // Prints only seven of the flags, so log output leaves out the rest.
  override fun toString(): String {
    return "CommonEditorStyleEnabledState(" +
      "code=$code, " +
      "undo=$undo, " +
      "redo=$redo, " +
      "task=$task, " +
      "crypt=$crypt, " +
      "indent=$indent, " +
      "comment=$comment" +
      ")"
  }
}
