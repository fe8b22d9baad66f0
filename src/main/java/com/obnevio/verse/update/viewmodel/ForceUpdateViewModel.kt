/*
 * Downloads an update APK in a view-model coroutine and reports progress and outcome through
 * downloadStatus. startUpdate first reuses a cached file whose SHA-256 matches. Otherwise it
 * streams the response body into that file on the IO dispatcher, posting progress in steps, then
 * syncs and verifies the hash. cancel stops the job and sets cancelled. The copy loop checks
 * isActive, so a cancelled job stops writing and reports neither success nor failure. getApkFile
 * derives the cache path from the version string, so reuse needs the same version string.
 */
package com.obnevio.verse.update.viewmodel

import androidx.annotation.IntRange
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.obnevio.login.AppGlobals
import com.obnevio.verse.R
import com.obnevio.verse.update.ApkFileVerifier
import com.obnevio.verse.update.DownloadStatus
import com.obnevio.verse.update.DownloadStatusBean
import java.io.BufferedInputStream
import java.io.File
import java.io.InputStream
import java.io.RandomAccessFile
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger
import network.ApiClient

class ForceUpdateViewModel : ViewModel() {

  /**
   * Starts at 0 and DOWNLOADING. updateDownloadStatus mutates this bean in place, so observers
   * keep getting the same object with new fields.
   */
  val downloadStatus = MutableLiveData<DownloadStatusBean>().apply {
    this.value = DownloadStatusBean(0, DownloadStatus.DOWNLOADING)
  }

  val cancelled = MutableLiveData<Boolean>()

  private var updateJob: Job? = null

  fun cancel() {
    updateJob?.cancel()
    cancelled.value = true
  }

  /**
   * Uses postValue, so it is callable from the IO dispatcher. Rapid posts may collapse to the
   * latest state. If the value is null, nothing is changed and null is posted.
   */
  fun updateDownloadStatus(@IntRange(from = 0, to = 100) progress: Int, currentStatus: DownloadStatus) {
    downloadStatus.run {
      this.value?.also {
        it.progress = progress; it.status = currentStatus
      }
      this.postValue(this.value)
    }
  }

