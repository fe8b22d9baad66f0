// Stands in for the maker's thrift client library: ThriftException, the name some callers use for a thrift call's TException.
package com.evernote.thrift;

public class ThriftException extends TException {

    public ThriftException() {
    }

    public ThriftException(String message) {
        super(message);
    }

    public ThriftException(Throwable cause) {
        super(cause);
    }
}
