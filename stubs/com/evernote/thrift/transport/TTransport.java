// Stands in for the maker's thrift client library: TTransport (the byte stream a protocol reads and writes).
package com.evernote.thrift.transport;

public abstract class TTransport {

    public abstract int read(byte[] buf, int off, int len) throws TTransportException;

    public abstract void write(byte[] buf, int off, int len) throws TTransportException;

    public void flush() throws TTransportException {
    }

    public int readAll(byte[] buf, int off, int len) throws TTransportException {
        int got = 0;
        while (got < len) {
            int ret = read(buf, off + got, len - got);
            if (ret <= 0) {
                throw new TTransportException(TTransportException.END_OF_FILE,
                        "Cannot read. Remote side has closed. Tried to read " + len + " bytes, but only got " + got + " bytes.");
            }
            got += ret;
        }
        return got;
    }
}
