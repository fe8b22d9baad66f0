// Stands in for the maker's thrift client library: TProtocolUtil.skip under the shortened name (h_2.a) the code calls.
package com.evernote.thrift.protocol;

import com.evernote.thrift.d_2;

public final class h_2 {

    private h_2() {
    }

    /** TProtocolUtil.skip */
    public static void a(TProtocol prot, byte type) throws d_2 {
        TProtocolUtil.skip(prot, type);
    }
}
