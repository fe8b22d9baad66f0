/*
 * Shows a static empty-state layout for the home screen; it holds no state, and its lifecycle
 * overrides add nothing of their own.
 */
package com.obnevio.home.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.obnevio.base.BaseFragment
import com.obnevio.verse.R

class HomeEmptyFragment : BaseFragment() {
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The final false leaves attaching to the container to the fragment host, which inserts
        // the returned view itself.
        return inflater.inflate(R.layout.fragment_home_empty, container, false)
    }

    override fun onViewDestroyed() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
