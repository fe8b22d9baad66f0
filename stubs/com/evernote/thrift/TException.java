// Stands in for the maker's thrift client library: TException (base of thrift errors).
package com.evernote.thrift;

public class TException extends Exception {

    public TException() {
    }

    public TException(String message) {
        super(message);
    }

    public TException(Throwable cause) {
        super(cause);
    }

    public TException(String message, Throwable cause) {
        super(message, cause);
    }
}
