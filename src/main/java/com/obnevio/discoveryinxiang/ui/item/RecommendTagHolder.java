/*
 * Holds the logo and text views of the recommended-tag item, found by id once when the holder is
 * created; TagsAdapter uses it for position 0.
 */
package com.obnevio.discoveryinxiang.ui.item;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obnevio.verse.R;

public class RecommendTagHolder extends RecyclerView.ViewHolder {
    public ImageView logoView;
    public TextView tagView;

    public RecommendTagHolder(@NonNull View itemView) {
        super(itemView);
        logoView = itemView.findViewById(R.id.tag_logo);
        tagView = itemView.findViewById(R.id.tag);
    }
}
