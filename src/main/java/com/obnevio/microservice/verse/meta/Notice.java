/*
 * Holds one notice record of twelve fields as an immutable value and converts it to and from the
 * protocol buffer wire format. Bytes enter through PARSER, whose parsePartialFrom runs the reading
 * constructor: that constructor loops over tags and fills the fields directly. Bytes leave through
 * writeTo, which uses getSerializedSize for the length. New values are assembled in the nested
 * Builder, whose buildPartial copies each field into a fresh message. String fields on both sides
 * hold either a String or a UTF-8 ByteString and switch between the two lazily, caching whichever
 * form was last asked for.
 */
package com.obnevio.microservice.verse.meta;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.LazyStringArrayList;
import com.google.protobuf.LazyStringList;
import com.google.protobuf.Message;
import com.google.protobuf.Parser;
import com.google.protobuf.ProtocolStringList;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Protobuf type {@code com.obnevio.microservice.verse.meta.Notice}
 */
public final class Notice extends
        GeneratedMessageV3 implements
        // @@protoc_insertion_point(message_implements:com.obnevio.microservice.verse.meta.Notice)
        NoticeOrBuilder {
    private static final long serialVersionUID = 0L;

    // Use Notice.newBuilder() to construct.
    private Notice(GeneratedMessageV3.Builder<?> builder) {
        // Only the superclass state is set up here; Builder.buildPartial assigns every field of
        // the new instance right after this call returns.
        super(builder);
    }

    /**
     * Sets the string fields to "" and the repeated field to the shared empty list, while numbers
     * and isOwner_ keep Java's zero and false. This is the state of DEFAULT_INSTANCE and the
     * starting state for every parse, so an absent field reads as its default.
     */
    private Notice() {
        guid_ = "";
        contentGuid_ = "";
        contentParam_ = LazyStringArrayList.EMPTY;
        avatar_ = "";
        link_ = "";
        contentSpace_ = "";
    }

    /**
     * Returns the fields read from input whose tags this type does not know. writeTo writes them
     * back out, so a parse followed by a write keeps them.
     */
    @Override
    public final UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }

    /**
     * Reads one message from input until the end of input or an end-group tag. It assigns each
     * known field as it is met, so if a singular field occurs twice, the later value replaces the
     * earlier one.
     */
    private Notice(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        this();
        // A null registry is rejected before any byte is read.
        if (extensionRegistry == null) {
            throw new NullPointerException();
        }
        // Bit 0x20 records whether contentParam_ has already been swapped for a list owned by this
        // parse. Until then, the field still points at the shared LazyStringArrayList.EMPTY.
        int mutable_bitField0_ = 0;
        UnknownFieldSet.Builder unknownFields =
                UnknownFieldSet.newBuilder();
        try {
            boolean done = false;
            while (!done) {
                // A tag packs the field number and the wire type as (number << 3) | type. readTag
                // returns 0 once the input is exhausted, which ends the loop through case 0.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    // Tag 10 is (1 << 3) | 2: field 1 (guid) in length-delimited form.
                    // readStringRequireUtf8 throws InvalidProtocolBufferException if the bytes are
                    // not valid UTF-8.
                    case 10: {
                        java.lang.String s = input.readStringRequireUtf8();

                        guid_ = s;
                        break;
                    }
                    // Tag 16 is (2 << 3) | 0: field 2 as a varint. The same pattern gives 24, 32,
                    // 56, 64 and 88 for fields 3, 4, 7, 8 and 11.
                    case 16: {

                        noticeType_ = input.readInt32();
                        break;
                    }
                    case 24: {

                        fromUserId_ = input.readInt64();
                        break;
                    }
                    case 32: {

                        mode_ = input.readInt32();
                        break;
                    }
                    case 42: {
                        java.lang.String s = input.readStringRequireUtf8();

                        contentGuid_ = s;
                        break;
                    }
                    // Tag 50 is (6 << 3) | 2. Each occurrence adds one element to contentParam_,
                    // so three records with tag 50 give a list of three strings in input order.
                    case 50: {
                        java.lang.String s = input.readStringRequireUtf8();
                        // The first element allocates a new list, because the EMPTY list the field
                        // starts with may not be modified. The bit ensures later elements reuse
                        // that list instead of replacing it.
                        if (!((mutable_bitField0_ & 0x00000020) != 0)) {
                            contentParam_ = new LazyStringArrayList();
                            mutable_bitField0_ |= 0x00000020;
                        }
                        contentParam_.add(s);
                        break;
                    }
                    case 56: {

                        status_ = input.readInt32();
                        break;
                    }
                    case 64: {

                        sendTime_ = input.readInt64();
                        break;
                    }
                    case 74: {
                        java.lang.String s = input.readStringRequireUtf8();

                        avatar_ = s;
                        break;
                    }
                    case 82: {
                        java.lang.String s = input.readStringRequireUtf8();

                        link_ = s;
                        break;
                    }
                    case 88: {

                        isOwner_ = input.readBool();
                        break;
                    }
                    case 98: {
                        java.lang.String s = input.readStringRequireUtf8();

                        contentSpace_ = s;
                        break;
                    }
                    // An unknown tag is copied into unknownFields. When parseUnknownField returns
                    // false, the loop stops without reading further.
                    default: {
                        if (!parseUnknownField(
                                input, unknownFields, extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // The partially filled message is attached to the exception.
            // Builder.mergeFrom(CodedInputStream, ...) reads it back, so fields read before the
            // error are not lost.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            // Any other I/O failure is wrapped so that callers see one exception type that still
            // carries the unfinished message.
            throw new InvalidProtocolBufferException(
                    e).setUnfinishedMessage(this);
        } finally {
            // This block runs on success and on failure alike, so even a partial message ends with
            // a read-only list and built unknown fields. The list is wrapped only if this parse
            // allocated it; otherwise it is still the shared EMPTY list.
            if (((mutable_bitField0_ & 0x00000020) != 0)) {
                contentParam_ = contentParam_.getUnmodifiableView();
            }
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }
    }

    public static final Descriptors.Descriptor
    getDescriptor() {
        // The descriptor is kept in VerseMetaServiceOuterClass; the Builder returns the same
        // object.
        return VerseMetaServiceOuterClass.internal_static_verse_meta_Notice_descriptor;
    }

    @Override
    protected FieldAccessorTable
    internalGetFieldAccessorTable() {
        // The accessor table is initialised on first use and lets reflective calls such as
        // setField reach the fields of Notice and Notice.Builder.
        return VerseMetaServiceOuterClass.internal_static_verse_meta_Notice_fieldAccessorTable
                .ensureFieldAccessorsInitialized(
                        Notice.class, Notice.Builder.class);
    }

    /**
     * The field-number constants match the numbers encoded in the parse tags and writeTo calls;
     * hashCode mixes them in as well.
     */
    public static final int GUID_FIELD_NUMBER = 1;
    /**
     * Holds either a String or a ByteString. Both getters may replace it with the other form, and
     * volatile makes that cached value visible to other threads reading the same message.
     */
    private volatile Object guid_;

    /**
     * <code>string guid = 1;</code>
     *
     * @return The guid.
     */
    @Override
    public String getGuid() {
        // The field is read once into ref so that a concurrent switch of form cannot be seen
        // halfway through. A ByteString is decoded once and the String is stored for later calls.
        final Object ref = guid_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            final ByteString bs =
                    (ByteString) ref;
            final String s = bs.toStringUtf8();
            guid_ = s;
            return s;
        }
    }

    /**
     * <code>string guid = 1;</code>
     *
     * @return The bytes for guid.
     */
    @Override
    public ByteString
    getGuidBytes() {
        // The reverse of getGuid: it encodes the String to UTF-8 and stores the bytes. writeTo and
        // getSerializedSize both call this, so after serializing, the field holds bytes until
        // getGuid decodes it again.
        final Object ref = guid_;
        if (ref instanceof String) {
            final ByteString b =
                    ByteString.copyFromUtf8(
                            (String) ref);
            guid_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    public static final int NOTICETYPE_FIELD_NUMBER = 2;
    private int noticeType_;

    /**
     * <code>int32 noticeType = 2;</code>
     *
     * @return The noticeType.
     */
    @Override
    public int getNoticeType() {
        return noticeType_;
    }

    public static final int FROMUSERID_FIELD_NUMBER = 3;
    private long fromUserId_;

    /**
     * <code>int64 fromUserId = 3;</code>
     *
     * @return The fromUserId.
     */
    @Override
    public long getFromUserId() {
        return fromUserId_;
    }

    public static final int MODE_FIELD_NUMBER = 4;
    private int mode_;

    /**
     * <code>int32 mode = 4;</code>
     *
     * @return The mode.
     */
    @Override
    public int getMode() {
        return mode_;
    }

    public static final int CONTENTGUID_FIELD_NUMBER = 5;
    private volatile Object contentGuid_;

    /**
     * <code>string contentGuid = 5;</code>
     *
     * @return The contentGuid.
     */
    @Override
    public String getContentGuid() {
        final Object ref = contentGuid_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            final ByteString bs =
                    (ByteString) ref;
            final String s = bs.toStringUtf8();
            contentGuid_ = s;
            return s;
        }
    }

    /**
     * <code>string contentGuid = 5;</code>
     *
     * @return The bytes for contentGuid.
     */
    @Override
    public ByteString
    getContentGuidBytes() {
        final Object ref = contentGuid_;
        if (ref instanceof String) {
            final ByteString b =
                    ByteString.copyFromUtf8(
                            (String) ref);
            contentGuid_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    public static final int CONTENTPARAM_FIELD_NUMBER = 6;
    /**
     * Elements may be stored as String or ByteString. After construction this is either the shared
     * EMPTY list or a read-only view, so the message's list cannot change.
     */
    private LazyStringList contentParam_;

    /**
     * <code>repeated string contentParam = 6;</code>
     *
     * @return A list containing the contentParam.
     */
    @Override
    public ProtocolStringList
    getContentParamList() {
        // Returns the stored list itself and not a copy; the read-only state noted at the field
        // keeps callers from modifying it.
        return contentParam_;
    }

    /**
     * <code>repeated string contentParam = 6;</code>
     *
     * @return The count of contentParam.
     */
    @Override
    public int getContentParamCount() {
        return contentParam_.size();
    }

    /**
     * <code>repeated string contentParam = 6;</code>
     *
     * @param index The index of the element to return.
     * @return The contentParam at the given index.
     */
    @Override
    public String getContentParam(int index) {
        // Decodes the element on demand. An index outside 0 to getContentParamCount() - 1 throws
        // from the list.
        return contentParam_.get(index);
    }

    /**
     * <code>repeated string contentParam = 6;</code>
     *
     * @param index The index of the value to return.
     * @return The bytes of the contentParam at the given index.
     */
    @Override
    public ByteString
    getContentParamBytes(int index) {
        // Returns the element as UTF-8 bytes; writeTo and getSerializedSize instead read the
        // stored form through getRaw.
        return contentParam_.getByteString(index);
    }

    public static final int STATUS_FIELD_NUMBER = 7;
    private int status_;

    /**
     * <code>int32 status = 7;</code>
     *
     * @return The status.
     */
    @Override
    public int getStatus() {
        return status_;
    }

    public static final int SENDTIME_FIELD_NUMBER = 8;
    private long sendTime_;

    /**
     * <code>int64 sendTime = 8;</code>
     *
     * @return The sendTime.
     */
    @Override
    public long getSendTime() {
        return sendTime_;
    }

    public static final int AVATAR_FIELD_NUMBER = 9;
    private volatile Object avatar_;

    /**
     * <pre>
     *头像
     * </pre>
     *
     * <code>string avatar = 9;</code>
     *
     * @return The avatar.
     */
    @Override
    public String getAvatar() {
        final Object ref = avatar_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            final ByteString bs =
                    (ByteString) ref;
            final String s = bs.toStringUtf8();
            avatar_ = s;
            return s;
        }
    }

    /**
     * <pre>
     *头像
     * </pre>
     *
     * <code>string avatar = 9;</code>
     *
     * @return The bytes for avatar.
     */
    @Override
    public ByteString
    getAvatarBytes() {
        final Object ref = avatar_;
        if (ref instanceof String) {
            final ByteString b =
                    ByteString.copyFromUtf8(
                            (String) ref);
            avatar_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    public static final int LINK_FIELD_NUMBER = 10;
    private volatile Object link_;

    /**
     * <code>string link = 10;</code>
     *
     * @return The link.
     */
    @Override
    public String getLink() {
        final Object ref = link_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            final ByteString bs =
                    (ByteString) ref;
            final String s = bs.toStringUtf8();
            link_ = s;
            return s;
        }
    }

    /**
     * <code>string link = 10;</code>
     *
     * @return The bytes for link.
     */
    @Override
    public ByteString
    getLinkBytes() {
        final Object ref = link_;
        if (ref instanceof String) {
            final ByteString b =
                    ByteString.copyFromUtf8(
                            (String) ref);
            link_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    public static final int ISOWNER_FIELD_NUMBER = 11;
    private boolean isOwner_;

    /**
     * <code>bool isOwner = 11;</code>
     *
     * @return The isOwner.
     */
    @Override
    public boolean getIsOwner() {
        return isOwner_;
    }

    public static final int CONTENTSPACE_FIELD_NUMBER = 12;
    private volatile Object contentSpace_;

    /**
     * <code>string contentSpace = 12;</code>
     *
     * @return The contentSpace.
     */
    @Override
    public String getContentSpace() {
        final Object ref = contentSpace_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            final ByteString bs =
                    (ByteString) ref;
            final String s = bs.toStringUtf8();
            contentSpace_ = s;
            return s;
        }
    }

    /**
     * <code>string contentSpace = 12;</code>
     *
     * @return The bytes for contentSpace.
     */
    @Override
    public ByteString
    getContentSpaceBytes() {
        final Object ref = contentSpace_;
        if (ref instanceof String) {
            final ByteString b =
                    ByteString.copyFromUtf8(
                            (String) ref);
            contentSpace_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    /**
     * Takes -1 while not yet computed, 1 once isInitialized has returned true, and 0 for false.
     */
    private byte memoizedIsInitialized = -1;

    @Override
    public final boolean isInitialized() {
        // Notice has no required fields, so the first call stores 1 and every later call returns
        // true at once.
        final byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) return true;
        if (isInitialized == 0) return false;

        memoizedIsInitialized = 1;
        return true;
    }

    /**
     * Fields go out in ascending number order, and any field at its default (0, false or an empty
     * string) is skipped. The default instance therefore writes only its unknown fields, and zero
     * bytes when there are none.
     */
    @Override
    public void writeTo(CodedOutputStream output)
            throws IOException {
        // getGuidBytes converts and caches the UTF-8 form, so writeString then writes the cached
        // bytes rather than encoding the String again.
        if (!getGuidBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 1, guid_);
        }
        if (noticeType_ != 0) {
            output.writeInt32(2, noticeType_);
        }
        if (fromUserId_ != 0L) {
            output.writeInt64(3, fromUserId_);
        }
        if (mode_ != 0) {
            output.writeInt32(4, mode_);
        }
        if (!getContentGuidBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 5, contentGuid_);
        }
        // Each element becomes its own field-6 record. Elements are written even when empty, since
        // only singular fields are skipped at their default.
        for (int i = 0; i < contentParam_.size(); i++) {
            GeneratedMessageV3.writeString(output, 6, contentParam_.getRaw(i));
        }
        if (status_ != 0) {
            output.writeInt32(7, status_);
        }
        if (sendTime_ != 0L) {
            output.writeInt64(8, sendTime_);
        }
        if (!getAvatarBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 9, avatar_);
        }
        if (!getLinkBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 10, link_);
        }
        // A false isOwner_ is omitted, so only true is ever written for field 11.
        if (isOwner_) {
            output.writeBool(11, isOwner_);
        }
        if (!getContentSpaceBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 12, contentSpace_);
        }
        // Unknown fields go last, after all known fields.
        unknownFields.writeTo(output);
    }

    /**
     * The size is memoized in memoizedSize, where -1 means not yet computed. Caching is valid
     * because the field values of a built message do not change.
     */
    @Override
    public int getSerializedSize() {
        int size = memoizedSize;
        if (size != -1) return size;

        size = 0;
        // Each field is counted only under the same condition writeTo uses to write it, so the
        // size matches the bytes written. For example, noticeType 5 costs 1 tag byte plus 1 varint
        // byte, which is 2.
        if (!getGuidBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(1, guid_);
        }
        if (noticeType_ != 0) {
            size += CodedOutputStream
                    .computeInt32Size(2, noticeType_);
        }
        if (fromUserId_ != 0L) {
            size += CodedOutputStream
                    .computeInt64Size(3, fromUserId_);
        }
        if (mode_ != 0) {
            size += CodedOutputStream
                    .computeInt32Size(4, mode_);
        }
        if (!getContentGuidBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(5, contentGuid_);
        }
        {
            // dataSize counts only length prefixes and string bytes. For ["ab", ""] it is (1 + 2)
            // + (1 + 0) = 4.
            int dataSize = 0;
            for (int i = 0; i < contentParam_.size(); i++) {
                dataSize += computeStringSizeNoTag(contentParam_.getRaw(i));
            }
            size += dataSize;
            // Tag 50 is below 128 and fits in one varint byte, so each element adds one tag byte.
            // For ["ab", ""] the total is 4 + 2 = 6.
            size += 1 * getContentParamList().size();
        }
        if (status_ != 0) {
            size += CodedOutputStream
                    .computeInt32Size(7, status_);
        }
        if (sendTime_ != 0L) {
            size += CodedOutputStream
                    .computeInt64Size(8, sendTime_);
        }
        if (!getAvatarBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(9, avatar_);
        }
        if (!getLinkBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(10, link_);
        }
        if (isOwner_) {
            size += CodedOutputStream
                    .computeBoolSize(11, isOwner_);
        }
        if (!getContentSpaceBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(12, contentSpace_);
        }
        size += unknownFields.getSerializedSize();
        memoizedSize = size;
        return size;
    }

    /**
     * Compares decoded field values and unknown fields. An object that is not a Notice is passed
     * to the superclass comparison instead of returning false directly.
     */
    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof Notice)) {
            return super.equals(obj);
        }
        Notice other = (Notice) obj;

        // Strings are compared after decoding, so a field holding a ByteString equals the same
        // text held as a String.
        if (!getGuid()
                .equals(other.getGuid())) return false;
        if (getNoticeType()
                != other.getNoticeType()) return false;
        if (getFromUserId()
                != other.getFromUserId()) return false;
        if (getMode()
                != other.getMode()) return false;
        if (!getContentGuid()
                .equals(other.getContentGuid())) return false;
        // The list comparison is element by element and in order, so ["a", "b"] differs from ["b",
        // "a"].
        if (!getContentParamList()
                .equals(other.getContentParamList())) return false;
        if (getStatus()
                != other.getStatus()) return false;
        if (getSendTime()
                != other.getSendTime()) return false;
        if (!getAvatar()
                .equals(other.getAvatar())) return false;
        if (!getLink()
                .equals(other.getLink())) return false;
        if (getIsOwner()
                != other.getIsOwner()) return false;
        if (!getContentSpace()
                .equals(other.getContentSpace())) return false;
        if (!unknownFields.equals(other.unknownFields)) return false;
        return true;
    }

    /**
     * The result is cached in memoizedHashCode, with 0 meaning not yet computed. A message whose
     * hash works out to exactly 0 is therefore recomputed on every call.
     */
    @Override
    public int hashCode() {
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        // Each field multiplies by 37 and adds the field number, then multiplies by 53 and adds
        // the value's hash. Equal messages walk the same steps in the same order and get equal
        // hashes.
        int hash = 41;
        // Mixing in the descriptor separates this type from other message types that have equal
        // field values.
        hash = (19 * hash) + getDescriptor().hashCode();
        hash = (37 * hash) + GUID_FIELD_NUMBER;
        hash = (53 * hash) + getGuid().hashCode();
        hash = (37 * hash) + NOTICETYPE_FIELD_NUMBER;
        hash = (53 * hash) + getNoticeType();
        hash = (37 * hash) + FROMUSERID_FIELD_NUMBER;
        // Internal.hashLong folds the 64-bit value into an int; Internal.hashBoolean below does
        // the same for isOwner.
        hash = (53 * hash) + Internal.hashLong(
                getFromUserId());
        hash = (37 * hash) + MODE_FIELD_NUMBER;
        hash = (53 * hash) + getMode();
        hash = (37 * hash) + CONTENTGUID_FIELD_NUMBER;
        hash = (53 * hash) + getContentGuid().hashCode();
        // The list is mixed in only when it is not empty. Equal messages still hash alike, since
        // equal lists have equal sizes.
        if (getContentParamCount() > 0) {
            hash = (37 * hash) + CONTENTPARAM_FIELD_NUMBER;
            hash = (53 * hash) + getContentParamList().hashCode();
        }
        hash = (37 * hash) + STATUS_FIELD_NUMBER;
        hash = (53 * hash) + getStatus();
        hash = (37 * hash) + SENDTIME_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashLong(
                getSendTime());
        hash = (37 * hash) + AVATAR_FIELD_NUMBER;
        hash = (53 * hash) + getAvatar().hashCode();
        hash = (37 * hash) + LINK_FIELD_NUMBER;
        hash = (53 * hash) + getLink().hashCode();
        hash = (37 * hash) + ISOWNER_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashBoolean(
                getIsOwner());
        hash = (37 * hash) + CONTENTSPACE_FIELD_NUMBER;
        hash = (53 * hash) + getContentSpace().hashCode();
        hash = (29 * hash) + unknownFields.hashCode();
        memoizedHashCode = hash;
        return hash;
    }

    /**
     * Each in-memory overload passes the data to PARSER and returns one complete message or throws
     * InvalidProtocolBufferException. The registry variants only forward their extension registry.
     */
    public static Notice parseFrom(
            ByteBuffer data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static Notice parseFrom(
            ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static Notice parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static Notice parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static Notice parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static Notice parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    /**
     * The stream overloads go through parseWithIOException, so a read failure surfaces as a plain
     * IOException rather than as a protocol exception.
     */
    public static Notice parseFrom(InputStream input)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }

    public static Notice parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }

    /**
     * The delimited overloads first read a varint length and then parse exactly that many bytes.
     * This lets several messages be read one after another from a single stream.
     */
    public static Notice parseDelimitedFrom(InputStream input)
            throws IOException {
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input);
    }

    public static Notice parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    public static Notice parseFrom(
            CodedInputStream input)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }

    public static Notice parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public Builder newBuilderForType() {
        return newBuilder();
    }

    /**
     * DEFAULT_INSTANCE.toBuilder() takes the this == DEFAULT_INSTANCE branch, so this returns an
     * empty Builder without any merge.
     */
    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static Builder newBuilder(Notice prototype) {
        // The prototype is merged into an empty builder, so only its non-default fields and its
        // unknown fields are copied.
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    @Override
    public Builder toBuilder() {
        // The default instance needs no merge, because a new Builder already holds the same
        // defaults.
        return this == DEFAULT_INSTANCE
                ? new Builder() : new Builder().mergeFrom(this);
    }

    @Override
    protected Builder newBuilderForType(
            BuilderParent parent) {
        // The parent builder is passed to the base class, which it uses to be told when this
        // builder changes.
        Builder builder = new Builder(parent);
        return builder;
    }

    /**
     * Protobuf type {@code com.obnevio.microservice.verse.meta.Notice}
     */
    public static final class Builder extends
            GeneratedMessageV3.Builder<Builder> implements
            // @@protoc_insertion_point(builder_implements:com.obnevio.microservice.verse.meta.Notice)
            NoticeOrBuilder {

        public static final Descriptors.Descriptor
        getDescriptor() {
            // Returns the same descriptor as Notice.getDescriptor.
            return VerseMetaServiceOuterClass.internal_static_verse_meta_Notice_descriptor;
        }

        @Override
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            return VerseMetaServiceOuterClass.internal_static_verse_meta_Notice_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            Notice.class, Notice.Builder.class);
        }

        private Builder() {
            maybeForceBuilderInitialization();
        }

        private Builder(
                BuilderParent parent) {
            super(parent);
            maybeForceBuilderInitialization();
        }

        private void maybeForceBuilderInitialization() {
            if (GeneratedMessageV3
                    .alwaysUseFieldBuilders) {
            }
        }

        @Override
        public Builder clear() {
            // Resets every field to the value held by the default instance.
            super.clear();
            guid_ = "";

            noticeType_ = 0;

            fromUserId_ = 0L;

            mode_ = 0;

            contentGuid_ = "";

            contentParam_ = LazyStringArrayList.EMPTY;
            // Dropping bit 0x20 marks contentParam_ as the shared EMPTY list again, so the next
            // add copies it instead of modifying it.
            bitField0_ = (bitField0_ & ~0x00000020);
            status_ = 0;

            sendTime_ = 0L;

            avatar_ = "";

            link_ = "";

            isOwner_ = false;

            contentSpace_ = "";

            return this;
        }

        @Override
        public Descriptors.Descriptor
        getDescriptorForType() {
            return VerseMetaServiceOuterClass.internal_static_verse_meta_Notice_descriptor;
        }

        @Override
        public Notice getDefaultInstanceForType() {
            return Notice.getDefaultInstance();
        }

        @Override
        public Notice build() {
            // buildPartial does the copying; build only adds the initialization check. That check
            // passes for this type because isInitialized returns true.
            Notice result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        @Override
        public Notice buildPartial() {
            // Strings and ByteStrings are immutable, so the result can share the builder's field
            // objects. Later setter calls assign new objects to the builder's fields and do not
            // affect the result.
            Notice result = new Notice(this);
            result.guid_ = guid_;
            result.noticeType_ = noticeType_;
            result.fromUserId_ = fromUserId_;
            result.mode_ = mode_;
            result.contentGuid_ = contentGuid_;
            // The list is frozen before it is handed over. It is wrapped read-only, and the bit is
            // cleared so that the builder's next edit copies it. For example: add "a", build, then
            // add "b" gives the builder ["a", "b"], while the built message still holds ["a"].
            if (((bitField0_ & 0x00000020) != 0)) {
                contentParam_ = contentParam_.getUnmodifiableView();
                bitField0_ = (bitField0_ & ~0x00000020);
            }
            result.contentParam_ = contentParam_;
            result.status_ = status_;
            result.sendTime_ = sendTime_;
            result.avatar_ = avatar_;
            result.link_ = link_;
            result.isOwner_ = isOwner_;
            result.contentSpace_ = contentSpace_;
            onBuilt();
            return result;
        }

        @Override
        public Builder clone() {
            return super.clone();
        }

        @Override
        public Builder setField(
                Descriptors.FieldDescriptor field,
                Object value) {
            return super.setField(field, value);
        }

        @Override
        public Builder clearField(
                Descriptors.FieldDescriptor field) {
            return super.clearField(field);
        }

        @Override
        public Builder clearOneof(
                Descriptors.OneofDescriptor oneof) {
            return super.clearOneof(oneof);
        }

        @Override
        public Builder setRepeatedField(
                Descriptors.FieldDescriptor field,
                int index, Object value) {
            return super.setRepeatedField(field, index, value);
        }

        @Override
        public Builder addRepeatedField(
                Descriptors.FieldDescriptor field,
                Object value) {
            return super.addRepeatedField(field, value);
        }

        @Override
        public Builder mergeFrom(Message other) {
            // A Notice takes the typed merge below; any other Message goes to the superclass
            // merge.
            if (other instanceof Notice) {
                return mergeFrom((Notice) other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        public Builder mergeFrom(Notice other) {
            // Merging the default instance would change nothing, so it returns at once.
            if (other == Notice.getDefaultInstance())
                return this;
            // A field of other is taken only when it differs from the default. With mode 3 here
            // and mode 0 in other, mode stays 3, so a merge can never reset a field to zero or "".
            if (!other.getGuid().isEmpty()) {
                // The raw field object is copied, whether String or ByteString, so no decoding
                // happens during the merge.
                guid_ = other.guid_;
                onChanged();
            }
            if (other.getNoticeType() != 0) {
                setNoticeType(other.getNoticeType());
            }
            if (other.getFromUserId() != 0L) {
                setFromUserId(other.getFromUserId());
            }
            if (other.getMode() != 0) {
                setMode(other.getMode());
            }
            if (!other.getContentGuid().isEmpty()) {
                contentGuid_ = other.contentGuid_;
                onChanged();
            }
            // Repeated values are appended and not replaced: merging [b, c] into [a] gives [a, b,
            // c].
            if (!other.contentParam_.isEmpty()) {
                // When this list is empty, other's list, which is read-only or EMPTY, is shared
                // without copying. The bit is cleared so that any later edit copies it first.
                if (contentParam_.isEmpty()) {
                    contentParam_ = other.contentParam_;
                    bitField0_ = (bitField0_ & ~0x00000020);
                } else {
                    ensureContentParamIsMutable();
                    contentParam_.addAll(other.contentParam_);
                }
                onChanged();
            }
            if (other.getStatus() != 0) {
                setStatus(other.getStatus());
            }
            if (other.getSendTime() != 0L) {
                setSendTime(other.getSendTime());
            }
            if (!other.getAvatar().isEmpty()) {
                avatar_ = other.avatar_;
                onChanged();
            }
            if (!other.getLink().isEmpty()) {
                link_ = other.link_;
                onChanged();
            }
            if (other.getIsOwner()) {
                setIsOwner(other.getIsOwner());
            }
            if (!other.getContentSpace().isEmpty()) {
                contentSpace_ = other.contentSpace_;
                onChanged();
            }
            // Unknown fields of both messages are combined rather than replaced.
            this.mergeUnknownFields(other.unknownFields);
            onChanged();
            return this;
        }

        @Override
        public final boolean isInitialized() {
            return true;
        }

        @Override
        public Builder mergeFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            // The message is parsed separately and then merged, so the builder's existing fields
            // follow the usual merge rules above.
            Notice parsedMessage = null;
            try {
                parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                // On a parse error, the fields read so far are still merged by the finally block
                // before the exception is thrown again. unwrapIOException restores the original
                // IOException when that was the cause.
                parsedMessage = (Notice) e.getUnfinishedMessage();
                throw e.unwrapIOException();
            } finally {
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        }

        /**
         * Only bit 0x20 is used: it is set while contentParam_ is a list owned by this builder
         * that may be changed in place.
         */
        private int bitField0_;

        /**
         * Holds a String or a ByteString like the message field, and starts as "".
         */
        private Object guid_ = "";

        /**
         * <code>string guid = 1;</code>
         *
         * @return The guid.
         */
        public String getGuid() {
            // Decodes a stored ByteString once and keeps the String for later calls.
            final Object ref = guid_;
            if (!(ref instanceof String)) {
                final ByteString bs =
                        (ByteString) ref;
                final String s = bs.toStringUtf8();
                guid_ = s;
                return s;
            } else {
                return (String) ref;
            }
        }

        /**
         * <code>string guid = 1;</code>
         *
         * @return The bytes for guid.
         */
        public ByteString
        getGuidBytes() {
            final Object ref = guid_;
            if (ref instanceof String) {
                final ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                guid_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * <code>string guid = 1;</code>
         *
         * @param value The guid to set.
         * @return This builder for chaining.
         */
        public Builder setGuid(
                String value) {
            // Null is rejected; any non-null String is stored as given and encoded only when bytes
            // are requested.
            if (value == null) {
                throw new NullPointerException();
            }

            guid_ = value;
            onChanged();
            return this;
        }

        /**
         * <code>string guid = 1;</code>
         *
         * @return This builder for chaining.
         */
        public Builder clearGuid() {

            // Copies the default instance's value, which is "".
            guid_ = getDefaultInstance().getGuid();
            onChanged();
            return this;
        }

        /**
         * <code>string guid = 1;</code>
         *
         * @param value The bytes for guid to set.
         * @return This builder for chaining.
         */
        public Builder setGuidBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Bytes that are not valid UTF-8 are rejected with an exception before being stored,
            // so the field always holds text that can be decoded.
            checkByteStringIsUtf8(value);

            guid_ = value;
            onChanged();
            return this;
        }

        private int noticeType_;

        /**
         * <code>int32 noticeType = 2;</code>
         *
         * @return The noticeType.
         */
        @Override
        public int getNoticeType() {
            return noticeType_;
        }

        /**
         * <code>int32 noticeType = 2;</code>
         *
         * @param value The noticeType to set.
         * @return This builder for chaining.
         */
        public Builder setNoticeType(int value) {

            // Any int is accepted. 0 is the default, so writeTo leaves it out and a later merge
            // will not copy it.
            noticeType_ = value;
            onChanged();
            return this;
        }

        /**
         * <code>int32 noticeType = 2;</code>
         *
         * @return This builder for chaining.
         */
        public Builder clearNoticeType() {

            noticeType_ = 0;
            onChanged();
            return this;
        }

        private long fromUserId_;

        /**
         * <code>int64 fromUserId = 3;</code>
         *
         * @return The fromUserId.
         */
        @Override
        public long getFromUserId() {
            return fromUserId_;
        }

        /**
         * <code>int64 fromUserId = 3;</code>
         *
         * @param value The fromUserId to set.
         * @return This builder for chaining.
         */
        public Builder setFromUserId(long value) {

            // Any long is accepted. 0L behaves as the default, as it does for noticeType.
            fromUserId_ = value;
            onChanged();
            return this;
        }

        /**
         * <code>int64 fromUserId = 3;</code>
         *
         * @return This builder for chaining.
         */
        public Builder clearFromUserId() {

            fromUserId_ = 0L;
            onChanged();
            return this;
        }

        private int mode_;

        /**
         * <code>int32 mode = 4;</code>
         *
         * @return The mode.
         */
        @Override
        public int getMode() {
            return mode_;
        }

        /**
         * <code>int32 mode = 4;</code>
         *
         * @param value The mode to set.
         * @return This builder for chaining.
         */
        public Builder setMode(int value) {

            mode_ = value;
            onChanged();
            return this;
        }

        /**
         * <code>int32 mode = 4;</code>
         *
         * @return This builder for chaining.
         */
        public Builder clearMode() {

            mode_ = 0;
            onChanged();
            return this;
        }

        private Object contentGuid_ = "";

        /**
         * <code>string contentGuid = 5;</code>
         *
         * @return The contentGuid.
         */
        public String getContentGuid() {
            final Object ref = contentGuid_;
            if (!(ref instanceof String)) {
                final ByteString bs =
                        (ByteString) ref;
                final String s = bs.toStringUtf8();
                contentGuid_ = s;
                return s;
            } else {
                return (String) ref;
            }
        }

        /**
         * <code>string contentGuid = 5;</code>
         *
         * @return The bytes for contentGuid.
         */
        public ByteString
        getContentGuidBytes() {
            final Object ref = contentGuid_;
            if (ref instanceof String) {
                final ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                contentGuid_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * <code>string contentGuid = 5;</code>
         *
         * @param value The contentGuid to set.
         * @return This builder for chaining.
         */
        public Builder setContentGuid(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            contentGuid_ = value;
            onChanged();
            return this;
        }

        /**
         * <code>string contentGuid = 5;</code>
         *
         * @return This builder for chaining.
         */
        public Builder clearContentGuid() {

            contentGuid_ = getDefaultInstance().getContentGuid();
            onChanged();
            return this;
        }

        /**
         * <code>string contentGuid = 5;</code>
         *
         * @param value The bytes for contentGuid to set.
         * @return This builder for chaining.
         */
        public Builder setContentGuidBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);

            contentGuid_ = value;
            onChanged();
            return this;
        }

        /**
         * Starts as the shared empty list. ensureContentParamIsMutable replaces it with a private
         * copy before the first change.
         */
        private LazyStringList contentParam_ = LazyStringArrayList.EMPTY;

        /**
         * Copy-on-write: while bit 0x20 is clear, the list may be shared with a built message or
         * another builder, so it is copied into a new LazyStringArrayList before any edit.
         */
        private void ensureContentParamIsMutable() {
            if (!((bitField0_ & 0x00000020) != 0)) {
                contentParam_ = new LazyStringArrayList(contentParam_);
                bitField0_ |= 0x00000020;
            }
        }

        /**
         * <code>repeated string contentParam = 6;</code>
         *
         * @return A list containing the contentParam.
         */
        public ProtocolStringList
        getContentParamList() {
            // Returns a read-only view, so changes can only go through this builder's methods.
            return contentParam_.getUnmodifiableView();
        }

        /**
         * <code>repeated string contentParam = 6;</code>
         *
         * @return The count of contentParam.
         */
        public int getContentParamCount() {
            return contentParam_.size();
        }

        /**
         * <code>repeated string contentParam = 6;</code>
         *
         * @param index The index of the element to return.
         * @return The contentParam at the given index.
         */
        public String getContentParam(int index) {
            return contentParam_.get(index);
        }

        /**
         * <code>repeated string contentParam = 6;</code>
         *
         * @param index The index of the value to return.
         * @return The bytes of the contentParam at the given index.
         */
        public ByteString
        getContentParamBytes(int index) {
            return contentParam_.getByteString(index);
        }

        /**
         * <code>repeated string contentParam = 6;</code>
         *
         * @param index The index to set the value at.
         * @param value The contentParam to set.
         * @return This builder for chaining.
         */
        public Builder setContentParam(
                int index, String value) {
            // Null is rejected before the list is copied; an index outside the list throws from
            // set.
            if (value == null) {
                throw new NullPointerException();
            }
            ensureContentParamIsMutable();
            contentParam_.set(index, value);
            onChanged();
            return this;
        }

        /**
         * <code>repeated string contentParam = 6;</code>
         *
         * @param value The contentParam to add.
         * @return This builder for chaining.
         */
        public Builder addContentParam(
                String value) {
            // Checks null first, so a failed call leaves the list unshared and unchanged.
            if (value == null) {
                throw new NullPointerException();
            }
            ensureContentParamIsMutable();
            contentParam_.add(value);
            onChanged();
            return this;
        }

        /**
         * <code>repeated string contentParam = 6;</code>
         *
         * @param values The contentParam to add.
         * @return This builder for chaining.
         */
        public Builder addAllContentParam(
                Iterable<String> values) {
            // The list is made private first; the library helper then appends each value in
            // iteration order.
            ensureContentParamIsMutable();
            AbstractMessageLite.Builder.addAll(
                    values, contentParam_);
            onChanged();
            return this;
        }

        /**
         * <code>repeated string contentParam = 6;</code>
         *
         * @return This builder for chaining.
         */
        public Builder clearContentParam() {
            // Goes back to the shared EMPTY list instead of emptying the current one, which may be
            // shared with a built message.
            contentParam_ = LazyStringArrayList.EMPTY;
            bitField0_ = (bitField0_ & ~0x00000020);
            onChanged();
            return this;
        }

        /**
         * <code>repeated string contentParam = 6;</code>
         *
         * @param value The bytes of the contentParam to add.
         * @return This builder for chaining.
         */
        public Builder addContentParamBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // The UTF-8 check runs before the list is copied, so invalid input leaves the builder
            // unchanged. The bytes are stored as given and decoded only when the element is read
            // as a String.
            checkByteStringIsUtf8(value);
            ensureContentParamIsMutable();
            contentParam_.add(value);
            onChanged();
            return this;
        }

        private int status_;

        /**
         * <code>int32 status = 7;</code>
         *
         * @return The status.
         */
        @Override
        public int getStatus() {
            return status_;
        }

        /**
         * <code>int32 status = 7;</code>
         *
         * @param value The status to set.
         * @return This builder for chaining.
         */
        public Builder setStatus(int value) {

            // Any int is accepted; 0 is the default value and is not written.
            status_ = value;
            onChanged();
            return this;
        }

        /**
         * <code>int32 status = 7;</code>
         *
         * @return This builder for chaining.
         */
        public Builder clearStatus() {

            status_ = 0;
            onChanged();
            return this;
        }

        private long sendTime_;

        /**
         * <code>int64 sendTime = 8;</code>
         *
         * @return The sendTime.
         */
        @Override
        public long getSendTime() {
            return sendTime_;
        }

        /**
         * <code>int64 sendTime = 8;</code>
         *
         * @param value The sendTime to set.
         * @return This builder for chaining.
         */
        public Builder setSendTime(long value) {

            // Any long is accepted; 0L is the default value and is not written.
            sendTime_ = value;
            onChanged();
            return this;
        }

        /**
         * <code>int64 sendTime = 8;</code>
         *
         * @return This builder for chaining.
         */
        public Builder clearSendTime() {

            sendTime_ = 0L;
            onChanged();
            return this;
        }

        /**
         * Holds a String or ByteString and starts as "", following the same caching rules as
         * guid_.
         */
        private Object avatar_ = "";

        /**
         * <pre>
         *头像
         * </pre>
         *
         * <code>string avatar = 9;</code>
         *
         * @return The avatar.
         */
        public String getAvatar() {
            final Object ref = avatar_;
            if (!(ref instanceof String)) {
                final ByteString bs =
                        (ByteString) ref;
                final String s = bs.toStringUtf8();
                avatar_ = s;
                return s;
            } else {
                return (String) ref;
            }
        }

        /**
         * <pre>
         *头像
         * </pre>
         *
         * <code>string avatar = 9;</code>
         *
         * @return The bytes for avatar.
         */
        public ByteString
        getAvatarBytes() {
            final Object ref = avatar_;
            if (ref instanceof String) {
                final ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                avatar_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * <pre>
         *头像
         * </pre>
         *
         * <code>string avatar = 9;</code>
         *
         * @param value The avatar to set.
         * @return This builder for chaining.
         */
        public Builder setAvatar(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            avatar_ = value;
            onChanged();
            return this;
        }

        /**
         * <pre>
         *头像
         * </pre>
         *
         * <code>string avatar = 9;</code>
         *
         * @return This builder for chaining.
         */
        public Builder clearAvatar() {

            // Copies the default instance's value, which is "".
            avatar_ = getDefaultInstance().getAvatar();
            onChanged();
            return this;
        }

        /**
         * <pre>
         *头像
         * </pre>
         *
         * <code>string avatar = 9;</code>
         *
         * @param value The bytes for avatar to set.
         * @return This builder for chaining.
         */
        public Builder setAvatarBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);

            avatar_ = value;
            onChanged();
            return this;
        }

        private Object link_ = "";

        /**
         * <code>string link = 10;</code>
         *
         * @return The link.
         */
        public String getLink() {
            final Object ref = link_;
            if (!(ref instanceof String)) {
                final ByteString bs =
                        (ByteString) ref;
                final String s = bs.toStringUtf8();
                link_ = s;
                return s;
            } else {
                return (String) ref;
            }
        }

        /**
         * <code>string link = 10;</code>
         *
         * @return The bytes for link.
         */
        public ByteString
        getLinkBytes() {
            final Object ref = link_;
            if (ref instanceof String) {
                final ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                link_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * <code>string link = 10;</code>
         *
         * @param value The link to set.
         * @return This builder for chaining.
         */
        public Builder setLink(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            // Null is rejected; an empty string is allowed and acts as the default, so it is not
            // written.
            link_ = value;
            onChanged();
            return this;
        }

        /**
         * <code>string link = 10;</code>
         *
         * @return This builder for chaining.
         */
        public Builder clearLink() {

            link_ = getDefaultInstance().getLink();
            onChanged();
            return this;
        }

        /**
         * <code>string link = 10;</code>
         *
         * @param value The bytes for link to set.
         * @return This builder for chaining.
         */
        public Builder setLinkBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);

            link_ = value;
            onChanged();
            return this;
        }

        private boolean isOwner_;

        /**
         * <code>bool isOwner = 11;</code>
         *
         * @return The isOwner.
         */
        @Override
        public boolean getIsOwner() {
            return isOwner_;
        }

        /**
         * <code>bool isOwner = 11;</code>
         *
         * @param value The isOwner to set.
         * @return This builder for chaining.
         */
        public Builder setIsOwner(boolean value) {

            // Only true is written by writeTo and only true is copied by mergeFrom, so false acts
            // as absent.
            isOwner_ = value;
            onChanged();
            return this;
        }

        /**
         * <code>bool isOwner = 11;</code>
         *
         * @return This builder for chaining.
         */
        public Builder clearIsOwner() {

            isOwner_ = false;
            onChanged();
            return this;
        }

        private Object contentSpace_ = "";

        /**
         * <code>string contentSpace = 12;</code>
         *
         * @return The contentSpace.
         */
        public String getContentSpace() {
            final Object ref = contentSpace_;
            if (!(ref instanceof String)) {
                final ByteString bs =
                        (ByteString) ref;
                final String s = bs.toStringUtf8();
                contentSpace_ = s;
                return s;
            } else {
                return (String) ref;
            }
        }

        /**
         * <code>string contentSpace = 12;</code>
         *
         * @return The bytes for contentSpace.
         */
        public ByteString
        getContentSpaceBytes() {
            final Object ref = contentSpace_;
            if (ref instanceof String) {
                final ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                contentSpace_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * <code>string contentSpace = 12;</code>
         *
         * @param value The contentSpace to set.
         * @return This builder for chaining.
         */
        public Builder setContentSpace(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            // Null is rejected; the String is encoded only when bytes are requested.
            contentSpace_ = value;
            onChanged();
            return this;
        }

        /**
         * <code>string contentSpace = 12;</code>
         *
         * @return This builder for chaining.
         */
        public Builder clearContentSpace() {

            contentSpace_ = getDefaultInstance().getContentSpace();
            onChanged();
            return this;
        }

        /**
         * <code>string contentSpace = 12;</code>
         *
         * @param value The bytes for contentSpace to set.
         * @return This builder for chaining.
         */
        public Builder setContentSpaceBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);

            contentSpace_ = value;
            onChanged();
            return this;
        }

        @Override
        public final Builder setUnknownFields(
                final UnknownFieldSet unknownFields) {
            // Replaces the builder's unknown fields as a whole; mergeUnknownFields below combines
            // them instead.
            return super.setUnknownFields(unknownFields);
        }

        @Override
        public final Builder mergeUnknownFields(
                final UnknownFieldSet unknownFields) {
            return super.mergeUnknownFields(unknownFields);
        }


        // @@protoc_insertion_point(builder_scope:com.obnevio.microservice.verse.meta.Notice)
    }

    // @@protoc_insertion_point(class_scope:com.obnevio.microservice.verse.meta.Notice)
    private static final Notice DEFAULT_INSTANCE;

    static {
        // Uses the no-argument constructor, so every field holds its default. newBuilder and
        // mergeFrom compare against this object by identity.
        DEFAULT_INSTANCE = new Notice();
    }

    public static Notice getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Every parse path ends in parsePartialFrom, which runs the reading constructor.
     * AbstractParser supplies the other parse methods on top of it.
     */
    private static final Parser<Notice>
            PARSER = new AbstractParser<Notice>() {
        @Override
        public Notice parsePartialFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return new Notice(input, extensionRegistry);
        }
    };

    public static Parser<Notice> parser() {
        // Returns the single shared parser; getParserForType below returns the same object.
        return PARSER;
    }

    @Override
    public Parser<Notice> getParserForType() {
        return PARSER;
    }

    @Override
    public Notice getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

}
