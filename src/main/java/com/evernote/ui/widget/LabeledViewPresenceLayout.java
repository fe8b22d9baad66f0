/*
 * Shows a strip of viewer bubbles, each with an avatar and a name, inside a ViewPresenceWrapLayout
 * that folds overflow into a "+N" bubble. setViewers rebuilds the bubbles only when the viewer map
 * changes, and hides the whole view when there are no viewers. Names that are empty are looked up
 * through the account's identity helper, and those bubbles are rebound when the reply arrives.
 * Tapping "+N" lifts the wrap layout's limit and shows a collapse button, which restores the limit
 * and hides itself. Pending lookups live in a CompositeDisposable that is cleared on detach.
 */
package com.evernote.ui.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evernote.client.Account;
import com.evernote.messaging.ViewPresenceWrapLayout;
import logging.Logger;
import com.evernote.ui.avatar.AvatarImageView;
import com.evernote.ui.avatar.AvatarContact;
import com.evernote.ui.phone.IntentUtil;
import com.obnevio.verse.R;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The only constructor takes an Activity and an Account instead of the standard view signatures,
 * so this view is created in code rather than inflated from XML.
 */
@SuppressLint("ViewConstructor")
public class LabeledViewPresenceLayout extends LinearLayout {

  protected static final Logger logger = Logger.forClass(LabeledViewPresenceLayout.class);

  protected final ViewPresenceWrapLayout viewersLayout;
  private final TextView moreView;
  protected final LinearLayout collapseButton;
  private final Account account;
  private Map<Integer, AvatarContact> viewers;

  private io.reactivex.disposables.CompositeDisposable disposables;

  public LabeledViewPresenceLayout(Activity activity, Account account) {
    super(activity);
    this.account = account;
    // Inflated with a null parent and then added, so layout parameters declared on the inflated
    // root are not applied.
    final View view = activity.getLayoutInflater().inflate(R.layout.labeled_view_presence_layout, null);
    addView(view);
    viewersLayout = view.findViewById(R.id.viewers);
    moreView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.view_presence_more_bubble, viewersLayout, false);
    moreView.setText(String.format(getContext().getResources().getString(R.string.plus_n), 0));
    moreView.setOnClickListener(new MoreViewersClickListener(this));
    viewersLayout.setOverflowView(moreView);
    collapseButton = view.findViewById(R.id.collapse_button);
    collapseButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        viewersLayout.enableLimit();
        // Hides itself after restoring the limit; the "+N" bubble is the way back to the full
        // list.
        collapseButton.setVisibility(GONE);
      }
    });
    disposables = new io.reactivex.disposables.CompositeDisposable();
  }

  public Collection<AvatarContact> getViewers() {
    // When viewers are set this returns the map's values view; otherwise it returns an empty list.
    return viewers == null ? Collections.<AvatarContact>emptyList() : viewers.values();
  }

  protected void bindViewer(AvatarContact viewer, View viewerView) {
    AvatarImageView avatar = viewerView.findViewById(R.id.avatar);
    avatar.loadImage(viewer.photoUrl);
    TextView label = viewerView.findViewById(R.id.label);
    label.setText(viewer.name);
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // clear() disposes pending name lookups so their callbacks stop rebinding bubbles of a
    // detached view. The container stays usable if the view is attached again.
    disposables.clear();
  }

  public void setViewers(Map<Integer, AvatarContact> viewers, OnClickListener listener) {
    // Don't rebind names unless the users are new
    if(IntentUtil.areEqual(this.viewers, viewers)) {
      return;
    }

    this.viewers = viewers;

    viewersLayout.removeAllViews();
    if (this.viewers != null && !this.viewers.isEmpty()) {
      Map<Integer, Pair<AvatarContact, View>> pending = new HashMap<>();
      for (AvatarContact viewer : viewers.values()) {
        View viewerView = LayoutInflater.from(getContext()).inflate(R.layout.labeled_view_presence_bubble, null);
        bindViewer(viewer, viewerView);
        if(listener != null) {
          viewerView.setOnClickListener(listener);
        }
        viewerView.setTag(viewer);
        // Viewers with empty names are collected by id. If two viewers share an id, only the last
        // one is kept.
        if (TextUtils.isEmpty(viewer.name)) {
          pending.put(viewer.id, Pair.create(viewer, viewerView));
        }
        viewersLayout.addView(viewerView);
      }
      if (!pending.isEmpty()) {
        logger.info("setViewers - names are missing; calling IdentityUtil.findMissingNames to find them", null);
        // The consumer writes each returned name into the AvatarContact itself, changing the
        // caller's object, and rebinds its bubble. An id missing from the SparseArray result gets
        // a null name.
        disposables.add(account.identityUtil()
                .findMissingNames(pending.keySet())
                .subscribe(new io.reactivex.functions.Consumer() {
                  @Override
                  public void accept(Object response) throws Exception {
                    SparseArray<String> resultNames = (SparseArray<String>) response;
                    for (Pair<AvatarContact, View> p : pending.values()) {
                      p.first.name = resultNames.get(p.first.id);
                      bindViewer(p.first, p.second);
                    }
                  }
                }, io.reactivex.internal.functions.Functions.ON_ERROR_MISSING)
        );
      }

      // The "+N" bubble is re-added after removeAllViews on every rebuild, always after the viewer
      // bubbles.
      viewersLayout.addView(moreView);
      setVisibility(VISIBLE);
    } else {
      setVisibility(GONE);
    }
  }

  /** The "+N" bubble: shows every viewer and offers the collapse button. */
  static final class MoreViewersClickListener implements OnClickListener {
    private final LabeledViewPresenceLayout layout;

    MoreViewersClickListener(LabeledViewPresenceLayout layout) {
      this.layout = layout;
    }

    @Override
    public void onClick(View view) {
      // Lifting the limit lets every bubble show. The collapse button then becomes the only way
      // back to the limited view.
      layout.viewersLayout.disableLimit();
      layout.collapseButton.setVisibility(VISIBLE);
    }
  }
}
