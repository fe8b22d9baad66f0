/*
 * Holds one immutable protocol-buffers message with four fields: a BusinessType kept as its raw
 * int, two UTF-8 strings (space and session key), and a repeated list of CopyItem messages, plus
 * any unknown fields kept from the wire. Instances come either from the parsing constructor, which
 * PARSER runs for every parseFrom overload, or from the nested Builder's buildPartial, which hands
 * its field values to a new instance by reference. writeTo and getSerializedSize skip fields that
 * hold their default value and must agree on which fields they skip. The Builder tracks whether it
 * owns its list through bitField0_, and it can switch to a RepeatedFieldBuilderV3 for editing
 * nested items, after which every list call goes through that builder.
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
import com.google.protobuf.Message;
import com.google.protobuf.Parser;
import com.google.protobuf.RepeatedFieldBuilderV3;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Field values are fixed once construction ends; later writes touch only the cached string forms
 * and the memoized size, hash and initialization flag.
 */
public final class SaveItemCopyTagsRequest extends GeneratedMessageV3 implements SaveItemCopyTagsRequestOrBuilder {
   private static final long serialVersionUID = 0L;
   /**
    * These field numbers are the wire keys; writeTo and getSerializedSize pass the literals 1 to
    * 4, and the parsing switch uses the matching tags, so a change here must be mirrored in all
    * three places.
    */
   public static final int BUSINESSTYPE_FIELD_NUMBER = 1;
   /**
    * Kept as an int so that numbers BusinessType has no constant for survive a parse and
    * re-serialize unchanged.
    */
   private int businessType_;
   public static final int SPACE_FIELD_NUMBER = 2;
   /**
    * Holds either a String or a ByteString of UTF-8; the getters swap in whichever form was last
    * requested, and volatile makes that cached swap visible to other threads reading the same
    * message.
    */
   private volatile Object space_;
   public static final int SESSIONKEY_FIELD_NUMBER = 3;
   private volatile Object sessionKey_;
   public static final int COPYITEMS_FIELD_NUMBER = 4;
   /**
    * Read-only after construction; the accessors return it as held, so callers cannot change it
    * through them.
    */
   private List<CopyItem> copyItems_;
   /**
    * -1 means not yet checked and 1 means initialized; nothing in this class stores 0.
    */
   private byte memoizedIsInitialized;
   private static final SaveItemCopyTagsRequest DEFAULT_INSTANCE;
   private static final Parser<SaveItemCopyTagsRequest> PARSER;

   /**
    * Used by buildPartial, which assigns every field right after this call; the superclass
    * constructor takes the builder's unknown fields.
    */
   private SaveItemCopyTagsRequest(GeneratedMessageV3.Builder<?> builder) {
      super(builder);
      this.memoizedIsInitialized = -1;
   }

   /**
    * Sets every field to its default; used for DEFAULT_INSTANCE, for newInstance and as the first
    * step of the parsing constructor.
    */
   private SaveItemCopyTagsRequest() {
      this.memoizedIsInitialized = -1;
      this.businessType_ = 0;
      this.space_ = "";
      this.sessionKey_ = "";
      this.copyItems_ = Collections.emptyList();
   }

