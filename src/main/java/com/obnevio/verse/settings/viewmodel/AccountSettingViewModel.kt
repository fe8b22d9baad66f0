/*
 * Account settings logic for the profile screen. It turns a picked image into a square avatar,
 * publishes it and uploads it as a multipart file. It also checks WeChat binding and turns the
 * reply into display text plus a flag, and it sends nickname and avatar URL changes to the profile
 * endpoint. Screens observe three LiveData holders; statusLiveData carries the companion's
 * FETCH_DATA codes, moving from LOADING to SUCCESS or one of the error codes. The avatar path runs
 * loadAvatarFromUri, then uploadAvatar, then ImageUploadCallback, which receives this view model
 * and the saved file.
 */
package com.obnevio.verse.settings.viewmodel

import account.BitmapSampler
import account.FileUtils
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.AsyncTask
import android.text.TextUtils
import android.util.Log
import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import lib.common.http.callback.ResponseCallback
import com.evernote.asynctask.GenericAsyncTask
import com.evernote.asynctask.ResultCallback
import com.evernote.ui.avatar.AvatarSize
import com.evernote.util.ToastUtils
import com.google.gson.Gson
import com.obnevio.login.AppGlobals
import com.obnevio.verse.R
import com.obnevio.wxapi.WechatLoginHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.Logger
import app.http.RequestManager
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import org.json.JSONException
import org.json.JSONObject
import requests.Uploader
import java.io.File

class AccountSettingViewModel(gson: Gson) : ViewModel() {
    /**
     * Created on first use and used only by uploadAvatar; profile updates go through
     * RequestManager instead.
     */
    private val httpClient: OkHttpClient by lazy { OkHttpClient() }

    /**
     * Starts at FETCH_DATA_NONE. loadAvatarFromUri sets LOADING, a successful updateProfile posts
     * SUCCESS, and failures post ERROR, NICKNAME_ERROR or AVATAR_NICKNAME_ERROR.
     */
    private val statusLiveData = MutableLiveData<Int>(FETCH_DATA_NONE)
    private val avatarLiveData = MutableLiveData<Bitmap>()
    /**
     * The first value is display text. The second is true only when the binding reply has code 200
     * and its content carries a nickname.
     */
    private val wechatBindingLiveData = MutableLiveData<Pair<String, Boolean>>()

    /**
     * Read on each use, so updateProfile compares against the nickname as the last saved profile
     * left it.
     */
    private val nickname
        get() = AppGlobals.accountManager.account.info().nickname()
    /**
     * Built once, on first access, from the account's serviceUrl at that moment.
     */
    private val profileUrl by lazy {
        AppGlobals.accountManager.account.info().serviceUrl + "/third/profile/public/restful/public-user-profile"
    }

    fun getStatusLiveData(): MutableLiveData<Int> {
        return statusLiveData
    }

    fun getAvatarLiveData(): MutableLiveData<Bitmap> {
        return avatarLiveData
    }

    fun getWechatBindingLiveData(): MutableLiveData<Pair<String, Boolean>> {
        return wechatBindingLiveData
    }

    /**
     * Three outcomes: code 200 with a nickname gives bind text and true; code 200 without one
     * gives the no-nickname text and false; any other code gives unbind text and false.
     */
    private fun updateWechatBindingStatus(jsonObject: JSONObject) {
        if (Logger.isEnabled(Log.INFO, null)) {
            Logger.log(Log.INFO, "updateWechatBindingStatusUI :".plus(jsonObject), null)
        }
        val code = jsonObject.optInt("code")
        val (content, result) = if (code == 200) {
            val contentJson = jsonObject.optJSONObject("content")
            if (contentJson != null && contentJson.has("nickname")) {
                val nickname = contentJson.optString("nickname")
                val content = AppGlobals.appContext
                        .getString(R.string.account_setting_wechat_bind, nickname)
                // Stores the WeChat nickname as the account nickname, so a later updateProfile
                // compares against this value.
                AppGlobals.accountManager.account.info().setNickname(nickname)
                Pair(content, true)
            } else {
                val content = AppGlobals.appContext
                        .getString(R.string.account_setting_wechat_bind_no_nick_name)
                Pair(content, false)
            }
        } else {
            val content = AppGlobals.appContext
                    .getString(R.string.account_setting_wechat_unbind)
            Pair(content, false)
        }
        // postValue may be called from any thread; observers get the pair on the main thread.
        wechatBindingLiveData.postValue(Pair(content, result))
    }

