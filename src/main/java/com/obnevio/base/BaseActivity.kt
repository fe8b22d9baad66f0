/*
 * Base activity that switches top-level fragments in main_frame and keeps the visible one in
 * currentFragment so the next switch can hide it. A newly added fragment gets the launching
 * intent's extras merged into its arguments. On large screens, re-showing a HomeFragment brings
 * its note editor back into the side container. Sync broadcasts go to the sync error handler, then
 * to both the current and the main fragment.
 */
package com.obnevio.base

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.evernote.ui.EvernoteFragment
import com.evernote.ui.EvernoteFragmentActivity
import com.evernote.ui.NewNoteFragment
import com.evernote.ui.landing.SyncErrorHandler
import com.evernote.util.MenuUtils
import com.obnevio.home.fragment.HomeFragment
import com.obnevio.verse.R
import com.evernote.util.DeviceUtil
import shared.app.analytics.log.helper.ActivityHelper
import org.jetbrains.anko.AnkoLogger

abstract class BaseActivity : EvernoteFragmentActivity(), AnkoLogger {

    /**
     * Set by showFragment after each switch, and read to hide the old fragment and to forward note
     * intents.
     */
    var currentFragment: EvernoteFragment? = null

    override fun isPinLockable(): Boolean {
        return true
    }

    /**
     * 显示目标fragment：未添加时add到main_frame，已添加时show，并隐藏当前的fragment
     */
    open fun showFragment(fragment: EvernoteFragment?) {
        if (fragment == null) return
        val transaction = supportFragmentManager.beginTransaction()
        if (!fragment.isAdded) { // 如果之前没有添加过
            currentFragment?.let { transaction.hide(it) } // 隐藏当前的fragment，add下一个到Activity中
            this.intent.extras?.let {bundle ->
                val arguments = fragment.arguments ?: Bundle()
                // The clone keeps the fragment from sharing the activity's extras Bundle; for a
                // key present in both, the intent's value wins.
                arguments.putAll(bundle.clone() as Bundle)
                fragment.arguments = arguments
            }
            transaction.add(R.id.main_frame, fragment)
        } else {
            currentFragment?.let { transaction.hide(it) } // 隐藏当前的fragment
            transaction.show(fragment)
            // Children are scanned in order, and only the first NewNoteFragment found is moved to
            // mTableLandNoteContainer.
            if (DeviceUtil.isLargeScreen() && fragment is HomeFragment) {
                // 大屏时，将HomeFragment子fragment中的编辑笔记fragment重新显示到侧边容器
                val fragments = fragment.childFragmentManager.fragments
                fragments?.let {
                    val size = fragments.size
                    for (i in 0 until size) {
                        val item = it.elementAt(i)
                        if (item is NewNoteFragment<*>) {
                            fragment.showSideFragment(item, R.id.mTableLandNoteContainer)
                            break
                        }
                    }
                }
            }
        }
        currentFragment = fragment
        // commitAllowingStateLoss still runs the switch after the activity state is saved, but
        // that switch is lost if the state is later restored.
        transaction.commitAllowingStateLoss()
    }

    override val loggerTag: String
        get() = ActivityHelper.screenNameOf(this)

    override fun handleSyncEvent(context: Context, intent: Intent): Boolean {
        // SYNC_ERROR is handled only when mVisibleState is at least 2; the fragment forwarding
        // below runs in every case, and the method always returns false.
        if (this.mVisibleState >= 2) {
            val action = intent.action
            if ("com.obnevio.action.SYNC_ERROR" == action) {
                SyncErrorHandler.handleSyncError(this, intent)
            }
        }

        currentFragment?.onNoteIntentReceived(context, intent)
        mMainFragment?.onNoteIntentReceived(context, intent)
        return false
    }

    override fun setStatusBarGrayBg() {
        MenuUtils.setStatusBarColor(this@BaseActivity, resources.getColor(R.color.yxcommon_day_fcfcfc))
    }

    fun setStatusBarWhite() {
        MenuUtils.setStatusBarColor(this@BaseActivity, resources.getColor(R.color.white))
    }
}
