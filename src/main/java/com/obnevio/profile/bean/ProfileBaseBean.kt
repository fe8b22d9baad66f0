package com.obnevio.profile.bean

open class ProfileBaseBean {
    /**
     * HTTP请求状态码
     */
    var httpCode = 0//http code
}
