/*
 * Hosts SearchActivity inside a fragment. It runs the activity through a LocalActivityManager and
 * embeds the activity's window decor view in fragment_container. The manager is created in
 * onCreate and then follows the fragment's pause, resume and destroy callbacks, so onCreate must
 * run before any of them. Views are found through an id cache that is built lazily and cleared
 * when the view is destroyed.
 */
package com.obnevio.search.fragment

import android.app.LocalActivityManager
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.evernote.ui.SearchActivity
import com.obnevio.base.BaseFragment
import com.obnevio.verse.R

open class SearchFragment : BaseFragment() {

    /**
     * Cache from view id to view. It stays null until the first lookup and is emptied when the
     * view goes away, so views from an earlier layout are not returned.
     */
    private var viewCache: HashMap<Int, View?>? = null
    private lateinit var localActivityManager: LocalActivityManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The true argument puts the manager in single-activity mode, and dispatchCreate(null)
        // starts it with no saved state.
        localActivityManager = LocalActivityManager(requireActivity(), true)
        localActivityManager.dispatchCreate(null)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_search, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewCache?.clear()
    }

    override fun onPause() {
        super.onPause()
        // false tells the hosted activity that it is pausing, not finishing.
        localActivityManager.dispatchPause(false)
    }

    override fun onResume() {
        super.onResume()
        localActivityManager.dispatchResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        // true finishes the hosted activity together with the fragment.
        localActivityManager.dispatchDestroy(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The decor view may still have a parent from an earlier layout. For that reason the
        // container is emptied and the view is detached before it is added, because addView throws
        // if the child already has a parent.
        val pageContentView = localActivityManager.startActivity(SearchActivity::class.java.simpleName,
                Intent().apply {
                    setClass(context!!, SearchActivity::class.java)
                    putExtra("SEARCH_CONTEXT", -1)
                    putExtra("extra_from_mainactivity", true)
                }).decorView
        (findCachedView(R.id.fragment_container) as FrameLayout).removeAllViews()
        (pageContentView.parent as? ViewGroup)?.removeView(pageContentView)
        (findCachedView(R.id.fragment_container) as FrameLayout).addView(pageContentView)
    }

    override fun onViewDestroyed() {
        viewCache?.clear()
    }

    /**
     * Looks up a view by id in the fragment's root view, caching the result.
     */
    open fun findCachedView(viewId: Int): View? {
        // On a miss, the view is looked up in the current root view and the result is stored. A
        // null result is stored too, so the next call looks it up again. The method returns null
        // when the fragment has no view.
        if (null == viewCache) {
            viewCache = HashMap()
        }
        var cacheView: View?
        if (null == viewCache!![viewId]) {
            val view = view ?: return null
            cacheView = view.findViewById(viewId)
            viewCache!![viewId] = cacheView
        } else {
            cacheView = viewCache!![viewId]
        }
        return cacheView
    }
}
