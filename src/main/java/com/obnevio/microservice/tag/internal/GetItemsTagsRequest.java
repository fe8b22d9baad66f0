/*
 * Holds a request made of an int32 user id, a BusinessType kept as its raw wire number, and a
 * repeated list of InternalItemTagIds, and converts it to and from the protobuf binary format.
 * Bytes enter through the static parseFrom overloads, which all delegate to PARSER; PARSER runs
 * the private stream constructor, which reads tags until the input ends. The message class exposes
 * only getters, so all changes go through the nested Builder. The Builder keeps the list either as
 * a plain list guarded by an ownership bit or inside a RepeatedFieldBuilderV3, and buildPartial
 * copies its state into a new message. writeTo and getSerializedSize emit fields in field-number
 * order and skip default values, and both the size and the hash are cached in inherited memo
 * fields.
 */
package com.obnevio.microservice.tag.internal;

import com.google.protobuf.AbstractMessage;
import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.Parser;
import com.google.protobuf.RepeatedFieldBuilderV3;
import com.google.protobuf.UnknownFieldSet;
import com.obnevio.microservice.tag.BusinessType;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Protobuf type {@code com.obnevio.microservice.tag.internal.GetItemsTagsRequest}
 */
public final class GetItemsTagsRequest extends
        GeneratedMessageV3 implements
        // @@protoc_insertion_point(message_implements:com.obnevio.microservice.tag.internal.GetItemsTagsRequest)
        GetItemsTagsRequestOrBuilder {
    private static final long serialVersionUID = 0L;

    // Use GetItemsTagsRequest.newBuilder() to construct.
    private GetItemsTagsRequest(GeneratedMessageV3.Builder<?> builder) {
        // super takes the builder's unknown fields; buildPartial then copies userId_, type_ and
        // itemTagIds_ into the new object itself.
        super(builder);
    }

    private GetItemsTagsRequest() {
        // Starts at the proto3 defaults, type number 0 and the shared empty list, so getters never
        // see null; userId_ keeps Java's zero.
        type_ = 0;
        itemTagIds_ = Collections.emptyList();
    }

    @Override
    @SuppressWarnings({"unused"})
    protected Object newInstance(
            UnusedPrivateParameter unused) {
        return new GetItemsTagsRequest();
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
        // Holds fields whose numbers this type does not know, kept from parsing so that writeTo
        // can emit them again.
        return this.unknownFields;
    }

    private GetItemsTagsRequest(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        // this() runs first so every field holds its default, and a message that stops early still
        // has non-null fields when it is attached to the exception.
        this();
        if (extensionRegistry == null) {
            throw new NullPointerException();
        }
        // Bit 0 records whether itemTagIds_ was replaced by a fresh ArrayList during this parse;
        // the finally block reads it to decide whether the list needs wrapping.
        int mutable_bitField0_ = 0;
        UnknownFieldSet.Builder unknownFields =
                UnknownFieldSet.newBuilder();
        try {
            boolean done = false;
            while (!done) {
                // readTag returns (field number << 3) | wire type, or 0 once the input is
                // exhausted, which is why case 0 ends the loop.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    case 8: {

                        // Tag 8 is field 1 with wire type 0 (1 << 3 | 0), a varint; if the field
                        // appears more than once, the last value read wins.
                        userId_ = input.readInt32();
                        break;
                    }
                    case 16: {
                        // Tag 16 is field 2 as a varint; the number is stored without checking it
                        // against BusinessType, so numbers unknown here survive and getType
                        // reports them as UNRECOGNIZED.
                        int rawValue = input.readEnum();

                        type_ = rawValue;
                        break;
                    }
                    case 26: {
                        // Tag 26 is field 3 with wire type 2 (3 << 3 | 2), a length-delimited
                        // nested message; the first occurrence swaps the shared empty list for a
                        // new ArrayList, and each occurrence appends one element, so three such
                        // records give a list of size three in wire order.
                        if (!((mutable_bitField0_ & 0x00000001) != 0)) {
                            itemTagIds_ = new ArrayList<InternalItemTagIds>();
                            mutable_bitField0_ |= 0x00000001;
                        }
                        itemTagIds_.add(
                                input.readMessage(InternalItemTagIds.parser(), extensionRegistry));
                        break;
                    }
                    default: {
                        // Any other tag is kept in unknownFields; parseUnknownField returns false
                        // for an end-group tag, which also ends the loop.
                        if (!parseUnknownField(
                                input, unknownFields, extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // Attaches the partly filled object so callers such as Builder.mergeFrom can still use
            // what was read before the error.
            throw e.setUnfinishedMessage(this);
        } catch (java.io.IOException e) {
            // Plain I/O failures are wrapped in the same exception type and carry the partial
            // message too.
            throw new InvalidProtocolBufferException(e)
                    .setUnfinishedMessage(this);
        } finally {
            // Runs on success and failure alike: the list is wrapped read-only only when this
            // parse created it, and the unknown fields are built so the set can no longer change.
            if (((mutable_bitField0_ & 0x00000001) != 0)) {
                itemTagIds_ = Collections.unmodifiableList(itemTagIds_);
            }
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }
    }

    public static final Descriptors.Descriptor
    getDescriptor() {
        return InternalTag.internal_static_tag_internal_GetItemsTagsRequest_descriptor;
    }

    @Override
    protected FieldAccessorTable
    internalGetFieldAccessorTable() {
        // Binds reflective field access to this class and its Builder;
        // ensureFieldAccessorsInitialized prepares the table on first use.
        return InternalTag.internal_static_tag_internal_GetItemsTagsRequest_fieldAccessorTable
                .ensureFieldAccessorsInitialized(
                        GetItemsTagsRequest.class, GetItemsTagsRequest.Builder.class);
    }

    public static final int USERID_FIELD_NUMBER = 1;
    /**
     * Defaults to 0, and writeTo and getSerializedSize leave the field out entirely when it is 0.
     */
    private int userId_;

    /**
     * <code>int32 userId = 1;</code>
     *
     * @return The userId.
     */
    @Override
    public int getUserId() {
        return userId_;
    }

    public static final int TYPE_FIELD_NUMBER = 2;
    /**
     * Stores the raw enum number rather than a BusinessType, so numbers outside the enum known
     * here are kept and written back unchanged.
     */
    private int type_;

    /**
     * <code>BusinessType type = 2;</code>
     *
     * @return The enum numeric value on the wire for type.
     */
    @Override
    public int getTypeValue() {
        return type_;
    }

    /**
     * <code>BusinessType type = 2;</code>
     *
     * @return The type.
     */
    @Override
    public BusinessType getType() {
        @SuppressWarnings("deprecation")
        BusinessType result = BusinessType.valueOf(type_);
        // valueOf returns null for a number with no matching constant, and that case is reported
        // as UNRECOGNIZED, while getTypeValue still returns the raw number, for example 99.
        return result == null ? BusinessType.UNRECOGNIZED : result;
    }

    public static final int ITEMTAGIDS_FIELD_NUMBER = 3;
    /**
     * Either the shared empty list or a read-only list, set by the parse constructor or by
     * buildPartial; the getters below return it directly.
     */
    private List<InternalItemTagIds> itemTagIds_;

    /**
     * <code>repeated .tag.internal.InternalItemTagIds itemTagIds = 3;</code>
     */
    @Override
    public List<InternalItemTagIds> getItemTagIdsList() {
        return itemTagIds_;
    }

    /**
     * <code>repeated .tag.internal.InternalItemTagIds itemTagIds = 3;</code>
     */
    @Override
    public List<? extends InternalItemTagIdsOrBuilder>
    getItemTagIdsOrBuilderList() {
        return itemTagIds_;
    }

    /**
     * <code>repeated .tag.internal.InternalItemTagIds itemTagIds = 3;</code>
     */
    @Override
    public int getItemTagIdsCount() {
        return itemTagIds_.size();
    }

    /**
     * <code>repeated .tag.internal.InternalItemTagIds itemTagIds = 3;</code>
     */
    @Override
    public InternalItemTagIds getItemTagIds(int index) {
        // List.get throws IndexOutOfBoundsException for any index outside 0 to count minus 1.
        return itemTagIds_.get(index);
    }

    /**
     * <code>repeated .tag.internal.InternalItemTagIds itemTagIds = 3;</code>
     */
    @Override
    public InternalItemTagIdsOrBuilder getItemTagIdsOrBuilder(
            int index) {
        return itemTagIds_.get(index);
    }

    /**
     * Cache of the initialization check: -1 means not yet checked, 1 means true and 0 means false.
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

        // The message has no required fields, so the first call stores 1 and every later call
        // takes the early return.
        memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public void writeTo(CodedOutputStream output)
            throws java.io.IOException {
        // A userId of 0 is not written at all, so it costs zero bytes.
        if (userId_ != 0) {
            output.writeInt32(1, userId_);
        }
        // The type is left out when it equals the number of BusinessType.COLLECTOR; any other
        // number, including unrecognized ones, is written as a varint.
        if (type_ != BusinessType.COLLECTOR.getNumber()) {
            output.writeEnum(2, type_);
        }
        // Each element becomes its own tag-26 record, in list order.
        for (int i = 0; i < itemTagIds_.size(); i++) {
            output.writeMessage(3, itemTagIds_.get(i));
        }
        // Fields that were read but not understood are written after the known ones.
        unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        // memoizedSize is -1 until the first computation; the message has no setters, so the
        // stored total is reused afterwards.
        int size = memoizedSize;
        if (size != -1) {
            return size;
        }

        // Example: userId 300 needs one tag byte plus a two-byte varint, 3 bytes in all, while a
        // negative userId is sign-extended to a ten-byte varint, 11 bytes with its tag; each list
        // element adds a tag byte, a length varint and its body.
        size = 0;
        if (userId_ != 0) {
            size += CodedOutputStream
                    .computeInt32Size(1, userId_);
        }
        if (type_ != BusinessType.COLLECTOR.getNumber()) {
            size += CodedOutputStream
                    .computeEnumSize(2, type_);
        }
        for (int i = 0; i < itemTagIds_.size(); i++) {
            size += CodedOutputStream
                    .computeMessageSize(3, itemTagIds_.get(i));
        }
        size += unknownFields.getSerializedSize();
        memoizedSize = size;
        return size;
    }

    @Override
    public boolean equals(final Object obj) {
        // The identity check avoids comparing fields of the same object.
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof GetItemsTagsRequest)) {
            // An object of another type falls through to the inherited comparison instead of
            // returning false straight away.
            return super.equals(obj);
        }
        GetItemsTagsRequest other = (GetItemsTagsRequest) obj;

        if (getUserId()
                != other.getUserId()) {
            return false;
        }
        // Raw numbers are compared, so two unrecognized types are equal only when their numbers
        // match.
        if (type_ != other.type_) {
            return false;
        }
        // List equality compares elements pairwise in order, so the same elements in a different
        // order are not equal.
        if (!getItemTagIdsList()
                .equals(other.getItemTagIdsList())) {
            return false;
        }
        if (!unknownFields.equals(other.unknownFields)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // 0 means not yet computed, so a hash that really works out to 0 is recomputed on every
        // call.
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        // Mixes in the descriptor, then each field number followed by its value; userId and type
        // always contribute even at zero, but the list contributes only when it is non-empty.
        int hash = 41;
        hash = (19 * hash) + getDescriptor().hashCode();
        hash = (37 * hash) + USERID_FIELD_NUMBER;
        hash = (53 * hash) + getUserId();
        hash = (37 * hash) + TYPE_FIELD_NUMBER;
        hash = (53 * hash) + type_;
        if (getItemTagIdsCount() > 0) {
            hash = (37 * hash) + ITEMTAGIDS_FIELD_NUMBER;
            hash = (53 * hash) + getItemTagIdsList().hashCode();
        }
        hash = (29 * hash) + unknownFields.hashCode();
        memoizedHashCode = hash;
        return hash;
    }

    public static GetItemsTagsRequest parseFrom(
            ByteBuffer data)
            throws InvalidProtocolBufferException {
        // The byte-based overloads go through PARSER, which parses and then throws if the result
        // is not initialized; that check always passes for this message.
        return PARSER.parseFrom(data);
    }


    public static GetItemsTagsRequest parseFrom(
            ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static GetItemsTagsRequest parseFrom(ByteString data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }


    public static GetItemsTagsRequest parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static GetItemsTagsRequest parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }


    public static GetItemsTagsRequest parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static GetItemsTagsRequest parseFrom(InputStream input)
            throws IOException {
        // parseWithIOException unwraps I/O failures, so stream errors reach the caller as
        // IOException rather than as a protobuf parse exception.
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }


    public static GetItemsTagsRequest parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }


    public static GetItemsTagsRequest parseDelimitedFrom(InputStream input)
            throws IOException {
        // Reads a varint length prefix, then exactly that many bytes; returns null when the stream
        // is already at its end before any prefix.
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input);
    }

    public static GetItemsTagsRequest parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    public static GetItemsTagsRequest parseFrom(
            CodedInputStream input)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }


    public static GetItemsTagsRequest parseFrom(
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
        // Every new builder starts from the default instance; toBuilder gives a plain empty
        // Builder in that case.
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static Builder newBuilder(GetItemsTagsRequest prototype) {
        // Only the prototype's non-default values are merged, which loses nothing because the
        // fresh builder already holds the defaults.
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    @Override
    public Builder toBuilder() {
        // Skips a merge that could only copy defaults.
        return this == DEFAULT_INSTANCE
                ? new Builder() : new Builder().mergeFrom(this);
    }

    @Override
    protected Builder newBuilderForType(
            BuilderParent parent) {
        // A builder with a parent reports its changes to that parent, so edits made inside an
        // outer builder reach it.
        Builder builder = new Builder(parent);
        return builder;
    }

    /**
     * Protobuf type {@code com.obnevio.microservice.tag.internal.GetItemsTagsRequest}
     */
    public static final class Builder extends
            GeneratedMessageV3.Builder<Builder> implements
            // @@protoc_insertion_point(builder_implements:com.obnevio.microservice.tag.internal.GetItemsTagsRequest)
            GetItemsTagsRequestOrBuilder {
        public static final Descriptors.Descriptor
        getDescriptor() {
            return InternalTag.internal_static_tag_internal_GetItemsTagsRequest_descriptor;
        }

        @Override
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            return InternalTag.internal_static_tag_internal_GetItemsTagsRequest_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            GetItemsTagsRequest.class, GetItemsTagsRequest.Builder.class);
        }

        // Construct using com.obnevio.microservice.tag.internal.GetItemsTagsRequest.newBuilder()
        private Builder() {
            // Creates the list's field builder early only when the library-wide
            // alwaysUseFieldBuilders flag is set; otherwise the plain list stays in use until a
            // nested builder is asked for.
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
                getItemTagIdsFieldBuilder();
            }
        }

        @Override
        public Builder clear() {
            super.clear();
            // Resets each field to the same default the message's no-argument constructor uses.
            userId_ = 0;

            type_ = 0;

            // In plain-list mode the list returns to the shared empty list and bit 0 is cleared,
            // so the next edit copies it; once a field builder exists, itemTagIds_ is null and the
            // field builder is cleared instead.
            if (itemTagIdsBuilder_ == null) {
                itemTagIds_ = Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00000001);
            } else {
                itemTagIdsBuilder_.clear();
            }
            return this;
        }

        @Override
        public Descriptors.Descriptor
        getDescriptorForType() {
            return InternalTag.internal_static_tag_internal_GetItemsTagsRequest_descriptor;
        }

        @Override
        public GetItemsTagsRequest getDefaultInstanceForType() {
            return GetItemsTagsRequest.getDefaultInstance();
        }

        @Override
        public GetItemsTagsRequest build() {
            // isInitialized is always true for this message, so build and buildPartial return the
            // same result.
            GetItemsTagsRequest result = buildPartial();
            if (!result.isInitialized()) {
                throw AbstractMessage.Builder.newUninitializedMessageException(result);
            }
            return result;
        }

        @Override
        public GetItemsTagsRequest buildPartial() {
            // buildPartial does not reset the builder, so the builder stays usable after building.
            GetItemsTagsRequest result = new GetItemsTagsRequest(this);
            result.userId_ = userId_;
            result.type_ = type_;
            if (itemTagIdsBuilder_ == null) {
                // The list is wrapped read-only and bit 0 is cleared, so the message and the
                // builder share it; the next builder edit copies it through
                // ensureItemTagIdsIsMutable and leaves the built message untouched.
                if (((bitField0_ & 0x00000001) != 0)) {
                    itemTagIds_ = Collections.unmodifiableList(itemTagIds_);
                    bitField0_ = (bitField0_ & ~0x00000001);
                }
                result.itemTagIds_ = itemTagIds_;
            } else {
                // In field-builder mode the list is produced from the field builder, and nested
                // builders are built as part of it.
                result.itemTagIds_ = itemTagIdsBuilder_.build();
            }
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
        public Builder mergeFrom(com.google.protobuf.Message other) {
            // Uses the typed merge when the other message is this type; any other type goes
            // through the reflective merge in the base class.
            if (other instanceof GetItemsTagsRequest) {
                return mergeFrom((GetItemsTagsRequest) other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        public Builder mergeFrom(GetItemsTagsRequest other) {
            // Merging the default instance changes nothing, so it returns at once.
            if (other == GetItemsTagsRequest.getDefaultInstance()) {
                return this;
            }
            // Scalars are overwritten only by non-zero values: if this builder has userId 7 and
            // other has 0, it stays 7; if other has 9, it becomes 9. The type follows the same
            // rule with 0 as the skipped number.
            if (other.getUserId() != 0) {
                setUserId(other.getUserId());
            }
            if (other.type_ != 0) {
                setTypeValue(other.getTypeValue());
            }
            // Lists are appended, not replaced; if this side is empty, the other message's
            // read-only list is adopted as it is with bit 0 cleared, so a copy happens only on the
            // next edit.
            if (itemTagIdsBuilder_ == null) {
                if (!other.itemTagIds_.isEmpty()) {
                    if (itemTagIds_.isEmpty()) {
                        itemTagIds_ = other.itemTagIds_;
                        bitField0_ = (bitField0_ & ~0x00000001);
                    } else {
                        ensureItemTagIdsIsMutable();
                        itemTagIds_.addAll(other.itemTagIds_);
                    }
                    onChanged();
                }
            } else {
                if (!other.itemTagIds_.isEmpty()) {
                    // An empty field builder is disposed of and the other's list is adopted
                    // directly; a new field builder is created only when the library-wide flag
                    // requires one.
                    if (itemTagIdsBuilder_.isEmpty()) {
                        itemTagIdsBuilder_.dispose();
                        itemTagIdsBuilder_ = null;
                        itemTagIds_ = other.itemTagIds_;
                        bitField0_ = (bitField0_ & ~0x00000001);
                        itemTagIdsBuilder_ =
                                GeneratedMessageV3.alwaysUseFieldBuilders ?
                                        getItemTagIdsFieldBuilder() : null;
                    } else {
                        // Appends every element of the other list after the existing ones.
                        itemTagIdsBuilder_.addAllMessages(other.itemTagIds_);
                    }
                }
            }
            // Unknown fields from the other message are merged as well, and onChanged notifies any
            // parent builder.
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
            // Parses a whole message and then merges it, so repeated elements are appended and
            // scalars follow the non-zero rule of the typed mergeFrom.
            GetItemsTagsRequest parsedMessage = null;
            try {
                parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                // On a parse error, whatever was read is still merged by the finally block before
                // the unwrapped error is rethrown.
                parsedMessage = (GetItemsTagsRequest) e.getUnfinishedMessage();
                throw e.unwrapIOException();
            } finally {
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        }

        /**
         * Bit 0 set means itemTagIds_ is an ArrayList owned by this builder and may be edited in
         * place; bit 0 clear means the list may be shared and must be copied before any edit.
         */
        private int bitField0_;

        private int userId_;

        /**
         * <code>int32 userId = 1;</code>
         *
         * @return The userId.
         */
        @Override
        public int getUserId() {
            return userId_;
        }

        /**
         * <code>int32 userId = 1;</code>
         *
         * @param value The userId to set.
         * @return This builder for chaining.
         */
        public Builder setUserId(int value) {


            // Any int is accepted, including 0, which serialization then leaves out.
            userId_ = value;
            onChanged();
            return this;
        }

        /**
         * <code>int32 userId = 1;</code>
         *
         * @return This builder for chaining.
         */
        public Builder clearUserId() {

            userId_ = 0;
            onChanged();
            return this;
        }

        private int type_ = 0;

        /**
         * <code>BusinessType type = 2;</code>
         *
         * @return The enum numeric value on the wire for type.
         */
        @Override
        public int getTypeValue() {
            return type_;
        }

        /**
         * <code>BusinessType type = 2;</code>
         *
         * @param value The enum numeric value on the wire for type to set.
         * @return This builder for chaining.
         */
        public Builder setTypeValue(int value) {

            // Stores any number without validation; numbers with no BusinessType constant read
            // back as UNRECOGNIZED through getType.
            type_ = value;
            onChanged();
            return this;
        }

        /**
         * <code>BusinessType type = 2;</code>
         *
         * @return The type.
         */
        @Override
        public BusinessType getType() {
            @SuppressWarnings("deprecation")
            BusinessType result = BusinessType.valueOf(type_);
            return result == null ? BusinessType.UNRECOGNIZED : result;
        }

        /**
         * <code>BusinessType type = 2;</code>
         *
         * @param value The type to set.
         * @return This builder for chaining.
         */
        public Builder setType(BusinessType value) {
            // A null enum is rejected before anything changes; otherwise the constant's wire
            // number is stored.
            if (value == null) {
                throw new NullPointerException();
            }

            type_ = value.getNumber();
            onChanged();
            return this;
        }

        /**
         * <code>BusinessType type = 2;</code>
         *
         * @return This builder for chaining.
         */
        public Builder clearType() {

            type_ = 0;
            onChanged();
            return this;
        }

        /**
         * Starts as the shared empty list with bit 0 clear, so the first add replaces it instead
         * of modifying it.
         */
        private List<InternalItemTagIds> itemTagIds_ =
                Collections.emptyList();

        private void ensureItemTagIdsIsMutable() {
            // Copy-on-write: the first edit after sharing copies the current elements into a new
            // ArrayList and sets bit 0, and later edits reuse it. For example, after buildPartial,
            // adding one element copies the existing n elements and appends, giving n+1, while the
            // built message still sees n.
            if (!((bitField0_ & 0x00000001) != 0)) {
                itemTagIds_ = new ArrayList<InternalItemTagIds>(itemTagIds_);
                bitField0_ |= 0x00000001;
            }
        }

        /**
         * Once created, the field builder owns the elements and itemTagIds_ is null, so every list
         * method first checks which of the two holds the data.
         */
        private RepeatedFieldBuilderV3<
                InternalItemTagIds, InternalItemTagIds.Builder, InternalItemTagIdsOrBuilder> itemTagIdsBuilder_;

        /**
         * <code>repeated .tag.internal.InternalItemTagIds itemTagIds = 3;</code>
         */
        public List<InternalItemTagIds> getItemTagIdsList() {
            if (itemTagIdsBuilder_ == null) {
                // A read-only view, so callers cannot change the list around the ownership bit.
                return Collections.unmodifiableList(itemTagIds_);
            } else {
                return itemTagIdsBuilder_.getMessageList();
            }
        }

        /**
         * <code>repeated .tag.internal.InternalItemTagIds itemTagIds = 3;</code>
         */
        public int getItemTagIdsCount() {
            if (itemTagIdsBuilder_ == null) {
                return itemTagIds_.size();
            } else {
                return itemTagIdsBuilder_.getCount();
            }
        }

        /**
         * <code>repeated .tag.internal.InternalItemTagIds itemTagIds = 3;</code>
         */
        public InternalItemTagIds getItemTagIds(int index) {
            if (itemTagIdsBuilder_ == null) {
                return itemTagIds_.get(index);
            } else {
                return itemTagIdsBuilder_.getMessage(index);
            }
        }

        /**
         * <code>repeated .tag.internal.InternalItemTagIds itemTagIds = 3;</code>
         */
        public Builder setItemTagIds(
                int index, InternalItemTagIds value) {
            if (itemTagIdsBuilder_ == null) {
                // The null check runs here only in plain-list mode; in field-builder mode the
                // value goes straight to the field builder.
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureItemTagIdsIsMutable();
                itemTagIds_.set(index, value);
                onChanged();
            } else {
                itemTagIdsBuilder_.setMessage(index, value);
            }
            return this;
        }

        /**
         * <code>repeated .tag.internal.InternalItemTagIds itemTagIds = 3;</code>
         */
        public Builder setItemTagIds(
                int index, InternalItemTagIds.Builder builderForValue) {
            if (itemTagIdsBuilder_ == null) {
                ensureItemTagIdsIsMutable();
                // builderForValue is built at call time, so later changes to that builder do not
                // show up in this list.
                itemTagIds_.set(index, builderForValue.build());
                onChanged();
            } else {
                itemTagIdsBuilder_.setMessage(index, builderForValue.build());
            }
            return this;
        }

        /**
         * <code>repeated .tag.internal.InternalItemTagIds itemTagIds = 3;</code>
         */
        public Builder addItemTagIds(InternalItemTagIds value) {
            if (itemTagIdsBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureItemTagIdsIsMutable();
                itemTagIds_.add(value);
                onChanged();
            } else {
                itemTagIdsBuilder_.addMessage(value);
            }
            return this;
        }

        /**
         * <code>repeated .tag.internal.InternalItemTagIds itemTagIds = 3;</code>
         */
        public Builder addItemTagIds(
                int index, InternalItemTagIds value) {
            if (itemTagIdsBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureItemTagIdsIsMutable();
                itemTagIds_.add(index, value);
                onChanged();
            } else {
                itemTagIdsBuilder_.addMessage(index, value);
            }
            return this;
        }

        /**
         * <code>repeated .tag.internal.InternalItemTagIds itemTagIds = 3;</code>
         */
        public Builder addItemTagIds(
                InternalItemTagIds.Builder builderForValue) {
            if (itemTagIdsBuilder_ == null) {
                ensureItemTagIdsIsMutable();
                itemTagIds_.add(builderForValue.build());
                onChanged();
            } else {
                itemTagIdsBuilder_.addMessage(builderForValue.build());
            }
            return this;
        }

        /**
         * <code>repeated .tag.internal.InternalItemTagIds itemTagIds = 3;</code>
         */
        public Builder addItemTagIds(
                int index, InternalItemTagIds.Builder builderForValue) {
            if (itemTagIdsBuilder_ == null) {
                ensureItemTagIdsIsMutable();
                itemTagIds_.add(index, builderForValue.build());
                onChanged();
            } else {
                itemTagIdsBuilder_.addMessage(index, builderForValue.build());
            }
            return this;
        }

        /**
         * <code>repeated .tag.internal.InternalItemTagIds itemTagIds = 3;</code>
         */
        public Builder addAllItemTagIds(
                Iterable<? extends InternalItemTagIds> values) {
            if (itemTagIdsBuilder_ == null) {
                ensureItemTagIdsIsMutable();
                // addAll rejects null elements and appends the rest in iteration order.
                AbstractMessageLite.Builder.addAll(
                        values, itemTagIds_);
                onChanged();
            } else {
                itemTagIdsBuilder_.addAllMessages(values);
            }
            return this;
        }

        /**
         * <code>repeated .tag.internal.InternalItemTagIds itemTagIds = 3;</code>
         */
        public Builder clearItemTagIds() {
            if (itemTagIdsBuilder_ == null) {
                // Drops the elements without touching a list that may be shared with a built
                // message.
                itemTagIds_ = Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00000001);
                onChanged();
            } else {
                itemTagIdsBuilder_.clear();
            }
            return this;
        }

        /**
         * <code>repeated .tag.internal.InternalItemTagIds itemTagIds = 3;</code>
         */
        public Builder removeItemTagIds(int index) {
            if (itemTagIdsBuilder_ == null) {
                ensureItemTagIdsIsMutable();
                // Removing shifts later elements one place toward the front, so their indices drop
                // by one.
                itemTagIds_.remove(index);
                onChanged();
            } else {
                itemTagIdsBuilder_.remove(index);
            }
            return this;
        }

        /**
         * <code>repeated .tag.internal.InternalItemTagIds itemTagIds = 3;</code>
         */
        public InternalItemTagIds.Builder getItemTagIdsBuilder(
                int index) {
            // Asking for a nested builder switches this builder to field-builder mode for good;
            // from then on every list method goes through itemTagIdsBuilder_.
            return getItemTagIdsFieldBuilder().getBuilder(index);
        }

        /**
         * <code>repeated .tag.internal.InternalItemTagIds itemTagIds = 3;</code>
         */
        @Override
        public InternalItemTagIdsOrBuilder getItemTagIdsOrBuilder(
                int index) {
            if (itemTagIdsBuilder_ == null) {
                return itemTagIds_.get(index);
            } else {
                return itemTagIdsBuilder_.getMessageOrBuilder(index);
            }
        }

        /**
         * <code>repeated .tag.internal.InternalItemTagIds itemTagIds = 3;</code>
         */
        @Override
        public List<? extends InternalItemTagIdsOrBuilder>
        getItemTagIdsOrBuilderList() {
            if (itemTagIdsBuilder_ != null) {
                return itemTagIdsBuilder_.getMessageOrBuilderList();
            } else {
                return Collections.unmodifiableList(itemTagIds_);
            }
        }

        /**
         * <code>repeated .tag.internal.InternalItemTagIds itemTagIds = 3;</code>
         */
        public InternalItemTagIds.Builder addItemTagIdsBuilder() {
            // Appends a default element and returns its builder; edits made through that builder
            // appear in the list when the message is built.
            return getItemTagIdsFieldBuilder().addBuilder(
                    InternalItemTagIds.getDefaultInstance());
        }

        /**
         * <code>repeated .tag.internal.InternalItemTagIds itemTagIds = 3;</code>
         */
        public InternalItemTagIds.Builder addItemTagIdsBuilder(
                int index) {
            return getItemTagIdsFieldBuilder().addBuilder(
                    index, InternalItemTagIds.getDefaultInstance());
        }

        /**
         * <code>repeated .tag.internal.InternalItemTagIds itemTagIds = 3;</code>
         */
        public List<InternalItemTagIds.Builder>
        getItemTagIdsBuilderList() {
            return getItemTagIdsFieldBuilder().getBuilderList();
        }

        private RepeatedFieldBuilderV3<
                InternalItemTagIds, InternalItemTagIds.Builder, InternalItemTagIdsOrBuilder>
        getItemTagIdsFieldBuilder() {
            if (itemTagIdsBuilder_ == null) {
                // Hands the current list and its ownership bit to the field builder, which tells
                // it whether it may edit the list in place; itemTagIds_ is then nulled so that the
                // old list cannot be used by mistake.
                itemTagIdsBuilder_ = new RepeatedFieldBuilderV3<
                        InternalItemTagIds, InternalItemTagIds.Builder, InternalItemTagIdsOrBuilder>(
                        itemTagIds_,
                        ((bitField0_ & 0x00000001) != 0),
                        getParentForChildren(),
                        isClean());
                itemTagIds_ = null;
            }
            return itemTagIdsBuilder_;
        }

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


        // @@protoc_insertion_point(builder_scope:com.obnevio.microservice.tag.internal.GetItemsTagsRequest)
    }

    // @@protoc_insertion_point(class_scope:com.obnevio.microservice.tag.internal.GetItemsTagsRequest)
    private static final GetItemsTagsRequest DEFAULT_INSTANCE;

    static {
        // Created once in the static initializer and shared by getDefaultInstance, newBuilder and
        // the early return in mergeFrom.
        DEFAULT_INSTANCE = new GetItemsTagsRequest();
    }

    public static GetItemsTagsRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static final Parser<GetItemsTagsRequest>
            PARSER = new AbstractParser<GetItemsTagsRequest>() {
        @Override
        public GetItemsTagsRequest parsePartialFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            // All parsing happens in the stream constructor; parsePartialFrom itself does not
            // check initialization.
            return new GetItemsTagsRequest(input, extensionRegistry);
        }
    };

    public static Parser<GetItemsTagsRequest> parser() {
        return PARSER;
    }

    @Override
    public Parser<GetItemsTagsRequest> getParserForType() {
        return PARSER;
    }

    @Override
    public GetItemsTagsRequest getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

}
