// Stands in for the maker's thrift client library: TBase (a struct that reads and writes itself on a protocol); the f overloads let callers that hold the shortened protocol name pass it.
package com.evernote.thrift;

import com.evernote.thrift.protocol.TProtocol;
import com.evernote.thrift.protocol.f;

public interface TBase<T> {

    void read(TProtocol iprot) throws TException;

    void write(TProtocol oprot) throws TException;

    default void read(f iprot) throws d_2 {
        try {
            read((TProtocol) iprot);
        } catch (d_2 e) {
            throw e;
        } catch (TException e) {
            throw new d_2(e);
        }
    }

    default void write(f oprot) throws d_2 {
        try {
            write((TProtocol) oprot);
        } catch (d_2 e) {
            throw e;
        } catch (TException e) {
            throw new d_2(e);
        }
    }
}
