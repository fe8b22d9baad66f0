// Stands in for the maker's thrift client library: TProtocol (reads and writes thrift values on a transport).
package com.evernote.thrift.protocol;

import com.evernote.thrift.TException;
import com.evernote.thrift.transport.TTransport;

/**
 * Unlike thrift's TProtocol, this stub has no struct, list, map, bool or end calls for writing, so
 * writers end a struct by writing a zero byte themselves.
 */
public abstract class TProtocol {

    protected final TTransport trans_;

    protected TProtocol(TTransport transport) {
        this.trans_ = transport;
    }

    public TTransport getTransport() {
        return trans_;
    }

    public abstract void writeMessageBegin(TMessage message) throws TException;

    public abstract void writeFieldBegin(TField field) throws TException;

    public abstract void writeByte(byte b) throws TException;

    public abstract void writeI16(short i16) throws TException;

    public abstract void writeI32(int i32) throws TException;

    public abstract void writeI64(long i64) throws TException;

    public abstract void writeDouble(double dub) throws TException;

    public abstract void writeString(String str) throws TException;

    public abstract TMessage readMessageBegin() throws TException;

    public abstract void readMessageEnd() throws TException;

    public abstract TField readFieldBegin() throws TException;

    public abstract TList readListBegin() throws TException;

    public abstract TSet readSetBegin() throws TException;

    public abstract boolean readBool() throws TException;

    public abstract byte readByte() throws TException;

    public abstract short readI16() throws TException;

    public abstract int readI32() throws TException;

    public abstract long readI64() throws TException;

    public abstract double readDouble() throws TException;

    public abstract String readString() throws TException;
}
