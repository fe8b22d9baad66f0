/*
 * Defines an immutable protobuf message that holds three optional UserTag sub-messages, current,
 * parent and root, under field numbers 1, 2 and 3, plus any unknown fields read from the wire.
 * Bytes come in through the static parseFrom and parseDelimitedFrom overloads, which all route
 * through PARSER into the private stream constructor. writeTo and getSerializedSize emit the same
 * three fields in number order, followed by the unknown fields. Besides parsing, the nested
 * Builder creates populated instances: it holds each field either as a plain message or as a
 * lazily created field builder, and buildPartial copies whichever one is live into a new TagTree.
 * Size, hash and initialization results are cached in the message after first use, because nothing
 * in the class writes its fields after buildPartial or the parsing constructor finishes.
 */
package com.obnevio.microservice.tag;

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

public final class TagTree extends GeneratedMessageV3 implements TagTreeOrBuilder {

    /**
     * Field numbers as they appear on the wire. The parse switch below matches the tags (number <<
     * 3) | 2 because message fields are length-delimited (wire type 2); for example, 1 gives 10, 2
     * gives 18 and 3 gives 26.
     */
    public static final int CURRENT_FIELD_NUMBER = 1;
    public static final int PARENT_FIELD_NUMBER = 2;
    public static final int ROOT_FIELD_NUMBER = 3;
    private static final long serialVersionUID = 0L;
    /**
     * Shared empty instance with all three fields absent. getDefaultInstance returns it,
     * newBuilder starts from it, and Builder.mergeFrom checks for it as a fast path.
     */
    private static final TagTree DEFAULT_INSTANCE = new TagTree();
    /**
     * Every static parse method delegates here. parsePartialFrom builds through the stream
     * constructor, and the library's parseFrom wrappers add the initialization check on top.
     */
    private static final Parser<TagTree> PARSER = new AbstractParser<TagTree>() {
        @Override
        public TagTree parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return new TagTree(input, extensionRegistry);
        }
    };
    /**
     * -1 means not yet computed and 1 means initialized; see isInitialized.
     */
    private byte memoizedIsInitialized = -1;
    /**
     * Null means the field is absent, and the same holds for parent_ and root_. The getters
     * substitute UserTag's default instance, so callers must use hasCurrent, hasParent or hasRoot
     * to tell absence apart from an empty sub-message.
     */
    private UserTag current_;
    private UserTag parent_;
    private UserTag root_;

    public static TagTree getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static final Descriptors.Descriptor getDescriptor() {
        return Common.internal_static_tag_TagTree_descriptor;
    }

    /**
     * Calls toBuilder on the default instance, which returns a fresh empty Builder without merging
     * anything.
     */
    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    /**
     * Reads a varint length prefix and then exactly that many bytes, so several messages can be
     * read one after another from the same stream; parseFrom(InputStream) instead reads to the end
     * of the stream.
     */
    public static TagTree parseDelimitedFrom(InputStream input) throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
    }

    public static TagTree parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static Parser<TagTree> parser() {
        return PARSER;
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        // An object of another type is not rejected outright; the superclass comparison decides
        // instead.
        if (!(obj instanceof TagTree)) {
            return super.equals(obj);
        }
        TagTree other = (TagTree) obj;
        // Presence is compared before content, so an absent field and a present but empty UserTag
        // compare unequal, even though both getters return the same default instance.
        if (hasCurrent() != other.hasCurrent()) {
            return false;
        }
        if (hasCurrent() && !getCurrent().equals(other.getCurrent())) {
            return false;
        }
        if (hasParent() != other.hasParent()) {
            return false;
        }
        if (hasParent() && !getParent().equals(other.getParent())) {
            return false;
        }
        if (hasRoot() != other.hasRoot()) {
            return false;
        }
        if (hasRoot() && !getRoot().equals(other.getRoot())) {
            return false;
        }
        // Unknown fields take part in equality, so two messages with identical known fields but
        // different unrecognized bytes are not equal.
        if (!unknownFields.equals(other.unknownFields)) {
            return false;
        }
        return true;
    }

    /**
     * Never returns null; an absent field reads as UserTag's default instance.
     */
    public UserTag getCurrent() {
        return current_ == null ? UserTag.getDefaultInstance() : current_;
    }

    public UserTagOrBuilder getCurrentOrBuilder() {
        return getCurrent();
    }

    @Override
    public TagTree getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    public UserTag getParent() {
        return parent_ == null ? UserTag.getDefaultInstance() : parent_;
    }

    public UserTagOrBuilder getParentOrBuilder() {
        return getParent();
    }

    @Override
    public Parser<TagTree> getParserForType() {
        return PARSER;
    }

    public UserTag getRoot() {
        return root_ == null ? UserTag.getDefaultInstance() : root_;
    }

    public UserTagOrBuilder getRootOrBuilder() {
        return getRoot();
    }

    @Override
    public int getSerializedSize() {
        // memoizedSize is -1 until the size is first computed, and the cached value stays correct
        // because the fields do not change afterwards.
        int size = memoizedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        // computeMessageSize counts the tag byte, the length varint and the nested message bytes.
        // Absent fields add nothing, so an empty TagTree with no unknown fields has size 0.
        if (current_ != null) {
            size += CodedOutputStream.computeMessageSize(1, getCurrent());
        }
        if (parent_ != null) {
            size += CodedOutputStream.computeMessageSize(2, getParent());
        }
        if (root_ != null) {
            size += CodedOutputStream.computeMessageSize(3, getRoot());
        }
        size += unknownFields.getSerializedSize();
        memoizedSize = size;
        return size;
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
        return unknownFields;
    }

    public boolean hasCurrent() {
        return current_ != null;
    }

    public boolean hasParent() {
        return parent_ != null;
    }

    public boolean hasRoot() {
        return root_ != null;
    }

    @Override
    public int hashCode() {
        // 0 doubles as the "not computed" marker, so a hash that really comes out as 0 is
        // recomputed on every call, though always with the same result.
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        // Mixes in the descriptor, then, for each present field, its number and its value's hash
        // with different multipliers. The same UserTag in current and in parent therefore hashes
        // differently. Absent fields are skipped entirely, consistent with equals.
        int hash = 779 + getDescriptor().hashCode();
        if (hasCurrent()) {
            hash = (37 * hash) + 1;
            hash = (53 * hash) + getCurrent().hashCode();
        }
        if (hasParent()) {
            hash = (37 * hash) + 2;
            hash = (53 * hash) + getParent().hashCode();
        }
        if (hasRoot()) {
            hash = (37 * hash) + 3;
            hash = (53 * hash) + getRoot().hashCode();
        }
        hash = (29 * hash) + unknownFields.hashCode();
        memoizedHashCode = hash;
        return hash;
    }

    @Override
    protected FieldAccessorTable internalGetFieldAccessorTable() {
        // Binds the reflective field accessors to this class and its Builder on first use; Builder
        // uses the same table.
        return Common.internal_static_tag_TagTree_fieldAccessorTable.ensureFieldAccessorsInitialized(
                TagTree.class, Builder.class);
    }

    @Override
    public final boolean isInitialized() {
        // None of the three fields is required, so this check cannot fail. The first call stores
        // 1, and later calls return from the cache.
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

    @Override
    public Builder newBuilderForType() {
        return newBuilder();
    }

    @Override
    protected Builder newBuilderForType(BuilderParent parent) {
        return new Builder(parent);
    }

    @Override
    protected Object newInstance(UnusedPrivateParameter unused) {
        return new TagTree();
    }

    @Override
    public Builder toBuilder() {
        // The default instance has nothing to copy, so it skips the merge; any other instance is
        // merged field by field into a new Builder.
        return this == DEFAULT_INSTANCE
                ? new Builder() : new Builder().mergeFrom(this);
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        // Writes fields in ascending number order, matching getSerializedSize. Unknown fields come
        // last, so they survive when bytes are read and written again.
        if (current_ != null) {
            output.writeMessage(1, getCurrent());
        }
        if (parent_ != null) {
            output.writeMessage(2, getParent());
        }
        if (root_ != null) {
            output.writeMessage(3, getRoot());
        }
        unknownFields.writeTo(output);
    }

    /**
     * Starts from an empty builder and merges the prototype's present fields and unknown fields
     * into it.
     */
    public static Builder newBuilder(TagTree prototype) {
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    public static TagTree parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    /**
     * Called from Builder.buildPartial, which then assigns the three fields directly on the new
     * instance.
     */
    private TagTree(GeneratedMessageV3.Builder<?> builder) {
        super(builder);
    }

    public static TagTree parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    public static TagTree parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    private TagTree() {
    }

    public static TagTree parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static TagTree parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static TagTree parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    /**
     * Reads tag by tag until the input ends. A null extension registry is rejected before any
     * bytes are consumed.
     */
    private TagTree(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        this();
        if (extensionRegistry == null) {
            throw new NullPointerException();
        }
        // Collects tags this message does not recognize, so that writeTo can emit them again.
        UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
        try {
            boolean done = false;
            while (!done) {
                // readTag returns 0 at the end of input, which ends the loop.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    default:
                        // parseUnknownField either stores the field and returns true, or returns
                        // false on an end-group tag, which also stops parsing this message.
                        if (parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                            continue;
                        }
                        done = true;
                        break;
                    // Tag 10 is field 1 as a length-delimited message. If current already appeared
                    // earlier in the same input, the new occurrence is merged into it rather than
                    // replacing it; for example, a first copy setting one UserTag field and a
                    // second copy setting another end up with both set.
                    case 10: {
                        UserTag.Builder subBuilder = null;
                        if (current_ != null) {
                            subBuilder = current_.toBuilder();
                        }
                        current_ = input.readMessage(UserTag.parser(), extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(current_);
                            current_ = subBuilder.buildPartial();
                        }
                        continue;
                    }
                    // Tag 18 is field 2, with the same merge-on-repeat handling as current.
                    case 18: {
                        UserTag.Builder subBuilder = null;
                        if (parent_ != null) {
                            subBuilder = parent_.toBuilder();
                        }
                        parent_ = input.readMessage(UserTag.parser(), extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(parent_);
                            parent_ = subBuilder.buildPartial();
                        }
                        continue;
                    }
                    // Tag 26 is field 3, with the same merge-on-repeat handling as current.
                    case 26: {
                        UserTag.Builder subBuilder = null;
                        if (root_ != null) {
                            subBuilder = root_.toBuilder();
                        }
                        root_ = input.readMessage(UserTag.parser(), extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(root_);
                            root_ = subBuilder.buildPartial();
                        }
                        continue;
                    }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // Attaches the partly filled message so that Builder.mergeFrom can still merge what
            // was read before the failure.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            // Plain I/O errors are wrapped so that callers see a single exception type carrying
            // the partial message.
            throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
        } finally {
            // Runs on success and on failure alike, so a partial message attached to an exception
            // still has its unknown fields set.
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }
    }

    public static TagTree parseFrom(InputStream input) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static TagTree parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    public static TagTree parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static TagTree parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    /**
     * Mutable counterpart of TagTree. For each field, at most one of two slots is live: the plain
     * message field, or, once a nested builder has been requested, the SingleFieldBuilderV3, after
     * which the plain field is kept null. Getters, setters, merges and buildPartial all branch on
     * which slot is live, so new field-handling code must check the field builder first.
     */
    public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements TagTreeOrBuilder {

        private SingleFieldBuilderV3<UserTag, UserTag.Builder, UserTagOrBuilder> currentBuilder_;
        private UserTag current_;
        private SingleFieldBuilderV3<UserTag, UserTag.Builder, UserTagOrBuilder> parentBuilder_;
        private UserTag parent_;
        private SingleFieldBuilderV3<UserTag, UserTag.Builder, UserTagOrBuilder> rootBuilder_;
        private UserTag root_;

        public static final Descriptors.Descriptor getDescriptor() {
            return Common.internal_static_tag_TagTree_descriptor;
        }

        /**
         * Creates the field builder lazily from the current value, passing this builder as the
         * parent for change notifications. From then on current_ is cleared and the field builder
         * owns the value; the parent and root versions below work the same way.
         */
        private SingleFieldBuilderV3<UserTag, UserTag.Builder, UserTagOrBuilder>
        getCurrentFieldBuilder() {
            if (currentBuilder_ == null) {
                currentBuilder_ = new SingleFieldBuilderV3<UserTag, UserTag.Builder, UserTagOrBuilder>(
                        getCurrent(), getParentForChildren(), isClean());
                current_ = null;
            }
            return currentBuilder_;
        }

        private SingleFieldBuilderV3<UserTag, UserTag.Builder, UserTagOrBuilder>
        getParentFieldBuilder() {
            if (parentBuilder_ == null) {
                parentBuilder_ = new SingleFieldBuilderV3<UserTag, UserTag.Builder, UserTagOrBuilder>(
                        getParent(), getParentForChildren(), isClean());
                parent_ = null;
            }
            return parentBuilder_;
        }

        private SingleFieldBuilderV3<UserTag, UserTag.Builder, UserTagOrBuilder>
        getRootFieldBuilder() {
            if (rootBuilder_ == null) {
                rootBuilder_ = new SingleFieldBuilderV3<UserTag, UserTag.Builder, UserTagOrBuilder>(
                        getRoot(), getParentForChildren(), isClean());
                root_ = null;
            }
            return rootBuilder_;
        }

        private void maybeForceBuilderInitialization() {
            boolean flag = GeneratedMessageV3.alwaysUseFieldBuilders;
        }

        /**
         * Without a field builder, this nulls the value and marks the builder changed. With one,
         * it discards the field builder, so a UserTag.Builder handed out earlier by
         * getCurrentBuilder is no longer connected to this message.
         */
        public Builder clearCurrent() {
            if (currentBuilder_ == null) {
                current_ = null;
                onChanged();
            } else {
                current_ = null;
                currentBuilder_ = null;
            }
            return this;
        }

        public Builder clearParent() {
            if (parentBuilder_ == null) {
                parent_ = null;
                onChanged();
            } else {
                parent_ = null;
                parentBuilder_ = null;
            }
            return this;
        }

        public Builder clearRoot() {
            if (rootBuilder_ == null) {
                root_ = null;
                onChanged();
            } else {
                root_ = null;
                rootBuilder_ = null;
            }
            return this;
        }

        /**
         * Reads from whichever slot is live; with a field builder, this builds the nested message
         * from its current state.
         */
        public UserTag getCurrent() {
            if (currentBuilder_ == null) {
                return current_ == null ? UserTag.getDefaultInstance() : current_;
            } else {
                return currentBuilder_.getMessage();
            }
        }

        /**
         * Marks this builder changed up front, because the caller receives a live nested builder
         * whose later edits show up in this builder's getters and in buildPartial.
         */
        public UserTag.Builder getCurrentBuilder() {
            onChanged();
            return getCurrentFieldBuilder().getBuilder();
        }

        /**
         * Unlike getCurrent, this can return the nested builder itself, which avoids a build when
         * the caller only reads.
         */
        public UserTagOrBuilder getCurrentOrBuilder() {
            if (currentBuilder_ != null) {
                return currentBuilder_.getMessageOrBuilder();
            } else {
                return current_ == null ? UserTag.getDefaultInstance() : current_;
            }
        }

        @Override
        public Descriptors.Descriptor getDescriptorForType() {
            return Common.internal_static_tag_TagTree_descriptor;
        }

        public UserTag getParent() {
            if (parentBuilder_ == null) {
                return parent_ == null ? UserTag.getDefaultInstance() : parent_;
            } else {
                return parentBuilder_.getMessage();
            }
        }

        public UserTag.Builder getParentBuilder() {
            onChanged();
            return getParentFieldBuilder().getBuilder();
        }

        public UserTagOrBuilder getParentOrBuilder() {
            if (parentBuilder_ != null) {
                return parentBuilder_.getMessageOrBuilder();
            } else {
                return parent_ == null ? UserTag.getDefaultInstance() : parent_;
            }
        }

        public UserTag getRoot() {
            if (rootBuilder_ == null) {

                return root_ == null ? UserTag.getDefaultInstance() : root_;
            } else {
                return rootBuilder_.getMessage();
            }
        }

        public UserTag.Builder getRootBuilder() {
            onChanged();
            return getRootFieldBuilder().getBuilder();
        }

        public UserTagOrBuilder getRootOrBuilder() {
            if (rootBuilder_ != null) {
                return rootBuilder_.getMessageOrBuilder();
            } else {
                return root_ == null ? UserTag.getDefaultInstance() : root_;
            }
        }

        /**
         * An existing field builder counts as presence even if nothing was set on it, so calling
         * getCurrentBuilder alone makes current present with a default UserTag after buildPartial.
         */
        public boolean hasCurrent() {
            return currentBuilder_ != null || current_ != null;
        }

        public boolean hasParent() {
            return parentBuilder_ != null || parent_ != null;
        }

        public boolean hasRoot() {
            return rootBuilder_ != null || root_ != null;
        }

        @Override
        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return Common.internal_static_tag_TagTree_fieldAccessorTable.ensureFieldAccessorsInitialized(
                    TagTree.class, Builder.class);
        }

        @Override
        public final boolean isInitialized() {
            // No field is required, so this always reports true and build never fails for a
            // missing field.
            return true;
        }

        /**
         * If current already holds a value, value is merged into a copy of it through UserTag's
         * builder; if current is absent, value is taken as is. For example, an existing tag with
         * one field set, merged with a value that sets another, ends up with both; a field set in
         * both takes value's setting.
         */
        public Builder mergeCurrent(UserTag value) {
            if (currentBuilder_ == null) {
                if (current_ != null) {
                    current_ = UserTag.newBuilder(current_).mergeFrom(value).buildPartial();
                } else {
                    current_ = value;
                }
                onChanged();
            } else {
                currentBuilder_.mergeFrom(value);
            }
            return this;
        }

        public Builder mergeParent(UserTag value) {
            if (parentBuilder_ == null) {
                if (parent_ != null) {
                    parent_ = UserTag.newBuilder(parent_).mergeFrom(value).buildPartial();
                } else {
                    parent_ = value;
                }
                onChanged();
            } else {
                parentBuilder_.mergeFrom(value);
            }
            return this;
        }

        public Builder mergeRoot(UserTag value) {
            if (rootBuilder_ == null) {
                if (root_ != null) {
                    root_ = UserTag.newBuilder(root_).mergeFrom(value).buildPartial();
                } else {
                    root_ = value;
                }
                onChanged();
            } else {
                rootBuilder_.mergeFrom(value);
            }
            return this;
        }

        /**
         * Replaces rather than merges. Null is rejected on the plain path; with a field builder,
         * setMessage receives the value.
         */
        public Builder setCurrent(UserTag value) {
            if (currentBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                current_ = value;
                onChanged();
            } else {
                currentBuilder_.setMessage(value);
            }
            return this;
        }

        public Builder setParent(UserTag value) {
            if (parentBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                parent_ = value;
                onChanged();
            } else {
                parentBuilder_.setMessage(value);
            }
            return this;
        }

        public Builder setRoot(UserTag value) {
            if (rootBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                root_ = value;
                onChanged();
            } else {
                rootBuilder_.setMessage(value);
            }
            return this;
        }

        private Builder() {
            maybeForceBuilderInitialization();
        }

        @Override
        public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
            return super.addRepeatedField(field, value);
        }

        /**
         * buildPartial plus the initialization check; because isInitialized always returns true
         * here, the check does not throw for this type.
         */
        public TagTree build() {
            TagTree result = buildPartial();
            if (!result.isInitialized()) {
                throw AbstractMessage.Builder.newUninitializedMessageException(result);
            }
            return result;
        }

        public TagTree buildPartial() {
            // The new message takes the plain values, or freshly built ones from any live field
            // builders; onBuilt then records for the library that a build happened.
            TagTree result = new TagTree(this);
            if (currentBuilder_ == null) {
                result.current_ = current_;
            } else {
                result.current_ = currentBuilder_.build();
            }
            if (parentBuilder_ == null) {
                result.parent_ = parent_;
            } else {
                result.parent_ = parentBuilder_.build();
            }
            if (rootBuilder_ == null) {
                result.root_ = root_;
            } else {
                result.root_ = rootBuilder_.build();
            }
            onBuilt();
            return result;
        }

        @Override
        public Builder clearField(Descriptors.FieldDescriptor field) {
            return super.clearField(field);
        }

        @Override
        public Builder clearOneof(Descriptors.OneofDescriptor oneof) {
            return super.clearOneof(oneof);
        }

        @Override
        public TagTree getDefaultInstanceForType() {
            return TagTree.getDefaultInstance();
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
        public final Builder setUnknownFields(final UnknownFieldSet unknownFields) {
            return super.setUnknownFields(unknownFields);
        }

        @Override
        public final Builder mergeUnknownFields(final UnknownFieldSet unknownFields) {
            return super.mergeUnknownFields(unknownFields);
        }

        private Builder(BuilderParent parent) {
            super(parent);
            maybeForceBuilderInitialization();
        }

        @Override
        public Builder clear() {
            // Clears unknown fields through super.clear, then drops the value and any field
            // builder for all three fields.
            super.clear();
            if (currentBuilder_ == null) {
                current_ = null;
            } else {
                current_ = null;
                currentBuilder_ = null;
            }
            if (parentBuilder_ == null) {
                parent_ = null;
            } else {
                parent_ = null;
                parentBuilder_ = null;
            }
            if (rootBuilder_ == null) {
                root_ = null;
            } else {
                root_ = null;
                rootBuilder_ = null;
            }
            return this;
        }

        /**
         * Builds builderForValue at call time, so later edits to that builder do not reach this
         * one.
         */
        public Builder setCurrent(UserTag.Builder builderForValue) {
            if (currentBuilder_ == null) {
                current_ = builderForValue.build();
                onChanged();
            } else {
                currentBuilder_.setMessage(builderForValue.build());
            }
            return this;
        }

        public Builder setParent(UserTag.Builder builderForValue) {
            if (parentBuilder_ == null) {
                parent_ = builderForValue.build();
                onChanged();
            } else {
                parentBuilder_.setMessage(builderForValue.build());
            }
            return this;
        }

        public Builder setRoot(UserTag.Builder builderForValue) {
            if (rootBuilder_ == null) {
                root_ = builderForValue.build();
                onChanged();
            } else {
                rootBuilder_.setMessage(builderForValue.build());
            }
            return this;
        }

        @Override
        public Builder clone() {
            return super.clone();
        }

        /**
         * Other message types go through the superclass's reflective merge; TagTree instances take
         * the typed path below.
         */
        public Builder mergeFrom(Message other) {
            if (other instanceof TagTree) {
                return mergeFrom((TagTree) other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        public Builder mergeFrom(TagTree other) {
            // Merging the default instance would change nothing, so this returns without calling
            // onChanged.
            if (other == TagTree.getDefaultInstance()) {
                return this;
            }
            // Only present fields are merged, so a field absent in other never clears a value
            // here.
            if (other.hasCurrent()) {
                mergeCurrent(other.getCurrent());
            }
            if (other.hasParent()) {
                mergeParent(other.getParent());
            }
            if (other.hasRoot()) {
                mergeRoot(other.getRoot());
            }
            mergeUnknownFields(other.unknownFields);
            onChanged();
            return this;
        }

        /**
         * On a parse error, the partly parsed message is still merged in the finally block before
         * the exception propagates, so this builder may hold part of the input after a failure.
         * unwrapIOException rethrows the underlying IOException when there is one.
         */
        public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            TagTree parsedMessage = null;
            try {
                parsedMessage = TagTree.PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                parsedMessage = (TagTree) e.getUnfinishedMessage();
                throw e.unwrapIOException();
            } finally {
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        }
    }
}
