/*
 * Binds a tree row's position, node, view holder and adapter when created, so that a click on the
 * view is passed, with that captured state, to the adapter's static onExpandClick handler.
 */
package com.obnevio.verse.tag.view.adapter;

import android.view.View;

import app.tree.TreeNode;

public final class TreeNodeToggleListener implements View.OnClickListener {
    public final TreeRecyclerAdapter adapter;

    public final TreeNode node;

    /**
     * The position is fixed when the listener is created and is not updated if rows move
     * afterwards.
     */
    public final int position;

    public final BaseTreeViewHolder holder;

    public TreeNodeToggleListener(int position, TreeNode node, BaseTreeViewHolder holder, TreeRecyclerAdapter adapter) {
        this.adapter = adapter;
        this.node = node;
        this.position = position;
        this.holder = holder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        TreeRecyclerAdapter.onExpandClick(this.position, this.node, this.holder, this.adapter);
    }
}