    private fun uploadAvatar(bitmap: Bitmap) {
        val file = FileUtils.saveBitmap(false, AppGlobals.appContext, "file.png", bitmap)

        // Stays empty if reading the account throws, and that empty value is sent as the auth
        // header.
        var authToken: String? = ""
        try {
            authToken = AppGlobals.accountManager.account.info().authToken
        } catch (e: Exception) {
            if (Logger.isEnabled(Log.ERROR, null)) {
                Logger.log(Log.ERROR, "Got Exception in doPost while building request $e", null)
            }
        }
        // Describes the uploaded file; it travels as the serviceData form field, serialized to a
        // string.
        var serviceDataJson = JSONObject().apply {
            try {
                put("type", 1)
                put("mime", "image/png")
                put("extension", "png")
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        val fileBody: RequestBody = file.asRequestBody("image/*".toMediaType())
        // A form with three parts: the image file under "file", serviceType "3" and the
        // serviceData JSON.
        val requestBodyBuilder = MultipartBody.Builder().apply {
            setType(MultipartBody.FORM)
            addPart(MultipartBody.Part.createFormData("file", file.name, fileBody))
            addFormDataPart("serviceType", "3")
            addFormDataPart("serviceData", serviceDataJson.toString())
        }

        val requestBuilder = Request.Builder().apply {
            url(AppGlobals.accountManager.account.info().serviceUrl
                    + "/files/common-services/uploaded/single")
            addHeader("auth", authToken!!)
            method("POST", requestBodyBuilder.build())
        }

        val request = requestBuilder.build()
        val call = httpClient.newCall(request)
        // Runs asynchronously; the callback gets this view model and the saved file for the
        // response.
        call.enqueue(ImageUploadCallback(this, file))
    }

    fun loadAvatarFromUri(uri: Uri?) {
        // Uses setValue, so this must be called on the main thread.
        statusLiveData.value = (FETCH_DATA_LOADING)
        GenericAsyncTask<Bitmap>(object : BitmapLoadCallback {

            override fun loadBitmap(): Bitmap? {
                if (uri == null) return null
                val context: Context = AppGlobals.appContext
                var opts = BitmapFactory.Options()
                // First pass: read only the image bounds, so a sample size can be picked before
                // any pixels are decoded.
                opts.inJustDecodeBounds = true
                context.contentResolver.openAssetFileDescriptor(uri, "r")
                        .use { fd ->
                            BitmapFactory.decodeFileDescriptor(fd?.fileDescriptor, null, opts)
                        }
                val bitmapSize = AvatarSize.XLARGE
                // The sample size comes from the source bounds and the XLARGE avatar dimensions,
                // so the second decode loads a reduced image.
                opts.inSampleSize = BitmapSampler.calculateInSampleSize(opts, bitmapSize.widthPx, bitmapSize.heightPx)
                opts.inJustDecodeBounds = false
                // A null decode ends the load with a null result, which onResult reports as an
                // error.
                val bitmap = context.contentResolver.openAssetFileDescriptor(uri, "r")
                        .use { fd ->
                            return@use BitmapFactory.decodeFileDescriptor(fd?.fileDescriptor, null, opts)
                        } ?: return null
                with(bitmap) {
                    val smallEdge = Math.min(width, height)
                    // Crops a centred square. For 1200x800, smallEdge is 800, so x starts at
                    // 600-400=200 and y at 0. For 800x1200, x is 0 and y is 200. A square gives
                    // 0,0.
                    val startOfWidth = if (smallEdge == width) 0 else width / 2 - smallEdge / 2
                    val startOfHeight = if (smallEdge == width) height / 2 - smallEdge / 2 else 0
                    // 裁剪
                    val cropAvatarBitmap = Bitmap.createBitmap(bitmap, startOfWidth, startOfHeight, smallEdge, smallEdge)
                    // createBitmap can return the source itself when the crop covers all of it;
                    // recycling it then would destroy the bitmap still in use.
                    if (cropAvatarBitmap != bitmap) {
                        bitmap.recycle()
                    }
                    // 放大、缩小至生成头像的大小
                    val avatarBitmap = Bitmap.createScaledBitmap(cropAvatarBitmap, bitmapSize.widthPx, bitmapSize.heightPx, true)
                    if (avatarBitmap != cropAvatarBitmap) {
                        cropAvatarBitmap.recycle()
                    }
                    return avatarBitmap
                }
            }

            override fun onResult(error: Exception?, result: Any?) {
                val bitmap = result as Bitmap?
                avatarLiveData.value = bitmap
                // The two checks are independent: an error that still comes with a bitmap posts
                // ERROR and also starts the upload.
                if (error != null || bitmap == null) {// load error
                    ToastUtils.show(R.string.pic_upload_error, Toast.LENGTH_LONG)
                    statusLiveData.postValue(FETCH_DATA_ERROR)
                }
                if (bitmap != null) {
                    uploadAvatar(bitmap)
                }
            }

            // Cancellation does nothing, so status stays at LOADING.
            override fun cancelled() {}
        }).execute(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    fun fetchWechatBinding(key: String?) {
        try {
            // The key is passed straight to checkBindStatus. Only exceptions thrown while building
            // the chain are caught here; the result is handled on the main thread.
            WechatLoginHelper.checkBindStatus(key, null).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe { jsonObject -> updateWechatBindingStatus(jsonObject as JSONObject) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Every body carries explicit flags: isNicknameSet, isAvatarUrlSet, and
     * isBackgroundImageUrlSet, which is always false.
     */
    fun updateProfile(avatarUrl: String?, nickname: String?) {
        var authToken = ""
        try {
            authToken = AppGlobals.accountManager.account.info().authToken ?: ""
        } catch (e: Exception) {
            if (Logger.isEnabled(Log.ERROR, null)) {
                Logger.log(Log.ERROR, " Got Exception in doPost while building request $e", null)
            }
        }
        var body: JSONObject = JSONObject()
        try {
            if (nickname != null) {
                // Only a trimmed nickname that differs from the account's current one is sent. An
                // equal or null nickname sends isNicknameSet=false, so the server leaves it
                // unchanged.
                if (!TextUtils.equals(this.nickname, nickname.trim { it <= ' ' })) {
                    body.put("nickname", nickname.trim { it <= ' ' })
                    body.put("isNicknameSet", true)
                } else {
                    body.put("isNicknameSet", false)
                }
            } else {
                body.put("isNicknameSet", false)
            }

            // Null and empty URLs are treated alike and send isAvatarUrlSet=false.
            if (!TextUtils.isEmpty(avatarUrl)) {
                body.put("avatarUrl", avatarUrl)
                body.put("isAvatarUrlSet", true)
            } else {
                body.put("isAvatarUrlSet", false)
            }
            body.put("isBackgroundImageUrlSet", false)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        val builder: Uploader = RequestManager.getInstance().createUploader()
        builder.apply {
            // The tag lets onCleared cancel this request through RequestManager.
            setTag(this@AccountSettingViewModel)
            setBody(body)
            addHeader("auth", authToken)
            setUrl(profileUrl)
        }
        builder.execute(object : ResponseCallback {
            override fun onSuccess(response: String) {
                if (Logger.isEnabled(Log.INFO, null)) {
                    Logger.log(Log.INFO, "public-user-profile : onSuccess $response", null)
                }
                // The nickname write runs on the IO dispatcher, and SUCCESS is posted only after
                // it.
                viewModelScope.launch(Dispatchers.IO) {
                    // Keep the locally cached profile in step with the server
                    if (nickname != null) {
                        AppGlobals.accountManager.account.info().setNickname(
                                nickname.trim { it <= ' ' })
                    }
                    statusLiveData.postValue(FETCH_DATA_SUCCESS)
                }
            }

            override fun onFailure(code: Int, error: String) {
                if (Logger.isEnabled(Log.ERROR, null)) {
                    Logger.log(Log.ERROR, "public-user-profile : onFailure $error", null)
                }
                // A 400 with no avatar maps to NICKNAME_ERROR, and a 400 with an avatar to
                // AVATAR_NICKNAME_ERROR. Any other code gives ERROR. The value is set directly, so
                // this callback must arrive on the main thread.
                if (TextUtils.isEmpty(avatarUrl)) {
                    if (code == 400) {
                        statusLiveData.value = FETCH_DATA_NICKNAME_ERROR
                    } else {
                        statusLiveData.value = FETCH_DATA_ERROR
                    }
                } else {
                    if (code == 400) {
                        statusLiveData.value = FETCH_DATA_AVATAR_NICKNAME_ERROR
                    } else {
                        statusLiveData.value = FETCH_DATA_ERROR
                    }
                }
            }
        })
    }

    override fun onCleared() {
        super.onCleared()
        // Cancels requests tagged with this instance, such as the profile update; the OkHttp
        // upload call is not tagged.
        RequestManager.getInstance().cancelRequests(this)
    }

    /**
     * Fixes the result type to Bitmap for the anonymous loader passed to GenericAsyncTask.
     */
    interface BitmapLoadCallback : ResultCallback<Bitmap>

    /**
     * Status codes posted to statusLiveData; observers compare against these exact values.
     */
    companion object {
        const val FETCH_DATA_NONE = 0
        const val FETCH_DATA_LOADING = 1
        const val FETCH_DATA_SUCCESS = 2
        const val FETCH_DATA_ERROR = 3
        const val FETCH_DATA_NICKNAME_ERROR = 4
        const val FETCH_DATA_AVATAR_NICKNAME_ERROR = 5
    }
}
