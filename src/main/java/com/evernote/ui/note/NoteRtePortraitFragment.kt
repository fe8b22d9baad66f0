/*
 * Shows a horizontal strip of user portraits with a count badge. updatePortraits compares incoming
 * users with the adapter's current users. Unknown users are fetched with one HTTP request each,
 * and the strip refreshes once every reply, success or failure, has arrived. Without unknown
 * users, removals or a plain refresh are posted to the UI thread instead. A connectivity receiver
 * is registered in onCreateView and unregistered in onDestroy, only for notes not flagged as
 * history notes.
 */
package com.evernote.ui.note

import logging.Logger
import android.animation.ObjectAnimator
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.evernote.Evernote
import com.evernote.android.ce.event.UserInfo
import com.evernote.ui.EvernoteFragment
import com.evernote.ui.note.bean.PortraitDataBean
import com.evernote.widget.PortraitPopupWindowUtil
import com.google.gson.Gson
import com.obnevio.verse.R

import java.util.concurrent.atomic.AtomicInteger
import lib.core.http.HttpManager
import lib.core.http.callback.HttpCallback

class NoteRtePortraitFragment : EvernoteFragment() {

    /**
     * With more than three users the badge shows the total and plays one alpha pulse; otherwise it
     * is hidden but its text still updates. Example: five users shows "5", three users hides it.
     * requestLayout lets the list re-measure after the badge changes.
     */
    internal fun updateMoreCount(list: MutableList<UserInfo>) {
        if (list.size > 3) {
            portraitMore.apply {
                visibility = View.VISIBLE
                text = (list.size).toString()
            }
            animator.start()
        } else {
            portraitMore.apply {
                visibility = View.GONE
                text = (list.size).toString()
            }
        }
        portraitRecyclerView.requestLayout()
    }

    /**
     * The lock only guards posting the work; the adapter update itself runs later on the UI
     * thread. If the fragment has no activity, nothing is posted and the refresh is dropped.
     */
    internal fun refreshPortraitsOnUi(pullPortraits: MutableList<UserInfo>) {
        synchronized(this) {
            activity?.runOnUiThread {
                adapter.refreshDataByPortrait(pullPortraits)
                updateMoreCount(adapter.userInfos)
            }
        }
    }

    internal lateinit var portraitContainer :RelativeLayout
    internal lateinit var portraitRecyclerView :RecyclerView
    private lateinit var portraitMore : TextView
    /**
     * Null until the badge is first tapped.
     */
    internal var popupWindow: PopupWindow? = null
    private lateinit var animator : ObjectAnimator
    internal lateinit var layoutManager: RtePortraitLayoutManager
    internal lateinit var adapter : RtePortraitAdapter
    internal var noteGuid : String? = null
    /**
     * Defaults to false when the key is missing, and is null when the fragment has no arguments;
     * null means no receiver is registered or unregistered.
     */
    private var isHistoryNote : Boolean? = false
    private var intentFilter: IntentFilter? = null
    /**
     * The null check in onCreateView keeps a recreated view from registering a second receiver.
     */
    private var networkReceiver: NetworkChangeReceiver? = null

    interface NetworkStateListener {
        fun onNetworkChanged(isConnected: Boolean)
    }

    /**
     * Reads the state from the application's ConnectivityManager rather than the intent, reporting
     * true only for an available active network. Exceptions are logged and the listener is not
     * called.
     */
    class NetworkChangeReceiver(private val listener: NetworkStateListener?) : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val connectivityManager =
                Evernote.getAppContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            try {
                val networkInfo = connectivityManager.activeNetworkInfo
                if (networkInfo != null && networkInfo.isAvailable) {
                    listener?.onNetworkChanged(true)
                } else {
                    listener?.onNetworkChanged(false)
                }
            } catch (e: Exception) {
                if (Logger.isLoggable(3, null)) {
                    Logger.log(3, null, null, "###### e = $e")
                }
            }

        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view  =inflater.inflate(R.layout.include_note_header_layout_portrait,container, false)
        portraitContainer = view.findViewById(R.id.portraitContainer)
        portraitRecyclerView = view.findViewById(R.id.portraitRV)
        portraitMore = view.findViewById(R.id.portraitMore)
        // The popup lists the adapter's users as they are at the moment of the tap.
        portraitMore.setOnClickListener {
            popupWindow = PortraitPopupWindowUtil.showPortraitPopup(requireContext(), portraitContainer, adapter.userInfos)
        }
        // One one-second pulse from opaque to transparent and back, started by updateMoreCount.
        animator = ObjectAnimator.ofFloat(portraitMore, "alpha", 1.0f, 0f, 1.0f).apply {
            duration = 1000
            interpolator = LinearInterpolator()
        }
        layoutManager = RtePortraitLayoutManager(requireContext())
        layoutManager.orientation = RecyclerView.HORIZONTAL
        portraitRecyclerView.layoutManager = layoutManager

        adapter = RtePortraitAdapter(requireContext())
        portraitRecyclerView.adapter = adapter

        adapter.listener = ListenerHost(this)

        layoutManager.listener = PortraitLayoutListener(this)

        portraitRecyclerView.setChildDrawingOrderCallback(PortraitDrawingOrderCallback)

