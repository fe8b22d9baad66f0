// Stands in for the maker's thrift client library: TProtocol's members under the shortened names (class f and its one-letter methods) the code calls.
package com.evernote.thrift.protocol;

import com.evernote.thrift.TException;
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
    public final boolean b() throws TException {
        return readBool();
    }

    /** readDouble */
    public final double e() throws TException {
        return readDouble();
    }

    /** readI32 */
    public final int h() throws TException {
        return readI32();
    }

    /** readI64 */
    public final long i() throws TException {
        return readI64();
    }

    /** readMessageEnd */
    public final void m() throws TException {
        readMessageEnd();
    }

    /** readString */
    public final String o() throws TException {
        return readString();
    }

    /** writeFieldBegin */
    public final void q(TField field) throws TException {
        writeFieldBegin(field);
    }

    /** writeI32 */
    public final void s(int i32) throws TException {
        writeI32(i32);
    }

    /** writeI64 */
    public final void t(long i64) throws TException {
        writeI64(i64);
    }

    /** writeMessageBegin */
    public final void u(TMessage message) throws TException {
        writeMessageBegin(message);
    }

    /** writeString */
    public final void v(String str) throws TException {
        writeString(str);
    }
}
