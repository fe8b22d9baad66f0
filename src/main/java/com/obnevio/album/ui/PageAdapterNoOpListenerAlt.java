/*
 * Click listener that ignores every click; PreviewActivity sets it for check clicks.
 */
package com.obnevio.album.ui;

import android.view.View;

final class PageAdapterNoOpListenerAlt implements View.OnClickListener {

    @Override
    public final void onClick(View v) {
    }

}
