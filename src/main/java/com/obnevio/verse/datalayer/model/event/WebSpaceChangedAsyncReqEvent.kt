/*
 * Defines the asynchronous request event reporting that a space changed: its param carries the
 * space's GUID, and its command name defaults to SPACE_CHANGED.
 */
package com.obnevio.verse.datalayer.model.event

import android.os.Parcelable
import androidx.annotation.Keep
import com.squareup.moshi.JsonClass
import com.obnevio.verse.datalayer.model.DataLayerCommandType
import com.obnevio.verse.datalayer.model.req.BaseAsyncDataLayerRequestParameter
import kotlinx.parcelize.Parcelize

@JsonClass(generateAdapter = true)
@Keep
@Parcelize
data class WebSpaceChangedAsyncReqEvent(
  override val param: SpaceChanged,
  override val name: DataLayerCommandType = DataLayerCommandType.SPACE_CHANGED
) : BaseAsyncDataLayerRequestParameter(name = name) {
  /**
   * Payload serialized under param; spaceGuid has no default, so JSON lacking it fails to parse.
   */
  @Keep
  @Parcelize
  @JsonClass(generateAdapter = true)
  data class SpaceChanged(
    val spaceGuid: String
  ) : Parcelable
}
