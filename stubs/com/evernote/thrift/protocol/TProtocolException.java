// Stands in for the maker's thrift client library: TProtocolException (bad or incomplete data on the wire).
package com.evernote.thrift.protocol;

import com.evernote.thrift.TException;

public class TProtocolException extends TException {

    public TProtocolException(String message) {
        super(message);
    }
}
