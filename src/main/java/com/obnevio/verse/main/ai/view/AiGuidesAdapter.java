/*
 * RecyclerView adapter that shows the guide images as an endless carousel. With more than one
 * image it reports Integer.MAX_VALUE items and maps each position back to an image by modulo.
 */
package com.obnevio.verse.main.ai.view;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obnevio.verse.R;

import java.util.Arrays;
import java.util.List;

public class AiGuidesAdapter extends RecyclerView.Adapter {
  private final List<Integer> guideImages = Arrays.asList(new Integer[] { Integer.valueOf(R.mipmap.img_ai_guide_assist), Integer.valueOf(R.mipmap.img_ai_guide_chat) });
  
  public final int getGuideCount() {
    return this.guideImages.size();
  }
  
  public final int getItemCount() {
    int i;
    // With one guide or none, the real count is reported, so a single image does not repeat and an
    // empty list never reaches the modulo by zero.
    if (getGuideCount() <= 1) {
      i = getGuideCount();
    } else {
      i = Integer.MAX_VALUE;
    } 
    return i;
  }
  
  public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    // Example: position 5 with two guides gives 5 % 2 = 1, which is the chat guide image.
    int i = position % getGuideCount();
    FixedYCropXImageView imageView = ((AiGuidesViewHolder)holder).imageView;
    imageView.setImageResource(this.guideImages.get(i).intValue());
  }
  
  @NonNull
  public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    return new AiGuidesViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ai_guide_item_layout, parent, false));
  }
}
