/*
 * Reports an editor download: the loaded path, or a failure without detail.
 */
package app.privinix

/**
 * 编辑器下载结果回调
 */
interface DownloadListener {

    fun onLoadSucceeded(path: String)

    fun onLoadFailed()
}
