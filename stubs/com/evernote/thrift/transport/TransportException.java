// Stands in for the maker's thrift client library: TransportException, the name some callers use for TTransportException's base.
package com.evernote.thrift.transport;

import com.evernote.thrift.d_2;

public class TransportException extends d_2 {

    public TransportException(String message) {
        super(message);
    }

    public TransportException(Throwable cause) {
        super(cause);
    }
}
