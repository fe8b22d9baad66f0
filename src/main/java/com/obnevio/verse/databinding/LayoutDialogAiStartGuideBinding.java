/*
 * Inflates the AI start-guide dialog layout and keeps references to an ad container, a ViewPager2
 * and its page indicator. inflate checks nine child ids in order and throws naming the first
 * absent one. Of those nine, only three views and the ConstraintLayout root go into the binding.
 */
package com.obnevio.verse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.obnevio.verse.R;
import com.obnevio.verse.main.ai.view.AdFrameLayout;
import com.zhpan.indicator.IndicatorView;

public final class LayoutDialogAiStartGuideBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AdFrameLayout adLayout;

  @NonNull
  public final ViewPager2 aiGuideAreaAd;

  @NonNull
  public final IndicatorView aiIndicatorView;

  /**
   * Private; reached only from inflate once every lookup has succeeded.
   */
  private LayoutDialogAiStartGuideBinding(@NonNull ConstraintLayout rootView,
      @NonNull AdFrameLayout adLayout, @NonNull ViewPager2 aiGuideAreaAd,
      @NonNull IndicatorView aiIndicatorView) {
    this.rootView = rootView;
    this.adLayout = adLayout;
    this.aiGuideAreaAd = aiGuideAreaAd;
    this.aiIndicatorView = aiIndicatorView;
  }

  @Override
  @NonNull
  public final ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialogAiStartGuideBinding inflate(@NonNull LayoutInflater inflater) {
    View rootView = inflater.inflate(R.layout.layout_dialog_ai_start_guide, null, false);
    // Each required child view is looked up in turn; the first missing one is reported by its id.
    int id;
    // Each break leaves id holding the id just tried, which the code after the block reports.
    missingId: {
      id = R.id.ad_layout;
      AdFrameLayout adLayout = ViewBindings.findChildViewById(rootView, id);
      if (adLayout == null) {
        break missingId;
      }

      id = R.id.ai_guide_area_ad;
      ViewPager2 aiGuideAreaAd = ViewBindings.findChildViewById(rootView, id);
      if (aiGuideAreaAd == null) {
        break missingId;
      }

      id = R.id.ai_indicator_view;
      IndicatorView aiIndicatorView = ViewBindings.findChildViewById(rootView, id);
      if (aiIndicatorView == null) {
        break missingId;
      }

      // This checkbox and the disclaimer text below must exist, but neither is kept by the
      // binding.
      id = R.id.disclaimer_cb;
      AppCompatCheckBox disclaimerCb = ViewBindings.findChildViewById(rootView, id);
      if (disclaimerCb == null) {
        break missingId;
      }

      id = R.id.disclaimer_tv;
      TextView disclaimerTv = ViewBindings.findChildViewById(rootView, id);
      if (disclaimerTv == null) {
        break missingId;
      }

      // The root is cast before the remaining lookups, so a root that is not a ConstraintLayout
      // fails here with ClassCastException before those views are checked.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      // The close image, the disclaimer container and the experience button are required too, yet
      // none is passed to the constructor.
      id = R.id.pdf_ai_close;
      AppCompatImageView pdfAiClose = ViewBindings.findChildViewById(rootView, id);
      if (pdfAiClose == null) {
        break missingId;
      }

      id = R.id.pdf_ai_disclaimer_container;
      LinearLayout pdfAiDisclaimerContainer = ViewBindings.findChildViewById(rootView, id);
      if (pdfAiDisclaimerContainer == null) {
        break missingId;
      }

      id = R.id.pdf_ai_experience;
      Button pdfAiExperience = ViewBindings.findChildViewById(rootView, id);
      if (pdfAiExperience == null) {
        break missingId;
      }

      // Looked up as a plain View, so any view type with this id satisfies the check.
      id = R.id.v_bottom_space;
      View vBottomSpace = ViewBindings.findChildViewById(rootView, id);
      if (vBottomSpace == null) {
        break missingId;
      }

      // Reaching here means all nine views were found; rootLayout is the root cast earlier.
      return new LayoutDialogAiStartGuideBinding(rootLayout, adLayout,
          aiGuideAreaAd, aiIndicatorView);
    }
    // Converts the numeric id to its resource name; for example, an absent close image gives a
    // message ending in id/pdf_ai_close.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
