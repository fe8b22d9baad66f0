/*
 * Holds one immutable protocol buffer request made of a business type, a space string, an item
 * GUID and its GUID type, a list of ItemTag messages, a session key, an itemCreated long and an
 * isArchive integer, and converts it to and from the protobuf wire format. Bytes come in through
 * the static parseFrom methods, which hand them to PARSER, whose parsePartialFrom runs the private
 * stream constructor that reads tags until the input ends. The nested Builder gathers values by
 * setters or by merging other messages or streams, and buildPartial copies its state into a new
 * instance. writeTo and getSerializedSize skip fields that hold their default, and both the size
 * and the hash code are cached on the instance once computed.
 */
package com.obnevio.microservice.tag;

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
import com.google.protobuf.Message;
import com.google.protobuf.Parser;
import com.google.protobuf.RepeatedFieldBuilderV3;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Protobuf type {@code com.obnevio.microservice.tag.SaveItemTagsRequest}
 */
public final class SaveItemTagsRequest extends
        GeneratedMessageV3 implements
        // @@protoc_insertion_point(message_implements:com.obnevio.microservice.tag.SaveItemTagsRequest)
        SaveItemTagsRequestOrBuilder {
    private static final long serialVersionUID = 0L;

    // Use SaveItemTagsRequest.newBuilder() to construct.
    private SaveItemTagsRequest(GeneratedMessageV3.Builder<?> builder) {
        // Only Builder.buildPartial calls this; the superclass takes the builder's unknown fields,
        // and buildPartial then assigns every declared field directly.
        super(builder);
    }

    /**
     * Sets the default for each field that needs one; itemCreated_ and isArchive_ keep Java's
     * zero. DEFAULT_INSTANCE and newInstance both come from here.
     */
    private SaveItemTagsRequest() {
        businessType_ = 0;
        space_ = "";
        itemGuid_ = "";
        itemTags_ = Collections.emptyList();
        sessionKey_ = "";
        itemGuidType_ = 0;
    }

    @Override
    @SuppressWarnings({"unused"})
    protected Object newInstance(
            UnusedPrivateParameter unused) {
        // Lets the protobuf runtime make a fresh empty instance without going through a Builder.
        return new SaveItemTagsRequest();
    }

    @Override
    public final UnknownFieldSet
    getUnknownFields() {
        // Holds the fields read from the wire whose tags this class does not know, so they survive
        // a parse and re-serialize.
        return this.unknownFields;
    }

    private SaveItemTagsRequest(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        // Calling the no-arg constructor first means every field that never appears in the input
        // keeps its default value.
        this();
        // A null registry is rejected before any byte is read.
        if (extensionRegistry == null) {
            throw new NullPointerException();
        }
        // Bit 0x1 records that itemTags_ was swapped from the shared empty list to a new
        // ArrayList; only then may the loop add to it.
        int mutable_bitField0_ = 0;
        // Tags not matched by a case below land here and become this message's unknown fields.
        UnknownFieldSet.Builder unknownFields =
                UnknownFieldSet.newBuilder();
        try {
            boolean done = false;
            while (!done) {
                // A tag is the field number shifted left three bits, OR'd with the wire type;
                // readTag returns 0 when the input is exhausted, which ends the loop.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    // Tag 8 is field 1 with wire type 0 (varint), since 1 << 3 = 8. The raw number
                    // is stored without checking it against BusinessType, so a number with no
                    // constant is kept rather than lost.
                    case 8: {
                        int rawValue = input.readEnum();

                        businessType_ = rawValue;
                        break;
                    }
                    // Tag 18 is field 2 with wire type 2 (length-delimited), since (2 << 3) | 2 =
                    // 18. readStringRequireUtf8 throws InvalidProtocolBufferException when the
                    // bytes are not valid UTF-8.
                    case 18: {
                        String s = input.readStringRequireUtf8();

                        space_ = s;
                        break;
                    }
                    // Tag 26 is field 3, length-delimited; as with every singular field here, a
                    // later occurrence of the same tag overwrites an earlier one.
                    case 26: {
                        String s = input.readStringRequireUtf8();

                        itemGuid_ = s;
                        break;
                    }
                    // Tag 34 is field 4, length-delimited. Each occurrence is one ItemTag,
                    // appended in wire order; three field-4 records give a list of three. The
                    // first occurrence replaces the shared empty list with an ArrayList.
                    case 34: {
                        if (!((mutable_bitField0_ & 0x00000001) != 0)) {
                            itemTags_ = new ArrayList<ItemTag>();
                            mutable_bitField0_ |= 0x00000001;
                        }
                        itemTags_.add(
                                input.readMessage(ItemTag.parser(), extensionRegistry));
                        break;
                    }
                    // Tag 42 is field 5, length-delimited, read with the same UTF-8 check as the
                    // other strings.
                    case 42: {
                        String s = input.readStringRequireUtf8();

                        sessionKey_ = s;
                        break;
                    }
                    // Tag 48 is field 6, varint; as with field 1, any number is stored whether or
                    // not ItemGuidType has a constant for it.
                    case 48: {
                        int rawValue = input.readEnum();

                        itemGuidType_ = rawValue;
                        break;
                    }
                    // Tag 56 is field 7, varint, read as a signed 64-bit value, so negative
                    // numbers arrive intact.
                    case 56: {

                        itemCreated_ = input.readInt64();
                        break;
                    }
                    // Tag 64 is field 8, varint, read as a signed 32-bit value.
                    case 64: {

                        isArchive_ = input.readInt32();
                        break;
                    }
                    default: {
                        // parseUnknownField stores the field and returns true, or returns false on
                        // a tag that ends a group, which also stops this loop.
                        if (!parseUnknownField(
                                input, unknownFields, extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // The partly filled message travels with the exception so a caller such as
            // Builder.mergeFrom can keep what was read before the error.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            // Any other stream failure is wrapped so callers only ever see
            // InvalidProtocolBufferException from this constructor.
            throw new InvalidProtocolBufferException(e)
                    .setUnfinishedMessage(this);
        } finally {
            // Runs on success and on failure alike, so even a partial message has a read-only tag
            // list and a built unknown-field set.
            if (((mutable_bitField0_ & 0x00000001) != 0)) {
                itemTags_ = Collections.unmodifiableList(itemTags_);
            }
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }
    }

    public static final Descriptors.Descriptor
    getDescriptor() {
        // The descriptor lives in the Tag class and drives reflection, equals on foreign types and
        // the hash seed.
        return Tag.internal_static_tag_SaveItemTagsRequest_descriptor;
    }

    @Override
    protected FieldAccessorTable
    internalGetFieldAccessorTable() {
        // Binds the reflective field accessors to this class and its Builder on first use; later
        // calls return the same table.
        return Tag.internal_static_tag_SaveItemTagsRequest_fieldAccessorTable
                .ensureFieldAccessorsInitialized(
                        SaveItemTagsRequest.class, Builder.class);
    }

    public static final int BUSINESSTYPE_FIELD_NUMBER = 1;
    /**
     * Raw enum number, which may have no matching BusinessType constant.
     */
    private int businessType_;

    /**
     * <code>.tag.BusinessType businessType = 1;</code>
     *
     * @return The enum numeric value on the wire for businessType.
     */
    @Override
    public int getBusinessTypeValue() {
        return businessType_;
    }

    /**
     * <code>.tag.BusinessType businessType = 1;</code>
     *
     * @return The businessType.
     */
    @Override
    public BusinessType getBusinessType() {
        // valueOf returns null for a number with no constant, and that case is reported as
        // UNRECOGNIZED while getBusinessTypeValue still returns the raw number.
        @SuppressWarnings("deprecation")
        BusinessType result = BusinessType.valueOf(businessType_);
        return result == null ? BusinessType.UNRECOGNIZED : result;
    }

    public static final int SPACE_FIELD_NUMBER = 2;
    /**
     * Holds either a String or a ByteString holding UTF-8; each getter converts on demand and
     * caches the converted form back here. It is volatile so a cached form written by one thread
     * is seen whole by another.
     */
    private volatile Object space_;

    /**
     * <code>string space = 2;</code>
     *
     * @return The space.
     */
    @Override
    public String getSpace() {
        // The field is read once into a local so the type test and the cast act on the same
        // reference even if another getter swaps the field meanwhile.
        Object ref = space_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            String s = bs.toStringUtf8();
            space_ = s;
            return s;
        }
    }

    /**
     * <code>string space = 2;</code>
     *
     * @return The bytes for space.
     */
    @Override
    public ByteString
    getSpaceBytes() {
        // Encodes to UTF-8 at most once per conversion and caches the bytes; writeTo and
        // getSerializedSize call this for their emptiness test.
        Object ref = space_;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8(
                            (String) ref);
            space_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    public static final int ITEMGUID_FIELD_NUMBER = 3;
    /**
     * Same String-or-ByteString scheme as space_, with the same lazy conversion and caching.
     */
    private volatile Object itemGuid_;

    /**
     * <code>string itemGuid = 3;</code>
     *
     * @return The itemGuid.
     */
    @Override
    public String getItemGuid() {
        // Decodes and caches as getSpace does; the next call returns the cached String.
        Object ref = itemGuid_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            String s = bs.toStringUtf8();
            itemGuid_ = s;
            return s;
        }
    }

    /**
     * <code>string itemGuid = 3;</code>
     *
     * @return The bytes for itemGuid.
     */
    @Override
    public ByteString
    getItemGuidBytes() {
        // Encodes and caches as getSpaceBytes does.
        Object ref = itemGuid_;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8(
                            (String) ref);
            itemGuid_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    public static final int ITEMTAGS_FIELD_NUMBER = 4;
    /**
     * After parsing or building this is a read-only list or the shared empty list, and the getters
     * below hand it out without copying.
     */
    private List<ItemTag> itemTags_;

    /**
     * <code>repeated .tag.ItemTag itemTags = 4;</code>
     */
    @Override
    public List<ItemTag> getItemTagsList() {
        // The stored list itself is returned, with no copy made per call.
        return itemTags_;
    }

    /**
     * <code>repeated .tag.ItemTag itemTags = 4;</code>
     */
    @Override
    public List<? extends ItemTagOrBuilder>
    getItemTagsOrBuilderList() {
        // The same list as getItemTagsList, typed for read-only access.
        return itemTags_;
    }

    /**
     * <code>repeated .tag.ItemTag itemTags = 4;</code>
     */
    @Override
    public int getItemTagsCount() {
        // Zero when no field-4 record was read or set.
        return itemTags_.size();
    }

    /**
     * <code>repeated .tag.ItemTag itemTags = 4;</code>
     */
    @Override
    public ItemTag getItemTags(int index) {
        // An index outside 0 to count minus 1 throws IndexOutOfBoundsException per the List
        // contract.
        return itemTags_.get(index);
    }

    /**
     * <code>repeated .tag.ItemTag itemTags = 4;</code>
     */
    @Override
    public ItemTagOrBuilder getItemTagsOrBuilder(
            int index) {
        return itemTags_.get(index);
    }

    public static final int SESSIONKEY_FIELD_NUMBER = 5;
    /**
     * Same String-or-ByteString scheme as space_.
     */
    private volatile Object sessionKey_;

    /**
     * <code>string sessionKey = 5;</code>
     *
     * @return The sessionKey.
     */
    @Override
    public String getSessionKey() {
        // Decodes once and caches the String, like getSpace.
        Object ref = sessionKey_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            String s = bs.toStringUtf8();
            sessionKey_ = s;
            return s;
        }
    }

    /**
     * <code>string sessionKey = 5;</code>
     *
     * @return The bytes for sessionKey.
     */
    @Override
    public ByteString
    getSessionKeyBytes() {
        // Encodes once and caches the bytes, like getSpaceBytes.
        Object ref = sessionKey_;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8(
                            (String) ref);
            sessionKey_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    public static final int ITEMGUIDTYPE_FIELD_NUMBER = 6;
    /**
     * Raw enum number for field 6, kept even when ItemGuidType has no constant for it.
     */
    private int itemGuidType_;

    /**
     * <code>.tag.ItemGuidType itemGuidType = 6;</code>
     *
     * @return The enum numeric value on the wire for itemGuidType.
     */
    @Override
    public int getItemGuidTypeValue() {
        return itemGuidType_;
    }

    /**
     * <code>.tag.ItemGuidType itemGuidType = 6;</code>
     *
     * @return The itemGuidType.
     */
    @Override
    public ItemGuidType getItemGuidType() {
        // A number with no constant maps to UNRECOGNIZED; getItemGuidTypeValue still returns the
        // raw number.
        @SuppressWarnings("deprecation")
        ItemGuidType result = ItemGuidType.valueOf(itemGuidType_);
        return result == null ? ItemGuidType.UNRECOGNIZED : result;
    }

    public static final int ITEMCREATED_FIELD_NUMBER = 7;
    /**
     * 0 until a field-7 record is read or set; 0 is also the value left off the wire.
     */
    private long itemCreated_;

    /**
     * <code>int64 itemCreated = 7;</code>
     *
     * @return The itemCreated.
     */
    @Override
    public long getItemCreated() {
        return itemCreated_;
    }

    public static final int ISARCHIVE_FIELD_NUMBER = 8;
    /**
     * 0 until a field-8 record is read or set; 0 is also the value left off the wire.
     */
    private int isArchive_;

    /**
     * <code>int32 isArchive = 8;</code>
     *
     * @return The isArchive.
     */
    @Override
    public int getIsArchive() {
        return isArchive_;
    }

    /**
     * Cache of the initialization check: -1 means not yet checked, 1 means true, 0 means false.
     */
    private byte memoizedIsInitialized = -1;

    @Override
    public final boolean isInitialized() {
        // Read into a local once so the two tests see one consistent value.
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) {
            return true;
        }
        if (isInitialized == 0) {
            return false;
        }

        // There are no required fields to test, so the first call records 1 and every later call
        // returns from the first branch.
        memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public void writeTo(CodedOutputStream output)
            throws IOException {
        // Field 1 is written only when its number differs from COLLECTOR's number, so a message
        // holding that number adds no bytes for it.
        if (businessType_ != BusinessType.COLLECTOR.getNumber()) {
            output.writeEnum(1, businessType_);
        }
        // getSpaceBytes both tests for emptiness and caches the encoded form; writeString then
        // accepts either form held in space_, so an empty string writes nothing.
        if (!getSpaceBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 2, space_);
        }
        if (!getItemGuidBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 3, itemGuid_);
        }
        // Each ItemTag is written as its own field-4 record, tag plus length plus body, in list
        // order; an empty list writes nothing.
        for (int i = 0; i < itemTags_.size(); i++) {
            output.writeMessage(4, itemTags_.get(i));
        }
        if (!getSessionKeyBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 5, sessionKey_);
        }
        // Field 6 is written only when it differs from ITEM's number, mirroring the test on field
        // 1.
        if (itemGuidType_ != ItemGuidType.ITEM.getNumber()) {
            output.writeEnum(6, itemGuidType_);
        }
        // Zero values for fields 7 and 8 are left off the wire, so a reader sees 0 either way.
        if (itemCreated_ != 0L) {
            output.writeInt64(7, itemCreated_);
        }
        if (isArchive_ != 0) {
            output.writeInt32(8, isArchive_);
        }
        // Unknown fields kept from parsing are appended last so they round-trip unchanged.
        unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        // -1 means the size is not yet computed; the immutable message lets the first result be
        // reused.
        int size = memoizedSize;
        if (size != -1) {
            return size;
        }

        size = 0;
        // Each skip test below must match the one in writeTo, or the size would disagree with the
        // bytes actually written.
        if (businessType_ != BusinessType.COLLECTOR.getNumber()) {
            size += CodedOutputStream
                    .computeEnumSize(1, businessType_);
        }
        if (!getSpaceBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(2, space_);
        }
        if (!getItemGuidBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(3, itemGuid_);
        }
        // computeMessageSize counts the field-4 tag, the length prefix and the nested message's
        // own bytes for each element.
        for (int i = 0; i < itemTags_.size(); i++) {
            size += CodedOutputStream
                    .computeMessageSize(4, itemTags_.get(i));
        }
        if (!getSessionKeyBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(5, sessionKey_);
        }
        if (itemGuidType_ != ItemGuidType.ITEM.getNumber()) {
            size += CodedOutputStream
                    .computeEnumSize(6, itemGuidType_);
        }
        if (itemCreated_ != 0L) {
            size += CodedOutputStream
                    .computeInt64Size(7, itemCreated_);
        }
        if (isArchive_ != 0) {
            size += CodedOutputStream
                    .computeInt32Size(8, isArchive_);
        }
        // Unknown fields add their exact encoded size, matching their write at the end of writeTo.
        size += unknownFields.getSerializedSize();
        // Stored so later calls, including those made while writing nested messages, skip the
        // whole walk.
        memoizedSize = size;
        return size;
    }

    @Override
    public boolean equals(final Object obj) {
        // Identity shortcut before any field comparison.
        if (obj == this) {
            return true;
        }
        // A different message type is handed to the superclass's comparison.
        if (!(obj instanceof SaveItemTagsRequest)) {
            return super.equals(obj);
        }
        SaveItemTagsRequest other = (SaveItemTagsRequest) obj;

        // Enums compare by raw number, so two different unrecognized numbers are unequal.
        if (businessType_ != other.businessType_) {
            return false;
        }
        if (!getSpace()
                .equals(other.getSpace())) {
            return false;
        }
        if (!getItemGuid()
                .equals(other.getItemGuid())) {
            return false;
        }
        // List equality compares the ItemTag elements pairwise in order, so the same tags in
        // another order are unequal.
        if (!getItemTagsList()
                .equals(other.getItemTagsList())) {
            return false;
        }
        if (!getSessionKey()
                .equals(other.getSessionKey())) {
            return false;
        }
        if (itemGuidType_ != other.itemGuidType_) {
            return false;
        }
        if (getItemCreated()
                != other.getItemCreated()) {
            return false;
        }
        if (getIsArchive()
                != other.getIsArchive()) {
            return false;
        }
        // Unknown fields count as well, so two messages that differ only in unread fields are
        // unequal.
        if (!unknownFields.equals(other.unknownFields)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // 0 means not yet computed; a hash that happens to come out as 0 is recomputed on each
        // call.
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        // Each field mixes in its field number and then its value, starting from the descriptor's
        // hash so other message types seed differently.
        int hash = 41;
        hash = (19 * hash) + getDescriptor().hashCode();
        hash = (37 * hash) + BUSINESSTYPE_FIELD_NUMBER;
        hash = (53 * hash) + businessType_;
        hash = (37 * hash) + SPACE_FIELD_NUMBER;
        hash = (53 * hash) + getSpace().hashCode();
        hash = (37 * hash) + ITEMGUID_FIELD_NUMBER;
        hash = (53 * hash) + getItemGuid().hashCode();
        // An empty list adds nothing, matching its absence from the wire.
        if (getItemTagsCount() > 0) {
            hash = (37 * hash) + ITEMTAGS_FIELD_NUMBER;
            hash = (53 * hash) + getItemTagsList().hashCode();
        }
        hash = (37 * hash) + SESSIONKEY_FIELD_NUMBER;
        hash = (53 * hash) + getSessionKey().hashCode();
        hash = (37 * hash) + ITEMGUIDTYPE_FIELD_NUMBER;
        hash = (53 * hash) + itemGuidType_;
        hash = (37 * hash) + ITEMCREATED_FIELD_NUMBER;
        // Internal.hashLong folds the 64-bit value into an int so its high bits still affect the
        // hash.
        hash = (53 * hash) + Internal.hashLong(
                getItemCreated());
        hash = (37 * hash) + ISARCHIVE_FIELD_NUMBER;
        hash = (53 * hash) + getIsArchive();
        // Unknown fields are mixed in last, consistent with equals comparing them.
        hash = (29 * hash) + unknownFields.hashCode();
        memoizedHashCode = hash;
        return hash;
    }

    public static SaveItemTagsRequest parseFrom(
            ByteBuffer data)
            throws InvalidProtocolBufferException {
        // Every parseFrom below delegates to PARSER, which reads the whole input and throws
        // InvalidProtocolBufferException on malformed bytes.
        return PARSER.parseFrom(data);
    }

    public static SaveItemTagsRequest parseFrom(
            ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static SaveItemTagsRequest
    parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static SaveItemTagsRequest
    parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static SaveItemTagsRequest parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static SaveItemTagsRequest
    parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static SaveItemTagsRequest parseFrom(InputStream input)
            throws IOException {
        // The stream variants go through parseWithIOException so a read failure from the stream
        // surfaces as its original IOException rather than wrapped.
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }

    public static SaveItemTagsRequest
    parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }

    public static SaveItemTagsRequest parseDelimitedFrom(InputStream input)
            throws IOException {
        // Reads a varint length prefix first and then exactly that many bytes, so several messages
        // can share one stream; at a clean end of stream it returns null.
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input);
    }

    public static SaveItemTagsRequest
    parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    public static SaveItemTagsRequest
    parseFrom(
            CodedInputStream input)
            throws IOException {
        // Reads from an existing CodedInputStream, which may already be positioned partway through
        // other data.
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }

    public static SaveItemTagsRequest
    parseFrom(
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

    public static Builder newBuilder() {
        // Since DEFAULT_INSTANCE is the default, toBuilder takes its first branch and returns a
        // plain empty Builder.
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static Builder newBuilder(SaveItemTagsRequest prototype) {
        // Starts empty and merges the prototype, so only the prototype's non-default fields are
        // copied in.
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    @Override
    public Builder toBuilder() {
        // Merging the default instance would change nothing, so it gets a bare Builder; any other
        // message is merged into a new one.
        return this == DEFAULT_INSTANCE
                ? new Builder() : new Builder().mergeFrom(this);
    }

    @Override
    protected Builder newBuilderForType(
            BuilderParent parent) {
        // A builder with a parent reports its changes upward, used when this message is edited as
        // part of an enclosing builder.
        Builder builder = new Builder(parent);
        return builder;
    }

    /**
     * Protobuf type {@code com.obnevio.microservice.tag.SaveItemTagsRequest}
     */
    public static final class Builder extends
            GeneratedMessageV3.Builder<Builder> implements
            // @@protoc_insertion_point(builder_implements:com.obnevio.microservice.tag.SaveItemTagsRequest)
            SaveItemTagsRequestOrBuilder {
        /**
         * Bit 0x1 means itemTags_ is an ArrayList this builder owns and may change in place; when
         * clear, the list may be shared and must be copied before any write.
         */
        private int bitField0_;

        public static final Descriptors.Descriptor
        getDescriptor() {
            return Tag.internal_static_tag_SaveItemTagsRequest_descriptor;
        }

        @Override
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            return Tag.internal_static_tag_SaveItemTagsRequest_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            SaveItemTagsRequest.class, Builder.class);
        }

        // Construct using SaveItemTagsRequest.newBuilder()
        private Builder() {
            // Runs the eager field-builder set-up when the runtime flag asks for it.
            maybeForceBuilderInitialization();
        }

        private Builder(
                BuilderParent parent) {
            super(parent);
            maybeForceBuilderInitialization();
        }

        private void maybeForceBuilderInitialization() {
            // With alwaysUseFieldBuilders set, the repeated-field builder is created at once
            // instead of on first nested-builder request.
            if (GeneratedMessageV3
                    .alwaysUseFieldBuilders) {
                getItemTagsFieldBuilder();
            }
        }

        @Override
        public Builder clear() {
            // The superclass resets the unknown fields; each declared field is then reset to the
            // default the message uses.
            super.clear();
            businessType_ = 0;

            space_ = "";

            itemGuid_ = "";

            // Without a field builder the list goes back to the shared empty list and ownership is
            // dropped; once a field builder exists itemTags_ is null, so clearing must go through
            // it.
            if (itemTagsBuilder_ == null) {
                itemTags_ = Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00000001);
            } else {
                itemTagsBuilder_.clear();
            }
            sessionKey_ = "";

            itemGuidType_ = 0;

            itemCreated_ = 0L;

            isArchive_ = 0;

            return this;
        }

        @Override
        public Descriptors.Descriptor
        getDescriptorForType() {
            return Tag.internal_static_tag_SaveItemTagsRequest_descriptor;
        }

        @Override
        public SaveItemTagsRequest getDefaultInstanceForType() {
            return SaveItemTagsRequest.getDefaultInstance();
        }

        @Override
        public SaveItemTagsRequest build() {
            // The isInitialized check cannot fail for this message, so build returns the same
            // result as buildPartial.
            SaveItemTagsRequest result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        @Override
        public SaveItemTagsRequest buildPartial() {
            // Strings are passed over in whichever form, String or ByteString, the builder
            // currently holds.
            SaveItemTagsRequest result = new SaveItemTagsRequest(this);
            result.businessType_ = businessType_;
            result.space_ = space_;
            result.itemGuid_ = itemGuid_;
            if (itemTagsBuilder_ == null) {
                // The owned list is frozen and ownership dropped so the built message and the
                // builder share one read-only list; the builder's next edit copies it through
                // ensureItemTagsIsMutable. Example: build with two tags, then addItemTags makes a
                // new list of three while the built message still has two.
                if (((bitField0_ & 0x00000001) != 0)) {
                    itemTags_ = Collections.unmodifiableList(itemTags_);
                    bitField0_ = (bitField0_ & ~0x00000001);
                }
                result.itemTags_ = itemTags_;
            } else {
                // The field builder produces its own list for the message.
                result.itemTags_ = itemTagsBuilder_.build();
            }
            result.sessionKey_ = sessionKey_;
            result.itemGuidType_ = itemGuidType_;
            result.itemCreated_ = itemCreated_;
            result.isArchive_ = isArchive_;
            // Marks the builder as built, so the next change notifies any parent again.
            onBuilt();
            return result;
        }

        @Override
        public Builder clone() {
            // Copy made by the superclass; the clone is a separate builder.
            return super.clone();
        }

        @Override
        public Builder setField(
                Descriptors.FieldDescriptor field,
                Object value) {
            // The reflective setters and clearers below delegate to the superclass, which works
            // through the field accessor table.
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
            // A message of this same type takes the typed merge below; any other message is merged
            // reflectively field by field.
            if (other instanceof SaveItemTagsRequest) {
                return mergeFrom((SaveItemTagsRequest) other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        public Builder mergeFrom(SaveItemTagsRequest other) {
            // The default instance carries no values, so merging it changes nothing.
            if (other == SaveItemTagsRequest.getDefaultInstance()) {
                return this;
            }
            // Scalars are copied only when the other message's value is non-zero, so a merge never
            // resets a field to 0. Example: this builder holds businessType 2 and other holds 0,
            // so 2 stays.
            if (other.businessType_ != 0) {
                setBusinessTypeValue(other.getBusinessTypeValue());
            }
            // Non-empty strings are copied in their stored form, String or ByteString, without
            // conversion.
            if (!other.getSpace().isEmpty()) {
                space_ = other.space_;
                onChanged();
            }
            if (!other.getItemGuid().isEmpty()) {
                itemGuid_ = other.itemGuid_;
                onChanged();
            }
            // Tags from other are appended after existing ones. Example: this builder holds [a]
            // and other holds [b, c], giving [a, b, c].
            if (itemTagsBuilder_ == null) {
                if (!other.itemTags_.isEmpty()) {
                    if (itemTags_.isEmpty()) {
                        // An empty list here simply takes other's read-only list with ownership
                        // cleared, so a later edit copies it instead of changing other.
                        itemTags_ = other.itemTags_;
                        bitField0_ = (bitField0_ & ~0x00000001);
                    } else {
                        ensureItemTagsIsMutable();
                        itemTags_.addAll(other.itemTags_);
                    }
                    onChanged();
                }
            } else {
                if (!other.itemTags_.isEmpty()) {
                    // An empty field builder is dropped and other's list taken as-is; a new field
                    // builder is made only if the runtime flag asks for eager ones.
                    if (itemTagsBuilder_.isEmpty()) {
                        itemTagsBuilder_.dispose();
                        itemTagsBuilder_ = null;
                        itemTags_ = other.itemTags_;
                        bitField0_ = (bitField0_ & ~0x00000001);
                        itemTagsBuilder_ =
                                GeneratedMessageV3.alwaysUseFieldBuilders
                                        ? getItemTagsFieldBuilder() : null;
                    } else {
                        // Otherwise the field builder appends other's tags after its own.
                        itemTagsBuilder_.addAllMessages(other.itemTags_);
                    }
                }
            }
            if (!other.getSessionKey().isEmpty()) {
                sessionKey_ = other.sessionKey_;
                onChanged();
            }
            // Raw number copied, so an unrecognized number in other is kept.
            if (other.itemGuidType_ != 0) {
                setItemGuidTypeValue(other.getItemGuidTypeValue());
            }
            if (other.getItemCreated() != 0L) {
                setItemCreated(other.getItemCreated());
            }
            if (other.getIsArchive() != 0) {
                setIsArchive(other.getIsArchive());
            }
            // Unknown fields from other are merged in, then onChanged notifies any parent.
            this.mergeUnknownFields(other.unknownFields);
            onChanged();
            return this;
        }

        @Override
        public final boolean isInitialized() {
            // No field is required, so a builder can always be built.
            return true;
        }

        @Override
        public Builder mergeFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            SaveItemTagsRequest parsedMessage = null;
            try {
                // The whole message is parsed first and only then merged in, so fields in the
                // stream follow the normal merge rules.
                parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                // A failed parse still yields the fields read before the error, and they are
                // merged in the finally block before the exception leaves; unwrapIOException
                // restores a stream failure's original IOException.
                parsedMessage = (SaveItemTagsRequest) e.getUnfinishedMessage();
                throw e.unwrapIOException();
            } finally {
                // Runs on success or failure; parsedMessage stays null only when nothing at all
                // was produced.
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        }

        /**
         * Raw number, 0 by default, kept as is even without a matching constant.
         */
        private int businessType_ = 0;

        /**
         * <code>.tag.BusinessType businessType = 1;</code>
         *
         * @return The enum numeric value on the wire for businessType.
         */
        @Override
        public int getBusinessTypeValue() {
            return businessType_;
        }

        /**
         * <code>.tag.BusinessType businessType = 1;</code>
         *
         * @param value The enum numeric value on the wire for businessType to set.
         * @return This builder for chaining.
         */
        public Builder setBusinessTypeValue(int value) {
            // Any int is accepted unchecked; a number with no BusinessType constant makes
            // getBusinessType return UNRECOGNIZED while this value is still written out.
            businessType_ = value;
            onChanged();
            return this;
        }

        /**
         * <code>.tag.BusinessType businessType = 1;</code>
         *
         * @return The businessType.
         */
        @Override
        public BusinessType getBusinessType() {
            @SuppressWarnings("deprecation")
            BusinessType result = BusinessType.valueOf(businessType_);
            return result == null ? BusinessType.UNRECOGNIZED : result;
        }

        /**
         * <code>.tag.BusinessType businessType = 1;</code>
         *
         * @param value The businessType to set.
         * @return This builder for chaining.
         */
        public Builder setBusinessType(BusinessType value) {
            // Null is rejected; the constant's number is stored instead of the constant itself.
            if (value == null) {
                throw new NullPointerException();
            }

            businessType_ = value.getNumber();
            onChanged();
            return this;
        }

        /**
         * <code>.tag.BusinessType businessType = 1;</code>
         *
         * @return This builder for chaining.
         */
        public Builder clearBusinessType() {

            // Clearing stores 0, the value mergeFrom treats as unset.
            businessType_ = 0;
            onChanged();
            return this;
        }

        /**
         * String or ByteString, converted lazily like the message's field; this builder is not
         * shared across threads, so no volatile is used.
         */
        private Object space_ = "";

        /**
         * <code>string space = 2;</code>
         *
         * @return The space.
         */
        public String getSpace() {
            // Decodes ByteString contents once and caches the String for later calls.
            Object ref = space_;
            if (!(ref instanceof String)) {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                space_ = s;
                return s;
            } else {
                return (String) ref;
            }
        }

        /**
         * <code>string space = 2;</code>
         *
         * @return The bytes for space.
         */
        public ByteString
        getSpaceBytes() {
            Object ref = space_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                space_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * <code>string space = 2;</code>
         *
         * @param value The space to set.
         * @return This builder for chaining.
         */
        public Builder setSpace(
                String value) {
            // Null is rejected so the field always holds a String or ByteString.
            if (value == null) {
                throw new NullPointerException();
            }

            space_ = value;
            onChanged();
            return this;
        }

        /**
         * <code>string space = 2;</code>
         *
         * @return This builder for chaining.
         */
        public Builder clearSpace() {

            // Takes the default instance's value, which its no-arg constructor sets to an empty
            // string.
            space_ = getDefaultInstance().getSpace();
            onChanged();
            return this;
        }

        /**
         * <code>string space = 2;</code>
         *
         * @param value The bytes for space to set.
         * @return This builder for chaining.
         */
        public Builder setSpaceBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Bytes that are not valid UTF-8 are rejected here, before they can reach the wire.
            checkByteStringIsUtf8(value);

            space_ = value;
            onChanged();
            return this;
        }

        /**
         * Same String-or-ByteString scheme as space_ in this builder.
         */
        private Object itemGuid_ = "";

        /**
         * <code>string itemGuid = 3;</code>
         *
         * @return The itemGuid.
         */
        public String getItemGuid() {
            // Decodes and caches like the builder's getSpace.
            Object ref = itemGuid_;
            if (!(ref instanceof String)) {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                itemGuid_ = s;
                return s;
            } else {
                return (String) ref;
            }
        }

        /**
         * <code>string itemGuid = 3;</code>
         *
         * @return The bytes for itemGuid.
         */
        public ByteString
        getItemGuidBytes() {
            Object ref = itemGuid_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                itemGuid_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * <code>string itemGuid = 3;</code>
         *
         * @param value The itemGuid to set.
         * @return This builder for chaining.
         */
        public Builder setItemGuid(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            // Stores the String as given; UTF-8 encoding waits until the bytes are asked for.
            itemGuid_ = value;
            onChanged();
            return this;
        }

        /**
         * <code>string itemGuid = 3;</code>
         *
         * @return This builder for chaining.
         */
        public Builder clearItemGuid() {

            // Resets to the default instance's value, an empty string.
            itemGuid_ = getDefaultInstance().getItemGuid();
            onChanged();
            return this;
        }

        /**
         * <code>string itemGuid = 3;</code>
         *
         * @param value The bytes for itemGuid to set.
         * @return This builder for chaining.
         */
        public Builder setItemGuidBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Rejects bytes that are not valid UTF-8, as setSpaceBytes does.
            checkByteStringIsUtf8(value);

            itemGuid_ = value;
            onChanged();
            return this;
        }

        /**
         * Starts as the shared empty list with ownership bit clear, so the first write makes a
         * private copy.
         */
        private List<ItemTag> itemTags_ =
                Collections.emptyList();

        private void ensureItemTagsIsMutable() {
            // Copy-on-write: the first write copies the current elements into a new ArrayList and
            // sets the bit, and later writes reuse that list.
            if (!((bitField0_ & 0x00000001) != 0)) {
                itemTags_ = new ArrayList<ItemTag>(itemTags_);
                bitField0_ |= 0x00000001;
            }
        }

        /**
         * Null until a nested builder is requested or the runtime flag forces it; once set,
         * itemTags_ is null and every list operation goes through it.
         */
        private RepeatedFieldBuilderV3<
                ItemTag, ItemTag.Builder, ItemTagOrBuilder> itemTagsBuilder_;

        /**
         * <code>repeated .tag.ItemTag itemTags = 4;</code>
         */
        public List<ItemTag> getItemTagsList() {
            if (itemTagsBuilder_ == null) {
                // A read-only view, so callers cannot change the list behind the ownership bit.
                return Collections.unmodifiableList(itemTags_);
            } else {
                return itemTagsBuilder_.getMessageList();
            }
        }

        /**
         * <code>repeated .tag.ItemTag itemTags = 4;</code>
         */
        public int getItemTagsCount() {
            if (itemTagsBuilder_ == null) {
                return itemTags_.size();
            } else {
                return itemTagsBuilder_.getCount();
            }
        }

        /**
         * <code>repeated .tag.ItemTag itemTags = 4;</code>
         */
        public ItemTag getItemTags(int index) {
            if (itemTagsBuilder_ == null) {
                return itemTags_.get(index);
            } else {
                return itemTagsBuilder_.getMessage(index);
            }
        }

        /**
         * <code>repeated .tag.ItemTag itemTags = 4;</code>
         */
        public Builder setItemTags(
                int index, ItemTag value) {
            if (itemTagsBuilder_ == null) {
                // On the plain-list path a null tag is rejected before the list is copied or
                // changed.
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureItemTagsIsMutable();
                itemTags_.set(index, value);
                onChanged();
            } else {
                itemTagsBuilder_.setMessage(index, value);
            }
            return this;
        }

        /**
         * <code>repeated .tag.ItemTag itemTags = 4;</code>
         */
        public Builder setItemTags(
                int index, ItemTag.Builder builderForValue) {
            if (itemTagsBuilder_ == null) {
                ensureItemTagsIsMutable();
                // The builder is built at once, so later changes to builderForValue do not reach
                // the stored tag.
                itemTags_.set(index, builderForValue.build());
                onChanged();
            } else {
                itemTagsBuilder_.setMessage(index, builderForValue.build());
            }
            return this;
        }

        /**
         * <code>repeated .tag.ItemTag itemTags = 4;</code>
         */
        public Builder addItemTags(ItemTag value) {
            if (itemTagsBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureItemTagsIsMutable();
                // Appends after the last tag, copying a shared list first.
                itemTags_.add(value);
                onChanged();
            } else {
                itemTagsBuilder_.addMessage(value);
            }
            return this;
        }

        /**
         * <code>repeated .tag.ItemTag itemTags = 4;</code>
         */
        public Builder addItemTags(
                int index, ItemTag value) {
            if (itemTagsBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureItemTagsIsMutable();
                // Inserts at index and shifts later tags right; index may equal the count to
                // append.
                itemTags_.add(index, value);
                onChanged();
            } else {
                itemTagsBuilder_.addMessage(index, value);
            }
            return this;
        }

        /**
         * <code>repeated .tag.ItemTag itemTags = 4;</code>
         */
        public Builder addItemTags(
                ItemTag.Builder builderForValue) {
            if (itemTagsBuilder_ == null) {
                ensureItemTagsIsMutable();
                // Snapshots builderForValue before appending, as in setItemTags.
                itemTags_.add(builderForValue.build());
                onChanged();
            } else {
                itemTagsBuilder_.addMessage(builderForValue.build());
            }
            return this;
        }

        /**
         * <code>repeated .tag.ItemTag itemTags = 4;</code>
         */
        public Builder addItemTags(
                int index, ItemTag.Builder builderForValue) {
            if (itemTagsBuilder_ == null) {
                ensureItemTagsIsMutable();
                itemTags_.add(index, builderForValue.build());
                onChanged();
            } else {
                itemTagsBuilder_.addMessage(index, builderForValue.build());
            }
            return this;
        }

        /**
         * <code>repeated .tag.ItemTag itemTags = 4;</code>
         */
        public Builder addAllItemTags(
                Iterable<? extends ItemTag> values) {
            if (itemTagsBuilder_ == null) {
                ensureItemTagsIsMutable();
                // AbstractMessageLite.Builder.addAll copies the values into the owned list and
                // throws NullPointerException on a null element.
                AbstractMessageLite.Builder.addAll(
                        values, itemTags_);
                onChanged();
            } else {
                itemTagsBuilder_.addAllMessages(values);
            }
            return this;
        }

        /**
         * <code>repeated .tag.ItemTag itemTags = 4;</code>
         */
        public Builder clearItemTags() {
            if (itemTagsBuilder_ == null) {
                // Drops back to the shared empty list and clears ownership, as clear() does.
                itemTags_ = Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00000001);
                onChanged();
            } else {
                itemTagsBuilder_.clear();
            }
            return this;
        }

        /**
         * <code>repeated .tag.ItemTag itemTags = 4;</code>
         */
        public Builder removeItemTags(int index) {
            if (itemTagsBuilder_ == null) {
                ensureItemTagsIsMutable();
                // Removes one tag and shifts later ones left; a bad index throws
                // IndexOutOfBoundsException.
                itemTags_.remove(index);
                onChanged();
            } else {
                itemTagsBuilder_.remove(index);
            }
            return this;
        }

        /**
         * <code>repeated .tag.ItemTag itemTags = 4;</code>
         */
        public ItemTag.Builder getItemTagsBuilder(
                int index) {
            // Forces the field builder into existence, after which all list access goes through
            // it; the index must already exist.
            return getItemTagsFieldBuilder().getBuilder(index);
        }

        /**
         * <code>repeated .tag.ItemTag itemTags = 4;</code>
         */
        public ItemTagOrBuilder getItemTagsOrBuilder(
                int index) {
            if (itemTagsBuilder_ == null) {
                return itemTags_.get(index);
            } else {
                return itemTagsBuilder_.getMessageOrBuilder(index);
            }
        }

        /**
         * <code>repeated .tag.ItemTag itemTags = 4;</code>
         */
        public List<? extends ItemTagOrBuilder>
        getItemTagsOrBuilderList() {
            if (itemTagsBuilder_ != null) {
                return itemTagsBuilder_.getMessageOrBuilderList();
            } else {
                return Collections.unmodifiableList(itemTags_);
            }
        }

        /**
         * <code>repeated .tag.ItemTag itemTags = 4;</code>
         */
        public ItemTag.Builder addItemTagsBuilder() {
            // Appends a new nested builder seeded from ItemTag's default instance and returns it
            // for editing in place.
            return getItemTagsFieldBuilder().addBuilder(
                    ItemTag.getDefaultInstance());
        }

        /**
         * <code>repeated .tag.ItemTag itemTags = 4;</code>
         */
        public ItemTag.Builder addItemTagsBuilder(
                int index) {
            // Inserts a default-seeded nested builder at index.
            return getItemTagsFieldBuilder().addBuilder(
                    index, ItemTag.getDefaultInstance());
        }

        /**
         * <code>repeated .tag.ItemTag itemTags = 4;</code>
         */
        public List<ItemTag.Builder>
        getItemTagsBuilderList() {
            // Returns the nested builders themselves, so edits made through them show up in this
            // builder.
            return getItemTagsFieldBuilder().getBuilderList();
        }

        private RepeatedFieldBuilderV3<
                ItemTag, ItemTag.Builder, ItemTagOrBuilder>
        getItemTagsFieldBuilder() {
            // The field builder takes over the current list and the ownership bit, so it knows
            // whether it may change that list in place or must copy it first; changes are reported
            // to this builder's parent.
            if (itemTagsBuilder_ == null) {
                itemTagsBuilder_ = new RepeatedFieldBuilderV3<
                        ItemTag, ItemTag.Builder, ItemTagOrBuilder>(
                        itemTags_,
                        ((bitField0_ & 0x00000001) != 0),
                        getParentForChildren(),
                        isClean());
                // itemTags_ is nulled so no code path can read or change a list now owned by the
                // field builder.
                itemTags_ = null;
            }
            return itemTagsBuilder_;
        }

        /**
         * Same String-or-ByteString scheme as space_ in this builder.
         */
        private Object sessionKey_ = "";

        /**
         * <code>string sessionKey = 5;</code>
         *
         * @return The sessionKey.
         */
        public String getSessionKey() {
            // Decodes and caches like the builder's getSpace.
            Object ref = sessionKey_;
            if (!(ref instanceof String)) {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                sessionKey_ = s;
                return s;
            } else {
                return (String) ref;
            }
        }

        /**
         * <code>string sessionKey = 5;</code>
         *
         * @return The bytes for sessionKey.
         */
        public ByteString
        getSessionKeyBytes() {
            Object ref = sessionKey_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                sessionKey_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * <code>string sessionKey = 5;</code>
         *
         * @param value The sessionKey to set.
         * @return This builder for chaining.
         */
        public Builder setSessionKey(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            sessionKey_ = value;
            onChanged();
            return this;
        }

        /**
         * <code>string sessionKey = 5;</code>
         *
         * @return This builder for chaining.
         */
        public Builder clearSessionKey() {

            // Resets to the default instance's value, an empty string.
            sessionKey_ = getDefaultInstance().getSessionKey();
            onChanged();
            return this;
        }

        /**
         * <code>string sessionKey = 5;</code>
         *
         * @param value The bytes for sessionKey to set.
         * @return This builder for chaining.
         */
        public Builder setSessionKeyBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Rejects bytes that are not valid UTF-8 before storing them.
            checkByteStringIsUtf8(value);

            sessionKey_ = value;
            onChanged();
            return this;
        }

        /**
         * Raw number for field 6, 0 by default.
         */
        private int itemGuidType_ = 0;

        /**
         * <code>.tag.ItemGuidType itemGuidType = 6;</code>
         *
         * @return The enum numeric value on the wire for itemGuidType.
         */
        @Override
        public int getItemGuidTypeValue() {
            return itemGuidType_;
        }

        /**
         * <code>.tag.ItemGuidType itemGuidType = 6;</code>
         *
         * @param value The enum numeric value on the wire for itemGuidType to set.
         * @return This builder for chaining.
         */
        public Builder setItemGuidTypeValue(int value) {
            // Any int is accepted unchecked; a number with no constant reads back as UNRECOGNIZED
            // from getItemGuidType.
            itemGuidType_ = value;
            onChanged();
            return this;
        }

        /**
         * <code>.tag.ItemGuidType itemGuidType = 6;</code>
         *
         * @return The itemGuidType.
         */
        @Override
        public ItemGuidType getItemGuidType() {
            @SuppressWarnings("deprecation")
            ItemGuidType result = ItemGuidType.valueOf(itemGuidType_);
            // A null from valueOf means no constant matches, reported as UNRECOGNIZED.
            return result == null ? ItemGuidType.UNRECOGNIZED : result;
        }

        /**
         * <code>.tag.ItemGuidType itemGuidType = 6;</code>
         *
         * @param value The itemGuidType to set.
         * @return This builder for chaining.
         */
        public Builder setItemGuidType(ItemGuidType value) {
            if (value == null) {
                throw new NullPointerException();
            }

            // Null is rejected and only the constant's number is kept.
            itemGuidType_ = value.getNumber();
            onChanged();
            return this;
        }

        /**
         * <code>.tag.ItemGuidType itemGuidType = 6;</code>
         *
         * @return This builder for chaining.
         */
        public Builder clearItemGuidType() {

            itemGuidType_ = 0;
            onChanged();
            return this;
        }

        /**
         * 0 until set; 0 is also the value mergeFrom skips and writeTo leaves off the wire.
         */
        private long itemCreated_;

        /**
         * <code>int64 itemCreated = 7;</code>
         *
         * @return The itemCreated.
         */
        @Override
        public long getItemCreated() {
            return itemCreated_;
        }

        /**
         * <code>int64 itemCreated = 7;</code>
         *
         * @param value The itemCreated to set.
         * @return This builder for chaining.
         */
        public Builder setItemCreated(long value) {

            // Any long is stored, including negatives; storing 0 makes the field disappear from
            // the serialized form.
            itemCreated_ = value;
            onChanged();
            return this;
        }

        /**
         * <code>int64 itemCreated = 7;</code>
         *
         * @return This builder for chaining.
         */
        public Builder clearItemCreated() {

            itemCreated_ = 0L;
            onChanged();
            return this;
        }

        /**
         * 0 until set; 0 is skipped by mergeFrom and by writeTo.
         */
        private int isArchive_;

        /**
         * <code>int32 isArchive = 8;</code>
         *
         * @return The isArchive.
         */
        @Override
        public int getIsArchive() {
            return isArchive_;
        }

        /**
         * <code>int32 isArchive = 8;</code>
         *
         * @param value The isArchive to set.
         * @return This builder for chaining.
         */
        public Builder setIsArchive(int value) {

            // Any int is stored; 0 is the value left off the wire.
            isArchive_ = value;
            onChanged();
            return this;
        }

        /**
         * <code>int32 isArchive = 8;</code>
         *
         * @return This builder for chaining.
         */
        public Builder clearIsArchive() {

            isArchive_ = 0;
            onChanged();
            return this;
        }

        @Override
        public final Builder setUnknownFields(
                final UnknownFieldSet unknownFields) {
            // Replaces the whole unknown-field set, delegating to the superclass.
            return super.setUnknownFields(unknownFields);
        }

        @Override
        public final Builder mergeUnknownFields(
                final UnknownFieldSet unknownFields) {
            // Merges into the existing unknown fields rather than replacing them.
            return super.mergeUnknownFields(unknownFields);
        }


        // @@protoc_insertion_point(builder_scope:com.obnevio.microservice.tag.SaveItemTagsRequest)
    }

    // @@protoc_insertion_point(class_scope:com.obnevio.microservice.tag.SaveItemTagsRequest)
    private static final SaveItemTagsRequest DEFAULT_INSTANCE;

    static {
        // Created once when the class loads, holding every default; newBuilder, toBuilder,
        // mergeFrom and the clear methods compare against or read from it.
        DEFAULT_INSTANCE = new SaveItemTagsRequest();
    }

    public static SaveItemTagsRequest getDefaultInstance() {
        // Every caller gets this one shared instance, which is immutable.
        return DEFAULT_INSTANCE;
    }

    /**
     * parsePartialFrom runs the stream constructor; the parseFrom methods it inherits from
     * AbstractParser call this and then check initialization.
     */
    private static final Parser<SaveItemTagsRequest>
            PARSER = new AbstractParser<SaveItemTagsRequest>() {
        @Override
        public SaveItemTagsRequest parsePartialFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            // Each parse creates a new message; a failure carries the partial message in its
            // exception.
            return new SaveItemTagsRequest(input, extensionRegistry);
        }
    };

    /**
     * Exposes PARSER for callers that parse this type as a nested field, just as this class reads
     * field 4 through ItemTag.parser().
     */
    public static Parser<SaveItemTagsRequest> parser() {
        return PARSER;
    }

    @Override
    public Parser<SaveItemTagsRequest> getParserForType() {
        return PARSER;
    }

    @Override
    public SaveItemTagsRequest getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

}
