/*
 * Holds static helpers for logging under one tag, for checking privacy consent against the version
 * code that PrivacyDialog saves, and for integer math on sizes and ranges.
 */
package com.obnevio.privacy

import account.PrefsStore
import android.util.Log
import com.obnevio.login.AppGlobals

object PrivacyUtils {

    @JvmStatic
    fun logError(message: String) {
        Log.e("GoogleTagManager", message)
    }

    @JvmStatic
    fun isPrivacyAgreed(): Boolean {
        runCatching {
            if (AppGlobals.accountManager.isLoggedIn()) {
                val account = AppGlobals.accountManager.account
                val isEvernote = account?.user?.isEvernoteChina ?: false
                if (isEvernote) {
                    PrefsStore.getFlag(AppGlobals.application, "sp_privacy_policy_is_agree")
                } else {
                    PrefsStore.getFlag(AppGlobals.application, "sp_privacy_policy_is_agree_en")
                }
            }
        }

        // Consent counts only when the flag is set and the saved version code is not below the
        // current apolloManager value, so raising that value asks again.
        val agreed = PrefsStore.getFlag(AppGlobals.application, "sp_privacy_policy_is_agree")
        return agreed && PrefsStore.getInt2(AppGlobals.application, 1, "latest_privacy_changed_version_code") >=
                (AppGlobals.apolloManager.getValue(1, "latest_privacy_changed_version_code") as Number).toInt()
    }

    @JvmStatic
    fun roundUpToPowerOfTwo(i: Int): Int {
        return if (i > 0) {
            // For example, i = 5 gives numberOfLeadingZeros(4) = 29, so 1 shl 3 = 8. Inputs at or
            // above 2^30 return 2^30, since 2^31 does not fit in a positive Int.
            if (i >= 1073741824) 1073741824 else 1 shl 32 - Integer.numberOfLeadingZeros(i - 1)
        } else {
            1
        }
    }

    @JvmStatic
    fun logWarning(message: String) {
        Log.w("GoogleTagManager", message)
    }

    @JvmStatic
    fun logWarningWithException(message: String?, e: Exception?) {
        Log.w("GoogleTagManager", message, e)
    }

    @JvmStatic
    fun isOutOfBounds(start: Int, length: Int, arrayLength: Int): Boolean {
        // ORing keeps the sign bit if any term is negative, including an overflowed start +
        // length. For example, start 2, length 3 and arrayLength 4 give 4 - 5 = -1, so the result
        // is true.
        return start or length or start + length or (arrayLength - (start + length)) < 0
    }
}
