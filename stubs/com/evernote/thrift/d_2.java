// Stands in for the maker's thrift client library: TException under the shortened name (d_2) the code uses.
package com.evernote.thrift;

public class d_2 extends ThriftException {

    public d_2() {
    }

    public d_2(String message) {
        super(message);
    }

    public d_2(Throwable cause) {
        super(cause);
    }
}
