/*
 * Holds eighteen optional numeric limits (thirteen int, five long), each paired with a presence
 * flag, and converts them to and from a field-tagged Thrift binary stream. The setters and read
 * store a value and then raise its flag. equals and write look only at the flags to decide which
 * values count, so a value whose flag is down is ignored by both. read consumes id-tagged fields
 * until it meets a type-0 marker, skipping ids it does not know, and write emits the set fields
 * followed by the single zero byte that read stops on. The copy constructor duplicates both the
 * values and the flags.
 */
package billing;

import com.evernote.thrift.TBase;
import com.evernote.thrift.TException;
import com.evernote.thrift.protocol.TBinaryProtocol;
import com.evernote.thrift.protocol.TProtocol;
import com.evernote.thrift.protocol.TProtocolUtil;

/** 账户的账号限制 */
public final class AccountLimits implements TBase<AccountLimits> {
    /**
     * Each descriptor pairs a name, a wire type code (8 for int, 10 for long, matching Thrift's
     * I32 and I64 codes) and a field id. write sends these descriptors, while read's switch
     * repeats the same ids and type codes as literals, so an id or type changed here must also be
     * changed there.
     */
    private static final com.evernote.thrift.protocol.TField userMailLimitDailyDesc = new com.evernote.thrift.protocol.TField("userMailLimitDaily", (byte) 8, (short) 1);
    private static final com.evernote.thrift.protocol.TField noteSizeMaxDesc = new com.evernote.thrift.protocol.TField("noteSizeMax", (byte) 10, (short) 2);
    private static final com.evernote.thrift.protocol.TField resourceSizeMaxDesc = new com.evernote.thrift.protocol.TField("resourceSizeMax", (byte) 10, (short) 3);
    private static final com.evernote.thrift.protocol.TField userLinkedNotebookMaxDesc = new com.evernote.thrift.protocol.TField("userLinkedNotebookMax", (byte) 8, (short) 4);
    private static final com.evernote.thrift.protocol.TField uploadLimitDesc = new com.evernote.thrift.protocol.TField("uploadLimit", (byte) 10, (short) 5);
    private static final com.evernote.thrift.protocol.TField userNoteCountMaxDesc = new com.evernote.thrift.protocol.TField("userNoteCountMax", (byte) 8, (short) 6);
    private static final com.evernote.thrift.protocol.TField userNotebookCountMaxDesc = new com.evernote.thrift.protocol.TField("userNotebookCountMax", (byte) 8, (short) 7);
    private static final com.evernote.thrift.protocol.TField userTagCountMaxDesc = new com.evernote.thrift.protocol.TField("userTagCountMax", (byte) 8, (short) 8);
    private static final com.evernote.thrift.protocol.TField noteTagCountMaxDesc = new com.evernote.thrift.protocol.TField("noteTagCountMax", (byte) 8, (short) 9);
    private static final com.evernote.thrift.protocol.TField userSavedSearchesMaxDesc = new com.evernote.thrift.protocol.TField("userSavedSearchesMax", (byte) 8, (short) 10);
    private static final com.evernote.thrift.protocol.TField noteResourceCountMaxDesc = new com.evernote.thrift.protocol.TField("noteResourceCountMax", (byte) 8, (short) 11);
    private static final com.evernote.thrift.protocol.TField userDeviceLimitDesc = new com.evernote.thrift.protocol.TField("userDeviceLimit", (byte) 8, (short) 12);
    private static final com.evernote.thrift.protocol.TField userAdvertisedDeviceLimitDesc = new com.evernote.thrift.protocol.TField("userAdvertisedDeviceLimit", (byte) 8, (short) 13);
    private static final com.evernote.thrift.protocol.TField userWorkspaceCountMaxDesc = new com.evernote.thrift.protocol.TField("userWorkspaceCountMax", (byte) 8, (short) 14);
    private static final com.evernote.thrift.protocol.TField materialSizeMaxDesc = new com.evernote.thrift.protocol.TField("materialSizeMax", (byte) 10, (short) 15);
    /**
     * This one is declared as type 10, because mindMapCountMax is held as a long; read's case 16
     * therefore accepts only type 10 and reads it with readI64.
     */
    private static final com.evernote.thrift.protocol.TField mindMapCountMaxDesc = new com.evernote.thrift.protocol.TField("mindMapCountMax", (byte) 10, (short) 16);
    private static final com.evernote.thrift.protocol.TField astContentWordsLimitDesc = new com.evernote.thrift.protocol.TField("astContentWordsLimit", (byte) 8, (short) 17);
    /**
     * Id 18 is the highest id, and it fixes the flag array length of 18 and this field's flag
     * index of 17.
     */
    private static final com.evernote.thrift.protocol.TField materialUploadCntMaxDesc = new com.evernote.thrift.protocol.TField("materialUploadCntMax", (byte) 8, (short) 18);
    /**
     * One presence flag per field, stored at index id minus 1: userMailLimitDaily (id 1) uses
     * index 0 and materialUploadCntMax (id 18) uses index 17. Every constructor allocates exactly
     * 18 slots, and all isSet and setXIsSet methods use fixed indexes within that range.
     */
    private boolean[] __isset_vector;
    /**
     * The value fields start at Java's default of 0, so a getter on a field that was never set
     * returns 0. Only the matching flag tells a stored 0 apart from an absent field.
     */
    private int userMailLimitDaily;
    private long noteSizeMax;
    private long resourceSizeMax;
    private int userLinkedNotebookMax;
    private long uploadLimit;
    private int userNoteCountMax;
    private int userNotebookCountMax;
    private int userTagCountMax;
    private int noteTagCountMax;
    private int userSavedSearchesMax;
    private int noteResourceCountMax;
    private int userDeviceLimit;
    private int userAdvertisedDeviceLimit;
    private int userWorkspaceCountMax;
    private long materialSizeMax;
    private long mindMapCountMax;
    private int astContentWordsLimit;
    private int materialUploadCntMax;

