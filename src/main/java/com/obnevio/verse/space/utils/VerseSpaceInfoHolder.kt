/*
 * Holds process-wide state for the active space as StateFlows: the current, secondary and tertiary
 * spaces and the current guid. It also carries a stream of permission-change events, and each of
 * these is exposed only as a read-only view. setSpace writes the space flow and then assigns
 * currentSpaceGuid. The observable delegate on that guid decides whether to persist it through the
 * account's user record and whether to push it into the guid flow. The ydoc state is simply
 * SpaceYdocFiles' flow passed through.
 */
package com.obnevio.verse.space.utils

import com.obnevio.login.accountManager
import com.obnevio.microservice.verse.meta.VerseSpace
import com.obnevio.verse.datalayer.model.event.WebSpaceOrNotePermissionChangedSyncReqEvent
import com.obnevio.verse.datalayer.model.rsp.GetSpaceYdocParameterAsyncRsp
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import logging.Logger
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

object VerseSpaceInfoHolder {
  /**
   * afterChange handles four cases. A non-null value that differs from the old one is persisted
   * with setVerseSpaceLastGuid and emitted. The same non-null value does nothing. A change from
   * non-null to null clears only the flow and keeps the stored guid. A change from null to null
   * does nothing. For example, "a" to "b" stores and emits "b", while "b" to null emits null and
   * still leaves "b" stored.
   */
  private val currentSpaceGuidDelegate =
    object : ObservableProperty<String?>(initialValue = null) {
      override fun afterChange(
        property: KProperty<*>,
        oldValue: String?,
        newValue: String?
      ) {
        when {
          newValue != null -> {
            if (oldValue == null) {
              Logger.d { "currentSpaceGuid update null -> $newValue" }
              accountManager().account.user.setVerseSpaceLastGuid(newValue)
              currentSpaceGuidFlow.value = newValue
            } else if (newValue != oldValue) {
              Logger.d { "currentSpaceGuid update $oldValue -> $newValue" }
              accountManager().account.user.setVerseSpaceLastGuid(newValue)
              currentSpaceGuidFlow.value = newValue
            } else {
              Logger.d {
                "VerseSpaceInfoHolder.spaceGuid change is skipped, since value is not changed, $oldValue, $newValue"
              }
            }
          }
          oldValue != null -> {
            currentSpaceGuidFlow.value = null
            Logger.d {
              "VerseSpaceInfoHolder.spaceGuid, only update the memory data. SP is unable to clear" +
                "ed."
            }
          }
          else -> {
            Logger.d {
              "VerseSpaceInfoHolder.spaceGuid change is skipped, since all values are null, nul" +
                "l, null"
            }
          }
        }
      }
    }
  private var currentSpaceGuid: String? by currentSpaceGuidDelegate
  private val currentSpaceGuidFlow = MutableStateFlow<String?>(null)
  private val spaceFlow = MutableStateFlow<VerseSpace?>(null)

  /**
   * 当前空间Guid流
   */
  private val currentSpaceGuidState = currentSpaceGuidFlow.asStateFlow()

  /**
   * 当前空间信息流
   */
  private val spaceState = spaceFlow.asStateFlow()

  /**
   * 权限变更事件流
   */
  private val permissionChangedFlow = MutableSharedFlow<WebSpaceOrNotePermissionChangedSyncReqEvent>(extraBufferCapacity = Int.MAX_VALUE, onBufferOverflow = BufferOverflow.SUSPEND)
  /**
   * 权限变更事件流(只读)
   */
  private val permissionChangedEvents = permissionChangedFlow.asSharedFlow()

  /**
   * YDoc流
   */
  private val ydocState: StateFlow<GetSpaceYdocParameterAsyncRsp.SpaceYdoc?> =
    SpaceYdocFiles.getYdocFlow()

  /**
   * 次级空间信息流
   */
  private val secondarySpaceFlow = MutableStateFlow<VerseSpace?>(null)
  /**
   * 次级空间信息流(只读)
   */
  private val secondarySpaceState = secondarySpaceFlow.asStateFlow()

  /**
   * 三级空间信息流
   */
  private val tertiarySpaceFlow = MutableStateFlow<VerseSpace?>(null)
  /**
   * 三级空间信息流(只读)
   */
  private val tertiarySpaceState = tertiarySpaceFlow.asStateFlow()

  fun setTertiarySpace(space: VerseSpace?) {
    tertiarySpaceFlow.value = space
  }

  fun getTertiarySpaceState() = tertiarySpaceState

  fun setSecondarySpace(space: VerseSpace?) {
      secondarySpaceFlow.value = space
  }

  fun getSecondarySpaceState() = secondarySpaceState

  fun setSpace(space: VerseSpace?) {
    spaceFlow.value = space
    // The space flow is updated before the guid. A collector of the guid state that reads
    // getSpaceState therefore already sees the matching space.
    currentSpaceGuid = space?.guid
  }

  fun getSpaceState() = spaceState

  fun getCurrentSpaceGuidState() = currentSpaceGuidState

  fun getYdocState() = ydocState

  /**
   * 获取权限变更事件流
   */
  fun getPermissionChangedEvents() = permissionChangedEvents

  /**
   * 发布权限变更事件
   */
  suspend fun emitPermissionChangedEvent(event: WebSpaceOrNotePermissionChangedSyncReqEvent) {
    permissionChangedFlow.emit(event)
  }
}
