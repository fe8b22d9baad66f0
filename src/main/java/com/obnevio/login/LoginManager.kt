/*
 * Holds one LoginManager, created when the class loads and returned by getInstance; it has no
 * other members.
 */
package com.obnevio.login

class LoginManager private constructor() {

    companion object {
        private val instance = LoginManager()

        @JvmStatic
        fun getInstance(): LoginManager = instance
    }
}
