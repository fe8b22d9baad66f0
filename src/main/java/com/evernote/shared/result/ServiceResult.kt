package com.evernote.shared.result

import com.evernote.edam.errors.ErrorCode

/** Outcome of a service call: a null error code means it went through. */
class ServiceResult private constructor(val errorCode: ErrorCode?) {

    companion object {
        @JvmStatic
        fun success() = ServiceResult(null)

        @JvmStatic
        fun error(errorCode: ErrorCode?) = ServiceResult(errorCode ?: ErrorCode.UNKNOWN)
    }
}
