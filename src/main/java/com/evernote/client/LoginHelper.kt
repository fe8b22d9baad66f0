package com.evernote.client

/** Sign-in parameters. */
object LoginHelper {

    /** What a single-sign-on login carries: the service's host and the SSO token. */
    class SsoAuthParams(val serviceHost: String?, val ssoToken: String?)
}
