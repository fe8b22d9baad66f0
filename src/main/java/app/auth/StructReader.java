/*
 * Decodes one Thrift struct from a TProtocol into the three slots, a BookmarkType for id 0, a
 * UserException for id 1 and a SystemException for id 2. read calls readFieldBegin in a loop and
 * stops when the field type is 0, Thrift's STOP marker. A slot is read only when the field type is
 * 12, Thrift's STRUCT. The tag selects a branch of the outer switch, but both branches run the
 * same loop. Any Throwable from the protocol or a nested read is rethrown through sneakyThrow, so
 * read needs no throws clause.
 */
package app.auth;

import com.evernote.edam.errors.SystemException;
import com.evernote.edam.errors.UserException;
import com.evernote.thrift.protocol.TProtocol;
import com.evernote.thrift.protocol.TProtocolUtil;

/**
 * Fills up to three struct slots, chosen by a field's id of 0, 1 or 2. A slot absent from the input
 * stays null.
 */
final class StructReader {
    /**
     * The switch reads this on every call to read, so it may be changed after construction;
     * because both branches act alike, its value never changes which slots are filled.
     */
    public int tag;
    /**
     * A slot is replaced by a fresh instance each time its id arrives with type 12, so if id 0
     * appears twice the second BookmarkType wins and the first is discarded.
     */
    BookmarkType firstStruct;
    UserException secondStruct;
    SystemException thirdStruct;

    public StructReader(int tag) {
        this.tag = tag;
    }

    /**
     * Expects the protocol to be positioned at a field header; it returns right after consuming
     * the header whose type is 0, leaving the protocol at whatever follows it.
     */
    public void read(TProtocol iprot) {
        try {
            switch (this.tag) {
                case 0:
                    // Each loop leaves only by returning when the type is 0, so case 0 never falls
                    // through into default.
                    for (; ; ) {
                        com.evernote.thrift.protocol.TField schemeField = iprot.readFieldBegin();
                        if (schemeField.type == 0) {
                            return;
                        }
                        switch (schemeField.id) {
                            case 0:
                                if (schemeField.type == 12) {
                                    this.firstStruct = new BookmarkType();
                                    // The nested read consumes the whole sub-struct, so the next
                                    // readFieldBegin lands on the following field of this struct.
                                    this.firstStruct.read(iprot);
                                } else {
                                    // Any type other than 12 is passed to TProtocolUtil.skip instead of being
                                    // read, and the slot keeps its previous value.
                                    TProtocolUtil.skip(iprot, schemeField.type);
                                }
                                break;
                            case 1:
                                if (schemeField.type == 12) {
                                    this.secondStruct = new UserException();
                                    this.secondStruct.read(iprot);
                                } else {
                                    TProtocolUtil.skip(iprot, schemeField.type);
                                }
                                break;
                            case 2:
                                if (schemeField.type == 12) {
                                    this.thirdStruct = new SystemException();
                                    this.thirdStruct.read(iprot);
                                } else {
                                    TProtocolUtil.skip(iprot, schemeField.type);
                                }
                                break;
                            default:
                                // Ids outside 0 to 2 likewise go to TProtocolUtil.skip and set nothing.
                                TProtocolUtil.skip(iprot, schemeField.type);
                                break;
                        }

                    }
                // Same loop as case 0; reached for every tag other than 0, including the 1 that
                // the two-argument constructor can produce.
                default:
                    for (; ; ) {
                        com.evernote.thrift.protocol.TField schemeField = iprot.readFieldBegin();
                        if (schemeField.type == 0) {
                            return;
                        }
                        switch (schemeField.id) {
                            case 0:
                                if (schemeField.type == 12) {
                                    this.firstStruct = new BookmarkType();
                                    this.firstStruct.read(iprot);
                                } else {
                                    TProtocolUtil.skip(iprot, schemeField.type);
                                }
                                break;
                            case 1:
                                if (schemeField.type == 12) {
                                    this.secondStruct = new UserException();
                                    this.secondStruct.read(iprot);
                                } else {
                                    TProtocolUtil.skip(iprot, schemeField.type);
                                }
                                break;
                            case 2:
                                if (schemeField.type == 12) {
                                    this.thirdStruct = new SystemException();
                                    this.thirdStruct.read(iprot);
                                } else {
                                    TProtocolUtil.skip(iprot, schemeField.type);
                                }
                                break;
                            default:
                                TProtocolUtil.skip(iprot, schemeField.type);
                                break;
                        }

                    }
            }
        } catch (Throwable thrown) {
            // sneakyThrow never returns; the throw keyword lets the compiler treat the catch block
            // as ending the method.
            throw sneakyThrow(thrown);
        }
    }

    // Any tag other than 1 falls back to 0.
    public StructReader(int tag, int ignored) {
        this(tag == 1 ? 1 : 0);
    }

    // Rethrows checked exceptions from the struct readers unchanged.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased at runtime, so this cast never fails and the caught object itself is thrown,
        // whether checked or not.
        throw (T) thrown;
    }
}
