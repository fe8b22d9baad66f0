/*
 * Handles the album picker's result and passes the content Uri of the first checked AlbumFile to
 * the settings view model, which loads it as the avatar. It acts only when the result is RESULT_OK
 * and the "EXTRA_CHECKED_IMAGES" list is present and non-empty. A cancelled result, missing data
 * or an empty list does nothing.
 */
package com.obnevio.verse.settings.view.activity

import android.app.Activity
import android.net.Uri
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.obnevio.album.bean.AlbumFile

internal class AlbumPickResultCallback(private val activity: AccountSettingActivity) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        result.let {
            if (it.resultCode == Activity.RESULT_OK) {
                it.data?.let { data ->
                    data.getParcelableArrayListExtra<AlbumFile>("EXTRA_CHECKED_IMAGES")
                }?.takeIf { list ->
                    list.isNotEmpty()
                }?.let { list ->
                    val file = list[0] as AlbumFile
                    // Only the first checked image is used; its content Uri is read.
                    activity.settingViewModel.loadAvatarFromUri(Uri.parse(file.uriString))
                }
            }
        }
    }
}
