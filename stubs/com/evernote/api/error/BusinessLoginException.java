// Stands in for the maker's API client library: the error signing in to the business service fails with (its error code).
package com.evernote.api.error;

import com.evernote.edam.errors.ErrorCode;

public class BusinessLoginException extends RuntimeException {

    private ErrorCode errorCode;

    public BusinessLoginException(ErrorCode errorCode) {
        this.errorCode = errorCode;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }

    public boolean isSetErrorCode() {
        return errorCode != null;
    }
}
