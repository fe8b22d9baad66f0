/*
 * Holds a message with two optional sub-messages: a Status under field 1 and a nested Data under
 * field 2, where Data carries a repeated list of content GUID strings and a hasMore flag. Values
 * are gathered in a mutable Builder, and buildPartial hands them to an immutable message. A
 * message comes back from bytes through a static PARSER, whose stream constructor reads tags one
 * by one and keeps anything it does not recognise as unknown fields. writeTo and getSerializedSize
 * emit fields in field-number order, then the unknown fields. Size, hash and initialization
 * results are cached on the message once computed.
 */
package com.obnevio.microservice.verse.meta;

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
import com.google.protobuf.LazyStringArrayList;
import com.google.protobuf.LazyStringList;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.ProtocolStringList;
import com.google.protobuf.SingleFieldBuilderV3;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * Immutable outer message. Status and Data are held as plain references, and null stands for "not
 * set". Getters never return null; they fall back to each type's default instance.
 */
public final class ListCollectionResponse extends GeneratedMessageV3 implements ListCollectionResponseOrBuilder {
    /**
     * These field numbers give the wire tags the stream constructor matches: a length-delimited
     * field encodes as (number << 3) | 2, so DATA becomes 18 and STATUS becomes 10.
     */
    public static final int DATA_FIELD_NUMBER = 2;
    public static final int STATUS_FIELD_NUMBER = 1;
    /**
     * Shared empty message. mergeFrom compares against it by identity to skip work, and toBuilder
     * compares against it to skip copying.
     */
    private static final ListCollectionResponse DEFAULT_INSTANCE = new ListCollectionResponse();
    /**
     * Every static parseFrom and parseDelimitedFrom overload goes through this parser, which
     * simply runs the stream constructor.
     */
    private static final Parser<ListCollectionResponse> PARSER = new AbstractParser<ListCollectionResponse>() {
        public ListCollectionResponse parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return new ListCollectionResponse(input, extensionRegistry);
        }
    };
    private static final long serialVersionUID = 0;
    /**
     * Null when the data field was never set or parsed, which is how hasData tells absence from an
     * empty Data.
     */
    private Data data_;
    /**
     * Tri-state cache for isInitialized: -1 not yet computed, 1 true, 0 false.
     */
    private byte memoizedIsInitialized;
    private Status status_;

    /**
     * Nested message with a repeated GUID string list under field 1 and a boolean under field 2.
     * After construction its list is either the shared EMPTY list or an unmodifiable view.
     */
    public static final class Data extends GeneratedMessageV3 implements DataOrBuilder {
        public static final int CONTENTGUID_FIELD_NUMBER = 1;
        public static final int HASMORE_FIELD_NUMBER = 2;
        private static final Data DEFAULT_INSTANCE = new Data();
        private static final Parser<Data> PARSER = new AbstractParser<Data>() {
            public Data parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new Data(input, extensionRegistry);
            }
        };
        private static final long serialVersionUID = 0;
        private int bitField0_;
        /**
         * Holds each entry either as a String or as raw UTF-8 bytes; getRaw returns whichever form
         * is stored, so writing out does not force a conversion.
         */
        private LazyStringList contentGuid_;
        private boolean hasMore_;
        private byte memoizedIsInitialized;

        /**
         * Mutable builder for Data. Its list may be shared with a built message or another Data
         * until bit 1 of bitField0_ shows that the builder owns a private copy.
         */
        public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements DataOrBuilder {

        @Override
        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return VerseMetaServiceOuterClass.internal_static_verse_meta_ListCollectionResponse_Data_fieldAccessorTable.ensureFieldAccessorsInitialized(Data.class, Builder.class);
        }
            /**
             * Bit 1 set means contentGuid_ is this builder's own mutable list. When it is clear,
             * the list may be EMPTY, a frozen view handed out by buildPartial, or another
             * message's list taken over in mergeFrom.
             */
            private int bitField0_;
            private LazyStringList contentGuid_;
            private boolean hasMore_;

            public static final Descriptors.Descriptor getDescriptor() {
                return VerseMetaServiceOuterClass.internal_static_verse_meta_ListCollectionResponse_Data_descriptor;
            }

            private void maybeForceBuilderInitialization() {
                if (GeneratedMessageV3.alwaysUseFieldBuilders) {
                }
            }

            /**
             * Copy-on-write guard that every mutator calls before touching the list, so shared
             * lists are never changed in place.
             */
            private void ensureContentGuidIsMutable() {
                if ((this.bitField0_ & 1) == 0) {
                    // Copies the current entries. For example, with a shared list of 3 GUIDs this
                    // makes a new 3-entry list, then sets bit 1 so later adds skip the copy.
                    this.contentGuid_ = new LazyStringArrayList(this.contentGuid_);
                    this.bitField0_ |= 1;
                }
            }

            /**
             * Wraps the list in a read-only view, so edits can only go through the setters, which
             * call onChanged.
             */
            public ProtocolStringList getContentGuidList() {
                return this.contentGuid_.getUnmodifiableView();
            }

            public int getContentGuidCount() {
                return this.contentGuid_.size();
            }

            public String getContentGuid(int index) {
                return this.contentGuid_.get(index);
            }

            public ByteString getContentGuidBytes(int index) {
                return this.contentGuid_.getByteString(index);
            }

            /**
             * A null value throws before anything changes. An index outside 0..count-1 fails in
             * the list's own set after the copy-on-write step.
             */
            public Builder setContentGuid(int index, String value) {
                if (value != null) {
                    ensureContentGuidIsMutable();
                    this.contentGuid_.set(index, value);
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            /**
             * Appends one GUID. Null is rejected before the list is copied or changed.
             */
            public Builder addContentGuid(String value) {
                if (value != null) {
                    ensureContentGuidIsMutable();
                    this.contentGuid_.add(value);
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public Builder addAllContentGuid(Iterable<String> values) {
                ensureContentGuidIsMutable();
                // Appends every element of values in iteration order to the now-private list.
                AbstractMessageLite.Builder.addAll(values, this.contentGuid_);
                onChanged();
                return this;
            }

            public Builder clearContentGuid() {
                // Points back to the shared EMPTY list instead of clearing in place. Clearing bit
                // 1 (x & -2, e.g. 3 & -2 = 2) makes the next add copy rather than mutate EMPTY.
                this.contentGuid_ = LazyStringArrayList.EMPTY;
                this.bitField0_ &= -2;
                onChanged();
                return this;
            }

            public Builder addContentGuidBytes(ByteString value) {
                if (value != null) {
                    // Rejects byte strings that are not valid UTF-8 before the list is touched.
                    // Entries then stay valid for the UTF-8-requiring reads in the parser.
                    AbstractMessageLite.checkByteStringIsUtf8(value);
                    ensureContentGuidIsMutable();
                    this.contentGuid_.add(value);
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public boolean getHasMore() {
                return this.hasMore_;
            }

            public Builder setHasMore(boolean value) {
                this.hasMore_ = value;
                onChanged();
                return this;
            }

            /**
             * Resets to false, the value that writeTo leaves off the wire.
             */
            public Builder clearHasMore() {
                this.hasMore_ = false;
                onChanged();
                return this;
            }

            /**
             * Every builder starts with the shared EMPTY list and bit 1 clear, so the first add
             * triggers a copy.
             */
            private Builder() {
                this.contentGuid_ = LazyStringArrayList.EMPTY;
                maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                this.contentGuid_ = LazyStringArrayList.EMPTY;
                maybeForceBuilderInitialization();
            }

            /**
             * Restores the defaults that the constructors set: EMPTY list, ownership bit cleared,
             * hasMore false.
             */
            public Builder clear() {
                super.clear();
                this.contentGuid_ = LazyStringArrayList.EMPTY;
                this.bitField0_ &= -2;
                this.hasMore_ = false;
                return this;
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return VerseMetaServiceOuterClass.internal_static_verse_meta_ListCollectionResponse_Data_descriptor;
            }

            public Data getDefaultInstanceForType() {
                return Data.getDefaultInstance();
            }

            /**
             * Data.isInitialized sets and returns true whenever no earlier result is cached, so
             * the exception branch is reached only if the cache holds 0.
             */
            public Data build() {
                Data result = buildPartial();
                if (result.isInitialized()) {
                    return result;
                }
                throw AbstractMessage.Builder.newUninitializedMessageException(result);
            }

            /**
             * Moves the builder's list into a new Data without copying its entries.
             */
            public Data buildPartial() {
                Data result = new Data(this);
                int i = this.bitField0_;
                if ((i & 1) != 0) {
                    // Freezes an owned list and drops ownership. The message and the builder then
                    // share one read-only list, and any later builder edit copies it first.
                    this.contentGuid_ = this.contentGuid_.getUnmodifiableView();
                    this.bitField0_ &= -2;
                }
                result.contentGuid_ = this.contentGuid_;
                result.hasMore_ = this.hasMore_;
                // The built message's bit field is reset to 0 whatever the builder held.
                result.bitField0_ = 0;
                onBuilt();
                return result;
            }

            public Builder clone() {
                return super.clone();
            }

            public Builder setField(Descriptors.FieldDescriptor field, Object value) {
                return super.setField(field, value);
            }

            public Builder clearField(Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }

            public Builder clearOneof(Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            public Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
                return super.setRepeatedField(field, index, value);
            }

            public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
                return super.addRepeatedField(field, value);
            }

            public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
                return super.setUnknownFields(unknownFields);
            }

            public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }

            /**
             * Same-type messages take the typed merge below; any other Message goes through the
             * superclass's descriptor-driven merge.
             */
            public Builder mergeFrom(Message other) {
                if (other instanceof Data) {
                    return mergeFrom((Data) other);
                }
                super.mergeFrom(other);
                return this;
            }

            /**
             * Merge rules: GUID lists are appended, other before this; hasMore is copied only when
             * true; unknown fields are merged.
             */
            public Builder mergeFrom(Data other) {
                if (other == Data.getDefaultInstance()) {
                    return this;
                }
                if (!other.contentGuid_.isEmpty()) {
                    // When this list is empty it adopts other's list by reference and clears bit
                    // 1, so a later add copies it rather than altering other.
                    if (this.contentGuid_.isEmpty()) {
                        this.contentGuid_ = other.contentGuid_;
                        this.bitField0_ &= -2;
                    } else {
                        // Otherwise appends. For example, [a, b] merged with [c] gives [a, b, c],
                        // and duplicates are kept.
                        ensureContentGuidIsMutable();
                        this.contentGuid_.addAll(other.contentGuid_);
                    }
                    onChanged();
                }
                // A false hasMore cannot override a true one here, because false is the unset
                // value and is not merged.
                if (other.getHasMore()) {
                    setHasMore(other.getHasMore());
                }
                mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            public final boolean isInitialized() {
                return true;
            }

            /**
             * Parses a whole Data from the stream and merges it into this builder.
             */
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                Data parsedMessage = null;
                Data result;
                try {
                    try {
                        result = Data.PARSER.parsePartialFrom(input, extensionRegistry);
                    } catch (InvalidProtocolBufferException e) {
                        // A parse error carries whatever was read before it, and the catch below
                        // merges that partial Data into this builder.
                        parsedMessage = (Data) e.getUnfinishedMessage();
                        throw e.unwrapIOException();
                    }
                } catch (Throwable th) {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                    // Rethrows after the partial merge, so the builder keeps the fields read
                    // before the failure.
                    throw th;
                }
                if (result != null) {
                    mergeFrom(result);
                }
                return this;
            }
        }

        public static Data getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return VerseMetaServiceOuterClass.internal_static_verse_meta_ListCollectionResponse_Data_descriptor;
        }

        /**
         * Starts from the default instance, so toBuilder's identity check returns a bare new
         * Builder.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Data parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static Data parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static Parser<Data> parser() {
            return PARSER;
        }

        /**
         * Fields are filled in by buildPartial after this returns; only the initialization cache
         * is reset here.
         */
        private Data(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
            this.memoizedIsInitialized = -1;
        }

        /**
         * Makes the empty state: EMPTY list, hasMore false, cache unknown.
         */
        private Data() {
            this.memoizedIsInitialized = -1;
            this.contentGuid_ = LazyStringArrayList.EMPTY;
        }

        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        /**
         * Reads tag/value pairs until tag 0 (end of input) or an end-group tag. Repeated GUIDs are
         * appended in wire order.
         */
        private Data(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this();
            // Needs a non-null registry; with null, control falls to throw null at the end, which
            // raises a NullPointerException.
            if (extensionRegistry != null) {
                int mutable_bitField0_ = 0;
                UnknownFieldSet.Builder unknownFields2 = UnknownFieldSet.newBuilder();
                boolean done = false;
                while (!done) {
                    try {
                        try {
                            int tag = input.readTag();
                            if (tag != 0) {
                                // Tag 10 is field 1, length-delimited. Reading it rejects bytes
                                // that are not valid UTF-8.
                                if (tag == 10) {
                                    String s = input.readStringRequireUtf8();
                                    // On the first GUID, replaces the shared EMPTY list with a
                                    // fresh one, so EMPTY is never mutated.
                                    if ((mutable_bitField0_ & 1) == 0) {
                                        this.contentGuid_ = new LazyStringArrayList();
                                        mutable_bitField0_ |= 1;
                                    }
                                    this.contentGuid_.add(s);
                                } else if (tag == 16) {
                                    // Tag 16 is field 2 as a varint. If it repeats, the last value
                                    // read wins.
                                    this.hasMore_ = input.readBool();
                                } else if (!parseUnknownField(input, unknownFields2, extensionRegistry, tag)) {
                                    // parseUnknownField keeps unrecognised fields in
                                    // unknownFields2 and returns false on an end-group tag, which
                                    // ends the loop.
                                    done = true;
                                }
                            } else {
                                done = true;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // Attaches this half-built message to the exception so a Builder can
                            // merge what was read so far.
                            throw e.setUnfinishedMessage(this);
                        } catch (IOException e2) {
                            throw new InvalidProtocolBufferException(e2).setUnfinishedMessage(this);
                        }
                    } catch (Throwable th) {
                        // On failure the list is frozen and the unknown fields built too, so the
                        // partial message handed out stays read-only.
                        if ((mutable_bitField0_ & 1) != 0) {
                            this.contentGuid_ = this.contentGuid_.getUnmodifiableView();
                        }
                        this.unknownFields = unknownFields2.build();
                        makeExtensionsImmutable();
                        throw th;
                    }
                }
                // Same freeze on success. It runs only when a list was created, since EMPTY needs
                // no wrapping.
                if ((mutable_bitField0_ & 1) != 0) {
                    this.contentGuid_ = this.contentGuid_.getUnmodifiableView();
                }
                this.unknownFields = unknownFields2.build();
                makeExtensionsImmutable();
                return;
            }
            throw null;
        }

        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return VerseMetaServiceOuterClass.internal_static_verse_meta_ListCollectionResponse_Data_fieldAccessorTable.ensureFieldAccessorsInitialized(Data.class, Builder.class);
        }

        /**
         * Returns the stored list itself; it is already read-only because of the freezing in
         * buildPartial and the parser.
         */
        public ProtocolStringList getContentGuidList() {
            return this.contentGuid_;
        }

        public int getContentGuidCount() {
            return this.contentGuid_.size();
        }

        public String getContentGuid(int index) {
            return this.contentGuid_.get(index);
        }

        public ByteString getContentGuidBytes(int index) {
            return this.contentGuid_.getByteString(index);
        }

        public boolean getHasMore() {
            return this.hasMore_;
        }

        /**
         * Data has no required fields, so the first call caches 1 and returns true.
         */
        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }
            this.memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Writes each GUID as field 1 in list order, then hasMore, then unknown fields. This order
         * and these skips must match getSerializedSize.
         */
        public void writeTo(CodedOutputStream output) throws IOException {
            int i = 0;
            while (true) {
                LazyStringList lazyStringList = this.contentGuid_;
                if (i < lazyStringList.size()) {
                    // getRaw passes the stored String or ByteString through, avoiding a UTF-8
                    // conversion for entries that are already bytes.
                    GeneratedMessageV3.writeString(output, 1, lazyStringList.getRaw(i));
                    i++;
                } else {
                    boolean hasMore = this.hasMore_;
                    // A false hasMore is left out entirely, the usual encoding for a default
                    // value.
                    if (hasMore) {
                        output.writeBool(2, hasMore);
                    }
                    this.unknownFields.writeTo(output);
                    return;
                }
            }
        }

        /**
         * Cached in memoizedSize, where -1 means not yet computed. For example, GUIDs "ab" and
         * "cde" cost 3 + 4 bytes of length-prefixed data, plus 2 one-byte tags, plus 2 for a true
         * hasMore: 11 bytes before unknown fields.
         */
        public int getSerializedSize() {
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            }
            int dataSize = 0;
            int dataSize2 = 0;
            for (int i = 0; i < this.contentGuid_.size(); i++) {
                dataSize2 += GeneratedMessageV3.computeStringSizeNoTag(this.contentGuid_.getRaw(i));
            }
            // Each element costs one tag byte, because tag 10 fits in a single varint byte.
            int size2 = 0 + dataSize2 + (getContentGuidList().size() * 1);
            boolean hasMore = this.hasMore_;
            if (hasMore) {
                dataSize += CodedOutputStream.computeBoolSize(2, hasMore);
            }
            this.memoizedSize = size2 + dataSize + this.unknownFields.getSerializedSize();
            return this.memoizedSize;
        }

        /**
         * Compares GUID lists element by element in order, then hasMore, then unknown fields.
         * Objects that are not Data go to the superclass comparison.
         */
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof Data)) {
                return super.equals(obj);
            }
            Data other = (Data) obj;
            if (!getContentGuidList().equals(other.getContentGuidList())) {
                return false;
            }
            if (getHasMore() != other.getHasMore() || !this.unknownFields.equals(other.unknownFields)) {
                return false;
            }
            return true;
        }

        /**
         * Cached in memoizedHashCode, where 0 means not computed. A hash that really came out as 0
         * would be recomputed on every call.
         */
        public int hashCode() {
            int memoizedHashCode = this.memoizedHashCode;
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            int hash = 779 + getDescriptor().hashCode();
            // The GUID list is mixed in only when it is non-empty, through
            // ProtoHashCombiner.combine with field number 1.
            if (getContentGuidCount() > 0) {
                hash = ProtoHashCombiner.combine(hash, 37, 1, 53) + getContentGuidList().hashCode();
            }

            // hasMore is mixed in every time, true or false, through combine with field number 2.
            int combine = ProtoHashCombiner.combine(hash, 37, 2, 53);
            int i = (combine + Internal.hashBoolean(getHasMore())) * 29;
            this.memoizedHashCode = i + this.unknownFields.hashCode();
            return this.memoizedHashCode;
        }

        public static Data parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static Data parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static Data parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static Data parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static Data parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static Data parseFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static Data parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static Data parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static Data parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        /**
         * Copies prototype's fields into a fresh builder by the merge rules above.
         */
        public static Builder newBuilder(Data prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * The default instance skips the merge, since an empty builder already matches it.
         */
        public Builder toBuilder() {
            if (this == DEFAULT_INSTANCE) {
                return new Builder();
            }
            return new Builder().mergeFrom(this);
        }

        /**
         * A builder created with a parent reports its changes upward through onChanged, which lets
         * an outer Builder that holds it as a nested field stay up to date.
         */
        protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
            return new Builder(parent);
        }

        public Data getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }
    }

    /**
     * Read-only view shared by Data and Data.Builder, so callers can read either one without
     * building.
     */
    public interface DataOrBuilder extends MessageOrBuilder {
        String getContentGuid(int i);

        ByteString getContentGuidBytes(int i);

        int getContentGuidCount();

        List<String> getContentGuidList();

        boolean getHasMore();
    }

    /**
     * Mutable builder for the outer message. Each sub-message lives either as a plain reference
     * (status_/data_) or inside a field builder (statusBuilder_/dataBuilder_), never both at once.
     */
    public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements ListCollectionResponseOrBuilder {

        @Override
        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return VerseMetaServiceOuterClass.internal_static_verse_meta_ListCollectionResponse_fieldAccessorTable.ensureFieldAccessorsInitialized(ListCollectionResponse.class, Builder.class);
        }
        /**
         * Once created by getDataFieldBuilder, this takes over the value and data_ stays null
         * until clearData or clear.
         */
        private SingleFieldBuilderV3<Data, Data.Builder, DataOrBuilder> dataBuilder_;
        private Data data_;
        private SingleFieldBuilderV3<Status, Status.Builder, StatusOrBuilder> statusBuilder_;
        private Status status_;

        public static final Descriptors.Descriptor getDescriptor() {
            return VerseMetaServiceOuterClass.internal_static_verse_meta_ListCollectionResponse_descriptor;
        }

        private void maybeForceBuilderInitialization() {
            if (GeneratedMessageV3.alwaysUseFieldBuilders) {
            }
        }

        /**
         * Set if either holder is non-null. A field builder counts as set even when its message is
         * empty.
         */
        public boolean hasStatus() {
            return (this.statusBuilder_ == null && this.status_ == null) ? false : true;
        }

        /**
         * Prefers the field builder's current message, then the stored one, then the default
         * instance; never null.
         */
        public Status getStatus() {
            SingleFieldBuilderV3<Status, Status.Builder, StatusOrBuilder> statusBuilder = this.statusBuilder_;
            if (statusBuilder != null) {
                return statusBuilder.getMessage();
            }
            Status status = this.status_;
            return status == null ? Status.getDefaultInstance() : status;
        }

        /**
         * Null is rejected when no field builder exists. Otherwise the value goes to the field
         * builder's setMessage.
         */
        public Builder setStatus(Status value) {
            SingleFieldBuilderV3<Status, Status.Builder, StatusOrBuilder> statusBuilder = this.statusBuilder_;
            if (statusBuilder == null) {
                if (value != null) {
                    this.status_ = value;
                    onChanged();
                } else {
                    throw new NullPointerException();
                }
            } else {
                statusBuilder.setMessage(value);
            }
            return this;
        }

        /**
         * Builds the given builder right away, so later changes to builderForValue do not show up
         * here.
         */
        public Builder setStatus(Status.Builder builderForValue) {
            SingleFieldBuilderV3<Status, Status.Builder, StatusOrBuilder> statusBuilder = this.statusBuilder_;
            if (statusBuilder == null) {
                this.status_ = builderForValue.build();
                onChanged();
            } else {
                statusBuilder.setMessage(builderForValue.build());
            }
            return this;
        }

        /**
         * With an existing status, merges field by field into a copy; without one, adopts value as
         * is. buildPartial skips initialization checks.
         */
        public Builder mergeStatus(Status value) {
            SingleFieldBuilderV3<Status, Status.Builder, StatusOrBuilder> statusBuilder = this.statusBuilder_;
            if (statusBuilder == null) {
                Status status = this.status_;
                if (status != null) {
                    this.status_ = Status.newBuilder(status).mergeFrom(value).buildPartial();
                } else {
                    this.status_ = value;
                }
                onChanged();
            } else {
                statusBuilder.mergeFrom(value);
            }
            return this;
        }

        /**
         * Drops both holders, so hasStatus becomes false and getStatus returns the default
         * instance.
         */
        public Builder clearStatus() {
            if (this.statusBuilder_ == null) {
                this.status_ = null;
                onChanged();
            } else {
                this.status_ = null;
                this.statusBuilder_ = null;
            }
            return this;
        }

        /**
         * Switches this field to field-builder mode. Edits made to the returned builder appear in
         * later getStatus and build calls.
         */
        public Status.Builder getStatusBuilder() {
            onChanged();
            return getStatusFieldBuilder().getBuilder();
        }

        public StatusOrBuilder getStatusOrBuilder() {
            SingleFieldBuilderV3<Status, Status.Builder, StatusOrBuilder> statusBuilder = this.statusBuilder_;
            if (statusBuilder != null) {
                return statusBuilder.getMessageOrBuilder();
            }
            Status status = this.status_;
            return status == null ? Status.getDefaultInstance() : status;
        }

        /**
         * Creates the field builder lazily, seeded with the current value, and nulls status_ so
         * only one holder remains.
         */
        private SingleFieldBuilderV3<Status, Status.Builder, StatusOrBuilder> getStatusFieldBuilder() {
            if (this.statusBuilder_ == null) {
                this.statusBuilder_ = new SingleFieldBuilderV3<>(getStatus(), getParentForChildren(), isClean());
                this.status_ = null;
            }
            return this.statusBuilder_;
        }

        /**
         * Same two-holder presence rule as hasStatus.
         */
        public boolean hasData() {
            return (this.dataBuilder_ == null && this.data_ == null) ? false : true;
        }

        /**
         * Same three-step fallback as getStatus.
         */
        public Data getData() {
            SingleFieldBuilderV3<Data, Data.Builder, DataOrBuilder> dataBuilder = this.dataBuilder_;
            if (dataBuilder != null) {
                return dataBuilder.getMessage();
            }
            Data data = this.data_;
            return data == null ? Data.getDefaultInstance() : data;
        }

        public Builder setData(Data value) {
            SingleFieldBuilderV3<Data, Data.Builder, DataOrBuilder> dataBuilder = this.dataBuilder_;
            if (dataBuilder == null) {
                if (value != null) {
                    this.data_ = value;
                    onChanged();
                } else {
                    throw new NullPointerException();
                }
            } else {
                dataBuilder.setMessage(value);
            }
            return this;
        }

        public Builder setData(Data.Builder builderForValue) {
            SingleFieldBuilderV3<Data, Data.Builder, DataOrBuilder> dataBuilder = this.dataBuilder_;
            if (dataBuilder == null) {
                this.data_ = builderForValue.build();
                onChanged();
            } else {
                dataBuilder.setMessage(builderForValue.build());
            }
            return this;
        }

        /**
         * With existing data, lists are appended and a true hasMore wins, following
         * Data.Builder.mergeFrom; otherwise value is adopted.
         */
        public Builder mergeData(Data value) {
            SingleFieldBuilderV3<Data, Data.Builder, DataOrBuilder> dataBuilder = this.dataBuilder_;
            if (dataBuilder == null) {
                Data data = this.data_;
                if (data != null) {
                    this.data_ = Data.newBuilder(data).mergeFrom(value).buildPartial();
                } else {
                    this.data_ = value;
                }
                onChanged();
            } else {
                dataBuilder.mergeFrom(value);
            }
            return this;
        }

        /**
         * Drops both holders, so hasData becomes false.
         */
        public Builder clearData() {
            if (this.dataBuilder_ == null) {
                this.data_ = null;
                onChanged();
            } else {
                this.data_ = null;
                this.dataBuilder_ = null;
            }
            return this;
        }

        /**
         * Switches data to field-builder mode. Edits to the returned Data.Builder flow into later
         * builds.
         */
        public Data.Builder getDataBuilder() {
            onChanged();
            return getDataFieldBuilder().getBuilder();
        }

        public DataOrBuilder getDataOrBuilder() {
            SingleFieldBuilderV3<Data, Data.Builder, DataOrBuilder> dataBuilder = this.dataBuilder_;
            if (dataBuilder != null) {
                return dataBuilder.getMessageOrBuilder();
            }
            Data data = this.data_;
            return data == null ? Data.getDefaultInstance() : data;
        }

        /**
         * Seeds the lazy field builder with getData (possibly the default instance) and nulls
         * data_.
         */
        private SingleFieldBuilderV3<Data, Data.Builder, DataOrBuilder> getDataFieldBuilder() {
            if (this.dataBuilder_ == null) {
                this.dataBuilder_ = new SingleFieldBuilderV3<>(getData(), getParentForChildren(), isClean());
                this.data_ = null;
            }
            return this.dataBuilder_;
        }

        private Builder() {
            maybeForceBuilderInitialization();
        }

        private Builder(GeneratedMessageV3.BuilderParent parent) {
            super(parent);
            maybeForceBuilderInitialization();
        }

        /**
         * Resets both sub-message slots, including any field builders, so the next
         * getStatusBuilder or getDataBuilder starts from defaults.
         */
        public Builder clear() {
            super.clear();
            if (this.statusBuilder_ == null) {
                this.status_ = null;
            } else {
                this.status_ = null;
                this.statusBuilder_ = null;
            }
            if (this.dataBuilder_ == null) {
                this.data_ = null;
            } else {
                this.data_ = null;
                this.dataBuilder_ = null;
            }
            return this;
        }

        public Descriptors.Descriptor getDescriptorForType() {
            return VerseMetaServiceOuterClass.internal_static_verse_meta_ListCollectionResponse_descriptor;
        }

        public ListCollectionResponse getDefaultInstanceForType() {
            return ListCollectionResponse.getDefaultInstance();
        }

        /**
         * The outer isInitialized always ends at true (see the message's isInitialized), so this
         * returns the buildPartial result.
         */
        public ListCollectionResponse build() {
            ListCollectionResponse result = buildPartial();
            if (result.isInitialized()) {
                return result;
            }
            throw AbstractMessage.Builder.newUninitializedMessageException(result);
        }

        /**
         * Takes each sub-message from whichever holder is active; a field builder is asked to
         * build its current message.
         */
        public ListCollectionResponse buildPartial() {
            ListCollectionResponse result = new ListCollectionResponse(this);
            SingleFieldBuilderV3<Status, Status.Builder, StatusOrBuilder> statusBuilder = this.statusBuilder_;
            if (statusBuilder == null) {
                result.status_ = this.status_;
            } else {
                result.status_ = statusBuilder.build();
            }
            SingleFieldBuilderV3<Data, Data.Builder, DataOrBuilder> dataBuilder = this.dataBuilder_;
            if (dataBuilder == null) {
                result.data_ = this.data_;
            } else {
                result.data_ = dataBuilder.build();
            }
            onBuilt();
            return result;
        }

        public Builder clone() {
            return super.clone();
        }

        public Builder setField(Descriptors.FieldDescriptor field, Object value) {
            return super.setField(field, value);
        }

        public Builder clearField(Descriptors.FieldDescriptor field) {
            return super.clearField(field);
        }

        public Builder clearOneof(Descriptors.OneofDescriptor oneof) {
            return super.clearOneof(oneof);
        }

        public Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
            return super.setRepeatedField(field, index, value);
        }

        public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
            return super.addRepeatedField(field, value);
        }

        public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
            return super.setUnknownFields(unknownFields);
        }

        public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
            return super.mergeUnknownFields(unknownFields);
        }

        /**
         * Same-type messages take the typed merge; other messages use the superclass's
         * descriptor-driven merge.
         */
        public Builder mergeFrom(Message other) {
            if (other instanceof ListCollectionResponse) {
                return mergeFrom((ListCollectionResponse) other);
            }
            super.mergeFrom(other);
            return this;
        }

        /**
         * Only fields present in other are merged, so an absent status or data never clears this
         * builder's value.
         */
        public Builder mergeFrom(ListCollectionResponse other) {
            if (other == ListCollectionResponse.getDefaultInstance()) {
                return this;
            }
            if (other.hasStatus()) {
                mergeStatus(other.getStatus());
            }
            if (other.hasData()) {
                mergeData(other.getData());
            }
            mergeUnknownFields(other.unknownFields);
            onChanged();
            return this;
        }

        public final boolean isInitialized() {
            return true;
        }

        /**
         * Same partial-merge-then-rethrow flow as Data.Builder.mergeFrom for streams.
         */
        public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            ListCollectionResponse parsedMessage = null;
            ListCollectionResponse result;
            try {
                try {
                    result = ListCollectionResponse.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (ListCollectionResponse) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                }
            } catch (Throwable th) {
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
                throw th;
            }
            if (result != null) {
                mergeFrom(result);
            }
            return this;
        }
    }

    public static ListCollectionResponse getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static final Descriptors.Descriptor getDescriptor() {
        return VerseMetaServiceOuterClass.internal_static_verse_meta_ListCollectionResponse_descriptor;
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    /**
     * Reads a varint length prefix, then exactly that many bytes as one message.
     */
    public static ListCollectionResponse parseDelimitedFrom(InputStream input) throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
    }

    public static ListCollectionResponse parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    public static ListCollectionResponse parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static Parser<ListCollectionResponse> parser() {
        return PARSER;
    }

    public Parser<ListCollectionResponse> getParserForType() {
        return PARSER;
    }

    /**
     * The builder's fields are copied in by buildPartial after construction.
     */
    private ListCollectionResponse(GeneratedMessageV3.Builder<?> builder) {
        super(builder);
        this.memoizedIsInitialized = -1;
    }

    private ListCollectionResponse() {
        this.memoizedIsInitialized = -1;
    }

    public final UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }

    /**
     * Reads tags until 0 or an end-group tag. Tag 10 is status and tag 18 is data; anything else
     * is kept as an unknown field.
     */
    private ListCollectionResponse(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        this();
        // A null registry reaches throw null at the end, raising a NullPointerException.
        if (extensionRegistry != null) {
            UnknownFieldSet.Builder unknownFields2 = UnknownFieldSet.newBuilder();
            boolean done = false;
            while (!done) {
                try {
                    try {
                        int tag = input.readTag();
                        if (tag != 0) {
                            Status.Builder subBuilder = null;
                            if (tag == 10) {
                                // A field that appears twice is merged, not replaced. For data,
                                // GUIDs [a] then [b] give [a, b].
                                if (this.status_ != null) {
                                    subBuilder = this.status_.toBuilder();
                                }
                                // readMessage reads a length prefix and parses that many bytes
                                // with the sub-message's own parser.
                                this.status_ = input.readMessage(Status.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom(this.status_);
                                    this.status_ = subBuilder.buildPartial();
                                }
                            } else if (tag == 18) {
                                Data.Builder subBuilder2 = null;
                                if (this.data_ != null) {
                                    subBuilder2 = this.data_.toBuilder();
                                }
                                // Same repeat-and-merge handling as status, using Data's parser.
                                this.data_ = input.readMessage(Data.parser(), extensionRegistry);
                                if (subBuilder2 != null) {
                                    subBuilder2.mergeFrom(this.data_);
                                    this.data_ = subBuilder2.buildPartial();
                                }
                            } else if (!parseUnknownField(input, unknownFields2, extensionRegistry, tag)) {
                                // parseUnknownField returns false only on an end-group tag, which
                                // stops the loop.
                                done = true;
                            }
                        } else {
                            done = true;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Attaches the partially filled message so Builder.mergeFrom can keep what
                        // was read.
                        throw e.setUnfinishedMessage(this);
                    } catch (IOException e2) {
                        throw new InvalidProtocolBufferException(e2).setUnfinishedMessage(this);
                    }
                } catch (Throwable th) {
                    // Unknown fields are still built on failure, so the partial message is
                    // complete enough to merge.
                    this.unknownFields = unknownFields2.build();
                    makeExtensionsImmutable();
                    throw th;
                }
            }
            this.unknownFields = unknownFields2.build();
            makeExtensionsImmutable();
            return;
        }
        throw null;
    }

    protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return VerseMetaServiceOuterClass.internal_static_verse_meta_ListCollectionResponse_fieldAccessorTable.ensureFieldAccessorsInitialized(ListCollectionResponse.class, Builder.class);
    }

    /**
     * Presence is whether a reference is stored, not whether the sub-message has any content.
     */
    public boolean hasStatus() {
        return this.status_ != null;
    }

    /**
     * Falls back to the default instance, so callers never see null.
     */
    public Status getStatus() {
        Status status = this.status_;
        return status == null ? Status.getDefaultInstance() : status;
    }

    public StatusOrBuilder getStatusOrBuilder() {
        return getStatus();
    }

    public boolean hasData() {
        return this.data_ != null;
    }

    public Data getData() {
        Data data = this.data_;
        return data == null ? Data.getDefaultInstance() : data;
    }

    public DataOrBuilder getDataOrBuilder() {
        return getData();
    }

    /**
     * No required fields, so the first call caches 1 and returns true.
     */
    public final boolean isInitialized() {
        byte isInitialized = this.memoizedIsInitialized;
        if (isInitialized == 1) {
            return true;
        }
        if (isInitialized == 0) {
            return false;
        }
        this.memoizedIsInitialized = 1;
        return true;
    }

    /**
     * Writes status, then data, each as a length-delimited sub-message, then unknown fields. An
     * absent field writes nothing.
     */
    public void writeTo(CodedOutputStream output) throws IOException {
        if (this.status_ != null) {
            output.writeMessage(1, getStatus());
        }
        if (this.data_ != null) {
            output.writeMessage(2, getData());
        }
        this.unknownFields.writeTo(output);
    }

    /**
     * Each present field adds its tag, length prefix and body size; the result is cached in
     * memoizedSize.
     */
    public int getSerializedSize() {
        int i = this.memoizedSize;
        if (i != -1) {
            return i;
        }
        int size = 0;
        if (this.status_ != null) {
            size = 0 + CodedOutputStream.computeMessageSize(1, getStatus());
        }
        if (this.data_ != null) {
            size += CodedOutputStream.computeMessageSize(2, getData());
        }
        this.memoizedSize = size + this.unknownFields.getSerializedSize();
        return this.memoizedSize;
    }

    /**
     * Checks presence first, so an absent field is never equal to a field set to its default
     * instance.
     */
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ListCollectionResponse)) {
            return super.equals(obj);
        }
        ListCollectionResponse other = (ListCollectionResponse) obj;
        if (hasStatus() != other.hasStatus()) {
            return false;
        }
        if (hasStatus() && !getStatus().equals(other.getStatus())) {
            return false;
        }
        if (hasData() != other.hasData()) {
            return false;
        }
        // Reaches the unknown-field comparison only when data is absent on both sides or equal.
        if (!hasData() || getData().equals(other.getData())) {
            return this.unknownFields.equals(other.unknownFields);
        }
        return false;
    }

    /**
     * Mixes in each present field with its field number through ProtoHashCombiner.combine.
     * Presence changes the hash, matching equals.
     */
    public int hashCode() {
        int memoizedHashCode = this.memoizedHashCode;
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        int hash = 779 + getDescriptor().hashCode();
        if (hasStatus()) {
            int combine = ProtoHashCombiner.combine(hash, 37, 1, 53);
            hash = combine + getStatus().hashCode();
        }
        if (hasData()) {
            int combine2 = ProtoHashCombiner.combine(hash, 37, 2, 53);
            hash = combine2 + getData().hashCode();
        }
        this.memoizedHashCode = (hash * 29) + this.unknownFields.hashCode();
        return this.memoizedHashCode;
    }

    public static ListCollectionResponse parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static ListCollectionResponse parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static ListCollectionResponse parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static ListCollectionResponse parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static ListCollectionResponse parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static ListCollectionResponse parseFrom(InputStream input) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static ListCollectionResponse parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    public static ListCollectionResponse parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static ListCollectionResponse parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    public Builder newBuilderForType() {
        return newBuilder();
    }

    /**
     * Builds from the default instance and then applies the field-presence merge from prototype.
     */
    public static Builder newBuilder(ListCollectionResponse prototype) {
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Non-default messages are copied into a new builder through mergeFrom, so edits never touch
     * this message.
     */
    public Builder toBuilder() {
        if (this == DEFAULT_INSTANCE) {
            return new Builder();
        }
        return new Builder().mergeFrom(this);
    }

    /**
     * The parent link lets an enclosing builder see changes made in this one.
     */
    protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
        return new Builder(parent);
    }

    public ListCollectionResponse getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }
}