    public AccountLimits() {
        // A fresh instance has every flag false, so write emits nothing but the closing zero byte,
        // and equals holds between any two fresh instances.
        this.__isset_vector = new boolean[18];
    }

    @Override
    public boolean equals(Object obj) {
        // A null argument fails the instanceof test and returns false here, before the identity
        // check is reached.
        if (!(obj instanceof AccountLimits)) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        // The instanceof test above means this cast cannot fail.
        AccountLimits other = (AccountLimits) obj;
        // Every field is compared the same way: if either side has the flag set, both must have it
        // set and their values must match; if neither side is set, the stored values are ignored.
        boolean isSetUserMailLimitDaily = isSetUserMailLimitDaily();
        boolean otherIsSetUserMailLimitDaily = other.isSetUserMailLimitDaily();
        // Worked case: this has userMailLimitDaily set to 5 and other has it unset, so the left
        // term is true and the inner conjunction is false, and the method returns false. If both
        // are unset with leftover values 3 and 7, the left term is false and comparison moves on.
        if ((isSetUserMailLimitDaily || otherIsSetUserMailLimitDaily) && !(isSetUserMailLimitDaily && otherIsSetUserMailLimitDaily && this.userMailLimitDaily == other.userMailLimitDaily)) {
            return false;
        }
        boolean isSetNoteSizeMax = isSetNoteSizeMax();
        boolean otherIsSetNoteSizeMax = other.isSetNoteSizeMax();
        // Long values are compared with ==, so 100L set on one side and 100L set on the other are
        // equal.
        if ((isSetNoteSizeMax || otherIsSetNoteSizeMax) && !(isSetNoteSizeMax && otherIsSetNoteSizeMax && this.noteSizeMax == other.noteSizeMax)) {
            return false;
        }
        boolean isSetResourceSizeMax = isSetResourceSizeMax();
        boolean otherIsSetResourceSizeMax = other.isSetResourceSizeMax();
        if ((isSetResourceSizeMax || otherIsSetResourceSizeMax) && !(isSetResourceSizeMax && otherIsSetResourceSizeMax && this.resourceSizeMax == other.resourceSizeMax)) {
            return false;
        }
        boolean isSetUserLinkedNotebookMax = isSetUserLinkedNotebookMax();
        boolean otherIsSetUserLinkedNotebookMax = other.isSetUserLinkedNotebookMax();
        if ((isSetUserLinkedNotebookMax || otherIsSetUserLinkedNotebookMax) && !(isSetUserLinkedNotebookMax && otherIsSetUserLinkedNotebookMax && this.userLinkedNotebookMax == other.userLinkedNotebookMax)) {
            return false;
        }
        boolean isSetUploadLimit = isSetUploadLimit();
        boolean otherIsSetUploadLimit = other.isSetUploadLimit();
        if ((isSetUploadLimit || otherIsSetUploadLimit) && !(isSetUploadLimit && otherIsSetUploadLimit && this.uploadLimit == other.uploadLimit)) {
            return false;
        }
        boolean isSetUserNoteCountMax = isSetUserNoteCountMax();
        boolean otherIsSetUserNoteCountMax = other.isSetUserNoteCountMax();
        if ((isSetUserNoteCountMax || otherIsSetUserNoteCountMax) && !(isSetUserNoteCountMax && otherIsSetUserNoteCountMax && this.userNoteCountMax == other.userNoteCountMax)) {
            return false;
        }
        boolean isSetUserNotebookCountMax = isSetUserNotebookCountMax();
        boolean otherIsSetUserNotebookCountMax = other.isSetUserNotebookCountMax();
        if ((isSetUserNotebookCountMax || otherIsSetUserNotebookCountMax) && !(isSetUserNotebookCountMax && otherIsSetUserNotebookCountMax && this.userNotebookCountMax == other.userNotebookCountMax)) {
            return false;
        }
        boolean isSetUserTagCountMax = isSetUserTagCountMax();
        boolean otherIsSetUserTagCountMax = other.isSetUserTagCountMax();
        // Presence counts as much as the value does: a set userTagCountMax of 0 does not equal an
        // unset one, even though both hold 0.
        if ((isSetUserTagCountMax || otherIsSetUserTagCountMax) && !(isSetUserTagCountMax && otherIsSetUserTagCountMax && this.userTagCountMax == other.userTagCountMax)) {
            return false;
        }
        boolean isSetNoteTagCountMax = isSetNoteTagCountMax();
        boolean otherIsSetNoteTagCountMax = other.isSetNoteTagCountMax();
        if ((isSetNoteTagCountMax || otherIsSetNoteTagCountMax) && !(isSetNoteTagCountMax && otherIsSetNoteTagCountMax && this.noteTagCountMax == other.noteTagCountMax)) {
            return false;
        }
        boolean isSetUserSavedSearchesMax = isSetUserSavedSearchesMax();
        boolean otherIsSetUserSavedSearchesMax = other.isSetUserSavedSearchesMax();
        if ((isSetUserSavedSearchesMax || otherIsSetUserSavedSearchesMax) && !(isSetUserSavedSearchesMax && otherIsSetUserSavedSearchesMax && this.userSavedSearchesMax == other.userSavedSearchesMax)) {
            return false;
        }
        boolean isSetNoteResourceCountMax = isSetNoteResourceCountMax();
        boolean otherIsSetNoteResourceCountMax = other.isSetNoteResourceCountMax();
        if ((isSetNoteResourceCountMax || otherIsSetNoteResourceCountMax) && !(isSetNoteResourceCountMax && otherIsSetNoteResourceCountMax && this.noteResourceCountMax == other.noteResourceCountMax)) {
            return false;
        }
        boolean isSetUserDeviceLimit = isSetUserDeviceLimit();
        boolean otherIsSetUserDeviceLimit = other.isSetUserDeviceLimit();
        if ((isSetUserDeviceLimit || otherIsSetUserDeviceLimit) && !(isSetUserDeviceLimit && otherIsSetUserDeviceLimit && this.userDeviceLimit == other.userDeviceLimit)) {
            return false;
        }
        boolean isSetUserAdvertisedDeviceLimit = isSetUserAdvertisedDeviceLimit();
        boolean otherIsSetUserAdvertisedDeviceLimit = other.isSetUserAdvertisedDeviceLimit();
        if ((isSetUserAdvertisedDeviceLimit || otherIsSetUserAdvertisedDeviceLimit) && !(isSetUserAdvertisedDeviceLimit && otherIsSetUserAdvertisedDeviceLimit && this.userAdvertisedDeviceLimit == other.userAdvertisedDeviceLimit)) {
            return false;
        }
        boolean isSetUserWorkspaceCountMax = isSetUserWorkspaceCountMax();
        boolean otherIsSetUserWorkspaceCountMax = other.isSetUserWorkspaceCountMax();
        if ((isSetUserWorkspaceCountMax || otherIsSetUserWorkspaceCountMax) && !(isSetUserWorkspaceCountMax && otherIsSetUserWorkspaceCountMax && this.userWorkspaceCountMax == other.userWorkspaceCountMax)) {
            return false;
        }
        boolean isSetMaterialSizeMax = isSetMaterialSizeMax();
        boolean otherIsSetMaterialSizeMax = other.isSetMaterialSizeMax();
        if ((isSetMaterialSizeMax || otherIsSetMaterialSizeMax) && !(isSetMaterialSizeMax && otherIsSetMaterialSizeMax && this.materialSizeMax == other.materialSizeMax)) {
            return false;
        }
        boolean isSetMindMapCountMax = isSetMindMapCountMax();
        boolean otherIsSetMindMapCountMax = other.isSetMindMapCountMax();
        // mindMapCountMax is a long, so its equality test compares 64-bit values.
        if ((isSetMindMapCountMax || otherIsSetMindMapCountMax) && !(isSetMindMapCountMax && otherIsSetMindMapCountMax && this.mindMapCountMax == other.mindMapCountMax)) {
            return false;
        }
        boolean isSetAstContentWordsLimit = isSetAstContentWordsLimit();
        boolean otherIsSetAstContentWordsLimit = other.isSetAstContentWordsLimit();
        if ((isSetAstContentWordsLimit || otherIsSetAstContentWordsLimit) && !(isSetAstContentWordsLimit && otherIsSetAstContentWordsLimit && this.astContentWordsLimit == other.astContentWordsLimit)) {
            return false;
        }
        boolean isSetMaterialUploadCntMax = isSetMaterialUploadCntMax();
        boolean otherIsSetMaterialUploadCntMax = other.isSetMaterialUploadCntMax();
        // For the last field, the method returns the outcome directly instead of falling through.
        // When only one side is set, the conjunction is false and the method returns false.
        if (isSetMaterialUploadCntMax || otherIsSetMaterialUploadCntMax) {
            return isSetMaterialUploadCntMax && otherIsSetMaterialUploadCntMax && this.materialUploadCntMax == other.materialUploadCntMax;
        }
        // Reached only when none of the eighteen presence-and-value checks found a difference,
        // including the case where both objects have no flags set.
        return true;
    }

