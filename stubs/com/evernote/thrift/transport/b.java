// Stands in for the maker's thrift client library: TTransportException under the shortened name (transport.b) the code uses.
package com.evernote.thrift.transport;

public class b extends TTransportException {

    public b(String message) {
        super(message);
    }

    public b(Throwable cause) {
        super(cause);
    }
}
