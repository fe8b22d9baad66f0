/*
 * Supplies a fragment whose view is one inflated layout, with no data, listeners or state.
 */
package com.obnevio.discoveryinxiang

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.obnevio.base.BaseFragment
import com.obnevio.verse.R

class EverHubCollegeFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Passing false leaves attaching the inflated view to the fragment host, as onCreateView
        // requires.
        return inflater.inflate(R.layout.ever_hub_college_fragment, container, false)
    }

    override fun onViewDestroyed() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
