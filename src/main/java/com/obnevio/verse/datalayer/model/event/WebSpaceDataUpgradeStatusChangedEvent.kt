/*
 * Defines the asynchronous event reporting that a space's data-upgrade status changed. Its param
 * carries the space GUID and the new status, and its command name defaults to
 * SPACE_DATA_UPGRADE_STATUS_CHANGED.
 */
package com.obnevio.verse.datalayer.model.event

import android.os.Parcelable
import androidx.annotation.Keep
import com.squareup.moshi.JsonClass
import com.obnevio.verse.datalayer.model.DataLayerCommandType
import com.obnevio.verse.datalayer.model.req.BaseAsyncDataLayerRequestParameter
import com.obnevio.verse.datalayer.model.rsp.GetDataUpgradeStatusAsyncRsp
import kotlinx.parcelize.Parcelize

@JsonClass(generateAdapter = true)
@Keep
@Parcelize
data class WebSpaceDataUpgradeStatusChangedEvent(
  override val param: HeartBeatChanged,
  override val name: DataLayerCommandType = DataLayerCommandType.SPACE_DATA_UPGRADE_STATUS_CHANGED
) : BaseAsyncDataLayerRequestParameter(name = name) {
  /**
   * Both fields lack defaults, so each must be supplied whenever this payload is built.
   */
  @Keep
  @Parcelize
  @JsonClass(generateAdapter = true)
  data class HeartBeatChanged(
    val spaceGuid: String,
    val dataUpgradeStatus: GetDataUpgradeStatusAsyncRsp.DataUpgradeStatus
  ) : Parcelable
}
