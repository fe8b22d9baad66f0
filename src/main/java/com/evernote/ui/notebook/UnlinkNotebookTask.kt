/*
 * Unlinks a shared notebook on a worker thread, then requests a sync. doInBackground returns 0 on
 * success, and -1 when no argument is given or any step throws. onPostExecute turns -1 into a
 * network or general error message in dialog 92, and shows a success toast otherwise.
 */
package com.evernote.ui.notebook

import android.os.AsyncTask
import com.evernote.client.EvernoteService
import com.evernote.client.SyncService
import com.evernote.ui.helper.DisplayUtils
import com.evernote.util.ToastUtils
import com.evernote.provider.NoteCacheManager
import com.obnevio.verse.R

class UnlinkNotebookTask(private val fragment: NotebookFragment) : AsyncTask<String, Void, Int>() {

    override fun onPreExecute() {
        super.onPreExecute()
    }

    override fun doInBackground(vararg shareKey: String?): Int {
        var rval = -1
        // Calling execute() with no arguments leaves rval at -1, which is reported as an error. A
        // null first element is passed on unchanged.
        if (null != shareKey && shareKey.size >= 1) {
            rval = 0

            try {
                val noteStoreClient = EvernoteService.getSession(fragment.mActivity, fragment.account.info())

                NoteCacheManager.unlinkNotebook(fragment.account, noteStoreClient, fragment.mActivity.applicationContext, shareKey[0])

                NotebookFragment.LOG.debug("unlinked shared notebook: " + rval, null)

                fragment.mActivity.applicationContext
                // The sync is requested only after the unlink returns normally, and an exception
                // here also sets the result to -1.
                SyncService.requestSync("unlinkNotebook," + javaClass.getName())
            } catch (e: Exception) {
                NotebookFragment.LOG.error("Can't Link Notebook", e)
                rval = -1
            }

        }
        return rval
    }

    override fun onPostExecute(result: Int?) {
        // When the fragment is no longer attached to its activity, the result is dropped without a
        // message or toast.
        if (!fragment.isAttachedToActivity) {
            return
        }

        // doInBackground always returns a value, so result is never null here.
        if (result!! < 0) {
            if (DisplayUtils.isNetworkUnreachable(fragment.mActivity)) {
                fragment.errorMessage = fragment.mActivity.getString(R.string.unlinking_notebook_error_no_network)
            } else {
                fragment.errorMessage = fragment.mActivity.getString(R.string.unlinking_notebook_error)
            }
            fragment.showDialog(92)
        } else {
            ToastUtils.show(R.string.unlinking_notebook_success, 1, 0)
        }
    }
}
