/*
 * Extends the base user info with follow, like, publish and saved counts; the three nullable
 * counters are read through getters that turn null into 0.
 */
package com.obnevio.discoveryinxiang.model;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

@Keep
public class BlogUser extends CommonUserInfo{

    @Nullable
    public Integer followedCounter;
    @Nullable
    public Integer followingCounter;
    @Nullable
    public Integer likedCounter;
    public int publishCounter;
    public int savedCounter;


    /**
     * Copies only the base user fields. Every counter stays at its default, null or 0, so the
     * getters report 0 for them.
     */
    public static BlogUser convertFromCommonUserInfo(CommonUserInfo userInfo){
        BlogUser blogUser = new BlogUser();
        blogUser.avatarUrl = userInfo.avatarUrl;
        blogUser.nickname = userInfo.nickname;
        blogUser.userId = userInfo.userId;
        blogUser.backgroundImageUrl = userInfo.backgroundImageUrl;
        blogUser.introduction = userInfo.introduction;
        blogUser.registerTime = userInfo.registerTime;
        blogUser.encryptedUserId = userInfo.encryptedUserId;
        return blogUser;
    }

    public int getFollowedCounter(){
        return followedCounter == null ? 0 : followedCounter;
    }

    public int getFollowingCounter(){
        return followingCounter == null ? 0 : followingCounter;
    }

    public int getLikedCounterCounter(){
        return likedCounter == null ? 0 : likedCounter;
    }
}
