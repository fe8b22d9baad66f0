/*
 * Binds a tree row's position, node, view holder and adapter when created, so that a click on the
 * view is passed, with that captured state, to the adapter's static onItemLongClick handler.
 */
package com.obnevio.verse.tag.view.adapter;

import android.view.View;

import app.tree.TreeNode;

public final class TreeNodeClickListener implements View.OnClickListener {
    public final TreeRecyclerAdapter adapter;

    public final BaseTreeViewHolder holder;

    public final TreeNode node;

    /**
     * The position is fixed when the listener is created and is not updated if rows move
     * afterwards.
     */
    public final int position;

    public TreeNodeClickListener(int position, TreeNode node, BaseTreeViewHolder holder, TreeRecyclerAdapter adapter) {
        this.adapter = adapter;
        this.holder = holder;
        this.node = node;
        this.position = position;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        TreeRecyclerAdapter.onItemLongClick(this.position, this.node, this.holder, this.adapter);
    }
}