   @Override
   protected Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unused) {
      return new SaveItemCopyTagsRequest();
   }

   @Override
   public final UnknownFieldSet getUnknownFields() {
      return this.unknownFields;
   }

   /**
    * Reads tag-value pairs until tag 0 (end of input) or until parseUnknownField reports an
    * end-group tag. Each tag is the field number shifted left by three, or-ed with the wire type:
    * field 1 as a varint gives 8, and fields 2, 3 and 4, which are length-delimited, give 18, 26
    * and 34. A scalar field seen twice keeps its last value. Unknown tags are collected so that
    * re-serializing keeps them.
    */
   private SaveItemCopyTagsRequest(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      this();
      // A null registry is rejected before any input is read.
      if (extensionRegistry == null) {
         throw new NullPointerException();
      } else {
         // Bit 1 records that copyItems_ was replaced by a private ArrayList, since the default
         // empty list cannot be added to.
         int mutable_bitField0_ = 0;
         UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();

         try {
            boolean done = false;

            while(!done) {
               int tag = input.readTag();
               switch(tag) {
               case 0:
                  done = true;
                  break;
               case 8:
                  // Any int is stored, including numbers with no BusinessType constant;
                  // getBusinessType maps those to UNRECOGNIZED.
                  this.businessType_ = input.readEnum();
                  break;
               case 18:
                  // Invalid UTF-8 makes this throw InvalidProtocolBufferException instead of
                  // storing the bytes.
                  this.space_ = input.readStringRequireUtf8();
                  break;
               case 26:
                  this.sessionKey_ = input.readStringRequireUtf8();
                  break;
               case 34:
                  if ((mutable_bitField0_ & 1) == 0) {
                     this.copyItems_ = new ArrayList();
                     mutable_bitField0_ |= 1;
                  }

                  // Each field-4 record appends one element, so two records in the stream give a
                  // two-element list in stream order.
                  this.copyItems_.add(input.readMessage(CopyItem.parser(), extensionRegistry));
                  break;
               default:
                  if (!this.parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                     done = true;
                  }
               }
            }
         } catch (InvalidProtocolBufferException e) {
            // The partly filled message is attached so callers can recover what was read before
            // the error.
            throw e.setUnfinishedMessage(this);
         } catch (IOException e) {
            // Plain I/O failures are wrapped so that the constructor throws only
            // InvalidProtocolBufferException.
            throw (new InvalidProtocolBufferException(e)).setUnfinishedMessage(this);
         } finally {
            // Runs on success and on failure alike, so even the unfinished message attached to an
            // exception holds a read-only list and its collected unknown fields.
            if ((mutable_bitField0_ & 1) != 0) {
               this.copyItems_ = Collections.unmodifiableList(this.copyItems_);
            }

            this.unknownFields = unknownFields.build();
            this.makeExtensionsImmutable();
         }

      }
   }

   public static final Descriptors.Descriptor getDescriptor() {
      return Tag.internal_static_tag_SaveItemCopyTagsRequest_descriptor;
   }

   @Override
   protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
      return Tag.internal_static_tag_SaveItemCopyTagsRequest_fieldAccessorTable.ensureFieldAccessorsInitialized(SaveItemCopyTagsRequest.class, SaveItemCopyTagsRequest.Builder.class);
   }

   @Override
   public int getBusinessTypeValue() {
      return this.businessType_;
   }

   @Override
   public BusinessType getBusinessType() {
      // valueOf returns null for numbers with no constant; those are reported as UNRECOGNIZED,
      // while getBusinessTypeValue still gives the raw number.
      BusinessType result = BusinessType.valueOf(this.businessType_);
      return null == result ? BusinessType.UNRECOGNIZED : result;
   }

   /**
    * The ByteString form appears after getSpaceBytes has been called or when a builder set bytes;
    * decoding it once replaces the field, so later calls return the cached String.
    */
   @Override
   public String getSpace() {
      Object ref = this.space_;
      if (ref instanceof String) {
         return (String)ref;
      } else {
         ByteString bs = (ByteString)ref;
         String s = bs.toStringUtf8();
         this.space_ = s;
         return s;
      }
   }

   /**
    * Reverse of getSpace: the String is encoded to UTF-8 once and the bytes are kept, so writeTo
    * and getSerializedSize, which both call this, do not re-encode on every call. Calls that
    * alternate between the two getters flip the stored form each time.
    */
   @Override
   public ByteString getSpaceBytes() {
      Object ref = this.space_;
      if (ref instanceof String) {
         ByteString b = ByteString.copyFromUtf8((String)ref);
         this.space_ = b;
         return b;
      } else {
         return (ByteString)ref;
      }
   }

   /**
    * Same caching scheme as getSpace, applied to the session key.
    */
   @Override
   public String getSessionKey() {
      Object ref = this.sessionKey_;
      if (ref instanceof String) {
         return (String)ref;
      } else {
         ByteString bs = (ByteString)ref;
         String s = bs.toStringUtf8();
         this.sessionKey_ = s;
         return s;
      }
   }

   /**
    * Same scheme as getSpaceBytes; writeTo and getSerializedSize call it to test emptiness.
    */
   @Override
   public ByteString getSessionKeyBytes() {
      Object ref = this.sessionKey_;
      if (ref instanceof String) {
         ByteString b = ByteString.copyFromUtf8((String)ref);
         this.sessionKey_ = b;
         return b;
      } else {
         return (ByteString)ref;
      }
   }

   /**
    * Returned directly, without copying.
    */
   @Override
   public List<CopyItem> getCopyItemsList() {
      return this.copyItems_;
   }

   /**
    * The same list serves as the OrBuilder view because every CopyItem is also a
    * CopyItemOrBuilder.
    */
   @Override
   public List<? extends CopyItemOrBuilder> getCopyItemsOrBuilderList() {
      return this.copyItems_;
   }

   @Override
   public int getCopyItemsCount() {
      return this.copyItems_.size();
   }

   @Override
   public CopyItem getCopyItems(int index) {
      return this.copyItems_.get(index);
   }

   @Override
   public CopyItemOrBuilder getCopyItemsOrBuilder(int index) {
      return this.copyItems_.get(index);
   }

   /**
    * No field here is required, so the first call stores 1 and every call returns true.
    */
   @Override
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

   /**
    * Fields equal to their default are skipped: the enum when it matches COLLECTOR's number, and
    * the strings when their UTF-8 bytes are empty. Copy items are written as one record per
    * element under field 4, in list order, and the unknown fields are appended unchanged.
    * getSerializedSize must apply the same conditions, or the size it reports will not match what
    * is written.
    */
   @Override
   public void writeTo(CodedOutputStream output) throws IOException {
      if (this.businessType_ != BusinessType.COLLECTOR.getNumber()) {
         output.writeEnum(1, this.businessType_);
      }

      // Testing emptiness on the bytes leaves the field in ByteString form, and writeString then
      // writes that form directly.
      if (!this.getSpaceBytes().isEmpty()) {
         GeneratedMessageV3.writeString(output, 2, this.space_);
      }

      if (!this.getSessionKeyBytes().isEmpty()) {
         GeneratedMessageV3.writeString(output, 3, this.sessionKey_);
      }

      for(int i = 0; i < this.copyItems_.size(); ++i) {
         output.writeMessage(4, this.copyItems_.get(i));
      }

      this.unknownFields.writeTo(output);
   }

   /**
    * memoizedSize starts at -1; the first call sums the tag and payload size of every field that
    * writeTo would write and caches the total. For example, a message holding only a business type
    * of 3, where 3 is not COLLECTOR's number, sizes to 2 bytes: one for tag 8 and one for the
    * varint 3.
    */
   @Override
   public int getSerializedSize() {
      int size = this.memoizedSize;
      if (size != -1) {
         return size;
      } else {
         size = 0;
         if (this.businessType_ != BusinessType.COLLECTOR.getNumber()) {
            size += CodedOutputStream.computeEnumSize(1, this.businessType_);
         }

         if (!this.getSpaceBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(2, this.space_);
         }

         if (!this.getSessionKeyBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(3, this.sessionKey_);
         }

         for(int i = 0; i < this.copyItems_.size(); ++i) {
            size += CodedOutputStream.computeMessageSize(4, this.copyItems_.get(i));
         }

         size += this.unknownFields.getSerializedSize();
         this.memoizedSize = size;
         return size;
      }
   }

   /**
    * Objects of another type fall back to the superclass comparison. Strings are compared after
    * decoding, so a message holding the ByteString form equals one holding the String form of the
    * same text.
    */
   @Override
   public boolean equals(Object obj) {
      if (obj == this) {
         return true;
      } else if (!(obj instanceof SaveItemCopyTagsRequest)) {
         return super.equals(obj);
      } else {
         SaveItemCopyTagsRequest other = (SaveItemCopyTagsRequest)obj;
         if (this.businessType_ != other.businessType_) {
            return false;
         } else if (!this.getSpace().equals(other.getSpace())) {
            return false;
         } else if (!this.getSessionKey().equals(other.getSessionKey())) {
            return false;
         } else if (!this.getCopyItemsList().equals(other.getCopyItemsList())) {
            return false;
         } else {
            return this.unknownFields.equals(other.unknownFields);
         }
      }
   }

   /**
    * A memoized value of 0 means the hash has not been computed, so a hash that really works out
    * to 0 is recomputed on each call. Each field mixes in its number with factor 37 and its value
    * with factor 53. Copy items are skipped when the list is empty, which stays consistent with
    * equals because two empty lists are equal.
    */
   @Override
   public int hashCode() {
      if (this.memoizedHashCode != 0) {
         return this.memoizedHashCode;
      } else {
         int hash = 41;
         hash = 19 * hash + getDescriptor().hashCode();
         hash = 37 * hash + 1;
         hash = 53 * hash + this.businessType_;
         hash = 37 * hash + 2;
         hash = 53 * hash + this.getSpace().hashCode();
         hash = 37 * hash + 3;
         hash = 53 * hash + this.getSessionKey().hashCode();
         if (this.getCopyItemsCount() > 0) {
            hash = 37 * hash + 4;
            hash = 53 * hash + this.getCopyItemsList().hashCode();
         }

         hash = 29 * hash + this.unknownFields.hashCode();
         this.memoizedHashCode = hash;
         return hash;
      }
   }

   /**
    * Every parseFrom variant delegates to PARSER, which runs the parsing constructor; the
    * InputStream and CodedInputStream forms go through helpers that rethrow underlying I/O errors
    * as IOException.
    */
   public static SaveItemCopyTagsRequest parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
   }

   public static SaveItemCopyTagsRequest parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
   }

   public static SaveItemCopyTagsRequest parseFrom(ByteString data) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
   }

   public static SaveItemCopyTagsRequest parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
   }

   public static SaveItemCopyTagsRequest parseFrom(byte[] data) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
   }

   public static SaveItemCopyTagsRequest parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
   }

   public static SaveItemCopyTagsRequest parseFrom(InputStream input) throws IOException {
      return GeneratedMessageV3.parseWithIOException(PARSER, input);
   }

   public static SaveItemCopyTagsRequest parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
   }

   /**
    * Reads a varint length prefix first and then exactly that many bytes as one message, so
    * several messages can follow one another in a stream; at end of stream it returns null instead
    * of a message.
    */
   public static SaveItemCopyTagsRequest parseDelimitedFrom(InputStream input) throws IOException {
      return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
   }

   public static SaveItemCopyTagsRequest parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
   }

   public static SaveItemCopyTagsRequest parseFrom(CodedInputStream input) throws IOException {
      return GeneratedMessageV3.parseWithIOException(PARSER, input);
   }

   public static SaveItemCopyTagsRequest parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
   }

   @Override
   public SaveItemCopyTagsRequest.Builder newBuilderForType() {
      return newBuilder();
   }

   /**
    * Every new builder starts from the default instance, and toBuilder skips merging in that case.
    */
   public static SaveItemCopyTagsRequest.Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
   }

   /**
    * Copies the prototype's non-default fields into a fresh builder through mergeFrom.
    */
   public static SaveItemCopyTagsRequest.Builder newBuilder(SaveItemCopyTagsRequest prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
   }

   @Override
   public SaveItemCopyTagsRequest.Builder toBuilder() {
      // Merging the default instance would add nothing, so it gets a bare builder.
      return this == DEFAULT_INSTANCE ? new SaveItemCopyTagsRequest.Builder() : (new SaveItemCopyTagsRequest.Builder()).mergeFrom(this);
   }

   /**
    * The parent is told about changes when this builder is nested inside another message's
    * builder.
    */
   @Override
   protected SaveItemCopyTagsRequest.Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
      SaveItemCopyTagsRequest.Builder builder = new SaveItemCopyTagsRequest.Builder(parent);
      return builder;
   }

   public static SaveItemCopyTagsRequest getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   public static Parser<SaveItemCopyTagsRequest> parser() {
      return PARSER;
   }

   @Override
   public Parser<SaveItemCopyTagsRequest> getParserForType() {
      return PARSER;
   }

   @Override
   public SaveItemCopyTagsRequest getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
   }

   static {
      // Parsing always creates a new instance through the private constructor, and
      // parsePartialFrom does not run isInitialized.
      PARSER = new AbstractParser<SaveItemCopyTagsRequest>() {
            @Override
            public SaveItemCopyTagsRequest parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
               return new SaveItemCopyTagsRequest(input, extensionRegistry);
            }
         };
      // The shared empty message returned by getDefaultInstance and used as the starting point of
      // every newBuilder call.
      DEFAULT_INSTANCE = new SaveItemCopyTagsRequest();
   }

   /**
    * The builder is the mutable counterpart of the message. Because buildPartial passes fields by
    * reference, the builder stays usable after a build: its list is marked as not owned, and the
    * next change copies it first.
    */
   public static final class Builder extends GeneratedMessageV3.Builder<SaveItemCopyTagsRequest.Builder> implements SaveItemCopyTagsRequestOrBuilder {
      /**
       * Bit 1 set means copyItems_ is a private ArrayList this builder may edit in place; when
       * clear, the list may be shared with a built message or another message and must be copied
       * before any edit.
       */
      private int bitField0_;
      private int businessType_;
      private Object space_;
      private Object sessionKey_;
      private List<CopyItem> copyItems_;
      /**
       * Null until a nested builder is requested; once it is created it holds the list and
       * copyItems_ becomes null, so every list method checks this field first.
       */
      private RepeatedFieldBuilderV3<CopyItem, CopyItem.Builder, CopyItemOrBuilder> copyItemsBuilder_;

      public static final Descriptors.Descriptor getDescriptor() {
         return Tag.internal_static_tag_SaveItemCopyTagsRequest_descriptor;
      }

      @Override
      protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
         return Tag.internal_static_tag_SaveItemCopyTagsRequest_fieldAccessorTable.ensureFieldAccessorsInitialized(SaveItemCopyTagsRequest.class, SaveItemCopyTagsRequest.Builder.class);
      }

      private Builder() {
         this.businessType_ = 0;
         this.space_ = "";
         this.sessionKey_ = "";
         this.copyItems_ = Collections.emptyList();
         this.maybeForceBuilderInitialization();
      }

      private Builder(GeneratedMessageV3.BuilderParent parent) {
         super(parent);
         this.businessType_ = 0;
         this.space_ = "";
         this.sessionKey_ = "";
         this.copyItems_ = Collections.emptyList();
         this.maybeForceBuilderInitialization();
      }

      /**
       * When the base-class flag alwaysUseFieldBuilders is set, the field builder is created up
       * front and every list call takes the builder path.
       */
      private void maybeForceBuilderInitialization() {
         if (SaveItemCopyTagsRequest.alwaysUseFieldBuilders) {
            this.getCopyItemsFieldBuilder();
         }

      }

      /**
       * -2 has every bit set except bit 0, so the and clears only the ownership bit for the list.
       */
      @Override
      public SaveItemCopyTagsRequest.Builder clear() {
         super.clear();
         this.businessType_ = 0;
         this.space_ = "";
         this.sessionKey_ = "";
         if (this.copyItemsBuilder_ == null) {
            this.copyItems_ = Collections.emptyList();
            this.bitField0_ &= -2;
         } else {
            this.copyItemsBuilder_.clear();
         }

         return this;
      }

      @Override
      public Descriptors.Descriptor getDescriptorForType() {
         return Tag.internal_static_tag_SaveItemCopyTagsRequest_descriptor;
      }

      @Override
      public SaveItemCopyTagsRequest getDefaultInstanceForType() {
         return SaveItemCopyTagsRequest.getDefaultInstance();
      }

      /**
       * Same as buildPartial plus the isInitialized check, which always passes here because the
       * message has no required fields.
       */
      @Override
      public SaveItemCopyTagsRequest build() {
         SaveItemCopyTagsRequest result = this.buildPartial();
         if (!result.isInitialized()) {
            throw newUninitializedMessageException(result);
         } else {
            return result;
         }
      }

      /**
       * Fields pass to the result by reference. An owned list is wrapped read-only and its
       * ownership bit cleared, so the result and the builder share it and the builder's next edit
       * copies it instead of changing the built message. onBuilt marks the builder clean, so that
       * later changes are reported to a parent again.
       */
      @Override
      public SaveItemCopyTagsRequest buildPartial() {
         SaveItemCopyTagsRequest result = new SaveItemCopyTagsRequest(this);
         result.businessType_ = this.businessType_;
         result.space_ = this.space_;
         result.sessionKey_ = this.sessionKey_;
         if (this.copyItemsBuilder_ == null) {
            if ((this.bitField0_ & 1) != 0) {
               this.copyItems_ = Collections.unmodifiableList(this.copyItems_);
               this.bitField0_ &= -2;
            }

            result.copyItems_ = this.copyItems_;
         } else {
            result.copyItems_ = this.copyItemsBuilder_.build();
         }

         this.onBuilt();
         return result;
      }

      @Override
      public SaveItemCopyTagsRequest.Builder clone() {
         return super.clone();
      }

      @Override
      public SaveItemCopyTagsRequest.Builder setField(Descriptors.FieldDescriptor field, Object value) {
         return super.setField(field, value);
      }

      @Override
      public SaveItemCopyTagsRequest.Builder clearField(Descriptors.FieldDescriptor field) {
         return super.clearField(field);
      }

      @Override
      public SaveItemCopyTagsRequest.Builder clearOneof(Descriptors.OneofDescriptor oneof) {
         return super.clearOneof(oneof);
      }

      @Override
      public SaveItemCopyTagsRequest.Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
         return super.setRepeatedField(field, index, value);
      }

      @Override
      public SaveItemCopyTagsRequest.Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
         return super.addRepeatedField(field, value);
      }

      /**
       * A message of this exact type takes the field-by-field path below; any other message goes
       * through the reflective merge of the base class.
       */
      @Override
      public SaveItemCopyTagsRequest.Builder mergeFrom(Message other) {
         if (other instanceof SaveItemCopyTagsRequest) {
            return this.mergeFrom((SaveItemCopyTagsRequest)other);
         } else {
            super.mergeFrom(other);
            return this;
         }
      }

      /**
       * The enum and the strings overwrite only when the other message's value is not the default,
       * so merging a message with an empty space keeps this builder's space. Lists append: a local
       * list [a] merged with [b, c] gives [a, b, c].
       */
      public SaveItemCopyTagsRequest.Builder mergeFrom(SaveItemCopyTagsRequest other) {
         if (other == SaveItemCopyTagsRequest.getDefaultInstance()) {
            return this;
         } else {
            if (other.businessType_ != 0) {
               this.setBusinessTypeValue(other.getBusinessTypeValue());
            }

            if (!other.getSpace().isEmpty()) {
               // The other message's stored form, String or ByteString, is taken as it is, since
               // both are immutable.
               this.space_ = other.space_;
               this.onChanged();
            }

            if (!other.getSessionKey().isEmpty()) {
               this.sessionKey_ = other.sessionKey_;
               this.onChanged();
            }

            if (this.copyItemsBuilder_ == null) {
               if (!other.copyItems_.isEmpty()) {
                  if (this.copyItems_.isEmpty()) {
                     // An empty local list adopts the other message's list without copying; the
                     // cleared bit makes the next edit copy it first.
                     this.copyItems_ = other.copyItems_;
                     this.bitField0_ &= -2;
                  } else {
                     this.ensureCopyItemsIsMutable();
                     this.copyItems_.addAll(other.copyItems_);
                  }

                  this.onChanged();
               }
            } else if (!other.copyItems_.isEmpty()) {
               // An empty field builder is dropped in favor of the adopted list, and it is
               // recreated only when field builders are forced on.
               if (this.copyItemsBuilder_.isEmpty()) {
                  this.copyItemsBuilder_.dispose();
                  this.copyItemsBuilder_ = null;
                  this.copyItems_ = other.copyItems_;
                  this.bitField0_ &= -2;
                  this.copyItemsBuilder_ = SaveItemCopyTagsRequest.alwaysUseFieldBuilders ? this.getCopyItemsFieldBuilder() : null;
               } else {
                  this.copyItemsBuilder_.addAllMessages(other.copyItems_);
               }
            }

            this.mergeUnknownFields(other.unknownFields);
            this.onChanged();
            return this;
         }
      }

      @Override
      public final boolean isInitialized() {
         return true;
      }

      /**
       * On a parse error, the fields read so far are merged before the exception is rethrown, so
       * the builder keeps a partial result; unwrapIOException gives back the original IOException
       * when the error wrapped one.
       */
      @Override
      public SaveItemCopyTagsRequest.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
         SaveItemCopyTagsRequest parsedMessage = null;

         try {
            parsedMessage = SaveItemCopyTagsRequest.PARSER.parsePartialFrom(input, extensionRegistry);
         } catch (InvalidProtocolBufferException e) {
            parsedMessage = (SaveItemCopyTagsRequest)e.getUnfinishedMessage();
            throw e.unwrapIOException();
         } finally {
            if (parsedMessage != null) {
               this.mergeFrom(parsedMessage);
            }

         }

         return this;
      }

      @Override
      public int getBusinessTypeValue() {
         return this.businessType_;
      }

      /**
       * Any int is accepted without checking it against BusinessType; getBusinessType reports such
       * values as UNRECOGNIZED.
       */
      public SaveItemCopyTagsRequest.Builder setBusinessTypeValue(int value) {
         this.businessType_ = value;
         this.onChanged();
         return this;
      }

      @Override
      public BusinessType getBusinessType() {
         BusinessType result = BusinessType.valueOf(this.businessType_);
         return null == result ? BusinessType.UNRECOGNIZED : result;
      }

      public SaveItemCopyTagsRequest.Builder setBusinessType(BusinessType value) {
         if (null == value) {
            throw new NullPointerException();
         } else {
            this.businessType_ = value.getNumber();
            this.onChanged();
            return this;
         }
      }

      /**
       * Resets to 0, which mergeFrom treats as the unset value and never copies over.
       */
      public SaveItemCopyTagsRequest.Builder clearBusinessType() {
         this.businessType_ = 0;
         this.onChanged();
         return this;
      }

      /**
       * Same caching as the message's getter: once the bytes are decoded, the stored form becomes
       * a String.
       */
      @Override
      public String getSpace() {
         Object ref = this.space_;
         if (!(ref instanceof String)) {
            ByteString bs = (ByteString)ref;
            String s = bs.toStringUtf8();
            this.space_ = s;
            return s;
         } else {
            return (String)ref;
         }
      }

      @Override
      public ByteString getSpaceBytes() {
         Object ref = this.space_;
         if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String)ref);
            this.space_ = b;
            return b;
         } else {
            return (ByteString)ref;
         }
      }

      /**
       * The string is stored as given and is encoded to UTF-8 only when bytes are needed.
       */
      public SaveItemCopyTagsRequest.Builder setSpace(String value) {
         if (null == value) {
            throw new NullPointerException();
         } else {
            this.space_ = value;
            this.onChanged();
            return this;
         }
      }

      /**
       * Takes the default instance's value, the empty string set by the private constructor.
       */
      public SaveItemCopyTagsRequest.Builder clearSpace() {
         this.space_ = SaveItemCopyTagsRequest.getDefaultInstance().getSpace();
         this.onChanged();
         return this;
      }

      /**
       * Bytes that are not valid UTF-8 are rejected here with IllegalArgumentException, so
       * getSpace can decode the stored bytes later without loss.
       */
      public SaveItemCopyTagsRequest.Builder setSpaceBytes(ByteString value) {
         if (null == value) {
            throw new NullPointerException();
         } else {
            AbstractMessageLite.checkByteStringIsUtf8(value);
            this.space_ = value;
            this.onChanged();
            return this;
         }
      }

      @Override
      public String getSessionKey() {
         Object ref = this.sessionKey_;
         if (!(ref instanceof String)) {
            ByteString bs = (ByteString)ref;
            String s = bs.toStringUtf8();
            this.sessionKey_ = s;
            return s;
         } else {
            return (String)ref;
         }
      }

      @Override
      public ByteString getSessionKeyBytes() {
         Object ref = this.sessionKey_;
         if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String)ref);
            this.sessionKey_ = b;
            return b;
         } else {
            return (ByteString)ref;
         }
      }

      /**
       * Same null rule and storage as setSpace.
       */
      public SaveItemCopyTagsRequest.Builder setSessionKey(String value) {
         if (null == value) {
            throw new NullPointerException();
         } else {
            this.sessionKey_ = value;
            this.onChanged();
            return this;
         }
      }

      public SaveItemCopyTagsRequest.Builder clearSessionKey() {
         this.sessionKey_ = SaveItemCopyTagsRequest.getDefaultInstance().getSessionKey();
         this.onChanged();
         return this;
      }

      /**
       * Applies the same UTF-8 check as setSpaceBytes before the bytes are kept.
       */
      public SaveItemCopyTagsRequest.Builder setSessionKeyBytes(ByteString value) {
         if (null == value) {
            throw new NullPointerException();
         } else {
            AbstractMessageLite.checkByteStringIsUtf8(value);
            this.sessionKey_ = value;
            this.onChanged();
            return this;
         }
      }

      /**
       * Copy-on-write: the first edit after construction, after buildPartial or after adopting
       * another message's list copies into a new ArrayList and sets the ownership bit; later edits
       * reuse that copy.
       */
      private void ensureCopyItemsIsMutable() {
         if ((this.bitField0_ & 1) == 0) {
            this.copyItems_ = new ArrayList(this.copyItems_);
            this.bitField0_ |= 1;
         }

      }

      /**
       * Without a field builder, the list is wrapped read-only so that callers cannot edit it
       * behind the ownership bit.
       */
      @Override
      public List<CopyItem> getCopyItemsList() {
         return this.copyItemsBuilder_ == null ? Collections.unmodifiableList(this.copyItems_) : this.copyItemsBuilder_.getMessageList();
      }

      @Override
      public int getCopyItemsCount() {
         return this.copyItemsBuilder_ == null ? this.copyItems_.size() : this.copyItemsBuilder_.getCount();
      }

      @Override
      public CopyItem getCopyItems(int index) {
         return this.copyItemsBuilder_ == null ? this.copyItems_.get(index) : this.copyItemsBuilder_.getMessage(index);
      }

      /**
       * The index follows List.set, so an index outside 0 to count minus one throws
       * IndexOutOfBoundsException.
       */
      public SaveItemCopyTagsRequest.Builder setCopyItems(int index, CopyItem value) {
         if (this.copyItemsBuilder_ == null) {
            if (null == value) {
               throw new NullPointerException();
            }

            this.ensureCopyItemsIsMutable();
            this.copyItems_.set(index, value);
            this.onChanged();
         } else {
            this.copyItemsBuilder_.setMessage(index, value);
         }

         return this;
      }

      /**
       * The nested builder is built at call time, so later changes to it do not reach this list.
       */
      public SaveItemCopyTagsRequest.Builder setCopyItems(int index, CopyItem.Builder builderForValue) {
         if (this.copyItemsBuilder_ == null) {
            this.ensureCopyItemsIsMutable();
            this.copyItems_.set(index, builderForValue.build());
            this.onChanged();
         } else {
            this.copyItemsBuilder_.setMessage(index, builderForValue.build());
         }

         return this;
      }

      public SaveItemCopyTagsRequest.Builder addCopyItems(CopyItem value) {
         if (this.copyItemsBuilder_ == null) {
            if (null == value) {
               throw new NullPointerException();
            }

            this.ensureCopyItemsIsMutable();
            this.copyItems_.add(value);
            this.onChanged();
         } else {
            this.copyItemsBuilder_.addMessage(value);
         }

         return this;
      }

      /**
       * Inserts at the index and shifts later items right; an index equal to the count appends.
       */
      public SaveItemCopyTagsRequest.Builder addCopyItems(int index, CopyItem value) {
         if (this.copyItemsBuilder_ == null) {
            if (null == value) {
               throw new NullPointerException();
            }

            this.ensureCopyItemsIsMutable();
            this.copyItems_.add(index, value);
            this.onChanged();
         } else {
            this.copyItemsBuilder_.addMessage(index, value);
         }

         return this;
      }

      public SaveItemCopyTagsRequest.Builder addCopyItems(CopyItem.Builder builderForValue) {
         if (this.copyItemsBuilder_ == null) {
            this.ensureCopyItemsIsMutable();
            this.copyItems_.add(builderForValue.build());
            this.onChanged();
         } else {
            this.copyItemsBuilder_.addMessage(builderForValue.build());
         }

         return this;
      }

      public SaveItemCopyTagsRequest.Builder addCopyItems(int index, CopyItem.Builder builderForValue) {
         if (this.copyItemsBuilder_ == null) {
            this.ensureCopyItemsIsMutable();
            this.copyItems_.add(index, builderForValue.build());
            this.onChanged();
         } else {
            this.copyItemsBuilder_.addMessage(index, builderForValue.build());
         }

         return this;
      }

      /**
       * The list is made owned before the values are added, so they join a private copy and never
       * a list shared with a built message.
       */
      public SaveItemCopyTagsRequest.Builder addAllCopyItems(Iterable<? extends CopyItem> values) {
         if (this.copyItemsBuilder_ == null) {
            this.ensureCopyItemsIsMutable();
            AbstractMessageLite.Builder.addAll(values, this.copyItems_);
            this.onChanged();
         } else {
            this.copyItemsBuilder_.addAllMessages(values);
         }

         return this;
      }

      /**
       * Resets to the shared empty list and drops ownership, so a later add copies into a fresh
       * ArrayList.
       */
      public SaveItemCopyTagsRequest.Builder clearCopyItems() {
         if (this.copyItemsBuilder_ == null) {
            this.copyItems_ = Collections.emptyList();
            this.bitField0_ &= -2;
            this.onChanged();
         } else {
            this.copyItemsBuilder_.clear();
         }

         return this;
      }

      /**
       * An owned copy is made before removing, so a message built earlier keeps its items; later
       * items shift left.
       */
      public SaveItemCopyTagsRequest.Builder removeCopyItems(int index) {
         if (this.copyItemsBuilder_ == null) {
            this.ensureCopyItemsIsMutable();
            this.copyItems_.remove(index);
            this.onChanged();
         } else {
            this.copyItemsBuilder_.remove(index);
         }

         return this;
      }

      /**
       * Requesting an element builder switches this builder to field-builder mode for good, and
       * the returned builder edits that element in place.
       */
      public CopyItem.Builder getCopyItemsBuilder(int index) {
         return this.getCopyItemsFieldBuilder().getBuilder(index);
      }

      @Override
      public CopyItemOrBuilder getCopyItemsOrBuilder(int index) {
         return this.copyItemsBuilder_ == null ? this.copyItems_.get(index) : this.copyItemsBuilder_.getMessageOrBuilder(index);
      }

      @Override
      public List<? extends CopyItemOrBuilder> getCopyItemsOrBuilderList() {
         return this.copyItemsBuilder_ != null ? this.copyItemsBuilder_.getMessageOrBuilderList() : Collections.unmodifiableList(this.copyItems_);
      }

      /**
       * Appends a default CopyItem and returns its builder; changes made through that builder
       * appear in the next build.
       */
      public CopyItem.Builder addCopyItemsBuilder() {
         return this.getCopyItemsFieldBuilder().addBuilder(CopyItem.getDefaultInstance());
      }

      public CopyItem.Builder addCopyItemsBuilder(int index) {
         return this.getCopyItemsFieldBuilder().addBuilder(index, CopyItem.getDefaultInstance());
      }

      /**
       * Like the other builder accessors, this moves the list into the field builder permanently.
       */
      public List<CopyItem.Builder> getCopyItemsBuilderList() {
         return this.getCopyItemsFieldBuilder().getBuilderList();
      }

      /**
       * Hands the current list to a new RepeatedFieldBuilderV3 and tells it whether the list is
       * owned and may be edited in place, then nulls copyItems_ so that the list lives in only one
       * place.
       */
      private RepeatedFieldBuilderV3<CopyItem, CopyItem.Builder, CopyItemOrBuilder> getCopyItemsFieldBuilder() {
         if (this.copyItemsBuilder_ == null) {
            this.copyItemsBuilder_ = new RepeatedFieldBuilderV3(this.copyItems_, (this.bitField0_ & 1) != 0, this.getParentForChildren(), this.isClean());
            this.copyItems_ = null;
         }

         return this.copyItemsBuilder_;
      }

      @Override
      public final SaveItemCopyTagsRequest.Builder setUnknownFields(UnknownFieldSet unknownFields) {
         return super.setUnknownFields(unknownFields);
      }

      @Override
      public final SaveItemCopyTagsRequest.Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
         return super.mergeUnknownFields(unknownFields);
      }
   }
}
