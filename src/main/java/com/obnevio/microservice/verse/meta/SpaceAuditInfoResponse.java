/*
 * Holds a reply message with two optional sub-messages, a Status under field number 1 and a nested
 * Data under field number 2, and Data in turn carries one optional SpaceAuditInfo under its own
 * field number 1. Bytes come in through the static parseFrom and parseDelimitedFrom overloads,
 * which all hand off to PARSER, and PARSER runs the private stream constructor that reads tags in
 * a loop and keeps tags it does not recognise as unknown fields. Messages are built through the
 * nested Builder classes, whose buildPartial copies each field out of either a plain reference or
 * a lazily created SingleFieldBuilderV3. Serialization walks the same fields in number order in
 * writeTo, and getSerializedSize and hashCode cache their results in inherited memo fields.
 * Descriptors and field accessor tables come from VerseMetaInternalServiceOuterClass, so that
 * class must be loaded before reflective access works.
 */
package com.obnevio.microservice.verse.meta;

import app.compose.ProtoHashCombiner;


import com.google.protobuf.AbstractMessage;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.SingleFieldBuilderV3;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Objects;

/**
 * Instances are not changed after construction or parsing, apart from the cached size, hash and
 * initialization flag. A null status_ or data_ means the field is absent, which is distinct from a
 * field that is present but holds the sub-message's default instance.
 */
