/*
 * Caches the logo and label views of one tag item so a RecyclerView adapter can bind them.
 */
package com.obnevio.discoveryinxiang.ui.item;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obnevio.verse.R;

public class TagHolder extends RecyclerView.ViewHolder {

  public ImageView tagLogo;
  public TextView tagText;

  /**
   * Both views are looked up once per holder, and a field is null if the inflated layout lacks
   * that id.
   */
  public TagHolder(@NonNull View itemView) {
    super(itemView);
    tagLogo = itemView.findViewById(R.id.tag_logo);
    tagText = itemView.findViewById(R.id.tag);
  }
}
