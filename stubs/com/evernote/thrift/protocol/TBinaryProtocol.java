// Stands in for the maker's thrift client library: TBinaryProtocol (thrift's big-endian binary encoding).
package com.evernote.thrift.protocol;

import com.evernote.thrift.TException;
import com.evernote.thrift.transport.TTransport;

import java.nio.charset.StandardCharsets;

/**
 * Only the one-argument constructor exists, with no strict-read or strict-write flags; it always
 * writes the versioned message header and accepts both header forms when reading, which matches
 * thrift's defaults for that constructor.
 */
public class TBinaryProtocol extends TProtocol {

    protected static final int VERSION_MASK = 0xffff0000;
    protected static final int VERSION_1 = 0x80010000;

    private final byte[] buffer = new byte[8];

    public TBinaryProtocol(TTransport transport) {
        super(transport);
    }

    @Override
    public void writeMessageBegin(TMessage message) throws TException {
        writeI32(VERSION_1 | message.type);
        writeString(message.name);
        writeI32(message.seqid);
    }

    @Override
    public void writeFieldBegin(TField field) throws TException {
        writeByte(field.type);
        writeI16(field.id);
    }

    @Override
    public void writeByte(byte b) throws TException {
        buffer[0] = b;
        trans_.write(buffer, 0, 1);
    }

    @Override
    public void writeI16(short i16) throws TException {
        buffer[0] = (byte) (0xff & (i16 >> 8));
        buffer[1] = (byte) (0xff & i16);
        trans_.write(buffer, 0, 2);
    }

    @Override
    public void writeI32(int i32) throws TException {
        for (int i = 0; i < 4; i++) {
            buffer[i] = (byte) (0xff & (i32 >> (24 - 8 * i)));
        }
        trans_.write(buffer, 0, 4);
    }

    @Override
    public void writeI64(long i64) throws TException {
        for (int i = 0; i < 8; i++) {
            buffer[i] = (byte) (0xff & (i64 >> (56 - 8 * i)));
        }
        trans_.write(buffer, 0, 8);
    }

    @Override
    public void writeDouble(double dub) throws TException {
        writeI64(Double.doubleToLongBits(dub));
    }

    @Override
    public void writeString(String str) throws TException {
        byte[] bytes = str.getBytes(StandardCharsets.UTF_8);
        writeI32(bytes.length);
        trans_.write(bytes, 0, bytes.length);
    }

    @Override
    public TMessage readMessageBegin() throws TException {
        int size = readI32();
        if (size < 0) {
            if ((size & VERSION_MASK) != VERSION_1) {
                throw new TProtocolException("Bad version in readMessageBegin");
            }
            return new TMessage(readString(), (byte) (size & 0x000000ff), readI32());
        }
        String name = readStringBody(size);
        return new TMessage(name, readByte(), readI32());
    }

    @Override
    public void readMessageEnd() {
    }

    @Override
    public TField readFieldBegin() throws TException {
        byte type = readByte();
        short id = type == 0 ? 0 : readI16();
        return new TField("", type, id);
    }

    @Override
    public TList readListBegin() throws TException {
        return new TList(readByte(), checkSize(readI32()));
    }

    @Override
    public TSet readSetBegin() throws TException {
        return new TSet(readByte(), checkSize(readI32()));
    }

    @Override
    public boolean readBool() throws TException {
        return readByte() == 1;
    }

    @Override
    public byte readByte() throws TException {
        trans_.readAll(buffer, 0, 1);
        return buffer[0];
    }

    @Override
    public short readI16() throws TException {
        trans_.readAll(buffer, 0, 2);
        return (short) (((buffer[0] & 0xff) << 8) | (buffer[1] & 0xff));
    }

    @Override
    public int readI32() throws TException {
        trans_.readAll(buffer, 0, 4);
        return ((buffer[0] & 0xff) << 24) | ((buffer[1] & 0xff) << 16) | ((buffer[2] & 0xff) << 8) | (buffer[3] & 0xff);
    }

    @Override
    public long readI64() throws TException {
        trans_.readAll(buffer, 0, 8);
        long value = 0;
        for (int i = 0; i < 8; i++) {
            value = (value << 8) | (buffer[i] & 0xff);
        }
        return value;
    }

    @Override
    public double readDouble() throws TException {
        return Double.longBitsToDouble(readI64());
    }

    @Override
    public String readString() throws TException {
        return readStringBody(checkSize(readI32()));
    }

    private String readStringBody(int size) throws TException {
        byte[] bytes = new byte[size];
        trans_.readAll(bytes, 0, size);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    private static int checkSize(int size) throws TProtocolException {
        if (size < 0) {
            throw new TProtocolException("Negative length: " + size);
        }
        return size;
    }
}