    /**
     * Getters return the stored value whatever the flag says. Callers that need to know whether a
     * limit is present must call the matching isSet method first.
     */
    public int getAstContentWordsLimit() {
        return this.astContentWordsLimit;
    }

    public long getMaterialSizeMax() {
        return this.materialSizeMax;
    }

    public int getMaterialUploadCntMax() {
        return this.materialUploadCntMax;
    }

    /**
     * Returns a long because mindMapCountMax is read and written as I64.
     */
    public long getMindMapCountMax() {
        return this.mindMapCountMax;
    }

    public int getNoteResourceCountMax() {
        return this.noteResourceCountMax;
    }

    /**
     * noteSizeMax is one of the five long fields; it travels as I64 under id 2.
     */
    public long getNoteSizeMax() {
        return this.noteSizeMax;
    }

    public int getNoteTagCountMax() {
        return this.noteTagCountMax;
    }

    public long getResourceSizeMax() {
        return this.resourceSizeMax;
    }

    public long getUploadLimit() {
        return this.uploadLimit;
    }

    public int getUserAdvertisedDeviceLimit() {
        return this.userAdvertisedDeviceLimit;
    }

    public int getUserDeviceLimit() {
        return this.userDeviceLimit;
    }

    public int getUserLinkedNotebookMax() {
        return this.userLinkedNotebookMax;
    }

