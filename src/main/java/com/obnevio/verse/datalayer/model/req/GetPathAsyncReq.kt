/*
 * Declares the parcelable request model for a path lookup, with a generated Moshi adapter. name
 * defaults to GET_PATH and id to a new random UUID string, so each instance built without an id
 * gets a distinct one.
 */
package com.obnevio.verse.datalayer.model.req

import android.os.Parcelable
import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonClass
import com.obnevio.verse.datalayer.model.DataLayerCommandType
import java.util.UUID
import kotlinx.parcelize.Parcelize

@Keep
@JsonClass(generateAdapter = true)
@Parcelize
@StabilityInferred(parameters = 0)
data class GetPathAsyncReq(
  override val param: Param,
  override val name: DataLayerCommandType = DataLayerCommandType.GET_PATH,
  override val id: String = UUID.randomUUID().toString()
) : BaseAsyncDataLayerRequestParameter(id, name) {
  /**
   * from and shareFromGuid are optional and default to null, while spaceGuid and guid must always
   * be given.
   */
  @Keep
  @JsonClass(generateAdapter = true)
  @Parcelize
  @StabilityInferred(parameters = 0)
  data class Param(
    val spaceGuid: String,
    val guid: String,
    val from: String? = null,
    val shareFromGuid: String? = null,
  ) : Parcelable
}
