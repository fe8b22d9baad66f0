/*
 * Inflates the layout_fragment_user layout and holds typed references to its ConstraintLayout
 * root, one AvatarImageView, two AppCompatTextViews and six LinearLayouts. The constructor is
 * private, so the static inflate method is the only way to get an instance. inflate looks up each
 * child by ID. Either every lookup succeeds and all fields are filled, or it throws before any
 * binding object exists. Callers then use getRoot to put the tree on screen and the public fields
 * to reach the individual views.
 */
package com.obnevio.verse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evernote.ui.avatar.AvatarImageView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.obnevio.verse.R;

/**
 * 用户界面   布局
 */
public final class LayoutFragmentUserBinding implements ViewBinding {
  /**
   * Returned by getRoot. inflate casts the inflated root to ConstraintLayout, so the layout's top
   * element must be of that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout accountAbout;

  @NonNull
  public final LinearLayout accountDarkMode;

  @NonNull
  public final LinearLayout accountInfo;

  @NonNull
  public final LinearLayout accountLog;

  @NonNull
  public final LinearLayout accountLoginOut;

  @NonNull
  public final LinearLayout accountSupport;

  @NonNull
  public final AppCompatTextView tvUserEdit;

  @NonNull
  public final AppCompatTextView tvUserName;

  @NonNull
  public final AvatarImageView userLogo;

  /**
   * Private, so instances only come from inflate, which has already checked every argument for
   * null.
   */
  private LayoutFragmentUserBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout accountAbout, @NonNull LinearLayout accountDarkMode,
      @NonNull LinearLayout accountInfo, @NonNull LinearLayout accountLog,
      @NonNull LinearLayout accountLoginOut, @NonNull LinearLayout accountSupport,
      @NonNull AppCompatTextView tvUserEdit, @NonNull AppCompatTextView tvUserName,
      @NonNull AvatarImageView userLogo) {
    this.rootView = rootView;
    this.accountAbout = accountAbout;
    this.accountDarkMode = accountDarkMode;
    this.accountInfo = accountInfo;
    this.accountLog = accountLog;
    this.accountLoginOut = accountLoginOut;
    this.accountSupport = accountSupport;
    this.tvUserEdit = tvUserEdit;
    this.tvUserName = tvUserName;
    this.userLogo = userLogo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFragmentUserBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and attachToRoot false, the tree comes back detached and its root gets no
    // layout params from the XML. The caller that adds getRoot to a container has to supply them.
    View rootView = inflater.inflate(R.layout.layout_fragment_user, null, false);
    int id;
    // id always holds the ID currently being looked up. Any failed lookup breaks out of this block
    // with id still set to the missing one, which skips the return below. The checks run in a
    // fixed order, so only the first absent view is reported.
    missingId: {
      id = R.id.account_about;
      LinearLayout accountAbout = ViewBindings.findChildViewById(rootView, id);
      if (accountAbout == null) {
        break missingId;
      }

      id = R.id.account_dark_mode;
      LinearLayout accountDarkMode = ViewBindings.findChildViewById(rootView, id);
      if (accountDarkMode == null) {
        break missingId;
      }

      id = R.id.account_info;
      LinearLayout accountInfo = ViewBindings.findChildViewById(rootView, id);
      if (accountInfo == null) {
        break missingId;
      }

      id = R.id.account_log;
      LinearLayout accountLog = ViewBindings.findChildViewById(rootView, id);
      if (accountLog == null) {
        break missingId;
      }

      id = R.id.account_login_out;
      LinearLayout accountLoginOut = ViewBindings.findChildViewById(rootView, id);
      if (accountLoginOut == null) {
        break missingId;
      }

      id = R.id.account_support;
      LinearLayout accountSupport = ViewBindings.findChildViewById(rootView, id);
      if (accountSupport == null) {
        break missingId;
      }

      // This view must exist for inflate to succeed, but no field keeps it.
      id = R.id.test_settings;
      FloatingActionButton testSettings = ViewBindings.findChildViewById(rootView, id);
      if (testSettings == null) {
        break missingId;
      }

      id = R.id.tv_user_edit;
      AppCompatTextView tvUserEdit = ViewBindings.findChildViewById(rootView, id);
      if (tvUserEdit == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      AppCompatTextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      id = R.id.user_logo;
      AvatarImageView userLogo = ViewBindings.findChildViewById(rootView, id);
      if (userLogo == null) {
        break missingId;
      }

      return new LayoutFragmentUserBinding((ConstraintLayout) rootView, accountAbout,
          accountDarkMode, accountInfo, accountLog, accountLoginOut, accountSupport, tvUserEdit,
          tvUserName, userLogo);
    }
    // getResourceName turns the numeric ID into its package:type/entry name. For example, with
    // account_log absent the message names the account_log ID, and the caller sees a
    // NullPointerException instead of receiving a binding with a null field.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
