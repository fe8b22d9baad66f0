package com.obnevio.discoveryinxiang.userinfo;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.evernote.client.Account;
import com.google.gson.Gson;
import com.obnevio.discoveryinxiang.model.BlogUser;
import com.obnevio.discoveryinxiang.model.CommonUserInfo;
import com.obnevio.login.AppGlobals;

/**
 * The signed-in user's public (discovery) profile: nickname, avatar, background, introduction. It
 * is kept in the account's preferences as JSON; screens that load or edit the profile save it
 * here, and the discovery entries show only for a user whose profile has been saved.
 */
public final class CommonUserInfoManager {
    private static final String KEY_USER_INFO = "discovery_user_info";
    private static final CommonUserInfoManager INSTANCE = new CommonUserInfoManager();

    private CommonUserInfo userInfo;

    private CommonUserInfoManager() {
    }

    public static CommonUserInfoManager getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences prefs() {
        return AppGlobals.accountManager().getAccount().getSettings().getPreferences();
    }

    /** The saved profile, read from the account's preferences the first time; an empty one when none was saved. */
    public synchronized CommonUserInfo getUserInfo() {
        if (userInfo == null) {
            refresh();
        }
        return userInfo != null ? userInfo : new CommonUserInfo();
    }

    /** Reads the saved profile again from the account's preferences. */
    public synchronized void refresh() {
        String json = prefs().getString(KEY_USER_INFO, null);
        userInfo = TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, CommonUserInfo.class);
    }

    public synchronized void saveUserInfo(CommonUserInfo info) {
        userInfo = info;
        prefs().edit().putString(KEY_USER_INFO, new Gson().toJson(info)).apply();
    }

    /** Takes the profile fields of a loaded blog user and saves them. */
    public void updateBlogUser(BlogUser blogUser) {
        if (blogUser == null) {
            return;
        }
        CommonUserInfo info = new CommonUserInfo();
        info.userId = blogUser.userId;
        info.nickname = blogUser.nickname;
        info.avatarUrl = blogUser.avatarUrl;
        info.backgroundImageUrl = blogUser.backgroundImageUrl;
        info.introduction = blogUser.introduction;
        info.registerTime = blogUser.registerTime;
        info.encryptedUserId = blogUser.encryptedUserId;
        saveUserInfo(info);
    }

    public String getNickname() {
        return getUserInfo().nickname;
    }

    /** The nickname, or the account's user name when no nickname is set. */
    public String getUserName() {
        String nickname = getNickname();
        return TextUtils.isEmpty(nickname) ? AppGlobals.accountManager().getAccount().getUser().getUsername() : nickname;
    }

    public String getAvatarUrl() {
        return getUserInfo().avatarUrl;
    }

    public String getHomepageBackground() {
        return getUserInfo().backgroundImageUrl;
    }

    public String getIntroduction() {
        return getUserInfo().introduction;
    }

    public String getEncryptedUserId() {
        return getUserInfo().encryptedUserId;
    }

    public static boolean hasUserInfo() {
        return !TextUtils.isEmpty(prefs().getString(KEY_USER_INFO, null));
    }

    /** A profile with a user id has been saved. */
    public static boolean isUserInfoReady() {
        return hasUserInfo() && getInstance().getUserInfo().userId != 0;
    }

    /** The discovery screens are offered to a signed-in user whose public profile is known. */
    public static boolean isDiscoveryEnabled() {
        return isLoggedIn() && hasUserInfo();
    }

    public static boolean isLoggedIn() {
        Account account = AppGlobals.accountManager().getAccount();
        return account.hasValidSession();
    }

    public static boolean isBusinessUser() {
        return AppGlobals.accountManager().getAccount().getUser().isBusinessUser();
    }
}
