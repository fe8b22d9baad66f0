/*
 * Holds one guide item's image view, found once by id so that binding can reuse it; a view of
 * another type there throws ClassCastException.
 */
package com.obnevio.verse.main.ai.view;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obnevio.verse.R;

public class AiGuidesViewHolder extends RecyclerView.ViewHolder {
  public FixedYCropXImageView imageView;
  
  public AiGuidesViewHolder(@NonNull View view) {
    super(view);
    this.imageView = (FixedYCropXImageView)view.findViewById(R.id.ai_guide_area_ad_image);
  }
}
