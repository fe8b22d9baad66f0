package com.evernote.messaging;

import com.evernote.ui.SearchHelper;
import com.evernote.ui.helper.DisplayUtil;

/**
 * Layout offsets for the empty-state search header: none at the bottom and 25dp at the top.
 */
class EmptyStateConfig implements SearchHelper.LayoutConfig {

    EmptyStateConfig(UiUpdater uiUpdater) {
    }

    @Override // com.evernote.ui.SearchHelper.LayoutConfig
    public int getBottomOffset() {
        return 0;
    }

    @Override // com.evernote.ui.SearchHelper.LayoutConfig
    public int getTopOffset() {
        return DisplayUtil.dpToPx(25.0f);
    }
}
