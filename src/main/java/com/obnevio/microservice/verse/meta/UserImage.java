/*
 * Holds an image record of four UTF-8 strings (hash, url, mime, filename, field numbers 1, 2, 3
 * and 5) and one int64 size (field 4) as an immutable protobuf message, and converts it to and
 * from the wire format. Incoming bytes go through PARSER into the stream-reading constructor,
 * while the nested Builder collects values and buildPartial copies them into a new instance. Each
 * string field holds either a String or a ByteString, and the getters swap in the other form on
 * first use so the conversion is not repeated. Fields equal to their default (empty string or
 * zero) are left out of the output, and the serialized size and hash code are cached on the
 * instance after the first computation.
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
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Implements UserImageOrBuilder so that code reading the fields can accept either a finished
 * message or a Builder.
 */
public final class UserImage extends GeneratedMessageV3 implements UserImageOrBuilder {
   /**
    * Shared instance with every string empty and size 0; newBuilder starts from it, and
    * Builder.mergeFrom returns at once when handed it.
    */
   private static final UserImage DEFAULT_INSTANCE;
   /**
    * Field numbers match the tags tested in the parsing constructor, where tag = (number << 3) |
    * wire type: filename 5 with length-delimited type 2 gives 42, and size 4 with varint type 0
    * gives 32.
    */
   public static final int FILENAME_FIELD_NUMBER = 5;
   public static final int HASH_FIELD_NUMBER = 1;
   private static final Parser<UserImage> PARSER;
   public static final int MIME_FIELD_NUMBER = 3;
   public static final int SIZE_FIELD_NUMBER = 4;
   public static final int URL_FIELD_NUMBER = 2;
   private static final long serialVersionUID = 0L;
   /**
    * Each string field holds either a String or a ByteString; volatile so that the form cached by
    * one thread's getter is seen by other threads.
    */
   private volatile Object filename_;
   private volatile Object hash_;
   private volatile Object mime_;
   /**
    * Caches isInitialized: -1 means not yet checked and 1 means true.
    */
   private byte memoizedIsInitialized;
   /**
    * Zero is the default, so a size of 0 is never written and reads back as 0.
    */
   private long size_;
   private volatile Object url_;

