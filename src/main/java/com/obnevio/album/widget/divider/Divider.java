package com.obnevio.album.widget.divider;

import androidx.recyclerview.widget.RecyclerView;

/**
 * <p>{@link RecyclerView}的分割线。</p>
 */
public abstract class Divider extends RecyclerView.ItemDecoration {

}
