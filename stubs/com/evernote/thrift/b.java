// Stands in for the maker's thrift client library: TBase under the shortened name (b) the code uses; the TProtocol overloads take the protocols this library makes, which are all f.
package com.evernote.thrift;

import com.evernote.thrift.protocol.TProtocol;
import com.evernote.thrift.protocol.f;

public interface b<T> {

    void read(f iprot) throws d_2;

    void write(f oprot) throws d_2;

    default void read(TProtocol iprot) throws d_2 {
        read((f) iprot);
    }

    default void write(TProtocol oprot) throws d_2 {
        write((f) oprot);
    }
}
