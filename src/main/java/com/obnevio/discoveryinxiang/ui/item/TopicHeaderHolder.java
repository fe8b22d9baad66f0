/*
 * Caches the image and description views of one topic header item so a RecyclerView adapter can
 * bind them without repeated lookups.
 */
package com.obnevio.discoveryinxiang.ui.item;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obnevio.verse.R;

public class TopicHeaderHolder extends RecyclerView.ViewHolder {

  public ImageView topicImage;
  public TextView topicDesc;

  /**
   * Views are found once here, and a field stays null if the layout lacks that id.
   */
  public TopicHeaderHolder(@NonNull View itemView) {
    super(itemView);
    topicImage = itemView.findViewById(R.id.single_img);
    topicDesc = itemView.findViewById(R.id.topic_desc);
  }
}
