/*
 * Handles the OkHttp result of an avatar upload for an AccountSettingViewModel. A network failure,
 * a non-success response or a body without a usable publicAccessUrl clears the avatar LiveData,
 * and the last two cases also set FETCH_DATA_ERROR. A usable URL is passed to updateProfile. Each
 * view model update is launched on the main dispatcher because OkHttp runs enqueued callbacks on
 * its own thread, and each launched block then deletes the temporary file.
 */
package com.obnevio.verse.settings.viewmodel

import android.util.Log
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject
import logging.Logger
import java.io.File
import java.io.IOException

class ImageUploadCallback(
    private val viewModel: AccountSettingViewModel,
    private val tempFile: File
) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        if (Logger.isLoggable(Log.ERROR, null)) {
            Logger.log(Log.ERROR, "Upload Img failed. " + e.message, null)
        }
        viewModel.viewModelScope.launch(Dispatchers.Main) {
            viewModel.getAvatarLiveData().value = null
            tempFile.delete()
        }
    }

    override fun onResponse(call: Call, response: Response) {
        // A null body returns here with no LiveData update.
        val result = response.body?.string() ?: return
        if (Logger.isLoggable(Log.ERROR, null)) {
            Logger.log(Log.ERROR, "Upload Img success. $result", null)
        }
        val jsonObject: JSONObject
        var url: String? = null
        try {
            jsonObject = JSONObject(result)
            // If parsing throws, url stays null, while a missing key makes optString return an
            // empty string instead; the isNullOrEmpty check below treats both cases as a failure.
            url = jsonObject.optString("publicAccessUrl")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        if (Logger.isLoggable(Log.ERROR, null)) {
            Logger.log(Log.ERROR, "Upload Img url : $url", null)
        }
        if (!response.isSuccessful || url.isNullOrEmpty()) {
            viewModel.viewModelScope.launch(Dispatchers.Main) {
                viewModel.getAvatarLiveData().value = null
                viewModel.getStatusLiveData().value = AccountSettingViewModel.FETCH_DATA_ERROR
                tempFile.delete()
            }
            return
        }
        // The var is copied into a val so the lambda captures a non-null String; a captured var
        // cannot be smart cast.
        val tempUrl = url
        viewModel.viewModelScope.launch(Dispatchers.Main) {
            viewModel.updateProfile(tempUrl, null)
            val isDel = tempFile.delete()
            if (Logger.isLoggable(Log.ERROR, null)) {
                Logger.log(Log.ERROR, "Temp Img file is del : $isDel", null)
            }
        }
    }
}
