package com.obnevio.ssologin

object YxSsoConstants {
    const val SSO_SCHEME = "obnevio://ssologin"

    /**
     * Name of a bool resource the host app must declare to show it supports SSO login.
     */
    const val YXBJ_SUPPORT_SSO_LOGIN = "support_sso_login"
    const val YXBJ_APP_PACKAGE_NAME = "com.obnevio"

    /**
     * Signature permission required of broadcasters of the SSO result.
     */
    const val PERMISSION = "com.obnevio.permission.sso_login"

    const val BROADCAST_ACTION = "com.obnevio.broadcast_action.sso_login_result"

    const val SSO_LOGIN = "com.obnevio.action.SSO_LOGIN"// 主动拉起授权登录

    const val APP_NAME = "appName"// 调用方app名
    const val APP_DESC = "appDesc"// 调用方app描述
    const val APP_ICON = "appIcon"// 调用方app icon
    const val APP_INTENT = "appIntent"// 调用方app intent

    const val CONSUMER_KEY = "consumerKey"// 调用方app 用key值

    /**
     * Package of the app the result is meant for; receivers compare it to their own.
     */
    const val RESULT_PACKAGE = "RESULT_PACKAGE"// 调用app的包名
    const val RESULT_CODE = "RESULT_CODE"// 结果码
    const val RESULT_DATA = "RESULT_DATA"// 结果数据

    /**
     * A missing result code is treated as a failure.
     */
    const val RESULT_CODE_SUCCESS = 0 // 结果码 成功
    const val RESULT_CODE_CANCEL = 1 // 结果码 取消
    const val RESULT_CODE_FAIL = 2 // 结果码 失败
}
