// Stands in for the maker's thrift client library: TProtocol (reads and writes thrift values on a transport).
package com.evernote.thrift.protocol;

import com.evernote.thrift.d_2;
import com.evernote.thrift.transport.TTransport;

public abstract class TProtocol {

    protected final TTransport trans_;

    protected TProtocol(TTransport transport) {
        this.trans_ = transport;
    }

    public TTransport getTransport() {
        return trans_;
    }

    public abstract void writeMessageBegin(TMessage message) throws d_2;

    public abstract void writeFieldBegin(TField field) throws d_2;

    public abstract void writeByte(byte b) throws d_2;

    public abstract void writeI16(short i16) throws d_2;

    public abstract void writeI32(int i32) throws d_2;

    public abstract void writeI64(long i64) throws d_2;

    public abstract void writeDouble(double dub) throws d_2;

    public abstract void writeString(String str) throws d_2;

    public abstract TMessage readMessageBegin() throws d_2;

    public abstract void readMessageEnd() throws d_2;

    public abstract TField readFieldBegin() throws d_2;

    public abstract TList readListBegin() throws d_2;

    public abstract TSet readSetBegin() throws d_2;

    public abstract boolean readBool() throws d_2;

    public abstract byte readByte() throws d_2;

    public abstract short readI16() throws d_2;

    public abstract int readI32() throws d_2;

    public abstract long readI64() throws d_2;

    public abstract double readDouble() throws d_2;

    public abstract String readString() throws d_2;
}
