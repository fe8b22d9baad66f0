/*
 * Applies a built group list to the drawer on the handler's thread. It stores the items on the
 * fragment and adds a promotions entry when none is listed and both the account and
 * PromotionManager allow one. It then reselects the remembered group and syncs group expansion.
 * Finally it either installs a new ItemAdapter or notifies the existing one. A null list skips all
 * promotion handling but still refreshes the selection and adapter.
 */
package com.evernote.ui

import com.evernote.client.PromotionManager
import com.obnevio.verse.R

internal class GroupListUpdater(
    val loader: GroupListLoader,
    val items: MutableList<HomeDrawerFragment.GroupItem>?,
) : Runnable {
    override fun run() {
        val fragment = loader.fragment
        var item: HomeDrawerFragment.GroupItem? = null
        var globalIndex = 0
        fragment.listItems = items
        if (items != null) {
            // One pass keeps the last PROMOTION item and counts items whose type ordinal is below
            // 19; with three such items, a new entry later goes in at index 3.
            for (first in items) {
                if (first.type == HomeDrawerFragment.ItemType.PROMOTION) {
                    item = first
                }
                // counts the items placed before the promotions entry
                if (first.type.ordinal < 19) {
                    globalIndex += 1
                }
            }

            if (item == null) {
                item = if (fragment.getAccount().info().showsPromotions() &&
                    PromotionManager.getInstance().hasPromotions()
                ) {
                    com.evernote.ui.GroupItem().apply {
                        type = HomeDrawerFragment.ItemType.PROMOTION
                        showCount = false
                        title = fragment.mActivity.getString(R.string.promotions)
                        iconResId = R.drawable.vd_and_nav_promotions
                        hasChildren = false
                        isSelectable = false
                    }
                } else {
                    null
                }
            }
            // The contains check keeps an entry already in the list from being inserted a second
            // time.
            item?.let { promotionsItem ->
                if (!fragment.listItems.contains(promotionsItem)) {
                    fragment.listItems.add(globalIndex, promotionsItem)
                }
            }
        }
        var newAdapter = false

        val selectedGroup: HomeDrawerFragment.ItemType = fragment.selectedGroup

        if (selectedGroup != HomeDrawerFragment.ItemType.UNKNOWN) {
            fragment.setSelectedItem(selectedGroup, fragment.selectedChildKey, false)
        }
        if (null == fragment.listAdapter) {
            fragment.listAdapter = fragment.ItemAdapter()
            fragment.itemsListView.adapter = fragment.listAdapter
            newAdapter = true
        }
        val forceRefresh = loader.forceRefresh
        fragment.syncGroupExpansion()
        // Only an adapter that existed before this run is notified; a new one was just attached to
        // itemsListView.
        if (!newAdapter) {
            fragment.notifyAdapterChanged()
        }
    }
}
