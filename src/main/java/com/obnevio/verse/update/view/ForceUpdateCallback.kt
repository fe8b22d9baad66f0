/*
 * Callback taking a Boolean; only true calls ForceUpdateActivity.onUpdateCancelled with the held
 * activity.
 */
package com.obnevio.verse.update.view

internal class ForceUpdateCallback(private val activity: ForceUpdateActivity) : (Boolean) -> Unit {
  override fun invoke(finished: Boolean) {
    if (finished) {
      ForceUpdateActivity.onUpdateCancelled(activity)
    }
  }
}
