// Stands in for the maker's thrift client library: TProtocol's members under the shortened names (class f and its one-letter methods) the code calls.
package com.evernote.thrift.protocol;

import com.evernote.thrift.d_2;
import com.evernote.thrift.transport.TTransport;

public abstract class f extends TProtocol {

    protected f(TTransport transport) {
        super(transport);
    }

    /** getTransport */
    public final TTransport a() {
        return getTransport();
    }

    /** readBool */
    public final boolean b() throws d_2 {
        return readBool();
    }

    /** readDouble */
    public final double e() throws d_2 {
        return readDouble();
    }

    /** readI32 */
    public final int h() throws d_2 {
        return readI32();
    }

    /** readI64 */
    public final long i() throws d_2 {
        return readI64();
    }

    /** readMessageEnd */
    public final void m() throws d_2 {
        readMessageEnd();
    }

    /** readString */
    public final String o() throws d_2 {
        return readString();
    }

    /** writeFieldBegin */
    public final void q(TField field) throws d_2 {
        writeFieldBegin(field);
    }

    /** writeI32 */
    public final void s(int i32) throws d_2 {
        writeI32(i32);
    }

    /** writeI64 */
    public final void t(long i64) throws d_2 {
        writeI64(i64);
    }

    /** writeMessageBegin */
    public final void u(TMessage message) throws d_2 {
        writeMessageBegin(message);
    }

    /** writeString */
    public final void v(String str) throws d_2 {
        writeString(str);
    }
}
