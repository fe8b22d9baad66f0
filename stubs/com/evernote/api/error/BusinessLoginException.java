// Stands in for the maker's API client library: the error a business sign-in fails with, carrying the service's error code.
package com.evernote.api.error;

import com.evernote.edam.errors.ErrorCode;
import com.evernote.thrift.TException;

public class BusinessLoginException extends TException {

    private ErrorCode errorCode;

    public BusinessLoginException() {
    }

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
