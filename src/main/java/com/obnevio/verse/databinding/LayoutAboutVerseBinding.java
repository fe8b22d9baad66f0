/*
 * Inflates layout_about_verse, a screen with a ConstraintLayout root, and binds a toolbar and four
 * TextViews for the notice, privacy policy, terms of service and version name. inflate takes no
 * parent and looks up eight ids in a fixed order. It returns a binding only if every one is found;
 * if any is absent, it throws naming the first missing id. Only the five views held in fields are
 * reachable from the binding.
 */
package com.obnevio.verse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obnevio.verse.R;

public final class LayoutAboutVerseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final TextView noticeText;

  @NonNull
  public final TextView privacyPolicyText;

  @NonNull
  public final TextView termsOfServiceText;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView versionNameText;

  private LayoutAboutVerseBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull TextView noticeText, @NonNull TextView privacyPolicyText,
      @NonNull TextView termsOfServiceText, @NonNull Toolbar toolbar,
      @NonNull TextView versionNameText) {
    this.rootLayout = rootLayout;
    this.noticeText = noticeText;
    this.privacyPolicyText = privacyPolicyText;
    this.termsOfServiceText = termsOfServiceText;
    this.toolbar = toolbar;
    this.versionNameText = versionNameText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static LayoutAboutVerseBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, no layout parameters are generated from the root's layout_ attributes; the
    // container it is later added to, or setContentView, supplies them.
    View rootView = inflater.inflate(R.layout.layout_about_verse, null, false);
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // The order of these lookups decides which id the exception names: if both notice and
      // version_name are missing, notice comes first and is the one reported.
      id = R.id.filing_link_url_layout;
      AppCompatTextView filingLinkUrlLayout = ViewBindings.findChildViewById(rootView, id);
      if (filingLinkUrlLayout == null) {
        break missingId;
      }

      // The lookups for filing_link_url_layout, iv_about_verse and title count in this check just
      // as the stored views do, so removing any of them from the layout makes inflate throw.
      id = R.id.iv_about_verse;
      ImageView ivAboutVerse = ViewBindings.findChildViewById(rootView, id);
      if (ivAboutVerse == null) {
        break missingId;
      }

      id = R.id.notice;
      TextView noticeText = ViewBindings.findChildViewById(rootView, id);
      if (noticeText == null) {
        break missingId;
      }

      id = R.id.privacy_policy;
      TextView privacyPolicyText = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicyText == null) {
        break missingId;
      }

      id = R.id.terms_of_service;
      TextView termsOfServiceText = ViewBindings.findChildViewById(rootView, id);
      if (termsOfServiceText == null) {
        break missingId;
      }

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

      id = R.id.version_name;
      TextView versionNameText = ViewBindings.findChildViewById(rootView, id);
      if (versionNameText == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout.
      return new LayoutAboutVerseBinding((ConstraintLayout) rootView, noticeText, privacyPolicyText,
          termsOfServiceText, toolbar, versionNameText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
