/*
 * Holds a request with two proto3 fields and converts it to and from the protocol buffer wire
 * format. The first field is a content type, kept as its raw enum number; the second is a guid
 * string. Parsing enters through PARSER, which runs the private stream constructor to read tags
 * into the fields and to collect anything unrecognised as unknown fields. New instances are
 * assembled in the nested Builder, whose buildPartial copies its two fields into a fresh message.
 * Serialization writes only the fields that differ from their defaults, followed by the unknown
 * fields. Serialized size and hash code are cached on first use, because field values do not
 * change after construction.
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
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Objects;

public final class CollectRequest extends GeneratedMessageV3 implements CollectRequestOrBuilder {
   public static final int CONTENTTYPE_FIELD_NUMBER = 1;
   public static final int GUID_FIELD_NUMBER = 2;
   private static final long serialVersionUID = 0L;
   /**
    * Shared empty instance, with content type 0 and an empty guid. newBuilder, toBuilder and
    * mergeFrom compare against it by identity, so it has to stay the one object that
    * getDefaultInstance returns.
    */
   private static final com.obnevio.microservice.verse.meta.CollectRequest DEFAULT_INSTANCE = new com.obnevio.microservice.verse.meta.CollectRequest();
   /**
    * Every parseFrom and parseDelimitedFrom overload ends up here. parsePartialFrom builds a
    * message straight from the stream, with no initialization check.
    */
   private static final Parser<com.obnevio.microservice.verse.meta.CollectRequest> PARSER = new AbstractParser<com.obnevio.microservice.verse.meta.CollectRequest>() {
      public com.obnevio.microservice.verse.meta.CollectRequest parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return new com.obnevio.microservice.verse.meta.CollectRequest(input, extensionRegistry);
      }
   };
   /**
    * Stores the raw enum number rather than the enum constant, so numbers that ContentType does
    * not define are kept and written back unchanged.
    */
   private int contentType_;
   /**
    * Holds either a String or a ByteString of the same UTF-8 text. getGuid and getGuidBytes swap
    * in the converted form on first use, and volatile makes that swap visible to other threads.
    */
   private volatile Object guid_;
   /**
    * Tri-state cache: -1 means not yet checked, 1 means initialized and 0 means not. With no
    * required fields, only 1 is ever stored.
    */
   private byte memoizedIsInitialized = -1;

   /**
    * Reads tag/value pairs until the stream ends; if a field number repeats, the last value seen
    * wins. A null extension registry fails at once with NullPointerException.
    */
   private CollectRequest(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      this();
      Objects.requireNonNull(extensionRegistry);
      UnknownFieldSet.Builder unknownFieldsBuilder = UnknownFieldSet.newBuilder();
      boolean done = false;

      try {
         while(!done) {
            try {
               // readTag returns 0 at end of input, which falls through to done. Each tag is the
               // field number shifted left three bits plus the wire type: field 1 with varint type
               // 0 gives 8, and field 2 with length-delimited type 2 gives 2*8+2 = 18.
               int tag = input.readTag();
               if (tag != 0) {
                  // field 1 (contentType), varint
                  if (tag == 8) {
                     this.contentType_ = input.readEnum();
                     continue;
                  }

                  // field 2 (guid), length-delimited
                  if (tag == 18) {
                     // Bytes that are not valid UTF-8 are rejected with
                     // InvalidProtocolBufferException, so guid_ always leaves parsing as a String.
                     this.guid_ = input.readStringRequireUtf8();
                     continue;
                  }

                  // Any other tag is stored in unknownFieldsBuilder so that it survives
                  // re-serialization. A false return, such as for an end-group tag, stops the
                  // loop.
                  if (this.parseUnknownField(input, unknownFieldsBuilder, extensionRegistry, tag)) {
                     continue;
                  }
               }

               done = true;
            } catch (InvalidProtocolBufferException e) {
               // Attaching this lets callers such as Builder.mergeFrom recover the fields read so
               // far.
               throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
               throw (new InvalidProtocolBufferException(e)).setUnfinishedMessage(this);
            }
         }
      } finally {
         // Runs even when parsing throws, so the unfinished message handed out with the exception
         // still carries its unknown fields.
         this.unknownFields = unknownFieldsBuilder.build();
         this.makeExtensionsImmutable();
      }

   }

   /**
    * Used by Builder.buildPartial, which sets both fields right after this returns. The unknown
    * fields come from the builder through the superclass.
    */
   private CollectRequest(GeneratedMessageV3.Builder<?> builder) {
      super(builder);
   }

   /**
    * Sets the proto3 defaults. The parsing constructor also starts here, so fields absent from the
    * input keep these values.
    */
   private CollectRequest() {
      this.contentType_ = 0;
      this.guid_ = "";
   }

   public static final Descriptors.Descriptor getDescriptor() {
      return VerseMetaServiceOuterClass.internal_static_verse_meta_CollectRequest_descriptor;
   }

   public static com.obnevio.microservice.verse.meta.CollectRequest.Builder newBuilder() {
      // Starts from the default instance, which toBuilder turns into an empty builder without
      // merging.
      return DEFAULT_INSTANCE.toBuilder();
   }

   public static com.obnevio.microservice.verse.meta.CollectRequest.Builder newBuilder(com.obnevio.microservice.verse.meta.CollectRequest prototype) {
      // Only the non-default fields of prototype are copied, following
      // Builder.mergeFrom(CollectRequest).
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
   }

   public static com.obnevio.microservice.verse.meta.CollectRequest parseDelimitedFrom(InputStream input) throws IOException {
      // Expects a varint length prefix before the message bytes, as writeDelimitedTo produces.
      return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
   }

   public static com.obnevio.microservice.verse.meta.CollectRequest parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
   }

   public static com.obnevio.microservice.verse.meta.CollectRequest parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
   }

   public static com.obnevio.microservice.verse.meta.CollectRequest parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
   }

   public static com.obnevio.microservice.verse.meta.CollectRequest parseFrom(ByteString data) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
   }

   public static com.obnevio.microservice.verse.meta.CollectRequest parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
   }

   public static com.obnevio.microservice.verse.meta.CollectRequest parseFrom(byte[] data) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
   }

   public static com.obnevio.microservice.verse.meta.CollectRequest parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
   }

   public static com.obnevio.microservice.verse.meta.CollectRequest parseFrom(InputStream input) throws IOException {
      return GeneratedMessageV3.parseWithIOException(PARSER, input);
   }

   public static com.obnevio.microservice.verse.meta.CollectRequest parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
   }

   public static com.obnevio.microservice.verse.meta.CollectRequest parseFrom(CodedInputStream input) throws IOException {
      return GeneratedMessageV3.parseWithIOException(PARSER, input);
   }

   public static com.obnevio.microservice.verse.meta.CollectRequest parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
   }

   public static Parser<com.obnevio.microservice.verse.meta.CollectRequest> parser() {
      return PARSER;
   }

   /**
    * Two messages are equal when the raw content type numbers, the guid text and the unknown
    * fields all match. The guid is compared as a String, so a ByteString-backed copy and a
    * String-backed copy of the same text are equal.
    */
   public boolean equals(final Object obj) {
      if (obj == this) {
         return true;
      } else if (!(obj instanceof com.obnevio.microservice.verse.meta.CollectRequest)) {
         return super.equals(obj);
      } else {
         com.obnevio.microservice.verse.meta.CollectRequest other = (com.obnevio.microservice.verse.meta.CollectRequest)obj;
         if (this.contentType_ != other.contentType_) {
            return false;
         } else if (!this.getGuid().equals(other.getGuid())) {
            return false;
         } else {
            return this.unknownFields.equals(other.unknownFields);
         }
      }
   }

   /**
    * ContentType.valueOf returns null for a number that has no constant, and that case is mapped
    * here to UNRECOGNIZED. getContentTypeValue still returns the original number: if 99 has no
    * constant, the two getters give UNRECOGNIZED and 99.
    */
   public ContentType getContentType() {
      ContentType parsed = ContentType.valueOf(this.contentType_);
      ContentType result = parsed;
      if (parsed == null) {
         result = ContentType.UNRECOGNIZED;
      }

      return result;
   }

   public int getContentTypeValue() {
      return this.contentType_;
   }

   public static com.obnevio.microservice.verse.meta.CollectRequest getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   public com.obnevio.microservice.verse.meta.CollectRequest getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
   }

   /**
    * Decodes a ByteString-backed value once and caches the resulting String. Two threads may both
    * decode it, but they store equal strings.
    */
   public String getGuid() {
      Object ref = this.guid_;
      if (ref instanceof String) {
         return (String)ref;
      } else {
         String decoded = ((ByteString)ref).toStringUtf8();
         this.guid_ = decoded;
         return decoded;
      }
   }

   /**
    * Mirror of getGuid: it encodes the text and caches the UTF-8 bytes. writeTo and
    * getSerializedSize call it to test for an empty guid.
    */
   public ByteString getGuidBytes() {
      Object ref = this.guid_;
      if (ref instanceof String) {
         ref = ByteString.copyFromUtf8((String)ref);
         this.guid_ = ref;
         return (ByteString)ref;
      } else {
         return (ByteString)ref;
      }
   }

   public Parser<com.obnevio.microservice.verse.meta.CollectRequest> getParserForType() {
      return PARSER;
   }

   /**
    * memoizedSize stays -1 until the first computation. Only fields that differ from their
    * defaults are counted, using the same tests as writeTo, so the size matches the bytes written.
    * Example: a contentType of 3 that is not SPACE's number costs 1 tag byte plus 1 varint byte. A
    * guid of "abc" costs 1 tag byte, 1 length byte and 3 data bytes, for a total of 7 plus the
    * unknown fields.
    */
   public int getSerializedSize() {
      int size = this.memoizedSize;
      if (size != -1) {
         return size;
      } else {
         int fieldsSize = 0;
         if (this.contentType_ != ContentType.SPACE.getNumber()) {
            fieldsSize = 0 + CodedOutputStream.computeEnumSize(1, this.contentType_);
         }

         size = fieldsSize;
         if (!this.getGuidBytes().isEmpty()) {
            // computeStringSize accepts guid_ whether it currently holds a String or a ByteString.
            size = fieldsSize + GeneratedMessageV3.computeStringSize(2, this.guid_);
         }

         fieldsSize = size + this.unknownFields.getSerializedSize();
         this.memoizedSize = fieldsSize;
         return fieldsSize;
      }
   }

   public final UnknownFieldSet getUnknownFields() {
      return this.unknownFields;
   }

   /**
    * A memoizedHashCode of 0 means not yet computed, so a hash that really comes out as 0 is
    * recomputed on every call. The hash mixes the descriptor, each field number with its value,
    * and the unknown fields. It uses the raw content type number and the guid text, which keeps it
    * consistent with equals.
    */
   public int hashCode() {
      int hash = this.memoizedHashCode;
      if (hash != 0) {
         return hash;
      } else {
         hash = (779 + getDescriptor().hashCode()) * 37 + 1;
         hash = this.contentType_ + hash * 53;
         hash = (hash * 37 + 2) * 53 + this.getGuid().hashCode();
         hash = this.unknownFields.hashCode() + hash * 29;
         this.memoizedHashCode = hash;
         return hash;
      }
   }

   protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
      return VerseMetaServiceOuterClass.internal_static_verse_meta_CollectRequest_fieldAccessorTable.ensureFieldAccessorsInitialized(com.obnevio.microservice.verse.meta.CollectRequest.class, com.obnevio.microservice.verse.meta.CollectRequest.Builder.class);
   }

   /**
    * No field is required, so the first call stores 1 and every call returns true. Builder.build
    * therefore never throws for this type.
    */
   public final boolean isInitialized() {
      byte initialized = this.memoizedIsInitialized;
      if (initialized == 1) {
         return true;
      } else if (initialized == 0) {
         return false;
      } else {
         this.memoizedIsInitialized = 1;
         return true;
      }
   }

   public com.obnevio.microservice.verse.meta.CollectRequest.Builder newBuilderForType() {
      return newBuilder();
   }

   protected com.obnevio.microservice.verse.meta.CollectRequest.Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
      return new com.obnevio.microservice.verse.meta.CollectRequest.Builder(parent);
   }

   public com.obnevio.microservice.verse.meta.CollectRequest.Builder toBuilder() {
      // The default instance yields a fresh empty builder directly. Any other instance is copied
      // through mergeFrom, which skips fields at their default values.
      return this == DEFAULT_INSTANCE ? new com.obnevio.microservice.verse.meta.CollectRequest.Builder() : (new com.obnevio.microservice.verse.meta.CollectRequest.Builder()).mergeFrom(this);
   }

   /**
    * Field 1 is written before field 2, then the unknown fields, in ascending field-number order.
    * A field at its default is omitted and reads back as that default.
    */
   public void writeTo(CodedOutputStream output) throws IOException {
      if (this.contentType_ != ContentType.SPACE.getNumber()) {
         output.writeEnum(1, this.contentType_);
      }

      if (!this.getGuidBytes().isEmpty()) {
         GeneratedMessageV3.writeString(output, 2, this.guid_);
      }

      this.unknownFields.writeTo(output);
   }

   /**
    * Mutable staging area for a CollectRequest. Setters call onChanged so that any parent builder
    * sees the change, and buildPartial snapshots the fields into a new message.
    */
   public static final class Builder extends GeneratedMessageV3.Builder<com.obnevio.microservice.verse.meta.CollectRequest.Builder> implements CollectRequestOrBuilder {
      private int contentType_ = 0;
      /**
       * Like the message's guid_, this holds a String or a ByteString, and the getters convert it
       * lazily.
       */
      private Object guid_ = "";

      private Builder() {
         this.maybeForceBuilderInitialization();
      }

      private Builder(GeneratedMessageV3.BuilderParent parent) {
         super(parent);
         this.maybeForceBuilderInitialization();
      }

      public static final Descriptors.Descriptor getDescriptor() {
         return VerseMetaServiceOuterClass.internal_static_verse_meta_CollectRequest_descriptor;
      }

      private void maybeForceBuilderInitialization() {
         boolean useFieldBuilders = GeneratedMessageV3.alwaysUseFieldBuilders;
      }

      public com.obnevio.microservice.verse.meta.CollectRequest.Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
         return super.addRepeatedField(field, value);
      }

      public com.obnevio.microservice.verse.meta.CollectRequest build() {
         com.obnevio.microservice.verse.meta.CollectRequest result = this.buildPartial();
         if (result.isInitialized()) {
            return result;
         } else {
            throw newUninitializedMessageException(result);
         }
      }

      public com.obnevio.microservice.verse.meta.CollectRequest buildPartial() {
         // The guid_ reference is shared rather than copied. String and ByteString are both
         // immutable, and the builder's setters assign new references, so later builder changes do
         // not reach the built message.
         com.obnevio.microservice.verse.meta.CollectRequest result = new com.obnevio.microservice.verse.meta.CollectRequest(this);
         result.contentType_ = this.contentType_;
         result.guid_ = this.guid_;
         this.onBuilt();
         return result;
      }

      /**
       * Resets both fields to their defaults after super.clear() has dropped the unknown fields.
       */
      public com.obnevio.microservice.verse.meta.CollectRequest.Builder clear() {
         super.clear();
         this.contentType_ = 0;
         this.guid_ = "";
         return this;
      }

      public com.obnevio.microservice.verse.meta.CollectRequest.Builder clearContentType() {
         this.contentType_ = 0;
         this.onChanged();
         return this;
      }

      public com.obnevio.microservice.verse.meta.CollectRequest.Builder clearField(Descriptors.FieldDescriptor field) {
         return super.clearField(field);
      }

      public com.obnevio.microservice.verse.meta.CollectRequest.Builder clearGuid() {
         // Uses the default instance's guid, which is the empty string.
         this.guid_ = com.obnevio.microservice.verse.meta.CollectRequest.getDefaultInstance().getGuid();
         this.onChanged();
         return this;
      }

      public com.obnevio.microservice.verse.meta.CollectRequest.Builder clearOneof(Descriptors.OneofDescriptor oneof) {
         return super.clearOneof(oneof);
      }

      public com.obnevio.microservice.verse.meta.CollectRequest.Builder clone() {
         return super.clone();
      }

      public ContentType getContentType() {
         ContentType parsed = ContentType.valueOf(this.contentType_);
         ContentType result = parsed;
         if (parsed == null) {
            result = ContentType.UNRECOGNIZED;
         }

         return result;
      }

      public int getContentTypeValue() {
         return this.contentType_;
      }

      public com.obnevio.microservice.verse.meta.CollectRequest getDefaultInstanceForType() {
         return com.obnevio.microservice.verse.meta.CollectRequest.getDefaultInstance();
      }

      public Descriptors.Descriptor getDescriptorForType() {
         return VerseMetaServiceOuterClass.internal_static_verse_meta_CollectRequest_descriptor;
      }

      public String getGuid() {
         Object ref = this.guid_;
         if (!(ref instanceof String)) {
            String decoded = ((ByteString)ref).toStringUtf8();
            this.guid_ = decoded;
            return decoded;
         } else {
            return (String)ref;
         }
      }

      public ByteString getGuidBytes() {
         Object ref = this.guid_;
         if (ref instanceof String) {
            ref = ByteString.copyFromUtf8((String)ref);
            this.guid_ = ref;
            return (ByteString)ref;
         } else {
            return (ByteString)ref;
         }
      }

      protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
         return VerseMetaServiceOuterClass.internal_static_verse_meta_CollectRequest_fieldAccessorTable.ensureFieldAccessorsInitialized(com.obnevio.microservice.verse.meta.CollectRequest.class, com.obnevio.microservice.verse.meta.CollectRequest.Builder.class);
      }

      /**
       * No field is required, so a builder is always ready to build.
       */
      public final boolean isInitialized() {
         return true;
      }

      /**
       * Delegates to the typed overload when it can. Other message types go through the
       * superclass's descriptor-based merge.
       */
      public com.obnevio.microservice.verse.meta.CollectRequest.Builder mergeFrom(Message other) {
         if (other instanceof com.obnevio.microservice.verse.meta.CollectRequest) {
            return this.mergeFrom((com.obnevio.microservice.verse.meta.CollectRequest)other);
         } else {
            super.mergeFrom(other);
            return this;
         }
      }

      /**
       * Follows proto3 merge rules: a field overwrites this builder only when other holds a
       * non-default value for it. So merging a message whose guid is empty leaves an existing guid
       * such as "a" unchanged. Merging the default instance returns at once, without touching the
       * unknown fields.
       */
      public com.obnevio.microservice.verse.meta.CollectRequest.Builder mergeFrom(com.obnevio.microservice.verse.meta.CollectRequest other) {
         if (other == com.obnevio.microservice.verse.meta.CollectRequest.getDefaultInstance()) {
            return this;
         } else {
            // Compares the raw number, so unrecognised content type numbers are carried over too.
            if (other.contentType_ != 0) {
               this.setContentTypeValue(other.getContentTypeValue());
            }

            if (!other.getGuid().isEmpty()) {
               // Copies the reference in whatever form it holds, String or ByteString, without
               // converting it.
               this.guid_ = other.guid_;
               this.onChanged();
            }

            this.mergeUnknownFields(other.unknownFields);
            this.onChanged();
            return this;
         }
      }

      /**
       * On success, the parsed message is merged at the end. On failure, the exception's
       * unfinished message is merged first. The exception is then rethrown, unwrapped to its
       * underlying IOException if there is one, so parsed is read only after a successful parse.
       */
      public com.obnevio.microservice.verse.meta.CollectRequest.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
         com.obnevio.microservice.verse.meta.CollectRequest unfinished = null;

         com.obnevio.microservice.verse.meta.CollectRequest parsed;
         try {
            parsed = com.obnevio.microservice.verse.meta.CollectRequest.PARSER.parsePartialFrom(input, extensionRegistry);
         } catch (InvalidProtocolBufferException e) {
            unfinished = (com.obnevio.microservice.verse.meta.CollectRequest)e.getUnfinishedMessage();
            throw e.unwrapIOException();
         } finally {
            // keep whatever was read before the failure
            if (unfinished != null) {
               this.mergeFrom(unfinished);
            }

         }

         if (parsed != null) {
            this.mergeFrom(parsed);
         }

         return this;
      }

      public final com.obnevio.microservice.verse.meta.CollectRequest.Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
         return super.mergeUnknownFields(unknownFields);
      }

      public com.obnevio.microservice.verse.meta.CollectRequest.Builder setContentType(ContentType value) {
         // Rejects null, then keeps only the number of the enum constant.
         Objects.requireNonNull(value);
         this.contentType_ = value.getNumber();
         this.onChanged();
         return this;
      }

      /**
       * Accepts any int, including numbers with no ContentType constant; for those, getContentType
       * then reports UNRECOGNIZED.
       */
      public com.obnevio.microservice.verse.meta.CollectRequest.Builder setContentTypeValue(int value) {
         this.contentType_ = value;
         this.onChanged();
         return this;
      }

      public com.obnevio.microservice.verse.meta.CollectRequest.Builder setField(Descriptors.FieldDescriptor field, Object value) {
         return super.setField(field, value);
      }

      public com.obnevio.microservice.verse.meta.CollectRequest.Builder setGuid(String value) {
         Objects.requireNonNull(value);
         this.guid_ = value;
         this.onChanged();
         return this;
      }

      public com.obnevio.microservice.verse.meta.CollectRequest.Builder setGuidBytes(ByteString value) {
         Objects.requireNonNull(value);
         // Invalid UTF-8 is rejected here, so getGuid can later decode the bytes without loss.
         AbstractMessageLite.checkByteStringIsUtf8(value);
         this.guid_ = value;
         this.onChanged();
         return this;
      }

      public com.obnevio.microservice.verse.meta.CollectRequest.Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
         return super.setRepeatedField(field, index, value);
      }

      public final com.obnevio.microservice.verse.meta.CollectRequest.Builder setUnknownFields(UnknownFieldSet unknownFields) {
         return super.setUnknownFields(unknownFields);
      }
   }
}
