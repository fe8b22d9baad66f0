/*
 * Names a download's state: in progress, failed, or succeeded.
 */
package com.obnevio.verse.update

enum class DownloadStatus {
    /**
     * 下载中
     */
    DOWNLOADING,

    /**
     * 下载失败
     */
    DOWNLOAD_FAIL,

    /**
     * 下载成功
     */
    DOWNLOAD_SUCCESS
}
