/*
 * Posts bindApi's count for the number to mobileError, or null when bindApi is null or the call
 * throws.
 */
package com.obnevio.bindmobile.vm

internal fun BindMobileViewModel.checkMobileRegistration(mobile: String) {
    runCatching {
        bindApi?.getCount(mobile)
    }.onSuccess { isRegisteredCount ->
        mobileError.postValue(isRegisteredCount)
    }.onFailure {
        // A failed lookup also shows the universal error.
        mobileError.postValue(null)
        BindMobileViewModel.showUniversalError(this)
    }
}