    /**
     * Returns 0 on a fresh instance, and the same 0 after setUserMailLimitDailyIsSet(false) only
     * if no value was stored earlier, because clearing the flag keeps the old value.
     */
    public int getUserMailLimitDaily() {
        return this.userMailLimitDaily;
    }

    public int getUserNoteCountMax() {
        return this.userNoteCountMax;
    }

    public int getUserNotebookCountMax() {
        return this.userNotebookCountMax;
    }

    public int getUserSavedSearchesMax() {
        return this.userSavedSearchesMax;
    }

    public int getUserTagCountMax() {
        return this.userTagCountMax;
    }

    public int getUserWorkspaceCountMax() {
        return this.userWorkspaceCountMax;
    }

    /**
     * astContentWordsLimit has id 17, so its flag lives at index 16.
     */
    public boolean isSetAstContentWordsLimit() {
        return this.__isset_vector[16];
    }

    public boolean isSetMaterialSizeMax() {
        return this.__isset_vector[14];
    }

    /**
     * Index 17 is the last slot of the flag array.
     */
    public boolean isSetMaterialUploadCntMax() {
        return this.__isset_vector[17];
    }

    public boolean isSetMindMapCountMax() {
        return this.__isset_vector[15];
    }

    public boolean isSetNoteResourceCountMax() {
        return this.__isset_vector[10];
    }

    public boolean isSetNoteSizeMax() {
        return this.__isset_vector[1];
    }

    public boolean isSetNoteTagCountMax() {
        return this.__isset_vector[8];
    }

    public boolean isSetResourceSizeMax() {
        return this.__isset_vector[2];
    }

    public boolean isSetUploadLimit() {
        return this.__isset_vector[4];
    }

    public boolean isSetUserAdvertisedDeviceLimit() {
        return this.__isset_vector[12];
    }

    public boolean isSetUserDeviceLimit() {
        return this.__isset_vector[11];
    }

    public boolean isSetUserLinkedNotebookMax() {
        return this.__isset_vector[3];
    }

    /**
     * Id 1 maps to index 0, the first slot of the flag array.
     */
    public boolean isSetUserMailLimitDaily() {
        return this.__isset_vector[0];
    }

    public boolean isSetUserNoteCountMax() {
        return this.__isset_vector[5];
    }

    public boolean isSetUserNotebookCountMax() {
        return this.__isset_vector[6];
    }

    public boolean isSetUserSavedSearchesMax() {
        return this.__isset_vector[9];
    }

    public boolean isSetUserTagCountMax() {
        return this.__isset_vector[7];
    }

    /**
     * userWorkspaceCountMax has id 14, so its flag is at index 13.
     */
    public boolean isSetUserWorkspaceCountMax() {
        return this.__isset_vector[13];
    }

