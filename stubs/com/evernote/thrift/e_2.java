// Stands in for the maker's thrift client library: TServiceClient under the shortened name (e_2) the code uses: a() gives the output protocol.
package com.evernote.thrift;

import com.evernote.thrift.protocol.TProtocol;

public interface e_2 {

    TProtocol a();
}