        portraitRecyclerView.invalidate()
        isHistoryNote = arguments?.getBoolean("EXTRA_IS_HISTORY_NOTE", false)
        isHistoryNote?.let {
            if (Logger.isLoggable(3, null)) {
                Logger.log(3, null, null, "####### isHistoryNote: $isHistoryNote")
            }
            // Registers only for non-history notes and only once per fragment instance.
            if (!it && networkReceiver == null) {
                intentFilter = IntentFilter().apply {
                    addAction("android.net.conn.CONNECTIVITY_CHANGE")
                }
                networkReceiver = NetworkChangeReceiver(NetworkStateHandler(this))
                requireActivity().registerReceiver(networkReceiver, intentFilter)
            }
        }

        return view
    }

    /**
     * Splits users into new (incoming only), kept (in both) and removed (adapter only); membership
     * uses contains, so it depends on UserInfo equality. The adapter is first reset to the kept
     * users in adapter order. Example: adapter [A, B] and incoming [B, C] give new [C], kept [B],
     * removed [A], so only C is fetched.
     */
    fun updatePortraits(portraits: MutableList<UserInfo>, noteGuid: String) {
        var pullNames = mutableListOf<UserInfo>()
        var deleteNames = mutableListOf<UserInfo>()
        var bothExist = mutableListOf<UserInfo>()
        synchronized(this) {
            this.noteGuid = noteGuid
            // Reverses the caller's list in place before comparing, so every later branch sees the
            // reversed order.
            portraits.reverse()
            val collection = adapter.userInfos

            portraits.forEach {
                if (!collection.contains(it)) {
                    pullNames.add(it)
                }
            }

            collection.forEach {
                if (portraits.contains(it)) {
                    bothExist.add(it)
                }
            }

            collection.forEach {
                if (!portraits.contains(it)) {
                    deleteNames.add(it)
                }
            }
            val refreshPortraits = mutableListOf<UserInfo>()
            refreshPortraits.addAll(bothExist)

            adapter.setUserInfo(refreshPortraits)


            // Fetching new users takes priority; removeSDPortraits runs only when nothing needs
            // fetching.
            if (pullNames.isNotEmpty()) {
                pullPortraitsFromServer(pullNames)
            } else {
                if (deleteNames.isNotEmpty()) {
                    requireActivity().runOnUiThread {
                        adapter.removeSDPortraits(deleteNames)
                        // The first list of the pair sizes the badge and the second refreshes the
                        // adapter.
                        val result = PortraitUtil.combinePortraits(deleteNames, portraits)
                        updateMoreCount(result.first)
                        adapter.refreshDataByPortrait(result.second)
                    }
                } else {
                    requireActivity().runOnUiThread {
                        adapter.refreshData(portraits)
                        updateMoreCount(portraits)
                    }
                }
            }
        }
    }

    /**
     * Sends one GET per user with the account's auth token and the user id. latch counts replies
     * of both kinds, and once it reaches the list size the whole list goes to refreshPortraitsOnUi
     * with whatever profiles were filled in. Example: three users with one failed request refresh
     * after the third reply, and the failed user keeps its old name and avatar. The method lock
     * covers only sending, not the callbacks.
     */
    @Synchronized
    private fun pullPortraitsFromServer(pullPortraits: MutableList<UserInfo>) {
        val latch = AtomicInteger(0)
        pullPortraits.forEach {
            HttpManager.getInstance().get().apply {
                addHeader("auth", account.info().authToken)
                addParam("userId", it.userID.toString())
                url(account.info().serviceUrl + "/third/profile/public/restful/public-user-profile")
                execute(object : HttpCallback {
                    override fun onSuccess(code: Int, response: String) {
                        // A response that Gson cannot parse yields no profile, but the reply
                        // still counts toward the refresh.
                        val portraitData = try { Gson().fromJson(response, PortraitDataBean::class.java) } catch (e: Exception) { null }
                        val userProfile = portraitData?.userProfile
                        userProfile?.let { profile ->
                            if (Logger.isLoggable(3, null)) {
                                Logger.log(3, null, null, "##### AwarenessChangeEvent pullPortraitsFromServer userProfile")
                            }

                            // Matches the profile to requested users by comparing its id as a
                            // string with userID; each match takes the avatar URL and nickname.
                            pullPortraits.filter { info ->
                                profile.userId.toString() == info.userID
                            }.forEach {info->
                                if (Logger.isLoggable(3, null)) {
                                    Logger.log(3, null, null, "##### AwarenessChangeEvent pullPortraitsFromServer ======== " + profile.avatarUrl)
                                }
                                info.avatarUrl = profile.avatarUrl
                                info.name = profile.nickname
                            }
                        }
                        // Counted even when parsing failed or no profile came back, so one bad
                        // reply does not hold back the refresh.
                        latch.incrementAndGet()
                        if (latch.get() >= pullPortraits.size) {
                            refreshPortraitsOnUi(pullPortraits)
                        }
                    }

                    // A failed request counts the same way and leaves that user's fields
                    // unchanged.
                    override fun onFailure(code: Int, error: String) {
                        latch.incrementAndGet()
                        if (latch.get() >= pullPortraits.size) {
                            refreshPortraitsOnUi(pullPortraits)
                        }
                    }

                })
            }

        }
    }

    override fun getDialogId() = 0

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Unregisters under the same conditions used to register: the flag is known, a receiver
     * exists, and the note is not a history note.
     */
    override fun onDestroy() {
        isHistoryNote?.let { isHistory ->
            networkReceiver?.let {
                if (!isHistory) {
                    requireActivity().unregisterReceiver(it)
                }
            }
        }
        super.onDestroy()
    }

    override fun getFragmentName(): String {
        return NoteRtePortraitFragment::class.java.name
    }
}
