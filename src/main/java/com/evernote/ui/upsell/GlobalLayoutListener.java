package com.evernote.ui.upsell;

import android.view.View;
import android.view.ViewTreeObserver;

import com.evernote.ui.bubblefield.StretchScrollView;

/**
 * Waits for the upsell view's first layout pass: the screenshot area is measured only then, and
 * its width sets the size the images are decoded at. Loads the images once per view tree and
 * hooks the scroll listener that moves the download button.
 */
class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

  private final AbstractUpsellFragment fragment;

  GlobalLayoutListener(AbstractUpsellFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onGlobalLayout() {
    if (fragment.hasLoaded || !fragment.isAttachedToActivity()) {
      return;
    }
    fragment.hasLoaded = true;
    View root = fragment.getView();
    if (root != null) {
      root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
      if (root instanceof StretchScrollView) {
        ((StretchScrollView) root).setOnScrollChangedListener(fragment.scrollListener);
      }
    }
    fragment.loadImages();
  }
}
