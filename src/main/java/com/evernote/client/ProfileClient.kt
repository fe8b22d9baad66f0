package com.evernote.client

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/**
 * Blocking calls to the account's public profile: the avatar upload and the name. Run them off the
 * main thread.
 */
class ProfileClient(private val account: Account) {

    private val client = OkHttpClient()

    /** Uploads the JPEG and makes it the avatar; false when the service refuses it. */
    fun uploadAvatar(jpeg: ByteArray): Boolean {
        val serviceData = JSONObject().put("type", 1).put("mime", "image/jpeg").put("extension", "jpg")
        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("file", "avatar.jpg", jpeg.toRequestBody("image/*".toMediaType()))
            .addFormDataPart("serviceType", "3")
            .addFormDataPart("serviceData", serviceData.toString())
            .build()
        val avatarUrl = post("/files/common-services/uploaded/single", body)
            ?.let { JSONObject(it).optString("publicAccessUrl") }
        if (avatarUrl.isNullOrEmpty()) {
            return false
        }
        return updateProfile(JSONObject().put("avatarUrl", avatarUrl).put("isAvatarUrlSet", true)
            .put("isNicknameSet", false))
    }

    /** Sets the name the account shows; it is kept locally once the service took it. */
    fun updateName(name: String): Boolean {
        val updated = updateProfile(JSONObject().put("nickname", name).put("isNicknameSet", true)
            .put("isAvatarUrlSet", false))
        if (updated) {
            account.info().storeDisplayName(name)
        }
        return updated
    }

    private fun updateProfile(profile: JSONObject): Boolean {
        profile.put("isBackgroundImageUrlSet", false)
        return post("/third/profile/public/restful/public-user-profile",
            profile.toString().toRequestBody("application/json".toMediaType())) != null
    }

    private fun post(path: String, body: okhttp3.RequestBody): String? {
        val request = Request.Builder()
            .url(account.info().serviceUrl + path)
            .addHeader("auth", account.info().authToken ?: "")
            .post(body)
            .build()
        client.newCall(request).execute().use { response ->
            return if (response.isSuccessful) response.body?.string() ?: "" else null
        }
    }
}
