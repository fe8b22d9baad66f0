/*
 * Launches the paywall dialog and checks whether a picked file exceeds the upload size allowed by
 * the user's service level. checkResourceSizeReachedLimit measures the file on Dispatchers.Default
 * and looks up the PlanLimit cap. When the file is too big, it decides between image and other
 * attachment and opens the dialog with reason 5 or 4.
 */
package com.obnevio.membership.paywall

import account.FileUtils
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import com.evernote.ui.EvernoteFragmentActivity
import com.obnevio.login.AppGlobals
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.Logger
import billing2.ServiceLevel as ResourceType

object VersePaywallManager {

	/**
	 * type is passed on unchanged, so it must be one-based as start expects.
	 */
	fun showPaywall(context: Context, type: Int) {
		VersePaywallDialogActivity.ActivityLauncher.start(context, type)
	}

	suspend fun checkResourceSizeReachedLimit(activity: EvernoteFragmentActivity, uri: Uri): Boolean {
		if (Logger.isLoggable(3, null)) {
			Logger.log(3, "checkResourceSizeReachedLimit, start uri : $uri", null)
		}
		var fileSize = 0L
		// The size is read on Dispatchers.Default and written back to fileSize before the
		// comparison below.
		withContext(Dispatchers.Default) {
			fileSize = FileUtils.getUriSize(activity, uri)
		}
		if (Logger.isLoggable(3, null)) {
			Logger.log(3, "checkResourceSizeReachedLimit, start fileSize : $fileSize", null)
		}
		val resourceType = AppGlobals.accountManager.account.user.getVerseServiceLevel()
		// Levels other than the three known ones get the BASIC cap.
		val availableResourceSize = when {
			resourceType == ResourceType.BASIC.value -> PlanLimit.BASIC.resourceSize
			resourceType == ResourceType.PRO.value -> PlanLimit.PRO.resourceSize
			resourceType == ResourceType.SUPER_VIP.value -> PlanLimit.SVIP.resourceSize
			else -> PlanLimit.BASIC.resourceSize
		}
		// Only a strictly larger file is refused; under BASIC, 8388608 passes and 8388609 opens
		// the paywall.
		return if (fileSize > availableResourceSize) {
			// Checks for MediaStore image URIs first, then the content resolver's MIME type, then
			// the type guessed from the URL's extension.
			fun isImageUri(uri: Uri): Boolean {
				if (Logger.isLoggable(3, null)) {
					Logger.log(3, "isImageUri:uri=$uri", null)
				}
				if (uri.toString().contains(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString())
					|| uri.toString().contains(MediaStore.Images.Media.INTERNAL_CONTENT_URI.toString())
				) {
					if (Logger.isLoggable(3, null)) {
						Logger.log(3, "isImageUri:step1", null)
					}
					return true
				}
				if (AppGlobals.application.contentResolver.getType(uri)?.contains("image/") == true) {
					// MIME type:"image/png", etc.
					if (Logger.isLoggable(3, null)) {
						Logger.log(3, "isImageUri:step2", null)
					}
					return true
				} else {
					val extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString())
					val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
					if (mimeType?.contains("image/") == true) {
						// file MIME type: "image/png", etc.
						if (Logger.isLoggable(3, null)) {
							Logger.log(3, "isImageUri:step3", null)
						}
						return true
					}
				}
				return false
			}

			// 5: image too large, 4: other attachment too large
			if (isImageUri(uri)) {
				if (Logger.isLoggable(3, null)) {
					Logger.log(3, "checkResourceSizeReachedLimit,isImageUri return true", null)
				}
				VersePaywallDialogActivity.ActivityLauncher.start(activity, 5)
			} else {
				VersePaywallDialogActivity.ActivityLauncher.start(activity, 4)
			}
			// true tells the caller the paywall was shown, and the dialog has already been
			// requested by this point.
			true
		} else {
			false
		}
	}
}
