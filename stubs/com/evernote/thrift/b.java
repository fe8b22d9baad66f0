// Stands in for the maker's thrift client library: TBase under the shortened name (b) the code uses.
package com.evernote.thrift;

import com.evernote.thrift.protocol.f;

public interface b<T> {

    void read(f iprot) throws d_2;

    void write(f oprot) throws d_2;
}
