/*
 * Builds a keyword-search request for the rich-text editor off the main thread, then sends it to
 * the editor on the main thread. doInBackground resolves the query against the current note into a
 * keyword string plus, for highlightable image resources, recognition regions sized from the
 * matching draft attachments. onPostExecute sends that JSON as a FIND command through the
 * composer's editor bridge. For the Uno editor, it also turns the editor's reply into an
 * ACCENTUATE command before calling the caller's callback. The callback is called exactly once on
 * every path, with null when nothing was searched.
 */
package com.evernote.note.composer.richtext

import android.os.AsyncTask
import android.text.TextUtils
import androidx.annotation.Nullable
import com.evernote.database.type.Resource
import com.evernote.note.composer.AttachmentMap
import com.evernote.note.composer.draft.DraftResource
import com.evernote.note.composer.richtext.ce.CeCommand
import com.evernote.note.composer.richtext.ce.CeCommandRunner
import com.evernote.ui.JSKeywordSearchInfo
import account.JsonBuilder
import com.evernote.util.async.Callback
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * asynchronous task used for searching for text.
 */
internal class KeywordSearchTask(private val mComposer: RichTextComposerCe, private val query: String, private val callback: Callback<Any?>) : AsyncTask<Void, Void, JsonBuilder>() {

    /**
     * Created and initialised in doInBackground; it is only read from that method and its helpers.
     */
    private var searchInfo: JSKeywordSearchInfo? = null

    /**
     * Returns null when the query yields an empty keyword string, which makes onPostExecute report
     * null to the callback.
     */
    override fun doInBackground(vararg params: Void?): JsonBuilder? {
        searchInfo = JSKeywordSearchInfo(mComposer.host.account, mComposer.activity.contentResolver)
        // init must run before keywordString, resourceHighlightableImages or getHighlightedRegion
        // are read.
        searchInfo!!.init(mComposer.host.currentNoteUri(), query)
        val keywordString = searchInfo!!.keywordString
        if (!TextUtils.isEmpty(keywordString)) {
            // get some JSON for RCE
            val opts = JsonBuilder.create()
            opts.put("value", keywordString)
            opts.put("highlight", "all")

            // "resourceMatches" is only added to opts when at least one image could be
            // highlighted.
            val potentialMatches = searchInfo!!.resourceHighlightableImages
            if (potentialMatches.isNotEmpty()) {
                val resourceMatches = JSONArray()
                opts.put("resourceMatches", resourceMatches)
                for (guid in potentialMatches) {
                    // A guid with no highlighted region is skipped entirely.
                    val info = searchInfo!!.getHighlightedRegion(guid)
                    if (info != null) {
                        val draft: AttachmentMap? = mComposer.attachmentStore
                        // Guids without an entry in the composer's attachment store contribute
                        // nothing, even when a region was found.
                        if (draft != null && draft.get(guid) != null) {
                            // recognition data.
                            for (attachment in mComposer.attachmentStore.get(guid)) {
                                val res: Resource = attachment as DraftResource
                                try {
                                    val recoData = JsonBuilder.create()
                                    // Reshapes the region so its highlight entries sit under
                                    // reco.items, alongside the image width and height.
                                    recoData.put("items", info.remove("highlight")) // move "highlight" elements to "items"
                                    recoData.put("width", res.mWidth)
                                    recoData.put("height", res.mHeight)
                                    info.put("reco", recoData.build())
                                    resourceMatches.put(info)
                                } catch (e: JSONException) {
                                    // A failure for one attachment is logged and the loop
                                    // continues with the rest.
                                    RichTextComposerCe.LOG.error("Can't generate reco object", e)
                                } catch (e: Exception) {
                                    RichTextComposerCe.LOG.error("Other exception: ", e)
                                }
                            }
                        }
                    }
                }
            }
            return opts
        }
        return null
    }

    /**
     * Runs on the main thread; only sends FIND when there are results and the editor bridge is
     * available.
     */
    override fun onPostExecute(@Nullable results: JsonBuilder?) {
        // if you fail, hit the callback and be done with it.
        if (results != null && mComposer.isBridgeAvailable) {
            // search results in editor, pass search results to editor to show accentuation
            val writePair = if (!mComposer.isUnoEditor) {
                // old editor case - the callback gets what we got from the editor in this case.
                callback
            } else {
                // Uno editor - search results are a list of boxes with the index of the selected one
                object : Callback<Any?> {
                    /**
                     * Expects the editor reply as a JSON string, for example
                     * {"items":[b0,b1,b2],"index":1}, which becomes
                     * {"clearFirst":true,"boxes":[b0,b1,b2],"selectedBoxIndex":1}.
                     */
                    override fun accept(o: Any?) {
                        val ret = o as String?
                        try {
                            val jsonReco = JSONObject(ret)
                            val indicator = JsonBuilder.create()
                            indicator.put("clearFirst", true) // get rid of previous accentuation for search
                            indicator.put("boxes", jsonReco.getJSONArray("items"))
                            indicator.put("selectedBoxIndex", jsonReco.getInt("index"))
                            val editorBridge: CeCommandRunner = mComposer.editorBridge
                            val accentuate = CeCommand.Builder(CeCommand.CommandType.ACCENTUATE)
                            accentuate.setArgs(indicator)
                            editorBridge.run(accentuate, true, null)
                        } catch (e: JSONException) {
                            RichTextComposerCe.LOG.error("Can't parse returned search results", e)
                        }
                        // Reached even when parsing fails, so the caller still receives the raw
                        // reply string.
                        callback.accept(ret)
                    }
                }
            }
            // Both editor kinds send the same FIND arguments; only the reply handler differs.
            val editorBridge: CeCommandRunner = mComposer.editorBridge
            val find = CeCommand.Builder(CeCommand.CommandType.FIND)
            find.setArgs(results)
            editorBridge.runWithCallback(
                find,
                true,
                writePair)
        } else {
            // Covers an empty keyword string and an unavailable bridge alike.
            callback.accept(null)
        }
    }
}
