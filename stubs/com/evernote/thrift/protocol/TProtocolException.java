// Stands in for the maker's thrift client library: TProtocolException (bad or incomplete data on the wire).
package com.evernote.thrift.protocol;

import com.evernote.thrift.d_2;

public class TProtocolException extends d_2 {

    public TProtocolException(String message) {
        super(message);
    }
}
