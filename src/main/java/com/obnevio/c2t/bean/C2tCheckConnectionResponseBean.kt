/*
 * Wraps a non-null C2tCheckConnectionDataBean alongside the fields CommonResponseBean supplies.
 */
package com.obnevio.c2t.bean

import androidx.annotation.Keep
import com.obnevio.retrofit.bean.cospace.CommonResponseBean

@Keep
data class C2tCheckConnectionResponseBean(
    val data: C2tCheckConnectionDataBean
) : CommonResponseBean()
