/*
 * Shows the account's message cards in a staggered vertical grid with two columns when the screen
 * is wide enough and one otherwise. onCreateView builds the RecyclerView, its spacing decoration
 * and the adapter but does not attach the layout manager; updateSpanCount attaches it once the
 * activity is created and again on every configuration change. onStart reloads the cards from
 * MessageManager into the adapter each time the fragment starts.
 */
package com.evernote.messages;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.evernote.client.tracker.EventTracker2;
import com.evernote.note.composer.ComposerHelper;
import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.ui.EvernoteFragment;
import com.obnevio.verse.R;

import java.util.List;

/**
 * Shows a grid of message cards.
 */
public class ExploreEvernoteFragment extends EvernoteFragment {
  protected static final Logger2 LOG = Logger2.forClass(ExploreEvernoteFragment.class);

  private RecyclerView recyclerView;
  private MessageCardAdapter adapter;
  private StaggeredGridLayoutManager layoutManager;
  /**
   * Minimum card width in pixels. onCreateView sets it and updateSpanCount reads it; it is zero
   * until the view is created.
   */
  private int minCardWidth;

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    LOG.info("onActivityResult - requestCode = " + requestCode + "; resultCode = " + resultCode, null);
    ComposerHelper.handleActivityResult(activity, requestCode, resultCode, data);
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View result = inflater.inflate(R.layout.explore_evernote_activity, container, false);
    setToolbar((Toolbar) result.findViewById(R.id.toolbar));
    setToolbarTitle(activity.getString(R.string.explore_evernote));
    Resources res = activity.getResources();
    minCardWidth = res.getDimensionPixelSize(R.dimen.message_card_min_width);
    int cardMarginTop = res.getDimensionPixelSize(R.dimen.message_card_margin_top);
    int cardMarginSides = res.getDimensionPixelSize(R.dimen.message_card_margin_sides);

    recyclerView = (RecyclerView) result.findViewById(R.id.scroll_view);
    recyclerView.setBackgroundResource(R.drawable.card_grey_divider);
    // Left and top padding plus a decoration that adds right and bottom offsets gives every card a
    // margin on all sides, while the gap between neighbouring cards stays one spacing wide.
    recyclerView.setPadding(cardMarginSides, cardMarginTop, 0, 0);
    // Animations are off, so the notifyDataSetChanged in onStart redraws the cards without
    // animating them.
    recyclerView.setItemAnimator(null);
    recyclerView.addItemDecoration(new GridItemDecoration(cardMarginSides, cardMarginTop));
    layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
    // GAP_HANDLING_NONE stops the staggered layout from moving items around to fill gaps.
    layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
    adapter = new MessageCardAdapter(activity);
    recyclerView.setAdapter(adapter);
    EventTracker2.trackPageView("/exploreEvernote");
    return result;
  }

  /**
   * Example: with a 300 px minimum card width, a 600 px wide screen gets one column and a 601 px
   * screen gets two, because equality falls to the single-column case. Does nothing until
   * onCreateView has set recyclerView.
   */
  private void updateSpanCount() {
    if (recyclerView != null) {
      Resources res = activity.getResources();
      DisplayMetrics displayMetrics = res.getDisplayMetrics();
      int spanCount = 2;

      if (displayMetrics.widthPixels <= (minCardWidth * 2)) {
        // The screen is too small to display a 2 column layout; use single column instead.
        spanCount = 1;
      }

      layoutManager.setSpanCount(spanCount);
      recyclerView.setLayoutManager(layoutManager);
    }
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    updateSpanCount();
    // Jumps back to the first card after the column count may have changed.
    recyclerView.scrollToPosition(0);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    updateSpanCount();
  }

  /**
   * Loads the explore cards for the current account.
   */
  @Override
  public void onStart() {
    super.onStart();
    // Cards are fetched again on every start, so changes made while the fragment was stopped show
    // up.
    List<BaseCard> cards = MessageManager.getInstance().getCards(activity, getAccount());
    adapter.setData(getAccount().getSettings(), cards);
    adapter.notifyDataSetChanged();
  }

  private class GridItemDecoration extends RecyclerView.ItemDecoration {

    private int horizontalSpacing;
    private int verticalSpacing;

    public GridItemDecoration(int horizontalSpacing, int verticalSpacing) {
      this.horizontalSpacing = horizontalSpacing;
      this.verticalSpacing = verticalSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
      // Only right and bottom offsets are set; the padding set in onCreateView supplies the outer
      // left and top margins.
      outRect.right = horizontalSpacing;
      outRect.bottom = verticalSpacing;
    }
  }

  @Override
  public String getScreenName() {
    return "ExploreEvernote";
  }

  @Override
  protected String getFragmentName() {
    return ExploreEvernoteFragment.class.getSimpleName();
  }

  @Override
  public int getDialogId() {
    return 3675;
  }
}
