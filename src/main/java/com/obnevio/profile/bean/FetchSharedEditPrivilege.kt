package com.obnevio.profile.bean

import androidx.annotation.Keep

/**
 * @param privilege 权限
 */
@Keep
class FetchSharedEditPrivilege(var privilege: Int)
