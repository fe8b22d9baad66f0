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
 * Response message with two optional submessage fields, status (field 1) and data (field 2); a
 * built instance is not changed afterwards, so its cached size and hash stay valid.
 */
public final class GetInviteStatusResponse extends GeneratedMessageV3 implements GetInviteStatusResponseOrBuilder {
    private static final GetInviteStatusResponse DEFAULT_INSTANCE = new GetInviteStatusResponse();
    private static final Parser<GetInviteStatusResponse> PARSER = new AbstractParser<GetInviteStatusResponse>() {
        @Override
        public GetInviteStatusResponse parsePartialFrom(CodedInputStream param1CodedInputStream, ExtensionRegistryLite param1ExtensionRegistryLite) throws InvalidProtocolBufferException {
            return new GetInviteStatusResponse(param1CodedInputStream, param1ExtensionRegistryLite);
        }
    };

    public static final int DATA_FIELD_NUMBER = 2;

    public static final int STATUS_FIELD_NUMBER = 1;

    private static final long serialVersionUID = 0L;

    private Data data_;

    private byte memoizedIsInitialized = -1;

    private Status status_;

    private GetInviteStatusResponse(GeneratedMessageV3.Builder<?> paramBuilder) {
        super(paramBuilder);
    }

    private GetInviteStatusResponse() {}

    private GetInviteStatusResponse(CodedInputStream paramCodedInputStream, ExtensionRegistryLite paramExtensionRegistryLite) throws InvalidProtocolBufferException {
        this();
        // A null registry is rejected up front instead of failing later when a submessage is read.
        if (paramExtensionRegistryLite == null)
            throw new NullPointerException();
        UnknownFieldSet.Builder builder = UnknownFieldSet.newBuilder();
        boolean bool = false;
        try {
            while (!bool) {
                int i = paramCodedInputStream.readTag();
                // A tag of 0 means the input ended cleanly, so the loop stops without error; a
                // message with no fields at all parses to one whose status and data are both
                // absent.
                if (i == 0) {
                    bool = true;
                } else if (i == 10) {
                    // field 1: status
                    Status.Builder builder1 = null;
                    // If status appears more than once on the wire, the later copy is merged into
                    // the earlier one rather than replacing it; the first copy is kept in a
                    // builder so the two can be combined.
                    if (this.status_ != null)
                        builder1 = this.status_.toBuilder();
                    this.status_ = paramCodedInputStream.<Status>readMessage(Status.parser(), paramExtensionRegistryLite);
                    if (builder1 != null) {
                        // The newly read message is merged on top of the earlier copy, so its set
                        // fields win and the earlier copy's other fields survive.
                        builder1.mergeFrom(this.status_);
                        this.status_ = builder1.buildPartial();
                    }
                } else if (i == 18) {
                    // field 2: data
                    Data.Builder builder1 = null;
                    // Repeated occurrences of data merge the same way as status, with the later
                    // copy's set fields taking precedence.
                    if (this.data_ != null)
                        builder1 = this.data_.toBuilder();
                    this.data_ = paramCodedInputStream.<Data>readMessage(Data.parser(), paramExtensionRegistryLite);
                    if (builder1 != null) {
                        builder1.mergeFrom(this.data_);
                        this.data_ = builder1.buildPartial();
                    }
                } else if (!parseUnknownField(paramCodedInputStream, builder, paramExtensionRegistryLite, i)) {
                    bool = true;
                }
            }
        } catch (InvalidProtocolBufferException invalidProtocolBufferException) {
            // The partly filled message is attached so callers can still recover whatever fields
            // were read before the failure.
            throw invalidProtocolBufferException.setUnfinishedMessage(this);
        } catch (IOException iOException) {
            // Plain I/O failures are wrapped so every parse error reaches callers as
            // InvalidProtocolBufferException, still carrying the partial message.
            throw new InvalidProtocolBufferException(iOException).setUnfinishedMessage(this);
        } finally {
            // This runs even when parsing fails, so the partial message attached to the exception
            // still holds the unknown fields read so far.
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

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static Builder newBuilder(GetInviteStatusResponse paramGetInviteStatusResponse) {
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(paramGetInviteStatusResponse);
    }

    public static GetInviteStatusResponse parseDelimitedFrom(InputStream paramInputStream) throws IOException {
        return GeneratedMessageV3.<GetInviteStatusResponse>parseDelimitedWithIOException(PARSER, paramInputStream);
    }

    public static GetInviteStatusResponse parseDelimitedFrom(InputStream paramInputStream, ExtensionRegistryLite paramExtensionRegistryLite) throws IOException {
        return GeneratedMessageV3.<GetInviteStatusResponse>parseDelimitedWithIOException(PARSER, paramInputStream, paramExtensionRegistryLite);
    }

    public static GetInviteStatusResponse parseFrom(ByteBuffer paramByteBuffer) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(paramByteBuffer);
    }

    public static GetInviteStatusResponse parseFrom(ByteBuffer paramByteBuffer, ExtensionRegistryLite paramExtensionRegistryLite) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(paramByteBuffer, paramExtensionRegistryLite);
    }