    @Override // com.evernote.thrift.TBase
    public void read(TProtocol iprot) throws TException {
        // Calling getClass on a null iprot throws NullPointerException before anything is read.
        iprot.getClass();
        // Fields may arrive in any order. If an id appears twice, the later value overwrites the
        // earlier one. read never clears a flag, so reading into a reused instance keeps any field
        // that the new input leaves out.
        while (true) {
            com.evernote.thrift.protocol.TField thriftField = iprot.readFieldBegin();
            // Type 0 is the stop marker, the same zero byte that write emits last, and it ends the
            // read.
            if (thriftField.type == 0) {
                return;
            }
            // Fields are dispatched by their numeric id; each case checks the wire type before
            // reading the value.
            switch (thriftField.id) {
                case 1:
                    // A known id whose type differs from its descriptor (8 for the int fields, 10
                    // for the long ones) goes to TProtocolUtil.skip just like an unknown id. The field and its
                    // flag stay untouched. Changing a field between int and long therefore means
                    // changing the descriptor, this type check and the read call together.
                    if (thriftField.type != 8) {
                        TProtocolUtil.skip(iprot, thriftField.type);
                        break;
                    } else {
                        // The value is stored first and its flag raised second, so a readI32 that
                        // throws leaves this field's flag unchanged.
                        this.userMailLimitDaily = iprot.readI32();
                        setUserMailLimitDailyIsSet(true);
                        break;
                    }
                case 2:
                    if (thriftField.type != 10) {
                        TProtocolUtil.skip(iprot, thriftField.type);
                        break;
                    } else {
                        // Id 2 carries a long and is read with readI64, which matches its type-10
                        // descriptor.
                        this.noteSizeMax = iprot.readI64();
                        setNoteSizeMaxIsSet(true);
                        break;
                    }
                case 3:
                    if (thriftField.type != 10) {
                        TProtocolUtil.skip(iprot, thriftField.type);
                        break;
                    } else {
                        this.resourceSizeMax = iprot.readI64();
                        setResourceSizeMaxIsSet(true);
                        break;
                    }
                case 4:
                    if (thriftField.type != 8) {
                        TProtocolUtil.skip(iprot, thriftField.type);
                        break;
                    } else {
                        this.userLinkedNotebookMax = iprot.readI32();
                        setUserLinkedNotebookMaxIsSet(true);
                        break;
                    }
                case 5:
                    if (thriftField.type != 10) {
                        TProtocolUtil.skip(iprot, thriftField.type);
                        break;
                    } else {
                        // uploadLimit is a long field, read under id 5 with type 10.
                        this.uploadLimit = iprot.readI64();
                        setUploadLimitIsSet(true);
                        break;
                    }
                case 6:
                    if (thriftField.type != 8) {
                        TProtocolUtil.skip(iprot, thriftField.type);
                        break;
                    } else {
                        this.userNoteCountMax = iprot.readI32();
                        setUserNoteCountMaxIsSet(true);
                        break;
                    }
                case 7:
                    if (thriftField.type != 8) {
                        TProtocolUtil.skip(iprot, thriftField.type);
                        break;
                    } else {
                        this.userNotebookCountMax = iprot.readI32();
                        setUserNotebookCountMaxIsSet(true);
                        break;
                    }
                case 8:
                    if (thriftField.type != 8) {
                        TProtocolUtil.skip(iprot, thriftField.type);
                        break;
                    } else {
                        this.userTagCountMax = iprot.readI32();
                        setUserTagCountMaxIsSet(true);
                        break;
                    }
                case 9:
                    if (thriftField.type != 8) {
                        TProtocolUtil.skip(iprot, thriftField.type);
                        break;
                    } else {
                        this.noteTagCountMax = iprot.readI32();
                        setNoteTagCountMaxIsSet(true);
                        break;
                    }
                case 10:
                    if (thriftField.type != 8) {
                        TProtocolUtil.skip(iprot, thriftField.type);
                        break;
                    } else {
                        this.userSavedSearchesMax = iprot.readI32();
                        setUserSavedSearchesMaxIsSet(true);
                        break;
                    }
                case 11:
                    if (thriftField.type != 8) {
                        TProtocolUtil.skip(iprot, thriftField.type);
                        break;
                    } else {
                        this.noteResourceCountMax = iprot.readI32();
                        setNoteResourceCountMaxIsSet(true);
                        break;
                    }
                case 12:
                    if (thriftField.type != 8) {
                        TProtocolUtil.skip(iprot, thriftField.type);
                        break;
                    } else {
                        this.userDeviceLimit = iprot.readI32();
                        setUserDeviceLimitIsSet(true);
                        break;
                    }
                case 13:
                    if (thriftField.type != 8) {
                        TProtocolUtil.skip(iprot, thriftField.type);
                        break;
                    } else {
                        this.userAdvertisedDeviceLimit = iprot.readI32();
                        setUserAdvertisedDeviceLimitIsSet(true);
                        break;
                    }
                case 14:
                    if (thriftField.type != 8) {
                        TProtocolUtil.skip(iprot, thriftField.type);
                        break;
                    } else {
                        this.userWorkspaceCountMax = iprot.readI32();
                        setUserWorkspaceCountMaxIsSet(true);
                        break;
                    }
                case 15:
                    if (thriftField.type != 10) {
                        TProtocolUtil.skip(iprot, thriftField.type);
                        break;
                    } else {
                        this.materialSizeMax = iprot.readI64();
                        setMaterialSizeMaxIsSet(true);
                        break;
                    }
                case 16:
                    if (thriftField.type != 10) {
                        TProtocolUtil.skip(iprot, thriftField.type);
                        break;
                    } else {
                        // mindMapCountMax is read as I64, which matches its long field and its
                        // type-10 descriptor.
                        this.mindMapCountMax = iprot.readI64();
                        setMindMapCountMaxIsSet(true);
                        break;
                    }
                case 17:
                    if (thriftField.type != 8) {
                        TProtocolUtil.skip(iprot, thriftField.type);
                        break;
                    } else {
                        this.astContentWordsLimit = iprot.readI32();
                        setAstContentWordsLimitIsSet(true);
                        break;
                    }
                case 18:
                    if (thriftField.type != 8) {
                        TProtocolUtil.skip(iprot, thriftField.type);
                        break;
                    } else {
                        // Id 18 is the last known field; any higher id goes to the default branch.
                        this.materialUploadCntMax = iprot.readI32();
                        setMaterialUploadCntMaxIsSet(true);
                        break;
                    }
                default:
                    // Unknown ids, for example 19 or 0, are consumed by TProtocolUtil.skip
                    // according to their wire type, which keeps the stream aligned on the next
                    // field header, and they leave no trace in this object.
                    TProtocolUtil.skip(iprot, thriftField.type);
                    break;
            }
        }
    }

