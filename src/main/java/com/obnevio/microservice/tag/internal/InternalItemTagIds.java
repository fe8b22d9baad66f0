package com.obnevio.microservice.tag.internal;

import app.compose.ProtoHashCombiner;

import com.google.protobuf.AbstractMessage;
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
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Protobuf message pairing an item GUID (field 1, string) with a repeated int32 list of tag ids
 * (field 2). Instances are immutable once built or parsed.
 */
public final class InternalItemTagIds extends GeneratedMessageV3 implements InternalItemTagIdsOrBuilder {
    public static final int ITEMGUID_FIELD_NUMBER = 1;
    public static final int TAGIDLIST_FIELD_NUMBER = 2;
    private static final long serialVersionUID = 0;
    private volatile Object itemGuid_;
    private byte memoizedIsInitialized;
    /**
     * Byte length of the packed tag id payload, cached by getSerializedSize so writeTo can emit
     * the length prefix; -1 until computed.
     */
    private int tagIdListMemoizedSerializedSize;
    private Internal.IntList tagIdList_;
    /**
     * Shared empty instance; toBuilder treats it specially and mergeFrom skips it entirely.
     */
    private static final InternalItemTagIds DEFAULT_INSTANCE = new InternalItemTagIds();
    private static final Parser<InternalItemTagIds> PARSER = new AbstractParser<InternalItemTagIds>() {
        @Override
        public InternalItemTagIds parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return new InternalItemTagIds(input, extensionRegistry);
        }
    };

    public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements InternalItemTagIdsOrBuilder {
        private int bitField0_;
        private Object itemGuid_;
        private Internal.IntList tagIdList_;

        public static final Descriptors.Descriptor getDescriptor() {
            return InternalTag.internal_static_tag_internal_InternalItemTagIds_descriptor;
        }

        private void maybeForceBuilderInitialization() {
            boolean unused = GeneratedMessageV3.alwaysUseFieldBuilders;
        }

        /**
         * Bit 0 of bitField0_ marks that tagIdList_ is a private mutable copy. Without this copy,
         * edits would mutate a list shared with a built message or the empty default.
         */
        private void ensureTagIdListIsMutable() {
            if ((this.bitField0_ & 1) == 0) {
                this.tagIdList_ = GeneratedMessageV3.mutableCopy(this.tagIdList_);
                this.bitField0_ |= 1;
            }
        }

        @Override
        public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
            return super.addRepeatedField(field, value);
        }

        public Builder addTagIdList(int value) {
            ensureTagIdListIsMutable();
            this.tagIdList_.addInt(value);
            onChanged();
            return this;
        }

        @Override
        public InternalItemTagIds build() {
            InternalItemTagIds result = buildPartial();
            if (result.isInitialized()) {
                return result;
            }
            throw AbstractMessage.Builder.newUninitializedMessageException(result);
        }

        /**
         * Hands the builder's list to the message and clears bit 0, so the next edit on this
         * builder copies first instead of changing the built message.
         */
        @Override
        public InternalItemTagIds buildPartial() {
            InternalItemTagIds result = new InternalItemTagIds(this);
            result.itemGuid_ = this.itemGuid_;
            if ((this.bitField0_ & 1) != 0) {
                // Freezing the list means the built message can no longer be changed through this
                // shared list.
                this.tagIdList_.makeImmutable();
                this.bitField0_ &= -2;
            }
            result.tagIdList_ = this.tagIdList_;
            onBuilt();
            return result;
        }

        @Override
        public Builder clear() {
            super.clear();
            this.itemGuid_ = "";
            this.tagIdList_ = GeneratedMessageV3.emptyIntList();
            this.bitField0_ &= -2;
            return this;
        }

        @Override
        public Builder clearField(Descriptors.FieldDescriptor field) {
            return super.clearField(field);
        }

        public Builder clearItemGuid() {
            // Resets to the default instance's value, which the no-arg constructor sets to the
            // empty string.
            this.itemGuid_ = InternalItemTagIds.getDefaultInstance().getItemGuid();
            onChanged();
            return this;
        }

        @Override
        public Builder clearOneof(Descriptors.OneofDescriptor oneof) {
            return super.clearOneof(oneof);
        }

        public Builder clearTagIdList() {
            this.tagIdList_ = GeneratedMessageV3.emptyIntList();
            this.bitField0_ &= -2;
            onChanged();
            return this;
        }

        @Override
        public InternalItemTagIds getDefaultInstanceForType() {
            return InternalItemTagIds.getDefaultInstance();
        }

        @Override
        public Descriptors.Descriptor getDescriptorForType() {
            return InternalTag.internal_static_tag_internal_InternalItemTagIds_descriptor;
        }

        @Override
        public String getItemGuid() {
            Object ref = this.itemGuid_;
            if (!(ref instanceof String)) {
                String s = ((ByteString) ref).toStringUtf8();
                this.itemGuid_ = s;
                return s;
            }
            return (String) ref;
        }

        @Override
        public ByteString getItemGuidBytes() {
            Object ref = this.itemGuid_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.itemGuid_ = b;
                return b;
            }
            return (ByteString) ref;
        }

        @Override
        public int getTagIdList(int index) {
            return this.tagIdList_.getInt(index);
        }

        @Override
        public int getTagIdListCount() {
            return this.tagIdList_.size();
        }

        @Override
        public List<Integer> getTagIdListList() {
            // While the builder owns a mutable copy, callers get a read-only view so they cannot
            // bypass onChanged.
            return (this.bitField0_ & 1) != 0 ? Collections.unmodifiableList(this.tagIdList_) : this.tagIdList_;
        }

        @Override
        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return InternalTag.internal_static_tag_internal_InternalItemTagIds_fieldAccessorTable.ensureFieldAccessorsInitialized(InternalItemTagIds.class, Builder.class);
        }

        @Override
        public final boolean isInitialized() {
            return true;
        }

        @Override
        public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            InternalItemTagIds parsedMessage = null;
            InternalItemTagIds parsedMessage2;
            try {
                try {
                    parsedMessage2 = (InternalItemTagIds) InternalItemTagIds.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (InternalItemTagIds) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                }
            } catch (Throwable th) {
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
                throw th;
            }
            if (parsedMessage2 != null) {
                mergeFrom(parsedMessage2);
            }
            return this;
        }

        @Override
        public Builder mergeFrom(Message other) {
            if (other instanceof InternalItemTagIds) {
                return mergeFrom((InternalItemTagIds) other);
            }
            super.mergeFrom(other);
            return this;
        }

        @Override
        public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
            return super.mergeUnknownFields(unknownFields);
        }

        /**
         * Null is rejected; an empty string means the field is absent and is left out when
         * serialized.
         */
        public Builder setItemGuid(String value) {
            Objects.requireNonNull(value);
            this.itemGuid_ = value;
            onChanged();
            return this;
        }

        public Builder setItemGuidBytes(ByteString value) {
            Objects.requireNonNull(value);
            // Rejects bytes that are not valid UTF-8, so getItemGuid can always decode them.
            AbstractMessageLite.checkByteStringIsUtf8(value);
            this.itemGuid_ = value;
            onChanged();
            return this;
        }

        @Override
        public Builder setField(Descriptors.FieldDescriptor field, Object value) {
            return super.setField(field, value);
        }

        public Builder setTagIdList(int index, int value) {
            ensureTagIdListIsMutable();
            this.tagIdList_.setInt(index, value);
            onChanged();
            return this;
        }

        @Override
        public Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
            return super.setRepeatedField(field, index, value);
        }

        @Override
        public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
            return super.setUnknownFields(unknownFields);
        }

        private Builder() {
            this.itemGuid_ = "";
            this.tagIdList_ = GeneratedMessageV3.emptyIntList();
            maybeForceBuilderInitialization();
        }

        private Builder(GeneratedMessageV3.BuilderParent parent) {
            super(parent);
            this.itemGuid_ = "";
            this.tagIdList_ = GeneratedMessageV3.emptyIntList();
            maybeForceBuilderInitialization();
        }

        public Builder mergeFrom(InternalItemTagIds other) {
            if (other == InternalItemTagIds.getDefaultInstance()) {
                return this;
            }
            // Proto3 merge rule: an empty GUID in other counts as unset and does not overwrite
            // this one.
            if (!other.getItemGuid().isEmpty()) {
                this.itemGuid_ = other.itemGuid_;
                onChanged();
            }
            if (!other.tagIdList_.isEmpty()) {
                // When this list is empty, the builder adopts other's list without copying; bit 0
                // stays clear, so a later edit copies before writing.
                if (this.tagIdList_.isEmpty()) {
                    this.tagIdList_ = other.tagIdList_;
                    this.bitField0_ &= -2;
                } else {
                    ensureTagIdListIsMutable();
                    // Otherwise the ids of other are appended after the existing ones. For
                    // example, [1,2] merged with [3] gives [1,2,3].
                    this.tagIdList_.addAll(other.tagIdList_);
                }
                onChanged();
            }
            mergeUnknownFields(other.unknownFields);
            onChanged();
            return this;
        }

        public Builder addAllTagIdList(Iterable<? extends Integer> values) {
            ensureTagIdListIsMutable();
            AbstractMessageLite.Builder.addAll(values, this.tagIdList_);
            onChanged();
            return this;
        }

        @Override
        public Builder clone() {
            return super.clone();
        }
    }

    public static InternalItemTagIds getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static final Descriptors.Descriptor getDescriptor() {
        return InternalTag.internal_static_tag_internal_InternalItemTagIds_descriptor;
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static InternalItemTagIds parseDelimitedFrom(InputStream input) throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
    }

    public static InternalItemTagIds parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static Parser<InternalItemTagIds> parser() {
        return PARSER;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof InternalItemTagIds)) {
            return super.equals(obj);
        }
        InternalItemTagIds other = (InternalItemTagIds) obj;
        // Tag ids are compared in order, so lists holding the same ids in a different order are
        // not equal.
        return getItemGuid().equals(other.getItemGuid()) && getTagIdListList().equals(other.getTagIdListList()) && this.unknownFields.equals(other.unknownFields);
    }

    @Override
    public String getItemGuid() {
        // Decodes lazily and caches the String; the race on the volatile field is harmless because
        // both forms carry the same text.
        Object ref = this.itemGuid_;
        if (ref instanceof String) {
            return (String) ref;
        }
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        this.itemGuid_ = s;
        return s;
    }

    @Override
    public ByteString getItemGuidBytes() {
        Object ref = this.itemGuid_;
        if (ref instanceof String) {
            ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) ref);
            this.itemGuid_ = copyFromUtf8;
            return copyFromUtf8;
        }
        return (ByteString) ref;
    }

    @Override
    public InternalItemTagIds getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public Parser<InternalItemTagIds> getParserForType() {
        return PARSER;
    }

    /**
     * Result is memoized in memoizedSize (-1 means not yet computed), which is valid only because
     * the message is immutable.
     */
    @Override
    public int getSerializedSize() {
        int size = this.memoizedSize;
        if (size != -1) {
            return size;
        }
        // An empty GUID adds no bytes, since proto3 omits default values.
        int computeStringSize = !getItemGuidBytes().isEmpty() ? GeneratedMessageV3.computeStringSize(1, this.itemGuid_) + 0 : 0;
        int dataSize = 0;
        for (int i = 0; i < this.tagIdList_.size(); i++) {
            dataSize += CodedOutputStream.computeInt32SizeNoTag(this.tagIdList_.getInt(i));
        }
        int fieldsSize = computeStringSize + dataSize;
        // The packed list costs one tag byte plus a varint length plus the payload. For example,
        // ids [1,300] give a 3-byte payload, so 1+1+3 = 5 bytes.
        if (!getTagIdListList().isEmpty()) {
            fieldsSize = fieldsSize + 1 + CodedOutputStream.computeInt32SizeNoTag(dataSize);
        }
        // Needed by writeTo; this is why writeTo calls getSerializedSize first.
        this.tagIdListMemoizedSerializedSize = dataSize;
        int size2 = fieldsSize + this.unknownFields.getSerializedSize();
        this.memoizedSize = size2;
        return size2;
    }

    @Override
    public int getTagIdList(int index) {
        return this.tagIdList_.getInt(index);
    }

    @Override
    public int getTagIdListCount() {
        return this.tagIdList_.size();
    }

    @Override
    public List<Integer> getTagIdListList() {
        return this.tagIdList_;
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }

    @Override
    public int hashCode() {
        // Zero means not yet computed. A hash that really comes out as 0 is just recomputed on
        // each call.
        int i = this.memoizedHashCode;
        if (i != 0) {
            return i;
        }
        int hash = (((((779 + getDescriptor().hashCode()) * 37) + 1) * 53) + getItemGuid().hashCode());
        // The list only feeds the hash when non-empty, matching equals, which treats an empty list
        // like the default.
        if (getTagIdListCount() > 0) {
            hash = ProtoHashCombiner.combine(hash, 37, 2, 53) + getTagIdListList().hashCode();
        }
        int hash2 = (hash * 29) + this.unknownFields.hashCode();
        this.memoizedHashCode = hash2;
        return hash2;
    }

    @Override
    protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return InternalTag.internal_static_tag_internal_InternalItemTagIds_fieldAccessorTable.ensureFieldAccessorsInitialized(InternalItemTagIds.class, Builder.class);
    }

    @Override
    public final boolean isInitialized() {
        byte isInitialized = this.memoizedIsInitialized;
        if (isInitialized == 1) {
            return true;
        }
        if (isInitialized == 0) {
            return false;
        }
        this.memoizedIsInitialized = (byte) 1;
        return true;
    }

    @Override
    protected Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unused) {
        return new InternalItemTagIds();
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        // Fills tagIdListMemoizedSerializedSize; skipping this call would write a stale or -1
        // length prefix.
        getSerializedSize();
        if (!getItemGuidBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 1, this.itemGuid_);
        }
        if (getTagIdListList().size() > 0) {
            // 18 is field 2 with wire type 2 (length-delimited), i.e. the packed encoding:
            // (2<<3)|2.
            output.writeUInt32NoTag(18);
            output.writeUInt32NoTag(this.tagIdListMemoizedSerializedSize);
        }
        // With an empty list this loop writes nothing, which is consistent with the header having
        // been skipped.
        for (int i = 0; i < this.tagIdList_.size(); i++) {
            output.writeInt32NoTag(this.tagIdList_.getInt(i));
        }
        this.unknownFields.writeTo(output);
    }

    public static Builder newBuilder(InternalItemTagIds prototype) {
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    public static InternalItemTagIds parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    private InternalItemTagIds(GeneratedMessageV3.Builder<?> builder) {
        super(builder);
        this.tagIdListMemoizedSerializedSize = -1;
        this.memoizedIsInitialized = (byte) -1;
    }

    public static InternalItemTagIds parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    public static InternalItemTagIds parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    @Override
    public Builder toBuilder() {
        // The default instance has no content to copy, so a fresh builder is enough.
        return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
    }

    public static InternalItemTagIds parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    @Override
    public Builder newBuilderForType() {
        return newBuilder();
    }

    public static InternalItemTagIds parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    @Override
    protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
        return new Builder(parent);
    }

    private InternalItemTagIds() {
        this.tagIdListMemoizedSerializedSize = -1;
        this.memoizedIsInitialized = (byte) -1;
        this.itemGuid_ = "";
        this.tagIdList_ = GeneratedMessageV3.emptyIntList();
    }

    public static InternalItemTagIds parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static InternalItemTagIds parseFrom(InputStream input) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static InternalItemTagIds parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    /**
     * Parsing constructor: reads tags until end of input (tag 0) or an end-group tag that
     * parseUnknownField refuses.
     */
    private InternalItemTagIds(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        this();
        Objects.requireNonNull(extensionRegistry);
        UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
        boolean done = false;
        int mutable_bitField0_ = 0;
        while (!done) {
            try {
                try {
                    int tag = input.readTag();
                    if (tag != 0) {
                        // Tag 10 is field 1 (length-delimited); invalid UTF-8 makes the parse
                        // fail.
                        if (tag == 10) {
                            this.itemGuid_ = input.readStringRequireUtf8();
                        } else if (tag == 16) {
                            if ((mutable_bitField0_ & 1) == 0) {
                                // A new list is created on first use, so the shared empty default
                                // is never written to.
                                this.tagIdList_ = GeneratedMessageV3.newIntList();
                                mutable_bitField0_ |= 1;
                            }
                            this.tagIdList_.addInt(input.readInt32());
                        } else if (tag == 18) {
                            int length = input.readRawVarint32();
                            // The limit keeps the packed read inside the declared length; popLimit
                            // then restores the outer bound.
                            int limit = input.pushLimit(length);
                            // A zero-length packed field allocates nothing and leaves the list at
                            // the empty default.
                            if ((mutable_bitField0_ & 1) == 0 && input.getBytesUntilLimit() > 0) {
                                this.tagIdList_ = GeneratedMessageV3.newIntList();
                                mutable_bitField0_ |= 1;
                            }
                            while (input.getBytesUntilLimit() > 0) {
                                this.tagIdList_.addInt(input.readInt32());
                            }
                            input.popLimit(limit);
                        } else if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                            done = true;
                        }
                    } else {
                        done = true;
                    }
                } catch (InvalidProtocolBufferException e) {
                    throw e.setUnfinishedMessage(this);
                } catch (IOException e2) {
                    throw new InvalidProtocolBufferException(e2).setUnfinishedMessage(this);
                }
            } catch (Throwable t) {
                // Even on failure the partial message is frozen before it is attached to the
                // exception, so the unfinished message cannot be mutated.
                if ((mutable_bitField0_ & 1) != 0) {
                    this.tagIdList_.makeImmutable();
                }
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
                throw t;
            }
        }
        if ((mutable_bitField0_ & 1) != 0) {
            this.tagIdList_.makeImmutable();
        }
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
    }

    public static InternalItemTagIds parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static InternalItemTagIds parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }
}
