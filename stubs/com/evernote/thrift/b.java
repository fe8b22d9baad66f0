// Stands in for the maker's thrift client library: TBase under the shortened name (b) the code uses; the TProtocol overloads take the protocols this library makes, which are all f.
package com.evernote.thrift;

import com.evernote.thrift.protocol.TProtocol;
import com.evernote.thrift.protocol.f;

public interface b<T> {

    void read(f iprot) throws TException;

    void write(f oprot) throws TException;

    default void read(TProtocol iprot) throws TException {
        read((f) iprot);
    }

    default void write(TProtocol oprot) throws TException {
        write((f) oprot);
    }
}
