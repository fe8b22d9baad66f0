/*
 * Defines a read-only protobuf message for one user tag record, with a mutable Builder and a
 * static PARSER. The record holds an id, emoji and name text, and tree position (level, rootId,
 * parentId). It also holds int flags and status, plus long counts and times. Bytes enter through
 * the parseFrom methods, which hand off to PARSER, whose parsePartialFrom runs the private stream
 * constructor to fill fields tag by tag. Builder gathers values through setters or merges, then
 * buildPartial copies them into a new UserTag. writeTo and getSerializedSize emit only non-default
 * fields and must use identical conditions so the computed size matches the bytes written.
 */
package com.obnevio.microservice.tag;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * <pre>
 * 用户标签类目
 * </pre>
 *
 * Protobuf type {@code com.obnevio.microservice.tag.UserTag}
 */
public  final class UserTag extends
        GeneratedMessageV3 implements
        // @@protoc_insertion_point(message_implements:com.obnevio.microservice.tag.UserTag)
        UserTagOrBuilder {
    /**
     * Fixed serial version used when the message is written with Java serialization.
     */
    private static final long serialVersionUID = 0L;
    // Use UserTag.newBuilder() to construct.
    private UserTag(GeneratedMessageV3.Builder<?> builder) {
        super(builder);
    }
    /**
     * Gives both text fields the empty string and leaves every numeric field at Java's zero;
     * DEFAULT_INSTANCE, newInstance and the start of stream parsing all rely on this state.
     */
    private UserTag() {
        tagEmoji_ = "";
        tagName_ = "";
    }

    /**
     * Returns a new empty UserTag, equal in content to the default instance, for the base class to
     * use when it needs a fresh instance.
     */
    @Override
    @SuppressWarnings({"unused"})
    protected Object newInstance(
            UnusedPrivateParameter unused) {
        return new UserTag();
    }

    /**
     * Holds the fields read from input whose tags the parsing switch did not recognise; writeTo
     * appends them again, so they survive a parse-and-write round trip.
     */
    @Override
    public final UnknownFieldSet
    getUnknownFields() {
        return this.unknownFields;
    }
    /**
     * Reads one message until readTag returns 0 at end of input. Each case label is a wire tag:
     * field number shifted left three bits, ORed with wire type. For example, tagId is field 1
     * with varint type 0, giving 8, and tagEmoji is field 2 with length-delimited type 2, giving
     * 18. updated is field 13 with varint type, giving 104. A field appearing twice keeps the last
     * value read. A null registry throws NullPointerException before any byte is read.
     */
    private UserTag(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        this();
        if (extensionRegistry == null) {
            throw new NullPointerException();
        }
        UnknownFieldSet.Builder unknownFields =
                UnknownFieldSet.newBuilder();
        try {
            // Fields may arrive in any order; a field absent from the input keeps the zero or
            // empty value set by this().
            boolean done = false;
            while (!done) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    case 8: {

                        tagId_ = input.readInt32();
                        break;
                    }
                    case 18: {
                        // readStringRequireUtf8 rejects bytes that are not valid UTF-8 with
                        // InvalidProtocolBufferException, so the stored String always comes from
                        // well-formed text.
                        String s = input.readStringRequireUtf8();

                        tagEmoji_ = s;
                        break;
                    }
                    case 26: {
                        String s = input.readStringRequireUtf8();

                        tagName_ = s;
                        break;
                    }
                    case 32: {

                        level_ = input.readInt32();
                        break;
                    }
                    case 40: {

                        rootId_ = input.readInt32();
                        break;
                    }
                    case 48: {

                        parentId_ = input.readInt32();
                        break;
                    }
                    case 56: {

                        isDeleted_ = input.readInt32();
                        break;
                    }
                    case 64: {

                        isStick_ = input.readInt32();
                        break;
                    }
                    case 72: {

                        stickDate_ = input.readInt64();
                        break;
                    }
                    case 80: {

                        itemTotal_ = input.readInt64();
                        break;
                    }
                    case 88: {

                        auditStatus_ = input.readInt32();
                        break;
                    }
                    case 96: {

                        created_ = input.readInt64();
                        break;
                    }
                    case 104: {

                        updated_ = input.readInt64();
                        break;
                    }
                    // Unrecognised tags are kept in unknownFields; parseUnknownField returns false
                    // on an end-group tag, which ends this message just as tag 0 does.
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
            // Attaching this partly filled instance lets callers such as Builder.mergeFrom recover
            // the fields read before the error.
            throw e.setUnfinishedMessage(this);
        } catch (java.io.IOException e) {
            // Plain I/O failures are wrapped so the constructor throws one exception type, still
            // carrying the partial message.
            throw new InvalidProtocolBufferException(
                    e).setUnfinishedMessage(this);
        } finally {
            // Runs on success and failure alike, so even an unfinished message carries the unknown
            // fields gathered up to the error.
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }
    }
    /**
     * Schema descriptor kept in Common; hashCode and reflective field access both depend on it.
     */
    public static final Descriptors.Descriptor
    getDescriptor() {
        return Common.internal_static_tag_UserTag_descriptor;
    }

    /**
     * Binds the accessor table to UserTag and Builder on first use, so reflective getField and
     * setField calls reach the typed getters and setters.
     */
    @Override
    protected FieldAccessorTable
    internalGetFieldAccessorTable() {
        return Common.internal_static_tag_UserTag_fieldAccessorTable
                .ensureFieldAccessorsInitialized(
                        UserTag.class, Builder.class);
    }

    /**
     * Field-number constants equal the parser's case labels shifted right three bits (26 >> 3 is 3
     * for tagName) and are mixed into hashCode.
     */
    public static final int TAGID_FIELD_NUMBER = 1;
    private int tagId_;
    /**
     * <pre>
     *标签id
     * </pre>
     *
     * <code>int32 tagId = 1;</code>
     */
    @Override
    public int getTagId() {
        return tagId_;
    }

    public static final int TAGEMOJI_FIELD_NUMBER = 2;
    /**
     * Holds either a String or a ByteString of UTF-8 bytes. Each getter converts on demand and
     * writes the converted form back here, and volatile makes that write visible to other threads.
     * Both forms carry the same text, so a reader gets equal results whichever form it sees.
     */
    private volatile Object tagEmoji_;
    /**
     * <pre>
     *标签emoji
     * </pre>
     *
     * <code>string tagEmoji = 2;</code>
     */
    @Override
    public String getTagEmoji() {
        // After parsing the field is a String; a ByteString appears once getTagEmojiBytes has run
        // or buildPartial has copied one from a builder. Decoding here skips a UTF-8 check because
        // every path that stores bytes has validated them.
        Object ref = tagEmoji_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            String s = bs.toStringUtf8();
            tagEmoji_ = s;
            return s;
        }
    }
    /**
     * <pre>
     *标签emoji
     * </pre>
     *
     * <code>string tagEmoji = 2;</code>
     */
    @Override
    public ByteString
    getTagEmojiBytes() {
        // Encodes and caches the UTF-8 bytes, so writeTo and getSerializedSize, which both call
        // this, encode the text once per instance.
        Object ref = tagEmoji_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8(
                    (String) ref);
            tagEmoji_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    public static final int TAGNAME_FIELD_NUMBER = 3;
    /**
     * Same String-or-ByteString storage and caching rules as tagEmoji_.
     */
    private volatile Object tagName_;
    /**
     * <pre>
     *标签的名字
     * </pre>
     *
     * <code>string tagName = 3;</code>
     */
    @Override
    public String getTagName() {
        // Decodes a ByteString once and caches the String, as getTagEmoji does.
        Object ref = tagName_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            String s = bs.toStringUtf8();
            tagName_ = s;
            return s;
        }
    }
    /**
     * <pre>
     *标签的名字
     * </pre>
     *
     * <code>string tagName = 3;</code>
     */
    @Override
    public ByteString
    getTagNameBytes() {
        // Caches the encoded bytes for the serialization paths, as getTagEmojiBytes does.
        Object ref = tagName_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8(
                    (String) ref);
            tagName_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    /**
     * Fields 4 to 8 and 11 are int32 values read with readInt32; no range is enforced, so negative
     * levels, ids or flag values parse and round-trip unchanged.
     */
    public static final int LEVEL_FIELD_NUMBER = 4;
    private int level_;
    /**
     * <pre>
     *层级
     * </pre>
     *
     * <code>int32 level = 4;</code>
     */
    @Override
    public int getLevel() {
        return level_;
    }

    public static final int ROOTID_FIELD_NUMBER = 5;
    private int rootId_;
    /**
     * <pre>
     *根节点
     * </pre>
     *
     * <code>int32 rootId = 5;</code>
     */
    @Override
    public int getRootId() {
        return rootId_;
    }

    public static final int PARENTID_FIELD_NUMBER = 6;
    private int parentId_;
    /**
     * <pre>
     *父节点
     * </pre>
     *
     * <code>int32 parentId = 6;</code>
     */
    @Override
    public int getParentId() {
        return parentId_;
    }

    public static final int ISDELETED_FIELD_NUMBER = 7;
    private int isDeleted_;
    /**
     * <pre>
     *是否删除
     * </pre>
     *
     * <code>int32 isDeleted = 7;</code>
     */
    @Override
    public int getIsDeleted() {
        return isDeleted_;
    }

    public static final int ISSTICK_FIELD_NUMBER = 8;
    private int isStick_;
    /**
     * <pre>
     *是否置顶
     * </pre>
     *
     * <code>int32 isStick = 8;</code>
     */
    @Override
    public int getIsStick() {
        return isStick_;
    }

    /**
     * Fields 9, 10, 12 and 13 are int64 values, read with readInt64 and folded into the hash with
     * Internal.hashLong.
     */
    public static final int STICKDATE_FIELD_NUMBER = 9;
    private long stickDate_;
    /**
     * <pre>
     *置顶时间
     * </pre>
     *
     * <code>int64 stickDate = 9;</code>
     */
    @Override
    public long getStickDate() {
        return stickDate_;
    }

    public static final int ITEMTOTAL_FIELD_NUMBER = 10;
    private long itemTotal_;
    /**
     * <pre>
     *标签类目的数量
     * </pre>
     *
     * <code>int64 itemTotal = 10;</code>
     */
    @Override
    public long getItemTotal() {
        return itemTotal_;
    }

    public static final int AUDITSTATUS_FIELD_NUMBER = 11;
    private int auditStatus_;
    /**
     * <pre>
     *状态
     * </pre>
     *
     * <code>int32 auditStatus = 11;</code>
     */
    @Override
    public int getAuditStatus() {
        return auditStatus_;
    }

    public static final int CREATED_FIELD_NUMBER = 12;
    private long created_;
    /**
     * <pre>
     *创建时间
     * </pre>
     *
     * <code>int64 created = 12;</code>
     */
    @Override
    public long getCreated() {
        return created_;
    }

    public static final int UPDATED_FIELD_NUMBER = 13;
    private long updated_;
    /**
     * <pre>
     *修改时间
     * </pre>
     *
     * <code>int64 updated = 13;</code>
     */
    @Override
    public long getUpdated() {
        return updated_;
    }

    /**
     * Cache for isInitialized: -1 means not yet checked, 1 means initialized, 0 means not. UserTag
     * has no required fields, so the first call stores 1 and later calls return it directly.
     */
    private byte memoizedIsInitialized = -1;
    @Override
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) {
            return true;
        }
        if (isInitialized == 0) {
            return false;
        }

        memoizedIsInitialized = 1;
        return true;
    }

    /**
     * Writes each field only when it differs from its default of 0 or empty, in ascending
     * field-number order, then the retained unknown fields. A field explicitly set to 0 is
     * therefore absent from the bytes and reads back as 0, just like an unset one. Any change to
     * these conditions must be repeated in getSerializedSize, which callers use to size buffers
     * before writing.
     */
    @Override
    public void writeTo(CodedOutputStream output)
            throws IOException {
        if (tagId_ != 0) {
            output.writeInt32(1, tagId_);
        }
        if (!getTagEmojiBytes().isEmpty()) {
            // Passes the raw Object so writeString can emit the cached ByteString directly; the
            // getTagEmojiBytes call in the condition has just made it one.
            GeneratedMessageV3.writeString(output, 2, tagEmoji_);
        }
        if (!getTagNameBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 3, tagName_);
        }
        if (level_ != 0) {
            output.writeInt32(4, level_);
        }
        if (rootId_ != 0) {
            output.writeInt32(5, rootId_);
        }
        if (parentId_ != 0) {
            output.writeInt32(6, parentId_);
        }
        if (isDeleted_ != 0) {
            output.writeInt32(7, isDeleted_);
        }
        if (isStick_ != 0) {
            output.writeInt32(8, isStick_);
        }
        if (stickDate_ != 0L) {
            output.writeInt64(9, stickDate_);
        }
        if (itemTotal_ != 0L) {
            output.writeInt64(10, itemTotal_);
        }
        if (auditStatus_ != 0) {
            output.writeInt32(11, auditStatus_);
        }
        if (created_ != 0L) {
            output.writeInt64(12, created_);
        }
        if (updated_ != 0L) {
            output.writeInt64(13, updated_);
        }
        // Unknown fields always go last, whatever position they held in the input.
        unknownFields.writeTo(output);
    }

    /**
     * memoizedSize starts at -1 and caches the total, which holds only because fields cannot
     * change after build. Each present field costs its tag plus its encoded value. For example,
     * tagId 5 takes one tag byte and one varint byte, 2 in all. A negative int32 such as -1 is
     * sign-extended to ten value bytes, 11 in all.
     */
    @Override
    public int getSerializedSize() {
        int size = memoizedSize;
        if (size != -1) {
            return size;
        }

        size = 0;
        if (tagId_ != 0) {
            size += CodedOutputStream
                    .computeInt32Size(1, tagId_);
        }
        if (!getTagEmojiBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(2, tagEmoji_);
        }
        if (!getTagNameBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(3, tagName_);
        }
        if (level_ != 0) {
            size += CodedOutputStream
                    .computeInt32Size(4, level_);
        }
        if (rootId_ != 0) {
            size += CodedOutputStream
                    .computeInt32Size(5, rootId_);
        }
        if (parentId_ != 0) {
            size += CodedOutputStream
                    .computeInt32Size(6, parentId_);
        }
        if (isDeleted_ != 0) {
            size += CodedOutputStream
                    .computeInt32Size(7, isDeleted_);
        }
        if (isStick_ != 0) {
            size += CodedOutputStream
                    .computeInt32Size(8, isStick_);
        }
        if (stickDate_ != 0L) {
            size += CodedOutputStream
                    .computeInt64Size(9, stickDate_);
        }
        if (itemTotal_ != 0L) {
            size += CodedOutputStream
                    .computeInt64Size(10, itemTotal_);
        }
        if (auditStatus_ != 0) {
            size += CodedOutputStream
                    .computeInt32Size(11, auditStatus_);
        }
        if (created_ != 0L) {
            size += CodedOutputStream
                    .computeInt64Size(12, created_);
        }
        if (updated_ != 0L) {
            size += CodedOutputStream
                    .computeInt64Size(13, updated_);
        }
        // Includes unknown fields so the size matches exactly what writeTo emits.
        size += unknownFields.getSerializedSize();
        memoizedSize = size;
        return size;
    }

    /**
     * Compares every field through its getter, so a String here equals the same text held as a
     * ByteString in other; unknown fields must match too. Objects that are not UserTag are handed
     * to super.equals.
     */
    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof UserTag)) {
            return super.equals(obj);
        }
        UserTag other = (UserTag) obj;

        if (getTagId()
                != other.getTagId()) {
            return false;
        }
        if (!getTagEmoji()
                .equals(other.getTagEmoji())) {
            return false;
        }
        if (!getTagName()
                .equals(other.getTagName())) {
            return false;
        }
        if (getLevel()
                != other.getLevel()) {
            return false;
        }
        if (getRootId()
                != other.getRootId()) {
            return false;
        }
        if (getParentId()
                != other.getParentId()) {
            return false;
        }
        if (getIsDeleted()
                != other.getIsDeleted()) {
            return false;
        }
        if (getIsStick()
                != other.getIsStick()) {
            return false;
        }
        if (getStickDate()
                != other.getStickDate()) {
            return false;
        }
        if (getItemTotal()
                != other.getItemTotal()) {
            return false;
        }
        if (getAuditStatus()
                != other.getAuditStatus()) {
            return false;
        }
        if (getCreated()
                != other.getCreated()) {
            return false;
        }
        if (getUpdated()
                != other.getUpdated()) {
            return false;
        }
        if (!unknownFields.equals(other.unknownFields)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // memoizedHashCode uses 0 for not yet computed, so a hash that happens to be 0 is
        // recomputed on every call, with the same result.
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        // Starts at 41, folds in the descriptor's hash, then for each field multiplies by 37 and
        // adds the field number, and multiplies by 53 and adds the value's hash. With h after the
        // descriptor step and tagId 5: h becomes 37h + 1, then 53h + 5. int overflow simply wraps.
        int hash = 41;
        hash = (19 * hash) + getDescriptor().hashCode();
        hash = (37 * hash) + TAGID_FIELD_NUMBER;
        hash = (53 * hash) + getTagId();
        hash = (37 * hash) + TAGEMOJI_FIELD_NUMBER;
        hash = (53 * hash) + getTagEmoji().hashCode();
        hash = (37 * hash) + TAGNAME_FIELD_NUMBER;
        hash = (53 * hash) + getTagName().hashCode();
        hash = (37 * hash) + LEVEL_FIELD_NUMBER;
        hash = (53 * hash) + getLevel();
        hash = (37 * hash) + ROOTID_FIELD_NUMBER;
        hash = (53 * hash) + getRootId();
        hash = (37 * hash) + PARENTID_FIELD_NUMBER;
        hash = (53 * hash) + getParentId();
        hash = (37 * hash) + ISDELETED_FIELD_NUMBER;
        hash = (53 * hash) + getIsDeleted();
        hash = (37 * hash) + ISSTICK_FIELD_NUMBER;
        hash = (53 * hash) + getIsStick();
        hash = (37 * hash) + STICKDATE_FIELD_NUMBER;
        // Internal.hashLong folds a long into an int as (int)(v ^ (v >>> 32)); for 1L << 32 that
        // gives 1.
        hash = (53 * hash) + Internal.hashLong(
                getStickDate());
        hash = (37 * hash) + ITEMTOTAL_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashLong(
                getItemTotal());
        hash = (37 * hash) + AUDITSTATUS_FIELD_NUMBER;
        hash = (53 * hash) + getAuditStatus();
        hash = (37 * hash) + CREATED_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashLong(
                getCreated());
        hash = (37 * hash) + UPDATED_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashLong(
                getUpdated());
        hash = (29 * hash) + unknownFields.hashCode();
        memoizedHashCode = hash;
        return hash;
    }

    /**
     * The parseFrom overloads differ only in input type; each returns a complete message through
     * PARSER and throws InvalidProtocolBufferException on malformed bytes.
     */
    public static UserTag parseFrom(
            ByteBuffer data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }
    public static UserTag parseFrom(
            ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    public static UserTag parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }
    public static UserTag parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    public static UserTag parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }
    public static UserTag parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    /**
     * Stream forms go through parseWithIOException, which rethrows an underlying I/O failure as
     * its original IOException rather than the wrapped protocol exception the constructor
     * produces.
     */
    public static UserTag parseFrom(InputStream input)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }
    public static UserTag parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix and then exactly that many bytes, so several messages can share
     * one stream; returns null if the stream is already at its end before the prefix.
     */
    public static UserTag parseDelimitedFrom(InputStream input)
            throws IOException {
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input);
    }
    public static UserTag parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    public static UserTag parseFrom(
            CodedInputStream input)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }
    public static UserTag parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }

    /**
     * newBuilderForType, newBuilder and toBuilder all begin with a fresh Builder; toBuilder on the
     * default instance skips the merge because there is nothing to copy.
     */
    @Override
    public Builder newBuilderForType() {
        return newBuilder();
    }
    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }
    /**
     * The fresh builder already holds defaults, so mergeFrom skipping prototype's zero and empty
     * fields still yields a builder equal in content to prototype.
     */
    public static Builder newBuilder(UserTag prototype) {
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }
    @Override
    public Builder toBuilder() {
        return this == DEFAULT_INSTANCE
                ? new Builder() : new Builder().mergeFrom(this);
    }

    /**
     * Used when this message sits inside another builder; the given parent is notified through
     * onChanged whenever this builder changes.
     */
    @Override
    protected Builder newBuilderForType(
            BuilderParent parent) {
        Builder builder = new Builder(parent);
        return builder;
    }
    /**
     * <pre>
     * 用户标签类目
     * </pre>
     *
     * Protobuf type {@code com.obnevio.microservice.tag.UserTag}
     */
    public static final class Builder extends
            GeneratedMessageV3.Builder<Builder> implements
            // @@protoc_insertion_point(builder_implements:com.obnevio.microservice.tag.UserTag)
            UserTagOrBuilder {
        /**
         * Returns the same descriptor as the message class, so reflection sees one schema for
         * both.
         */
        public static final Descriptors.Descriptor
        getDescriptor() {
            return Common.internal_static_tag_UserTag_descriptor;
        }

        @Override
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            return Common.internal_static_tag_UserTag_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            UserTag.class, Builder.class);
        }

        // Construct using UserTag.newBuilder()
        private Builder() {
            // A new builder holds the declared field defaults, matching the default instance.
            maybeForceBuilderInitialization();
        }

        private Builder(
                BuilderParent parent) {
            super(parent);
            maybeForceBuilderInitialization();
        }
        private void maybeForceBuilderInitialization() {
            if (com.google.protobuf.GeneratedMessageV3
                    .alwaysUseFieldBuilders) {
            }
        }
        /**
         * super.clear drops unknown fields, and each field returns to the value the message's
         * no-arg constructor gives it, so a cleared builder builds a message equal to the default
         * instance.
         */
        @Override
        public Builder clear() {
            super.clear();
            tagId_ = 0;

            tagEmoji_ = "";

            tagName_ = "";

            level_ = 0;

            rootId_ = 0;

            parentId_ = 0;

            isDeleted_ = 0;

            isStick_ = 0;

            stickDate_ = 0L;

            itemTotal_ = 0L;

            auditStatus_ = 0;

            created_ = 0L;

            updated_ = 0L;

            return this;
        }

        @Override
        public Descriptors.Descriptor
        getDescriptorForType() {
            return Common.internal_static_tag_UserTag_descriptor;
        }

        @Override
        public UserTag getDefaultInstanceForType() {
            return UserTag.getDefaultInstance();
        }

        /**
         * isInitialized always returns true for UserTag, so build never throws here and yields the
         * same message as buildPartial.
         */
        @Override
        public UserTag build() {
            UserTag result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        /**
         * Creates the message with this builder, whose base constructor takes the builder's
         * unknown fields, then copies each field. Text fields are copied in whichever String or
         * ByteString form they hold; both types are immutable, so later setter calls do not reach
         * the built message. onBuilt marks the builder clean so a parent is notified again on the
         * next change.
         */
        @Override
        public UserTag buildPartial() {
            UserTag result = new UserTag(this);
            result.tagId_ = tagId_;
            result.tagEmoji_ = tagEmoji_;
            result.tagName_ = tagName_;
            result.level_ = level_;
            result.rootId_ = rootId_;
            result.parentId_ = parentId_;
            result.isDeleted_ = isDeleted_;
            result.isStick_ = isStick_;
            result.stickDate_ = stickDate_;
            result.itemTotal_ = itemTotal_;
            result.auditStatus_ = auditStatus_;
            result.created_ = created_;
            result.updated_ = updated_;
            onBuilt();
            return result;
        }

        /**
         * These overrides call the base methods unchanged and narrow the return type to Builder
         * for chaining.
         */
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
        /**
         * A UserTag goes to the typed merge below; any other Message is merged field by field by
         * the base class using its descriptor, which rejects a message of a different type.
         */
        @Override
        public Builder mergeFrom(Message other) {
            if (other instanceof UserTag) {
                return mergeFrom((UserTag)other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        /**
         * Overwrites a field only where other holds a non-zero or non-empty value, so merging can
         * set a field but never reset one to 0 or empty; the clear methods do that. For example,
         * merging other with tagId 0 and level 3 into a builder with tagId 7 leaves tagId 7 and
         * sets level 3. Returns at once for the default instance, which has nothing to copy.
         */
        public Builder mergeFrom(UserTag other) {
            if (other == UserTag.getDefaultInstance()) {
                return this;
            }
            if (other.getTagId() != 0) {
                setTagId(other.getTagId());
            }
            if (!other.getTagEmoji().isEmpty()) {
                // Copies the raw field without conversion, so a ByteString stays a ByteString;
                // onChanged is called directly because no setter runs.
                tagEmoji_ = other.tagEmoji_;
                onChanged();
            }
            if (!other.getTagName().isEmpty()) {
                tagName_ = other.tagName_;
                onChanged();
            }
            if (other.getLevel() != 0) {
                setLevel(other.getLevel());
            }
            if (other.getRootId() != 0) {
                setRootId(other.getRootId());
            }
            if (other.getParentId() != 0) {
                setParentId(other.getParentId());
            }
            if (other.getIsDeleted() != 0) {
                setIsDeleted(other.getIsDeleted());
            }
            if (other.getIsStick() != 0) {
                setIsStick(other.getIsStick());
            }
            if (other.getStickDate() != 0L) {
                setStickDate(other.getStickDate());
            }
            if (other.getItemTotal() != 0L) {
                setItemTotal(other.getItemTotal());
            }
            if (other.getAuditStatus() != 0) {
                setAuditStatus(other.getAuditStatus());
            }
            if (other.getCreated() != 0L) {
                setCreated(other.getCreated());
            }
            if (other.getUpdated() != 0L) {
                setUpdated(other.getUpdated());
            }
            // Unknown fields are merged into the existing set, not replaced; onChanged then runs
            // even if no field above changed.
            this.mergeUnknownFields(other.unknownFields);
            onChanged();
            return this;
        }

        /**
         * UserTag has no required fields, so a builder is always ready to build.
         */
        @Override
        public final boolean isInitialized() {
            return true;
        }

        /**
         * Parses a whole message from input and merges it in. On a parse error, the finally block
         * still merges the partial message the parsing constructor attached. Fields read before
         * the failure therefore reach this builder, and the error is rethrown as its underlying
         * IOException when it wraps one.
         */
        @Override
        public Builder mergeFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            UserTag parsedMessage = null;
            try {
                parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                parsedMessage = (UserTag) e.getUnfinishedMessage();
                throw e.unwrapIOException();
            } finally {
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        }

        /**
         * Builder fields mirror the message's and start at the same defaults.
         */
        private int tagId_ ;
        /**
         * <pre>
         *标签id
         * </pre>
         *
         * <code>int32 tagId = 1;</code>
         */
        @Override
        public int getTagId() {
            return tagId_;
        }
        /**
         * <pre>
         *标签id
         * </pre>
         *
         * <code>int32 tagId = 1;</code>
         */
        public Builder setTagId(int value) {

            tagId_ = value;
            onChanged();
            return this;
        }
        /**
         * <pre>
         *标签id
         * </pre>
         *
         * <code>int32 tagId = 1;</code>
         */
        public Builder clearTagId() {

            tagId_ = 0;
            onChanged();
            return this;
        }

        /**
         * Holds a String or a ByteString, as in the message; buildPartial copies whichever form is
         * present.
         */
        private Object tagEmoji_ = "";
        /**
         * <pre>
         *标签emoji
         * </pre>
         *
         * <code>string tagEmoji = 2;</code>
         */
        @Override
        public String getTagEmoji() {
            // Replaces a ByteString with its decoded String so repeated calls decode only once.
            Object ref = tagEmoji_;
            if (!(ref instanceof String)) {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                tagEmoji_ = s;
                return s;
            } else {
                return (String) ref;
            }
        }
        /**
         * <pre>
         *标签emoji
         * </pre>
         *
         * <code>string tagEmoji = 2;</code>
         */
        @Override
        public ByteString
        getTagEmojiBytes() {
            // Caches the encoded bytes in place of the String, so a later buildPartial hands the
            // message a ByteString.
            Object ref = tagEmoji_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8(
                        (String) ref);
                tagEmoji_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }
        /**
         * <pre>
         *标签emoji
         * </pre>
         *
         * <code>string tagEmoji = 2;</code>
         */
        public Builder setTagEmoji(
                String value) {
            // Null is refused with NullPointerException; clearTagEmoji is the way back to the
            // default empty string.
            if (value == null) {
                throw new NullPointerException();
            }

            tagEmoji_ = value;
            onChanged();
            return this;
        }
        /**
         * <pre>
         *标签emoji
         * </pre>
         *
         * <code>string tagEmoji = 2;</code>
         */
        public Builder clearTagEmoji() {

            // Takes the value from the default instance, which is the empty string.
            tagEmoji_ = getDefaultInstance().getTagEmoji();
            onChanged();
            return this;
        }
        /**
         * <pre>
         *标签emoji
         * </pre>
         *
         * <code>string tagEmoji = 2;</code>
         */
        public Builder setTagEmojiBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // checkByteStringIsUtf8 throws IllegalArgumentException for bytes that are not valid
            // UTF-8, so the getters can later decode without checking.
            checkByteStringIsUtf8(value);

            tagEmoji_ = value;
            onChanged();
            return this;
        }

        /**
         * Same String-or-ByteString storage as tagEmoji_, with the same conversion and validation
         * rules.
         */
        private Object tagName_ = "";
        /**
         * <pre>
         *标签的名字
         * </pre>
         *
         * <code>string tagName = 3;</code>
         */
        @Override
        public String getTagName() {
            Object ref = tagName_;
            if (!(ref instanceof String)) {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                tagName_ = s;
                return s;
            } else {
                return (String) ref;
            }
        }
        /**
         * <pre>
         *标签的名字
         * </pre>
         *
         * <code>string tagName = 3;</code>
         */
        @Override
        public ByteString
        getTagNameBytes() {
            Object ref = tagName_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8(
                        (String) ref);
                tagName_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }
        /**
         * <pre>
         *标签的名字
         * </pre>
         *
         * <code>string tagName = 3;</code>
         */
        public Builder setTagName(
                String value) {
            // Null is refused, as in setTagEmoji; clearTagName restores the empty string.
            if (value == null) {
                throw new NullPointerException();
            }

            tagName_ = value;
            onChanged();
            return this;
        }
        /**
         * <pre>
         *标签的名字
         * </pre>
         *
         * <code>string tagName = 3;</code>
         */
        public Builder clearTagName() {

            tagName_ = getDefaultInstance().getTagName();
            onChanged();
            return this;
        }
        /**
         * <pre>
         *标签的名字
         * </pre>
         *
         * <code>string tagName = 3;</code>
         */
        public Builder setTagNameBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Bytes must be valid UTF-8, or IllegalArgumentException is thrown and the field stays
            // unchanged.
            checkByteStringIsUtf8(value);

            tagName_ = value;
            onChanged();
            return this;
        }

        private int level_ ;
        /**
         * <pre>
         *层级
         * </pre>
         *
         * <code>int32 level = 4;</code>
         */
        @Override
        public int getLevel() {
            return level_;
        }
        /**
         * <pre>
         *层级
         * </pre>
         *
         * <code>int32 level = 4;</code>
         */
        public Builder setLevel(int value) {

            // Accepts any int without a range check; storing 0 has the same effect as clearing,
            // since writeTo omits 0 and mergeFrom ignores it.
            level_ = value;
            onChanged();
            return this;
        }
        /**
         * <pre>
         *层级
         * </pre>
         *
         * <code>int32 level = 4;</code>
         */
        public Builder clearLevel() {

            level_ = 0;
            onChanged();
            return this;
        }

        private int rootId_ ;
        /**
         * <pre>
         *根节点
         * </pre>
         *
         * <code>int32 rootId = 5;</code>
         */
        @Override
        public int getRootId() {
            return rootId_;
        }
        /**
         * <pre>
         *根节点
         * </pre>
         *
         * <code>int32 rootId = 5;</code>
         */
        public Builder setRootId(int value) {

            rootId_ = value;
            onChanged();
            return this;
        }
        /**
         * <pre>
         *根节点
         * </pre>
         *
         * <code>int32 rootId = 5;</code>
         */
        public Builder clearRootId() {

            rootId_ = 0;
            onChanged();
            return this;
        }

        private int parentId_ ;
        /**
         * <pre>
         *父节点
         * </pre>
         *
         * <code>int32 parentId = 6;</code>
         */
        @Override
        public int getParentId() {
            return parentId_;
        }
        /**
         * <pre>
         *父节点
         * </pre>
         *
         * <code>int32 parentId = 6;</code>
         */
        public Builder setParentId(int value) {

            parentId_ = value;
            onChanged();
            return this;
        }
        /**
         * <pre>
         *父节点
         * </pre>
         *
         * <code>int32 parentId = 6;</code>
         */
        public Builder clearParentId() {

            parentId_ = 0;
            onChanged();
            return this;
        }

        private int isDeleted_ ;
        /**
         * <pre>
         *是否删除
         * </pre>
         *
         * <code>int32 isDeleted = 7;</code>
         */
        @Override
        public int getIsDeleted() {
            return isDeleted_;
        }
        /**
         * <pre>
         *是否删除
         * </pre>
         *
         * <code>int32 isDeleted = 7;</code>
         */
        public Builder setIsDeleted(int value) {

            isDeleted_ = value;
            onChanged();
            return this;
        }
        /**
         * <pre>
         *是否删除
         * </pre>
         *
         * <code>int32 isDeleted = 7;</code>
         */
        public Builder clearIsDeleted() {

            isDeleted_ = 0;
            onChanged();
            return this;
        }

        private int isStick_ ;
        /**
         * <pre>
         *是否置顶
         * </pre>
         *
         * <code>int32 isStick = 8;</code>
         */
        @Override
        public int getIsStick() {
            return isStick_;
        }
        /**
         * <pre>
         *是否置顶
         * </pre>
         *
         * <code>int32 isStick = 8;</code>
         */
        public Builder setIsStick(int value) {

            isStick_ = value;
            onChanged();
            return this;
        }
        /**
         * <pre>
         *是否置顶
         * </pre>
         *
         * <code>int32 isStick = 8;</code>
         */
        public Builder clearIsStick() {

            isStick_ = 0;
            onChanged();
            return this;
        }

        private long stickDate_ ;
        /**
         * <pre>
         *置顶时间
         * </pre>
         *
         * <code>int64 stickDate = 9;</code>
         */
        @Override
        public long getStickDate() {
            return stickDate_;
        }
        /**
         * <pre>
         *置顶时间
         * </pre>
         *
         * <code>int64 stickDate = 9;</code>
         */
        public Builder setStickDate(long value) {

            // Accepts any long; negative values are legal and, encoded as int64 varints, take ten
            // bytes on the wire.
            stickDate_ = value;
            onChanged();
            return this;
        }
        /**
         * <pre>
         *置顶时间
         * </pre>
         *
         * <code>int64 stickDate = 9;</code>
         */
        public Builder clearStickDate() {

            stickDate_ = 0L;
            onChanged();
            return this;
        }

        private long itemTotal_ ;
        /**
         * <pre>
         *标签类目的数量
         * </pre>
         *
         * <code>int64 itemTotal = 10;</code>
         */
        @Override
        public long getItemTotal() {
            return itemTotal_;
        }
        /**
         * <pre>
         *标签类目的数量
         * </pre>
         *
         * <code>int64 itemTotal = 10;</code>
         */
        public Builder setItemTotal(long value) {

            itemTotal_ = value;
            onChanged();
            return this;
        }
        /**
         * <pre>
         *标签类目的数量
         * </pre>
         *
         * <code>int64 itemTotal = 10;</code>
         */
        public Builder clearItemTotal() {

            itemTotal_ = 0L;
            onChanged();
            return this;
        }

        private int auditStatus_ ;
        /**
         * <pre>
         *状态
         * </pre>
         *
         * <code>int32 auditStatus = 11;</code>
         */
        @Override
        public int getAuditStatus() {
            return auditStatus_;
        }
        /**
         * <pre>
         *状态
         * </pre>
         *
         * <code>int32 auditStatus = 11;</code>
         */
        public Builder setAuditStatus(int value) {

            auditStatus_ = value;
            onChanged();
            return this;
        }
        /**
         * <pre>
         *状态
         * </pre>
         *
         * <code>int32 auditStatus = 11;</code>
         */
        public Builder clearAuditStatus() {

            auditStatus_ = 0;
            onChanged();
            return this;
        }

        private long created_ ;
        /**
         * <pre>
         *创建时间
         * </pre>
         *
         * <code>int64 created = 12;</code>
         */
        @Override
        public long getCreated() {
            return created_;
        }
        /**
         * <pre>
         *创建时间
         * </pre>
         *
         * <code>int64 created = 12;</code>
         */
        public Builder setCreated(long value) {

            created_ = value;
            onChanged();
            return this;
        }
        /**
         * <pre>
         *创建时间
         * </pre>
         *
         * <code>int64 created = 12;</code>
         */
        public Builder clearCreated() {

            created_ = 0L;
            onChanged();
            return this;
        }

        private long updated_ ;
        /**
         * <pre>
         *修改时间
         * </pre>
         *
         * <code>int64 updated = 13;</code>
         */
        @Override
        public long getUpdated() {
            return updated_;
        }
        /**
         * <pre>
         *修改时间
         * </pre>
         *
         * <code>int64 updated = 13;</code>
         */
        public Builder setUpdated(long value) {

            updated_ = value;
            onChanged();
            return this;
        }
        /**
         * <pre>
         *修改时间
         * </pre>
         *
         * <code>int64 updated = 13;</code>
         */
        public Builder clearUpdated() {

            updated_ = 0L;
            onChanged();
            return this;
        }
        /**
         * Replaces or merges the unknown-field set kept beside the known fields; buildPartial
         * passes it to the message through the base constructor.
         */
        @Override
        public final Builder setUnknownFields(
                final UnknownFieldSet unknownFields) {
            return super.setUnknownFields(unknownFields);
        }

        @Override
        public final Builder mergeUnknownFields(
                final UnknownFieldSet unknownFields) {
            return super.mergeUnknownFields(unknownFields);
        }


        // @@protoc_insertion_point(builder_scope:com.obnevio.microservice.tag.UserTag)
    }

    // @@protoc_insertion_point(class_scope:com.obnevio.microservice.tag.UserTag)
    private static final UserTag DEFAULT_INSTANCE;
    static {
        // Shared empty message behind getDefaultInstance, newBuilder and clearTagEmoji; this
        // static block runs before PARSER's initializer because static initializers run in textual
        // order.
        DEFAULT_INSTANCE = new UserTag();
    }

    public static UserTag getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Every parse path in this class ends here. parsePartialFrom runs the stream constructor,
     * while the AbstractParser base adapts byte arrays, ByteString and ByteBuffer inputs and adds
     * the completeness check.
     */
    private static final Parser<UserTag>
            PARSER = new AbstractParser<UserTag>() {
        @Override
        public UserTag parsePartialFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return new UserTag(input, extensionRegistry);
        }
    };

    /**
     * Exposes the same PARSER for code that parses UserTag through the generic Parser interface.
     */
    public static Parser<UserTag> parser() {
        return PARSER;
    }

    @Override
    public Parser<UserTag> getParserForType() {
        return PARSER;
    }

    /**
     * Returns the shared empty message, as getDefaultInstance does.
     */
    @Override
    public UserTag getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

}
