/*
 * Defines a protocol buffers message with one string field, scope (field number 1), and its
 * Builder. Bytes come in through the parseFrom overloads, which all go through PARSER to the
 * private stream constructor. That constructor fills scope_ and keeps any unrecognised fields so
 * they are written back out. scope_ holds either a String or a UTF-8 ByteString, and each getter
 * converts and caches whichever form is asked for. Serialized size and hash code are computed once
 * and memoized. The Builder collects changes, and buildPartial copies its scope_ into a new
 * instance.
 */
package com.obnevio.microservice.search;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors.Descriptor;
import com.google.protobuf.Descriptors.FieldDescriptor;
import com.google.protobuf.Descriptors.OneofDescriptor;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class SearchHistoryRequest extends GeneratedMessageV3 implements SearchHistoryRequestOrBuilder {
	private static final long serialVersionUID = 0L;
	public static final int SCOPE_FIELD_NUMBER = 1;
	/**
	 * Holds a String or a ByteString with the same text; getScope and getScopeBytes swap the
	 * stored form on demand, and volatile makes that swap visible to other threads.
	 */
	private volatile Object scope_;
	/**
	 * -1 means not yet checked, 1 means initialized; isInitialized resolves it.
	 */
	private byte memoizedIsInitialized;
	private static final SearchHistoryRequest DEFAULT_INSTANCE = new SearchHistoryRequest();
	/**
	 * Every parseFrom overload and Builder.mergeFrom(CodedInputStream, ...) reach the stream
	 * constructor through this parser.
	 */
	private static final Parser<SearchHistoryRequest> PARSER = new AbstractParser() {
		public SearchHistoryRequest parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
			return new SearchHistoryRequest(input, extensionRegistry);
		}
	};

	public static final Descriptor getDescriptor() {
		return SearchProto.searchHistoryRequestDescriptor;
	}

	private SearchHistoryRequest(GeneratedMessageV3.Builder<?> builder) {
		super(builder);
		this.memoizedIsInitialized = -1;
	}

	/**
	 * Used by DEFAULT_INSTANCE and by the stream constructor through this(), so scope starts as
	 * the proto3 default "" before any input is read.
	 */
	private SearchHistoryRequest() {
		this.memoizedIsInitialized = -1;
		this.scope_ = "";
	}

	public static SearchHistoryRequest getDefaultInstance() {
		return DEFAULT_INSTANCE;
	}

	public SearchHistoryRequest getDefaultInstanceForType() {
		return DEFAULT_INSTANCE;
	}

	public final UnknownFieldSet getUnknownFields() {
		return this.unknownFields;
	}

	private SearchHistoryRequest(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
		this();
		// A null registry is rejected before any bytes are consumed.
		if (extensionRegistry == null) {
			throw new NullPointerException();
		} else {
			UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
			boolean done = false;

			try {
				while(!done) {
					// readTag returns 0 at end of input, which ends the loop.
					int tag = input.readTag();
					switch(tag) {
						case 0:
							done = true;
							break;
						// Tag 10 is (field 1 << 3) | wire type 2, a length-delimited value; if
						// field 1 appears twice, the later value overwrites the earlier one.
						case 10:
							// Input that is not valid UTF-8 raises InvalidProtocolBufferException
							// here.
							String s = input.readStringRequireUtf8();
							this.scope_ = s;
							break;
						default:
							// Unrecognised tags are stored in unknownFields so writeTo can emit
							// them again; a false return, as for an end-group tag, stops parsing.
							if (!this.parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
								done = true;
							}
					}
				}
			} catch (InvalidProtocolBufferException e) {
				// The partly filled message travels with the exception so Builder.mergeFrom can
				// still merge what was read.
				throw e.setUnfinishedMessage(this);
			} catch (IOException e) {
				throw (new InvalidProtocolBufferException(e)).setUnfinishedMessage(this);
			} finally {
				// Runs on success and failure alike, so even a partial message has its unknown
				// fields set.
				this.unknownFields = unknownFields.build();
				this.makeExtensionsImmutable();
			}

		}
	}

	protected FieldAccessorTable internalGetFieldAccessorTable() {
		return SearchProto.searchHistoryRequestFieldAccessorTable.ensureFieldAccessorsInitialized(SearchHistoryRequest.class, Builder.class);
	}

	/**
	 * A parsed message stores bytes; the first call decodes them once and replaces scope_ with the
	 * String.
	 */
	public String getScope() {
		Object ref = this.scope_;
		if (ref instanceof String) {
			return (String)ref;
		} else {
			ByteString bs = (ByteString)ref;
			String s = bs.toStringUtf8();
			this.scope_ = s;
			return s;
		}
	}

	/**
	 * Encodes the String once and caches the bytes, which writeTo and getSerializedSize then
	 * reuse.
	 */
	public ByteString getScopeBytes() {
		Object ref = this.scope_;
		if (ref instanceof String) {
			ByteString b = ByteString.copyFromUtf8((String)ref);
			this.scope_ = b;
			return b;
		} else {
			return (ByteString)ref;
		}
	}

	/**
	 * The message has no required fields, so the check always settles on true; nothing here stores
	 * 0.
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

	/**
	 * An empty scope is the proto3 default and is left out of the output; unknown fields are
	 * appended after it.
	 */
	public void writeTo(CodedOutputStream output) throws IOException {
		if (!this.getScopeBytes().isEmpty()) {
			GeneratedMessageV3.writeString(output, 1, this.scope_);
		}

		this.unknownFields.writeTo(output);
	}

	/**
	 * -1 means not yet computed. For example, scope "web" costs 1 tag byte + 1 length byte + 3
	 * data bytes = 5, plus the size of the unknown fields.
	 */
	public int getSerializedSize() {
		int size = this.memoizedSize;
		if (size != -1) {
			return size;
		} else {
			size = 0;
			if (!this.getScopeBytes().isEmpty()) {
				size += GeneratedMessageV3.computeStringSize(1, this.scope_);
			}

			size += this.unknownFields.getSerializedSize();
			this.memoizedSize = size;
			return size;
		}
	}

	/**
	 * Compares the decoded scope text, not its stored form, so a String-backed instance and a
	 * ByteString-backed instance holding the same text are equal. Unknown fields must also match.
	 */
	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		} else if (!(obj instanceof SearchHistoryRequest)) {
			return super.equals(obj);
		} else {
			SearchHistoryRequest other = (SearchHistoryRequest)obj;
			if (!this.getScope().equals(other.getScope())) {
				return false;
			} else {
				return this.unknownFields.equals(other.unknownFields);
			}
		}
	}

	/**
	 * 0 means not yet computed. The result mixes the descriptor, the field number 1, the scope and
	 * the unknown fields, so it agrees with equals.
	 */
	public int hashCode() {
		int result = this.memoizedHashCode;
		if (result != 0) {
			return result;
		} else {
			result = 779 + getDescriptor().hashCode();
			result = 37 * result + 1;
			result = 53 * result + this.getScope().hashCode();
			result = 29 * result + this.unknownFields.hashCode();
			this.memoizedHashCode = result;
			return result;
		}
	}

	public static SearchHistoryRequest parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
		return PARSER.parseFrom(data);
	}

	public static SearchHistoryRequest parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
		return PARSER.parseFrom(data, extensionRegistry);
	}

	public static SearchHistoryRequest parseFrom(ByteString data) throws InvalidProtocolBufferException {
		return PARSER.parseFrom(data);
	}

	public static SearchHistoryRequest parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
		return PARSER.parseFrom(data, extensionRegistry);
	}

	public static SearchHistoryRequest parseFrom(byte[] data) throws InvalidProtocolBufferException {
		return PARSER.parseFrom(data);
	}

	public static SearchHistoryRequest parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
		return PARSER.parseFrom(data, extensionRegistry);
	}

	public static SearchHistoryRequest parseFrom(InputStream input) throws IOException {
		return GeneratedMessageV3.parseWithIOException(PARSER, input);
	}

	public static SearchHistoryRequest parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
		return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
	}

	public static SearchHistoryRequest parseDelimitedFrom(InputStream input) throws IOException {
		return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
	}

	public static SearchHistoryRequest parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
		return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
	}

	public static SearchHistoryRequest parseFrom(CodedInputStream input) throws IOException {
		return GeneratedMessageV3.parseWithIOException(PARSER, input);
	}

	public static SearchHistoryRequest parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
		return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
	}

	public Builder newBuilderForType() {
		return newBuilder();
	}

	public static Builder newBuilder() {
		return DEFAULT_INSTANCE.toBuilder();
	}

	public static Builder newBuilder(SearchHistoryRequest prototype) {
		return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
	}

	/**
	 * The default instance has nothing to copy, so it gets a fresh empty builder without a merge.
	 */
	public Builder toBuilder() {
		return this == DEFAULT_INSTANCE?new Builder():(new Builder()).mergeFrom(this);
	}

	protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
		Builder builder = new Builder(parent);
		return builder;
	}

	public static Parser<SearchHistoryRequest> parser() {
		return PARSER;
	}

	public Parser<SearchHistoryRequest> getParserForType() {
		return PARSER;
	}

	/**
	 * Mutable counterpart that accumulates scope and unknown fields until build or buildPartial
	 * creates an instance.
	 */
	public static final class Builder extends com.google.protobuf.GeneratedMessageV3.Builder<Builder> implements SearchHistoryRequestOrBuilder {
		private Object scope_;

		public static final Descriptor getDescriptor() {
			return SearchProto.searchHistoryRequestDescriptor;
		}

		protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
			return SearchProto.searchHistoryRequestFieldAccessorTable.ensureFieldAccessorsInitialized(SearchHistoryRequest.class, Builder.class);
		}

		private Builder() {
			this.scope_ = "";
			this.maybeForceBuilderInitialization();
		}

		private Builder(GeneratedMessageV3.BuilderParent parent) {
			super(parent);
			this.scope_ = "";
			this.maybeForceBuilderInitialization();
		}

		private void maybeForceBuilderInitialization() {
			if (SearchHistoryRequest.alwaysUseFieldBuilders) {
				;
			}

		}

		public Builder clear() {
			super.clear();
			this.scope_ = "";
			return this;
		}

		public Descriptor getDescriptorForType() {
			return SearchProto.searchHistoryRequestDescriptor;
		}

		public SearchHistoryRequest getDefaultInstanceForType() {
			return SearchHistoryRequest.getDefaultInstance();
		}

		/**
		 * Because isInitialized is always true here, the exception branch is never taken and the
		 * result matches buildPartial.
		 */
		public SearchHistoryRequest build() {
			SearchHistoryRequest result = this.buildPartial();
			if (!result.isInitialized()) {
				throw newUninitializedMessageException(result);
			} else {
				return result;
			}
		}

		public SearchHistoryRequest buildPartial() {
			SearchHistoryRequest result = new SearchHistoryRequest(this);
			// The instance shares the builder's String or ByteString object; both types are
			// immutable, so later builder changes do not reach it.
			result.scope_ = this.scope_;
			this.onBuilt();
			return result;
		}

		public Builder clone() {
			return super.clone();
		}

		public Builder setField(FieldDescriptor field, Object value) {
			return super.setField(field, value);
		}

		public Builder clearField(FieldDescriptor field) {
			return super.clearField(field);
		}

		public Builder clearOneof(OneofDescriptor oneof) {
			return super.clearOneof(oneof);
		}

		public Builder setRepeatedField(FieldDescriptor field, int index, Object value) {
			return super.setRepeatedField(field, index, value);
		}

		public Builder addRepeatedField(FieldDescriptor field, Object value) {
			return super.addRepeatedField(field, value);
		}

		public Builder mergeFrom(Message other) {
			if (other instanceof SearchHistoryRequest) {
				return this.mergeFrom((SearchHistoryRequest)other);
			} else {
				super.mergeFrom(other);
				return this;
			}
		}

		/**
		 * An empty scope in other does not overwrite. For example, builder scope "a" merged with
		 * other scope "" keeps "a", while other scope "b" replaces it with "b".
		 */
		public Builder mergeFrom(SearchHistoryRequest other) {
			if (other == SearchHistoryRequest.getDefaultInstance()) {
				return this;
			} else {
				if (!other.getScope().isEmpty()) {
					this.scope_ = other.scope_;
					this.onChanged();
				}

				this.mergeUnknownFields(other.unknownFields);
				this.onChanged();
				return this;
			}
		}

		public final boolean isInitialized() {
			return true;
		}

		/**
		 * On a parse failure the partly read message is still merged into this builder before the
		 * exception is rethrown.
		 */
		public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
			SearchHistoryRequest parsedMessage = null;

			try {
				parsedMessage = SearchHistoryRequest.PARSER.parsePartialFrom(input, extensionRegistry);
			} catch (InvalidProtocolBufferException e) {
				parsedMessage = (SearchHistoryRequest)e.getUnfinishedMessage();
				// Rethrows the underlying IOException when one caused the failure, otherwise the
				// InvalidProtocolBufferException itself.
				throw e.unwrapIOException();
			} finally {
				if (parsedMessage != null) {
					this.mergeFrom(parsedMessage);
				}

			}

			return this;
		}

		public String getScope() {
			Object ref = this.scope_;
			if (!(ref instanceof String)) {
				ByteString bs = (ByteString)ref;
				String s = bs.toStringUtf8();
				this.scope_ = s;
				return s;
			} else {
				return (String)ref;
			}
		}

		public ByteString getScopeBytes() {
			Object ref = this.scope_;
			if (ref instanceof String) {
				ByteString b = ByteString.copyFromUtf8((String)ref);
				this.scope_ = b;
				return b;
			} else {
				return (ByteString)ref;
			}
		}

		/**
		 * Null is rejected; to reset the field, use clearScope.
		 */
		public Builder setScope(String value) {
			if (value == null) {
				throw new NullPointerException();
			} else {
				this.scope_ = value;
				this.onChanged();
				return this;
			}
		}

		public Builder clearScope() {
			// Resets to the default instance's value, which is "".
			this.scope_ = SearchHistoryRequest.getDefaultInstance().getScope();
			this.onChanged();
			return this;
		}

		public Builder setScopeBytes(ByteString value) {
			if (value == null) {
				throw new NullPointerException();
			} else {
				// Bytes that are not valid UTF-8 are rejected with an exception and scope_ is left
				// unchanged.
				AbstractMessageLite.checkByteStringIsUtf8(value);
				this.scope_ = value;
				this.onChanged();
				return this;
			}
		}

		public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
			return super.setUnknownFields(unknownFields);
		}

		public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
			return super.mergeUnknownFields(unknownFields);
		}
	}
}
