/*
 * Click listener bound to one adapter row: it keeps the adapter and row position from construction
 * and, on click, passes both to the adapter's static onItemClicked handler.
 */
package com.obnevio.verse.editor.dialog;

import android.view.View;

public final class BlockMenuClickListener implements View.OnClickListener {
    public final OptionDialog.BlockMenuAdapter adapter;
    public final int position;

    public BlockMenuClickListener(OptionDialog.BlockMenuAdapter blockMenuAdapter, int i) {
        this.adapter = blockMenuAdapter;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        OptionDialog.BlockMenuAdapter.onItemClicked(this.adapter, this.position);
    }
}
