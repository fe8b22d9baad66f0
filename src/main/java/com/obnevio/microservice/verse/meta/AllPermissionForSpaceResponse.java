/*
 * Defines a protobuf message that carries an optional Status plus three repeated lists
 * (EntityPermission, PublicSharedNote and CoopInvitation entries), and converts it to and from the
 * wire format. Every static parseFrom goes through PARSER into the stream constructor, which reads
 * tags in a loop and ends with immutable lists. A built message is never changed; edits go through
 * Builder, which keeps copy-on-write lists or hands them to nested field builders, and
 * buildPartial passes those lists to the new message. The nested EntityPermission and Source types
 * follow the same scheme, and EntityPermission's packed int list makes writeTo depend on sizes
 * that getSerializedSize caches first.
 */
package com.obnevio.microservice.verse.meta;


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
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.ProtocolMessageEnum;
import com.google.protobuf.RepeatedFieldBuilderV3;
import com.google.protobuf.SingleFieldBuilderV3;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Protobuf type {@code com.obnevio.microservice.verse.meta.AllPermissionForSpaceResponse}
 */
public final class AllPermissionForSpaceResponse extends
        GeneratedMessageV3 implements
        AllPermissionForSpaceResponseOrBuilder {
    private static final long serialVersionUID = 0L;
    /**
     * Field numbers serve both as wire keys and as salts in hashCode. For these length-delimited
     * fields the wire tag is number << 3 | 2, so field 1 is read as tag 10 and field 4 as tag 34.
     */
    public static final int STATUS_FIELD_NUMBER = 1;
    public static final int PERMISSIONS_FIELD_NUMBER = 2;
    public static final int PUBLICSHAREDNOTES_FIELD_NUMBER = 3;
    public static final int COOPINVITATIONS_FIELD_NUMBER = 4;
    /**
     * Shared empty instance with a null status and three empty lists. toBuilder and mergeFrom
     * compare against it by identity to skip work, and getDefaultInstanceForType hands it to
     * reflective library code.
     */
    private static final AllPermissionForSpaceResponse DEFAULT_INSTANCE = new AllPermissionForSpaceResponse();
    /**
     * One parser is shared by all static parseFrom overloads, parser() and getParserForType.
     * parsePartialFrom only runs the stream constructor. The library's parseFrom wrappers add the
     * isInitialized check on top, and that check always passes here.
     */
    private static final Parser<AllPermissionForSpaceResponse> PARSER =
            new AbstractParser<AllPermissionForSpaceResponse>() {
                @Override
                public AllPermissionForSpaceResponse parsePartialFrom(final CodedInputStream input,
                                                                      final ExtensionRegistryLite extensionRegistry)
                        throws InvalidProtocolBufferException {
                    return new AllPermissionForSpaceResponse(input, extensionRegistry);
                }
            };

    private int bitField0_;
    /**
     * -1 means not yet computed. isInitialized stores 1 on its first call and returns the cached
     * result afterwards.
     */
    private byte memoizedIsInitialized = -1;
    /**
     * Null means the status field is absent. hasStatus, writeTo, getSerializedSize, equals and
     * hashCode all test this null, because no presence bit is kept for it.
     */
    private Status status_;
    /**
     * Each list starts as Collections.emptyList(). After parsing it is an unmodifiable wrapper,
     * and after buildPartial it is a list shared with the Builder. No method of the message writes
     * to it.
     */
    private List<EntityPermission> permissions_;
    private List<PublicSharedNote> publicSharedNotes_;
    private List<CoopInvitation> coopInvitations_;
    // Use AllPermissionForSpaceResponse.newBuilder() to construct.
    private AllPermissionForSpaceResponse(GeneratedMessageV3.Builder<?> builder) {
        // Called only from Builder.buildPartial. The superclass takes the builder's unknown
        // fields, and buildPartial then assigns each field directly on the result.
        super(builder);
    }

    /**
     * Used for DEFAULT_INSTANCE and as the first step of the stream constructor, so parsing starts
     * from a null status and the shared empty lists.
     */
    private AllPermissionForSpaceResponse() {
        permissions_ = Collections.emptyList();
        publicSharedNotes_ = Collections.emptyList();
        coopInvitations_ = Collections.emptyList();
    }

    /**
     * Reads one tag at a time until readTag returns 0 at end of input, or until parseUnknownField
     * reports an end-group tag. Repeated status records merge into one another, list records
     * append in wire order, and unrecognized tags go into unknownFields so writeTo emits them
     * again.
     */
    private AllPermissionForSpaceResponse(final CodedInputStream input,
                                          final ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        this();
        // A null registry fails here with NullPointerException before any byte is read.
        if (extensionRegistry == null) {
            throw new NullPointerException();
        }
        // Local bits mark which lists were swapped for a fresh ArrayList during this parse: 0x02
        // for permissions, 0x04 for publicSharedNotes and 0x08 for coopInvitations. The finally
        // block wraps only those lists, so untouched fields keep the shared empty list.
        int mutable_bitField0_ = 0;
        // Collects every field number this class does not handle, so the data survives a parse and
        // re-serialize round trip.
        final UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
        try {
            boolean done = false;
            while (!done) {
                final int tag = input.readTag();
                switch (tag) {
                    // readTag returns 0 when the input is exhausted, which is the normal way out
                    // of the loop.
                    case 0:
                        done = true;
                        break;
                    // Tag 10 is 1 << 3 | 2, field 1 length-delimited. If status was already read
                    // earlier in the same input, that value becomes a builder and the new record
                    // is merged over it. A second occurrence therefore combines fields rather than
                    // replacing the first wholesale.
                    case 10: {
                        Status.Builder subBuilder = null;
                        if (status_ != null) {
                            subBuilder = status_.toBuilder();
                        }
                        status_ = input.readMessage(Status.parser(), extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(status_);
                            status_ = subBuilder.buildPartial();
                        }

                        break;
                    }
                    // Tag 18 is field 2. The first occurrence replaces the shared empty list with
                    // a new ArrayList and sets bit 0x02. Later occurrences append, so three
                    // records on the wire become a three-element list in the same order.
                    case 18: {
                        if ((mutable_bitField0_ & 0x00000002) == 0) {
                            permissions_ = new ArrayList<EntityPermission>();
                            mutable_bitField0_ |= 0x00000002;
                        }
                        permissions_.add(
                                input.readMessage(EntityPermission.parser(), extensionRegistry));
                        break;
                    }
                    // Tag 26 is 3 << 3 | 2. This uses the same lazy list creation as permissions,
                    // tracked by bit 0x04.
                    case 26: {
                        if ((mutable_bitField0_ & 0x00000004) == 0) {
                            publicSharedNotes_ = new ArrayList<PublicSharedNote>();
                            mutable_bitField0_ |= 0x00000004;
                        }
                        publicSharedNotes_.add(
                                input.readMessage(PublicSharedNote.parser(), extensionRegistry));
                        break;
                    }
                    // Tag 34 is 4 << 3 | 2. This uses the same lazy list creation, tracked by bit
                    // 0x08.
                    case 34: {
                        if ((mutable_bitField0_ & 0x00000008) == 0) {
                            coopInvitations_ = new ArrayList<CoopInvitation>();
                            mutable_bitField0_ |= 0x00000008;
                        }
                        coopInvitations_.add(
                                input.readMessage(CoopInvitation.parser(), extensionRegistry));
                        break;
                    }
                    // Any other tag is stored through parseUnknownField. A false return means an
                    // end-group tag, which stops the loop as if input had ended.
                    default: {
                        if (!parseUnknownField(
                                input, unknownFields, extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    }
                }
            }
        } catch (final InvalidProtocolBufferException e) {
            // The half-built message is attached to the exception, so callers such as
            // Builder.mergeFrom can still merge what was read before the error.
            throw e.setUnfinishedMessage(this);
        } catch (final IOException e) {
            // Plain I/O failures are wrapped as InvalidProtocolBufferException, also carrying the
            // partial message.
            throw new InvalidProtocolBufferException(e)
                    .setUnfinishedMessage(this);
        } finally {
            // Runs on success and failure alike. Even the partial message attached to an exception
            // therefore exposes only unmodifiable lists and a built unknown-field set.
            if ((mutable_bitField0_ & 0x00000002) != 0) {
                permissions_ = Collections.unmodifiableList(permissions_);
            }
            if ((mutable_bitField0_ & 0x00000004) != 0) {
                publicSharedNotes_ = Collections.unmodifiableList(publicSharedNotes_);
            }
            if ((mutable_bitField0_ & 0x00000008) != 0) {
                coopInvitations_ = Collections.unmodifiableList(coopInvitations_);
            }
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }
    }

    /**
     * Descriptor held by the outer file class. hashCode mixes in its hash, reflection uses it, and
     * Source.getDescriptor finds its enum through it.
     */
    public static final Descriptors.Descriptor
    getDescriptor() {
        return VerseMetaInternalServiceOuterClass.internal_static_verse_meta_AllPermissionForSpaceResponse_descriptor;
    }

    /**
     * Each parseFrom overload delegates to PARSER or to the GeneratedMessageV3 helpers. All of
     * them end in the stream constructor and differ only in the input type and whether an
     * extension registry is passed.
     */
    public static AllPermissionForSpaceResponse parseFrom(
            final ByteBuffer data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static AllPermissionForSpaceResponse parseFrom(
            final ByteBuffer data,
            final ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static AllPermissionForSpaceResponse parseFrom(
            final ByteString data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static AllPermissionForSpaceResponse parseFrom(
            final ByteString data,
            final ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static AllPermissionForSpaceResponse parseFrom(final byte[] data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static AllPermissionForSpaceResponse parseFrom(
            final byte[] data,
            final ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    /**
     * parseWithIOException rethrows an InvalidProtocolBufferException that wraps a stream error as
     * the underlying IOException, so callers see the original I/O failure.
     */
    public static AllPermissionForSpaceResponse parseFrom(final InputStream input)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }

    public static AllPermissionForSpaceResponse parseFrom(
            final InputStream input,
            final ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }

    /**
     * Reads a varint length prefix first and then parses exactly that many bytes, so several
     * messages can be read one after another from one stream. At a clean end of stream the library
     * returns null instead of a message.
     */
    public static AllPermissionForSpaceResponse parseDelimitedFrom(final InputStream input)
            throws IOException {
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input);
    }

    public static AllPermissionForSpaceResponse parseDelimitedFrom(
            final InputStream input,
            final ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    public static AllPermissionForSpaceResponse parseFrom(
            final CodedInputStream input)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }

    public static AllPermissionForSpaceResponse parseFrom(
            final CodedInputStream input,
            final ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }

    /**
     * Exposes the shared parser so containing messages can read this type as a nested field, as
     * the stream constructor does with Status.parser().
     */
    public static Parser<AllPermissionForSpaceResponse> parser() {
        return PARSER;
    }

    public static AllPermissionForSpaceResponse getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public Parser<AllPermissionForSpaceResponse> getParserForType() {
        return PARSER;
    }

    @Override
    public AllPermissionForSpaceResponse getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Reflective access such as getField by descriptor goes through this table.
     * ensureFieldAccessorsInitialized binds it to this class and its Builder on first use.
     */
    @Override
    protected FieldAccessorTable internalGetFieldAccessorTable() {
        return VerseMetaInternalServiceOuterClass.internal_static_verse_meta_AllPermissionForSpaceResponse_fieldAccessorTable
                .ensureFieldAccessorsInitialized(
                        AllPermissionForSpaceResponse.class, AllPermissionForSpaceResponse.Builder.class);
    }

    @java.lang.Override
    public boolean hasStatus() {
        return status_ != null;
    }

    /**
     * Never returns null: an absent status yields Status's default instance. Use hasStatus to tell
     * a missing status from one that was sent empty.
     */
    @java.lang.Override
    public Status getStatus() {
        return status_ == null ? Status.getDefaultInstance() : status_;
    }

    @java.lang.Override
    public StatusOrBuilder getStatusOrBuilder() {
        // The message itself is immutable, so the built Status doubles as its read-only view.
        return getStatus();
    }

    /**
     * <code>repeated .verse.meta.AllPermissionForSpaceResponse.EntityPermission permissions = 2;</code>
     */
    @java.lang.Override
    public List<EntityPermission> getPermissionsList() {
        // Returns the stored list without copying. It is the shared empty list, an unmodifiable
        // wrapper, or a list frozen by the builder, so callers cannot change the message through
        // it.
        return permissions_;
    }

    /**
     * <code>repeated .verse.meta.AllPermissionForSpaceResponse.EntityPermission permissions = 2;</code>
     */
    @java.lang.Override
    public List<? extends EntityPermissionOrBuilder>
    getPermissionsOrBuilderList() {
        // Same list object as getPermissionsList, typed as the read-only interface for code that
        // accepts messages or builders alike.
        return permissions_;
    }

    /**
     * <code>repeated .verse.meta.AllPermissionForSpaceResponse.EntityPermission permissions = 2;</code>
     */
    @java.lang.Override
    public int getPermissionsCount() {
        // Size of the stored list. hashCode uses a zero count to leave the field out.
        return permissions_.size();
    }

    /**
     * <code>repeated .verse.meta.AllPermissionForSpaceResponse.EntityPermission permissions = 2;</code>
     */
    @java.lang.Override
    public EntityPermission getPermissions(final int index) {
        // Indexes straight into the list, so an index outside 0 to count - 1 throws
        // IndexOutOfBoundsException.
        return permissions_.get(index);
    }

    /**
     * <code>repeated .verse.meta.AllPermissionForSpaceResponse.EntityPermission permissions = 2;</code>
     */
    @java.lang.Override
    public EntityPermissionOrBuilder getPermissionsOrBuilder(
            final int index) {
        // Returns the built element, which already satisfies the read-only interface.
        return permissions_.get(index);
    }

    /**
     * <code>repeated .verse.meta.PublicSharedNote publicSharedNotes = 3;</code>
     */
    @java.lang.Override
    public List<PublicSharedNote> getPublicSharedNotesList() {
        // Same sharing rules as getPermissionsList: the returned list is the stored, unmodifiable
        // one.
        return publicSharedNotes_;
    }

    /**
     * <code>repeated .verse.meta.PublicSharedNote publicSharedNotes = 3;</code>
     */
    @java.lang.Override
    public List<? extends PublicSharedNoteOrBuilder>
    getPublicSharedNotesOrBuilderList() {
        // Same list as getPublicSharedNotesList, seen through the read-only interface.
        return publicSharedNotes_;
    }

    /**
     * <code>repeated .verse.meta.PublicSharedNote publicSharedNotes = 3;</code>
     */
    @java.lang.Override
    public int getPublicSharedNotesCount() {
        // A zero count here makes hashCode skip field 3.
        return publicSharedNotes_.size();
    }

    /**
     * <code>repeated .verse.meta.PublicSharedNote publicSharedNotes = 3;</code>
     */
    @java.lang.Override
    public PublicSharedNote getPublicSharedNotes(final int index) {
        // Index must lie in 0 to count - 1, otherwise the list throws IndexOutOfBoundsException.
        return publicSharedNotes_.get(index);
    }

    /**
     * <code>repeated .verse.meta.PublicSharedNote publicSharedNotes = 3;</code>
     */
    @java.lang.Override
    public PublicSharedNoteOrBuilder getPublicSharedNotesOrBuilder(
            final int index) {
        return publicSharedNotes_.get(index);
    }

    /**
     * <code>repeated .verse.meta.CoopInvitation coopInvitations = 4;</code>
     */
    @java.lang.Override
    public List<CoopInvitation> getCoopInvitationsList() {
        // Same sharing rules as the other repeated getters: the returned list is the stored,
        // unmodifiable one.
        return coopInvitations_;
    }

    /**
     * <code>repeated .verse.meta.CoopInvitation coopInvitations = 4;</code>
     */
    @java.lang.Override
    public List<? extends CoopInvitationOrBuilder>
    getCoopInvitationsOrBuilderList() {
        // Same list as getCoopInvitationsList, seen through the read-only interface.
        return coopInvitations_;
    }

    /**
     * <code>repeated .verse.meta.CoopInvitation coopInvitations = 4;</code>
     */
    @java.lang.Override
    public int getCoopInvitationsCount() {
        // A zero count here makes hashCode skip field 4.
        return coopInvitations_.size();
    }

    /**
     * <code>repeated .verse.meta.CoopInvitation coopInvitations = 4;</code>
     */
    @java.lang.Override
    public CoopInvitation getCoopInvitations(final int index) {
        // Index must lie in 0 to count - 1, otherwise the list throws IndexOutOfBoundsException.
        return coopInvitations_.get(index);
    }

    /**
     * <code>repeated .verse.meta.CoopInvitation coopInvitations = 4;</code>
     */
    @java.lang.Override
    public CoopInvitationOrBuilder getCoopInvitationsOrBuilder(
            final int index) {
        return coopInvitations_.get(index);
    }

    /**
     * No field is required, so there is nothing to check. The first call stores 1, and later calls
     * return true from the cache.
     */
    @java.lang.Override
    public final boolean isInitialized() {
        final byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) {
            return true;
        }
        if (isInitialized == 0) {
            return false;
        }

        memoizedIsInitialized = 1;
        return true;
    }

    @java.lang.Override
    public void writeTo(final CodedOutputStream output)
            throws IOException {
        // Writes fields in field-number order. Status is written only when non-null, then each
        // list element becomes its own length-delimited record (tags 18, 26, 34), then unknown
        // fields exactly as they were read. The output length matches getSerializedSize.
        if (status_ != null) {
            output.writeMessage(1, getStatus());
        }
        for (int i = 0; i < permissions_.size(); i++) {
            output.writeMessage(2, permissions_.get(i));
        }
        for (int i = 0; i < publicSharedNotes_.size(); i++) {
            output.writeMessage(3, publicSharedNotes_.get(i));
        }
        for (int i = 0; i < coopInvitations_.size(); i++) {
            output.writeMessage(4, coopInvitations_.get(i));
        }
        // Re-emits unrecognized fields kept from parsing, so data from a newer schema is passed on
        // unchanged.
        unknownFields.writeTo(output);
    }

    @java.lang.Override
    public int getSerializedSize() {
        // memoizedSize starts at -1. The first call sums the sizes and caches the total, which
        // stays valid because the message never changes after construction.
        int size = memoizedSize;
        if (size != -1) {
            return size;
        }

        size = 0;
        if (status_ != null) {
            // computeMessageSize counts the tag, the varint length and the body. A Status whose
            // body is 5 bytes costs 1 + 1 + 5 = 7.
            size += CodedOutputStream
                    .computeMessageSize(1, getStatus());
        }
        // Each element pays its own tag and length prefix. Three entries of 10 bytes each add 3 ×
        // (1 + 1 + 10) = 36.
        for (int i = 0; i < permissions_.size(); i++) {
            size += CodedOutputStream
                    .computeMessageSize(2, permissions_.get(i));
        }
        for (int i = 0; i < publicSharedNotes_.size(); i++) {
            size += CodedOutputStream
                    .computeMessageSize(3, publicSharedNotes_.get(i));
        }
        for (int i = 0; i < coopInvitations_.size(); i++) {
            size += CodedOutputStream
                    .computeMessageSize(4, coopInvitations_.get(i));
        }
        // Unknown fields are counted as well, mirroring their output at the end of writeTo.
        size += unknownFields.getSerializedSize();
        memoizedSize = size;
        return size;
    }

    @java.lang.Override
    public boolean equals(final Object obj) {
        // An identical reference is equal without comparing any field.
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof AllPermissionForSpaceResponse)) {
            // Other types fall back to the superclass's descriptor-based comparison.
            return super.equals(obj);
        }
        AllPermissionForSpaceResponse other = (AllPermissionForSpaceResponse) obj;

        // Presence is compared first. An absent status and one sent empty are unequal, even though
        // getStatus returns equal values for both.
        if (hasStatus() != other.hasStatus()) {
            return false;
        }
        if (hasStatus()) {
            if (!getStatus()
                    .equals(other.getStatus())) {
                return false;
            }
        }
        // List.equals compares element by element in order, so [a, b] and [b, a] differ.
        if (!getPermissionsList()
                .equals(other.getPermissionsList())) {
            return false;
        }
        if (!getPublicSharedNotesList()
                .equals(other.getPublicSharedNotesList())) {
            return false;
        }
        if (!getCoopInvitationsList()
                .equals(other.getCoopInvitationsList())) {
            return false;
        }
        // Unknown fields take part. Two messages with equal known fields but different
        // unrecognized data are unequal.
        if (!unknownFields.equals(other.unknownFields)) {
            return false;
        }
        return true;
    }

    @java.lang.Override
    public int hashCode() {
        // 0 means the hash has not been computed yet. The message is immutable, so a computed
        // value can be reused.
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        // Starts at 41 and mixes in the descriptor hash with factor 19. Each present field then
        // adds its number with factor 37 and its value's hash with factor 53, and unknown fields
        // come last with factor 29. int overflow simply wraps.
        int hash = 41;
        hash = (19 * hash) + getDescriptor().hashCode();
        if (hasStatus()) {
            hash = (37 * hash) + STATUS_FIELD_NUMBER;
            hash = (53 * hash) + getStatus().hashCode();
        }
        // Lists count only when non-empty. An empty list leaves the hash as if the field were
        // absent, which matches equals, where two empty lists are equal.
        if (getPermissionsCount() > 0) {
            hash = (37 * hash) + PERMISSIONS_FIELD_NUMBER;
            hash = (53 * hash) + getPermissionsList().hashCode();
        }
        if (getPublicSharedNotesCount() > 0) {
            hash = (37 * hash) + PUBLICSHAREDNOTES_FIELD_NUMBER;
            hash = (53 * hash) + getPublicSharedNotesList().hashCode();
        }
        if (getCoopInvitationsCount() > 0) {
            hash = (37 * hash) + COOPINVITATIONS_FIELD_NUMBER;
            hash = (53 * hash) + getCoopInvitationsList().hashCode();
        }
        hash = (29 * hash) + unknownFields.hashCode();
        memoizedHashCode = hash;
        return hash;
    }

    @java.lang.Override
    public Builder newBuilderForType() {
        return newBuilder();
    }

    /**
     * Goes through DEFAULT_INSTANCE.toBuilder(), which returns a fresh empty Builder without any
     * merge.
     */
    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static Builder newBuilder(final AllPermissionForSpaceResponse prototype) {
        // Copies the prototype's fields into a fresh builder via mergeFrom. Its lists are adopted
        // by reference until the builder first edits them.
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    @java.lang.Override
    public Builder toBuilder() {
        // The default instance has nothing to copy, so it gets a plain new Builder. Any other
        // message is merged into one, which sets every non-default field.
        return this == DEFAULT_INSTANCE
                ? new Builder() : new Builder().mergeFrom(this);
    }

    @java.lang.Override
    protected Builder newBuilderForType(
            final BuilderParent parent) {
        // Used when this message is edited inside a parent builder. The parent link lets changes
        // here mark the parent as changed through onChanged.
        Builder builder = new Builder(parent);
        return builder;
    }

    /**
     * One entry of the permissions list: an int userId, a guid string, a Source kept as its raw
     * number, and a packed list of int permission values. Scalars follow proto3 defaults, so zero,
     * the empty string and Source 0 are left out of writeTo and getSerializedSize, and the same
     * values count as unset in Builder.mergeFrom.
     */
    @java.lang.SuppressWarnings("serial")
    public static final class EntityPermission extends
            GeneratedMessageV3 implements
            EntityPermissionOrBuilder {
        /**
         * Field numbers double as hashCode salts. On the wire they give tags 8, 18, 24 and either
         * 32 (single value) or 34 (packed block).
         */
        public static final int USERID_FIELD_NUMBER = 1;
        public static final int GUID_FIELD_NUMBER = 2;
        public static final int SOURCE_FIELD_NUMBER = 3;
        public static final int PERMISSION_FIELD_NUMBER = 4;
        private static final long serialVersionUID = 0L;
        /**
         * Empty entry with userId 0, Source number 0 and an empty permission list.
         * Builder.mergeFrom skips it by identity.
         */
        private static final EntityPermission DEFAULT_INSTANCE = new EntityPermission();
        /**
         * Shared parser for every EntityPermission entry point, including the outer message's
         * parsing of field 2.
         */
        private static final Parser<EntityPermission> PARSER =
                new AbstractParser<EntityPermission>() {
                    @Override
                    public EntityPermission parsePartialFrom(final CodedInputStream input,
                                                             final ExtensionRegistryLite extensionRegistry)
                            throws InvalidProtocolBufferException {
                        return new EntityPermission(input, extensionRegistry);
                    }
                };

        private int bitField0_;
        /**
         * -1 until isInitialized runs once and caches 1.
         */
        private byte memoizedIsInitialized = -1;
        /**
         * Zero is both the default and the value that is never written. writeTo, getSerializedSize
         * and Builder.mergeFrom all skip it.
         */
        private int userId_;
        /**
         * Holds either a String or a ByteString with its UTF-8 bytes. getGuid and getGuidBytes
         * convert on demand and store the converted form back here, and volatile makes that swap
         * visible to other threads reading the same message.
         */
        private volatile Object guid_;
        /**
         * Raw enum number, kept even when it matches no Source constant so it survives a round
         * trip. getSource maps unknown numbers to UNRECOGNIZED.
         */
        private int source_ = 0;
        /**
         * Primitive int list that avoids boxing. After parsing it is either the shared empty list
         * or a list frozen by makeImmutable.
         */
        private Internal.IntList permission_;
        /**
         * Byte length of the packed permission values, without tag or length prefix. Only
         * getSerializedSize sets it, and writeTo reads it as the length prefix. It is -1 before
         * the first size computation.
         */
        private int permissionMemoizedSerializedSize = -1;
        // Use EntityPermission.newBuilder() to construct.
        private EntityPermission(final GeneratedMessageV3.Builder<?> builder) {
            // Called only from Builder.buildPartial, which then assigns every field on the result.
            super(builder);
        }

        /**
         * Starting state for DEFAULT_INSTANCE and for parsing: empty guid, Source 0 and the shared
         * empty int list.
         */
        private EntityPermission() {
            guid_ = "";
            source_ = 0;
            permission_ = emptyIntList();
        }

        /**
         * Reads tags until end of input or an end-group tag. Scalar fields keep the last value
         * seen. Permission values may arrive as single varints (tag 32) or packed blocks (tag 34),
         * and both append to one list in wire order.
         */
        private EntityPermission(final CodedInputStream input,
                                 final ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            this();
            if (extensionRegistry == null) {
                throw new NullPointerException();
            }
            // Only bit 0x08 is used: it marks that permission_ was replaced by a new list during
            // this parse, so the finally block knows to freeze it.
            int mutable_bitField0_ = 0;
            final UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
            try {
                boolean done = false;
                while (!done) {
                    final int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        // Tag 8 is 1 << 3 | 0, a varint. A later occurrence overwrites an earlier
                        // one, so the last userId wins.
                        case 8: {
                            userId_ = input.readInt32();
                            break;
                        }
                        // Tag 18 is field 2, length-delimited. readStringRequireUtf8 rejects
                        // invalid UTF-8 with InvalidProtocolBufferException, so a parsed guid_ is
                        // always a String.
                        case 18: {
                            guid_ = input.readStringRequireUtf8();
                            break;
                        }
                        // Tag 24 is field 3 as a varint. readEnum returns the number without
                        // checking it, so a value such as 9 is stored as-is and reported by
                        // getSource as UNRECOGNIZED.
                        case 24: {
                            source_ = input.readEnum();
                            break;
                        }
                        // Tag 32 is a single unpacked value (4 << 3 | 0). It is accepted alongside
                        // the packed form, so either encoding produces the same list.
                        case 32: {
                            if ((mutable_bitField0_ & 0x00000008) == 0) {
                                permission_ = newIntList();
                                mutable_bitField0_ |= 0x00000008;
                            }
                            permission_.addInt(input.readInt32());
                            break;
                        }
                        // Tag 34 is the packed form: a varint byte count followed by concatenated
                        // varints. pushLimit confines reading to that count. A block of length 3
                        // holding 1 (one byte) and 300 (two bytes) adds two values, and popLimit
                        // then restores the outer limit.
                        case 34: {
                            final int length = input.readRawVarint32();
                            final int limit = input.pushLimit(length);
                            // A list is created only when the block has bytes. A zero-length block
                            // leaves the shared empty list in place and sets no bit.
                            if ((mutable_bitField0_ & 0x00000008) == 0 &&
                                    input.getBytesUntilLimit() > 0) {
                                permission_ = newIntList();
                                mutable_bitField0_ |= 0x00000008;
                            }
                            while (input.getBytesUntilLimit() > 0) {
                                permission_.addInt(input.readInt32());
                            }
                            input.popLimit(limit);
                            break;
                        }
                        // Unrecognized tags are kept in unknownFields. A false return from
                        // parseUnknownField (an end-group tag) ends the loop.
                        default: {
                            if (!parseUnknownField(
                                    input, unknownFields, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                    }
                }
            } catch (final InvalidProtocolBufferException e) {
                // The partial entry travels with the exception so a caller can still merge what
                // was read.
                throw e.setUnfinishedMessage(this);
            } catch (final IOException e) {
                throw new InvalidProtocolBufferException(e)
                        .setUnfinishedMessage(this);
            } finally {
                // Freezes only a list this parse created. The shared empty list is left untouched.
                if ((mutable_bitField0_ & 0x00000008) != 0) {
                    permission_.makeImmutable();
                }
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }

        /**
         * Descriptor of the nested type, used by reflection and mixed into hashCode.
         */
        public static final Descriptors.Descriptor
        getDescriptor() {
            return VerseMetaInternalServiceOuterClass.internal_static_verse_meta_AllPermissionForSpaceResponse_EntityPermission_descriptor;
        }

        /**
         * Each parseFrom overload of the nested type delegates to PARSER, so all of them use the
         * stream constructor above.
         */
        public static EntityPermission parseFrom(
                final ByteBuffer data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static EntityPermission parseFrom(
                final ByteBuffer data,
                final ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static EntityPermission parseFrom(
                final ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static EntityPermission parseFrom(
                final ByteString data,
                final ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static EntityPermission parseFrom(final byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static EntityPermission parseFrom(
                final byte[] data,
                final ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        /**
         * Stream errors surface as their original IOException rather than wrapped in
         * InvalidProtocolBufferException.
         */
        public static EntityPermission parseFrom(final InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static EntityPermission parseFrom(
                final InputStream input,
                final ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        /**
         * Reads a varint length prefix and then exactly that many bytes. A clean end of stream
         * yields null instead of an entry.
         */
        public static EntityPermission parseDelimitedFrom(final InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input);
        }

        public static EntityPermission parseDelimitedFrom(
                final InputStream input,
                final ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static EntityPermission parseFrom(
                final CodedInputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static EntityPermission parseFrom(
                final CodedInputStream input,
                final ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static Parser<EntityPermission> parser() {
            return PARSER;
        }

        public static EntityPermission getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        @Override
        public Parser<EntityPermission> getParserForType() {
            return PARSER;
        }

        @Override
        public EntityPermission getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Binds reflective field access for this nested type to its message and Builder classes on
         * first use.
         */
        @Override
        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return VerseMetaInternalServiceOuterClass.internal_static_verse_meta_AllPermissionForSpaceResponse_EntityPermission_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            EntityPermission.class, EntityPermission.Builder.class);
        }

        /**
         * <code>int32 userId = 1;</code>
         *
         * @return The userId.
         */
        @java.lang.Override
        public int getUserId() {
            return userId_;
        }

        /**
         * <code>string guid = 2;</code>
         *
         * @return The guid.
         */
        @java.lang.Override
        public String getGuid() {
            // If guid_ still holds bytes, they are decoded as UTF-8 once and the String is stored
            // back. Later calls then return the cached String without decoding again.
            Object ref = guid_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                guid_ = s;
                return s;
            }
        }

        /**
         * <code>string guid = 2;</code>
         *
         * @return The bytes for guid.
         */
        @java.lang.Override
        public ByteString
        getGuidBytes() {
            // Encodes the String to UTF-8 and caches the ByteString. Because writeTo and
            // getSerializedSize call this to test for emptiness, a serialized entry ends up
            // holding the bytes form.
            Object ref = guid_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                guid_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * <code>.verse.meta.AllPermissionForSpaceResponse.Source source = 3;</code>
         *
         * @return The enum numeric value on the wire for source.
         */
        @java.lang.Override
        public int getSourceValue() {
            // The raw number, which may be one no Source constant knows, such as 9.
            return source_;
        }

        /**
         * <code>.verse.meta.AllPermissionForSpaceResponse.Source source = 3;</code>
         *
         * @return The source.
         */
        @java.lang.Override
        public Source getSource() {
            // Maps through forNumber: 1 gives INVITED, while 5 gives null from forNumber and is
            // reported as UNRECOGNIZED. Check getSourceValue to recover the actual number.
            Source result = Source.forNumber(source_);
            return result == null ? Source.UNRECOGNIZED : result;
        }

        /**
         * <code>repeated int32 permission = 4 [packed = true];</code>
         *
         * @return A list containing the permission.
         */
        @java.lang.Override
        public List<Integer>
        getPermissionList() {
            // Returns the IntList itself as a List of Integer, so each get boxes a value. The list
            // is frozen or the shared empty one.
            return permission_;
        }

        /**
         * <code>repeated int32 permission = 4 [packed = true];</code>
         *
         * @return The count of permission.
         */
        public int getPermissionCount() {
            // Element count of the int list. It is also the test hashCode uses to decide whether
            // to include field 4.
            return permission_.size();
        }

        /**
         * <code>repeated int32 permission = 4 [packed = true];</code>
         *
         * @param index The index of the element to return.
         * @return The permission at the given index.
         */
        public int getPermission(final int index) {
            // Reads a primitive int with no boxing. An index outside 0 to count - 1 throws
            // IndexOutOfBoundsException.
            return permission_.getInt(index);
        }

        @java.lang.Override
        public final boolean isInitialized() {
            // No field is required. The first call caches 1 and every call returns true.
            final byte isInitialized = memoizedIsInitialized;
            if (memoizedIsInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }

            memoizedIsInitialized = 1;
            return true;
        }

        @java.lang.Override
        public void writeTo(final CodedOutputStream output)
                throws IOException {
            // Called for its side effect. The packed length prefix written below comes from
            // permissionMemoizedSerializedSize, which only getSerializedSize fills in.
            getSerializedSize();
            // Proto3 default omission: a zero userId produces no bytes, and parsing reads the
            // absence back as 0.
            if (userId_ != 0) {
                output.writeInt32(1, userId_);
            }
            // The empty-string test works on the bytes form. writeString then writes guid_ in
            // whichever form it is cached, String or ByteString.
            if (!getGuidBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 2, guid_);
            }
            // Source.UNKNOWN.getNumber() is 0, so only a non-zero number, known or not, is
            // written.
            if (source_ != Source.UNKNOWN.getNumber()) {
                output.writeEnum(3, source_);
            }
            // The packed block starts with raw tag 34 and the cached payload length. For [1, 300]
            // the bytes are 34, 3, then 01 for 1 and AC 02 for 300, with no per-element tags.
            if (getPermissionList().size() > 0) {
                output.writeUInt32NoTag(34);
                output.writeUInt32NoTag(permissionMemoizedSerializedSize);
            }
            // Values follow the length prefix with no tags. For an empty list the loop does
            // nothing and nothing was written above either.
            for (int i = 0; i < permission_.size(); i++) {
                output.writeInt32NoTag(permission_.getInt(i));
            }
            // Unknown fields go last, as read.
            unknownFields.writeTo(output);
        }

        @java.lang.Override
        public int getSerializedSize() {
            // Cached after the first computation. Besides the total, that computation also fixes
            // permissionMemoizedSerializedSize for writeTo.
            int size = memoizedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            // computeInt32Size counts the tag plus the varint. userId 150 costs 1 + 2 = 3 bytes,
            // while a negative value such as -1 is sign-extended to 10 varint bytes, giving 11.
            if (userId_ != 0) {
                size += CodedOutputStream
                        .computeInt32Size(1, userId_);
            }
            // computeStringSize counts the tag, the length prefix and the UTF-8 bytes. A guid of
            // 36 ASCII characters costs 1 + 1 + 36 = 38.
            if (!getGuidBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(2, guid_);
            }
            // An enum is sized like an int32 varint: Source number 2 costs 1 + 1 = 2 bytes.
            if (source_ != Source.UNKNOWN.getNumber()) {
                size += CodedOutputStream
                        .computeEnumSize(3, source_);
            }
            {
                // Sums the varint size of each value without tags. For [1, 300] that is 1 + 2 = 3.
                int dataSize = 0;
                for (int i = 0; i < permission_.size(); i++) {
                    dataSize += CodedOutputStream
                            .computeInt32SizeNoTag(permission_.getInt(i));
                }
                size += dataSize;
                // Adds one byte for tag 34 plus the size of the length prefix. [1, 300] therefore
                // totals 3 + 1 + 1 = 5, and an empty list adds nothing.
                if (!getPermissionList().isEmpty()) {
                    size += 1;
                    size += CodedOutputStream
                            .computeInt32SizeNoTag(dataSize);
                }
                // Stores the payload size for writeTo, including 0 for an empty list.
                permissionMemoizedSerializedSize = dataSize;
            }
            size += unknownFields.getSerializedSize();
            memoizedSize = size;
            return size;
        }

        @java.lang.Override
        public boolean equals(final Object obj) {
            // The same reference is equal without checking fields. Other types fall back to the
            // superclass's descriptor-based comparison.
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof EntityPermission)) {
                return super.equals(obj);
            }
            EntityPermission other = (EntityPermission) obj;

            // Fields are compared in field-number order. guid is compared as a decoded String, so
            // an entry caching bytes equals one caching the same text as a String.
            if (getUserId()
                    != other.getUserId()) {
                return false;
            }
            if (!getGuid()
                    .equals(other.getGuid())) {
                return false;
            }
            // Compares raw numbers, so two different unrecognized numbers such as 7 and 9 are
            // unequal even though both report UNRECOGNIZED.
            if (source_ != other.source_) {
                return false;
            }
            // Compared in order and element by element: [1, 2] differs from [2, 1].
            if (!getPermissionList()
                    .equals(other.getPermissionList())) {
                return false;
            }
            if (!unknownFields.equals(other.unknownFields)) {
                return false;
            }
            return true;
        }

        @java.lang.Override
        public int hashCode() {
            // 0 means not computed yet. Later calls reuse the stored value, since the entry never
            // changes.
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            int hash = 41;
            hash = (19 * hash) + getDescriptor().hashCode();
            // Unlike the outer message and unlike the permission list, the scalar fields are
            // always mixed in, even at their default values.
            hash = (37 * hash) + USERID_FIELD_NUMBER;
            hash = (53 * hash) + getUserId();
            hash = (37 * hash) + GUID_FIELD_NUMBER;
            hash = (53 * hash) + getGuid().hashCode();
            hash = (37 * hash) + SOURCE_FIELD_NUMBER;
            hash = (53 * hash) + source_;
            // The list counts only when non-empty, consistent with equals treating any two empty
            // lists as equal.
            if (getPermissionCount() > 0) {
                hash = (37 * hash) + PERMISSION_FIELD_NUMBER;
                hash = (53 * hash) + getPermissionList().hashCode();
            }
            hash = (29 * hash) + unknownFields.hashCode();
            memoizedHashCode = hash;
            return hash;
        }

        @java.lang.Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder() {
            // Starts from the default instance, which gives a fresh Builder without a merge.
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(final EntityPermission prototype) {
            // Merges the prototype into a fresh builder. Its permission list is adopted by
            // reference until the builder first edits it.
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        @java.lang.Override
        public Builder toBuilder() {
            // A copy is made only for non-default entries. The default instance maps straight to
            // an empty Builder.
            return this == DEFAULT_INSTANCE
                    ? new Builder() : new Builder().mergeFrom(this);
        }

        @java.lang.Override
        protected Builder newBuilderForType(
                final BuilderParent parent) {
            // Builder attached to a parent, so edits here can mark the parent builder as changed.
            Builder builder = new Builder(parent);
            return builder;
        }

        /**
         * Protobuf type {@code com.obnevio.microservice.verse.meta.AllPermissionForSpaceResponse.EntityPermission}
         */
        public static final class Builder extends
                GeneratedMessageV3.Builder<Builder> implements
                EntityPermissionOrBuilder {
            /**
             * Bit 0x08 set means permission_ is a mutable list this builder owns. When clear, the
             * list may be the shared empty one, a list frozen by buildPartial, or another entry's
             * list adopted by mergeFrom, so ensurePermissionIsMutable copies before any write.
             */
            private int bitField0_;
            /**
             * Builder copies of the entry's fields, with the same defaults as EntityPermission's
             * no-arg constructor.
             */
            private int userId_;
            private Object guid_ = "";
            private int source_ = 0;
            private Internal.IntList permission_ = emptyIntList();

            private Builder() {

            }

            private Builder(
                    final BuilderParent parent) {
                super(parent);

            }

            public static final Descriptors.Descriptor
            getDescriptor() {
                return VerseMetaInternalServiceOuterClass.internal_static_verse_meta_AllPermissionForSpaceResponse_EntityPermission_descriptor;
            }

            @Override
            protected FieldAccessorTable internalGetFieldAccessorTable() {
                return VerseMetaInternalServiceOuterClass.internal_static_verse_meta_AllPermissionForSpaceResponse_EntityPermission_fieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                                EntityPermission.class, Builder.class);
            }

            @Override
            public Builder clear() {
                // Resets every field to its default and clears bit 0x08. The next permission write
                // then starts from a fresh copy instead of touching a list a built entry may
                // share.
                super.clear();
                userId_ = 0;
                guid_ = "";
                source_ = 0;
                permission_ = emptyIntList();
                bitField0_ = (bitField0_ & ~0x00000008);
                return this;
            }

            @Override
            public Descriptors.Descriptor
            getDescriptorForType() {
                return VerseMetaInternalServiceOuterClass.internal_static_verse_meta_AllPermissionForSpaceResponse_EntityPermission_descriptor;
            }

            @Override
            public EntityPermission getDefaultInstanceForType() {
                return EntityPermission.getDefaultInstance();
            }

            @Override
            public EntityPermission build() {
                // isInitialized of the built entry always returns true, so build never throws here
                // and returns what buildPartial made.
                EntityPermission result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public EntityPermission buildPartial() {
                // Copies the scalars into a new entry. The permission list is frozen and handed
                // over rather than copied, and the cleared bit forces a copy on the builder's next
                // write. For example, addPermission(5), buildPartial(), addPermission(6) leaves
                // the built entry with [5] and the builder with [5, 6].
                EntityPermission result = new EntityPermission(this);
                result.userId_ = userId_;
                result.guid_ = guid_;
                result.source_ = source_;
                if ((bitField0_ & 0x00000008) != 0) {
                    permission_.makeImmutable();
                    bitField0_ = (bitField0_ & ~0x00000008);
                }
                result.permission_ = permission_;
                result.bitField0_ = 0;
                // Tells the library that a build happened. For a builder attached to a parent,
                // this lets it report later edits again.
                onBuilt();
                return result;
            }

            @Override
            public Builder clone() {
                // These overrides only narrow the return type to Builder so reflective calls
                // chain. The behaviour is the superclass's.
                return super.clone();
            }

            @Override
            public Builder setField(
                    final Descriptors.FieldDescriptor field,
                    final Object value) {
                return super.setField(field, value);
            }

            @Override
            public Builder clearField(
                    final Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }

            @Override
            public Builder clearOneof(
                    final Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            @Override
            public Builder setRepeatedField(
                    final Descriptors.FieldDescriptor field,
                    final int index,
                    final Object value) {
                return super.setRepeatedField(field, index, value);
            }

            @Override
            public Builder addRepeatedField(
                    final Descriptors.FieldDescriptor field,
                    final Object value) {
                return super.addRepeatedField(field, value);
            }

            @Override
            public Builder mergeFrom(final Message other) {
                // Entries of this exact type take the typed merge below. Any other Message is
                // merged reflectively by descriptor.
                if (other instanceof EntityPermission) {
                    return mergeFrom((EntityPermission) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public Builder mergeFrom(final EntityPermission other) {
                // Proto3 merge: non-default scalars from other overwrite this builder's, zero or
                // empty ones leave it alone, and permission values are appended. The default
                // instance has nothing to contribute and returns at once.
                if (other == EntityPermission.getDefaultInstance()) {
                    return this;
                }
                if (other.getUserId() != 0) {
                    setUserId(other.getUserId());
                }
                if (!other.getGuid().isEmpty()) {
                    // Copies the stored object, String or ByteString, without converting it.
                    // getGuid above has already cached other's String form.
                    guid_ = other.guid_;
                    onChanged();
                }
                // Tests the raw number against 0, so an unrecognized number such as 9 is copied
                // too.
                if (other.source_ != 0) {
                    setSourceValue(other.getSourceValue());
                }
                // If this builder's list is empty, it adopts other's frozen list without copying
                // and clears bit 0x08. Otherwise it copies and appends: [1] merged with [2, 3]
                // gives [1, 2, 3].
                if (!other.permission_.isEmpty()) {
                    if (permission_.isEmpty()) {
                        permission_ = other.permission_;
                        bitField0_ = (bitField0_ & ~0x00000008);
                    } else {
                        ensurePermissionIsMutable();
                        permission_.addAll(other.permission_);
                    }
                    onChanged();
                }
                // Unknown fields of other are added to this builder's, so unrecognized data
                // survives the merge.
                this.mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            @Override
            public final boolean isInitialized() {
                // With no required fields there is nothing to check.
                return true;
            }

            @Override
            public Builder mergeFrom(
                    final CodedInputStream input,
                    final ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                // Parses a whole entry and then merges it. If parsing fails, the finally block
                // still merges the partial entry carried by the exception before the IOException
                // propagates, so the builder keeps what was read.
                try {
                    EntityPermission parsedMessage = null;
                    try {
                        parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                    } catch (InvalidProtocolBufferException e) {
                        parsedMessage = (EntityPermission) e.getUnfinishedMessage();
                        // unwrapIOException returns the wrapped IOException when the parse failed
                        // on I/O, and the protobuf exception itself otherwise.
                        throw e.unwrapIOException();
                    } finally {
                        if (parsedMessage != null) {
                            mergeFrom(parsedMessage);
                        }
                    }
                } catch (IOException e) {
                    throw e;
                }
                return this;
            }

            private void ensurePermissionIsMutable() {
                // Copy-on-write step: the first write after adopting or building copies the
                // current values into a new list this builder owns. While bit 0x08 stays set,
                // later writes edit that list in place.
                if ((bitField0_ & 0x00000008) == 0) {
                    permission_ = mutableCopy(permission_);
                    bitField0_ |= 0x00000008;
                }
            }

            /**
             * <code>int32 userId = 1;</code>
             *
             * @return The userId.
             */
            @java.lang.Override
            public int getUserId() {
                return userId_;
            }

            /**
             * <code>int32 userId = 1;</code>
             *
             * @param value The userId to set.
             * @return This builder for chaining.
             */
            public Builder setUserId(final int value) {

                // Any int is accepted. A value of 0 behaves like clearUserId for output and for
                // merges, since zero is never written or merged.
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

                // Restores 0, the default, which writeTo then omits.
                userId_ = 0;
                onChanged();
                return this;
            }

            /**
             * <code>string guid = 2;</code>
             *
             * @return The guid.
             */
            public String getGuid() {
                // Same lazy String and ByteString caching as the entry's getGuid, but the builder
                // field is not volatile, so it is meant for a single thread.
                Object ref = guid_;
                if (!(ref instanceof String)) {
                    ByteString bs =
                            (ByteString) ref;
                    String s = bs.toStringUtf8();
                    guid_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * <code>string guid = 2;</code>
             *
             * @return The bytes for guid.
             */
            public ByteString
            getGuidBytes() {
                // Caches the UTF-8 bytes so a following build and write need not encode again.
                Object ref = guid_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    guid_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * <code>string guid = 2;</code>
             *
             * @param value The guid to set.
             * @return This builder for chaining.
             */
            public Builder setGuid(
                    final String value) {
                // Null is rejected. Any String is stored as-is, and encoding to UTF-8 happens only
                // when the bytes are first needed.
                if (value == null) {
                    throw new NullPointerException();
                }
                guid_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>string guid = 2;</code>
             *
             * @return This builder for chaining.
             */
            public Builder clearGuid() {
                // Takes the default instance's guid, so a cleared builder and a fresh one hold the
                // same value.
                guid_ = getDefaultInstance().getGuid();
                onChanged();
                return this;
            }

            /**
             * <code>string guid = 2;</code>
             *
             * @param value The bytes for guid to set.
             * @return This builder for chaining.
             */
            public Builder setGuidBytes(
                    final ByteString value) {
                // Null is rejected. checkByteStringIsUtf8 throws IllegalArgumentException for
                // invalid UTF-8, so stored bytes always decode cleanly in getGuid.
                if (value == null) {
                    throw new NullPointerException();
                }
                checkByteStringIsUtf8(value);

                guid_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>.verse.meta.AllPermissionForSpaceResponse.Source source = 3;</code>
             *
             * @return The enum numeric value on the wire for source.
             */
            @java.lang.Override
            public int getSourceValue() {
                // The raw number as last set, which may be one that Source does not list.
                return source_;
            }

            /**
             * <code>.verse.meta.AllPermissionForSpaceResponse.Source source = 3;</code>
             *
             * @param value The enum numeric value on the wire for source to set.
             * @return This builder for chaining.
             */
            public Builder setSourceValue(final int value) {
                // Stores any int without checking it. A value of 9 is kept, written to the wire,
                // and read back by getSource as UNRECOGNIZED.
                source_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>.verse.meta.AllPermissionForSpaceResponse.Source source = 3;</code>
             *
             * @return The source.
             */
            @java.lang.Override
            public Source getSource() {
                // Same mapping as the entry's getSource: unknown numbers report UNRECOGNIZED.
                Source result = Source.forNumber(source_);
                return result == null ? Source.UNRECOGNIZED : result;
            }

            /**
             * <code>.verse.meta.AllPermissionForSpaceResponse.Source source = 3;</code>
             *
             * @param value The source to set.
             * @return This builder for chaining.
             */
            public Builder setSource(final Source value) {
                // Null is rejected. Passing UNRECOGNIZED makes getNumber throw
                // IllegalArgumentException before anything is stored, so source_ stays unchanged.
                if (value == null) {
                    throw new NullPointerException();
                }

                source_ = value.getNumber();
                onChanged();
                return this;
            }

            /**
             * <code>.verse.meta.AllPermissionForSpaceResponse.Source source = 3;</code>
             *
             * @return This builder for chaining.
             */
            public Builder clearSource() {

                // 0 is UNKNOWN's number and the default, so the field is omitted on output.
                source_ = 0;
                onChanged();
                return this;
            }

            /**
             * <code>repeated int32 permission = 4 [packed = true];</code>
             *
             * @return A list containing the permission.
             */
            public List<Integer>
            getPermissionList() {
                // When the builder owns a mutable list, callers get a live unmodifiable view and
                // cannot edit it without onChanged. Otherwise the list is already frozen or empty
                // and is returned directly.
                return ((bitField0_ & 0x00000008) != 0) ?
                        Collections.unmodifiableList(permission_) : permission_;
            }

            /**
             * <code>repeated int32 permission = 4 [packed = true];</code>
             *
             * @return The count of permission.
             */
            public int getPermissionCount() {
                // Counts the current list, whether it is owned or shared.
                return permission_.size();
            }

            /**
             * <code>repeated int32 permission = 4 [packed = true];</code>
             *
             * @param index The index of the element to return.
             * @return The permission at the given index.
             */
            public int getPermission(final int index) {
                // Reads a primitive int. The index must be within the current size.
                return permission_.getInt(index);
            }

            /**
             * <code>repeated int32 permission = 4 [packed = true];</code>
             *
             * @param index The index to set the value at.
             * @param value The permission to set.
             * @return This builder for chaining.
             */
            public Builder setPermission(
                    final int index, final int value) {
                // Copies first if the list is shared, then replaces the value in place. An index
                // outside 0 to size - 1 throws IndexOutOfBoundsException.
                ensurePermissionIsMutable();
                permission_.setInt(index, value);
                onChanged();
                return this;
            }

            /**
             * <code>repeated int32 permission = 4 [packed = true];</code>
             *
             * @param value The permission to add.
             * @return This builder for chaining.
             */
            public Builder addPermission(final int value) {
                // Appends after making sure the list is owned, so a built entry sharing the old
                // list keeps its values.
                ensurePermissionIsMutable();
                permission_.addInt(value);
                onChanged();
                return this;
            }

            /**
             * <code>repeated int32 permission = 4 [packed = true];</code>
             *
             * @param values The permission to add.
             * @return This builder for chaining.
             */
            public Builder addAllPermission(
                    final Iterable<? extends Integer> values) {
                // The library helper rejects null elements with NullPointerException. Values are
                // appended in iteration order.
                ensurePermissionIsMutable();
                AbstractMessageLite.Builder.addAll(
                        values, permission_);
                onChanged();
                return this;
            }

            /**
             * <code>repeated int32 permission = 4 [packed = true];</code>
             *
             * @return This builder for chaining.
             */
            public Builder clearPermission() {
                // Drops back to the shared empty list and clears bit 0x08 rather than emptying a
                // list that a built entry might share.
                permission_ = emptyIntList();
                bitField0_ = (bitField0_ & ~0x00000008);
                onChanged();
                return this;
            }

            @Override
            public final Builder setUnknownFields(
                    final UnknownFieldSet unknownFields) {
                // Narrows the return type only. The superclass replaces or merges the unknown
                // fields.
                return super.setUnknownFields(unknownFields);
            }

            @Override
            public final Builder mergeUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }

        }

    }

    /**
     * Read-only view implemented by both EntityPermission and its Builder. Code that only reads,
     * such as the outer Builder's OrBuilder accessors, can then take either.
     */
    public interface EntityPermissionOrBuilder extends
            MessageOrBuilder {

        /**
         * <code>int32 userId = 1;</code>
         *
         * @return The userId.
         */
        int getUserId();

        /**
         * <code>string guid = 2;</code>
         *
         * @return The guid.
         */
        String getGuid();

        /**
         * <code>string guid = 2;</code>
         *
         * @return The bytes for guid.
         */
        ByteString
        getGuidBytes();

        /**
         * <code>.verse.meta.AllPermissionForSpaceResponse.Source source = 3;</code>
         *
         * @return The enum numeric value on the wire for source.
         */
        int getSourceValue();

        /**
         * <code>.verse.meta.AllPermissionForSpaceResponse.Source source = 3;</code>
         *
         * @return The source.
         */
        Source getSource();

        /**
         * <code>repeated int32 permission = 4 [packed = true];</code>
         *
         * @return A list containing the permission.
         */
        List<Integer>
        getPermissionList();

        /**
         * <code>repeated int32 permission = 4 [packed = true];</code>
         *
         * @return The count of permission.
         */
        int getPermissionCount();

        /**
         * <code>repeated int32 permission = 4 [packed = true];</code>
         *
         * @param index The index of the element to return.
         * @return The permission at the given index.
         */
        int getPermission(int index);

    }

    /**
     * Mutable counterpart of the outer message. Each list runs in one of two modes: a plain
     * java.util.List guarded by a copy-on-write bit, or, once any nested-builder accessor is used,
     * a RepeatedFieldBuilderV3. In the second mode the plain field is set to null and every
     * accessor goes through the field builder. Status has the same two modes with a single field
     * builder.
     */
    public static final class Builder extends
            GeneratedMessageV3.Builder<Builder> implements
            AllPermissionForSpaceResponseOrBuilder {
        /**
         * Bits 0x02, 0x04 and 0x08 mark that permissions_, publicSharedNotes_ or coopInvitations_
         * is an ArrayList this builder owns and may edit in place. A clear bit means the list may
         * be shared with a built message or adopted from another one.
         */
        private int bitField0_;
        /**
         * Status lives in only one of these two fields at a time: once statusBuilder_ exists,
         * status_ is null, and null in both means absent.
         */
        private Status status_;
        private SingleFieldBuilderV3<Status, Status.Builder, StatusOrBuilder> statusBuilder_;
        /**
         * Lists start as the shared empty list with their bit clear, so the first edit makes a
         * private copy.
         */
        private List<EntityPermission> permissions_ =
                Collections.emptyList();
        private RepeatedFieldBuilderV3<EntityPermission, EntityPermission.Builder, EntityPermissionOrBuilder> permissionsBuilder_;
        private List<PublicSharedNote> publicSharedNotes_ =
                Collections.emptyList();
        private RepeatedFieldBuilderV3<PublicSharedNote, PublicSharedNote.Builder, PublicSharedNoteOrBuilder> publicSharedNotesBuilder_;
        private List<CoopInvitation> coopInvitations_ =
                Collections.emptyList();
        private RepeatedFieldBuilderV3<CoopInvitation, CoopInvitation.Builder, CoopInvitationOrBuilder> coopInvitationsBuilder_;

        private Builder() {
            // Normally field builders are created lazily. This hook creates them up front only
            // when the library flag asks for it.
            maybeForceBuilderInitialization();
        }

        private Builder(
                final BuilderParent parent) {
            // A parent-linked builder reports edits to its parent through onChanged.
            super(parent);
            maybeForceBuilderInitialization();
        }

        public static final Descriptors.Descriptor
        getDescriptor() {
            return VerseMetaInternalServiceOuterClass.internal_static_verse_meta_AllPermissionForSpaceResponse_descriptor;
        }

        @Override
        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return VerseMetaInternalServiceOuterClass.internal_static_verse_meta_AllPermissionForSpaceResponse_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            AllPermissionForSpaceResponse.class, AllPermissionForSpaceResponse.Builder.class);
        }

        /**
         * When GeneratedMessageV3.alwaysUseFieldBuilders is set, all three lists start in
         * field-builder mode. Otherwise they stay plain lists until a nested-builder accessor is
         * called.
         */
        private void maybeForceBuilderInitialization() {
            if (GeneratedMessageV3
                    .alwaysUseFieldBuilders) {
                getPermissionsFieldBuilder();
                getPublicSharedNotesFieldBuilder();
                getCoopInvitationsFieldBuilder();
            }
        }

        @Override
        public Builder clear() {
            // Resets to an empty message. List field builders are emptied but kept, while the
            // status field builder is dropped together with status_.
            super.clear();
            if (statusBuilder_ == null) {
                status_ = null;
            } else {
                status_ = null;
                statusBuilder_ = null;
            }
            if (permissionsBuilder_ == null) {
                permissions_ = Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00000002);
            } else {
                permissionsBuilder_.clear();
            }
            if (publicSharedNotesBuilder_ == null) {
                publicSharedNotes_ = Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00000004);
            } else {
                publicSharedNotesBuilder_.clear();
            }
            if (coopInvitationsBuilder_ == null) {
                coopInvitations_ = Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00000008);
            } else {
                coopInvitationsBuilder_.clear();
            }
            return this;
        }

        @Override
        public Descriptors.Descriptor
        getDescriptorForType() {
            return VerseMetaInternalServiceOuterClass.internal_static_verse_meta_AllPermissionForSpaceResponse_descriptor;
        }

        @Override
        public AllPermissionForSpaceResponse getDefaultInstanceForType() {
            return AllPermissionForSpaceResponse.getDefaultInstance();
        }

        @Override
        public AllPermissionForSpaceResponse build() {
            // The built message's isInitialized always returns true, so build returns the
            // buildPartial result.
            AllPermissionForSpaceResponse result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        @Override
        public AllPermissionForSpaceResponse buildPartial() {
            // Builds status from its field builder or takes the stored value. Each plain list is
            // frozen and handed to the message, and its bit is cleared, so a later edit copies
            // first. After addPermissions(a), buildPartial(), addPermissions(b), the message keeps
            // [a] and the builder holds [a, b].
            AllPermissionForSpaceResponse result = new AllPermissionForSpaceResponse(this);
            if (statusBuilder_ == null) {
                result.status_ = status_;
            } else {
                // The field builder builds the nested Status, picking up edits made through
                // getStatusBuilder.
                result.status_ = statusBuilder_.build();
            }
            if (permissionsBuilder_ == null) {
                if ((bitField0_ & 0x00000002) != 0) {
                    permissions_ = Collections.unmodifiableList(permissions_);
                    bitField0_ = (bitField0_ & ~0x00000002);
                }
                result.permissions_ = permissions_;
            } else {
                // In field-builder mode the list builder produces the message's list, building
                // each nested entry.
                result.permissions_ = permissionsBuilder_.build();
            }
            if (publicSharedNotesBuilder_ == null) {
                if ((bitField0_ & 0x00000004) != 0) {
                    publicSharedNotes_ = Collections.unmodifiableList(publicSharedNotes_);
                    bitField0_ = (bitField0_ & ~0x00000004);
                }
                result.publicSharedNotes_ = publicSharedNotes_;
            } else {
                result.publicSharedNotes_ = publicSharedNotesBuilder_.build();
            }
            if (coopInvitationsBuilder_ == null) {
                if ((bitField0_ & 0x00000008) != 0) {
                    coopInvitations_ = Collections.unmodifiableList(coopInvitations_);
                    bitField0_ = (bitField0_ & ~0x00000008);
                }
                result.coopInvitations_ = coopInvitations_;
            } else {
                result.coopInvitations_ = coopInvitationsBuilder_.build();
            }
            // The message keeps no presence bits.
            result.bitField0_ = 0;
            onBuilt();
            return result;
        }

        @Override
        public Builder clone() {
            // These overrides only narrow the return type to Builder. Reflective access keeps the
            // superclass's behaviour.
            return super.clone();
        }

        @Override
        public Builder setField(
                final Descriptors.FieldDescriptor field,
                final Object value) {
            return super.setField(field, value);
        }

        @Override
        public Builder clearField(
                final Descriptors.FieldDescriptor field) {
            return super.clearField(field);
        }

        @Override
        public Builder clearOneof(
                final Descriptors.OneofDescriptor oneof) {
            return super.clearOneof(oneof);
        }

        @Override
        public Builder setRepeatedField(
                final Descriptors.FieldDescriptor field,
                final int index,
                final Object value) {
            return super.setRepeatedField(field, index, value);
        }

        @Override
        public Builder addRepeatedField(
                final Descriptors.FieldDescriptor field,
                final Object value) {
            return super.addRepeatedField(field, value);
        }

        @Override
        public Builder mergeFrom(final Message other) {
            // Exact instances take the typed merge. Other messages are merged reflectively by
            // descriptor.
            if (other instanceof AllPermissionForSpaceResponse) {
                return mergeFrom((AllPermissionForSpaceResponse) other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        public Builder mergeFrom(final AllPermissionForSpaceResponse other) {
            // Status is merged field by field, each list is appended to, and unknown fields are
            // combined. Merging the default instance changes nothing and returns at once.
            if (other == AllPermissionForSpaceResponse.getDefaultInstance()) {
                return this;
            }
            if (other.hasStatus()) {
                // mergeStatus combines the two statuses rather than replacing this builder's one.
                mergeStatus(other.getStatus());
            }
            // Plain-list mode. If this list is empty, other's immutable list is adopted by
            // reference with bit 0x02 cleared. Otherwise it is copied and appended to: [a] merged
            // with [b, c] becomes [a, b, c].
            if (permissionsBuilder_ == null) {
                if (!other.permissions_.isEmpty()) {
                    if (permissions_.isEmpty()) {
                        permissions_ = other.permissions_;
                        bitField0_ = (bitField0_ & ~0x00000002);
                    } else {
                        ensurePermissionsIsMutable();
                        permissions_.addAll(other.permissions_);
                    }
                    onChanged();
                }
            } else {
                if (!other.permissions_.isEmpty()) {
                    // Field-builder mode with no entries yet. The empty field builder is discarded
                    // and other's list is adopted as in plain mode. A new field builder is made
                    // only when alwaysUseFieldBuilders demands it.
                    if (permissionsBuilder_.isEmpty()) {
                        permissionsBuilder_.dispose();
                        permissionsBuilder_ = null;
                        permissions_ = other.permissions_;
                        bitField0_ = (bitField0_ & ~0x00000002);
                        permissionsBuilder_ =
                                GeneratedMessageV3.alwaysUseFieldBuilders ?
                                        getPermissionsFieldBuilder() : null;
                    } else {
                        // Appends other's entries after the existing ones kept in the field
                        // builder.
                        permissionsBuilder_.addAllMessages(other.permissions_);
                    }
                }
            }
            // Same adopt-or-append merge for publicSharedNotes, tracked by bit 0x04.
            if (publicSharedNotesBuilder_ == null) {
                if (!other.publicSharedNotes_.isEmpty()) {
                    if (publicSharedNotes_.isEmpty()) {
                        publicSharedNotes_ = other.publicSharedNotes_;
                        bitField0_ = (bitField0_ & ~0x00000004);
                    } else {
                        ensurePublicSharedNotesIsMutable();
                        publicSharedNotes_.addAll(other.publicSharedNotes_);
                    }
                    onChanged();
                }
            } else {
                if (!other.publicSharedNotes_.isEmpty()) {
                    // An empty field builder is discarded so other's list can be adopted without
                    // copying.
                    if (publicSharedNotesBuilder_.isEmpty()) {
                        publicSharedNotesBuilder_.dispose();
                        publicSharedNotesBuilder_ = null;
                        publicSharedNotes_ = other.publicSharedNotes_;
                        bitField0_ = (bitField0_ & ~0x00000004);
                        publicSharedNotesBuilder_ =
                                GeneratedMessageV3.alwaysUseFieldBuilders ?
                                        getPublicSharedNotesFieldBuilder() : null;
                    } else {
                        publicSharedNotesBuilder_.addAllMessages(other.publicSharedNotes_);
                    }
                }
            }
            // Same adopt-or-append merge for coopInvitations, tracked by bit 0x08.
            if (coopInvitationsBuilder_ == null) {
                if (!other.coopInvitations_.isEmpty()) {
                    if (coopInvitations_.isEmpty()) {
                        coopInvitations_ = other.coopInvitations_;
                        bitField0_ = (bitField0_ & ~0x00000008);
                    } else {
                        ensureCoopInvitationsIsMutable();
                        coopInvitations_.addAll(other.coopInvitations_);
                    }
                    onChanged();
                }
            } else {
                if (!other.coopInvitations_.isEmpty()) {
                    // An empty field builder is discarded in favour of adopting other's list
                    // directly.
                    if (coopInvitationsBuilder_.isEmpty()) {
                        coopInvitationsBuilder_.dispose();
                        coopInvitationsBuilder_ = null;
                        coopInvitations_ = other.coopInvitations_;
                        bitField0_ = (bitField0_ & ~0x00000008);
                        coopInvitationsBuilder_ =
                                GeneratedMessageV3.alwaysUseFieldBuilders ?
                                        getCoopInvitationsFieldBuilder() : null;
                    } else {
                        coopInvitationsBuilder_.addAllMessages(other.coopInvitations_);
                    }
                }
            }
            // Keeps unrecognized fields from other as well.
            this.mergeUnknownFields(other.unknownFields);
            onChanged();
            return this;
        }

        @Override
        public final boolean isInitialized() {
            // There are no required fields, so there is nothing to check.
            return true;
        }

        @Override
        public Builder mergeFrom(
                final CodedInputStream input,
                final ExtensionRegistryLite extensionRegistry)
                throws IOException {
            // Parses a whole message and merges it. On failure, the partial message carried by the
            // exception is merged in the finally block before the IOException propagates, so the
            // builder keeps what was read.
            try {
                AllPermissionForSpaceResponse parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (AllPermissionForSpaceResponse) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
            } catch (IOException e) {
                throw e;
            }
            return this;
        }

        private void ensurePermissionsIsMutable() {
            // Copy-on-write for permissions: the first edit after adopting or building copies the
            // current entries into a new ArrayList. The list this builder shared with a message or
            // adopted from one stays untouched.
            if ((bitField0_ & 0x00000002) == 0) {
                permissions_ = new ArrayList<EntityPermission>(permissions_);
                bitField0_ |= 0x00000002;
            }
        }

        private void ensurePublicSharedNotesIsMutable() {
            // Same copy-on-write for publicSharedNotes, tracked by bit 0x04.
            if ((bitField0_ & 0x00000004) == 0) {
                publicSharedNotes_ = new ArrayList<PublicSharedNote>(publicSharedNotes_);
                bitField0_ |= 0x00000004;
            }
        }

        private void ensureCoopInvitationsIsMutable() {
            // Same copy-on-write for coopInvitations, tracked by bit 0x08.
            if ((bitField0_ & 0x00000008) == 0) {
                coopInvitations_ = new ArrayList<CoopInvitation>(coopInvitations_);
                bitField0_ |= 0x00000008;
            }
        }

        /**
         * <code>.verse.meta.Status status = 1;</code>
         *
         * @return Whether the status field is set.
         */
        public boolean hasStatus() {
            // True as soon as a status field builder exists, even one seeded with the default
            // Status. Calling getStatusBuilder alone therefore makes status present.
            return statusBuilder_ != null || status_ != null;
        }

        /**
         * <code>.verse.meta.Status status = 1;</code>
         *
         * @return The status.
         */
        public Status getStatus() {
            // Never returns null. In field-builder mode the status is the field builder's current
            // message, built on demand.
            if (statusBuilder_ == null) {
                return status_ == null ? Status.getDefaultInstance() : status_;
            } else {
                return statusBuilder_.getMessage();
            }
        }

        /**
         * <code>.verse.meta.Status status = 1;</code>
         */
        public Builder setStatus(final Status value) {
            // Null is rejected in plain mode. Otherwise the field builder takes the message and
            // drops any nested builder it held.
            if (statusBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                status_ = value;
                onChanged();
            } else {
                statusBuilder_.setMessage(value);
            }
            return this;
        }

        /**
         * <code>.verse.meta.Status status = 1;</code>
         */
        public Builder setStatus(
                final Status.Builder builderForValue) {
            if (statusBuilder_ == null) {
                // Builds the given builder once, right away. Later changes to that builder do not
                // reach this one.
                status_ = builderForValue.build();
                onChanged();
            } else {
                statusBuilder_.setMessage(builderForValue.build());
            }
            return this;
        }

        /**
         * <code>.verse.meta.Status status = 1;</code>
         */
        public Builder mergeStatus(final Status value) {
            // If a status already exists, the new one is merged over a copy of it: fields set in
            // value win and the rest are kept. With no existing status, value is stored as given.
            if (statusBuilder_ == null) {
                if (status_ != null) {
                    status_ = Status.newBuilder(status_).mergeFrom(value).buildPartial();
                } else {
                    status_ = value;
                }
                onChanged();
            } else {
                statusBuilder_.mergeFrom(value);
            }
            return this;
        }

        /**
         * <code>.verse.meta.Status status = 1;</code>
         */
        public Builder clearStatus() {
            if (statusBuilder_ == null) {
                // Absent again: a null status_ and no field builder make hasStatus false.
                status_ = null;
                onChanged();
            } else {
                status_ = null;
                statusBuilder_ = null;
            }
            return this;
        }

        /**
         * <code>.verse.meta.Status status = 1;</code>
         */
        public Status.Builder getStatusBuilder() {
            // Marks the builder changed, then switches status to field-builder mode. Edits through
            // the returned builder show up in later builds, and hasStatus turns true.
            onChanged();
            return getStatusFieldBuilder().getBuilder();
        }

        /**
         * <code>.verse.meta.Status status = 1;</code>
         */
        public StatusOrBuilder getStatusOrBuilder() {
            // Returns the field builder's live view when present, or the stored or default Status.
            if (statusBuilder_ != null) {
                return statusBuilder_.getMessageOrBuilder();
            } else {
                return status_ == null ?
                        Status.getDefaultInstance() : status_;
            }
        }

        /**
         * <code>.verse.meta.Status status = 1;</code>
         */
        private SingleFieldBuilderV3<Status, Status.Builder, StatusOrBuilder>
        getStatusFieldBuilder() {
            // Seeds the field builder with getStatus(), which is the default Status when none was
            // set. status_ is then nulled so the field builder is the only copy. isClean passes on
            // whether this builder has unreported changes.
            if (statusBuilder_ == null) {
                statusBuilder_ = new SingleFieldBuilderV3<Status, Status.Builder, StatusOrBuilder>(
                        getStatus(),
                        getParentForChildren(),
                        isClean());
                status_ = null;
            }
            return statusBuilder_;
        }

        /**
         * <code>repeated .verse.meta.AllPermissionForSpaceResponse.EntityPermission permissions = 2;</code>
         */
        @java.lang.Override
        public List<EntityPermission> getPermissionsList() {
            // In plain mode this is an unmodifiable view of the current list. In field-builder
            // mode the field builder supplies the built messages.
            if (permissionsBuilder_ == null) {
                return Collections.unmodifiableList(permissions_);
            } else {
                return permissionsBuilder_.getMessageList();
            }
        }

        /**
         * <code>repeated .verse.meta.AllPermissionForSpaceResponse.EntityPermission permissions = 2;</code>
         */
        @java.lang.Override
        public int getPermissionsCount() {
            // Counts either the plain list or the field builder's entries, depending on the mode.
            if (permissionsBuilder_ == null) {
                return permissions_.size();
            } else {
                return permissionsBuilder_.getCount();
            }
        }

        /**
         * <code>repeated .verse.meta.AllPermissionForSpaceResponse.EntityPermission permissions = 2;</code>
         */
        @java.lang.Override
        public EntityPermission getPermissions(final int index) {
            // The index must be within 0 to count - 1 in either mode.
            if (permissionsBuilder_ == null) {
                return permissions_.get(index);
            } else {
                return permissionsBuilder_.getMessage(index);
            }
        }

        /**
         * <code>repeated .verse.meta.AllPermissionForSpaceResponse.EntityPermission permissions = 2;</code>
         */
        public Builder setPermissions(
                final int index, final EntityPermission value) {
            // Null is rejected. The list is copied first if shared, then the entry at index is
            // replaced, and an index out of range throws IndexOutOfBoundsException.
            if (permissionsBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensurePermissionsIsMutable();
                permissions_.set(index, value);
                onChanged();
            } else {
                permissionsBuilder_.setMessage(index, value);
            }
            return this;
        }

        /**
         * <code>repeated .verse.meta.AllPermissionForSpaceResponse.EntityPermission permissions = 2;</code>
         */
        public Builder setPermissions(
                final int index, final EntityPermission.Builder builderForValue) {
            // Builds the given builder immediately, so later edits to it are not reflected here.
            if (permissionsBuilder_ == null) {
                ensurePermissionsIsMutable();
                permissions_.set(index, builderForValue.build());
                onChanged();
            } else {
                permissionsBuilder_.setMessage(index, builderForValue.build());
            }
            return this;
        }

        /**
         * <code>repeated .verse.meta.AllPermissionForSpaceResponse.EntityPermission permissions = 2;</code>
         */
        public Builder addPermissions(final EntityPermission value) {
            // Null is rejected. The entry is appended after copy-on-write, so a built message
            // sharing the old list is unaffected.
            if (permissionsBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensurePermissionsIsMutable();
                permissions_.add(value);
                onChanged();
            } else {
                permissionsBuilder_.addMessage(value);
            }
            return this;
        }

        /**
         * <code>repeated .verse.meta.AllPermissionForSpaceResponse.EntityPermission permissions = 2;</code>
         */
        public Builder addPermissions(
                final int index, final EntityPermission value) {
            // Inserts at index, where 0 to size is valid and size appends. Later entries shift up
            // by one.
            if (permissionsBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensurePermissionsIsMutable();
                permissions_.add(index, value);
                onChanged();
            } else {
                permissionsBuilder_.addMessage(index, value);
            }
            return this;
        }

        /**
         * <code>repeated .verse.meta.AllPermissionForSpaceResponse.EntityPermission permissions = 2;</code>
         */
        public Builder addPermissions(
                final EntityPermission.Builder builderForValue) {
            // Stores builderForValue.build(), a snapshot taken at call time.
            if (permissionsBuilder_ == null) {
                ensurePermissionsIsMutable();
                permissions_.add(builderForValue.build());
                onChanged();
            } else {
                permissionsBuilder_.addMessage(builderForValue.build());
            }
            return this;
        }

        /**
         * <code>repeated .verse.meta.AllPermissionForSpaceResponse.EntityPermission permissions = 2;</code>
         */
        public Builder addPermissions(
                final int index, final EntityPermission.Builder builderForValue) {
            // Inserts a snapshot of the builder at index. Entries from index on shift up.
            if (permissionsBuilder_ == null) {
                ensurePermissionsIsMutable();
                permissions_.add(index, builderForValue.build());
                onChanged();
            } else {
                permissionsBuilder_.addMessage(index, builderForValue.build());
            }
            return this;
        }

        /**
         * <code>repeated .verse.meta.AllPermissionForSpaceResponse.EntityPermission permissions = 2;</code>
         */
        public Builder addAllPermissions(
                final Iterable<? extends EntityPermission> values) {
            // Plain mode appends through the library helper, which rejects null elements with
            // NullPointerException. Field-builder mode appends through the field builder.
            if (permissionsBuilder_ == null) {
                ensurePermissionsIsMutable();
                AbstractMessageLite.Builder.addAll(
                        values, permissions_);
                onChanged();
            } else {
                permissionsBuilder_.addAllMessages(values);
            }
            return this;
        }

        /**
         * <code>repeated .verse.meta.AllPermissionForSpaceResponse.EntityPermission permissions = 2;</code>
         */
        public Builder clearPermissions() {
            // Plain mode returns to the shared empty list and clears bit 0x02 rather than emptying
            // a list a message may share. A field builder is emptied in place.
            if (permissionsBuilder_ == null) {
                permissions_ = Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00000002);
                onChanged();
            } else {
                permissionsBuilder_.clear();
            }
            return this;
        }

        /**
         * <code>repeated .verse.meta.AllPermissionForSpaceResponse.EntityPermission permissions = 2;</code>
         */
        public Builder removePermissions(final int index) {
            // Removes the entry at index after copy-on-write. Later entries shift down by one.
            if (permissionsBuilder_ == null) {
                ensurePermissionsIsMutable();
                permissions_.remove(index);
                onChanged();
            } else {
                permissionsBuilder_.remove(index);
            }
            return this;
        }

        /**
         * <code>repeated .verse.meta.AllPermissionForSpaceResponse.EntityPermission permissions = 2;</code>
         */
        public EntityPermission.Builder getPermissionsBuilder(
                final int index) {
            // Switches this list to field-builder mode, which stays in place until a merge into an
            // empty field builder discards it. The returned nested builder edits the entry in
            // place for later builds.
            return getPermissionsFieldBuilder().getBuilder(index);
        }

        /**
         * <code>repeated .verse.meta.AllPermissionForSpaceResponse.EntityPermission permissions = 2;</code>
         */
        @java.lang.Override
        public EntityPermissionOrBuilder getPermissionsOrBuilder(
                final int index) {
            // In plain mode the entry itself is returned. In field-builder mode the result may be
            // a live nested builder.
            if (permissionsBuilder_ == null) {
                return permissions_.get(index);
            } else {
                return permissionsBuilder_.getMessageOrBuilder(index);
            }
        }

        /**
         * <code>repeated .verse.meta.AllPermissionForSpaceResponse.EntityPermission permissions = 2;</code>
         */
        @java.lang.Override
        public List<? extends EntityPermissionOrBuilder>
        getPermissionsOrBuilderList() {
            // Field-builder mode returns its own mixed view of messages and builders. Plain mode
            // returns an unmodifiable view of the list.
            if (permissionsBuilder_ != null) {
                return permissionsBuilder_.getMessageOrBuilderList();
            } else {
                return Collections.unmodifiableList(permissions_);
            }
        }

        /**
         * <code>repeated .verse.meta.AllPermissionForSpaceResponse.EntityPermission permissions = 2;</code>
         */
        public EntityPermission.Builder addPermissionsBuilder() {
            // Appends a default EntityPermission and returns its builder. Filling that builder
            // changes the appended entry.
            return getPermissionsFieldBuilder().addBuilder(
                    EntityPermission.getDefaultInstance());
        }

        /**
         * <code>repeated .verse.meta.AllPermissionForSpaceResponse.EntityPermission permissions = 2;</code>
         */
        public EntityPermission.Builder addPermissionsBuilder(
                final int index) {
            // Inserts a default entry at index and returns its builder, shifting later entries up.
            return getPermissionsFieldBuilder().addBuilder(
                    index, EntityPermission.getDefaultInstance());
        }

        /**
         * <code>repeated .verse.meta.AllPermissionForSpaceResponse.EntityPermission permissions = 2;</code>
         */
        public List<EntityPermission.Builder>
        getPermissionsBuilderList() {
            // The returned builders are live. Editing them changes the entries that buildPartial
            // produces.
            return getPermissionsFieldBuilder().getBuilderList();
        }

        /**
         * Creates the field builder from the current list and tells it, through bit 0x02, whether
         * the list is owned or must be copied before editing. permissions_ is then nulled so the
         * field builder becomes the only copy.
         */
        private RepeatedFieldBuilderV3<EntityPermission, EntityPermission.Builder, EntityPermissionOrBuilder>
        getPermissionsFieldBuilder() {
            if (permissionsBuilder_ == null) {
                permissionsBuilder_ = new RepeatedFieldBuilderV3<EntityPermission, EntityPermission.Builder, EntityPermissionOrBuilder>(
                        permissions_,
                        ((bitField0_ & 0x00000002) != 0),
                        getParentForChildren(),
                        isClean());
                permissions_ = null;
            }
            return permissionsBuilder_;
        }

        /**
         * <code>repeated .verse.meta.PublicSharedNote publicSharedNotes = 3;</code>
         */
        @java.lang.Override
        public List<PublicSharedNote> getPublicSharedNotesList() {
            // Unmodifiable view in plain mode, or the field builder's built messages.
            if (publicSharedNotesBuilder_ == null) {
                return Collections.unmodifiableList(publicSharedNotes_);
            } else {
                return publicSharedNotesBuilder_.getMessageList();
            }
        }

        /**
         * <code>repeated .verse.meta.PublicSharedNote publicSharedNotes = 3;</code>
         */
        @java.lang.Override
        public int getPublicSharedNotesCount() {
            // Counts whichever store the current mode uses.
            if (publicSharedNotesBuilder_ == null) {
                return publicSharedNotes_.size();
            } else {
                return publicSharedNotesBuilder_.getCount();
            }
        }

        /**
         * <code>repeated .verse.meta.PublicSharedNote publicSharedNotes = 3;</code>
         */
        @java.lang.Override
        public PublicSharedNote getPublicSharedNotes(final int index) {
            // The index must be within 0 to count - 1.
            if (publicSharedNotesBuilder_ == null) {
                return publicSharedNotes_.get(index);
            } else {
                return publicSharedNotesBuilder_.getMessage(index);
            }
        }

        /**
         * <code>repeated .verse.meta.PublicSharedNote publicSharedNotes = 3;</code>
         */
        public Builder setPublicSharedNotes(
                final int index, final PublicSharedNote value) {
            // Null is rejected. Copy-on-write, then replace at index.
            if (publicSharedNotesBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensurePublicSharedNotesIsMutable();
                publicSharedNotes_.set(index, value);
                onChanged();
            } else {
                publicSharedNotesBuilder_.setMessage(index, value);
            }
            return this;
        }

        /**
         * <code>repeated .verse.meta.PublicSharedNote publicSharedNotes = 3;</code>
         */
        public Builder setPublicSharedNotes(
                final int index, final PublicSharedNote.Builder builderForValue) {
            // Stores a snapshot built from the given builder at call time.
            if (publicSharedNotesBuilder_ == null) {
                ensurePublicSharedNotesIsMutable();
                publicSharedNotes_.set(index, builderForValue.build());
                onChanged();
            } else {
                publicSharedNotesBuilder_.setMessage(index, builderForValue.build());
            }
            return this;
        }

        /**
         * <code>repeated .verse.meta.PublicSharedNote publicSharedNotes = 3;</code>
         */
        public Builder addPublicSharedNotes(final PublicSharedNote value) {
            // Null is rejected. Appends after copy-on-write, leaving any list shared with a built
            // message unchanged.
            if (publicSharedNotesBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensurePublicSharedNotesIsMutable();
                publicSharedNotes_.add(value);
                onChanged();
            } else {
                publicSharedNotesBuilder_.addMessage(value);
            }
            return this;
        }

        /**
         * <code>repeated .verse.meta.PublicSharedNote publicSharedNotes = 3;</code>
         */
        public Builder addPublicSharedNotes(
                final int index, final PublicSharedNote value) {
            // Inserts at index, where 0 to size is valid. Later entries shift up.
            if (publicSharedNotesBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensurePublicSharedNotesIsMutable();
                publicSharedNotes_.add(index, value);
                onChanged();
            } else {
                publicSharedNotesBuilder_.addMessage(index, value);
            }
            return this;
        }

        /**
         * <code>repeated .verse.meta.PublicSharedNote publicSharedNotes = 3;</code>
         */
        public Builder addPublicSharedNotes(
                final PublicSharedNote.Builder builderForValue) {
            // Appends a snapshot of the given builder.
            if (publicSharedNotesBuilder_ == null) {
                ensurePublicSharedNotesIsMutable();
                publicSharedNotes_.add(builderForValue.build());
                onChanged();
            } else {
                publicSharedNotesBuilder_.addMessage(builderForValue.build());
            }
            return this;
        }

        /**
         * <code>repeated .verse.meta.PublicSharedNote publicSharedNotes = 3;</code>
         */
        public Builder addPublicSharedNotes(
                final int index, final PublicSharedNote.Builder builderForValue) {
            // Inserts a snapshot of the given builder at index.
            if (publicSharedNotesBuilder_ == null) {
                ensurePublicSharedNotesIsMutable();
                publicSharedNotes_.add(index, builderForValue.build());
                onChanged();
            } else {
                publicSharedNotesBuilder_.addMessage(index, builderForValue.build());
            }
            return this;
        }

        /**
         * <code>repeated .verse.meta.PublicSharedNote publicSharedNotes = 3;</code>
         */
        public Builder addAllPublicSharedNotes(
                final Iterable<? extends PublicSharedNote> values) {
            // Appends in iteration order. The library helper throws NullPointerException for a
            // null element.
            if (publicSharedNotesBuilder_ == null) {
                ensurePublicSharedNotesIsMutable();
                AbstractMessageLite.Builder.addAll(
                        values, publicSharedNotes_);
                onChanged();
            } else {
                publicSharedNotesBuilder_.addAllMessages(values);
            }
            return this;
        }

        /**
         * <code>repeated .verse.meta.PublicSharedNote publicSharedNotes = 3;</code>
         */
        public Builder clearPublicSharedNotes() {
            if (publicSharedNotesBuilder_ == null) {
                // Returns to the shared empty list and clears bit 0x04 instead of emptying a
                // possibly shared list.
                publicSharedNotes_ = Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00000004);
                onChanged();
            } else {
                publicSharedNotesBuilder_.clear();
            }
            return this;
        }

        /**
         * <code>repeated .verse.meta.PublicSharedNote publicSharedNotes = 3;</code>
         */
        public Builder removePublicSharedNotes(final int index) {
            // Removes at index after copy-on-write. Later entries shift down.
            if (publicSharedNotesBuilder_ == null) {
                ensurePublicSharedNotesIsMutable();
                publicSharedNotes_.remove(index);
                onChanged();
            } else {
                publicSharedNotesBuilder_.remove(index);
            }
            return this;
        }

        /**
         * <code>repeated .verse.meta.PublicSharedNote publicSharedNotes = 3;</code>
         */
        public PublicSharedNote.Builder getPublicSharedNotesBuilder(
                final int index) {
            // Switches this list to field-builder mode and returns a live builder for the entry at
            // index.
            return getPublicSharedNotesFieldBuilder().getBuilder(index);
        }

        /**
         * <code>repeated .verse.meta.PublicSharedNote publicSharedNotes = 3;</code>
         */
        @java.lang.Override
        public PublicSharedNoteOrBuilder getPublicSharedNotesOrBuilder(
                final int index) {
            // Returns either the stored entry or the field builder's live view of it.
            if (publicSharedNotesBuilder_ == null) {
                return publicSharedNotes_.get(index);
            } else {
                return publicSharedNotesBuilder_.getMessageOrBuilder(index);
            }
        }

        /**
         * <code>repeated .verse.meta.PublicSharedNote publicSharedNotes = 3;</code>
         */
        @java.lang.Override
        public List<? extends PublicSharedNoteOrBuilder>
        getPublicSharedNotesOrBuilderList() {
            // Mixed message and builder view in field-builder mode. Otherwise an unmodifiable view
            // of the list.
            if (publicSharedNotesBuilder_ != null) {
                return publicSharedNotesBuilder_.getMessageOrBuilderList();
            } else {
                return Collections.unmodifiableList(publicSharedNotes_);
            }
        }

        /**
         * <code>repeated .verse.meta.PublicSharedNote publicSharedNotes = 3;</code>
         */
        public PublicSharedNote.Builder addPublicSharedNotesBuilder() {
            // Appends a default PublicSharedNote and returns the builder that edits it.
            return getPublicSharedNotesFieldBuilder().addBuilder(
                    PublicSharedNote.getDefaultInstance());
        }

        /**
         * <code>repeated .verse.meta.PublicSharedNote publicSharedNotes = 3;</code>
         */
        public PublicSharedNote.Builder addPublicSharedNotesBuilder(
                final int index) {
            // Inserts a default entry at index and returns its builder.
            return getPublicSharedNotesFieldBuilder().addBuilder(
                    index, PublicSharedNote.getDefaultInstance());
        }

        /**
         * <code>repeated .verse.meta.PublicSharedNote publicSharedNotes = 3;</code>
         */
        public List<PublicSharedNote.Builder>
        getPublicSharedNotesBuilderList() {
            // Live builders for every entry. Edits reach the next build.
            return getPublicSharedNotesFieldBuilder().getBuilderList();
        }

        private RepeatedFieldBuilderV3<PublicSharedNote, PublicSharedNote.Builder, PublicSharedNoteOrBuilder>
        getPublicSharedNotesFieldBuilder() {
            if (publicSharedNotesBuilder_ == null) {
                // Hands the current list to a new field builder, passing bit 0x04 to say whether
                // the list is owned. The plain field is nulled afterwards.
                publicSharedNotesBuilder_ = new RepeatedFieldBuilderV3<PublicSharedNote, PublicSharedNote.Builder, PublicSharedNoteOrBuilder>(
                        publicSharedNotes_,
                        ((bitField0_ & 0x00000004) != 0),
                        getParentForChildren(),
                        isClean());
                publicSharedNotes_ = null;
            }
            return publicSharedNotesBuilder_;
        }

        /**
         * <code>repeated .verse.meta.CoopInvitation coopInvitations = 4;</code>
         */
        @java.lang.Override
        public List<CoopInvitation> getCoopInvitationsList() {
            // Unmodifiable view in plain mode, or the field builder's built messages.
            if (coopInvitationsBuilder_ == null) {
                return Collections.unmodifiableList(coopInvitations_);
            } else {
                return coopInvitationsBuilder_.getMessageList();
            }
        }

        /**
         * <code>repeated .verse.meta.CoopInvitation coopInvitations = 4;</code>
         */
        @java.lang.Override
        public int getCoopInvitationsCount() {
            // Counts whichever store the current mode uses.
            if (coopInvitationsBuilder_ == null) {
                return coopInvitations_.size();
            } else {
                return coopInvitationsBuilder_.getCount();
            }
        }

        /**
         * <code>repeated .verse.meta.CoopInvitation coopInvitations = 4;</code>
         */
        @java.lang.Override
        public CoopInvitation getCoopInvitations(final int index) {
            // The index must be within 0 to count - 1.
            if (coopInvitationsBuilder_ == null) {
                return coopInvitations_.get(index);
            } else {
                return coopInvitationsBuilder_.getMessage(index);
            }
        }

        /**
         * <code>repeated .verse.meta.CoopInvitation coopInvitations = 4;</code>
         */
        public Builder setCoopInvitations(
                final int index, final CoopInvitation value) {
            // Null is rejected. Copy-on-write, then replace at index.
            if (coopInvitationsBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureCoopInvitationsIsMutable();
                coopInvitations_.set(index, value);
                onChanged();
            } else {
                coopInvitationsBuilder_.setMessage(index, value);
            }
            return this;
        }

        /**
         * <code>repeated .verse.meta.CoopInvitation coopInvitations = 4;</code>
         */
        public Builder setCoopInvitations(
                final int index, final CoopInvitation.Builder builderForValue) {
            // Stores a snapshot built from the given builder.
            if (coopInvitationsBuilder_ == null) {
                ensureCoopInvitationsIsMutable();
                coopInvitations_.set(index, builderForValue.build());
                onChanged();
            } else {
                coopInvitationsBuilder_.setMessage(index, builderForValue.build());
            }
            return this;
        }

        /**
         * <code>repeated .verse.meta.CoopInvitation coopInvitations = 4;</code>
         */
        public Builder addCoopInvitations(final CoopInvitation value) {
            // Null is rejected. Appends after copy-on-write.
            if (coopInvitationsBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureCoopInvitationsIsMutable();
                coopInvitations_.add(value);
                onChanged();
            } else {
                coopInvitationsBuilder_.addMessage(value);
            }
            return this;
        }

        /**
         * <code>repeated .verse.meta.CoopInvitation coopInvitations = 4;</code>
         */
        public Builder addCoopInvitations(
                final int index, final CoopInvitation value) {
            // Inserts at index, where 0 to size is valid.
            if (coopInvitationsBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureCoopInvitationsIsMutable();
                coopInvitations_.add(index, value);
                onChanged();
            } else {
                coopInvitationsBuilder_.addMessage(index, value);
            }
            return this;
        }

        /**
         * <code>repeated .verse.meta.CoopInvitation coopInvitations = 4;</code>
         */
        public Builder addCoopInvitations(
                final CoopInvitation.Builder builderForValue) {
            // Appends a snapshot of the given builder.
            if (coopInvitationsBuilder_ == null) {
                ensureCoopInvitationsIsMutable();
                coopInvitations_.add(builderForValue.build());
                onChanged();
            } else {
                coopInvitationsBuilder_.addMessage(builderForValue.build());
            }
            return this;
        }

        /**
         * <code>repeated .verse.meta.CoopInvitation coopInvitations = 4;</code>
         */
        public Builder addCoopInvitations(
                final int index, final CoopInvitation.Builder builderForValue) {
            // Inserts a snapshot of the given builder at index.
            if (coopInvitationsBuilder_ == null) {
                ensureCoopInvitationsIsMutable();
                coopInvitations_.add(index, builderForValue.build());
                onChanged();
            } else {
                coopInvitationsBuilder_.addMessage(index, builderForValue.build());
            }
            return this;
        }

        /**
         * <code>repeated .verse.meta.CoopInvitation coopInvitations = 4;</code>
         */
        public Builder addAllCoopInvitations(
                final Iterable<? extends CoopInvitation> values) {
            // Appends in iteration order. A null element makes the library helper throw
            // NullPointerException.
            if (coopInvitationsBuilder_ == null) {
                ensureCoopInvitationsIsMutable();
                AbstractMessageLite.Builder.addAll(
                        values, coopInvitations_);
                onChanged();
            } else {
                coopInvitationsBuilder_.addAllMessages(values);
            }
            return this;
        }

        /**
         * <code>repeated .verse.meta.CoopInvitation coopInvitations = 4;</code>
         */
        public Builder clearCoopInvitations() {
            if (coopInvitationsBuilder_ == null) {
                // Returns to the shared empty list and clears bit 0x08.
                coopInvitations_ = Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00000008);
                onChanged();
            } else {
                coopInvitationsBuilder_.clear();
            }
            return this;
        }

        /**
         * <code>repeated .verse.meta.CoopInvitation coopInvitations = 4;</code>
         */
        public Builder removeCoopInvitations(final int index) {
            // Removes at index after copy-on-write.
            if (coopInvitationsBuilder_ == null) {
                ensureCoopInvitationsIsMutable();
                coopInvitations_.remove(index);
                onChanged();
            } else {
                coopInvitationsBuilder_.remove(index);
            }
            return this;
        }

        /**
         * <code>repeated .verse.meta.CoopInvitation coopInvitations = 4;</code>
         */
        public CoopInvitation.Builder getCoopInvitationsBuilder(
                final int index) {
            // Switches this list to field-builder mode and returns the live builder at index.
            return getCoopInvitationsFieldBuilder().getBuilder(index);
        }

        /**
         * <code>repeated .verse.meta.CoopInvitation coopInvitations = 4;</code>
         */
        @java.lang.Override
        public CoopInvitationOrBuilder getCoopInvitationsOrBuilder(
                final int index) {
            // Returns the stored entry or the field builder's live view of it.
            if (coopInvitationsBuilder_ == null) {
                return coopInvitations_.get(index);
            } else {
                return coopInvitationsBuilder_.getMessageOrBuilder(index);
            }
        }

        /**
         * <code>repeated .verse.meta.CoopInvitation coopInvitations = 4;</code>
         */
        @java.lang.Override
        public List<? extends CoopInvitationOrBuilder>
        getCoopInvitationsOrBuilderList() {
            // Mixed view in field-builder mode. Otherwise an unmodifiable view of the list.
            if (coopInvitationsBuilder_ != null) {
                return coopInvitationsBuilder_.getMessageOrBuilderList();
            } else {
                return Collections.unmodifiableList(coopInvitations_);
            }
        }

        /**
         * <code>repeated .verse.meta.CoopInvitation coopInvitations = 4;</code>
         */
        public CoopInvitation.Builder addCoopInvitationsBuilder() {
            // Appends a default CoopInvitation and returns its builder.
            return getCoopInvitationsFieldBuilder().addBuilder(
                    CoopInvitation.getDefaultInstance());
        }

        /**
         * <code>repeated .verse.meta.CoopInvitation coopInvitations = 4;</code>
         */
        public CoopInvitation.Builder addCoopInvitationsBuilder(
                final int index) {
            // Inserts a default entry at index and returns its builder.
            return getCoopInvitationsFieldBuilder().addBuilder(
                    index, CoopInvitation.getDefaultInstance());
        }

        /**
         * <code>repeated .verse.meta.CoopInvitation coopInvitations = 4;</code>
         */
        public List<CoopInvitation.Builder>
        getCoopInvitationsBuilderList() {
            // Live builders for every entry.
            return getCoopInvitationsFieldBuilder().getBuilderList();
        }

        private RepeatedFieldBuilderV3<CoopInvitation, CoopInvitation.Builder, CoopInvitationOrBuilder>
        getCoopInvitationsFieldBuilder() {
            if (coopInvitationsBuilder_ == null) {
                // Hands the list to a new field builder along with bit 0x08 (owned or shared),
                // then nulls the plain field.
                coopInvitationsBuilder_ = new RepeatedFieldBuilderV3<CoopInvitation, CoopInvitation.Builder, CoopInvitationOrBuilder>(
                        coopInvitations_,
                        ((bitField0_ & 0x00000008) != 0),
                        getParentForChildren(),
                        isClean());
                coopInvitations_ = null;
            }
            return coopInvitationsBuilder_;
        }

        @Override
        public final Builder setUnknownFields(
                final UnknownFieldSet unknownFields) {
            // Narrows the return type only. The superclass replaces the unknown fields.
            return super.setUnknownFields(unknownFields);
        }

        @Override
        public final Builder mergeUnknownFields(
                final UnknownFieldSet unknownFields) {
            // Narrows the return type only. The superclass merges the unknown fields.
            return super.mergeUnknownFields(unknownFields);
        }

    }

    /**
     * Protobuf enum {@code com.obnevio.microservice.verse.meta.AllPermissionForSpaceResponse.Source}
     */
    public enum Source
            implements ProtocolMessageEnum {
        /**
         * <code>UNKNOWN = 0;</code>
         */
        UNKNOWN(0),
        /**
         * <code>INVITED = 1;</code>
         */
        INVITED(1),
        /**
         * <code>SELF_ADD = 2;</code>
         */
        SELF_ADD(2),
        /**
         * Stands for any number not listed above. It has no real number, so getNumber throws for
         * it, and messages keep the raw number in source_ instead.
         */
        UNRECOGNIZED(-1),
        ;

        /**
         * <code>UNKNOWN = 0;</code>
         */
        public static final int UNKNOWN_VALUE = 0;
        /**
         * <code>INVITED = 1;</code>
         */
        public static final int INVITED_VALUE = 1;
        /**
         * <code>SELF_ADD = 2;</code>
         */
        public static final int SELF_ADD_VALUE = 2;
        /**
         * Lookup used by the library to map wire numbers to constants. It delegates to forNumber,
         * so unknown numbers yield null.
         */
        private static final Internal.EnumLiteMap<Source> internalValueMap =
                new Internal.EnumLiteMap<Source>() {
                    @Override
                    public Source findValueByNumber(final int number) {
                        return Source.forNumber(number);
                    }
                };
        /**
         * All four constants in declaration order, indexed by descriptor index in
         * valueOf(EnumValueDescriptor).
         */
        private static final Source[] VALUES = values();
        private final int value;

        private Source(final int value) {
            this.value = value;
        }

        /**
         * @param value The numeric wire value of the corresponding enum entry.
         * @return The enum associated with the given numeric wire value.
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static Source valueOf(final int value) {
            // Kept as an alias and behaves exactly like forNumber.
            return forNumber(value);
        }

        /**
         * @param value The numeric wire value of the corresponding enum entry.
         * @return The enum associated with the given numeric wire value.
         */
        public static Source forNumber(final int value) {
            // Only 0, 1 and 2 map to constants. Any other number, including -1, returns null
            // rather than UNRECOGNIZED, and callers such as getSource substitute UNRECOGNIZED
            // themselves.
            switch (value) {
                case 0:
                    return UNKNOWN;
                case 1:
                    return INVITED;
                case 2:
                    return SELF_ADD;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<Source>
        internalGetValueMap() {
            // Exposes the number lookup for the library's enum handling.
            return internalValueMap;
        }

        public static final Descriptors.EnumDescriptor
        getDescriptor() {
            // The enum is the first one declared in AllPermissionForSpaceResponse's descriptor,
            // hence index 0.
            return AllPermissionForSpaceResponse.getDescriptor().getEnumTypes().get(0);
        }

        public static Source valueOf(
                final Descriptors.EnumValueDescriptor desc) {
            // A descriptor from another enum type is rejected with IllegalArgumentException.
            if (desc.getType() != getDescriptor()) {
                throw new IllegalArgumentException(
                        "EnumValueDescriptor is not for this type.");
            }
            // Index -1 marks a value the descriptor does not know and maps to UNRECOGNIZED. Other
            // indexes pick from VALUES, so index 1 gives INVITED.
            if (desc.getIndex() == -1) {
                return UNRECOGNIZED;
            }
            return VALUES[desc.getIndex()];
        }

        @Override
        public final int getNumber() {
            // UNRECOGNIZED carries no wire number, so asking for one throws. setSource relies on
            // this to refuse UNRECOGNIZED.
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException(
                        "Can't get the number of an unknown enum value.");
            }
            return value;
        }

        @Override
        public final Descriptors.EnumValueDescriptor
        getValueDescriptor() {
            // Looks the value up by ordinal, which assumes the declaration order above matches the
            // descriptor's value order.
            return getDescriptor().getValues().get(ordinal());
        }

        @Override
        public final Descriptors.EnumDescriptor
        getDescriptorForType() {
            // Same descriptor as the static getDescriptor, reachable from an instance.
            return getDescriptor();
        }

    }

}
