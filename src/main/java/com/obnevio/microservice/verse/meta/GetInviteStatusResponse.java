/*
 * Defines a protobuf message that carries two optional sub-messages, status (field 1) and data
 * (field 2), where data is a nested message holding a single enum value, inviteStatus. Bytes enter
 * through the static parse methods, which all go through PARSER into a private stream-reading
 * constructor that fills the fields and keeps any unrecognised fields. Values are assembled in a
 * Builder, and buildPartial copies them into a fresh instance. writeTo and getSerializedSize turn
 * an instance back into bytes. Instances cache their size, hash and initialisation state after
 * first use, so they are treated as unchanging once built; descriptors and field accessor tables
 * come from VerseMetaServiceOuterClass.
 */
package com.obnevio.microservice.verse.meta;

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

/**
 * Once an instance is built its fields are never reassigned; all changes go through a Builder,
 * which produces a new instance.
 */
public final class GetInviteStatusResponse extends GeneratedMessageV3 implements GetInviteStatusResponseOrBuilder {
    /**
     * Shared empty instance with both fields null. getDefaultInstance returns it, and toBuilder
     * checks for it by identity to skip a needless merge.
     */
    private static final GetInviteStatusResponse DEFAULT_INSTANCE = new GetInviteStatusResponse();
    /**
     * Every static parseFrom and parseDelimitedFrom overload goes through this parser, which calls
     * the stream constructor directly and so performs no initialisation check of its own.
     */
    private static final Parser<GetInviteStatusResponse> PARSER = new AbstractParser<GetInviteStatusResponse>() {
        @Override
        public GetInviteStatusResponse parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return new GetInviteStatusResponse(input, extensionRegistry);
        }
    };

    /**
     * Wire tag for this field is (2 << 3) | 2 = 18, a length-delimited field number 2, which is
     * the value the stream constructor matches.
     */
    public static final int DATA_FIELD_NUMBER = 2;

    /**
     * Wire tag is (1 << 3) | 2 = 10, a length-delimited field number 1.
     */
    public static final int STATUS_FIELD_NUMBER = 1;

    private static final long serialVersionUID = 0L;

    /**
     * Null means the data field is absent; getData substitutes Data's default instance so callers
     * never see null.
     */
    private Data data_;

    /**
     * Caches the result of isInitialized: -1 means not yet computed and 1 means true. Nothing in
     * this class ever stores 0.
     */
    private byte memoizedIsInitialized = -1;

    /**
     * Null means the status field is absent, with the same substitution rule as data_.
     */
    private Status status_;

    /**
     * Used only by Builder.buildPartial, which assigns status_ and data_ right after this call.
     */
    private GetInviteStatusResponse(GeneratedMessageV3.Builder<?> builder) {
        super(builder);
    }

    private GetInviteStatusResponse() {}

    /**
     * Reads fields until end of input. A field that appears more than once is merged rather than
     * replaced, and unrecognised fields are kept so they are written back out unchanged.
     */
    private GetInviteStatusResponse(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        this();
        // A null registry is rejected before any bytes are consumed.
        if (extensionRegistry == null)
            throw new NullPointerException();
        // Accumulates fields whose tags match neither known field, so writeTo can reproduce them
        // byte for byte.
        UnknownFieldSet.Builder builder = UnknownFieldSet.newBuilder();
        boolean done = false;
        try {
            while (!done) {
                // readTag returns 0 at the end of the input, which ends the loop normally.
                int tag = input.readTag();
                if (tag == 0) {
                    done = true;
                } else if (tag == 10) {
                    // field 1: status
                    Status.Builder subBuilder = null;
                    // If status already arrived earlier in the stream, its builder is kept so the
                    // new occurrence can be merged into it. For example, first {a=1} then {b=2}
                    // yields {a=1,b=2}.
                    if (this.status_ != null)
                        subBuilder = this.status_.toBuilder();
                    // readMessage parses one length-prefixed Status using Status's own parser and
                    // the same extension registry.
                    this.status_ = input.<Status>readMessage(Status.parser(), extensionRegistry);
                    if (subBuilder != null) {
                        // The newer value is merged over the older one, so fields set in the later
                        // occurrence win and fields it leaves unset keep their earlier values.
                        subBuilder.mergeFrom(this.status_);
                        this.status_ = subBuilder.buildPartial();
                    }
                } else if (tag == 18) {
                    // field 2: data
                    Data.Builder subBuilder = null;
                    // Same merge-on-repeat rule as for status, applied to field 2.
                    if (this.data_ != null)
                        subBuilder = this.data_.toBuilder();
                    this.data_ = input.<Data>readMessage(Data.parser(), extensionRegistry);
                    if (subBuilder != null) {
                        subBuilder.mergeFrom(this.data_);
                        this.data_ = subBuilder.buildPartial();
                    }
                } else if (!parseUnknownField(input, builder, extensionRegistry, tag)) {
                    done = true;
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // Attaching this partly filled message lets a caller such as Builder.mergeFrom recover
            // whatever was read before the error.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            // Other I/O errors are wrapped so the constructor only ever throws
            // InvalidProtocolBufferException, still carrying the partial message.
            throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
        } finally {
            // Runs on success and on failure alike, so even a partial message exposes the unknown
            // fields read so far.
            this.unknownFields = builder.build();
            makeExtensionsImmutable();
        }
    }

    public static GetInviteStatusResponse getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static final Descriptors.Descriptor getDescriptor() {
        return VerseMetaServiceOuterClass.internal_static_verse_meta_GetInviteStatusResponse_descriptor;
    }

    /**
     * Starts from the default instance, whose toBuilder returns a fresh empty Builder.
     */
    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    /**
     * Gives a new Builder pre-filled with a copy of the prototype's present fields and unknown
     * fields.
     */
    public static Builder newBuilder(GetInviteStatusResponse prototype) {
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Reads a varint length prefix first, then exactly that many bytes as one message, so several
     * messages can be read back to back from one stream.
     */
    public static GetInviteStatusResponse parseDelimitedFrom(InputStream input) throws IOException {
        return GeneratedMessageV3.<GetInviteStatusResponse>parseDelimitedWithIOException(PARSER, input);
    }

    public static GetInviteStatusResponse parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.<GetInviteStatusResponse>parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    public static GetInviteStatusResponse parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static GetInviteStatusResponse parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static GetInviteStatusResponse parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static GetInviteStatusResponse parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    /**
     * The WithIOException helpers let a plain IOException from the stream reach the caller instead
     * of arriving wrapped in InvalidProtocolBufferException.
     */
    public static GetInviteStatusResponse parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageV3.<GetInviteStatusResponse>parseWithIOException(PARSER, input);
    }

    public static GetInviteStatusResponse parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.<GetInviteStatusResponse>parseWithIOException(PARSER, input, extensionRegistry);
    }

    public static GetInviteStatusResponse parseFrom(InputStream input) throws IOException {
        return GeneratedMessageV3.<GetInviteStatusResponse>parseWithIOException(PARSER, input);
    }

    public static GetInviteStatusResponse parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.<GetInviteStatusResponse>parseWithIOException(PARSER, input, extensionRegistry);
    }

    public static GetInviteStatusResponse parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static GetInviteStatusResponse parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static Parser<GetInviteStatusResponse> parser() {
        return PARSER;
    }

    /**
     * Compares field presence before values, so a message with data absent differs from one
     * holding an explicitly set default Data, even though getData returns equal values for both.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this)
            return true;
        if (!(obj instanceof GetInviteStatusResponse))
            return super.equals(obj);
        GetInviteStatusResponse other = (GetInviteStatusResponse) obj;
        if (hasStatus() != other.hasStatus())
            return false;
        if (hasStatus() && !getStatus().equals(other.getStatus()))
            return false;
        if (hasData() != other.hasData())
            return false;
        if (hasData() && !getData().equals(other.getData()))
            return false;
        // Unknown fields take part in equality, so two messages that differ only in unrecognised
        // fields are not equal.
        return this.unknownFields.equals(other.unknownFields);
    }

    /**
     * Never returns null. When the field is absent it returns Data's default instance, so use
     * hasData to tell absent from empty.
     */
    @Override
    public Data getData() {
        Data data;
        if (this.data_ == null) {
            data = Data.getDefaultInstance();
        } else {
            data = this.data_;
        }
        return data;
    }

    @Override
    public DataOrBuilder getDataOrBuilder() {
        return getData();
    }

    @Override
    public GetInviteStatusResponse getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public Parser<GetInviteStatusResponse> getParserForType() {
        return PARSER;
    }

    /**
     * Size is cached in memoizedSize, where -1 means not yet computed. For example, a present
     * Status that encodes to 5 bytes costs 1 tag byte, plus 1 length byte, plus 5, for 7 in all.
     */
    @Override
    public int getSerializedSize() {
        int i = this.memoizedSize;
        if (i != -1)
            return i;
        int j = 0;
        // Absent fields add nothing, which matches writeTo skipping them.
        if (this.status_ != null)
            j = 0 + CodedOutputStream.computeMessageSize(1, getStatus());
        i = j;
        if (this.data_ != null)
            i = j + CodedOutputStream.computeMessageSize(2, getData());
        // Unknown fields count toward the size because writeTo emits them too.
        i += this.unknownFields.getSerializedSize();
        // Caching is sound only because instances never change after construction.
        this.memoizedSize = i;
        return i;
    }

    /**
     * Never returns null; an absent status yields Status's default instance.
     */
    @Override
    public Status getStatus() {
        Status status;
        if (this.status_ == null) {
            status = Status.getDefaultInstance();
        } else {
            status = this.status_;
        }
        return status;
    }

    @Override
    public StatusOrBuilder getStatusOrBuilder() {
        return getStatus();
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }

    /**
     * Presence is simply whether data_ is non-null; the parser and buildPartial are the only
     * places that set it.
     */
    @Override
    public boolean hasData() {
        boolean bool;
        if (this.data_ != null) {
            bool = true;
        } else {
            bool = false;
        }
        return bool;
    }

    @Override
    public boolean hasStatus() {
        boolean bool;
        if (this.status_ != null) {
            bool = true;
        } else {
            bool = false;
        }
        return bool;
    }

    /**
     * Caches in memoizedHashCode, where 0 means not yet computed; a hash that happens to come out
     * as 0 is recomputed on every call.
     */
    @Override
    public int hashCode() {
        int i = this.memoizedHashCode;
        if (i != 0)
            return i;
        // Mixes in the descriptor's hash so messages of different types with the same contents are
        // unlikely to collide.
        i = 779 + getDescriptor().hashCode();
        if (hasStatus())
            i = (i * 37 + 1) * 53 + getStatus().hashCode();
        if (hasData())
            i = (i * 37 + 2) * 53 + getData().hashCode();
        // Unknown fields are mixed in last, which keeps hashCode consistent with equals.
        i = i * 29 + this.unknownFields.hashCode();
        this.memoizedHashCode = i;
        return i;
    }

    @Override
    protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return VerseMetaServiceOuterClass.internal_static_verse_meta_GetInviteStatusResponse_fieldAccessorTable.ensureFieldAccessorsInitialized(GetInviteStatusResponse.class, Builder.class);
    }

    /**
     * This message has no required fields, so the check always ends up true. The cache only saves
     * the branch on later calls.
     */
    @Override
    public final boolean isInitialized() {
        byte b = this.memoizedIsInitialized;
        if (b == 1)
            return true;
        if (b == 0)
            return false;
        this.memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public GetInviteStatusResponse.Builder newBuilderForType() {
        return newBuilder();
    }

    /**
     * Used when this message is edited as a child of another builder; the parent is passed on so
     * it is told about changes.
     */
    @Override
    protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
        return new Builder(parent);
    }

    /**
     * The default instance needs no merge because it has nothing to copy; any other instance is
     * copied field by field into a new Builder.
     */
    @Override
    public GetInviteStatusResponse.Builder toBuilder() {
        return (this == DEFAULT_INSTANCE) ? new Builder() : (new Builder()).mergeFrom(this);
    }

    /**
     * Writes field 1, then field 2, then unknown fields. The byte count must equal
     * getSerializedSize, so both methods skip absent fields the same way.
     */
    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        if (this.status_ != null)
            output.writeMessage(1, getStatus());
        if (this.data_ != null)
            output.writeMessage(2, getData());
        this.unknownFields.writeTo(output);
    }

    /**
     * Each sub-message field is stored in one of two modes: a plain value, or a
     * SingleFieldBuilderV3 once a nested builder has been requested. When the field builder exists
     * it owns the value and the plain field stays null; every accessor checks the field builder
     * first.
     */
    public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements GetInviteStatusResponseOrBuilder {
        /**
         * Non-null only after getDataFieldBuilder has run; from then on data_ is unused until
         * clear or clearData drops it.
         */
        private SingleFieldBuilderV3<Data, Data.Builder, DataOrBuilder> dataBuilder_;

        private GetInviteStatusResponse.Data data_;

        /**
         * Same two-mode rule as dataBuilder_, applied to status.
         */
        private SingleFieldBuilderV3<Status, Status.Builder, StatusOrBuilder> statusBuilder_;

        private Status status_;

        private Builder() {
            maybeForceBuilderInitialization();
        }

        private Builder(GeneratedMessageV3.BuilderParent parent) {
            super(parent);
            maybeForceBuilderInitialization();
        }

        /**
         * Switches data into builder mode on first use, seeding the builder with the current
         * value. data_ is nulled so the two copies cannot drift apart.
         */
        private SingleFieldBuilderV3<Data, Data.Builder, DataOrBuilder> getDataFieldBuilder() {
            if (this.dataBuilder_ == null) {
                // isClean tells the child builder whether this builder has unsent changes, so
                // change notices are not lost.
                this.dataBuilder_ = new SingleFieldBuilderV3<>(getData(), getParentForChildren(), isClean());
                this.data_ = null;
            }
            return this.dataBuilder_;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return VerseMetaServiceOuterClass.internal_static_verse_meta_GetInviteStatusResponse_descriptor;
        }

        /**
         * Same lazy switch into builder mode as getDataFieldBuilder, for status.
         */
        private SingleFieldBuilderV3<Status, Status.Builder, StatusOrBuilder> getStatusFieldBuilder() {
            if (this.statusBuilder_ == null) {
                this.statusBuilder_ = new SingleFieldBuilderV3<>(getStatus(), getParentForChildren(), isClean());
                this.status_ = null;
            }
            return this.statusBuilder_;
        }

        /**
         * Reads the library flag but creates no field builders, so both fields stay in plain mode
         * until a nested builder is requested.
         */
        private void maybeForceBuilderInitialization() {
            boolean unused = GeneratedMessageV3.alwaysUseFieldBuilders;
        }

        /**
         * Because isInitialized is always true here, this returns the buildPartial result and the
         * exception path is not reached by this message alone.
         */
        @Override
        public GetInviteStatusResponse build() {
            GetInviteStatusResponse result = buildPartial();
            if (result.isInitialized())
                return result;
            throw AbstractMessage.Builder.newUninitializedMessageException(result);
        }

        /**
         * Copies whichever storage mode each field is in. A field builder is built into an
         * immutable message, so later edits to this Builder do not reach the result.
         */
        @Override
        public GetInviteStatusResponse buildPartial() {
            GetInviteStatusResponse result = new GetInviteStatusResponse(this);
            SingleFieldBuilderV3<Status, Status.Builder, StatusOrBuilder> singleFieldBuilderV3 = this.statusBuilder_;
            if (singleFieldBuilderV3 == null) {
                result.status_ = this.status_;
            } else {
                result.status_ = singleFieldBuilderV3.build();
            }
            SingleFieldBuilderV3<Data, Data.Builder, DataOrBuilder> singleFieldBuilderV31 = this.dataBuilder_;
            if (singleFieldBuilderV31 == null) {
                result.data_ = this.data_;
            } else {
                result.data_ = singleFieldBuilderV31.build();
            }
            // Notifies the base class that a message was produced, so that later edits are handled
            // as new changes.
            onBuilt();
            return result;
        }

        /**
         * Resets both fields to absent and drops any field builders, returning both fields to
         * plain mode.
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
         * Makes hasData false. Whichever mode the field was in, it ends in plain mode with data_
         * null.
         */
        public GetInviteStatusResponse.Builder clearData() {
            if (this.dataBuilder_ == null) {
                this.data_ = null;
                onChanged();
            } else {
                this.data_ = null;
                this.dataBuilder_ = null;
            }
            return this;
        }

        @Override
        public Builder clearField(Descriptors.FieldDescriptor field) {
            return super.clearField(field);
        }

        @Override
        public Builder clearOneof(Descriptors.OneofDescriptor oneof) {
            return super.clearOneof(oneof);
        }

        /**
         * Makes hasStatus false and returns status to plain mode, mirroring clearData.
         */
        public GetInviteStatusResponse.Builder clearStatus() {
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
         * Delegates to the base class; the copy is an independent Builder of the same type.
         */
        @Override
        public Builder clone() {
            return super.clone();
        }

        @Override
        public GetInviteStatusResponse getDefaultInstanceForType() {
            return GetInviteStatusResponse.getDefaultInstance();
        }

        /**
         * Reads from the field builder when one exists, so edits made through getDataBuilder are
         * visible here. Otherwise it returns the stored value or the default instance.
         */
        @Override
        public GetInviteStatusResponse.Data getData() {
            SingleFieldBuilderV3<Data, Data.Builder, DataOrBuilder> singleFieldBuilderV3 = this.dataBuilder_;
            if (singleFieldBuilderV3 == null) {
                Data data;
                if (this.data_ == null) {
                    data = Data.getDefaultInstance();
                } else {
                    data = this.data_;
                }
                return data;
            }
            return singleFieldBuilderV3.getMessage();
        }

        /**
         * Forces builder mode, and from then on hasData reports true even if the returned builder
         * is never modified.
         */
        public GetInviteStatusResponse.Data.Builder getDataBuilder() {
            onChanged();
            return getDataFieldBuilder().getBuilder();
        }

        /**
         * Unlike getDataBuilder this does not switch modes. In builder mode it may return the live
         * nested builder rather than a built message.
         */
        @Override
        public GetInviteStatusResponse.DataOrBuilder getDataOrBuilder() {
            SingleFieldBuilderV3<Data, Data.Builder, DataOrBuilder> singleFieldBuilderV3 = this.dataBuilder_;
            if (singleFieldBuilderV3 != null)
                return singleFieldBuilderV3.getMessageOrBuilder();
            Data data;
            if (this.data_ == null) {
                data = Data.getDefaultInstance();
            } else {
                data = this.data_;
            }
            return data;
        }

        @Override
        public Descriptors.Descriptor getDescriptorForType() {
            return VerseMetaServiceOuterClass.internal_static_verse_meta_GetInviteStatusResponse_descriptor;
        }

        /**
         * Same lookup order as getData: the field builder first, then status_, then Status's
         * default instance.
         */
        @Override
        public Status getStatus() {
            SingleFieldBuilderV3<Status, Status.Builder, StatusOrBuilder> singleFieldBuilderV3 = this.statusBuilder_;
            if (singleFieldBuilderV3 == null) {
                Status status;
                if (this.status_ == null) {
                    status = Status.getDefaultInstance();
                } else {
                    status = this.status_;
                }
                return status;
            }
            return singleFieldBuilderV3.getMessage();
        }

        /**
         * Forces status into builder mode, which makes hasStatus true from then on.
         */
        public Status.Builder getStatusBuilder() {
            onChanged();
            return getStatusFieldBuilder().getBuilder();
        }

        @Override
        public StatusOrBuilder getStatusOrBuilder() {
            SingleFieldBuilderV3<Status, Status.Builder, StatusOrBuilder> singleFieldBuilderV3 = this.statusBuilder_;
            if (singleFieldBuilderV3 != null)
                return singleFieldBuilderV3.getMessageOrBuilder();
            Status status;
            if (this.status_ == null) {
                status = Status.getDefaultInstance();
            } else {
                status = this.status_;
            }
            return status;
        }

        /**
         * In builder mode presence is taken from the builder's existence alone, not from its
         * contents.
         */
        @Override
        public boolean hasData() {
            boolean bool;
            if (this.dataBuilder_ != null || this.data_ != null) {
                bool = true;
            } else {
                bool = false;
            }
            return bool;
        }

        @Override
        public boolean hasStatus() {
            boolean bool;
            if (this.statusBuilder_ != null || this.status_ != null) {
                bool = true;
            } else {
                bool = false;
            }
            return bool;
        }

        @Override
        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return VerseMetaServiceOuterClass.internal_static_verse_meta_GetInviteStatusResponse_fieldAccessorTable.ensureFieldAccessorsInitialized(GetInviteStatusResponse.class, Builder.class);
        }

        /**
         * Always true because no field of this message is required.
         */
        @Override
        public final boolean isInitialized() {
            return true;
        }

        /**
         * Merges rather than replaces. If data already holds a value, the incoming fields are
         * layered over a copy of it; if data is absent, value is stored directly.
         */
        public GetInviteStatusResponse.Builder mergeData(GetInviteStatusResponse.Data value) {
            SingleFieldBuilderV3<Data, Data.Builder, DataOrBuilder> singleFieldBuilderV3 = this.dataBuilder_;
            if (singleFieldBuilderV3 == null) {
                Data data = this.data_;
                if (data != null) {
                    // Builds a new Data from the old one with value merged on top; the existing
                    // data_ object itself is not changed.
                    this.data_ = Data.newBuilder(data).mergeFrom(value).buildPartial();
                } else {
                    this.data_ = value;
                }
                onChanged();
            } else {
                // In builder mode the merge goes into the live nested builder so that outstanding
                // references to it stay valid.
                singleFieldBuilderV3.mergeFrom(value);
            }
            return this;
        }

        /**
         * Merges only fields present in other, so an absent field in other never clears one set
         * here. Unknown fields are appended.
         */
        public GetInviteStatusResponse.Builder mergeFrom(GetInviteStatusResponse other) {
            // Merging the default instance would change nothing, so it returns early without
            // signalling a change.
            if (other == GetInviteStatusResponse.getDefaultInstance())
                return this;
            if (other.hasStatus())
                mergeStatus(other.getStatus());
            if (other.hasData())
                mergeData(other.getData());
            mergeUnknownFields(other.unknownFields);
            onChanged();
            return this;
        }

        /**
         * A message of this exact class takes the field-by-field path; any other message goes
         * through the base class merge.
         */
        @Override
        public Builder mergeFrom(Message other) {
            if (other instanceof GetInviteStatusResponse)
                return mergeFrom((GetInviteStatusResponse)other);
            super.mergeFrom(other);
            return this;
        }

        /**
         * Parses a whole message from the stream and merges it in. The merge happens in finally,
         * so fields read before an error are kept even though the error is still thrown.
         */
        @Override
        public GetInviteStatusResponse.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            GetInviteStatusResponse parsedMessage = null;
            try {
                parsedMessage = GetInviteStatusResponse.PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                // The parser attaches the partly read message to the exception, so it is recovered
                // here for the merge in finally.
                parsedMessage = (GetInviteStatusResponse)e.getUnfinishedMessage();
                // Passes on the underlying IOException when there is one, instead of the protobuf
                // wrapper.
                throw e.unwrapIOException();
            } finally {
                if (parsedMessage != null)
                    mergeFrom(parsedMessage);
            }
            return this;
        }

        @Override
        public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
            return super.mergeUnknownFields(unknownFields);
        }

        /**
         * Same merge rules as mergeData: layer over the existing status if there is one, otherwise
         * store value as given.
         */
        public GetInviteStatusResponse.Builder mergeStatus(Status value) {
            SingleFieldBuilderV3<Status, Status.Builder, StatusOrBuilder> singleFieldBuilderV3 = this.statusBuilder_;
            if (singleFieldBuilderV3 == null) {
                Status status = this.status_;
                if (status != null) {
                    this.status_ = Status.newBuilder(status).mergeFrom(value).buildPartial();
                } else {
                    this.status_ = value;
                }
                onChanged();
            } else {
                singleFieldBuilderV3.mergeFrom(value);
            }
            return this;
        }

        /**
         * Replaces the whole data value rather than merging. In plain mode a null value throws
         * NullPointerException and leaves the Builder unchanged.
         */
        public GetInviteStatusResponse.Builder setData(GetInviteStatusResponse.Data value) {
            SingleFieldBuilderV3<Data, Data.Builder, DataOrBuilder> singleFieldBuilderV3 = this.dataBuilder_;
            if (singleFieldBuilderV3 == null) {
                if (value != null) {
                    this.data_ = value;
                    onChanged();
                } else {
                    throw new NullPointerException();
                }
            } else {
                // In builder mode the new value is handed to the field builder so that existing
                // nested-builder references see it.
                singleFieldBuilderV3.setMessage(value);
            }
            return this;
        }

        /**
         * Takes a snapshot with build(), so later edits to builderForValue do not affect this
         * Builder.
         */
        public GetInviteStatusResponse.Builder setData(
                GetInviteStatusResponse.Data.Builder builderForValue) {
            SingleFieldBuilderV3<Data, Data.Builder, DataOrBuilder> singleFieldBuilderV3 = this.dataBuilder_;
            if (singleFieldBuilderV3 == null) {
                this.data_ = builderForValue.build();
                onChanged();
            } else {
                singleFieldBuilderV3.setMessage(builderForValue.build());
            }
            return this;
        }

        @Override
        public GetInviteStatusResponse.Builder setField(Descriptors.FieldDescriptor field, Object value) {
            return super.setField(field, value);
        }

        @Override
        public Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
            return super.setRepeatedField(field, index, value);
        }

        @Override
        public final GetInviteStatusResponse.Builder setUnknownFields(UnknownFieldSet unknownFields) {
            return super.setUnknownFields(unknownFields);
        }

        @Override
        public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
            return super.addRepeatedField(field, value);
        }

        /**
         * Replaces status outright; a null value in plain mode throws before anything is stored.
         */
        public Builder setStatus(Status value) {
            SingleFieldBuilderV3<Status, Status.Builder, StatusOrBuilder> singleFieldBuilderV3 = this.statusBuilder_;
            if (singleFieldBuilderV3 == null) {
                if (value != null) {
                    this.status_ = value;
                    onChanged();
                } else {
                    throw new NullPointerException();
                }
            } else {
                singleFieldBuilderV3.setMessage(value);
            }
            return this;
        }

        /**
         * Stores builderForValue.build(), a snapshot taken at call time.
         */
        public GetInviteStatusResponse.Builder setStatus(
                Status.Builder builderForValue) {
            SingleFieldBuilderV3<Status, Status.Builder, StatusOrBuilder> singleFieldBuilderV3 = this.statusBuilder_;
            if (singleFieldBuilderV3 == null) {
                this.status_ = builderForValue.build();
                onChanged();
            } else {
                singleFieldBuilderV3.setMessage(builderForValue.build());
            }
            return this;
        }
    }

    /**
     * Nested message with one enum field. It keeps the raw number read from the wire, so values
     * this enum does not know survive a parse-and-write round trip.
     */
    public static final class Data extends GeneratedMessageV3 implements GetInviteStatusResponse.DataOrBuilder {
        private static final Data DEFAULT_INSTANCE = new Data();

        /**
         * Used by Data's static parse methods and by the outer message's stream constructor when
         * it meets field 2.
         */
        private static final Parser<Data> PARSER = (Parser<Data>)new AbstractParser<Data>() {
            @Override
            public GetInviteStatusResponse.Data parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new GetInviteStatusResponse.Data(input, extensionRegistry);
            }
        };

        /**
         * Wire tag is (1 << 3) | 0 = 8, a varint field, which the stream constructor matches.
         */
        public static final int INVITESTATUS_FIELD_NUMBER = 1;

        private static final long serialVersionUID = 0L;

        /**
         * Raw enum number exactly as read or set; it may be a number InviteStatusEnum does not
         * define.
         */
        private int inviteStatus_;

        /**
         * Same -1/1 caching as the outer message; this class never stores 0.
         */
        private byte memoizedIsInitialized = -1;

        private Data(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        /**
         * Starts at 0, the number used by clear and by the builder's reset.
         */
        private Data() {
            this.inviteStatus_ = 0;
        }

        /**
         * Reads tags until end of input. A repeated field 1 simply overwrites the earlier number,
         * since an enum has no sub-fields to merge.
         */
        private Data(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this();
            if (extensionRegistry == null)
                throw new NullPointerException();
            UnknownFieldSet.Builder builder = UnknownFieldSet.newBuilder();
            boolean done = false;
            try {
                while (!done) {
                    // Tag 8 means field 1 as a varint. readEnum returns the raw number without
                    // checking it against InviteStatusEnum.
                    int tag = input.readTag();
                    if (tag == 0) {
                        done = true;
                    } else if (tag == 8) {
                        // field 1: inviteStatus
                        this.inviteStatus_ = input.readEnum();
                    } else if (!parseUnknownField(input, builder, extensionRegistry, tag)) {
                        // Stops early on an end-group tag; other unrecognised fields are kept in
                        // builder.
                        done = true;
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // The partial Data is attached so a merging caller can keep what was read before
                // the error.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
            } finally {
                // Runs whether parsing succeeded or not, so unknown fields are always set.
                this.unknownFields = builder.build();
                makeExtensionsImmutable();
            }
        }

        public static Data getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return VerseMetaServiceOuterClass.internal_static_verse_meta_GetInviteStatusResponse_Data_descriptor;
        }

        public static Builder newBuilder() {
            // Returns a fresh empty Builder, since toBuilder on the default instance skips the
            // merge.
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(Data prototype) {
            // Copies the prototype's number when it is non-zero, together with its unknown fields.
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public static Data parseDelimitedFrom(InputStream input) throws IOException {
            // Reads a varint length prefix and then one Data of that length.
            return GeneratedMessageV3.<Data>parseDelimitedWithIOException(PARSER, input);
        }

        public static Data parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.<Data>parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static Data parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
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

        public static Data parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageV3.<Data>parseWithIOException(PARSER, input);
        }

        public static Data parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.<Data>parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static Data parseFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.<Data>parseWithIOException(PARSER, input);
        }

        public static Data parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.<Data>parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static Data parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static Data parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static Parser<Data> parser() {
            return PARSER;
        }

        /**
         * Compares raw numbers, so two unrecognised values are equal only if their numbers match.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj == this)
                return true;
            // Objects of any other class are compared by the base class.
            if (!(obj instanceof Data))
                return super.equals(obj);
            return (this.inviteStatus_ != ((Data) obj).inviteStatus_) ? false : this.unknownFields.equals(((Data) obj).unknownFields);
        }

        @Override
        public GetInviteStatusResponse.Data getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Maps the raw number to the enum. A number with no matching constant yields UNRECOGNIZED
         * instead of null, while getInviteStatusValue still returns the original number.
         */
        @Override
        public InviteStatusEnum getInviteStatus() {
            InviteStatusEnum inviteStatusEnum = InviteStatusEnum.valueOf(this.inviteStatus_);
            return (inviteStatusEnum == null) ? InviteStatusEnum.UNRECOGNIZED : inviteStatusEnum;
        }

        /**
         * Exposes the stored number unchanged, including numbers InviteStatusEnum does not know.
         */
        @Override
        public int getInviteStatusValue() {
            return this.inviteStatus_;
        }

        @Override
        public Parser<Data> getParserForType() {
            return PARSER;
        }

        /**
         * Cached in memoizedSize after the first call. For example, a value of 3 costs 1 tag byte
         * plus 1 varint byte, so 2 bytes in all. A negative number is encoded as a 64-bit varint
         * and takes 10 bytes plus the tag.
         */
        @Override
        public int getSerializedSize() {
            int i = this.memoizedSize;
            if (i != -1)
                return i;
            // The field is left out entirely when it equals CLOSE's number. writeTo uses the same
            // test, so size and output agree.
            if (this.inviteStatus_ != InviteStatusEnum.CLOSE.getNumber()) {
                i = 0 + CodedOutputStream.computeEnumSize(1, this.inviteStatus_);
            } else {
                i = 0;
            }
            // Unknown fields add their own encoded size.
            i += this.unknownFields.getSerializedSize();
            this.memoizedSize = i;
            return i;
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        /**
         * Cached in memoizedHashCode, where 0 means not yet computed, so a hash of exactly 0 is
         * recomputed on every call.
         */
        @Override
        public int hashCode() {
            int i = this.memoizedHashCode;
            if (i != 0)
                return i;
            i = getDescriptor().hashCode();
            // For a descriptor hash d and a value of 2: ((d + 779)*37 + 1)*53 + 2, then times 29
            // plus the unknown-field hash. Equal numbers and unknown fields therefore give equal
            // hashes, which matches equals.
            i = (((i + 779) * 37 + 1) * 53 + this.inviteStatus_) * 29 + this.unknownFields.hashCode();
            this.memoizedHashCode = i;
            return i;
        }

        @Override
        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return VerseMetaServiceOuterClass.internal_static_verse_meta_GetInviteStatusResponse_Data_fieldAccessorTable.ensureFieldAccessorsInitialized(GetInviteStatusResponse.Data.class, Builder.class);
        }

        /**
         * Data has no required fields, so this only ever caches and returns true.
         */
        @Override
        public final boolean isInitialized() {
            byte b = this.memoizedIsInitialized;
            if (b == 1)
                return true;
            if (b == 0)
                return false;
            this.memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        @Override
        protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
            return new Builder(parent);
        }

        @Override
        public Builder toBuilder() {
            // Skips the merge for the default instance; any other instance is copied into a new
            // Builder.
            return (this == DEFAULT_INSTANCE) ? new Builder() : (new Builder()).mergeFrom(this);
        }

        /**
         * Emits field 1 only when its number differs from CLOSE's, then the unknown fields. A
         * value equal to CLOSE's number is therefore not written, and reads back as the default 0.
         */
        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            if (this.inviteStatus_ != InviteStatusEnum.CLOSE.getNumber())
                output.writeEnum(1, this.inviteStatus_);
            this.unknownFields.writeTo(output);
        }

        /**
         * Holds the enum as a plain int; there are no field builders because the message has no
         * sub-messages.
         */
        public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements GetInviteStatusResponse.DataOrBuilder {
            /**
             * Starts at 0, matching Data's default value.
             */
            private int inviteStatus_ = 0;

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            public static final Descriptors.Descriptor getDescriptor() {
                return VerseMetaServiceOuterClass.internal_static_verse_meta_GetInviteStatusResponse_Data_descriptor;
            }

            private void maybeForceBuilderInitialization() {
                boolean unused = GeneratedMessageV3.alwaysUseFieldBuilders;
            }

            @Override
            public GetInviteStatusResponse.Data build() {
                // Always returns the result, since Data's isInitialized is always true.
                GetInviteStatusResponse.Data result = buildPartial();
                if (result.isInitialized())
                    return result;
                throw AbstractMessage.Builder.newUninitializedMessageException(result);
            }

            /**
             * Copies the raw number into a new Data. Data has no other mutable state, so later
             * Builder edits cannot reach it.
             */
            @Override
            public GetInviteStatusResponse.Data buildPartial() {
                GetInviteStatusResponse.Data result = new GetInviteStatusResponse.Data(this);
                result.inviteStatus_ = this.inviteStatus_;
                onBuilt();
                return result;
            }

            /**
             * Clears the base-class state, such as unknown fields, and resets the number to 0.
             */
            @Override
            public Builder clear() {
                super.clear();
                this.inviteStatus_ = 0;
                return this;
            }

            /**
             * Resets to 0 and signals the change so that a parent builder, if any, is notified.
             */
            public GetInviteStatusResponse.Data.Builder clearInviteStatus() {
                this.inviteStatus_ = 0;
                onChanged();
                return this;
            }

            @Override
            public Builder clearField(Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }

            @Override
            public Builder clearOneof(Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            /**
             * Produces an independent Builder holding the same number and unknown fields.
             */
            @Override
            public Builder clone() {
                return super.clone();
            }

            @Override
            public GetInviteStatusResponse.Data getDefaultInstanceForType() {
                return GetInviteStatusResponse.Data.getDefaultInstance();
            }

            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return VerseMetaServiceOuterClass.internal_static_verse_meta_GetInviteStatusResponse_Data_descriptor;
            }

            /**
             * Same mapping as Data.getInviteStatus: an unmatched number reads as UNRECOGNIZED and
             * is kept unchanged in the field.
             */
            @Override
            public InviteStatusEnum getInviteStatus() {
                InviteStatusEnum inviteStatusEnum = InviteStatusEnum.valueOf(this.inviteStatus_);
                return (inviteStatusEnum == null) ? InviteStatusEnum.UNRECOGNIZED : inviteStatusEnum;
            }

            @Override
            public int getInviteStatusValue() {
                return this.inviteStatus_;
            }

            @Override
            protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return VerseMetaServiceOuterClass.internal_static_verse_meta_GetInviteStatusResponse_Data_fieldAccessorTable.ensureFieldAccessorsInitialized(GetInviteStatusResponse.Data.class, Builder.class);
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            /**
             * Only a Data message gets the typed merge; other message types go through the base
             * class.
             */
            @Override
            public Builder mergeFrom(Message other) {
                if (other instanceof GetInviteStatusResponse.Data)
                    return mergeFrom((GetInviteStatusResponse.Data)other);
                super.mergeFrom(other);
                return this;
            }

            /**
             * Merges what was parsed even when parsing fails, then rethrows with any underlying
             * IOException unwrapped.
             */
            @Override
            public GetInviteStatusResponse.Data.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                GetInviteStatusResponse.Data parsedMessage = null;
                try {
                    parsedMessage = GetInviteStatusResponse.Data.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (GetInviteStatusResponse.Data)e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null)
                        mergeFrom(parsedMessage);
                }
                return this;
            }

            @Override
            public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }

            /**
             * A 0 in other is treated as unset and leaves this builder's number alone. For
             * example, merging other=0 into a builder holding 4 keeps 4, while merging other=2
             * sets 2. Unknown fields are appended in both cases.
             */
            public GetInviteStatusResponse.Data.Builder mergeFrom(GetInviteStatusResponse.Data other) {
                // Returns early without signalling a change, since the default instance carries
                // nothing to merge.
                if (other == GetInviteStatusResponse.Data.getDefaultInstance())
                    return this;
                if (other.inviteStatus_ != 0)
                    setInviteStatusValue(other.getInviteStatusValue());
                mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            @Override
            public Builder setField(Descriptors.FieldDescriptor field, Object value) {
                return super.setField(field, value);
            }

            @Override
            public Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
                return super.setRepeatedField(field, index, value);
            }

            @Override
            public final GetInviteStatusResponse.Data.Builder setUnknownFields(UnknownFieldSet unknownFields) {
                return super.setUnknownFields(unknownFields);
            }

            @Override
            public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
                return super.addRepeatedField(field, value);
            }

            /**
             * Stores the constant's number; a null constant throws NullPointerException and leaves
             * the value unchanged.
             */
            public Builder setInviteStatus(InviteStatusEnum value) {
                if (value != null) {
                    this.inviteStatus_ = value.getNumber();
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            /**
             * Accepts any int without checking it, so a number unknown to InviteStatusEnum can be
             * stored and read back as UNRECOGNIZED.
             */
            public GetInviteStatusResponse.Data.Builder setInviteStatusValue(int value) {
                this.inviteStatus_ = value;
                onChanged();
                return this;
            }
        }
    }

    /**
     * Read-only view shared by Data and Data.Builder, so code can read the enum from either a
     * built message or one still under construction.
     */
    public static interface DataOrBuilder extends MessageOrBuilder {
        InviteStatusEnum getInviteStatus();

        int getInviteStatusValue();
    }
}