    public void setAstContentWordsLimit(int astContentWordsLimit) {
        // Each value setter stores the value and then raises the matching flag, so after a setter
        // call both write and equals include the field.
        this.astContentWordsLimit = astContentWordsLimit;
        setAstContentWordsLimitIsSet(true);
    }

    public void setAstContentWordsLimitIsSet(boolean value) {
        // Passing false clears only the flag: after setAstContentWordsLimit(40) and then
        // setAstContentWordsLimitIsSet(false), the getter still returns 40, but write omits the
        // field and equals ignores it.
        this.__isset_vector[16] = value;
    }

    public void setMaterialSizeMax(long materialSizeMax) {
        this.materialSizeMax = materialSizeMax;
        setMaterialSizeMaxIsSet(true);
    }

    public void setMaterialSizeMaxIsSet(boolean value) {
        // Index 14 belongs to id 15, materialSizeMax.
        this.__isset_vector[14] = value;
    }

    public void setMaterialUploadCntMax(int materialUploadCntMax) {
        this.materialUploadCntMax = materialUploadCntMax;
        setMaterialUploadCntMaxIsSet(true);
    }

    public void setMaterialUploadCntMaxIsSet(boolean value) {
        this.__isset_vector[17] = value;
    }

    public void setMindMapCountMax(long mindMapCountMax) {
        this.mindMapCountMax = mindMapCountMax;
        setMindMapCountMaxIsSet(true);
    }

    public void setMindMapCountMaxIsSet(boolean value) {
        // Index 15 belongs to id 16, mindMapCountMax.
        this.__isset_vector[15] = value;
    }

    public void setNoteResourceCountMax(int noteResourceCountMax) {
        this.noteResourceCountMax = noteResourceCountMax;
        setNoteResourceCountMaxIsSet(true);
    }

    public void setNoteResourceCountMaxIsSet(boolean value) {
        // Index 10 belongs to id 11, noteResourceCountMax.
        this.__isset_vector[10] = value;
    }

    public void setNoteSizeMax(long noteSizeMax) {
        this.noteSizeMax = noteSizeMax;
        setNoteSizeMaxIsSet(true);
    }

    public void setNoteSizeMaxIsSet(boolean value) {
        // Index 1 belongs to id 2, noteSizeMax.
        this.__isset_vector[1] = value;
    }

    public void setNoteTagCountMax(int noteTagCountMax) {
        this.noteTagCountMax = noteTagCountMax;
        setNoteTagCountMaxIsSet(true);
    }

    public void setNoteTagCountMaxIsSet(boolean value) {
        this.__isset_vector[8] = value;
    }

    public void setResourceSizeMax(long resourceSizeMax) {
        this.resourceSizeMax = resourceSizeMax;
        setResourceSizeMaxIsSet(true);
    }

    public void setResourceSizeMaxIsSet(boolean value) {
        this.__isset_vector[2] = value;
    }

