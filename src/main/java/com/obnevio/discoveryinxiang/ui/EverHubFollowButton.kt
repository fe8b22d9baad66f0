/*
 * A follow button that shows one of four follow states and toggles following on click. Callers
 * pass the user ids and two flags through setStateByFollowState or setStateByResponse, and
 * computeFollowState maps the flags to a state that restyles the text and background. A click
 * needs the encrypted id: it swaps the text for a progress bar and calls EverHubFollowApi with
 * whether the user is currently followed. When the call returns, the text comes back and the same
 * flag goes to the listener. The companion helpers map a state to text, colour, icon or a resource
 * the caller supplies.
 */
package com.obnevio.discoveryinxiang.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.IntRange
import androidx.core.content.ContextCompat
import com.obnevio.discoveryinxiang.api.EverHubFollowApi
import com.obnevio.discoveryinxiang.model.EverHubGetFollowStatusResponse
import com.obnevio.discoveryinxiang.util.DiscoveryTracker
import com.obnevio.verse.R

class EverHubFollowButton : FrameLayout {

    private lateinit var tvFollow: TextView
    private lateinit var progressLoading: ProgressBar
    private lateinit var frameContainer: FrameLayout
    /**
     * Invoked after the follow update returns, with the followed flag as it was before the click.
     */
    private var followClickListener: ((Boolean) -> Unit)? = null

    /**
     * Needed for the API call; clicks do nothing until it is set.
     */
    private var encryptedUserId: String? = null
    private var userId: String? = null
    // 1：未关注，2：已关注，3：回关，4：互相关注
    private var followState: Int = 1

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.btn_ever_hub_follow, this, true)

        tvFollow = findViewById(R.id.tv_follow)
        progressLoading = findViewById(R.id.progress_loading)
        frameContainer = findViewById(R.id.fr_follow)

        tvFollow.setOnClickListener() {
            val id = encryptedUserId ?: return@setOnClickListener
            // null selects the followed background while the request runs.
            updateBackground(null)
            tvFollow.visibility = View.INVISIBLE
            progressLoading.visibility = View.VISIBLE

            // States 2 and 4 mean the other user is already followed, so this click unfollows and
            // is tracked as such.
            val isFollowed = followState == 4 || followState == 2

            DiscoveryTracker.trackUserAction(if (isFollowed)"click_button_unfollow" else "click_button_follow", null, userId)

            EverHubFollowApi.updateFollowStatus(id, isFollowed, true
            ) {
                // followState keeps its pre-click value here; only the text is restored.
                showFollowText()
                followClickListener?.invoke(isFollowed)
            }
        }
    }

    private fun showFollowText() {
        tvFollow.visibility = View.VISIBLE
        progressLoading.visibility = View.GONE
    }

    /**
     * States 1 and 3 get the follow background; 2, 4, null and any other value get the followed
     * one.
     */
    private fun updateBackground(state: Int?) {
       frameContainer.setBackgroundResource(when (state) {
            2 -> R.drawable.bg_ever_hub_followed
            1 -> R.drawable.bg_ever_hub_follow
            3 -> R.drawable.bg_ever_hub_follow
            else -> R.drawable.bg_ever_hub_followed
        })
    }

    fun setFollowClickedEvent(listener: ((following: Boolean) -> Unit)?) {
        followClickListener = listener
    }

    fun setStateByFollowState(
        isFollowing: Boolean,
        isFollowed: Boolean,
        encryptedUserId: String?,
        userId: String?
    ) {
        this.encryptedUserId = encryptedUserId
        this.userId = userId
        setFollowState(computeFollowState(isFollowing, isFollowed))
    }

    fun setStateByResponse(followStatusResponse: EverHubGetFollowStatusResponse?, encryptedUserId: String?, userId: String?) {
        this.encryptedUserId = encryptedUserId
        this.userId = userId

        // A null response keeps the current state but reapplies its text and background.
        if (followStatusResponse == null) {
            return setFollowState(followState)
        }

        setStateByFollowState(followStatusResponse.isFollowing, followStatusResponse.isFollowed, encryptedUserId, userId)
    }

    /**
     * Stores the state and restyles text and background together so they never disagree.
     */
    private fun setFollowState(@IntRange(from = 1, to = 4) state: Int) {
        followState = state
        tvFollow.setFollowTextStyleByState(state)
        updateBackground(state)
    }

    private val isLoading: Boolean
        get() = progressLoading.visibility == View.VISIBLE

    companion object {

        /**
         * Null counts as false. Both flags give 4, only following gives 2, only followed gives 3,
         * and neither gives 1; for example, (true, false) gives 2.
         */
        fun computeFollowState(isFollowing: Boolean?, isFollowed: Boolean?): Int {
            return if (isFollowing == true) {
                if (isFollowed == true) 4 else 2
            } else {
                if (isFollowed == true) 3 else 1
            }
        }

        /**
         * Returns two for states 2 and 4 or any unknown state, and three for states 1 and 3.
         */
        fun selectBitmapRes(state: Int?, two: Int, three: Int) = when (state) {
            2, 4 -> two
            1, 3 -> three
            else -> two
        }

        /**
         * Unknown states show the state-1 text. States 2 and 4 use the follow colour with no icon,
         * while 1 and 3 use the other colour and a left-hand follow icon.
         */
        fun TextView.setFollowTextStyleByState(state: Int) {
            text = with(resources) {
                getString(
                    when (state) {
                        2 -> R.string.followed
                        1 -> R.string.follow_none
                        3 -> R.string.follow_back
                        4 -> R.string.follow_both
                        else -> R.string.follow_none
                    }
                )
            }

            setTextColor(ContextCompat.getColor(context, if (state == 2 || state == 4) {
                R.color.ever_hub_follow_color
            } else {
                R.color.yxcommon_day_ffffff
            }))

            setCompoundDrawablesWithIntrinsicBounds(
                // order is left, top, right, bottom.
                if (state == 1 || state == 3) {
                    R.drawable.ic_ever_hub_follow
                } else {
                    0
                } , 0, 0, 0
            )
        }
    }
}
