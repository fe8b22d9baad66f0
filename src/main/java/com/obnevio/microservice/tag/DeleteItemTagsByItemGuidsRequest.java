/*
 * Holds a request with a business-type enum (field 1), a space string (field 2), a repeated list
 * of item GUID strings (field 3) and a session key string (field 4), and converts it to and from
 * the protobuf wire format. Messages are immutable: they come from the nested Builder, from the
 * private stream constructor behind PARSER, or from the shared DEFAULT_INSTANCE. Each string field
 * holds either a String or a ByteString and switches to whichever form was last asked for. The
 * GUID list is copied on write, so a Builder and the messages it built can share one list.
 * Serialization skips empty strings and a business type equal to COLLECTOR's number, and both the
 * serialized size and the hash are cached after first use.
 */
package com.obnevio.microservice.tag;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.LazyStringArrayList;
import com.google.protobuf.LazyStringList;
import com.google.protobuf.Message;
import com.google.protobuf.Parser;
import com.google.protobuf.ProtocolStringList;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Implements the read side of DeleteItemTagsByItemGuidsRequestOrBuilder, so code that only reads
 * fields can take either a built message or a Builder.
 */
public final class DeleteItemTagsByItemGuidsRequest extends GeneratedMessageV3 implements DeleteItemTagsByItemGuidsRequestOrBuilder {
   /**
    * These field numbers match the tags in the parse switch, where tag = (number << 3) | wire
    * type; for example, field 2 with wire type 2 (length-delimited) gives tag 18.
    */
   public static final int BUSINESSTYPE_FIELD_NUMBER = 1;
   public static final int ITEMGUIDS_FIELD_NUMBER = 3;
   public static final int SESSIONKEY_FIELD_NUMBER = 4;
   public static final int SPACE_FIELD_NUMBER = 2;
   private static final long serialVersionUID = 0L;
   /**
    * Built by the no-argument constructor, so every field is empty; toBuilder and
    * Builder.mergeFrom test identity against it to skip work.
    */
   private static final DeleteItemTagsByItemGuidsRequest DEFAULT_INSTANCE = new DeleteItemTagsByItemGuidsRequest();
   /**
    * Every static parseFrom and parseDelimitedFrom goes through this parser, which calls the
    * stream constructor and does no initialization check of its own.
    */
   private static final Parser<DeleteItemTagsByItemGuidsRequest> PARSER = new AbstractParser<DeleteItemTagsByItemGuidsRequest>() {
      @Override
      public DeleteItemTagsByItemGuidsRequest parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return new DeleteItemTagsByItemGuidsRequest(input, extensionRegistry);
      }
   };
   /**
    * Keeps the raw enum number rather than a BusinessType, so numbers that BusinessType does not
    * define survive a parse and re-serialize round trip.
    */
   private int businessType_;
   /**
    * After construction this is either the shared EMPTY list or an unmodifiable view, so a
    * message's list never changes once it exists.
    */
   private LazyStringList itemGuids_;
   /**
    * Tri-state cache for isInitialized: -1 means not yet computed, 1 means true, 0 means false.
    */
   private byte memoizedIsInitialized = (byte)-1;
   /**
    * Holds a String or a ByteString; it is volatile so that a getter swapping one form for the
    * other is seen by other threads.
    */
   private volatile Object sessionKey_;
   private volatile Object space_;

   /**
    * Only the superclass state is set here; buildPartial copies the field values in right after
    * this call.
    */
   private DeleteItemTagsByItemGuidsRequest(GeneratedMessageV3.Builder<?> builder) {
      super(builder);
   }

   /**
    * EMPTY is a shared immutable list, so any code that adds GUIDs must first swap in a list of
    * its own.
    */
   private DeleteItemTagsByItemGuidsRequest() {
      this.businessType_ = 0;
      this.space_ = "";
      this.itemGuids_ = LazyStringArrayList.EMPTY;
      this.sessionKey_ = "";
   }

   /**
    * Reads tag/value pairs until end of input and fills the fields; a field seen twice keeps its
    * last value, except GUIDs, which accumulate.
    */
   private DeleteItemTagsByItemGuidsRequest(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      this();
      // A null registry is rejected before any bytes are consumed.
      if (extensionRegistry == null) {
         throw new NullPointerException();
      }

      UnknownFieldSet.Builder unknownFieldsBuilder = UnknownFieldSet.newBuilder();
      // bit 1 marks that itemGuids_ was replaced by a mutable list while parsing
      int mutableBits = 0;
      try {
         boolean done = false;
         while (!done) {
            // readTag returns 0 at end of input, which ends the loop; tag 26 is (3 << 3) | 2, a
            // length-delimited record for field 3.
            int tag = input.readTag();
            switch (tag) {
               case 0:
                  done = true;
                  break;
               case 8:
                  // readEnum returns the raw number without checking it against BusinessType.
                  this.businessType_ = input.readEnum();
                  break;
               case 18:
                  // readStringRequireUtf8 throws on invalid UTF-8, so a parsed string can always
                  // be decoded back without loss.
                  this.space_ = input.readStringRequireUtf8();
                  break;
               // Each tag-26 record appends one GUID; the first one swaps the shared EMPTY list
               // for a fresh list and records that in mutableBits.
               case 26: {
                  String itemGuid = input.readStringRequireUtf8();
                  if ((mutableBits & 1) == 0) {
                     this.itemGuids_ = new LazyStringArrayList();
                     mutableBits |= 1;
                  }
                  this.itemGuids_.add(itemGuid);
                  break;
               }
               case 34:
                  this.sessionKey_ = input.readStringRequireUtf8();
                  break;
               default:
                  // Unrecognized tags are kept in unknownFieldsBuilder so they are written back
                  // out; a false return (for example an end-group tag) stops the loop.
                  if (!this.parseUnknownField(input, unknownFieldsBuilder, extensionRegistry, tag)) {
                     done = true;
                  }
                  break;
            }
         }
      } catch (InvalidProtocolBufferException e) {
         // Attaching the partly filled message lets Builder.mergeFrom keep whatever was read
         // before the error.
         throw e.setUnfinishedMessage(this);
      } catch (IOException e) {
         // Any other I/O error is wrapped so callers only see InvalidProtocolBufferException,
         // still carrying the partial message.
         throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
      } finally {
         // Runs on success and on failure alike, so even a partial message leaves with an
         // unmodifiable list and its unknown fields set.
         if ((mutableBits & 1) != 0) {
            this.itemGuids_ = this.itemGuids_.getUnmodifiableView();
         }
         this.unknownFields = unknownFieldsBuilder.build();
         this.makeExtensionsImmutable();
      }
   }

   public static DeleteItemTagsByItemGuidsRequest getDefaultInstance() {
      return DeleteItemTagsByItemGuidsRequest.DEFAULT_INSTANCE;
   }

   public static final Descriptors.Descriptor getDescriptor() {
      return Tag.internal_static_tag_DeleteItemTagsByItemGuidsRequest_descriptor;
   }

   public static Builder newBuilder() {
      // toBuilder on the default instance returns a fresh empty Builder without a merge step.
      return DeleteItemTagsByItemGuidsRequest.DEFAULT_INSTANCE.toBuilder();
   }

   public static Builder newBuilder(DeleteItemTagsByItemGuidsRequest prototype) {
      return DeleteItemTagsByItemGuidsRequest.DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
   }

   /**
    * Delimited form reads a varint length prefix first, then exactly that many bytes as one
    * message, so several messages can follow each other on one stream.
    */
   public static DeleteItemTagsByItemGuidsRequest parseDelimitedFrom(InputStream input) throws IOException {
      return parseDelimitedWithIOException(PARSER, input);
   }

   public static DeleteItemTagsByItemGuidsRequest parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return parseDelimitedWithIOException(PARSER, input, extensionRegistry);
   }

   public static DeleteItemTagsByItemGuidsRequest parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
   }

   public static DeleteItemTagsByItemGuidsRequest parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
   }

   public static DeleteItemTagsByItemGuidsRequest parseFrom(ByteString data) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
   }

   public static DeleteItemTagsByItemGuidsRequest parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
   }

   public static DeleteItemTagsByItemGuidsRequest parseFrom(CodedInputStream input) throws IOException {
      return parseWithIOException(PARSER, input);
   }

   public static DeleteItemTagsByItemGuidsRequest parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return parseWithIOException(PARSER, input, extensionRegistry);
   }

   public static DeleteItemTagsByItemGuidsRequest parseFrom(InputStream input) throws IOException {
      return parseWithIOException(PARSER, input);
   }

   public static DeleteItemTagsByItemGuidsRequest parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return parseWithIOException(PARSER, input, extensionRegistry);
   }

   public static DeleteItemTagsByItemGuidsRequest parseFrom(byte[] data) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
   }

   public static DeleteItemTagsByItemGuidsRequest parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
   }

   public static Parser<DeleteItemTagsByItemGuidsRequest> parser() {
      return PARSER;
   }

   /**
    * Compares the business type by raw number, the strings by decoded value, the GUID lists
    * element by element in order, and then the unknown fields; an object of another type is passed
    * to super.equals.
    */
   public boolean equals(final Object obj) {
      if (obj == this) {
         return true;
      } else if (!(obj instanceof DeleteItemTagsByItemGuidsRequest)) {
         return super.equals(obj);
      } else {
         DeleteItemTagsByItemGuidsRequest other = (DeleteItemTagsByItemGuidsRequest)obj;
         if (this.businessType_ != other.businessType_) {
            return false;
         } else if (!this.getSpace().equals(other.getSpace())) {
            return false;
         } else if (!this.getItemGuidsList().equals(other.getItemGuidsList())) {
            return false;
         } else if (!this.getSessionKey().equals(other.getSessionKey())) {
            return false;
         } else {
            return this.unknownFields.equals(other.unknownFields);
         }
      }
   }

   /**
    * valueOf returns null for a number that BusinessType does not define, which is mapped to
    * UNRECOGNIZED; getBusinessTypeValue still gives the raw number.
    */
   public BusinessType getBusinessType() {
      BusinessType type = BusinessType.valueOf(this.businessType_);
      if (type == null) {
         type = BusinessType.UNRECOGNIZED;
      }

      return type;
   }

   public int getBusinessTypeValue() {
      return this.businessType_;
   }

   public DeleteItemTagsByItemGuidsRequest getDefaultInstanceForType() {
      return DeleteItemTagsByItemGuidsRequest.DEFAULT_INSTANCE;
   }

   public String getItemGuids(int index) {
      return this.itemGuids_.get(index);
   }

   public ByteString getItemGuidsBytes(int index) {
      return this.itemGuids_.getByteString(index);
   }

   public int getItemGuidsCount() {
      return this.itemGuids_.size();
   }

   /**
    * Returned without wrapping because itemGuids_ is already unmodifiable in a built or parsed
    * message.
    */
   public ProtocolStringList getItemGuidsList() {
      return this.itemGuids_;
   }

   public Parser<DeleteItemTagsByItemGuidsRequest> getParserForType() {
      return PARSER;
   }

   /**
    * memoizedSize is -1 until first computed; later calls return the cached total, which is sound
    * because the message cannot change.
    */
   public int getSerializedSize() {
      int size = this.memoizedSize;
      if (size != -1) {
         return size;
      } else {
         size = 0;
         // Uses the same skip test as writeTo so that the computed size matches the bytes actually
         // written.
         if (this.businessType_ != BusinessType.COLLECTOR.getNumber()) {
            size = 0 + CodedOutputStream.computeEnumSize(1, this.businessType_);
         }

         int total = size;
         if (!this.getSpaceBytes().isEmpty()) {
            total = size + GeneratedMessageV3.computeStringSize(2, this.space_);
         }

         // Each GUID costs a varint length plus its UTF-8 bytes; getRaw avoids converting a stored
         // ByteString to a String.
         int dataSize = 0;
         for (int i = 0; i < this.itemGuids_.size(); ++i) {
            dataSize += computeStringSizeNoTag(this.itemGuids_.getRaw(i));
         }

         // Adds one tag byte per GUID, since tag 26 fits in one byte; two 36-byte GUIDs give 2 ×
         // (1 + 36) + 2 = 76.
         size = total + dataSize + this.getItemGuidsList().size() * 1;
         total = size;
         if (!this.getSessionKeyBytes().isEmpty()) {
            total = size + GeneratedMessageV3.computeStringSize(4, this.sessionKey_);
         }

         // Unknown fields are counted because writeTo writes them back out.
         size = total + this.unknownFields.getSerializedSize();
         this.memoizedSize = size;
         return size;
      }
   }

   /**
    * Decodes a stored ByteString once and caches the String; since parsing and the Builder's byte
    * setters require valid UTF-8, the decode loses nothing.
    */
   public String getSessionKey() {
      Object ref = this.sessionKey_;
      if (ref instanceof String) {
         return (String)ref;
      } else {
         ByteString bytes = (ByteString)ref;
         String value = bytes.toStringUtf8();
         this.sessionKey_ = value;
         return value;
      }
   }

   /**
    * writeTo and getSerializedSize call this for their emptiness checks, so after serialization
    * the field usually holds the ByteString form.
    */
   public ByteString getSessionKeyBytes() {
      Object ref = this.sessionKey_;
      if (ref instanceof String) {
         ByteString bytes = ByteString.copyFromUtf8((String)ref);
         this.sessionKey_ = bytes;
         return bytes;
      } else {
         return (ByteString)ref;
      }
   }

   /**
    * Same caching scheme as getSessionKey, applied to space_.
    */
   public String getSpace() {
      Object ref = this.space_;
      if (ref instanceof String) {
         return (String)ref;
      } else {
         ByteString bytes = (ByteString)ref;
         String value = bytes.toStringUtf8();
         this.space_ = value;
         return value;
      }
   }

   /**
    * Same ByteString caching as getSessionKeyBytes, applied to space_.
    */
   public ByteString getSpaceBytes() {
      Object ref = this.space_;
      if (ref instanceof String) {
         ByteString bytes = ByteString.copyFromUtf8((String)ref);
         this.space_ = bytes;
         return bytes;
      } else {
         return (ByteString)ref;
      }
   }

   public final UnknownFieldSet getUnknownFields() {
      return this.unknownFields;
   }

   /**
    * 0 means not yet computed, so a hash that happens to be 0 is recomputed on every call; each
    * field mixes in its number times 37, then its value times 53.
    */
   public int hashCode() {
      int hash = this.memoizedHashCode;
      if (hash != 0) {
         return hash;
      } else {
         hash = (779 + getDescriptor().hashCode()) * 37;
         hash = (hash + 1) * 53 + this.businessType_;
         hash = (hash * 37 + 2) * 53 + this.getSpace().hashCode();
         // An empty GUID list adds nothing, while the space and session key are mixed in even when
         // empty.
         if (this.getItemGuidsCount() > 0) {
            hash = (hash * 37 + 3) * 53 + this.getItemGuidsList().hashCode();
         }

         hash = (hash * 37 + 4) * 53 + this.getSessionKey().hashCode();
         hash = hash * 29 + this.unknownFields.hashCode();
         this.memoizedHashCode = hash;
         return hash;
      }
   }

   /**
    * Binds the reflection accessors to this class and its Builder on first use.
    */
   protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
      return Tag.internal_static_tag_DeleteItemTagsByItemGuidsRequest_fieldAccessorTable.ensureFieldAccessorsInitialized(DeleteItemTagsByItemGuidsRequest.class, Builder.class);
   }

   /**
    * There are no required fields, so the first call stores 1 and every later call returns true.
    */
   public final boolean isInitialized() {
      byte isInitialized = this.memoizedIsInitialized;
      if (isInitialized == 1) {
         return true;
      } else if (isInitialized == 0) {
         return false;
      } else {
         this.memoizedIsInitialized = 1;
         return true;
      }
   }

   protected Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unused) {
      return new DeleteItemTagsByItemGuidsRequest();
   }

   public Builder newBuilderForType() {
      return newBuilder();
   }

   protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
      return new Builder(parent);
   }

   /**
    * A Builder made from the default instance skips the merge, since there would be nothing to
    * copy.
    */
   public Builder toBuilder() {
      return this == DeleteItemTagsByItemGuidsRequest.DEFAULT_INSTANCE ? new Builder() : (new Builder()).mergeFrom(this);
   }

   /**
    * Writes the fields in number order with the same skip rules as getSerializedSize; the two must
    * stay in step, since the cached size is used as the byte count for this output.
    */
   public void writeTo(CodedOutputStream output) throws IOException {
      if (this.businessType_ != BusinessType.COLLECTOR.getNumber()) {
         output.writeEnum(1, this.businessType_);
      }

      if (!this.getSpaceBytes().isEmpty()) {
         GeneratedMessageV3.writeString(output, 2, this.space_);
      }

      // Each GUID becomes its own tag-3 record, and empty strings are still written.
      for(int i = 0; i < this.itemGuids_.size(); ++i) {
         GeneratedMessageV3.writeString(output, 3, this.itemGuids_.getRaw(i));
      }

      if (!this.getSessionKeyBytes().isEmpty()) {
         GeneratedMessageV3.writeString(output, 4, this.sessionKey_);
      }

      this.unknownFields.writeTo(output);
   }

   /**
    * Mutable counterpart used to build messages; bit 1 of bitField0_ means itemGuids_ is a list
    * this Builder owns and may change in place.
    */
   public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements DeleteItemTagsByItemGuidsRequestOrBuilder {
      private int bitField0_;
      private int businessType_;
      private Object sessionKey_;
      private Object space_;
      private LazyStringList itemGuids_;

      private Builder() {
         this.businessType_ = 0;
         this.space_ = "";
         this.itemGuids_ = LazyStringArrayList.EMPTY;
         this.sessionKey_ = "";
         // With no message-typed fields this has nothing to set up, whatever
         // alwaysUseFieldBuilders holds.
         this.maybeForceBuilderInitialization();
      }

      private Builder(GeneratedMessageV3.BuilderParent parent) {
         super(parent);
         this.businessType_ = 0;
         this.space_ = "";
         this.itemGuids_ = LazyStringArrayList.EMPTY;
         this.sessionKey_ = "";
         this.maybeForceBuilderInitialization();
      }

      /**
       * Copy-on-write: the first change after the list was shared (EMPTY, a built message's list,
       * or one taken in a merge) copies it into a new list that this Builder owns.
       */
      private void ensureItemGuidsIsMutable() {
         if ((this.bitField0_ & 1) == 0) {
            this.itemGuids_ = new LazyStringArrayList(this.itemGuids_);
            this.bitField0_ |= 1;
         }

      }

      public static final Descriptors.Descriptor getDescriptor() {
         return Tag.internal_static_tag_DeleteItemTagsByItemGuidsRequest_descriptor;
      }

      private void maybeForceBuilderInitialization() {
         if (GeneratedMessageV3.alwaysUseFieldBuilders) {
            ;
         }

      }

      public Builder addAllItemGuids(Iterable<String> values) {
         this.ensureItemGuidsIsMutable();
         Builder.addAll(values, this.itemGuids_);
         this.onChanged();
         return this;
      }

      /**
       * The null check comes before ensureItemGuidsIsMutable, so a rejected value leaves the list
       * untouched.
       */
      public Builder addItemGuids(String value) {
         if (value != null) {
            this.ensureItemGuidsIsMutable();
            this.itemGuids_.add(value);
            this.onChanged();
            return this;
         } else {
            throw new NullPointerException();
         }
      }

      /**
       * The bytes are checked for valid UTF-8 before they are stored, the same rule parsing
       * enforces.
       */
      public Builder addItemGuidsBytes(ByteString value) {
         if (value != null) {
            checkByteStringIsUtf8(value);
            this.ensureItemGuidsIsMutable();
            this.itemGuids_.add(value);
            this.onChanged();
            return this;
         } else {
            throw new NullPointerException();
         }
      }

      public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
         return super.addRepeatedField(field, value);
      }

      /**
       * The message's isInitialized always returns true, so this never throws and is equivalent to
       * buildPartial.
       */
      public DeleteItemTagsByItemGuidsRequest build() {
         DeleteItemTagsByItemGuidsRequest result = this.buildPartial();
         if (result.isInitialized()) {
            return result;
         } else {
            throw newUninitializedMessageException(result);
         }
      }

      /**
       * Freezes the list and clears bit 1 so the new message and this Builder share one list; a
       * later add on the Builder copies it first, so the built message never changes.
       */
      public DeleteItemTagsByItemGuidsRequest buildPartial() {
         DeleteItemTagsByItemGuidsRequest result = new DeleteItemTagsByItemGuidsRequest(this);
         result.businessType_ = this.businessType_;
         result.space_ = this.space_;
         if ((this.bitField0_ & 1) != 0) {
            this.itemGuids_ = this.itemGuids_.getUnmodifiableView();
            this.bitField0_ &= -2;
         }

         result.itemGuids_ = this.itemGuids_;
         result.sessionKey_ = this.sessionKey_;
         this.onBuilt();
         return result;
      }

      /**
       * Drops the owned list and clears bit 1 along with resetting the scalars, so the next add
       * starts a new list.
       */
      public Builder clear() {
         super.clear();
         this.businessType_ = 0;
         this.space_ = "";
         this.itemGuids_ = LazyStringArrayList.EMPTY;
         this.bitField0_ &= -2;
         this.sessionKey_ = "";
         return this;
      }

      public Builder clearBusinessType() {
         this.businessType_ = 0;
         this.onChanged();
         return this;
      }

      public Builder clearField(Descriptors.FieldDescriptor field) {
         return super.clearField(field);
      }

      public Builder clearItemGuids() {
         this.itemGuids_ = LazyStringArrayList.EMPTY;
         this.bitField0_ &= -2;
         this.onChanged();
         return this;
      }

      public Builder clearOneof(Descriptors.OneofDescriptor oneof) {
         return super.clearOneof(oneof);
      }

      public Builder clearSessionKey() {
         // Resets to the default instance's value, which is the empty string.
         this.sessionKey_ = DeleteItemTagsByItemGuidsRequest.getDefaultInstance().getSessionKey();
         this.onChanged();
         return this;
      }

      public Builder clearSpace() {
         this.space_ = DeleteItemTagsByItemGuidsRequest.getDefaultInstance().getSpace();
         this.onChanged();
         return this;
      }

      public Builder clone() {
         return super.clone();
      }

      public BusinessType getBusinessType() {
         BusinessType type = BusinessType.valueOf(this.businessType_);
         if (type == null) {
            type = BusinessType.UNRECOGNIZED;
         }

         return type;
      }

      public int getBusinessTypeValue() {
         return this.businessType_;
      }

      public DeleteItemTagsByItemGuidsRequest getDefaultInstanceForType() {
         return DeleteItemTagsByItemGuidsRequest.getDefaultInstance();
      }

      public Descriptors.Descriptor getDescriptorForType() {
         return Tag.internal_static_tag_DeleteItemTagsByItemGuidsRequest_descriptor;
      }

      public String getItemGuids(int index) {
         return this.itemGuids_.get(index);
      }

      public ByteString getItemGuidsBytes(int index) {
         return this.itemGuids_.getByteString(index);
      }

      public int getItemGuidsCount() {
         return this.itemGuids_.size();
      }

      /**
       * Wrapped as a view so callers cannot change the Builder's list without going through the
       * add and set methods.
       */
      public ProtocolStringList getItemGuidsList() {
         return this.itemGuids_.getUnmodifiableView();
      }

      public String getSessionKey() {
         Object ref = this.sessionKey_;
         if (!(ref instanceof String)) {
            ByteString bytes = (ByteString)ref;
            String value = bytes.toStringUtf8();
            this.sessionKey_ = value;
            return value;
         } else {
            return (String)ref;
         }
      }

      public ByteString getSessionKeyBytes() {
         Object ref = this.sessionKey_;
         if (ref instanceof String) {
            ByteString bytes = ByteString.copyFromUtf8((String)ref);
            this.sessionKey_ = bytes;
            return bytes;
         } else {
            return (ByteString)ref;
         }
      }

      public String getSpace() {
         Object ref = this.space_;
         if (!(ref instanceof String)) {
            ByteString bytes = (ByteString)ref;
            String value = bytes.toStringUtf8();
            this.space_ = value;
            return value;
         } else {
            return (String)ref;
         }
      }

      public ByteString getSpaceBytes() {
         Object ref = this.space_;
         if (ref instanceof String) {
            ByteString bytes = ByteString.copyFromUtf8((String)ref);
            this.space_ = bytes;
            return bytes;
         } else {
            return (ByteString)ref;
         }
      }

      protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
         return Tag.internal_static_tag_DeleteItemTagsByItemGuidsRequest_fieldAccessorTable.ensureFieldAccessorsInitialized(DeleteItemTagsByItemGuidsRequest.class, Builder.class);
      }

      public final boolean isInitialized() {
         return true;
      }

      /**
       * A message of this type takes the typed merge below; any other Message is merged by field
       * descriptors in the superclass.
       */
      public Builder mergeFrom(Message other) {
         if (other instanceof DeleteItemTagsByItemGuidsRequest) {
            return this.mergeFrom((DeleteItemTagsByItemGuidsRequest)other);
         } else {
            super.mergeFrom(other);
            return this;
         }
      }

      /**
       * Scalars are overwritten only when the other message has a non-empty or non-zero value, and
       * GUIDs are appended; this [a] merged with other [b, c] gives [a, b, c], and space "x"
       * merged with an empty space stays "x".
       */
      public Builder mergeFrom(DeleteItemTagsByItemGuidsRequest other) {
         if (other == DeleteItemTagsByItemGuidsRequest.getDefaultInstance()) {
            return this;
         } else {
            // Tests against 0 directly, while writeTo tests against COLLECTOR's number.
            if (other.businessType_ != 0) {
               this.setBusinessTypeValue(other.getBusinessTypeValue());
            }

            if (!other.getSpace().isEmpty()) {
               this.space_ = other.space_;
               this.onChanged();
            }

            if (!other.itemGuids_.isEmpty()) {
               // When this list is empty, the other's unmodifiable list is taken as is, and bit 1
               // is cleared so the next change copies it instead of writing into the other
               // message.
               if (this.itemGuids_.isEmpty()) {
                  this.itemGuids_ = other.itemGuids_;
                  this.bitField0_ &= -2;
               } else {
                  this.ensureItemGuidsIsMutable();
                  this.itemGuids_.addAll(other.itemGuids_);
               }

               this.onChanged();
            }

            if (!other.getSessionKey().isEmpty()) {
               this.sessionKey_ = other.sessionKey_;
               this.onChanged();
            }

            // Unknown fields from both sides are combined rather than replaced.
            this.mergeUnknownFields(other.unknownFields);
            this.onChanged();
            return this;
         }
      }

      /**
       * Parses a full message and merges it into this Builder; on a parse error the partial
       * message is still merged in the finally block before the error is rethrown.
       */
      public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
         DeleteItemTagsByItemGuidsRequest parsedMessage = null;
         try {
            parsedMessage = DeleteItemTagsByItemGuidsRequest.PARSER.parsePartialFrom(input, extensionRegistry);
         } catch (InvalidProtocolBufferException e) {
            parsedMessage = (DeleteItemTagsByItemGuidsRequest)e.getUnfinishedMessage();
            // unwrapIOException rethrows the underlying IOException when the parse error was
            // wrapping one, otherwise the parse error itself.
            throw e.unwrapIOException();
         } finally {
            // merge whatever was read, even if parsing failed part way
            if (parsedMessage != null) {
               this.mergeFrom(parsedMessage);
            }
         }

         return this;
      }

      public final Builder setUnknownFields(final UnknownFieldSet unknownFields) {
         return super.setUnknownFields(unknownFields);
      }

      public Builder setBusinessType(BusinessType value) {
         if (value != null) {
            this.businessType_ = value.getNumber();
            this.onChanged();
            return this;
         } else {
            throw new NullPointerException();
         }
      }

      /**
       * Accepts any int, including numbers with no BusinessType constant; getBusinessType then
       * reports UNRECOGNIZED.
       */
      public Builder setBusinessTypeValue(int value) {
         this.businessType_ = value;
         this.onChanged();
         return this;
      }

      public Builder setField(Descriptors.FieldDescriptor field, Object value) {
         return super.setField(field, value);
      }

      /**
       * Replaces an existing entry, so the index must already lie within the list; a new entry
       * needs addItemGuids.
       */
      public Builder setItemGuids(int index, String value) {
         if (value != null) {
            this.ensureItemGuidsIsMutable();
            this.itemGuids_.set(index, value);
            this.onChanged();
            return this;
         } else {
            throw new NullPointerException();
         }
      }

      public Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
         return super.setRepeatedField(field, index, value);
      }

      /**
       * A String needs no UTF-8 check; the byte-based setter below does the check instead.
       */
      public Builder setSessionKey(String value) {
         if (value != null) {
            this.sessionKey_ = value;
            this.onChanged();
            return this;
         } else {
            throw new NullPointerException();
         }
      }

      public Builder setSessionKeyBytes(ByteString value) {
         if (value != null) {
            checkByteStringIsUtf8(value);
            this.sessionKey_ = value;
            this.onChanged();
            return this;
         } else {
            throw new NullPointerException();
         }
      }

      public Builder setSpace(String value) {
         if (value != null) {
            this.space_ = value;
            this.onChanged();
            return this;
         } else {
            throw new NullPointerException();
         }
      }

      public Builder setSpaceBytes(ByteString value) {
         if (value != null) {
            checkByteStringIsUtf8(value);
            this.space_ = value;
            this.onChanged();
            return this;
         } else {
            throw new NullPointerException();
         }
      }

      public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
         return super.mergeUnknownFields(unknownFields);
      }
   }
}