    public void setUploadLimit(long uploadLimit) {
        this.uploadLimit = uploadLimit;
        setUploadLimitIsSet(true);
    }

    public void setUploadLimitIsSet(boolean value) {
        // Index 4 belongs to id 5, uploadLimit.
        this.__isset_vector[4] = value;
    }

    public void setUserAdvertisedDeviceLimit(int userAdvertisedDeviceLimit) {
        this.userAdvertisedDeviceLimit = userAdvertisedDeviceLimit;
        setUserAdvertisedDeviceLimitIsSet(true);
    }

    public void setUserAdvertisedDeviceLimitIsSet(boolean value) {
        // Index 12 belongs to id 13, userAdvertisedDeviceLimit; id 12, userDeviceLimit, uses index
        // 11 just below.
        this.__isset_vector[12] = value;
    }

    public void setUserDeviceLimit(int userDeviceLimit) {
        this.userDeviceLimit = userDeviceLimit;
        setUserDeviceLimitIsSet(true);
    }

    public void setUserDeviceLimitIsSet(boolean value) {
        this.__isset_vector[11] = value;
    }

    public void setUserLinkedNotebookMax(int userLinkedNotebookMax) {
        this.userLinkedNotebookMax = userLinkedNotebookMax;
        setUserLinkedNotebookMaxIsSet(true);
    }

    public void setUserLinkedNotebookMaxIsSet(boolean value) {
        this.__isset_vector[3] = value;
    }

    public void setUserMailLimitDaily(int userMailLimitDaily) {
        this.userMailLimitDaily = userMailLimitDaily;
        setUserMailLimitDailyIsSet(true);
    }

    public void setUserMailLimitDailyIsSet(boolean value) {
        // Index 0 belongs to id 1, userMailLimitDaily.
        this.__isset_vector[0] = value;
    }

    public void setUserNoteCountMax(int userNoteCountMax) {
        this.userNoteCountMax = userNoteCountMax;
        setUserNoteCountMaxIsSet(true);
    }

    public void setUserNoteCountMaxIsSet(boolean value) {
        this.__isset_vector[5] = value;
    }

    public void setUserNotebookCountMax(int userNotebookCountMax) {
        this.userNotebookCountMax = userNotebookCountMax;
        setUserNotebookCountMaxIsSet(true);
    }

    public void setUserNotebookCountMaxIsSet(boolean value) {
        this.__isset_vector[6] = value;
    }

    public void setUserSavedSearchesMax(int userSavedSearchesMax) {
        this.userSavedSearchesMax = userSavedSearchesMax;
        setUserSavedSearchesMaxIsSet(true);
    }

    public void setUserSavedSearchesMaxIsSet(boolean value) {
        // Index 9 belongs to id 10, userSavedSearchesMax.
        this.__isset_vector[9] = value;
    }

    public void setUserTagCountMax(int userTagCountMax) {
        this.userTagCountMax = userTagCountMax;
        setUserTagCountMaxIsSet(true);
    }

    public void setUserTagCountMaxIsSet(boolean value) {
        this.__isset_vector[7] = value;
    }

    public void setUserWorkspaceCountMax(int userWorkspaceCountMax) {
        this.userWorkspaceCountMax = userWorkspaceCountMax;
        setUserWorkspaceCountMaxIsSet(true);
    }

    public void setUserWorkspaceCountMaxIsSet(boolean value) {
        // Index 13 belongs to id 14, userWorkspaceCountMax.
        this.__isset_vector[13] = value;
    }

