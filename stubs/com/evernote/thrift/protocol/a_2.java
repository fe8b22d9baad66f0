// Stands in for the maker's thrift client library: TBinaryProtocol under the shortened name (a_2) the code uses: x is writeByte.
package com.evernote.thrift.protocol;

import com.evernote.thrift.d_2;
import com.evernote.thrift.transport.TTransport;

public class a_2 extends TBinaryProtocol {

    public a_2(TTransport transport) {
        super(transport);
    }

    /** writeByte */
    public final void x(byte b) throws d_2 {
        writeByte(b);
    }
}