    public static GetInviteStatusResponse parseFrom(ByteString paramByteString) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(paramByteString);
    }

    public static GetInviteStatusResponse parseFrom(ByteString paramByteString, ExtensionRegistryLite paramExtensionRegistryLite) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(paramByteString, paramExtensionRegistryLite);
    }

    public static GetInviteStatusResponse parseFrom(CodedInputStream paramCodedInputStream) throws IOException {
        return GeneratedMessageV3.<GetInviteStatusResponse>parseWithIOException(PARSER, paramCodedInputStream);
    }

    public static GetInviteStatusResponse parseFrom(CodedInputStream paramCodedInputStream, ExtensionRegistryLite paramExtensionRegistryLite) throws IOException {
        return GeneratedMessageV3.<GetInviteStatusResponse>parseWithIOException(PARSER, paramCodedInputStream, paramExtensionRegistryLite);
    }

    public static GetInviteStatusResponse parseFrom(InputStream paramInputStream) throws IOException {
        return GeneratedMessageV3.<GetInviteStatusResponse>parseWithIOException(PARSER, paramInputStream);
    }

    public static GetInviteStatusResponse parseFrom(InputStream paramInputStream, ExtensionRegistryLite paramExtensionRegistryLite) throws IOException {
        return GeneratedMessageV3.<GetInviteStatusResponse>parseWithIOException(PARSER, paramInputStream, paramExtensionRegistryLite);
    }

    public static GetInviteStatusResponse parseFrom(byte[] paramArrayOfbyte) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(paramArrayOfbyte);
    }

    public static GetInviteStatusResponse parseFrom(byte[] paramArrayOfbyte, ExtensionRegistryLite paramExtensionRegistryLite) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(paramArrayOfbyte, paramExtensionRegistryLite);
    }

    public static Parser<GetInviteStatusResponse> parser() {
        return PARSER;
    }

    @Override
    public boolean equals(Object paramObject) {
        if (paramObject == this)
            return true;
        // Objects of another type fall back to the general comparison in the superclass instead of
        // returning false at once.
        if (!(paramObject instanceof GetInviteStatusResponse))
            return super.equals(paramObject);
        GetInviteStatusResponse getInviteStatusResponse = (GetInviteStatusResponse) paramObject;
        if (hasStatus() != getInviteStatusResponse.hasStatus())
            return false;
        // Presence is compared first, so an absent field never equals a field explicitly set to
        // its default instance.
        if (hasStatus() && !getStatus().equals(getInviteStatusResponse.getStatus()))
            return false;
        if (hasData() != getInviteStatusResponse.hasData())
            return false;
        if (hasData() && !getData().equals(getInviteStatusResponse.getData()))
            return false;
        return this.unknownFields.equals(getInviteStatusResponse.unknownFields);
    }

    @Override
    public Data getData() {
        Data data;
        // An absent data field returns the default instance instead of null, so callers can chain
        // getters without a null check; use hasData to tell absent from default.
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

    @Override
    public int getSerializedSize() {
        // The size is cached once computed, with -1 meaning not yet computed; this is sound only
        // because a built message is never changed afterwards.
        int i = this.memoizedSize;
        if (i != -1)
            return i;
        int j = 0;
        // An absent submessage adds nothing; a present one adds its tag, its length prefix and its
        // body.
        if (this.status_ != null)
            j = 0 + CodedOutputStream.computeMessageSize(1, getStatus());
        i = j;
        if (this.data_ != null)
            i = j + CodedOutputStream.computeMessageSize(2, getData());
        // Unknown fields count toward the size because writeTo writes them back out.
        i += this.unknownFields.getSerializedSize();
        this.memoizedSize = i;
        return i;
    }

    @Override
    public Status getStatus() {
        Status status;
        // An absent status likewise returns the default instance instead of null; use hasStatus to
        // tell absent from default.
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

    @Override
    public int hashCode() {
        // A cached value of 0 means not yet computed, so a message whose hash really is 0 is
        // recomputed on every call, with the same result.
        int i = this.memoizedHashCode;
        if (i != 0)
            return i;
        // Each present field mixes in its field number as well as its value, so a status and a
        // data with equal hashes still give different totals.
        i = 779 + getDescriptor().hashCode();
        if (hasStatus())
            i = (i * 37 + 1) * 53 + getStatus().hashCode();
        if (hasData())
            i = (i * 37 + 2) * 53 + getData().hashCode();
        i = i * 29 + this.unknownFields.hashCode();
        this.memoizedHashCode = i;
        return i;
    }

    @Override
    protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return VerseMetaServiceOuterClass.internal_static_verse_meta_GetInviteStatusResponse_fieldAccessorTable.ensureFieldAccessorsInitialized(GetInviteStatusResponse.class, Builder.class);
    }

    /**
     * With no required fields this always ends up true; the cached byte avoids repeating the
     * check.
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

    @Override
    protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent paramBuilderParent) {
        return new Builder(paramBuilderParent);
    }

    @Override
    public GetInviteStatusResponse.Builder toBuilder() {
        // The default instance gets a fresh empty builder, skipping a merge that would copy
        // nothing.
        return (this == DEFAULT_INSTANCE) ? new Builder() : (new Builder()).mergeFrom(this);
    }

    @Override
    public void writeTo(CodedOutputStream paramCodedOutputStream) throws IOException {
        if (this.status_ != null)
            paramCodedOutputStream.writeMessage(1, getStatus());
        if (this.data_ != null)
            paramCodedOutputStream.writeMessage(2, getData());
        this.unknownFields.writeTo(paramCodedOutputStream);
    }

    public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements GetInviteStatusResponseOrBuilder {
        private SingleFieldBuilderV3<Data, Data.Builder, DataOrBuilder> dataBuilder_;

        private GetInviteStatusResponse.Data data_;

        private SingleFieldBuilderV3<Status, Status.Builder, StatusOrBuilder> statusBuilder_;

        private Status status_;

        private Builder() {
            maybeForceBuilderInitialization();
        }

        private Builder(GeneratedMessageV3.BuilderParent param1BuilderParent) {
            super(param1BuilderParent);
            maybeForceBuilderInitialization();
        }

        /**
         * The nested builder is created on first use and takes over the current value; data_ is
         * set to null so that from then on the nested builder is the only holder of the value.
         */
        private SingleFieldBuilderV3<Data, Data.Builder, DataOrBuilder> getDataFieldBuilder() {
            if (this.dataBuilder_ == null) {
                this.dataBuilder_ = new SingleFieldBuilderV3<>(getData(), getParentForChildren(), isClean());
                this.data_ = null;
            }
            return this.dataBuilder_;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return VerseMetaServiceOuterClass.internal_static_verse_meta_GetInviteStatusResponse_descriptor;
        }

        /**
         * The same hand-over as for data: after this call statusBuilder_ holds the value and
         * status_ is always null.
         */
        private SingleFieldBuilderV3<Status, Status.Builder, StatusOrBuilder> getStatusFieldBuilder() {
            if (this.statusBuilder_ == null) {
                this.statusBuilder_ = new SingleFieldBuilderV3<>(getStatus(), getParentForChildren(), isClean());
                this.status_ = null;
            }
            return this.statusBuilder_;
        }

        private void maybeForceBuilderInitialization() {
            boolean bool = GeneratedMessageV3.alwaysUseFieldBuilders;
        }

        @Override
        public GetInviteStatusResponse build() {
            GetInviteStatusResponse getInviteStatusResponse = buildPartial();
            if (getInviteStatusResponse.isInitialized())
                return getInviteStatusResponse;
            throw AbstractMessage.Builder.newUninitializedMessageException(getInviteStatusResponse);
        }

        @Override
        public GetInviteStatusResponse buildPartial() {
            GetInviteStatusResponse getInviteStatusResponse = new GetInviteStatusResponse(this);
            // The value is taken from whichever holder is active: the nested builder if one was
            // created, otherwise the plain field.
            SingleFieldBuilderV3<Status, Status.Builder, StatusOrBuilder> singleFieldBuilderV3 = this.statusBuilder_;
            if (singleFieldBuilderV3 == null) {
                getInviteStatusResponse.status_ = this.status_;
            } else {
                getInviteStatusResponse.status_ = singleFieldBuilderV3.build();
            }
            SingleFieldBuilderV3<Data, Data.Builder, DataOrBuilder> singleFieldBuilderV31 = this.dataBuilder_;
            if (singleFieldBuilderV31 == null) {
                getInviteStatusResponse.data_ = this.data_;
            } else {
                getInviteStatusResponse.data_ = singleFieldBuilderV31.build();
            }
            onBuilt();
            return getInviteStatusResponse;
        }

        @Override
        public Builder clear() {
            super.clear();
            // Both branches set the plain field to null; the nested builder is dropped too, so the
            // next call to getStatusFieldBuilder starts afresh from the default.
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

        public GetInviteStatusResponse.Builder clearData() {
            // Only the plain-field branch calls onChanged here.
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
        public Builder clearField(Descriptors.FieldDescriptor param1FieldDescriptor) {
            return super.clearField(param1FieldDescriptor);
        }

        @Override
        public Builder clearOneof(Descriptors.OneofDescriptor param1OneofDescriptor) {
            return super.clearOneof(param1OneofDescriptor);
        }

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

        @Override
        public Builder clone() {
            return super.clone();
        }

        @Override
        public GetInviteStatusResponse getDefaultInstanceForType() {
            return GetInviteStatusResponse.getDefaultInstance();
        }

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
         * Calling this marks the field present even if nothing is set through the returned
         * builder, because a nested builder now exists.
         */
        public GetInviteStatusResponse.Data.Builder getDataBuilder() {
            onChanged();
            return getDataFieldBuilder().getBuilder();
        }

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

        @Override
        public boolean hasData() {
            boolean bool;
            // A created nested builder counts as presence even when it holds only default values.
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

        @Override
        public final boolean isInitialized() {
            return true;
        }

        public GetInviteStatusResponse.Builder mergeData(GetInviteStatusResponse.Data param1Data) {
            SingleFieldBuilderV3<Data, Data.Builder, DataOrBuilder> singleFieldBuilderV3 = this.dataBuilder_;
            if (singleFieldBuilderV3 == null) {
                Data data = this.data_;
                // An existing value is merged with the argument, fields set in the argument
                // winning; with no existing value the argument is stored directly.
                if (data != null) {
                    this.data_ = Data.newBuilder(data).mergeFrom(param1Data).buildPartial();
                } else {
                    this.data_ = param1Data;
                }
                onChanged();
            } else {
                singleFieldBuilderV3.mergeFrom(param1Data);
            }
            return this;
        }

        public GetInviteStatusResponse.Builder mergeFrom(GetInviteStatusResponse param1GetInviteStatusResponse) {
            // Merging the shared default instance is skipped because it carries no fields and no
            // unknown fields.
            if (param1GetInviteStatusResponse == GetInviteStatusResponse.getDefaultInstance())
                return this;
            // Only fields present in the source are merged, so an absent field in the source never
            // clears one already set here.
            if (param1GetInviteStatusResponse.hasStatus())
                mergeStatus(param1GetInviteStatusResponse.getStatus());
            if (param1GetInviteStatusResponse.hasData())
                mergeData(param1GetInviteStatusResponse.getData());
            mergeUnknownFields(param1GetInviteStatusResponse.unknownFields);
            onChanged();
            return this;
        }

        @Override
        public Builder mergeFrom(Message param1Message) {
            if (param1Message instanceof GetInviteStatusResponse)
                return mergeFrom((GetInviteStatusResponse)param1Message);
            super.mergeFrom(param1Message);
            return this;
        }

        @Override
        public GetInviteStatusResponse.Builder mergeFrom(CodedInputStream param1CodedInputStream, ExtensionRegistryLite param1ExtensionRegistryLite) throws IOException {
            // Whatever part of the message parsed before an error is still merged in the finally
            // block, then the error is rethrown.
            GetInviteStatusResponse getInviteStatusResponse1 = null;
            try {
                getInviteStatusResponse1 = GetInviteStatusResponse.PARSER.parsePartialFrom(param1CodedInputStream, param1ExtensionRegistryLite);
            } catch (InvalidProtocolBufferException invalidProtocolBufferException) {
                getInviteStatusResponse1 = (GetInviteStatusResponse)invalidProtocolBufferException.getUnfinishedMessage();
                // Any IOException wrapped during parsing is rethrown in its original form, so
                // callers of this method see the underlying I/O error.
                throw invalidProtocolBufferException.unwrapIOException();
            } finally {
                if (getInviteStatusResponse1 != null)
                    mergeFrom(getInviteStatusResponse1);
            }
            return this;
        }

        @Override
        public final Builder mergeUnknownFields(UnknownFieldSet param1UnknownFieldSet) {
            return super.mergeUnknownFields(param1UnknownFieldSet);
        }

        public GetInviteStatusResponse.Builder mergeStatus(Status param1Status) {
            SingleFieldBuilderV3<Status, Status.Builder, StatusOrBuilder> singleFieldBuilderV3 = this.statusBuilder_;
            if (singleFieldBuilderV3 == null) {
                Status status = this.status_;
                if (status != null) {
                    this.status_ = Status.newBuilder(status).mergeFrom(param1Status).buildPartial();
                } else {
                    this.status_ = param1Status;
                }
                onChanged();
            } else {
                singleFieldBuilderV3.mergeFrom(param1Status);
            }
            return this;
        }

        public GetInviteStatusResponse.Builder setData(GetInviteStatusResponse.Data param1Data) {
            SingleFieldBuilderV3<Data, Data.Builder, DataOrBuilder> singleFieldBuilderV3 = this.dataBuilder_;
            if (singleFieldBuilderV3 == null) {
                // Null is rejected with NullPointerException; use clearData to remove the field.
                if (param1Data != null) {
                    this.data_ = param1Data;
                    onChanged();
                } else {
                    throw new NullPointerException();
                }
            } else {
                singleFieldBuilderV3.setMessage(param1Data);
            }
            return this;
        }

        public GetInviteStatusResponse.Builder setData(
                GetInviteStatusResponse.Data.Builder param1Builder) {
            SingleFieldBuilderV3<Data, Data.Builder, DataOrBuilder> singleFieldBuilderV3 = this.dataBuilder_;
            if (singleFieldBuilderV3 == null) {
                // The given builder is built at once, so later changes to it do not affect this
                // field.
                this.data_ = param1Builder.build();
                onChanged();
            } else {
                singleFieldBuilderV3.setMessage(param1Builder.build());
            }
            return this;
        }

        @Override
        public GetInviteStatusResponse.Builder setField(Descriptors.FieldDescriptor param1FieldDescriptor, Object param1Object) {
            return super.setField(param1FieldDescriptor, param1Object);
        }

        @Override
        public Builder setRepeatedField(Descriptors.FieldDescriptor param1FieldDescriptor, int param1Int, Object param1Object) {
            return super.setRepeatedField(param1FieldDescriptor, param1Int, param1Object);
        }

        @Override
        public final GetInviteStatusResponse.Builder setUnknownFields(UnknownFieldSet param1UnknownFieldSet) {
            return super.setUnknownFields(param1UnknownFieldSet);
        }

        @Override
        public Builder addRepeatedField(Descriptors.FieldDescriptor param1FieldDescriptor, Object param1Object) {
            return super.addRepeatedField(param1FieldDescriptor, param1Object);
        }

        public Builder setStatus(Status param1Status) {
            SingleFieldBuilderV3<Status, Status.Builder, StatusOrBuilder> singleFieldBuilderV3 = this.statusBuilder_;
            if (singleFieldBuilderV3 == null) {
                // Null is rejected with NullPointerException; use clearStatus to remove the field.
                if (param1Status != null) {
                    this.status_ = param1Status;
                    onChanged();
                } else {
                    throw new NullPointerException();
                }
            } else {
                singleFieldBuilderV3.setMessage(param1Status);
            }
            return this;
        }

        public GetInviteStatusResponse.Builder setStatus(
                Status.Builder param1Builder) {
            SingleFieldBuilderV3<Status, Status.Builder, StatusOrBuilder> singleFieldBuilderV3 = this.statusBuilder_;
            if (singleFieldBuilderV3 == null) {
                // The given builder is built at once, so later changes to it do not affect this
                // field.
                this.status_ = param1Builder.build();
                onChanged();
            } else {
                singleFieldBuilderV3.setMessage(param1Builder.build());
            }
            return this;
        }
    }

    /**
     * Nested message holding a single enum field, inviteStatus (field 1), stored as its raw
     * number.
     */
    public static final class Data extends GeneratedMessageV3 implements GetInviteStatusResponse.DataOrBuilder {
        private static final Data DEFAULT_INSTANCE = new Data();

        private static final Parser<Data> PARSER = (Parser<Data>)new AbstractParser<Data>() {
            @Override
            public GetInviteStatusResponse.Data parsePartialFrom(CodedInputStream param2CodedInputStream, ExtensionRegistryLite param2ExtensionRegistryLite) throws InvalidProtocolBufferException {
                return new GetInviteStatusResponse.Data(param2CodedInputStream, param2ExtensionRegistryLite);
            }
        };

        public static final int INVITESTATUS_FIELD_NUMBER = 1;

        private static final long serialVersionUID = 0L;

        private int inviteStatus_;

        private byte memoizedIsInitialized = -1;

        private Data(GeneratedMessageV3.Builder<?> param1Builder) {
            super(param1Builder);
        }

        /**
         * The field starts at 0, the number that writeTo leaves out and that mergeFrom treats as
         * unset.
         */
        private Data() {
            this.inviteStatus_ = 0;
        }

        private Data(CodedInputStream param1CodedInputStream, ExtensionRegistryLite param1ExtensionRegistryLite) throws InvalidProtocolBufferException {
            this();
            // A null registry is rejected before any input is read.
            if (param1ExtensionRegistryLite == null)
                throw new NullPointerException();
            UnknownFieldSet.Builder builder = UnknownFieldSet.newBuilder();
            boolean bool = false;
            try {
                while (!bool) {
                    int i = param1CodedInputStream.readTag();
                    if (i == 0) {
                        bool = true;
                    } else if (i == 8) {
                        // field 1: inviteStatus
                        this.inviteStatus_ = param1CodedInputStream.readEnum();
                    } else if (!parseUnknownField(param1CodedInputStream, builder, param1ExtensionRegistryLite, i)) {
                        bool = true;
                    }
                }
            } catch (InvalidProtocolBufferException invalidProtocolBufferException) {
                throw invalidProtocolBufferException.setUnfinishedMessage(this);
            } catch (IOException iOException) {
                throw new InvalidProtocolBufferException(iOException).setUnfinishedMessage(this);
            } finally {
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
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(Data param1Data) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(param1Data);
        }

        public static Data parseDelimitedFrom(InputStream param1InputStream) throws IOException {
            return GeneratedMessageV3.<Data>parseDelimitedWithIOException(PARSER, param1InputStream);
        }

        public static Data parseDelimitedFrom(InputStream param1InputStream, ExtensionRegistryLite param1ExtensionRegistryLite) throws IOException {
            return GeneratedMessageV3.<Data>parseDelimitedWithIOException(PARSER, param1InputStream, param1ExtensionRegistryLite);
        }

        public static Data parseFrom(ByteBuffer param1ByteBuffer) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(param1ByteBuffer);
        }

        public static Data parseFrom(ByteBuffer param1ByteBuffer, ExtensionRegistryLite param1ExtensionRegistryLite) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(param1ByteBuffer, param1ExtensionRegistryLite);
        }

        public static Data parseFrom(ByteString param1ByteString) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(param1ByteString);
        }

        public static Data parseFrom(ByteString param1ByteString, ExtensionRegistryLite param1ExtensionRegistryLite) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(param1ByteString, param1ExtensionRegistryLite);
        }

        public static Data parseFrom(CodedInputStream param1CodedInputStream) throws IOException {
            return GeneratedMessageV3.<Data>parseWithIOException(PARSER, param1CodedInputStream);
        }

        public static Data parseFrom(CodedInputStream param1CodedInputStream, ExtensionRegistryLite param1ExtensionRegistryLite) throws IOException {
            return GeneratedMessageV3.<Data>parseWithIOException(PARSER, param1CodedInputStream, param1ExtensionRegistryLite);
        }

        public static Data parseFrom(InputStream param1InputStream) throws IOException {
            return GeneratedMessageV3.<Data>parseWithIOException(PARSER, param1InputStream);
        }

        public static Data parseFrom(InputStream param1InputStream, ExtensionRegistryLite param1ExtensionRegistryLite) throws IOException {
            return GeneratedMessageV3.<Data>parseWithIOException(PARSER, param1InputStream, param1ExtensionRegistryLite);
        }

        public static Data parseFrom(byte[] param1ArrayOfbyte) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(param1ArrayOfbyte);
        }

        public static Data parseFrom(byte[] param1ArrayOfbyte, ExtensionRegistryLite param1ExtensionRegistryLite) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(param1ArrayOfbyte, param1ExtensionRegistryLite);
        }

        public static Parser<Data> parser() {
            return PARSER;
        }

        @Override
        public boolean equals(Object param1Object) {
            if (param1Object == this)
                return true;
            if (!(param1Object instanceof Data))
                return super.equals(param1Object);
            // Enum values are compared by raw number, so two messages holding the same
            // unrecognised number are equal.
            return (this.inviteStatus_ != ((Data) param1Object).inviteStatus_) ? false : this.unknownFields.equals(((Data) param1Object).unknownFields);
        }

        @Override
        public GetInviteStatusResponse.Data getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        @Override
        public InviteStatusEnum getInviteStatus() {
            // A number with no matching constant is reported as UNRECOGNIZED; getInviteStatusValue
            // still returns the raw number.
            InviteStatusEnum inviteStatusEnum = InviteStatusEnum.valueOf(this.inviteStatus_);
            return (inviteStatusEnum == null) ? InviteStatusEnum.UNRECOGNIZED : inviteStatusEnum;
        }

        @Override
        public int getInviteStatusValue() {
            return this.inviteStatus_;
        }

        @Override
        public Parser<Data> getParserForType() {
            return PARSER;
        }

        @Override
        public int getSerializedSize() {
            int i = this.memoizedSize;
            if (i != -1)
                return i;
            // A value equal to CLOSE's number is not written at all, so it is read back as the
            // field's default; this check must stay in step with the one in writeTo.
            if (this.inviteStatus_ != InviteStatusEnum.CLOSE.getNumber()) {
                i = 0 + CodedOutputStream.computeEnumSize(1, this.inviteStatus_);
            } else {
                i = 0;
            }
            i += this.unknownFields.getSerializedSize();
            this.memoizedSize = i;
            return i;
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        @Override
        public int hashCode() {
            int i = this.memoizedHashCode;
            if (i != 0)
                return i;
            i = getDescriptor().hashCode();
            // This is the same formula as the outer hashCode: 779 plus the descriptor hash, then
            // the field number 1 and the value, then the unknown fields.
            i = (((i + 779) * 37 + 1) * 53 + this.inviteStatus_) * 29 + this.unknownFields.hashCode();
            this.memoizedHashCode = i;
            return i;
        }

        @Override
        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return VerseMetaServiceOuterClass.internal_static_verse_meta_GetInviteStatusResponse_Data_fieldAccessorTable.ensureFieldAccessorsInitialized(GetInviteStatusResponse.Data.class, Builder.class);
        }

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
        protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent param1BuilderParent) {
            return new Builder(param1BuilderParent);
        }

        @Override
        public Builder toBuilder() {
            return (this == DEFAULT_INSTANCE) ? new Builder() : (new Builder()).mergeFrom(this);
        }

        @Override
        public void writeTo(CodedOutputStream param1CodedOutputStream) throws IOException {
            // This skip rule must match getSerializedSize, or the size computed beforehand would
            // differ from the bytes actually written.
            if (this.inviteStatus_ != InviteStatusEnum.CLOSE.getNumber())
                param1CodedOutputStream.writeEnum(1, this.inviteStatus_);
            this.unknownFields.writeTo(param1CodedOutputStream);
        }

        public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements GetInviteStatusResponse.DataOrBuilder {
            private int inviteStatus_ = 0;

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessageV3.BuilderParent param1BuilderParent) {
                super(param1BuilderParent);
                maybeForceBuilderInitialization();
            }

            public static final Descriptors.Descriptor getDescriptor() {
                return VerseMetaServiceOuterClass.internal_static_verse_meta_GetInviteStatusResponse_Data_descriptor;
            }

            private void maybeForceBuilderInitialization() {
                boolean bool = GeneratedMessageV3.alwaysUseFieldBuilders;
            }

            @Override
            public GetInviteStatusResponse.Data build() {
                GetInviteStatusResponse.Data data = buildPartial();
                if (data.isInitialized())
                    return data;
                throw AbstractMessage.Builder.newUninitializedMessageException(data);
            }

            @Override
            public GetInviteStatusResponse.Data buildPartial() {
                GetInviteStatusResponse.Data data = new GetInviteStatusResponse.Data(this);
                data.inviteStatus_ = this.inviteStatus_;
                onBuilt();
                return data;
            }

            @Override
            public Builder clear() {
                super.clear();
                this.inviteStatus_ = 0;
                return this;
            }

            public GetInviteStatusResponse.Data.Builder clearInviteStatus() {
                this.inviteStatus_ = 0;
                onChanged();
                return this;
            }

            @Override
            public Builder clearField(Descriptors.FieldDescriptor param1FieldDescriptor) {
                return super.clearField(param1FieldDescriptor);
            }

            @Override
            public Builder clearOneof(Descriptors.OneofDescriptor param1OneofDescriptor) {
                return super.clearOneof(param1OneofDescriptor);
            }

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

            @Override
            public Builder mergeFrom(Message param1Message) {
                if (param1Message instanceof GetInviteStatusResponse.Data)
                    return mergeFrom((GetInviteStatusResponse.Data)param1Message);
                super.mergeFrom(param1Message);
                return this;
            }

            @Override
            public GetInviteStatusResponse.Data.Builder mergeFrom(CodedInputStream param1CodedInputStream, ExtensionRegistryLite param1ExtensionRegistryLite) throws IOException {
                GetInviteStatusResponse.Data data1 = null;
                try {
                    data1 = GetInviteStatusResponse.Data.PARSER.parsePartialFrom(param1CodedInputStream, param1ExtensionRegistryLite);
                } catch (InvalidProtocolBufferException invalidProtocolBufferException) {
                    // Any fields read before the error are still merged in before the exception is
                    // rethrown.
                    data1 = (GetInviteStatusResponse.Data)invalidProtocolBufferException.getUnfinishedMessage();
                    throw invalidProtocolBufferException.unwrapIOException();
                } finally {
                    if (data1 != null)
                        mergeFrom(data1);
                }
                return this;
            }

            @Override
            public final Builder mergeUnknownFields(UnknownFieldSet param1UnknownFieldSet) {
                return super.mergeUnknownFields(param1UnknownFieldSet);
            }

            public GetInviteStatusResponse.Data.Builder mergeFrom(GetInviteStatusResponse.Data param1Data) {
                // The shared default instance carries nothing to merge, so it is skipped.
                if (param1Data == GetInviteStatusResponse.Data.getDefaultInstance())
                    return this;
                // Only a nonzero number overwrites this builder's value, so merging a message
                // whose field holds 0 leaves the current value unchanged.
                if (param1Data.inviteStatus_ != 0)
                    setInviteStatusValue(param1Data.getInviteStatusValue());
                mergeUnknownFields(param1Data.unknownFields);
                onChanged();
                return this;
            }

            @Override
            public Builder setField(Descriptors.FieldDescriptor param1FieldDescriptor, Object param1Object) {
                return super.setField(param1FieldDescriptor, param1Object);
            }

            @Override
            public Builder setRepeatedField(Descriptors.FieldDescriptor param1FieldDescriptor, int param1Int, Object param1Object) {
                return super.setRepeatedField(param1FieldDescriptor, param1Int, param1Object);
            }

            @Override
            public final GetInviteStatusResponse.Data.Builder setUnknownFields(UnknownFieldSet param1UnknownFieldSet) {
                return super.setUnknownFields(param1UnknownFieldSet);
            }

            @Override
            public Builder addRepeatedField(Descriptors.FieldDescriptor param1FieldDescriptor, Object param1Object) {
                return super.addRepeatedField(param1FieldDescriptor, param1Object);
            }

            /**
             * A null enum is rejected with NullPointerException instead of being treated as
             * clearing the field; use clearInviteStatus to reset it to 0.
             */
            public Builder setInviteStatus(InviteStatusEnum param1InviteStatusEnum) {
                if (param1InviteStatusEnum != null) {
                    this.inviteStatus_ = param1InviteStatusEnum.getNumber();
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            /**
             * Any int is accepted here without checking it against InviteStatusEnum; an unknown
             * number reads back as UNRECOGNIZED through getInviteStatus.
             */
            public GetInviteStatusResponse.Data.Builder setInviteStatusValue(int param1Int) {
                this.inviteStatus_ = param1Int;
                onChanged();
                return this;
            }
        }
    }

    public static interface DataOrBuilder extends MessageOrBuilder {
        InviteStatusEnum getInviteStatus();

        int getInviteStatusValue();
    }
}
