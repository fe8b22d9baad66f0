package com.obnevio.verse.main.ai.view;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obnevio.verse.R;

public class AiGuidesViewHolder extends RecyclerView.ViewHolder {
  public FixedYCropXImageView imageView;
  
  public AiGuidesViewHolder(@NonNull View paramView) {
    super(paramView);
    // The layout must contain ai_guide_area_ad_image as a FixedYCropXImageView.
    this.imageView = (FixedYCropXImageView)paramView.findViewById(R.id.ai_guide_area_ad_image);
  }
}
