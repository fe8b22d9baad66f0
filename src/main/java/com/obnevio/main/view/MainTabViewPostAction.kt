/*
 * Logs a click event for the tab index and takes the matching fragment from the IMain that
 * MainTabView.getIMain returns, then hands it to showFragment. currentTab is set before this and
 * the view's lock is unlocked last. Index 1 also posts a MainRxBean with code 3 on the RxBus.
 * Index 2 chooses between two fragments by a feature check. An index outside 0–3 passes null to
 * showFragment.
 */
package com.obnevio.main.view

import com.obnevio.base.BaseFragment
import com.obnevio.main.bean.MainRxBean
import com.evernote.client.tracker.EventTracker
import com.evernote.config.ConfigurationManager
import com.obnevio.discoveryinxiang.userinfo.CommonUserInfoManager
import com.obnevio.rxbus.RxBus
import io.reactivex.functions.Action

/**
 * Runs when an icon load completes or fails: records the current tab and shows its fragment.
 */
class MainTabViewPostAction(private val parent: MainTabViewRunnable) : Action {

    override fun run() {
        // Set before the fragment lookup, even for an index outside 0–3.
        parent.view.currentTab = parent.index
        val p = MainTabView.getIMain(parent.view)
        val fragment: BaseFragment? = when (parent.index) {
            0 -> {
                EventTracker.trackEvent("redesign", "homepage", "homepage_click", null)
                p.getHomeFragment()
            }
            1 -> {
                EventTracker.trackEvent("redesign", "homepage", "search_click", null)
                val bean = MainRxBean()
                bean.code = 3
                RxBus.getInstance().post(bean)
                p.getSearchFragment()
            }
            2 -> {
                // The everhub fragment needs both the discovery flag and the
                // discovery_feed_visible config, which defaults to true; otherwise the shortcut
                // fragment is shown.
                if (CommonUserInfoManager.isDiscoveryEnabled() &&
                        ConfigurationManager.getInstance().getConfig("discovery_feed_visible", true)) {
                    EventTracker.trackEvent("redesign", "homepage", "everhub_click", null)
                    p.getEverhubFragment()
                } else {
                    EventTracker.trackEvent("redesign", "homepage", "shortcut_click", null)
                    p.getShortcutFragment()
                }
            }
            3 -> {
                EventTracker.trackEvent("redesign", "homepage", "my_click", null)
                p.getMineFragment()
            }
            else -> null
        }
        p.showFragment(fragment)
        // Released here, after the icon load ends either way.
        parent.view.lock.unlock()
    }
}
