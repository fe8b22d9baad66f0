// Stands in for the maker's thrift client library: TransportException, the name some callers use for TTransportException's base.
package com.evernote.thrift.transport;

import com.evernote.thrift.TException;

public class TransportException extends TException {

    public TransportException(String message) {
        super(message);
    }

    public TransportException(Throwable cause) {
        super(cause);
    }
}
