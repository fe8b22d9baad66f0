/*
 * Supplies the hub pager with exactly two pages: position 0 creates a new EverHubFragment, and
 * every other position creates an EverHubCollegeFragment, with the count fixed at two.
 */
package com.obnevio.discoveryinxiang.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.obnevio.discoveryinxiang.EverHubCollegeFragment
import com.obnevio.discoveryinxiang.EverHubFragment

/**
 * The hub's two pages.
 */
class HubViewPagerAdapter protected constructor(fragmentManager: FragmentManager) : FragmentStatePagerAdapter(fragmentManager) {

    override fun getItem(position: Int) = when (position) {
        0 -> EverHubFragment()
        else -> {
            EverHubCollegeFragment()
        }
    }

    override fun getCount() = 2

}
