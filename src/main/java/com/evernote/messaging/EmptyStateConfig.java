/*
 * Supplies fixed layout offsets to a SearchHeaderManager for the empty-state search header: no
 * bottom offset, and a top offset taken from DensityUtils.dpToPx(25); the UiUpdater argument is
 * ignored.
 */
package com.evernote.messaging;

import com.evernote.ui.SearchHeaderManager;
import helper.android.display.DensityUtils;

class EmptyStateConfig implements SearchHeaderManager.LayoutConfig {

    EmptyStateConfig(UiUpdater uiUpdater) {
    }

    @Override // com.evernote.ui.SearchHeaderManager.LayoutConfig
    public int getBottomOffset() {
        return 0;
    }

    @Override // com.evernote.ui.SearchHeaderManager.LayoutConfig
    public int getTopOffset() {
        return DensityUtils.dpToPx(25);
    }
}
