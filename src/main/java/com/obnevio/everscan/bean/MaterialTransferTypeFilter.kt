package com.obnevio.everscan.bean

import com.obnevio.library.bean.Material

/**
 * 只获取 local data 中转化结束的数据
 * @see Material
 */
fun Material.translateComplete():Boolean{
    // Any transferType other than 0 or 2 counts as finished, so 1 returns true.
    return transferType != 0 && transferType != 2
}