    /**
     * Writes only the set fields, in ascending id order. An unset field is left off the wire, so
     * on the reading side its flag stays false. oprot must also be a TBinaryProtocol, or the final cast
     * throws ClassCastException after all fields have already been written.
     */
    @Override // com.evernote.thrift.TBase
    public void write(TProtocol oprot) throws TException {
        // A null oprot throws NullPointerException here, before any byte is written.
        oprot.getClass();
        // Each block writes a field header from its descriptor and then the raw value. The
        // writeI32 or writeI64 call must match the descriptor's type code, or read will skip the
        // field on the other side.
        if (isSetUserMailLimitDaily()) {
            oprot.writeFieldBegin(userMailLimitDailyDesc);
            oprot.writeI32(userMailLimitDaily);
        }
        if (isSetNoteSizeMax()) {
            oprot.writeFieldBegin(noteSizeMaxDesc);
            oprot.writeI64(noteSizeMax);
        }
        if (isSetResourceSizeMax()) {
            oprot.writeFieldBegin(resourceSizeMaxDesc);
            oprot.writeI64(resourceSizeMax);
        }
        if (isSetUserLinkedNotebookMax()) {
            oprot.writeFieldBegin(userLinkedNotebookMaxDesc);
            oprot.writeI32(userLinkedNotebookMax);
        }
        if (isSetUploadLimit()) {
            oprot.writeFieldBegin(uploadLimitDesc);
            oprot.writeI64(uploadLimit);
        }
        if (isSetUserNoteCountMax()) {
            oprot.writeFieldBegin(userNoteCountMaxDesc);
            oprot.writeI32(userNoteCountMax);
        }
        if (isSetUserNotebookCountMax()) {
            oprot.writeFieldBegin(userNotebookCountMaxDesc);
            oprot.writeI32(userNotebookCountMax);
        }
        if (isSetUserTagCountMax()) {
            oprot.writeFieldBegin(userTagCountMaxDesc);
            oprot.writeI32(userTagCountMax);
        }
        if (isSetNoteTagCountMax()) {
            oprot.writeFieldBegin(noteTagCountMaxDesc);
            oprot.writeI32(noteTagCountMax);
        }
        if (isSetUserSavedSearchesMax()) {
            oprot.writeFieldBegin(userSavedSearchesMaxDesc);
            oprot.writeI32(userSavedSearchesMax);
        }
        if (isSetNoteResourceCountMax()) {
            oprot.writeFieldBegin(noteResourceCountMaxDesc);
            oprot.writeI32(noteResourceCountMax);
        }
        if (isSetUserDeviceLimit()) {
            oprot.writeFieldBegin(userDeviceLimitDesc);
            oprot.writeI32(userDeviceLimit);
        }
        if (isSetUserAdvertisedDeviceLimit()) {
            oprot.writeFieldBegin(userAdvertisedDeviceLimitDesc);
            oprot.writeI32(userAdvertisedDeviceLimit);
        }
        if (isSetUserWorkspaceCountMax()) {
            oprot.writeFieldBegin(userWorkspaceCountMaxDesc);
            oprot.writeI32(userWorkspaceCountMax);
        }
        // materialSizeMax is written as I64 under id 15, which matches read's case 15.
        if (isSetMaterialSizeMax()) {
            oprot.writeFieldBegin(materialSizeMaxDesc);
            oprot.writeI64(materialSizeMax);
        }
        if (isSetMindMapCountMax()) {
            oprot.writeFieldBegin(mindMapCountMaxDesc);
            oprot.writeI64(mindMapCountMax);
        }
        if (isSetAstContentWordsLimit()) {
            oprot.writeFieldBegin(astContentWordsLimitDesc);
            oprot.writeI32(astContentWordsLimit);
        }
        // After the last block, write sends a single zero byte, the marker that read's type-0
        // check stops on.
        if (isSetMaterialUploadCntMax()) {
            oprot.writeFieldBegin(materialUploadCntMaxDesc);
            oprot.writeI32(materialUploadCntMax);
        }
        ((TBinaryProtocol) oprot).writeByte((byte) 0);
    }

    /**
     * A null other throws NullPointerException at the first access to its flag array.
     */
    public AccountLimits(AccountLimits other) {
        this.__isset_vector = new boolean[18];
        // The copy gets its own new array rather than sharing other's, so later flag changes on
        // one object do not affect the other.
        boolean[] otherIsset = other.__isset_vector;
        // Both constructors allocate 18 flags, so the copy length is 18 and fills the whole array.
        System.arraycopy(otherIsset, 0, this.__isset_vector, 0, otherIsset.length);
        // Values are copied whether or not their flags are set, so a cleared field keeps its
        // leftover value in the copy just as in the source.
        this.userMailLimitDaily = other.userMailLimitDaily;
        this.noteSizeMax = other.noteSizeMax;
        this.resourceSizeMax = other.resourceSizeMax;
        this.userLinkedNotebookMax = other.userLinkedNotebookMax;
        this.uploadLimit = other.uploadLimit;
        this.userNoteCountMax = other.userNoteCountMax;
        this.userNotebookCountMax = other.userNotebookCountMax;
        this.userTagCountMax = other.userTagCountMax;
        this.noteTagCountMax = other.noteTagCountMax;
        this.userSavedSearchesMax = other.userSavedSearchesMax;
        this.noteResourceCountMax = other.noteResourceCountMax;
        this.userDeviceLimit = other.userDeviceLimit;
        this.userAdvertisedDeviceLimit = other.userAdvertisedDeviceLimit;
        this.userWorkspaceCountMax = other.userWorkspaceCountMax;
        this.materialSizeMax = other.materialSizeMax;
        this.mindMapCountMax = other.mindMapCountMax;
        this.astContentWordsLimit = other.astContentWordsLimit;
        this.materialUploadCntMax = other.materialUploadCntMax;
    }

    @Override // java.lang.Object
    public int hashCode() {
        // Every instance returns the same hash, which agrees with equals for any two instances,
        // including ones that are equal only through their set fields while holding different
        // leftover values.
        return 0;
    }
}
