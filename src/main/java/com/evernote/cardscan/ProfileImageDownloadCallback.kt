package com.evernote.cardscan

import android.net.Uri
import com.evernote.client.download.FileDownloader
import java.util.concurrent.CountDownLatch

/**
 * Hears the download of a scanned contact's profile picture: on success the task gets the file it
 * was written to; either way the task waiting on the latch goes on.
 */
class ProfileImageDownloadCallback(
        private val task: MagicCardscanActivity.CardscanTask,
        private val file: Uri,
        private val finishedLatch: CountDownLatch
) : FileDownloader.DownloadListener {

    override fun onDownloadFinished(uri: Uri?, path: String?) {
        task.downloadedProfileUri = file
        finishedLatch.countDown()
    }

    override fun onDownloadFailed(uri: Uri?, error: Exception?) {
        finishedLatch.countDown()
    }
}
