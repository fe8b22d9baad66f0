/*
 * Pager listener that logs each selected page and passes its position to
 * PreviewActivity.switchPage, keeping the stored position, icon and title in step.
 */
package com.obnevio.album.ui;

import androidx.viewpager.widget.ViewPager;

final class PreviewPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    final PreviewActivity previewActivity;

    PreviewPageChangeListener(PreviewActivity previewActivity) {
        this.previewActivity = previewActivity;
    }

    @Override
    public final void onPageSelected(int position) {
        super.onPageSelected(position);
        PreviewActivity.LOG.debug("onPageSelected position=" + position);
        PreviewActivity.switchPage(previewActivity, position);
    }

}
