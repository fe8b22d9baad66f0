/*
 * Resolves a shared-notebook link URI on a worker thread and decides whether the user may join it.
 * onPreExecute shows dialog 89. doInBackground takes a guid and a shard id from the URI path,
 * fetches the linked notebook info, and rejects it if it is already linked or already in the local
 * notebooks table, recording why in linkStatus. onPostExecute removes dialog 89 and then either
 * stores the info and shows dialog 90, or picks an error message from linkStatus and shows dialog
 * 92.
 */
package com.evernote.ui.notebook

import android.database.Cursor
import android.net.Uri
import android.os.AsyncTask
import android.text.TextUtils
import com.evernote.client.EvernoteService
import com.evernote.client.SyncService
import com.evernote.client.ThreadInfo
import com.evernote.ui.helper.DisplayUtils
import com.evernote.publicinterface.NotesContract
import com.obnevio.verse.R
import java.util.regex.Pattern

class SharedNotebookLookupTask(private val fragment: NotebookFragment) : AsyncTask<Uri, Void, ThreadInfo>() {

    // 1: already linked, 2: notebook exists in this account, 3: shared with another user, 4: invalid auth
    private var linkStatus: Int = 0

    override fun onPreExecute() {
        super.onPreExecute()
        fragment.showDialog(89)
    }

    override fun doInBackground(vararg uris: Uri?): ThreadInfo? {
        var cursor: Cursor? = null
        var info: ThreadInfo? = null
        try {
            val noteStoreClient = EvernoteService.getSession(fragment.mActivity, fragment.account.info())
            val uri = uris[0]
            if (uri == null) {
                return info
            }

            // Parse out the info
            val path = uri.getPath()
            // find() matches four non-empty slash-separated segments anywhere in the path. For
            // "/x/abc/s/s1" the groups are x, abc, s and s1, so guid is abc and shardId is s1. A
            // path with fewer than four segments leaves info null.
            val p = Pattern.compile("([^\\/]+)\\/([^\\/]+)\\/([^\\/]+)\\/([^\\/]+)")
            val m = p.matcher(path)
            val guid: String?
            val shardId: String?
            if (m.find()) {
                guid = m.group(2)
                shardId = m.group(4)

                if (TextUtils.isEmpty(guid) || TextUtils.isEmpty(shardId)) {
                    return info
                }

                info = noteStoreClient.getLinkedNotebookInfo(guid, shardId)
                val linkedNotebook = info.linkedNotebook

                // set nice display name
                if (info.shareInfo != null && info.shareInfo!!.getContact() != null) {
                    // The sharer name is written before the cancellation and null checks, so it
                    // stays on the fragment even when the task then returns null.
                    fragment.sharerName = SyncService.getDisplayName(info.shareInfo, linkedNotebook.username)
                }

                // A cancelled AsyncTask gets onCancelled instead of onPostExecute, so nothing is
                // shown for this result.
                if (isCancelled) {
                    return null
                }

                if (linkedNotebook == null) {
                    return null
                }

                // check to see if the notebook is linked
                if (noteStoreClient.isNotebookLinked(linkedNotebook)) {
                    linkStatus = 1
                    return null
                }
                try {
                    val account = fragment.account
                    val resolver = if (account == null) null else account.provider()
                    // A row with the same guid in the local notebooks table means the notebook
                    // already exists in this account. When there is no account, the resolver is
                    // null and the check is skipped.
                    cursor = resolver?.query(NotesContract.Notebooks.CONTENT_URI, null, "guid=?", arrayOf(linkedNotebook.guid), null)
                    if (cursor != null && cursor!!.getCount() > 0) {
                        linkStatus = 2
                        return null
                    }
                } catch (e: Exception) {
                    NotebookFragment.LOG.error("Exception querying for linked notebook", e)
                    return null
                } finally {
                    if (cursor != null) {
                        cursor!!.close()
                    }
                }

                // The guid is cleared only after the local query has used it, and the info is
                // still returned as a success.
                linkedNotebook.guid = null
            }
        } catch (e: com.evernote.edam.errors.UserException) {
            if (e.getErrorCode() === com.evernote.edam.errors.ErrorCode.PERMISSION_DENIED) {
                if (e.getParameter() == "SharedNotebook.username") {
                    linkStatus = 3
                }
            } else if (e.getErrorCode() === com.evernote.edam.errors.ErrorCode.INVALID_AUTH) {
                linkStatus = 4
            }
            NotebookFragment.LOG.error("Can't Link Notebook", e)
        } catch (e: com.evernote.edam.errors.SystemException) {
            NotebookFragment.LOG.error("Can't Link Notebook", e)
        } catch (e: com.evernote.edam.errors.NotFoundException) {
            NotebookFragment.LOG.error("Can't Link Notebook", e)
        } catch (e: Exception) {
            NotebookFragment.LOG.error("Can't Link Notebook", e)
            return null
        }

        return info
    }

    override fun onPostExecute(info: ThreadInfo?) {
        // A detached fragment returns before dialog 89 is removed and before linkingNotebook is
        // reset.
        if (!fragment.isAttachedToActivity) {
            return
        }
        fragment.removeDialog(89)

        fragment.linkingNotebook = false
        // Any null result is shown as an error. Statuses 1 to 4 pick a specific message, and
        // status 0 picks the no-network or generic failure text depending on reachability.
        if (info == null || info.linkedNotebook == null) {
            if (linkStatus == 1) {
                fragment.errorMessage = fragment.mActivity.getString(R.string.linking_notebook_already_linked)
            } else if (linkStatus == 2) {
                fragment.errorMessage = fragment.mActivity.getString(R.string.linking_notebook_owner_error)
            } else if (linkStatus == 3) {
                fragment.errorMessage = fragment.mActivity.getString(R.string.linking_notebook_other_user_error)
            } else if (linkStatus == 4) {
                fragment.errorMessage = fragment.mActivity.getString(R.string.linking_notebook_invalid_auth_error)
            } else {
                fragment.errorMessage = if (DisplayUtils.isNetworkUnreachable(fragment.mActivity)) fragment.mActivity.getString(R.string.linking_notebook_failed_to_retrieve_no_network) else fragment.mActivity.getString(R.string.linking_notebook_failed_to_retrieve)
            }
            fragment.clearPendingAction("ACTION_LINK_NOTEBOOK")
            fragment.showDialog(92)
        } else {
            // joinInfo is what dialog 90 acts on. AddToListClickListener later removes that dialog
            // and links using its own info.
            fragment.joinInfo = info
            fragment.showDialog(90)
        }
    }
}