public final class SpaceAuditInfoResponse extends GeneratedMessageV3 implements SpaceAuditInfoResponseOrBuilder {
    /**
     * Field numbers as they appear on the wire; they feed the tag checks in the parsing
     * constructor and the computeMessageSize and writeMessage calls, so changing one breaks
     * compatibility with already encoded data.
     */
    public static final int DATA_FIELD_NUMBER = 2;
    public static final int STATUS_FIELD_NUMBER = 1;
    /**
     * Shared empty message returned by getDefaultInstance; toBuilder and mergeFrom compare against
     * it by identity to skip needless work.
     */
    private static final SpaceAuditInfoResponse DEFAULT_INSTANCE = new SpaceAuditInfoResponse();
    /**
     * Every static parse method funnels through this parser; parsePartialFrom just runs the stream
     * constructor, which attaches any half-read message to the exception it throws.
     */
    private static final Parser<SpaceAuditInfoResponse> PARSER = new AbstractParser<SpaceAuditInfoResponse>() {
        @Override
        public SpaceAuditInfoResponse parsePartialFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return new SpaceAuditInfoResponse(codedInputStream, extensionRegistryLite);
        }
    };
    private static final long serialVersionUID = 0;
    /**
     * Tri-state cache for isInitialized: -1 means not yet checked, and 1 means checked and true.
     */
    private byte memoizedIsInitialized;
    /**
     * Null marks the field as unset; the getters fall back to the default instance so callers
     * never see null.
     */
    private Data data_;
    private Status status_;

    @Override
    protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        // Binds the reflective accessors to this class and its Builder on first use; the accessor
        // table lives in the outer descriptor class.
        return VerseMetaInternalServiceOuterClass.internal_static_verse_meta_SpaceAuditInfoResponse_fieldAccessorTable.ensureFieldAccessorsInitialized(SpaceAuditInfoResponse.class, Builder.class);
    }

    public static Parser<SpaceAuditInfoResponse> parser() {
        return PARSER;
    }

    public static SpaceAuditInfoResponse getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static final Descriptors.Descriptor getDescriptor() {
        return VerseMetaInternalServiceOuterClass.internal_static_verse_meta_SpaceAuditInfoResponse_descriptor;
    }

    /**
     * Equality requires matching presence for each field before comparing values, so a message
     * with status set to an empty Status is not equal to one with no status at all; unknown fields
     * must also match.
     */
    @Override
    public boolean equals(Object obj) {
        boolean result;
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SpaceAuditInfoResponse)) {
            // Other Message types are left to the inherited descriptor-based comparison rather
            // than rejected outright.
            return super.equals(obj);
        }
        SpaceAuditInfoResponse other = (SpaceAuditInfoResponse) obj;
        if (hasStatus() != other.hasStatus()) {
            return false;
        }
        // Reached only when both sides agree on whether status is present; if present and unequal,
        // the method falls through to return false.
        if (!hasStatus() || getStatus().equals(other.getStatus())) {
            if (hasData() != other.hasData()) {
                return false;
            }
            // The data comparison is skipped when both lack data; unknown fields are compared last
            // and can still make otherwise identical messages unequal.
            if ((!hasData() || getData().equals(other.getData())) && this.unknownFields.equals(other.unknownFields)) {
                result = true;
            } else {
                result = false;
            }
            return result;
        }
        return false;
    }

    /**
     * Parses a whole buffer as one message; InvalidProtocolBufferException signals malformed
     * input.
     */
    public static SpaceAuditInfoResponse parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(byteBuffer);
    }

    @Override
    public Data getData() {
        // Never returns null: an unset field yields Data's default instance, so use hasData to
        // tell absence from an empty value.
        return this.data_ == null ? Data.getDefaultInstance() : this.data_;
    }

    @Override
    public DataOrBuilder getDataOrBuilder() {
        // A built message has no live builder, so the read-only view is the message itself.
        return getData();
    }

    @Override
    public Parser<SpaceAuditInfoResponse> getParserForType() {
        return PARSER;
    }

    /**
     * The memoized size starts at -1 in the base class, so the first call does the work and later
     * calls return the stored total.
     */
    @Override
    public int getSerializedSize() {
        int size = this.memoizedSize;
        if (size != -1) {
            return size;
        }
        int size2 = 0;
        if (this.status_ != null) {
            // computeMessageSize counts the tag, the length prefix and the nested message bytes;
            // an unset field adds nothing.
            size2 = 0 + CodedOutputStream.computeMessageSize(1, getStatus());
        }
        if (this.data_ != null) {
            size2 += CodedOutputStream.computeMessageSize(2, getData());
        }
        // Unknown fields kept from parsing are counted too, matching what writeTo emits at the
        // end.
        size2 += this.unknownFields.getSerializedSize();
        this.memoizedSize = size2;
        return size2;
    }

    @Override
    public Status getStatus() {
        // Same null-to-default rule as getData: absent status reads as Status's default instance.
        return this.status_ == null ? Status.getDefaultInstance() : this.status_;
    }

    @Override
    public StatusOrBuilder getStatusOrBuilder() {
        return getStatus();
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }

    @Override
    public boolean hasData() {
        // Presence is just a non-null reference; the builder and the parser are the only places
        // that set it.
        return this.data_ != null;
    }

    @Override
    public boolean hasStatus() {
        return this.status_ != null;
    }

    /**
     * Zero in memoizedHashCode means not yet computed, so a hash that happens to come out as 0 is
     * recomputed on every call.
     */
    @Override
    public int hashCode() {
        int hash = this.memoizedHashCode;
        if (hash != 0) {
            return hash;
        }
        // Starts from the descriptor's hash so messages of different types with the same field
        // contents tend to hash differently.
        int hash2 = 779 + getDescriptor().hashCode();
        if (hasStatus()) {
            // Each present field mixes in its field number through ProtoHashCombiner.combine with
            // 37 and 53 before adding the sub-message hash, so status and data with equal contents
            // do not contribute the same way.
            hash2 = ProtoHashCombiner.combine(hash2, 37, 1, 53) + getStatus().hashCode();
        }
        if (hasData()) {
            hash2 = ProtoHashCombiner.combine(hash2, 37, 2, 53) + getData().hashCode();
        }
        // Unknown fields are folded in last, consistent with equals also comparing them.
        int hash3 = (hash2 * 29) + this.unknownFields.hashCode();
        this.memoizedHashCode = hash3;
        return hash3;
    }

    /**
     * Neither field has required contents checked here, so the first call stores 1 and returns
     * true, and later calls hit the cache.
     */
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

    /**
     * Writes status first, then data, then preserved unknown fields; absent fields are skipped
     * entirely, which is why presence survives a round trip.
     */
    @Override
    public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
        if (this.status_ != null) {
            codedOutputStream.writeMessage(1, getStatus());
        }
        if (this.data_ != null) {
            codedOutputStream.writeMessage(2, getData());
        }
        this.unknownFields.writeTo(codedOutputStream);
    }

    /**
     * Starts from the default instance, and toBuilder returns a fresh empty Builder for it without
     * a merge.
     */
    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    /**
     * Copies the given message into a new builder through mergeFrom; passing null fails when
     * mergeFrom reads its fields.
     */
    public static Builder newBuilder(SpaceAuditInfoResponse spaceAuditInfoResponse) {
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(spaceAuditInfoResponse);
    }

    /**
     * Reads a varint length prefix and then exactly that many bytes, allowing several messages to
     * share one stream.
     */
    public static SpaceAuditInfoResponse parseDelimitedFrom(InputStream inputStream) throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputStream);
    }

    public static SpaceAuditInfoResponse parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(byteBuffer, extensionRegistryLite);
    }

    /**
     * Used by Builder.buildPartial, which assigns the fields after this constructor returns.
     */
    private SpaceAuditInfoResponse(GeneratedMessageV3.Builder<?> builder) {
        super(builder);
        // Resets the initialization cache to "unknown" for the new instance.
        this.memoizedIsInitialized = (byte) -1;
    }

    public static SpaceAuditInfoResponse parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputStream, extensionRegistryLite);
    }

    public static SpaceAuditInfoResponse parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(byteString);
    }

    @Override
    public SpaceAuditInfoResponse getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public Builder toBuilder() {
        // The default instance gets a blank builder directly; any other message is merged field by
        // field into the new builder.
        return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
    }

    public static SpaceAuditInfoResponse parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(byteString, extensionRegistryLite);
    }

    @Override
    public Builder newBuilderForType() {
        return newBuilder();
    }

    /**
     * Creates an empty message with both fields null; backs DEFAULT_INSTANCE and the parsing
     * constructor.
     */
    private SpaceAuditInfoResponse() {
        this.memoizedIsInitialized = (byte) -1;
    }

    public static SpaceAuditInfoResponse parseFrom(byte[] bArr) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(bArr);
    }

    @Override
    protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent builderParent) {
        return new Builder(builderParent);
    }

    public static SpaceAuditInfoResponse parseFrom(byte[] bArr, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(bArr, extensionRegistryLite);
    }

    /**
     * Reads tag after tag until end of input or an end-group tag, filling status_ and data_ and
     * collecting everything else as unknown fields.
     */
    private SpaceAuditInfoResponse(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        this();
        // A null registry is rejected before any bytes are read.
        Objects.requireNonNull(extensionRegistryLite);
        UnknownFieldSet.Builder newBuilder = UnknownFieldSet.newBuilder();
        boolean done = false;
        while (!done) {
            try {
                try {
                    // readTag returns 0 at the end of input, which ends the loop below.
                    int tag = codedInputStream.readTag();
                    if (tag != 0) {
                        // Tag 10 is field 1 with length-delimited wire type, since (1 << 3) | 2 =
                        // 10; field 2 gives (2 << 3) | 2 = 18 below.
                        if (tag == 10) {
                            Status.Builder subBuilder = null;
                            // If status already appeared earlier in the stream, the old value is
                            // kept in a builder so the new occurrence merges into it rather than
                            // replacing it.
                            if (this.status_ != null) {
                                subBuilder = this.status_.toBuilder();
                            }
                            this.status_ = codedInputStream.readMessage(Status.parser(), extensionRegistryLite);
                            if (subBuilder != null) {
                                // Merging the new copy over the old one follows the protobuf rule
                                // for a message field seen twice: set scalars in the later copy
                                // win and nested messages merge.
                                subBuilder.mergeFrom(this.status_);
                                this.status_ = subBuilder.buildPartial();
                            }
                        } else if (tag == 18) {
                            // Same repeat-merge handling as status, applied to the data field.
                            Data.Builder subBuilder2 = null;
                            if (this.data_ != null) {
                                subBuilder2 = this.data_.toBuilder();
                            }
                            this.data_ = codedInputStream.readMessage(Data.parser(), extensionRegistryLite);
                            if (subBuilder2 != null) {
                                subBuilder2.mergeFrom(this.data_);
                                this.data_ = subBuilder2.buildPartial();
                            }
                        } else if (!parseUnknownField(codedInputStream, newBuilder, extensionRegistryLite, tag)) {
                            done = true;
                        }
                    } else {
                        // Tag 0 means the input ran out cleanly.
                        done = true;
                    }
                } catch (InvalidProtocolBufferException e) {
                    // Attaching this partly filled message lets Builder.mergeFrom recover the
                    // fields read before the failure.
                    throw e.setUnfinishedMessage(this);
                } catch (IOException e2) {
                    // Plain I/O failures are wrapped so callers see one exception type, still
                    // carrying the partial message.
                    throw new InvalidProtocolBufferException(e2).setUnfinishedMessage(this);
                }
            } catch (Throwable th) {
                // Runs on every failure path so the unfinished message attached to the exception
                // has its unknown fields set before the exception leaves.
                this.unknownFields = newBuilder.build();
                makeExtensionsImmutable();
                throw th;
            }
        }
        // On success the collected unknown fields become part of the message, so they are written
        // back out by writeTo.
        this.unknownFields = newBuilder.build();
        makeExtensionsImmutable();
    }

    /**
     * Reads the whole remaining stream as one message, rethrowing I/O errors as IOException.
     */
    public static SpaceAuditInfoResponse parseFrom(InputStream inputStream) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, inputStream);
    }

    public static SpaceAuditInfoResponse parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, inputStream, extensionRegistryLite);
    }

    public static SpaceAuditInfoResponse parseFrom(CodedInputStream codedInputStream) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, codedInputStream);
    }

    public static SpaceAuditInfoResponse parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, codedInputStream, extensionRegistryLite);
    }

    /**
     * Mutable builder for the outer message. Each field lives either in a plain reference such as
     * data_ or, once a nested builder was requested, inside a SingleFieldBuilderV3 such as
     * dataBuilder_; exactly one of the pair carries the value at a time.
     */
    public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements SpaceAuditInfoResponseOrBuilder {
        /**
         * Null until getDataBuilder is called; from then on it owns the data value and data_ stays
         * null.
         */
        private SingleFieldBuilderV3<Data, Data.Builder, DataOrBuilder> dataBuilder_;
        private Data data_;
        private SingleFieldBuilderV3<Status, Status.Builder, StatusOrBuilder> statusBuilder_;
        /**
         * Plain holder for status while no nested builder exists; null means unset.
         */
        private Status status_;

        public static final Descriptors.Descriptor getDescriptor() {
            return VerseMetaInternalServiceOuterClass.internal_static_verse_meta_SpaceAuditInfoResponse_descriptor;
        }

        /**
         * Created lazily: the current value, or the default when unset, seeds the field builder,
         * and data_ is cleared so the value is not held in two places.
         */
        private SingleFieldBuilderV3<Data, Data.Builder, DataOrBuilder> getDataFieldBuilder() {
            if (this.dataBuilder_ == null) {
                this.dataBuilder_ = new SingleFieldBuilderV3<>(getData(), getParentForChildren(), isClean());
                // Without clearing data_ here, later reads would disagree about which copy is
                // current.
                this.data_ = null;
            }
            return this.dataBuilder_;
        }

        private SingleFieldBuilderV3<Status, Status.Builder, StatusOrBuilder> getStatusFieldBuilder() {
            if (this.statusBuilder_ == null) {
                this.statusBuilder_ = new SingleFieldBuilderV3<>(getStatus(), getParentForChildren(), isClean());
                this.status_ = null;
            }
            return this.statusBuilder_;
        }

        @Override
        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return VerseMetaInternalServiceOuterClass.internal_static_verse_meta_SpaceAuditInfoResponse_fieldAccessorTable.ensureFieldAccessorsInitialized(SpaceAuditInfoResponse.class, Builder.class);
        }

        /**
         * Reads the alwaysUseFieldBuilders flag but does nothing with the result, so field
         * builders are only ever created on demand.
         */
        private void maybeForceBuilderInitialization() {
            boolean unused = GeneratedMessageV3.alwaysUseFieldBuilders;
        }

        /**
         * Both branches drop the value; when a field builder exists it is discarded too, so the
         * next read returns the default instance.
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
         * Reads from whichever holder is active, falling back to Data's default instance when the
         * field is unset.
         */
        @Override
        public Data getData() {
            SingleFieldBuilderV3<Data, Data.Builder, DataOrBuilder> singleFieldBuilderV3 = this.dataBuilder_;
            if (singleFieldBuilderV3 == null) {
                Data data = this.data_;
                if (data == null) {
                    return Data.getDefaultInstance();
                }
                return data;
            }
            return singleFieldBuilderV3.getMessage();
        }

        /**
         * Returns a live nested builder whose edits show up in this builder; note that afterwards
         * hasData returns true even if nothing was set, because the field builder itself now
         * exists.
         */
        public Data.Builder getDataBuilder() {
            // Notifies any parent builder first, since the caller is expected to change the
            // returned nested builder.
            onChanged();
            return (Data.Builder) getDataFieldBuilder().getBuilder();
        }

        /**
         * With an active field builder this returns its current message or builder view, which may
         * be mutable, instead of building a message.
         */
        @Override
        public DataOrBuilder getDataOrBuilder() {
            SingleFieldBuilderV3<Data, Data.Builder, DataOrBuilder> singleFieldBuilderV3 = this.dataBuilder_;
            if (singleFieldBuilderV3 != null) {
                return singleFieldBuilderV3.getMessageOrBuilder();
            }
            Data data = this.data_;
            if (data == null) {
                return Data.getDefaultInstance();
            }
            return data;
        }

        @Override
        public Descriptors.Descriptor getDescriptorForType() {
            return VerseMetaInternalServiceOuterClass.internal_static_verse_meta_SpaceAuditInfoResponse_descriptor;
        }

        @Override
        public Status getStatus() {
            SingleFieldBuilderV3<Status, Status.Builder, StatusOrBuilder> singleFieldBuilderV3 = this.statusBuilder_;
            if (singleFieldBuilderV3 == null) {
                Status status = this.status_;
                if (status == null) {
                    return Status.getDefaultInstance();
                }
                return status;
            }
            return singleFieldBuilderV3.getMessage();
        }

        public Status.Builder getStatusBuilder() {
            onChanged();
            return (Status.Builder) getStatusFieldBuilder().getBuilder();
        }

        @Override
        public StatusOrBuilder getStatusOrBuilder() {
            SingleFieldBuilderV3<Status, Status.Builder, StatusOrBuilder> singleFieldBuilderV3 = this.statusBuilder_;
            if (singleFieldBuilderV3 != null) {
                return singleFieldBuilderV3.getMessageOrBuilder();
            }
            Status status = this.status_;
            if (status == null) {
                return Status.getDefaultInstance();
            }
            return status;
        }

        /**
         * True if either holder is non-null, so an existing field builder counts as presence.
         */
        @Override
        public boolean hasData() {
            return (this.dataBuilder_ == null && this.data_ == null) ? false : true;
        }

        @Override
        public boolean hasStatus() {
            return (this.statusBuilder_ == null && this.status_ == null) ? false : true;
        }

        /**
         * Merges into the current data when one is set, otherwise stores the argument as is,
         * mirroring mergeStatus.
         */
        public Builder mergeData(Data data) {
            SingleFieldBuilderV3<Data, Data.Builder, DataOrBuilder> singleFieldBuilderV3 = this.dataBuilder_;
            if (singleFieldBuilderV3 == null) {
                Data data2 = this.data_;
                if (data2 != null) {
                    // Builds a new Data from the old value with the argument merged over it;
                    // buildPartial skips the initialization check.
                    this.data_ = Data.newBuilder(data2).mergeFrom(data).buildPartial();
                } else {
                    this.data_ = data;
                }
                onChanged();
            } else {
                // With a field builder active the merge happens inside it, and it handles change
                // notification.
                singleFieldBuilderV3.mergeFrom(data);
            }
            return this;
        }

        /**
         * This merges into an existing status, and otherwise stores the given one unchanged.
         */
        public Builder mergeStatus(Status status) {
            // Same two-holder dispatch as mergeData, applied to the status field.
            SingleFieldBuilderV3<Status, Status.Builder, StatusOrBuilder> singleFieldBuilderV3 = this.statusBuilder_;
            if (singleFieldBuilderV3 == null) {
                Status status2 = this.status_;
                if (status2 != null) {
                    // For example, if the old status has some field set and the argument leaves it
                    // unset, the merged result keeps the old value.
                    this.status_ = Status.newBuilder(status2).mergeFrom(status).buildPartial();
                } else {
                    this.status_ = status;
                }
                onChanged();
            } else {
                singleFieldBuilderV3.mergeFrom(status);
            }
            return this;
        }

        /**
         * Replaces the data outright rather than merging; a null argument throws
         * NullPointerException on the plain-holder path.
         */
        public Builder setData(Data value) {
            SingleFieldBuilderV3<Data, Data.Builder, DataOrBuilder> singleFieldBuilderV3 = this.dataBuilder_;
            if (singleFieldBuilderV3 == null) {
                // The null check sits in this branch only; the field-builder branch hands the
                // value to setMessage instead.
                Objects.requireNonNull(value);
                this.data_ = value;
                onChanged();
            } else {
                // Keeps the existing field builder alive and swaps its message, so nested builders
                // handed out earlier stay attached to it.
                singleFieldBuilderV3.setMessage(value);
            }
            return this;
        }

        /**
         * Replaces status outright, with the same two-holder dispatch and null check as setData.
         */
        public Builder setStatus(Status value) {
            SingleFieldBuilderV3<Status, Status.Builder, StatusOrBuilder> singleFieldBuilderV3 = this.statusBuilder_;
            if (singleFieldBuilderV3 == null) {
                Objects.requireNonNull(value);
                this.status_ = value;
                onChanged();
            } else {
                singleFieldBuilderV3.setMessage(value);
            }
            return this;
        }

        private Builder() {
            maybeForceBuilderInitialization();
        }

        @Override
        public Builder addRepeatedField(Descriptors.FieldDescriptor fieldDescriptor, Object obj) {
            return super.addRepeatedField(fieldDescriptor, obj);
        }

        @Override
        public SpaceAuditInfoResponse build() {
            // Every message here reports itself initialized, so in this class build returns the
            // buildPartial result without throwing.
            SpaceAuditInfoResponse result = buildPartial();
            if (result.isInitialized()) {
                return result;
            }
            throw AbstractMessage.Builder.newUninitializedMessageException(result);
        }

        /**
         * Moves each field into a new message, building from a field builder when one is active;
         * the builder stays usable afterwards.
         */
        @Override
        public SpaceAuditInfoResponse buildPartial() {
            SpaceAuditInfoResponse spaceAuditInfoResponse = new SpaceAuditInfoResponse(this);
            SingleFieldBuilderV3<Status, Status.Builder, StatusOrBuilder> singleFieldBuilderV3 = this.statusBuilder_;
            if (singleFieldBuilderV3 == null) {
                spaceAuditInfoResponse.status_ = this.status_;
            } else {
                spaceAuditInfoResponse.status_ = singleFieldBuilderV3.build();
            }
            SingleFieldBuilderV3<Data, Data.Builder, DataOrBuilder> singleFieldBuilderV32 = this.dataBuilder_;
            if (singleFieldBuilderV32 == null) {
                spaceAuditInfoResponse.data_ = this.data_;
            } else {
                spaceAuditInfoResponse.data_ = singleFieldBuilderV32.build();
            }
            // Tells the base builder the result was handed out, so later changes are reported to
            // any parent builder.
            onBuilt();
            return spaceAuditInfoResponse;
        }

        @Override
        public Builder clearField(Descriptors.FieldDescriptor fieldDescriptor) {
            return super.clearField(fieldDescriptor);
        }

        @Override
        public SpaceAuditInfoResponse getDefaultInstanceForType() {
            return SpaceAuditInfoResponse.getDefaultInstance();
        }

        @Override
        public Builder setField(Descriptors.FieldDescriptor fieldDescriptor, Object obj) {
            return super.setField(fieldDescriptor, obj);
        }

        @Override
        public Builder setRepeatedField(Descriptors.FieldDescriptor fieldDescriptor, int i, Object obj) {
            return super.setRepeatedField(fieldDescriptor, i, obj);
        }

        @Override
        public final Builder setUnknownFields(UnknownFieldSet unknownFieldSet) {
            return super.setUnknownFields(unknownFieldSet);
        }

        @Override
        public Builder clearOneof(Descriptors.OneofDescriptor oneofDescriptor) {
            return super.clearOneof(oneofDescriptor);
        }

        @Override
        public final Builder mergeUnknownFields(UnknownFieldSet unknownFieldSet) {
            return super.mergeUnknownFields(unknownFieldSet);
        }

        private Builder(GeneratedMessageV3.BuilderParent builderParent) {
            super(builderParent);
            maybeForceBuilderInitialization();
        }

        /**
         * Resets unknown fields through super.clear, then drops both fields and any field
         * builders, leaving the builder as newBuilder would return it.
         */
        @Override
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

        /**
         * Builds the given builder right away and stores the result; later edits to that builder
         * do not reach this one.
         */
        public Builder setData(Data.Builder value) {
            SingleFieldBuilderV3<Data, Data.Builder, DataOrBuilder> singleFieldBuilderV3 = this.dataBuilder_;
            if (singleFieldBuilderV3 == null) {
                this.data_ = value.build();
                onChanged();
            } else {
                singleFieldBuilderV3.setMessage(value.build());
            }
            return this;
        }

        /**
         * Same as the Data.Builder overload: the argument is built at call time and then stored.
         */
        public Builder setStatus(Status.Builder value) {
            SingleFieldBuilderV3<Status, Status.Builder, StatusOrBuilder> singleFieldBuilderV3 = this.statusBuilder_;
            if (singleFieldBuilderV3 == null) {
                this.status_ = value.build();
                onChanged();
            } else {
                singleFieldBuilderV3.setMessage(value.build());
            }
            return this;
        }

        @Override
        public Builder clone() {
            return super.clone();
        }

        /**
         * Same-type messages take the field-aware merge below; any other Message goes through the
         * inherited descriptor-based merge.
         */
        @Override
        public Builder mergeFrom(Message message) {
            if (message instanceof SpaceAuditInfoResponse) {
                return mergeFrom((SpaceAuditInfoResponse) message);
            }
            super.mergeFrom(message);
            return this;
        }

        /**
         * Present fields are merged rather than replaced, and absent ones leave this builder's
         * values untouched.
         */
        public Builder mergeFrom(SpaceAuditInfoResponse spaceAuditInfoResponse) {
            // Merging the default instance cannot change anything, so it returns early by identity
            // without calling onChanged.
            if (spaceAuditInfoResponse == SpaceAuditInfoResponse.getDefaultInstance()) {
                return this;
            }
            if (spaceAuditInfoResponse.hasStatus()) {
                mergeStatus(spaceAuditInfoResponse.getStatus());
            }
            if (spaceAuditInfoResponse.hasData()) {
                mergeData(spaceAuditInfoResponse.getData());
            }
            // Unknown fields from the source are appended to this builder's own.
            mergeUnknownFields(spaceAuditInfoResponse.unknownFields);
            onChanged();
            return this;
        }

        @Override
        public Builder mergeFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            SpaceAuditInfoResponse parsedMessage = null;
            try {
                parsedMessage = (SpaceAuditInfoResponse) SpaceAuditInfoResponse.PARSER.parsePartialFrom(codedInputStream, extensionRegistryLite);
            } catch (InvalidProtocolBufferException e) {
                // The parsing constructor attached the partly read message to the exception, so it
                // is recovered here for the finally block.
                parsedMessage = (SpaceAuditInfoResponse) e.getUnfinishedMessage();
                // Rethrows the underlying IOException when the parse failure was wrapping one,
                // otherwise the parse exception itself.
                throw e.unwrapIOException();
            } finally {
                // Runs on both success and failure; parsedMessage stays null only if no message
                // was produced at all.
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        }

        /**
         * No required fields exist, so the builder always reports itself initialized.
         */
        @Override
        public final boolean isInitialized() {
            return true;
        }
    }

    /**
     * Nested payload message with a single optional SpaceAuditInfo under field number 1; it
     * follows the same parse, build, size and hash patterns as the outer message.
     */
    public static final class Data extends GeneratedMessageV3 implements DataOrBuilder {
        public static final int SPACEAUDITINFO_FIELD_NUMBER = 1;
        /**
         * Identity-compared by Data.toBuilder and Builder.mergeFrom to skip work on the empty
         * payload.
         */
        private static final Data DEFAULT_INSTANCE = new Data();
        private static final Parser<Data> PARSER = new AbstractParser<Data>() {
            @Override
            public Data parsePartialFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
                return new Data(codedInputStream, extensionRegistryLite);
            }
        };
        private static final long serialVersionUID = 0;
        private byte memoizedIsInitialized;
        /**
         * Null means no audit info; getSpaceAuditInfo then returns SpaceAuditInfo's default
         * instance.
         */
        private SpaceAuditInfo spaceAuditInfo_;

        public static Data getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return VerseMetaInternalServiceOuterClass.internal_static_verse_meta_SpaceAuditInfoResponse_Data_descriptor;
        }

        @Override
        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return VerseMetaInternalServiceOuterClass.internal_static_verse_meta_SpaceAuditInfoResponse_Data_fieldAccessorTable.ensureFieldAccessorsInitialized(Data.class, Builder.class);
        }

        public static Parser<Data> parser() {
            return PARSER;
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Data parseDelimitedFrom(InputStream inputStream) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputStream);
        }

        public static Data parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteBuffer);
        }

        /**
         * Presence of spaceAuditInfo must match on both sides before the values and unknown fields
         * are compared.
         */
        @Override
        public boolean equals(Object obj) {
            boolean result;
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof Data)) {
                return super.equals(obj);
            }
            Data other = (Data) obj;
            if (hasSpaceAuditInfo() != other.hasSpaceAuditInfo()) {
                return false;
            }
            if ((!hasSpaceAuditInfo() || getSpaceAuditInfo().equals(other.getSpaceAuditInfo())) && this.unknownFields.equals(other.unknownFields)) {
                result = true;
            } else {
                result = false;
            }
            return result;
        }

        @Override
        public Parser<Data> getParserForType() {
            return PARSER;
        }

        /**
         * Cached after the first call through the inherited memoizedSize, which starts at -1.
         */
        @Override
        public int getSerializedSize() {
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            }
            int size2 = 0;
            if (this.spaceAuditInfo_ != null) {
                size2 = 0 + CodedOutputStream.computeMessageSize(1, getSpaceAuditInfo());
            }
            size2 += this.unknownFields.getSerializedSize();
            this.memoizedSize = size2;
            return size2;
        }

        /**
         * Never returns null, so use hasSpaceAuditInfo to tell an unset field from an empty one.
         */
        @Override
        public SpaceAuditInfo getSpaceAuditInfo() {
            if (this.spaceAuditInfo_ == null) {
                return SpaceAuditInfo.getDefaultInstance();
            }
            return this.spaceAuditInfo_;
        }

        @Override
        public SpaceAuditInfoOrBuilder getSpaceAuditInfoOrBuilder() {
            return getSpaceAuditInfo();
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        @Override
        public boolean hasSpaceAuditInfo() {
            return this.spaceAuditInfo_ != null;
        }

        /**
         * Cached in memoizedHashCode with 0 as "not yet computed", like the outer message.
         */
        @Override
        public int hashCode() {
            int hash = this.memoizedHashCode;
            if (hash != 0) {
                return hash;
            }
            int hash2 = 779 + getDescriptor().hashCode();
            if (hasSpaceAuditInfo()) {
                // Mixes in field number 1 through ProtoHashCombiner.combine before adding the
                // sub-message hash.
                hash2 = ProtoHashCombiner.combine(hash2, 37, 1, 53) + getSpaceAuditInfo().hashCode();
            }
            int hash3 = (hash2 * 29) + this.unknownFields.hashCode();
            this.memoizedHashCode = hash3;
            return hash3;
        }

        /**
         * Caches 1 on the first call and returns true, since nothing here is required.
         */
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

        /**
         * Writes the audit info only when present, then preserved unknown fields, in the same
         * order getSerializedSize counts them.
         */
        @Override
        public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
            if (this.spaceAuditInfo_ != null) {
                codedOutputStream.writeMessage(1, getSpaceAuditInfo());
            }
            this.unknownFields.writeTo(codedOutputStream);
        }

        public static Builder newBuilder(Data data) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(data);
        }

        public static Data parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteBuffer, extensionRegistryLite);
        }

        private Data(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
            this.memoizedIsInitialized = (byte) -1;
        }

        public static Data parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputStream, extensionRegistryLite);
        }

        public static Data parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteString);
        }

        @Override
        public Data getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        @Override
        public Builder toBuilder() {
            // The default instance gets a blank builder; any other instance is copied in through
            // mergeFrom.
            return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
        }

        public static Data parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteString, extensionRegistryLite);
        }

        /**
         * Builder for Data, holding the audit info either in spaceAuditInfo_ or, once requested,
         * in spaceAuditInfoBuilder_, never in both at once.
         */
        public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements DataOrBuilder {
            private SingleFieldBuilderV3<SpaceAuditInfo, SpaceAuditInfo.Builder, SpaceAuditInfoOrBuilder> spaceAuditInfoBuilder_;
            private SpaceAuditInfo spaceAuditInfo_;

            public static final Descriptors.Descriptor getDescriptor() {
                return VerseMetaInternalServiceOuterClass.internal_static_verse_meta_SpaceAuditInfoResponse_Data_descriptor;
            }

            /**
             * Seeds the field builder with the current value, or the default when unset, and
             * clears the plain holder so only one copy is current.
             */
            private SingleFieldBuilderV3<SpaceAuditInfo, SpaceAuditInfo.Builder, SpaceAuditInfoOrBuilder> getSpaceAuditInfoFieldBuilder() {
                if (this.spaceAuditInfoBuilder_ == null) {
                    this.spaceAuditInfoBuilder_ = new SingleFieldBuilderV3<>(getSpaceAuditInfo(), getParentForChildren(), isClean());
                    this.spaceAuditInfo_ = null;
                }
                return this.spaceAuditInfoBuilder_;
            }

            @Override
            protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return VerseMetaInternalServiceOuterClass.internal_static_verse_meta_SpaceAuditInfoResponse_Data_fieldAccessorTable.ensureFieldAccessorsInitialized(Data.class, Builder.class);
            }

            private void maybeForceBuilderInitialization() {
                boolean unused = GeneratedMessageV3.alwaysUseFieldBuilders;
            }

            /**
             * Drops the value and any field builder, so the next read gives SpaceAuditInfo's
             * default instance.
             */
            public Builder clearSpaceAuditInfo() {
                if (this.spaceAuditInfoBuilder_ == null) {
                    this.spaceAuditInfo_ = null;
                    onChanged();
                } else {
                    this.spaceAuditInfo_ = null;
                    this.spaceAuditInfoBuilder_ = null;
                }
                return this;
            }

            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return VerseMetaInternalServiceOuterClass.internal_static_verse_meta_SpaceAuditInfoResponse_Data_descriptor;
            }

            /**
             * Reads from whichever holder is active; an unset field reads as the default instance.
             */
            @Override
            public SpaceAuditInfo getSpaceAuditInfo() {
                SingleFieldBuilderV3<SpaceAuditInfo, SpaceAuditInfo.Builder, SpaceAuditInfoOrBuilder> singleFieldBuilderV3 = this.spaceAuditInfoBuilder_;
                if (singleFieldBuilderV3 == null) {
                    SpaceAuditInfo spaceAuditInfo = this.spaceAuditInfo_;
                    if (spaceAuditInfo == null) {
                        return SpaceAuditInfo.getDefaultInstance();
                    }
                    return spaceAuditInfo;
                }
                return singleFieldBuilderV3.getMessage();
            }

            /**
             * Returns a live nested builder and, from then on, hasSpaceAuditInfo reports true even
             * before anything is set on it.
             */
            public SpaceAuditInfo.Builder getSpaceAuditInfoBuilder() {
                onChanged();
                return (SpaceAuditInfo.Builder) getSpaceAuditInfoFieldBuilder().getBuilder();
            }

            @Override
            public SpaceAuditInfoOrBuilder getSpaceAuditInfoOrBuilder() {
                SingleFieldBuilderV3<SpaceAuditInfo, SpaceAuditInfo.Builder, SpaceAuditInfoOrBuilder> singleFieldBuilderV3 = this.spaceAuditInfoBuilder_;
                if (singleFieldBuilderV3 != null) {
                    return singleFieldBuilderV3.getMessageOrBuilder();
                }
                SpaceAuditInfo spaceAuditInfo = this.spaceAuditInfo_;
                if (spaceAuditInfo == null) {
                    return SpaceAuditInfo.getDefaultInstance();
                }
                return spaceAuditInfo;
            }

            /**
             * An existing field builder counts as presence even if its contents are empty.
             */
            @Override
            public boolean hasSpaceAuditInfo() {
                return (this.spaceAuditInfoBuilder_ == null && this.spaceAuditInfo_ == null) ? false : true;
            }

            /**
             * Merges over an existing value, or stores the argument as is when the field was
             * unset.
             */
            public Builder mergeSpaceAuditInfo(SpaceAuditInfo spaceAuditInfo) {
                SingleFieldBuilderV3<SpaceAuditInfo, SpaceAuditInfo.Builder, SpaceAuditInfoOrBuilder> singleFieldBuilderV3 = this.spaceAuditInfoBuilder_;
                if (singleFieldBuilderV3 == null) {
                    SpaceAuditInfo spaceAuditInfo2 = this.spaceAuditInfo_;
                    if (spaceAuditInfo2 != null) {
                        // For example, merging an audit info with only some fields set keeps the
                        // old values of the fields it leaves unset.
                        this.spaceAuditInfo_ = SpaceAuditInfo.newBuilder(spaceAuditInfo2).mergeFrom(spaceAuditInfo).buildPartial();
                    } else {
                        this.spaceAuditInfo_ = spaceAuditInfo;
                    }
                    onChanged();
                } else {
                    singleFieldBuilderV3.mergeFrom(spaceAuditInfo);
                }
                return this;
            }

            /**
             * Replaces rather than merges; the null check applies on the plain-holder path only.
             */
            public Builder setSpaceAuditInfo(SpaceAuditInfo spaceAuditInfo) {
                SingleFieldBuilderV3<SpaceAuditInfo, SpaceAuditInfo.Builder, SpaceAuditInfoOrBuilder> singleFieldBuilderV3 = this.spaceAuditInfoBuilder_;
                if (singleFieldBuilderV3 == null) {
                    Objects.requireNonNull(spaceAuditInfo);
                    this.spaceAuditInfo_ = spaceAuditInfo;
                    onChanged();
                } else {
                    singleFieldBuilderV3.setMessage(spaceAuditInfo);
                }
                return this;
            }

            private Builder() {
                maybeForceBuilderInitialization();
            }

            @Override
            public Builder addRepeatedField(Descriptors.FieldDescriptor fieldDescriptor, Object obj) {
                return super.addRepeatedField(fieldDescriptor, obj);
            }

            /**
             * Data always reports itself initialized, so build returns the buildPartial result
             * directly.
             */
            @Override
            public Data build() {
                Data result = buildPartial();
                if (result.isInitialized()) {
                    return result;
                }
                throw AbstractMessage.Builder.newUninitializedMessageException(result);
            }

            /**
             * Copies the audit info out of the active holder into a new Data and marks the builder
             * as built.
             */
            @Override
            public Data buildPartial() {
                Data data = new Data(this);
                SingleFieldBuilderV3<SpaceAuditInfo, SpaceAuditInfo.Builder, SpaceAuditInfoOrBuilder> singleFieldBuilderV3 = this.spaceAuditInfoBuilder_;
                if (singleFieldBuilderV3 == null) {
                    data.spaceAuditInfo_ = this.spaceAuditInfo_;
                } else {
                    data.spaceAuditInfo_ = singleFieldBuilderV3.build();
                }
                onBuilt();
                return data;
            }

            @Override
            public Builder clearField(Descriptors.FieldDescriptor fieldDescriptor) {
                return super.clearField(fieldDescriptor);
            }

            @Override
            public Data getDefaultInstanceForType() {
                return Data.getDefaultInstance();
            }

            @Override
            public Builder setField(Descriptors.FieldDescriptor fieldDescriptor, Object obj) {
                return super.setField(fieldDescriptor, obj);
            }

            @Override
            public Builder setRepeatedField(Descriptors.FieldDescriptor fieldDescriptor, int i, Object obj) {
                return super.setRepeatedField(fieldDescriptor, i, obj);
            }

            @Override
            public final Builder setUnknownFields(UnknownFieldSet unknownFieldSet) {
                return super.setUnknownFields(unknownFieldSet);
            }

            @Override
            public Builder clearOneof(Descriptors.OneofDescriptor oneofDescriptor) {
                return super.clearOneof(oneofDescriptor);
            }

            @Override
            public final Builder mergeUnknownFields(UnknownFieldSet unknownFieldSet) {
                return super.mergeUnknownFields(unknownFieldSet);
            }

            private Builder(GeneratedMessageV3.BuilderParent builderParent) {
                super(builderParent);
                maybeForceBuilderInitialization();
            }

            /**
             * Resets unknown fields through super.clear, then drops the audit info and any field
             * builder.
             */
            @Override
            public Builder clear() {
                super.clear();
                if (this.spaceAuditInfoBuilder_ == null) {
                    this.spaceAuditInfo_ = null;
                } else {
                    this.spaceAuditInfo_ = null;
                    this.spaceAuditInfoBuilder_ = null;
                }
                return this;
            }

            /**
             * The passed builder is built immediately, so later edits to it are not seen here.
             */
            public Builder setSpaceAuditInfo(SpaceAuditInfo.Builder value) {
                SingleFieldBuilderV3<SpaceAuditInfo, SpaceAuditInfo.Builder, SpaceAuditInfoOrBuilder> singleFieldBuilderV3 = this.spaceAuditInfoBuilder_;
                if (singleFieldBuilderV3 == null) {
                    this.spaceAuditInfo_ = value.build();
                    onChanged();
                } else {
                    singleFieldBuilderV3.setMessage(value.build());
                }
                return this;
            }

            @Override
            public Builder clone() {
                return super.clone();
            }

            /**
             * Same-type messages take the field-aware merge; other Message types use the inherited
             * reflective merge.
             */
            @Override
            public Builder mergeFrom(Message message) {
                if (message instanceof Data) {
                    return mergeFrom((Data) message);
                }
                super.mergeFrom(message);
                return this;
            }

            /**
             * Returns early for the default instance; otherwise merges a present audit info and
             * appends unknown fields.
             */
            public Builder mergeFrom(Data data) {
                if (data == Data.getDefaultInstance()) {
                    return this;
                }
                if (data.hasSpaceAuditInfo()) {
                    mergeSpaceAuditInfo(data.getSpaceAuditInfo());
                }
                mergeUnknownFields(data.unknownFields);
                onChanged();
                return this;
            }

            /**
             * As in the outer builder, a parse failure still merges the partly read Data before
             * the exception propagates.
             */
            @Override
            public Builder mergeFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
                Data parsedMessage = null;
                try {
                    parsedMessage = (Data) Data.PARSER.parsePartialFrom(codedInputStream, extensionRegistryLite);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (Data) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }
        }

        /**
         * Reads tags until end of input or an end-group tag, merging repeated occurrences of field
         * 1 and keeping every other tag as an unknown field.
         */
        private Data(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            this();
            Objects.requireNonNull(extensionRegistryLite);
            UnknownFieldSet.Builder newBuilder = UnknownFieldSet.newBuilder();
            boolean done = false;
            while (!done) {
                try {
                    try {
                        int tag = codedInputStream.readTag();
                        if (tag != 0) {
                            // Tag 10 is field 1 with length-delimited wire type, (1 << 3) | 2.
                            if (tag == 10) {
                                SpaceAuditInfo.Builder subBuilder = null;
                                // A second occurrence of field 1 merges into the first instead of
                                // replacing it, so the old value is kept in a builder beforehand.
                                if (this.spaceAuditInfo_ != null) {
                                    subBuilder = this.spaceAuditInfo_.toBuilder();
                                }
                                this.spaceAuditInfo_ = codedInputStream.readMessage(SpaceAuditInfo.parser(), extensionRegistryLite);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom(this.spaceAuditInfo_);
                                    this.spaceAuditInfo_ = subBuilder.buildPartial();
                                }
                            } else if (!parseUnknownField(codedInputStream, newBuilder, extensionRegistryLite, tag)) {
                                done = true;
                            }
                        } else {
                            done = true;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // The partly filled Data travels with the exception so a builder can merge
                        // what was read.
                        throw e.setUnfinishedMessage(this);
                    } catch (IOException e2) {
                        throw new InvalidProtocolBufferException(e2).setUnfinishedMessage(this);
                    }
                } catch (Throwable th) {
                    // Ensures unknown fields are set on the unfinished message even when parsing
                    // fails.
                    this.unknownFields = newBuilder.build();
                    makeExtensionsImmutable();
                    throw th;
                }
            }
            this.unknownFields = newBuilder.build();
            makeExtensionsImmutable();
        }

        public static Data parseFrom(InputStream inputStream) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, inputStream);
        }

        public static Data parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, inputStream, extensionRegistryLite);
        }

        public static Data parseFrom(CodedInputStream codedInputStream) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, codedInputStream);
        }

        public static Data parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, codedInputStream, extensionRegistryLite);
        }

        /**
         * Creates an empty Data with the initialization cache marked unknown; used by
         * DEFAULT_INSTANCE and the parsing constructor.
         */
        private Data() {
            this.memoizedIsInitialized = (byte) -1;
        }

        public static Data parseFrom(byte[] bArr) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(bArr);
        }

        @Override
        protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent builderParent) {
            return new Builder(builderParent);
        }

        public static Data parseFrom(byte[] bArr, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(bArr, extensionRegistryLite);
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }
    }

    /**
     * Read-only view shared by Data and its Builder, letting callers read the audit info without
     * knowing whether they hold a built message or a builder.
     */
    public interface DataOrBuilder extends MessageOrBuilder {
        /**
         * Implementations return the default instance rather than null when the field is unset.
         */
        SpaceAuditInfo getSpaceAuditInfo();

        /**
         * May return a mutable builder view when called on a Data.Builder that has an active field
         * builder.
         */
        SpaceAuditInfoOrBuilder getSpaceAuditInfoOrBuilder();

        /**
         * Distinguishes an unset audit info from one that is present but empty.
         */
        boolean hasSpaceAuditInfo();
    }
}
