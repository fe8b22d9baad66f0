/*
 * Click listener that ignores every click; PreviewActivity sets it for preview items.
 */
package com.obnevio.album.ui;

import android.view.View;

final class PageAdapterNoOpListener implements View.OnClickListener {

    @Override
    public final void onClick(View v) {
    }

}
