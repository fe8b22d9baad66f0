/*
 * Models the reply that carries a parent guid: a required id and an optional Result, whose status
 * accompanies a Content holding the guid and whether it is the root; all are Parcelable.
 */
package com.obnevio.verse.datalayer.model.rsp

import android.os.Parcelable
import androidx.annotation.Keep
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
@JsonClass(generateAdapter = true)
data class GetParentGuidAsyncRsp(
  override val id: String,
  override val result: Result?
) : BaseAsyncDataLayerResponseParameter(id, result) {
  @Keep
  @Parcelize
  @JsonClass(generateAdapter = true)
  data class Result(
    val status: DataLayerResponseStatus,
    val content: Content
  ) : Parcelable

  @Keep
  @Parcelize
  @JsonClass(generateAdapter = true)
  data class Content(
    val guid: String,
    val isRoot: Boolean
  ) : Parcelable
}
