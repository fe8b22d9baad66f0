// Stands in for the maker's thrift client library: TProtocolUtil.skip (reads past a value of a given wire type).
package com.evernote.thrift.protocol;

import com.evernote.thrift.TException;

public final class TProtocolUtil {

    /**
     * This depth is fixed at 64 here, while thrift's TProtocolUtil defaults to Integer.MAX_VALUE
     * and lets callers change it.
     */
    private static final int MAX_DEPTH = 64;

    private TProtocolUtil() {
    }

    public static void skip(TProtocol prot, byte type) throws TException {
        skip(prot, type, MAX_DEPTH);
    }

    private static void skip(TProtocol prot, byte type, int depth) throws TException {
        if (depth <= 0) {
            throw new TProtocolException("Maximum skip depth exceeded");
        }
        switch (type) {
            case 2: // BOOL
            case 3: // BYTE
                prot.readByte();
                break;
            case 4: // DOUBLE
            case 10: // I64
                prot.readI64();
                break;
            case 6: // I16
                prot.readI16();
                break;
            case 8: // I32
                prot.readI32();
                break;
            case 11: // STRING
                prot.readString();
                break;
            case 12: // STRUCT
                while (true) {
                    TField field = prot.readFieldBegin();
                    if (field.type == 0) {
                        break;
                    }
                    skip(prot, field.type, depth - 1);
                }
                break;
            case 13: { // MAP
                // The map header is read as two raw bytes and a count, with no readMapBegin call
                // and no negative-size check.
                byte keyType = prot.readByte();
                byte valueType = prot.readByte();
                int size = prot.readI32();
                for (int i = 0; i < size; i++) {
                    skip(prot, keyType, depth - 1);
                    skip(prot, valueType, depth - 1);
                }
                break;
            }
            case 14: { // SET
                TSet set = prot.readSetBegin();
                for (int i = 0; i < set.size; i++) {
                    skip(prot, set.elemType, depth - 1);
                }
                break;
            }
            case 15: { // LIST
                TList list = prot.readListBegin();
                for (int i = 0; i < list.size; i++) {
                    skip(prot, list.elemType, depth - 1);
                }
                break;
            }
            default:
                throw new TProtocolException("Unrecognized type " + type);
        }
    }
}