   static {
      // Every static parseFrom and parseDelimitedFrom goes through this parser, which builds each
      // message with the stream-reading constructor.
      PARSER = new AbstractParser<UserImage>() {
         public UserImage parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return new UserImage(input, extensionRegistry);
         }
      };
      DEFAULT_INSTANCE = new UserImage();
   }

   /**
    * Strings start as "" rather than null, so the getters and the isEmpty checks in writeTo never
    * see null; size_ keeps Java's default 0.
    */
   private UserImage() {
      this.memoizedIsInitialized = -1;
      this.hash_ = "";
      this.url_ = "";
      this.mime_ = "";
      this.filename_ = "";
   }

   /**
    * Leaves the string fields null; buildPartial assigns them right after this constructor
    * returns.
    */
   private UserImage(GeneratedMessageV3.Builder<?> builder) {
      super(builder);
      this.memoizedIsInitialized = -1;
   }

   /**
    * Reads tags until end of input, storing each known field and keeping any other field in an
    * UnknownFieldSet so it is written back out unchanged.
    */
   private UserImage(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      this();
      // A null registry is rejected before any byte is read.
      if(extensionRegistry == null) {
         throw new NullPointerException();
      } else {
         UnknownFieldSet.Builder unknownFieldsBuilder = UnknownFieldSet.newBuilder();
         boolean done = false;

         try {
            while(!done) {
               // readTag returns 0 at end of input, which ends the loop.
               int tag = input.readTag();
               if(tag != 0) {
                  // Tag 10 is field 1 (hash) with wire type 2; 18, 26 and 42 are fields 2, 3 and 5
                  // in the same way, and 32 is field 4 as a varint.
                  if(tag != 10) {
                     if(tag != 18) {
                        if(tag != 26) {
                           if(tag != 32) {
                              if(tag != 42) {
                                 // Unrecognized tags are copied into unknownFieldsBuilder; a false
                                 // return (an end-group tag) also stops the loop.
                                 if(!this.parseUnknownField(input, unknownFieldsBuilder, extensionRegistry, tag)) {
                                    done = true;
                                 }
                              } else {
                                 this.filename_ = input.readStringRequireUtf8();
                              }
                           } else {
                              // If a field appears more than once, each read overwrites the
                              // previous one, so the last value wins.
                              this.size_ = input.readInt64();
                           }
                        } else {
                           this.mime_ = input.readStringRequireUtf8();
                        }
                     } else {
                        this.url_ = input.readStringRequireUtf8();
                     }
                  } else {
                     // readStringRequireUtf8 throws InvalidProtocolBufferException on bytes that
                     // are not valid UTF-8, which aborts the parse.
                     this.hash_ = input.readStringRequireUtf8();
                  }
               } else {
                  done = true;
               }
            }
         } catch (InvalidProtocolBufferException e) {
            // Attaches the partly filled message so Builder.mergeFrom can still merge the fields
            // read before the failure.
            throw e.setUnfinishedMessage(this);
         } catch (IOException e) {
            // Any other I/O error is wrapped the same way so callers see a single exception type
            // that carries the partial message.
            throw (new InvalidProtocolBufferException(e)).setUnfinishedMessage(this);
         } finally {
            // Runs on success and on failure, so even a partial message has its unknown fields
            // set.
            this.unknownFields = unknownFieldsBuilder.build();
            this.makeExtensionsImmutable();
         }
      }
   }

   public static UserImage getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   public static final Descriptors.Descriptor getDescriptor() {
      return VerseMetaServiceOuterClass.internal_static_verse_meta_UserImage_descriptor;
   }

   public static Builder newBuilder() {
      // toBuilder on the default instance returns a fresh Builder without merging anything.
      return DEFAULT_INSTANCE.toBuilder();
   }

   public static Builder newBuilder(UserImage prototype) {
      // Copies the prototype's non-default fields into a new Builder.
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
   }

   /**
    * Reads a varint length prefix first, which lets several messages be read in sequence from one
    * stream.
    */
   public static UserImage parseDelimitedFrom(InputStream input) throws IOException {
      return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
   }

   public static UserImage parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
   }

   public static UserImage parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
   }

   public static UserImage parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
   }

   public static UserImage parseFrom(ByteString data) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
   }

   public static UserImage parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
   }

   public static UserImage parseFrom(CodedInputStream input) throws IOException {
      return GeneratedMessageV3.parseWithIOException(PARSER, input);
   }

   public static UserImage parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
   }

   public static UserImage parseFrom(InputStream input) throws IOException {
      return GeneratedMessageV3.parseWithIOException(PARSER, input);
   }

   public static UserImage parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
   }

   public static UserImage parseFrom(byte[] data) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
   }

   public static UserImage parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
   }

   public static Parser<UserImage> parser() {
      return PARSER;
   }

   /**
    * Two UserImage objects are equal when all five fields and their unknown fields match; objects
    * of any other type are handed to the superclass.
    */
   public boolean equals(final Object obj) {
      if(obj == this) {
         return true;
      } else if(!(obj instanceof com.obnevio.microservice.verse.meta.UserImage)) {
         return super.equals(obj);
      } else {
         UserImage other = (UserImage)obj;
         // Compares hash, url, mime, size, filename and then unknown fields, stopping at the first
         // difference; strings are compared as decoded Strings, whichever form each side caches.
         return !this.getHash().equals(other.getHash())?false:(!this.getUrl().equals(other.getUrl())?false:(!this.getMime().equals(other.getMime())?false:(this.getSize() != other.getSize()?false:(!this.getFilename().equals(other.getFilename())?false:this.unknownFields.equals(other.unknownFields)))));
      }
   }

   /**
    * If the field holds bytes, decodes them once as UTF-8 and stores the String back, so later
    * calls return it directly.
    */
   public String getFilename() {
      Object ref = this.filename_;
      if(ref instanceof String) {
         return (String)ref;
      } else {
         ByteString bytes = (ByteString)ref;
         String value = bytes.toStringUtf8();
         this.filename_ = value;
         return value;
      }
   }

   /**
    * Encodes the String to UTF-8 once and caches the ByteString; the same field then switches
    * forms depending on which getter ran last.
    */
   public ByteString getFilenameBytes() {
      Object ref = this.filename_;
      if(ref instanceof String) {
         ByteString bytes = ByteString.copyFromUtf8((String)ref);
         this.filename_ = bytes;
         return bytes;
      } else {
         return (ByteString)ref;
      }
   }

   public String getHash() {
      Object ref = this.hash_;
      if(ref instanceof String) {
         return (String)ref;
      } else {
         ByteString bytes = (ByteString)ref;
         String value = bytes.toStringUtf8();
         this.hash_ = value;
         return value;
      }
   }

   public ByteString getHashBytes() {
      Object ref = this.hash_;
      if(ref instanceof String) {
         ByteString bytes = ByteString.copyFromUtf8((String)ref);
         this.hash_ = bytes;
         return bytes;
      } else {
         return (ByteString)ref;
      }
   }

   public String getMime() {
      Object ref = this.mime_;
      if(ref instanceof String) {
         return (String)ref;
      } else {
         ByteString bytes = (ByteString)ref;
         String value = bytes.toStringUtf8();
         this.mime_ = value;
         return value;
      }
   }

   public ByteString getMimeBytes() {
      Object ref = this.mime_;
      if(ref instanceof String) {
         ByteString bytes = ByteString.copyFromUtf8((String)ref);
         this.mime_ = bytes;
         return bytes;
      } else {
         return (ByteString)ref;
      }
   }

   public Parser<UserImage> getParserForType() {
      return PARSER;
   }

   /**
    * memoizedSize is -1 until the first call; after that the cached value is returned, which holds
    * because the message cannot change.
    */
   public int getSerializedSize() {
      int memoized = this.memoizedSize;
      if(memoized != -1) {
         return memoized;
      } else {
         int size = 0;
         // Each field adds its size only when it is non-default: hash "abc" adds one tag byte, one
         // length byte and three data bytes, 5 in all. getHashBytes also turns hash_ into a
         // ByteString before computeStringSize reads it.
         if(!this.getHashBytes().isEmpty()) {
            size = 0 + GeneratedMessageV3.computeStringSize(1, this.hash_);
         }

         int next = size;
         if(!this.getUrlBytes().isEmpty()) {
            next = size + GeneratedMessageV3.computeStringSize(2, this.url_);
         }

         size = next;
         if(!this.getMimeBytes().isEmpty()) {
            size = next + GeneratedMessageV3.computeStringSize(3, this.mime_);
         }

         next = size;
         if(this.size_ != 0L) {
            // computeInt64Size covers the tag plus the varint, so a size of 300 adds 1 + 2 = 3
            // bytes.
            next = size + CodedOutputStream.computeInt64Size(4, this.size_);
         }

         size = next;
         if(!this.getFilenameBytes().isEmpty()) {
            size = next + GeneratedMessageV3.computeStringSize(5, this.filename_);
         }

         // Unknown fields are counted so the size matches what writeTo emits.
         size += this.unknownFields.getSerializedSize();
         this.memoizedSize = size;
         return size;
      }
   }

   public long getSize() {
      return this.size_;
   }

   public final UnknownFieldSet getUnknownFields() {
      return this.unknownFields;
   }

   public String getUrl() {
      Object ref = this.url_;
      if(ref instanceof String) {
         return (String)ref;
      } else {
         ByteString bytes = (ByteString)ref;
         String value = bytes.toStringUtf8();
         this.url_ = value;
         return value;
      }
   }

   public ByteString getUrlBytes() {
      Object ref = this.url_;
      if(ref instanceof String) {
         ByteString bytes = ByteString.copyFromUtf8((String)ref);
         this.url_ = bytes;
         return bytes;
      } else {
         return (ByteString)ref;
      }
   }

   /**
    * memoizedHashCode of 0 means not yet computed, so a hash that really is 0 is recomputed on
    * every call.
    */
   public int hashCode() {
      int hash = this.memoizedHashCode;
      if(hash != 0) {
         return hash;
      } else {
         // Mixes the descriptor and then each field number with its value using multipliers 37 and
         // 53, starting from 779; it uses the same fields as equals, so equal messages get equal
         // hashes.
         hash = ((((((779 + getDescriptor().hashCode()) * 37 + 1) * 53 + this.getHash().hashCode()) * 37 + 2) * 53 + this.getUrl().hashCode()) * 37 + 3) * 53;
         hash = hash + this.getMime().hashCode();
         // Internal.hashLong folds the 64-bit size into an int.
         hash = ((hash * 37 + 4) * 53 + Internal.hashLong(this.getSize())) * 37 + 5;
         hash = (hash * 53 + this.getFilename().hashCode()) * 29 + this.unknownFields.hashCode();
         this.memoizedHashCode = hash;
         return hash;
      }
   }

   protected FieldAccessorTable internalGetFieldAccessorTable() {
      return VerseMetaServiceOuterClass.internal_static_verse_meta_UserImage_fieldAccessorTable.ensureFieldAccessorsInitialized(UserImage.class, Builder.class);
   }

   /**
    * No field is checked, so the first call stores 1 and every call returns true.
    */
   public final boolean isInitialized() {
      byte initialized = this.memoizedIsInitialized;
      if(initialized == 1) {
         return true;
      } else if(initialized == 0) {
         return false;
      } else {
         this.memoizedIsInitialized = 1;
         return true;
      }
   }

   public UserImage getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
   }

   public Builder toBuilder() {
      // Builds from the current field values so the returned Builder can be changed without
      // touching this message.
      return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
   }

   protected Builder newBuilderForType(BuilderParent parent) {
      return new Builder(parent);
   }

   public Builder newBuilderForType() {
      return this.newBuilder();
   }

   /**
    * Writes fields in ascending field-number order and skips defaults under the same conditions as
    * getSerializedSize; if the two ever differ, the cached size would no longer match the written
    * bytes.
    */
   public void writeTo(CodedOutputStream output) throws IOException {
      if(!this.getHashBytes().isEmpty()) {
         GeneratedMessageV3.writeString(output, 1, this.hash_);
      }

      if(!this.getUrlBytes().isEmpty()) {
         GeneratedMessageV3.writeString(output, 2, this.url_);
      }

      if(!this.getMimeBytes().isEmpty()) {
         GeneratedMessageV3.writeString(output, 3, this.mime_);
      }

      if(this.size_ != 0L) {
         output.writeInt64(4, this.size_);
      }

      if(!this.getFilenameBytes().isEmpty()) {
         GeneratedMessageV3.writeString(output, 5, this.filename_);
      }

      // Unknown fields from parsing are written last, after the known fields.
      this.unknownFields.writeTo(output);
   }

   /**
    * Mutable counterpart of UserImage; its fields use the same String-or-ByteString
    * representation, and buildPartial hands them to a new message.
    */
   public static final class Builder extends com.google.protobuf.GeneratedMessageV3.Builder<Builder> implements UserImageOrBuilder {
      private Object filename_;
      private Object hash_;
      private Object mime_;
      private long size_;
      private Object url_;

      private Builder() {
         this.hash_ = "";
         this.url_ = "";
         this.mime_ = "";
         this.filename_ = "";
         this.maybeForceBuilderInitialization();
      }

      /**
       * The parent is notified through onChanged when this builder is nested inside another
       * message's builder.
       */
      private Builder(BuilderParent parent) {
         super(parent);
         this.hash_ = "";
         this.url_ = "";
         this.mime_ = "";
         this.filename_ = "";
         this.maybeForceBuilderInitialization();
      }

      public static final Descriptors.Descriptor getDescriptor() {
         return VerseMetaServiceOuterClass.internal_static_verse_meta_UserImage_descriptor;
      }

      private void maybeForceBuilderInitialization() {
         if(UserImage.alwaysUseFieldBuilders) {
            ;
         }

      }

      public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
         return super.addRepeatedField(field, value);
      }

      /**
       * Since UserImage.isInitialized returns true, the result of buildPartial passes this check.
       */
      public UserImage build() {
         UserImage result = this.buildPartial();
         if(result.isInitialized()) {
            return result;
         } else {
            throw newUninitializedMessageException(result);
         }
      }

      /**
       * Copies the field references, not their contents; Strings and ByteStrings are immutable, so
       * the builder stays usable after building without affecting the new message.
       */
      public UserImage buildPartial() {
         UserImage result = new UserImage(this);
         result.hash_ = this.hash_;
         result.url_ = this.url_;
         result.mime_ = this.mime_;
         result.size_ = this.size_;
         result.filename_ = this.filename_;
         this.onBuilt();
         return result;
      }

      /**
       * super.clear also drops any unknown fields the builder has gathered.
       */
      public Builder clear() {
         super.clear();
         this.hash_ = "";
         this.url_ = "";
         this.mime_ = "";
         this.size_ = 0L;
         this.filename_ = "";
         return this;
      }

      public Builder clearField(Descriptors.FieldDescriptor field) {
         return super.clearField(field);
      }

      public Builder clearFilename() {
         // Resets the field to the default instance's value, the empty string.
         this.filename_ = UserImage.getDefaultInstance().getFilename();
         this.onChanged();
         return this;
      }

      public Builder clearHash() {
         this.hash_ = UserImage.getDefaultInstance().getHash();
         this.onChanged();
         return this;
      }

      public Builder clearMime() {
         this.mime_ = UserImage.getDefaultInstance().getMime();
         this.onChanged();
         return this;
      }

      public Builder clearOneof(Descriptors.OneofDescriptor oneof) {
         return super.clearOneof(oneof);
      }

      public Builder clearSize() {
         this.size_ = 0L;
         this.onChanged();
         return this;
      }

      public Builder clearUrl() {
         this.url_ = UserImage.getDefaultInstance().getUrl();
         this.onChanged();
         return this;
      }

      public Builder clone() {
         return super.clone();
      }

      public UserImage getDefaultInstanceForType() {
         return UserImage.getDefaultInstance();
      }

      public Descriptors.Descriptor getDescriptorForType() {
         return VerseMetaServiceOuterClass.internal_static_verse_meta_UserImage_descriptor;
      }

      public String getFilename() {
         Object ref = this.filename_;
         if(!(ref instanceof String)) {
            ByteString bytes = (ByteString)ref;
            String value = bytes.toStringUtf8();
            this.filename_ = value;
            return value;
         } else {
            return (String)ref;
         }
      }

      public ByteString getFilenameBytes() {
         Object ref = this.filename_;
         if(ref instanceof String) {
            ByteString bytes = ByteString.copyFromUtf8((String)ref);
            this.filename_ = bytes;
            return bytes;
         } else {
            return (ByteString)ref;
         }
      }

      public String getHash() {
         Object ref = this.hash_;
         if(!(ref instanceof String)) {
            ByteString bytes = (ByteString)ref;
            String value = bytes.toStringUtf8();
            this.hash_ = value;
            return value;
         } else {
            return (String)ref;
         }
      }

      public ByteString getHashBytes() {
         Object ref = this.hash_;
         if(ref instanceof String) {
            ByteString bytes = ByteString.copyFromUtf8((String)ref);
            this.hash_ = bytes;
            return bytes;
         } else {
            return (ByteString)ref;
         }
      }

      public String getMime() {
         Object ref = this.mime_;
         if(!(ref instanceof String)) {
            ByteString bytes = (ByteString)ref;
            String value = bytes.toStringUtf8();
            this.mime_ = value;
            return value;
         } else {
            return (String)ref;
         }
      }

      public ByteString getMimeBytes() {
         Object ref = this.mime_;
         if(ref instanceof String) {
            ByteString bytes = ByteString.copyFromUtf8((String)ref);
            this.mime_ = bytes;
            return bytes;
         } else {
            return (ByteString)ref;
         }
      }

      public long getSize() {
         return this.size_;
      }

      public String getUrl() {
         Object ref = this.url_;
         if(!(ref instanceof String)) {
            ByteString bytes = (ByteString)ref;
            String value = bytes.toStringUtf8();
            this.url_ = value;
            return value;
         } else {
            return (String)ref;
         }
      }

      public ByteString getUrlBytes() {
         Object ref = this.url_;
         if(ref instanceof String) {
            ByteString bytes = ByteString.copyFromUtf8((String)ref);
            this.url_ = bytes;
            return bytes;
         } else {
            return (ByteString)ref;
         }
      }

      protected FieldAccessorTable internalGetFieldAccessorTable() {
         return VerseMetaServiceOuterClass.internal_static_verse_meta_UserImage_fieldAccessorTable.ensureFieldAccessorsInitialized(UserImage.class, Builder.class);
      }

      public final boolean isInitialized() {
         return true;
      }

      /**
       * If parsing fails partway, the finally block still merges whatever fields were read before
       * the exception is rethrown, so the builder keeps that partial data.
       */
      public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
         UserImage parsedMessage = null;

         try {
            parsedMessage = UserImage.PARSER.parsePartialFrom(input, extensionRegistry);
         } catch (InvalidProtocolBufferException e) {
            parsedMessage = (UserImage)e.getUnfinishedMessage();
            // unwrapIOException rethrows the underlying IOException when the parse failed on I/O
            // rather than on bad data.
            throw e.unwrapIOException();
         } finally {
            if(parsedMessage != null) {
               this.mergeFrom(parsedMessage);
            }
         }

         return this;
      }

      /**
       * Messages of any other type go to the superclass's descriptor-based merge.
       */
      public Builder mergeFrom(Message other) {
         if(other instanceof UserImage) {
            return this.mergeFrom((UserImage)other);
         } else {
            super.mergeFrom(other);
            return this;
         }
      }

      /**
       * Only non-default fields of other overwrite this builder: if the builder has hash "a" and
       * other has hash "" with size 7, the hash stays "a" and the size becomes 7.
       */
      public Builder mergeFrom(UserImage other) {
         if(other == UserImage.getDefaultInstance()) {
            return this;
         } else {
            if(!other.getHash().isEmpty()) {
               // Copies the stored object in whichever form it is held, so no String-to-bytes
               // conversion is needed.
               this.hash_ = other.hash_;
               this.onChanged();
            }

            if(!other.getUrl().isEmpty()) {
               this.url_ = other.url_;
               this.onChanged();
            }

            if(!other.getMime().isEmpty()) {
               this.mime_ = other.mime_;
               this.onChanged();
            }

            if(other.getSize() != 0L) {
               this.setSize(other.getSize());
            }

            if(!other.getFilename().isEmpty()) {
               this.filename_ = other.filename_;
               this.onChanged();
            }

            // Unknown fields from other are merged in, not replaced.
            this.mergeUnknownFields(other.unknownFields);
            this.onChanged();
            return this;
         }
      }

      public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
         return super.mergeUnknownFields(unknownFields);
      }

      public Builder setField(Descriptors.FieldDescriptor field, Object value) {
         return super.setField(field, value);
      }

      /**
       * Null is rejected; an empty string is accepted and means the field is not written.
       */
      public Builder setFilename(String value) {
         if(value == null) {
            throw new NullPointerException();
         } else {
            this.filename_ = value;
            this.onChanged();
            return this;
         }
      }

      public Builder setFilenameBytes(ByteString value) {
         if(value == null) {
            throw new NullPointerException();
         } else {
            // Throws if the bytes are not valid UTF-8, so every stored ByteString can later be
            // decoded by the getters.
            AbstractMessageLite.checkByteStringIsUtf8(value);
            this.filename_ = value;
            this.onChanged();
            return this;
         }
      }

      public Builder setHash(String value) {
         if(value == null) {
            throw new NullPointerException();
         } else {
            this.hash_ = value;
            this.onChanged();
            return this;
         }
      }

      public Builder setHashBytes(ByteString value) {
         if(value == null) {
            throw new NullPointerException();
         } else {
            AbstractMessageLite.checkByteStringIsUtf8(value);
            this.hash_ = value;
            this.onChanged();
            return this;
         }
      }

      public Builder setMime(String value) {
         if(value == null) {
            throw new NullPointerException();
         } else {
            this.mime_ = value;
            this.onChanged();
            return this;
         }
      }

      public Builder setMimeBytes(ByteString value) {
         if(value == null) {
            throw new NullPointerException();
         } else {
            AbstractMessageLite.checkByteStringIsUtf8(value);
            this.mime_ = value;
            this.onChanged();
            return this;
         }
      }

      public Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
         return super.setRepeatedField(field, index, value);
      }

      /**
       * Any long is accepted; a negative value is written as a 10-byte varint, and 0 cannot be
       * told apart from an unset size once serialized.
       */
      public Builder setSize(long value) {
         this.size_ = value;
         this.onChanged();
         return this;
      }

      public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
         return super.setUnknownFields(unknownFields);
      }

      public Builder setUrl(String value) {
         if(value == null) {
            throw new NullPointerException();
         } else {
            this.url_ = value;
            this.onChanged();
            return this;
         }
      }

      public Builder setUrlBytes(ByteString value) {
         if(value == null) {
            throw new NullPointerException();
         } else {
            AbstractMessageLite.checkByteStringIsUtf8(value);
            this.url_ = value;
            this.onChanged();
            return this;
         }
      }
   }
}
