// Stands in for the maker's thrift client library: the data-format error a message call can fail with (error code and the parameter at fault).
package com.evernote.edam.errors;

import com.evernote.thrift.TException;

public class DataFormatException extends TException {

    private ErrorCode errorCode;
    private String parameter;

    public DataFormatException() {
    }

    public DataFormatException(ErrorCode errorCode) {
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
        return "DataFormatException(errorCode:" + errorCode + ", parameter:" + parameter + ")";
    }
}
