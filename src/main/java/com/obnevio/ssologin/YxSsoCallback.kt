/*
 * Receives the SSO login result data together with its result code.
 */
package com.obnevio.ssologin

interface YxSsoCallback {
    fun callback(data: String, code: Int)
}
