// Stands in for the maker's thrift client library: the user-input error a message call can fail with (error code and the parameter at fault).
package com.evernote.edam.errors;

import com.evernote.thrift.d_2;

public class UserException extends d_2 {

    private ErrorCode errorCode;
    private String parameter;

    public UserException() {
    }

    public UserException(ErrorCode errorCode) {
        this.errorCode = errorCode;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(ErrorCode errorCode) {
        this.errorCode = errorCode;
    }

    public String getParameter() {
        return parameter;
    }

    public void setParameter(String parameter) {
        this.parameter = parameter;
    }

    @Override
    public String getMessage() {
        return "UserException(errorCode:" + errorCode + ", parameter:" + parameter + ")";
    }
}
