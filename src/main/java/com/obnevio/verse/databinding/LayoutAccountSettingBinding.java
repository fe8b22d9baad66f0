/*
 * Inflates the account-settings layout and gives typed, final references to its toolbar, avatar
 * view and several rows with their value text views. The constructor is private, so the static
 * inflate method is the only way to build one. inflate creates the view tree, looks up each
 * required child id in a fixed order, and either returns a filled binding or throws naming the
 * first id it could not find. getRoot returns the ConstraintLayout at the top of that tree.
 */
package com.obnevio.verse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evernote.ui.avatar.AvatarImageView;
import com.obnevio.verse.R;

/**
 * Each public field is final and set once by the constructor, so a binding keeps pointing at the
 * same child views of rootView for its whole life.
 */
public final class LayoutAccountSettingBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot, which returns it typed as a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout accountSettingEmail;

  @NonNull
  public final AppCompatTextView accountSettingEmailValue;

  @NonNull
  public final AppCompatTextView accountSettingLoginOff;

  @NonNull
  public final LinearLayout accountSettingNickName;

  @NonNull
  public final AppCompatTextView accountSettingNickNameValue;

  @NonNull
  public final LinearLayout accountSettingPhone;

  @NonNull
  public final AppCompatTextView accountSettingPhoneValue;

  /**
   * Only the value text of the user-name row is kept; the row's LinearLayout is checked in inflate
   * but not stored.
   */
  @NonNull
  public final AppCompatTextView accountSettingUserNameValue;

  @NonNull
  public final LinearLayout accountSettingWechat;

  @NonNull
  public final AppCompatTextView accountSettingWechatValue;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AvatarImageView userLogo;

  /**
   * Private, so instances come only from inflate, which has already proved every argument non-null
   * before calling here; the body only stores them.
   */
  private LayoutAccountSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout accountSettingEmail, @NonNull AppCompatTextView accountSettingEmailValue,
      @NonNull AppCompatTextView accountSettingLoginOff,
      @NonNull LinearLayout accountSettingNickName,
      @NonNull AppCompatTextView accountSettingNickNameValue,
      @NonNull LinearLayout accountSettingPhone, @NonNull AppCompatTextView accountSettingPhoneValue,
      @NonNull AppCompatTextView accountSettingUserNameValue,
      @NonNull LinearLayout accountSettingWechat,
      @NonNull AppCompatTextView accountSettingWechatValue, @NonNull Toolbar toolbar,
      @NonNull AvatarImageView userLogo) {
    this.rootView = rootView;
    this.accountSettingEmail = accountSettingEmail;
    this.accountSettingEmailValue = accountSettingEmailValue;
    this.accountSettingLoginOff = accountSettingLoginOff;
    this.accountSettingNickName = accountSettingNickName;
    this.accountSettingNickNameValue = accountSettingNickNameValue;
    this.accountSettingPhone = accountSettingPhone;
    this.accountSettingPhoneValue = accountSettingPhoneValue;
    this.accountSettingUserNameValue = accountSettingUserNameValue;
    this.accountSettingWechat = accountSettingWechat;
    this.accountSettingWechatValue = accountSettingWechatValue;
    this.toolbar = toolbar;
    this.userLogo = userLogo;
  }

  /**
   * Returns the same root on every call: the view inflate created, cast to ConstraintLayout.
   */
  @Override
  @NonNull
  public final ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflating with a null parent and attachToRoot false leaves the tree detached, with no
   * parent-supplied layout params on the root; the caller must add getRoot to a hierarchy itself.
   */
  @NonNull
  public static LayoutAccountSettingBinding inflate(@NonNull LayoutInflater inflater) {
    View rootView = inflater.inflate(R.layout.layout_account_setting, null, false);
    // Each required child view is looked up in turn; the first missing one is reported by its id.
    int id;
    // The labelled block lets any failed lookup jump past the return to the error code below, and
    // control reaches the return only when all seventeen lookups succeed. id always holds the id
    // just tried, so after a break it names the absent view.
    missingId: {
      // This lookup and the next two require their views to be present but pass nothing to the
      // constructor, so the binding has no fields for them.
      id = R.id.account_setting_account;
      LinearLayout accountSettingAccount = ViewBindings.findChildViewById(rootView, id);
      if (accountSettingAccount == null) {
        break missingId;
      }

      id = R.id.account_setting_account_value;
      AppCompatTextView accountSettingAccountValue = ViewBindings.findChildViewById(rootView, id);
      if (accountSettingAccountValue == null) {
        break missingId;
      }

      id = R.id.account_setting_avatar;
      LinearLayout accountSettingAvatar = ViewBindings.findChildViewById(rootView, id);
      if (accountSettingAvatar == null) {
        break missingId;
      }

      id = R.id.account_setting_email;
      LinearLayout accountSettingEmail = ViewBindings.findChildViewById(rootView, id);
      if (accountSettingEmail == null) {
        break missingId;
      }

      id = R.id.account_setting_email_value;
      AppCompatTextView accountSettingEmailValue = ViewBindings.findChildViewById(rootView, id);
      if (accountSettingEmailValue == null) {
        break missingId;
      }

      id = R.id.account_setting_login_off;
      AppCompatTextView accountSettingLoginOff = ViewBindings.findChildViewById(rootView, id);
      if (accountSettingLoginOff == null) {
        break missingId;
      }

      id = R.id.account_setting_nick_name;
      LinearLayout accountSettingNickName = ViewBindings.findChildViewById(rootView, id);
      if (accountSettingNickName == null) {
        break missingId;
      }

      id = R.id.account_setting_nick_name_value;
      AppCompatTextView accountSettingNickNameValue = ViewBindings.findChildViewById(rootView, id);
      if (accountSettingNickNameValue == null) {
        break missingId;
      }

      id = R.id.account_setting_phone;
      LinearLayout accountSettingPhone = ViewBindings.findChildViewById(rootView, id);
      if (accountSettingPhone == null) {
        break missingId;
      }

      id = R.id.account_setting_phone_value;
      AppCompatTextView accountSettingPhoneValue = ViewBindings.findChildViewById(rootView, id);
      if (accountSettingPhoneValue == null) {
        break missingId;
      }

      id = R.id.account_setting_user_name;
      LinearLayout accountSettingUserName = ViewBindings.findChildViewById(rootView, id);
      if (accountSettingUserName == null) {
        break missingId;
      }

      id = R.id.account_setting_user_name_value;
      AppCompatTextView accountSettingUserNameValue = ViewBindings.findChildViewById(rootView, id);
      if (accountSettingUserNameValue == null) {
        break missingId;
      }

      id = R.id.account_setting_wechat;
      LinearLayout accountSettingWechat = ViewBindings.findChildViewById(rootView, id);
      if (accountSettingWechat == null) {
        break missingId;
      }

      id = R.id.account_setting_wechat_value;
      AppCompatTextView accountSettingWechatValue = ViewBindings.findChildViewById(rootView, id);
      if (accountSettingWechatValue == null) {
        break missingId;
      }

      // title must also exist, or inflate throws, even though the binding keeps no reference to
      // it.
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

      id = R.id.user_logo;
      AvatarImageView userLogo = ViewBindings.findChildViewById(rootView, id);
      if (userLogo == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a ConstraintLayout; any other root type
      // fails here with ClassCastException instead of the missing-view error.
      return new LayoutAccountSettingBinding((ConstraintLayout) rootView, accountSettingEmail,
          accountSettingEmailValue, accountSettingLoginOff, accountSettingNickName,
          accountSettingNickNameValue, accountSettingPhone, accountSettingPhoneValue,
          accountSettingUserNameValue, accountSettingWechat, accountSettingWechatValue, toolbar,
          userLogo);
    }
    // getResourceName turns the numeric id into a readable name for the message; for example, an
    // absent toolbar is reported with a name ending in id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means a caller never holds a binding with an absent view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
