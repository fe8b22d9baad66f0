/*
 * Sends JSON POST requests to the task server, one to get a generated URL and one to save a
 * template. Each request carries the authorization header from the sync service and the params
 * string unchanged as its body. Each outcome is posted as an HttpResult to its own LiveData,
 * urlResult or saveResult, and postValue lets the callbacks run on any thread.
 */
package com.obnevio.task.list.viewmodel

import android.app.Application
import android.os.Parcel
import android.os.Parcelable
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.evernote.config.TaskServerConfig
import com.evernote.task.sync.TaskSyncService
import lib.core.http.HttpManager
import lib.core.http.callback.HttpCallback
import org.json.JSONObject

class TaskTemplateViewModel(application: Application) : AndroidViewModel(application) {

  val urlResult = MutableLiveData<HttpResult>()
  val saveResult = MutableLiveData<HttpResult>()

  fun generateUrl(params: String) {
    val request = HttpManager.getInstance().post()
    request.url(TaskServerConfig.getServerUrl() + "/third/tasks/app/inventory/generateUrl")
    request.addHeader("authorization", TaskSyncService.getAuthorization())
    request.setJson(true).body(params)
    request.execute(object : HttpCallback {
        override fun onFailure(code: Int, error: String?) {
          // A null error message becomes an empty string, so error is never null.
          urlResult.postValue(HttpResult(error = error ?: ""))
        }

        override fun onSuccess(code: Int, response: String?) {
          // Success requires a nonempty url field in the response. A missing or empty url gives a
          // failed result with an empty error, and unparseable JSON reaches the catch below with
          // the same result.
          try {
            val url = JSONObject(response).optString("url")
            if (url.isNullOrEmpty()) {
              urlResult.postValue(HttpResult(error = ""))
            } else {
              urlResult.postValue(
                HttpResult(
                  success = true,
                  data = url
                )
              )
            }
          } catch (e: Exception) {
            urlResult.postValue(HttpResult(error = ""))
            e.printStackTrace()
          }
        }
      })
  }

  fun saveTemplate(params: String) {
    val request = HttpManager.getInstance().post()
    request.url(TaskServerConfig.getServerUrl() + "/third/tasks/app/inventory/template/save")
    request.addHeader("authorization", TaskSyncService.getAuthorization())
    request.setJson(true).body(params)
    request.execute(object : HttpCallback {
        override fun onFailure(code: Int, error: String?) {
          saveResult.postValue(HttpResult(error = error ?: ""))
        }

        override fun onSuccess(code: Int, response: String?) {
          // Every success callback counts as saved, and the response body is not read.
          saveResult.postValue(
            HttpResult(
              success = true
            )
          )
        }
      })
  }

  /**
   * Carries the outcome of a request: a success flag, error text, and for generateUrl the URL in
   * data. Nulls read from a parcel become empty strings.
   */
  data class HttpResult(
    val success: Boolean = false,
    val error: String = "",
    val data: String = ""
  ) : Parcelable {
    constructor(parcel: Parcel) : this(
      parcel.readInt() != 0,
      parcel.readString() ?: "",
      parcel.readString() ?: ""
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
      parcel.writeInt(if (success) 1 else 0)
      parcel.writeString(error)
      parcel.writeString(data)
    }

    override fun describeContents(): Int {
      return 0
    }

    companion object CREATOR : Parcelable.Creator<HttpResult> {
      override fun createFromParcel(parcel: Parcel): HttpResult {
        return HttpResult(parcel)
      }

      override fun newArray(size: Int): Array<HttpResult?> {
        return arrayOfNulls(size)
      }
    }
  }
}
