/*
 * Holds an immutable protobuf message with two optional sub-messages, a ShareStatus under field 1
 * and an InviteStatus under field 2, plus any unrecognised fields read off the wire. Bytes enter
 * through the static parseFrom methods, which go to PARSER and then to the private stream
 * constructor that reads tags until the input ends. The message is written back out by writeTo and
 * sized by getSerializedSize, whose result is cached. New values are assembled in the nested
 * Builder, which holds each field either as a plain message or as a nested field builder, and
 * buildPartial copies them into a fresh message. DEFAULT_INSTANCE, with both fields unset, backs
 * the empty getters and newBuilder.
 */
package com.obnevio.microservice.verse.meta;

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
 * Protobuf type {@code com.obnevio.microservice.verse.meta.ShareStatusNoteMessage}
 */
public final class ShareStatusNoteMessage extends
        GeneratedMessageV3 implements
        ShareStatusNoteMessageOrBuilder {
private static final long serialVersionUID = 0L;
    // Use ShareStatusNoteMessage.newBuilder() to construct.
    private ShareStatusNoteMessage(GeneratedMessageV3.Builder<?> builder) {
        super(builder);
    }
    /**
     * Leaves both fields null, so it serves both for DEFAULT_INSTANCE and as the empty starting
     * point of the parsing constructor.
     */
    private ShareStatusNoteMessage() {
    }

    @Override
    public final UnknownFieldSet
    getUnknownFields() {
        return this.unknownFields;
    }
    /**
     * Parses one message straight from the stream, filling each field as its tag arrives, so the
     * object may be only partly filled when an error is thrown.
     */
    private ShareStatusNoteMessage(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        this();
        // Checked before any bytes are consumed, so a null registry fails without moving the
        // stream.
        if (extensionRegistry == null) {
            throw new NullPointerException();
        }
        UnknownFieldSet.Builder unknownFields =
                UnknownFieldSet.newBuilder();
        try {
            boolean done = false;
            while (!done) {
                // A tag packs the field number and wire type as number times 8 plus type; readTag
                // gives 0 once the input is exhausted, which ends the loop.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    default: {
                        // Tags for fields this type does not know are kept in unknownFields so
                        // writeTo can emit them again; a false return means an end-group tag was
                        // read, which also stops parsing.
                        if (!parseUnknownField(
                                input, unknownFields,
                                extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    }
                    // Tag 10 is field 1 with wire type 2 (1 * 8 + 2), a length-delimited
                    // sub-message.
                    case 10: {
                        ShareStatus.Builder subBuilder = null;
                        // If field 1 appears more than once, the earlier value is turned into a
                        // builder and the new one merged into it, so fields set in the later copy
                        // override and fields it leaves unset keep their earlier values.
                        if (shareStatus_ != null) {
                            subBuilder = shareStatus_.toBuilder();
                        }
                        shareStatus_ = input.readMessage(ShareStatus.parser(), extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(shareStatus_);
                            shareStatus_ = subBuilder.buildPartial();
                        }

                        break;
                    }
                    // Tag 18 is field 2 with wire type 2 (2 * 8 + 2); a repeated occurrence is
                    // merged into the earlier InviteStatus the same way as field 1.
                    case 18: {
                        InviteStatus.Builder subBuilder = null;
                        if (inviteStatus_ != null) {
                            subBuilder = inviteStatus_.toBuilder();
                        }
                        inviteStatus_ = input.readMessage(InviteStatus.parser(), extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(inviteStatus_);
                            inviteStatus_ = subBuilder.buildPartial();
                        }

                        break;
                    }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // Attaches this partly read message so callers such as Builder.mergeFrom can recover
            // the fields parsed before the failure.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            // Other I/O failures are wrapped so the constructor only throws
            // InvalidProtocolBufferException, again carrying the partial message.
            throw new InvalidProtocolBufferException(e)
                    .setUnfinishedMessage(this);
        } finally {
            // Runs on success and failure alike, so even an unfinished message has its unknown
            // fields built rather than left unset.
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }
    }
    /**
     * Descriptor used by reflection-based code; it comes from the VerseMetaTypes holder that
     * describes the schema.
     */
    public static final Descriptors.Descriptor
    getDescriptor() {
        return VerseMetaTypes.internal_static_verse_meta_ShareStatusNoteMessage_descriptor;
    }

    /**
     * Maps descriptor fields to the accessor methods here and in Builder;
     * ensureFieldAccessorsInitialized binds them on first use.
     */
    @Override
    protected FieldAccessorTable
    internalGetFieldAccessorTable() {
        return VerseMetaTypes.internal_static_verse_meta_ShareStatusNoteMessage_fieldAccessorTable
                .ensureFieldAccessorsInitialized(
                        ShareStatusNoteMessage.class, Builder.class);
    }

    /**
     * Field number of shareStatus; it matches tag 10 in parsing and the number passed to
     * writeMessage, and also feeds hashCode.
     */
    public static final int SHARESTATUS_FIELD_NUMBER = 1;
    /**
     * Null means unset; it is only assigned during parsing or by Builder.buildPartial, so it does
     * not change after construction.
     */
    private ShareStatus shareStatus_;
    /**
     * <code>.verse.meta.ShareStatus shareStatus = 1;</code>
     * @return Whether the shareStatus field is set.
     */
    public boolean hasShareStatus() {
        // Presence is decided by null rather than by content, so a set but empty ShareStatus still
        // counts as present.
        return shareStatus_ != null;
    }
    /**
     * <code>.verse.meta.ShareStatus shareStatus = 1;</code>
     * @return The shareStatus.
     */
    public ShareStatus getShareStatus() {
        // Never returns null: an unset field reads as the ShareStatus default instance, which is
        // why callers need hasShareStatus to tell unset from empty.
        return shareStatus_ == null ? ShareStatus.getDefaultInstance() : shareStatus_;
    }
    /**
     * <code>.verse.meta.ShareStatus shareStatus = 1;</code>
     */
    public ShareStatusOrBuilder getShareStatusOrBuilder() {
        // The message is already immutable, so the plain value doubles as its own read-only view.
        return getShareStatus();
    }

    public static final int INVITESTATUS_FIELD_NUMBER = 2;
    /**
     * Same rules as shareStatus_: null means unset.
     */
    private InviteStatus inviteStatus_;
    /**
     * <code>.verse.meta.InviteStatus inviteStatus = 2;</code>
     * @return Whether the inviteStatus field is set.
     */
    public boolean hasInviteStatus() {
        return inviteStatus_ != null;
    }
    /**
     * <code>.verse.meta.InviteStatus inviteStatus = 2;</code>
     * @return The inviteStatus.
     */
    public InviteStatus getInviteStatus() {
        // Falls back to the InviteStatus default instance when unset, never null.
        return inviteStatus_ == null ? InviteStatus.getDefaultInstance() : inviteStatus_;
    }
    /**
     * <code>.verse.meta.InviteStatus inviteStatus = 2;</code>
     */
    public InviteStatusOrBuilder getInviteStatusOrBuilder() {
        return getInviteStatus();
    }

    /**
     * Cache for isInitialized with -1 for unknown, 1 for true and 0 for false; in this class it is
     * only ever set to 1.
     */
    private byte memoizedIsInitialized = -1;
    @Override
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) return true;
        if (isInitialized == 0) return false;

        // Nothing is checked for this type, so the first call records true and later calls return
        // it at once.
        memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public void writeTo(CodedOutputStream output)
            throws IOException {
        // Fields are written in field-number order and only when set; an unset field writes no
        // bytes, so an empty message serialises to nothing beyond its unknown fields.
        if (shareStatus_ != null) {
            output.writeMessage(1, getShareStatus());
        }
        if (inviteStatus_ != null) {
            output.writeMessage(2, getInviteStatus());
        }
        // Unknown fields kept from parsing are written last, so data this type does not recognise
        // survives a read and write.
        unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        // memoizedSize starts at -1; the size is computed once and reused because the message
        // cannot change.
        int size = memoizedSize;
        if (size != -1) return size;

        size = 0;
        if (shareStatus_ != null) {
            // computeMessageSize counts the tag, the length prefix and the sub-message bytes; for
            // example a 3-byte ShareStatus adds 1 + 1 + 3 = 5.
            size += CodedOutputStream
                    .computeMessageSize(1, getShareStatus());
        }
        if (inviteStatus_ != null) {
            size += CodedOutputStream
                    .computeMessageSize(2, getInviteStatus());
        }
        size += unknownFields.getSerializedSize();
        memoizedSize = size;
        return size;
    }

    @Override
    public boolean equals(final Object obj) {
        // Identity shortcut before any field comparison.
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ShareStatusNoteMessage)) {
            // Other message types go to the superclass comparison, which works through
            // descriptors.
            return super.equals(obj);
        }
        ShareStatusNoteMessage other = (ShareStatusNoteMessage) obj;


        // Presence must match first; otherwise an unset field and a set empty value would compare
        // equal through their getters.
        if (hasShareStatus() != other.hasShareStatus()) return false;
        if (hasShareStatus()) {
            if (!getShareStatus()
                    .equals(other.getShareStatus())) return false;
        }
        if (hasInviteStatus() != other.hasInviteStatus()) return false;
        if (hasInviteStatus()) {
            if (!getInviteStatus()
                    .equals(other.getInviteStatus())) return false;
        }
        // Unknown fields count too, so two messages parsed from bytes with different extra fields
        // are not equal.
        if (!unknownFields.equals(other.unknownFields)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // 0 means not yet computed; the result is cached because the message is immutable.
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        // Mixes in the descriptor, then each set field's number and value; unset fields add
        // nothing, which keeps the hash consistent with equals.
        int hash = 41;
        hash = (19 * hash) + getDescriptor().hashCode();
        if (hasShareStatus()) {
            hash = (37 * hash) + SHARESTATUS_FIELD_NUMBER;
            hash = (53 * hash) + getShareStatus().hashCode();
        }
        if (hasInviteStatus()) {
            hash = (37 * hash) + INVITESTATUS_FIELD_NUMBER;
            hash = (53 * hash) + getInviteStatus().hashCode();
        }
        hash = (29 * hash) + unknownFields.hashCode();
        memoizedHashCode = hash;
        return hash;
    }

    /**
     * Each parseFrom overload hands the input to PARSER; the ByteBuffer, ByteString and byte[]
     * forms throw InvalidProtocolBufferException for malformed or truncated data.
     */
    public static ShareStatusNoteMessage parseFrom(
            ByteBuffer data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }
    public static ShareStatusNoteMessage parseFrom(
            ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    public static ShareStatusNoteMessage parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }
    public static ShareStatusNoteMessage parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    public static ShareStatusNoteMessage parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }
    public static ShareStatusNoteMessage parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    /**
     * Stream forms go through parseWithIOException, which lets an IOException from the stream
     * reach the caller unwrapped instead of inside the protobuf exception.
     */
    public static ShareStatusNoteMessage parseFrom(InputStream input)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }
    public static ShareStatusNoteMessage parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }

    /**
     * Reads a varint length prefix and then exactly that many bytes, so several messages can be
     * read one after another from the same stream.
     */
    public static ShareStatusNoteMessage parseDelimitedFrom(InputStream input)
            throws IOException {
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input);
    }

    public static ShareStatusNoteMessage parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    /**
     * Reads from the stream's current position until readTag reports the end of input or of a
     * limit set on the stream.
     */
    public static ShareStatusNoteMessage parseFrom(
            CodedInputStream input)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }
    public static ShareStatusNoteMessage parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public Builder newBuilderForType() { return newBuilder(); }
    /**
     * Starts from the default instance, which toBuilder turns into an empty Builder without a
     * merge.
     */
    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }
    /**
     * Copies the prototype's set fields and unknown fields into a fresh builder; the prototype
     * itself is left as it is.
     */
    public static Builder newBuilder(ShareStatusNoteMessage prototype) {
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }
    @Override
    public Builder toBuilder() {
        // The default instance has nothing to copy, so a bare Builder is returned; any other
        // message is merged in field by field.
        return this == DEFAULT_INSTANCE
                ? new Builder() : new Builder().mergeFrom(this);
    }

    /**
     * Used when this message is nested inside another builder; the parent is told of changes so
     * the enclosing builder can refresh its state.
     */
    @Override
    protected Builder newBuilderForType(
            BuilderParent parent) {
        Builder builder = new Builder(parent);
        return builder;
    }
    /**
     * Protobuf type {@code com.obnevio.microservice.verse.meta.ShareStatusNoteMessage}
     */
    public static final class Builder extends
            GeneratedMessageV3.Builder<Builder> implements
            ShareStatusNoteMessageOrBuilder {
        public static final Descriptors.Descriptor
        getDescriptor() {
            return VerseMetaTypes.internal_static_verse_meta_ShareStatusNoteMessage_descriptor;
        }

        @Override
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            return VerseMetaTypes.internal_static_verse_meta_ShareStatusNoteMessage_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            ShareStatusNoteMessage.class, Builder.class);
        }

        // Construct using ShareStatusNoteMessage.newBuilder()
        private Builder() {
            // The method called here has an empty body, so field builders are only created when
            // first requested.
            maybeForceBuilderInitialization();
        }

        private Builder(
                BuilderParent parent) {
            // The parent receives change notices from this builder when it is nested in an outer
            // builder.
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
            // Resets unknown fields in the superclass, then drops both field values; any field
            // builder is discarded too, detaching nested builders handed out earlier.
            super.clear();
            if (shareStatusBuilder_ == null) {
                shareStatus_ = null;
            } else {
                shareStatus_ = null;
                shareStatusBuilder_ = null;
            }
            if (inviteStatusBuilder_ == null) {
                inviteStatus_ = null;
            } else {
                inviteStatus_ = null;
                inviteStatusBuilder_ = null;
            }
            return this;
        }

        @Override
        public Descriptors.Descriptor
        getDescriptorForType() {
            return VerseMetaTypes.internal_static_verse_meta_ShareStatusNoteMessage_descriptor;
        }

        @Override
        public ShareStatusNoteMessage getDefaultInstanceForType() {
            return ShareStatusNoteMessage.getDefaultInstance();
        }

        @Override
        public ShareStatusNoteMessage build() {
            // isInitialized always returns true for this type, so this check never throws and
            // build gives the same result as buildPartial.
            ShareStatusNoteMessage result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        @Override
        public ShareStatusNoteMessage buildPartial() {
            // The new message takes this builder's unknown fields; each field is then taken either
            // from the plain value or by building the field builder's current content.
            ShareStatusNoteMessage result = new ShareStatusNoteMessage(this);
            if (shareStatusBuilder_ == null) {
                // The same immutable instance is assigned rather than copied.
                result.shareStatus_ = shareStatus_;
            } else {
                result.shareStatus_ = shareStatusBuilder_.build();
            }
            if (inviteStatusBuilder_ == null) {
                result.inviteStatus_ = inviteStatus_;
            } else {
                result.inviteStatus_ = inviteStatusBuilder_.build();
            }
            // Marks the builder clean so that a later change notifies its parent again.
            onBuilt();
            return result;
        }

        @Override
        public Builder clone() {
            return super.clone();
        }
        /**
         * These reflection overrides only narrow the return type to Builder for call chaining; the
         * work is done in the superclass.
         */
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
            // A message of this exact type takes the typed merge below; any other message goes
            // through the descriptor-based merge of the superclass.
            if (other instanceof ShareStatusNoteMessage) {
                return mergeFrom((ShareStatusNoteMessage)other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        public Builder mergeFrom(ShareStatusNoteMessage other) {
            // Merging the default instance changes nothing, so it returns early without calling
            // onChanged.
            if (other == ShareStatusNoteMessage.getDefaultInstance()) return this;
            // Only fields set in other are merged; an unset field in other never clears one set
            // here.
            if (other.hasShareStatus()) {
                mergeShareStatus(other.getShareStatus());
            }
            if (other.hasInviteStatus()) {
                mergeInviteStatus(other.getInviteStatus());
            }
            // Unknown fields from other are merged into this builder's own.
            this.mergeUnknownFields(other.unknownFields);
            onChanged();
            return this;
        }

        @Override
        public final boolean isInitialized() {
            // As for the message, nothing is required, so a builder is always ready to build.
            return true;
        }

        @Override
        public Builder mergeFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            // Parsing builds a separate message first and merges it afterwards, so this builder's
            // existing fields are combined with the parsed ones rather than replaced.
            ShareStatusNoteMessage parsedMessage = null;
            try {
                parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                // On a parse error the fields read so far are still merged in the finally block
                // before the error is rethrown, with unwrapIOException restoring the underlying
                // IOException when there is one.
                parsedMessage = (ShareStatusNoteMessage) e.getUnfinishedMessage();
                throw e.unwrapIOException();
            } finally {
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        }

        /**
         * Each field is held in one of two forms: the plain immutable value, or, once a nested
         * builder has been requested, the SingleFieldBuilderV3 that then owns the value while
         * shareStatus_ is null. Every accessor below checks which form is active.
         */
        private ShareStatus shareStatus_;
        private SingleFieldBuilderV3<
                ShareStatus, ShareStatus.Builder, ShareStatusOrBuilder> shareStatusBuilder_;
        /**
         * <code>.verse.meta.ShareStatus shareStatus = 1;</code>
         * @return Whether the shareStatus field is set.
         */
        public boolean hasShareStatus() {
            // Either form counts as set; once a field builder exists the field stays present until
            // cleared, even if its content is empty.
            return shareStatusBuilder_ != null || shareStatus_ != null;
        }
        /**
         * <code>.verse.meta.ShareStatus shareStatus = 1;</code>
         * @return The shareStatus.
         */
        public ShareStatus getShareStatus() {
            if (shareStatusBuilder_ == null) {
                return shareStatus_ == null ? ShareStatus.getDefaultInstance() : shareStatus_;
            } else {
                // getMessage builds the nested builder's current content, so the result reflects
                // edits made through getShareStatusBuilder.
                return shareStatusBuilder_.getMessage();
            }
        }
        /**
         * <code>.verse.meta.ShareStatus shareStatus = 1;</code>
         */
        public Builder setShareStatus(ShareStatus value) {
            if (shareStatusBuilder_ == null) {
                // A null value is rejected here; clearShareStatus is the way to unset the field.
                if (value == null) {
                    throw new NullPointerException();
                }
                shareStatus_ = value;
                onChanged();
            } else {
                shareStatusBuilder_.setMessage(value);
            }

            return this;
        }
        /**
         * <code>.verse.meta.ShareStatus shareStatus = 1;</code>
         */
        public Builder setShareStatus(
                ShareStatus.Builder builderForValue) {
            if (shareStatusBuilder_ == null) {
                // The passed builder is built now, so later changes to it do not reach this field.
                shareStatus_ = builderForValue.build();
                onChanged();
            } else {
                shareStatusBuilder_.setMessage(builderForValue.build());
            }

            return this;
        }
        /**
         * <code>.verse.meta.ShareStatus shareStatus = 1;</code>
         */
        public Builder mergeShareStatus(ShareStatus value) {
            if (shareStatusBuilder_ == null) {
                // When a value is already set, the new one is merged into it field by field;
                // otherwise value is adopted as it is.
                if (shareStatus_ != null) {
                    shareStatus_ =
                            ShareStatus.newBuilder(shareStatus_).mergeFrom(value).buildPartial();
                } else {
                    shareStatus_ = value;
                }
                onChanged();
            } else {
                shareStatusBuilder_.mergeFrom(value);
            }

            return this;
        }
        /**
         * <code>.verse.meta.ShareStatus shareStatus = 1;</code>
         */
        public Builder clearShareStatus() {
            if (shareStatusBuilder_ == null) {
                // Without a field builder onChanged is called directly; with one, the field
                // builder is dropped and nested builders handed out earlier no longer affect this
                // builder.
                shareStatus_ = null;
                onChanged();
            } else {
                shareStatus_ = null;
                shareStatusBuilder_ = null;
            }

            return this;
        }
        /**
         * <code>.verse.meta.ShareStatus shareStatus = 1;</code>
         */
        public ShareStatus.Builder getShareStatusBuilder() {

            // Creating the field builder makes hasShareStatus true from now on, and edits through
            // the returned builder change this builder in place.
            onChanged();
            return getShareStatusFieldBuilder().getBuilder();
        }
        /**
         * <code>.verse.meta.ShareStatus shareStatus = 1;</code>
         */
        public ShareStatusOrBuilder getShareStatusOrBuilder() {
            // Returns a live view of the nested builder when one exists, so values read from it
            // may change with later edits.
            if (shareStatusBuilder_ != null) {
                return shareStatusBuilder_.getMessageOrBuilder();
            } else {
                return shareStatus_ == null ?
                        ShareStatus.getDefaultInstance() : shareStatus_;
            }
        }
        /**
         * <code>.verse.meta.ShareStatus shareStatus = 1;</code>
         */
        private SingleFieldBuilderV3<
                ShareStatus, ShareStatus.Builder, ShareStatusOrBuilder>
        getShareStatusFieldBuilder() {
            // Created once, seeded with the current value or the default instance; shareStatus_ is
            // then set to null so the field builder is the only holder, and isClean tells it
            // whether this builder still needs to notify its parent.
            if (shareStatusBuilder_ == null) {
                shareStatusBuilder_ = new SingleFieldBuilderV3<
                        ShareStatus, ShareStatus.Builder, ShareStatusOrBuilder>(
                        getShareStatus(),
                        getParentForChildren(),
                        isClean());
                shareStatus_ = null;
            }
            return shareStatusBuilder_;
        }

        /**
         * Same two-form storage as shareStatus_, for field 2.
         */
        private InviteStatus inviteStatus_;
        private SingleFieldBuilderV3<
                InviteStatus, InviteStatus.Builder, InviteStatusOrBuilder> inviteStatusBuilder_;
        /**
         * <code>.verse.meta.InviteStatus inviteStatus = 2;</code>
         * @return Whether the inviteStatus field is set.
         */
        public boolean hasInviteStatus() {
            // Set when either the plain value or a field builder exists.
            return inviteStatusBuilder_ != null || inviteStatus_ != null;
        }
        /**
         * <code>.verse.meta.InviteStatus inviteStatus = 2;</code>
         * @return The inviteStatus.
         */
        public InviteStatus getInviteStatus() {
            if (inviteStatusBuilder_ == null) {
                return inviteStatus_ == null ? InviteStatus.getDefaultInstance() : inviteStatus_;
            } else {
                return inviteStatusBuilder_.getMessage();
            }
        }
        /**
         * <code>.verse.meta.InviteStatus inviteStatus = 2;</code>
         */
        public Builder setInviteStatus(InviteStatus value) {
            if (inviteStatusBuilder_ == null) {
                // Null is rejected as in setShareStatus; clearInviteStatus is the way to unset.
                if (value == null) {
                    throw new NullPointerException();
                }
                inviteStatus_ = value;
                onChanged();
            } else {
                inviteStatusBuilder_.setMessage(value);
            }

            return this;
        }
        /**
         * <code>.verse.meta.InviteStatus inviteStatus = 2;</code>
         */
        public Builder setInviteStatus(
                InviteStatus.Builder builderForValue) {
            if (inviteStatusBuilder_ == null) {
                // Built at once, so later edits to builderForValue are not seen here.
                inviteStatus_ = builderForValue.build();
                onChanged();
            } else {
                inviteStatusBuilder_.setMessage(builderForValue.build());
            }

            return this;
        }
        /**
         * <code>.verse.meta.InviteStatus inviteStatus = 2;</code>
         */
        public Builder mergeInviteStatus(InviteStatus value) {
            if (inviteStatusBuilder_ == null) {
                // Merges into the present value or, if there is none, adopts value as it is.
                if (inviteStatus_ != null) {
                    inviteStatus_ =
                            InviteStatus.newBuilder(inviteStatus_).mergeFrom(value).buildPartial();
                } else {
                    inviteStatus_ = value;
                }
                onChanged();
            } else {
                inviteStatusBuilder_.mergeFrom(value);
            }

            return this;
        }
        /**
         * <code>.verse.meta.InviteStatus inviteStatus = 2;</code>
         */
        public Builder clearInviteStatus() {
            if (inviteStatusBuilder_ == null) {
                inviteStatus_ = null;
                onChanged();
            } else {
                inviteStatus_ = null;
                inviteStatusBuilder_ = null;
            }

            return this;
        }
        /**
         * <code>.verse.meta.InviteStatus inviteStatus = 2;</code>
         */
        public InviteStatus.Builder getInviteStatusBuilder() {

            // Creating the field builder here makes hasInviteStatus true from now on.
            onChanged();
            return getInviteStatusFieldBuilder().getBuilder();
        }
        /**
         * <code>.verse.meta.InviteStatus inviteStatus = 2;</code>
         */
        public InviteStatusOrBuilder getInviteStatusOrBuilder() {
            if (inviteStatusBuilder_ != null) {
                return inviteStatusBuilder_.getMessageOrBuilder();
            } else {
                return inviteStatus_ == null ?
                        InviteStatus.getDefaultInstance() : inviteStatus_;
            }
        }
        /**
         * <code>.verse.meta.InviteStatus inviteStatus = 2;</code>
         */
        private SingleFieldBuilderV3<
                InviteStatus, InviteStatus.Builder, InviteStatusOrBuilder>
        getInviteStatusFieldBuilder() {
            // Created from the current value on first request; inviteStatus_ is then nulled so
            // only the field builder holds it.
            if (inviteStatusBuilder_ == null) {
                inviteStatusBuilder_ = new SingleFieldBuilderV3<
                        InviteStatus, InviteStatus.Builder, InviteStatusOrBuilder>(
                        getInviteStatus(),
                        getParentForChildren(),
                        isClean());
                inviteStatus_ = null;
            }
            return inviteStatusBuilder_;
        }
        /**
         * Both overrides only make these methods final; the superclass does the work.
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

    }

    /**
     * Shared empty message with both fields unset, created in a static block before any getter or
     * newBuilder call can use it.
     */
    private static final ShareStatusNoteMessage DEFAULT_INSTANCE;
    static {
        DEFAULT_INSTANCE = new ShareStatusNoteMessage();
    }

    public static ShareStatusNoteMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Every parseFrom path ends here in the private stream constructor, and parsePartialFrom
     * returns the message without an initialization check.
     */
    private static final Parser<ShareStatusNoteMessage>
            PARSER = new AbstractParser<ShareStatusNoteMessage>() {
        @Override
        public ShareStatusNoteMessage parsePartialFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return new ShareStatusNoteMessage(input, extensionRegistry);
        }
    };

    public static Parser<ShareStatusNoteMessage> parser() {
        return PARSER;
    }

    @Override
    public Parser<ShareStatusNoteMessage> getParserForType() {
        return PARSER;
    }

    @Override
    public ShareStatusNoteMessage getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

}
