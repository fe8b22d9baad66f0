/*
 * Inflates the user screen layout and gives typed, final references to its settings rows, toolbar,
 * avatar, user-name and edit texts, two AI-related texts and a Compose host view. Only the static
 * inflate method can build it. inflate creates a detached view tree and checks sixteen child ids
 * in a fixed order, then either returns the binding or throws naming the first id that was absent.
 * getRoot returns the ConstraintLayout root of that tree.
 */
package com.obnevio.verse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evernote.ui.avatar.AvatarImageView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.obnevio.verse.R;

/**
 * Fields are final and set once, so the binding always refers to the same views inside rootView.
 */
public final class LayoutActivityUserBinding implements ViewBinding {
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
  public final LinearLayout aiSwitch;

  /**
   * A ComposeView, so Jetpack Compose content can be placed at this spot in the otherwise
   * view-based layout.
   */
  @NonNull
  public final ComposeView composeAiSwitch;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppCompatTextView tvAiPreferenceGuide;

  @NonNull
  public final AppCompatTextView tvAiPrivacyInSettings;

  @NonNull
  public final AppCompatTextView tvUserEdit;

  @NonNull
  public final AppCompatTextView tvUserName;

  @NonNull
  public final AvatarImageView userLogo;

  /**
   * Private; its fourteen view arguments come only from inflate, which has already checked each
   * one for null.
   */
  private LayoutActivityUserBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout accountAbout, @NonNull LinearLayout accountDarkMode,
      @NonNull LinearLayout accountInfo, @NonNull LinearLayout accountLog,
      @NonNull LinearLayout accountLoginOut, @NonNull LinearLayout accountSupport,
      @NonNull LinearLayout aiSwitch, @NonNull ComposeView composeAiSwitch,
      @NonNull Toolbar toolbar, @NonNull AppCompatTextView tvAiPreferenceGuide,
      @NonNull AppCompatTextView tvAiPrivacyInSettings, @NonNull AppCompatTextView tvUserEdit,
      @NonNull AppCompatTextView tvUserName, @NonNull AvatarImageView userLogo) {
    this.rootView = rootView;
    this.accountAbout = accountAbout;
    this.accountDarkMode = accountDarkMode;
    this.accountInfo = accountInfo;
    this.accountLog = accountLog;
    this.accountLoginOut = accountLoginOut;
    this.accountSupport = accountSupport;
    this.aiSwitch = aiSwitch;
    this.composeAiSwitch = composeAiSwitch;
    this.toolbar = toolbar;
    this.tvAiPreferenceGuide = tvAiPreferenceGuide;
    this.tvAiPrivacyInSettings = tvAiPrivacyInSettings;
    this.tvUserEdit = tvUserEdit;
    this.tvUserName = tvUserName;
    this.userLogo = userLogo;
  }

  @Override
  @NonNull
  public final ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The null parent and false attachToRoot return the tree unattached, so the caller adds getRoot
   * to its own hierarchy.
   */
  @NonNull
  public static LayoutActivityUserBinding inflate(@NonNull LayoutInflater inflater) {
    View rootView = inflater.inflate(R.layout.layout_activity_user, null, false);
    // Each required child view is looked up in turn; the first missing one is reported by its id.
    int id;
    // A failed lookup breaks out with id still set to the id just tried, which the code after the
    // block turns into the error message.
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

      id = R.id.ai_switch;
      LinearLayout aiSwitch = ViewBindings.findChildViewById(rootView, id);
      if (aiSwitch == null) {
        break missingId;
      }

      id = R.id.compose_ai_switch;
      ComposeView composeAiSwitch = ViewBindings.findChildViewById(rootView, id);
      if (composeAiSwitch == null) {
        break missingId;
      }

      // The floating action button under test_settings must exist for inflate to succeed, but the
      // binding keeps no reference to it.
      id = R.id.test_settings;
      FloatingActionButton testSettings = ViewBindings.findChildViewById(rootView, id);
      if (testSettings == null) {
        break missingId;
      }

      // title is likewise required but not kept.
      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_ai_preference_guide;
      AppCompatTextView tvAiPreferenceGuide = ViewBindings.findChildViewById(rootView, id);
      if (tvAiPreferenceGuide == null) {
        break missingId;
      }

      id = R.id.tv_ai_privacy_in_settings;
      AppCompatTextView tvAiPrivacyInSettings = ViewBindings.findChildViewById(rootView, id);
      if (tvAiPrivacyInSettings == null) {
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

      // userLogo is the last of the sixteen checks; once it passes, every constructor argument is
      // known to be non-null.
      id = R.id.user_logo;
      AvatarImageView userLogo = ViewBindings.findChildViewById(rootView, id);
      if (userLogo == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type fails here
      // with ClassCastException, not the missing-view error.
      return new LayoutActivityUserBinding((ConstraintLayout) rootView, accountAbout,
          accountDarkMode, accountInfo, accountLog, accountLoginOut, accountSupport, aiSwitch,
          composeAiSwitch, toolbar, tvAiPreferenceGuide, tvAiPrivacyInSettings, tvUserEdit,
          tvUserName, userLogo);
    }
    // Converts the numeric id into its resource name; for example, a layout without the toolbar
    // produces a message ending in id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, so a layout that lacks any of the sixteen views fails at
    // inflate time rather than later at first use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
