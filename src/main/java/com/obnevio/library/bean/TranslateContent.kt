/*
 * Gson model of timed text segments plus tags, with a check that a JSON string parses into a
 * non-empty segment list.
 */
package com.obnevio.library.bean

import androidx.annotation.Keep
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

@Keep
class TranslateContent {

    companion object {

        fun verifyContent(content: String?): Boolean {
          // Any exception, including the failed check on a missing or empty list, becomes false.
          return try {
              val translate = Gson().fromJson<TranslateContent>(content, TranslateContentTypeToken().type)
              check(!translate.content.isNullOrEmpty())
              true
          } catch (throwable: Throwable) {
              false
          }
        }
    }

    @SerializedName("content")
    var content: List<TranslateText>? = null

    @SerializedName("tags")
    var tags: List<String>? = null
}
