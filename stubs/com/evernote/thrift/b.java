// Stands in for the maker's thrift client library: TBase under the shortened name (b) the code uses.
package com.evernote.thrift;

import com.evernote.thrift.protocol.TProtocol;

public interface b<T> {

    void read(TProtocol iprot) throws TException;

    void write(TProtocol oprot) throws TException;
}
