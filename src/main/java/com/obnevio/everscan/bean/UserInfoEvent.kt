/*
 * Wraps a replaceable mutable list of UserInfo objects.
 */
package com.obnevio.everscan.bean

import androidx.annotation.Keep

import com.evernote.android.ce.event.UserInfo

@Keep
class UserInfoEvent(var list: ArrayList<UserInfo>)
