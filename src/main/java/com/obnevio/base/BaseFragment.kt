/*
 * Base fragment that manages two child-fragment slots, primary and side. Each slot switches by
 * hiding its previous holder, then either replacing into the given container or re-showing a
 * target that is already added. clearSideFragment removes the side fragment and every
 * NewNoteFragment child in one transaction. Subclasses get a view-destroyed hook and a fixed
 * fragment name.
 */
package com.obnevio.base

import androidx.fragment.app.Fragment
import com.evernote.ui.EvernoteFragment
import com.evernote.ui.NewNoteFragment
import shared.app.analytics.log.helper.ActivityHelper
import org.jetbrains.anko.AnkoLogger

open class BaseFragment : EvernoteFragment(), AnkoLogger {

    companion object {
        private val CLASS_NAME = BaseFragment::class.java.name
        val className: String
            get() = CLASS_NAME
    }

    override val loggerTag: String
        get() = ActivityHelper.screenNameOf(this)

    /**
     * Only showSideFragment and clearSideFragment change this, while primaryFragment can also be
     * set from outside.
     */
    var sideFragment: Fragment? = null
        private set
    var primaryFragment: Fragment? = null

    /**
     * 单独显示一个需要操作的Fragment
     */
    open fun showPrimaryFragment(targetFragment: Fragment, containerId: Int) {
        val transaction = childFragmentManager.beginTransaction()
        // 如果之前没有添加过, 则replace
        if (!targetFragment.isAdded) {
            primaryFragment?.let {
                transaction.hide(it)
            }
            // replace also removes any fragments already in containerId, not only the hidden
            // previous one.
            transaction.replace(containerId, targetFragment)
        } else {
            // 隐藏当前的fragment，显示目标fragment
            primaryFragment?.let {
                transaction.hide(it)
            }
            transaction.show(targetFragment)
        }
        primaryFragment = targetFragment
        transaction.commitAllowingStateLoss()
    }

    open fun showSideFragment(targetFragment: Fragment, containerId: Int) {
        val transaction = childFragmentManager.beginTransaction()
        // 如果之前没有添加过, 则replace
        if (!targetFragment.isAdded) {
            sideFragment?.let {
                transaction.hide(it)
            }
            transaction.replace(containerId, targetFragment)
        } else {
            // 隐藏当前的fragment，显示目标fragment
            sideFragment?.let {
                transaction.hide(it)
            }
            transaction.show(targetFragment)
        }
        sideFragment = targetFragment
        transaction.commitAllowingStateLoss()
    }

    open fun clearSideFragment(containerId: Int) {
        val transaction = childFragmentManager.beginTransaction()
        sideFragment?.let {
            if (it.isAdded) transaction.remove(it)
        }
        // Every NewNoteFragment child is removed, including ones outside the side container.
        val fragments = childFragmentManager.fragments
        fragments?.let {
            for (item in it) {
                if (item is NewNoteFragment<*>) {
                    transaction.remove(item)
                }
            }
        }
        sideFragment = null
        transaction.commitAllowingStateLoss()
    }

    override fun getFragmentName(): String {
        // CLASS_NAME is BaseFragment's own name, so subclasses report it too unless they override
        // this.
        return CLASS_NAME
    }

    override fun getDialogId(): Int {
        return 0
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The hook runs only after the base class has handled the view's destruction.
        onViewDestroyed()
    }

    open fun onViewDestroyed() {

    }
}
