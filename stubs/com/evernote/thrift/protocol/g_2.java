// Stands in for the maker's thrift client library: TProtocolException under the shortened name (g_2) the code uses.
package com.evernote.thrift.protocol;

public class g_2 extends TProtocolException {

    public g_2(String message) {
        super(message);
    }
}