  fun startUpdate(apkUrl: String, apkVersionCode: String, apkSHA256: String) {
    updateJob = viewModelScope.launch {
      try {
        if (Logger.isLoggable(4, null)) {
          Logger.log(4, "startUpdate start", null)
        }
        updateDownloadStatus(0, DownloadStatus.DOWNLOADING)
        val downloadApkCacheFile = getApkFile(apkVersionCode)
        // The download is skipped only with a non-empty expected hash that matches. An empty hash
        // always forces a fresh download.
        if (downloadApkCacheFile.exists() && apkSHA256.isNotEmpty() &&
          ApkFileVerifier.getFileSha256(downloadApkCacheFile) == apkSHA256
        ) {
          // 使用已经下载好的文件
          updateDownloadStatus(100, DownloadStatus.DOWNLOAD_SUCCESS)
          return@launch
        }

        if (Logger.isLoggable(4, null)) {
          Logger.log(4, "startUpdate downloadStart", null)
        }

        withContext(Dispatchers.IO) {
          val response = ApiClient.downloadService().download(apkUrl)
          val listener = object {
            fun onError(e: Exception) {
              if (Logger.isLoggable(4, null)) {
                Logger.log(4, "download onError :$e", null)
              }
              // Failure keeps the last reported progress so the bar does not jump back to zero.
              updateDownloadStatus(downloadStatus.value?.progress ?: 0, DownloadStatus.DOWNLOAD_FAIL)
            }

            fun onProgress(progress: Int) {
              if (Logger.isLoggable(4, null)) {
                Logger.log(4, "download onProgress :$progress", null)
              }
              updateDownloadStatus(progress, DownloadStatus.DOWNLOADING)
            }

            fun onCompleted() {
              if (Logger.isLoggable(4, null)) {
                Logger.log(4, "download onCompleted", null)
              }
              updateDownloadStatus(100, DownloadStatus.DOWNLOAD_SUCCESS)
            }
          }

          if (Logger.isLoggable(4, null)) {
            Logger.log(4, "writeToFile start", null)
          }

          var randomAccessFile: RandomAccessFile? = null
          var inputStream: InputStream? = null
          var bis: BufferedInputStream? = null
          try {
            val buffer = ByteArray(8192)
            val total = response.contentLength()
            inputStream = response.byteStream()
            bis = BufferedInputStream(inputStream, buffer.size)
            randomAccessFile = RandomAccessFile(downloadApkCacheFile, "rwd").apply {
              // Pre-sizing to the full length keeps the percentage below relative to the whole
              // file. An unknown length (-1) becomes 0, and the file then grows as it is written.
              setLength(maxOf(total, 0L))
              seek(0)
            }
            var len: Int
            var totalRead: Long = 0
            var lastProcess = 0
            while (bis.read(buffer).also { len = it } != -1 && isActive) {
              randomAccessFile.apply {
                write(buffer, 0, len)
                // 计算百分比
                totalRead += len
                // Example: with total 1,000,000 bytes, after 50,000 bytes read this gives 5.
                val currentProcess = (totalRead * 100 / randomAccessFile.length()).toInt()
                // A value is posted only when it exceeds the last posted one by 5 or more. From 0,
                // 4 is skipped and 5 posts; the next post is at 10.
                if (currentProcess > 0 && currentProcess - lastProcess > 4) {
                  // 超过5则更新下
                  lastProcess = currentProcess
                  listener.onProgress(lastProcess)
                }
              }
            }
            if (Logger.isLoggable(4, null)) {
              Logger.log(4, "writeToFile write finish", null)
            }
            // Flushes file contents to the device before the hash is computed on the written file.
            randomAccessFile.fd.sync()
            // After cancellation, no completion or hash check happens; cancel already set
            // cancelled.
            if (isActive) {
              if (apkSHA256.isNotEmpty() &&
                ApkFileVerifier.getFileSha256(downloadApkCacheFile) != apkSHA256
              ) {
                // A mismatching file is removed so it is not reused. The throw lands in the catch
                // below, which reports DOWNLOAD_FAIL.
                downloadApkCacheFile.delete()
                throw IllegalStateException("downloaded apk sha256 mismatch")
              }
              listener.onCompleted()
            }
          } catch (e: Exception) {
            if (Logger.isLoggable(4, null)) {
              Logger.log(4, "writeToFile exception = $e", null)
            }
            listener.onError(e)
          } finally {
            if (Logger.isLoggable(4, null)) {
              Logger.log(4, "writeToFile finally", null)
            }
            // A close error is also reported as DOWNLOAD_FAIL, even after success was posted.
            try {
              randomAccessFile?.close()
              inputStream?.close()
              bis?.close()
            } catch (e: Exception) {
              if (Logger.isLoggable(4, null)) {
                Logger.log(4, "download exception = $e", null)
              }
              e.printStackTrace()
              listener.onError(e)
            }
          }
        }
      } catch (e: CancellationException) {
        // Rethrown so cancellation ends the coroutine normally instead of being reported as a
        // failed download.
        throw e
      } catch (e: Throwable) {
        // Catches failures outside the copy block, such as the download request or getApkFile, and
        // marks the download failed.
        updateDownloadStatus(downloadStatus.value?.progress ?: 0, DownloadStatus.DOWNLOAD_FAIL)
        if (Logger.isLoggable(6, null)) {
          Logger.log(6, "startDownloadApk exception $e", null)
        }
      }
    }
  }

  companion object {
    /**
     * The file lives in a verse_update folder under filesDir, created on demand. Its name comes
     * from a string resource formatted with packageName_versionName.
     */
    @JvmStatic
    fun getApkFile(versionName: String): File {
      val dir = File(AppGlobals.appContext.filesDir, "verse_update")
      if (!dir.exists()) {
        dir.mkdirs()
      }

      val path = dir.absolutePath
      val apkName = AppGlobals.appContext.getString(
        R.string.verse_update_download_apk_name,
        AppGlobals.appContext.packageName + "_" + versionName
      )
      return File(path, apkName)
    }
  }
}
