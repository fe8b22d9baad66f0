/*
 * Basic profile fields of a user. It is Serializable, so this class and BlogUser can be passed in
 * serialized form.
 */
package com.obnevio.discoveryinxiang.model;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class CommonUserInfo implements Serializable {
    public int userId;
    public String nickname;
    public String avatarUrl;//用户头像
    public String backgroundImageUrl;//用户背景
    public String introduction;//自我介绍
    public long registerTime;//注册时间
    public String encryptedUserId;//加密的用户id

}
