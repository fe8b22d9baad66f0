/*
 * Holds a response message whose only field is an optional Status message under field number 1.
 * Bytes come in through the static parseFrom overloads, which go through PARSER into the stream
 * constructor, and writeTo and getSerializedSize turn a message back into the same wire form.
 * Messages are made either by parsing or by Builder. Builder keeps the status either as a plain
 * message or inside a nested field builder, and the shown code never fills both at once. Size,
 * hash code and initialization state are cached in memo fields after their first computation.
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
import com.google.protobuf.Parser;
import com.google.protobuf.SingleFieldBuilderV3;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Protobuf type {@code com.obnevio.microservice.verse.meta.DelNoticeTipResponse}
 */
public final class DelNoticeTipResponse extends
        GeneratedMessageV3 implements
        DelNoticeTipResponseOrBuilder {
    private static final long serialVersionUID = 0L;

    /**
     * Used by buildPartial: the superclass constructor takes over the builder's unknown fields,
     * and buildPartial copies status_ in afterwards.
     */
    private DelNoticeTipResponse(GeneratedMessageV3.Builder<?> builder) {
        super(builder);
    }

    private DelNoticeTipResponse() {
    }

    /**
     * Reads fields until tag 0 or a tag that parseUnknownField rejects. Tag 10 is field 1 with
     * wire type 2 (1 << 3 | 2), the length-delimited Status. Any other tag goes into the
     * unknown-field set, so it is written back out unchanged.
     */
    private DelNoticeTipResponse(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        this();
        if (extensionRegistry == null)
            throw new NullPointerException();
        UnknownFieldSet.Builder unknownFieldsBuilder = UnknownFieldSet.newBuilder();
        try {
            boolean done = false;
            while (!done) {
                int i = input.readTag();
                if (i != 0) {
                    if (i == 10) {
                        Status.Builder statusBuilder = null;
                        // When field 1 appears more than once, the new Status is merged onto the
                        // earlier one rather than replacing it, so subfields set only in the first
                        // copy survive.
                        if (this.status_ != null)
                            statusBuilder = this.status_.toBuilder();
                        this.status_ = input.readMessage(Status.parser(), extensionRegistry);
                        if (statusBuilder != null) {
                            statusBuilder.mergeFrom(this.status_);
                            this.status_ = statusBuilder.buildPartial();
                        }
                        continue;
                    }
                    if (parseUnknownField(input, unknownFieldsBuilder, extensionRegistry, i))
                        continue;
                }
                // tag 0 or an end-group tag ends the message
                done = true;
            }
        } catch (InvalidProtocolBufferException e) {
            // Attaching this partly filled message lets callers such as Builder.mergeFrom keep
            // whatever was read before the error.
            throw e
                    .setUnfinishedMessage(this);
        } catch (IOException e) {
            throw new InvalidProtocolBufferException(e)
                    .setUnfinishedMessage(this);
        } finally {
            // Runs on success and failure alike, so the unfinished message handed to an exception
            // still carries the unknown fields read so far.
            this.unknownFields = unknownFieldsBuilder.build();
            makeExtensionsImmutable();
        }
    }

    /**
     * Shared empty message with no status, created in the static block and returned instead of
     * allocating a new empty one.
     */
    public static DelNoticeTipResponse getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static final Descriptors.Descriptor getDescriptor() {
        return VerseMetaServiceOuterClass.internal_static_verse_meta_DelNoticeTipResponse_descriptor;
    }

    /**
     * Starts from the default instance, whose toBuilder returns a fresh empty Builder.
     */
    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static Builder newBuilder(DelNoticeTipResponse prototype) {
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Reads a varint length prefix before the message bytes, so several messages can share one
     * stream. As in the protobuf library, null comes back when the stream is already at its end.
     */
    public static DelNoticeTipResponse parseDelimitedFrom(InputStream input) throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
    }

    public static DelNoticeTipResponse parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    /**
     * These ByteString, ByteBuffer and byte[] forms call PARSER directly and report bad input as
     * InvalidProtocolBufferException, while the stream forms go through parseWithIOException and
     * may throw a plain IOException.
     */
    public static DelNoticeTipResponse parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static DelNoticeTipResponse parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static DelNoticeTipResponse parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static DelNoticeTipResponse parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data,
                extensionRegistry);
    }

    public static DelNoticeTipResponse parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static DelNoticeTipResponse parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    public static DelNoticeTipResponse parseFrom(InputStream input) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static DelNoticeTipResponse parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    public static DelNoticeTipResponse parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static DelNoticeTipResponse parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static Parser<DelNoticeTipResponse> parser() {
        return PARSER;
    }

    /**
     * Compares whether status is present first, then its value, then the unknown fields. An
     * argument of another message type is handed to the superclass comparison.
     */
    public boolean equals(Object obj) {
        if (obj == this)
            return true;
        if (!(obj instanceof DelNoticeTipResponse))
            return super.equals(obj);
        DelNoticeTipResponse other = (DelNoticeTipResponse) obj;
        if (hasStatus() != other.hasStatus())
            return false;
        if ((hasStatus()) && (!getStatus().equals(other.getStatus())))
            return false;
        return this.unknownFields.equals(other.unknownFields);
    }

    public DelNoticeTipResponse getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    public Parser<DelNoticeTipResponse> getParserForType() {
        return PARSER;
    }

    /**
     * A memoizedSize of -1 means not yet computed. Example: a Status that encodes to 4 bytes costs
     * 1 tag byte plus 1 length byte plus 4, so 6 bytes, plus whatever the unknown fields take.
     */
    public int getSerializedSize() {
        int j = this.memoizedSize;
        if (j != -1) {
            return j;
        }
        j = 0;
        if (this.status_ != null) {
            j = 0 + CodedOutputStream.computeMessageSize(1, getStatus());
        }
        j += this.unknownFields.getSerializedSize();
        this.memoizedSize = j;
        return j;
    }

    /**
     * Never returns null: an unset field reads as the default Status, so callers must use
     * hasStatus to tell an unset status from an empty one.
     */
    public Status getStatus() {
        if (this.status_ == null) {
            return Status.getDefaultInstance();
        }
        return this.status_;
    }

    public StatusOrBuilder getStatusOrBuilder() {
        return getStatus();
    }

    public final UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }

    public boolean hasStatus() {
        return this.status_ != null;
    }

    /**
     * A cached 0 means not yet computed. The value starts at 779 plus the descriptor hash. With a
     * status present it becomes (h * 37 + 1) * 53 plus the status hash, where 1 is the field
     * number. Finally it is multiplied by 29 and the unknown-field hash is added.
     */
    public int hashCode() {
        int j = this.memoizedHashCode;
        if (j != 0) {
            return j;
        }
        j = 779 + getDescriptor().hashCode();
        int i = j;
        if (hasStatus()) {
            i = j * 37 + 1;
            j = i;
            i = j * 53;
            j = i + getStatus().hashCode();
        }
        i = j * 29 + this.unknownFields.hashCode();
        this.memoizedHashCode = i;
        return i;
    }

    protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return VerseMetaServiceOuterClass.internal_static_verse_meta_DelNoticeTipResponse_fieldAccessorTable
                .ensureFieldAccessorsInitialized(DelNoticeTipResponse.class,
                        Builder.class);
    }

    /**
     * The memo starts at -1. With nothing else to check, the first call stores 1, and every later
     * call returns true from the memo.
     */
    public final boolean isInitialized() {
        int i = this.memoizedIsInitialized;
        if (i == 1) {
            return true;
        }
        if (i == 0) {
            return false;
        }
        this.memoizedIsInitialized = 1;
        return true;
    }

    public Builder newBuilderForType() {
        return newBuilder();
    }

    protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
        return new Builder(parent);
    }

    /**
     * The default instance has nothing to copy, so it skips the merge and returns an empty
     * Builder.
     */
    public Builder toBuilder() {
        if (this == DEFAULT_INSTANCE)
            return new Builder();
        return new Builder().mergeFrom(this);
    }

    /**
     * Field 1 is written only when set, matching getSerializedSize. Unknown fields follow, so
     * parsed input round-trips.
     */
    public void writeTo(CodedOutputStream output) throws IOException {
        if (this.status_ != null)
            output.writeMessage(1, getStatus());
        this.unknownFields.writeTo(output);
    }

    /**
     * Mutable counterpart used to assemble messages. build and buildPartial copy the current
     * status into a new message, and the builder stays usable afterwards.
     */
    public static final class Builder extends GeneratedMessageV3.Builder<Builder>
            implements DelNoticeTipResponseOrBuilder {
        /**
         * Holds the status once a nested builder has been requested. While it is non-null, status_
         * stays null and every accessor reads through it.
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

        public static final Descriptors.Descriptor getDescriptor() {
            return VerseMetaServiceOuterClass.internal_static_verse_meta_DelNoticeTipResponse_descriptor;
        }

        /**
         * Created on first use. The current status value moves into the field builder and status_
         * is cleared, so the two slots never both hold a value. The parent link lets edits to the
         * nested builder mark this builder as changed.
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

        public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
            return super.addRepeatedField(field, value);
        }

        /**
         * The check passes for any status value, because the new message's isInitialized has
         * nothing to check beyond its memo.
         */
        public DelNoticeTipResponse build() {
            DelNoticeTipResponse result = buildPartial();
            if (!result.isInitialized())
                throw AbstractMessage.Builder.newUninitializedMessageException(result);
            return result;
        }

        /**
         * Takes the value from whichever slot is active. In field-builder mode, build() of that
         * nested builder produces the Status.
         */
        public DelNoticeTipResponse buildPartial() {
            DelNoticeTipResponse result = new DelNoticeTipResponse(this);
            if (this.statusBuilder_ == null) {
                result.status_ = this.status_;
            } else
                result.status_ = this.statusBuilder_.build();
            onBuilt();
            return result;
        }

        /**
         * Resets both slots and drops any nested builder, so a later getStatusBuilder starts again
         * from the default Status.
         */
        public Builder clear() {
            super.clear();
            if (this.statusBuilder_ == null) {
                this.status_ = null;
            } else {
                this.status_ = null;
                this.statusBuilder_ = null;
            }
            return this;
        }

        public Builder clearField(Descriptors.FieldDescriptor field) {
            return super.clearField(field);
        }

        public Builder clearOneof(Descriptors.OneofDescriptor oneof) {
            return super.clearOneof(oneof);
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

        public Builder clone() {
            return super.clone();
        }

        public DelNoticeTipResponse getDefaultInstanceForType() {
            return DelNoticeTipResponse.getDefaultInstance();
        }

        public Descriptors.Descriptor getDescriptorForType() {
            return VerseMetaServiceOuterClass.internal_static_verse_meta_DelNoticeTipResponse_descriptor;
        }

        /**
         * Reads the active slot. An unset status reads as the default Status rather than null.
         */
        public Status getStatus() {
            if (this.statusBuilder_ == null) {
                Status status = this.status_;
                if (status == null)
                    status = Status.getDefaultInstance();
                return status;
            }
            return this.statusBuilder_.getMessage();
        }

        /**
         * Switches this builder to field-builder mode. Edits made through the returned builder
         * show up in later build calls without calling setStatus again.
         */
        public Status.Builder getStatusBuilder() {
            onChanged();
            return getStatusFieldBuilder().getBuilder();
        }

        public StatusOrBuilder getStatusOrBuilder() {
            if (this.statusBuilder_ != null) {
                return this.statusBuilder_.getMessageOrBuilder();
            }
            Status status = this.status_;
            if (status == null)
                status = Status.getDefaultInstance();
            return status;
        }

        /**
         * True in field-builder mode even if nothing was set on the nested builder, because
         * requesting that builder already counts as presence.
         */
        public boolean hasStatus() {
            return (this.statusBuilder_ != null) || (this.status_ != null);
        }

        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return VerseMetaServiceOuterClass.internal_static_verse_meta_DelNoticeTipResponse_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(DelNoticeTipResponse.class,
                            Builder.class);
        }

        public final boolean isInitialized() {
            return true;
        }

        /**
         * Messages of the same type take the typed merge below. Other messages go through the
         * superclass's descriptor-based merge.
         */
        public Builder mergeFrom(Message other) {
            if ((other instanceof DelNoticeTipResponse)) {
                return mergeFrom((DelNoticeTipResponse) other);
            }
            super.mergeFrom(other);
            return this;
        }

        /**
         * Merging the default instance changes nothing. A present status is merged field by field
         * through mergeStatus rather than replaced, and the unknown fields of other are added.
         */
        public Builder mergeFrom(DelNoticeTipResponse other) {
            if (other == DelNoticeTipResponse.getDefaultInstance())
                return this;
            if (other.hasStatus()) {
                mergeStatus(other.getStatus());
            }
            mergeUnknownFields(other.unknownFields);
            onChanged();
            return this;
        }

        /**
         * Parses a whole message first and merges it in the finally block. If parsing fails, the
         * partly read message is still merged before the underlying IOException is rethrown.
         */
        public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            DelNoticeTipResponse parsedMessage = null;
            try {
                DelNoticeTipResponse parsed = DelNoticeTipResponse.PARSER.parsePartialFrom(input, extensionRegistry);
                parsedMessage = parsed;
                return this;
            } catch (InvalidProtocolBufferException e) {
                parsedMessage = (DelNoticeTipResponse) e.getUnfinishedMessage();
                throw e.unwrapIOException();
            } finally {
                if (parsedMessage != null)
                    mergeFrom(parsedMessage);
            }
        }

        /**
         * With an existing status the two are combined, and fields set in value win. With none,
         * value is stored as it is. Example: if the current status has subfield A set and value
         * sets only B, the result keeps A and takes B.
         */
        public Builder mergeStatus(Status value) {
            if (this.statusBuilder_ == null) {
                if (this.status_ != null) {
                    this.status_ = Status.newBuilder(this.status_)
                            .mergeFrom(value).buildPartial();
                } else {
                    this.status_ = value;
                }
                onChanged();
            } else {
                this.statusBuilder_.mergeFrom(value);
            }
            return this;
        }

        public final Builder mergeUnknownFields(UnknownFieldSet fields) {
            return super.mergeUnknownFields(fields);
        }

        public Builder setField(Descriptors.FieldDescriptor field, Object value) {
            return super.setField(field, value);
        }

        public Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
            return super.setRepeatedField(field, index,
                    value);
        }

        /**
         * Builds the given builder right away, so later edits to builderForValue do not reach this
         * message.
         */
        public Builder setStatus(Status.Builder builderForValue) {
            if (this.statusBuilder_ == null) {
                this.status_ = builderForValue.build();
                onChanged();
            } else {
                this.statusBuilder_.setMessage(builderForValue
                        .build());
            }
            return this;
        }

        /**
         * Replaces any earlier status outright. In plain mode a null value throws
         * NullPointerException.
         */
        public Builder setStatus(Status value) {
            if (this.statusBuilder_ == null) {
                if (value == null)
                    throw new NullPointerException();
                this.status_ = value;
                onChanged();
            } else {
                this.statusBuilder_.setMessage(value);
            }
            return this;
        }

        public final Builder setUnknownFields(UnknownFieldSet fields) {
            return super.setUnknownFields(fields);
        }
    }

    /**
     * Field number of status, the same 1 that the wire tag, the size and the hash use.
     */
    public static final int STATUS_FIELD_NUMBER = 1;
    private static final DelNoticeTipResponse DEFAULT_INSTANCE;
    /**
     * Every parse entry point ends here, and each call creates a new message through the stream
     * constructor.
     */
    private static final Parser<DelNoticeTipResponse> PARSER = new AbstractParser<DelNoticeTipResponse>() {
        public DelNoticeTipResponse parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return new DelNoticeTipResponse(input, extensionRegistry);
        }
    };
    /**
     * -1 means unknown and 1 means initialized; see isInitialized.
     */
    private byte memoizedIsInitialized = -1;
    private Status status_;

    static {
        // Built with the no-arg constructor, so it has no status.
        DEFAULT_INSTANCE = new DelNoticeTipResponse();
    }
}
