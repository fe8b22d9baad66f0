/*
 * Holds an endpoint message with two optional nested parts, an Address at field 1 and a
 * HealthCheckConfig at field 2, plus the HealthCheckConfig message itself, which carries one
 * unsigned port number at field 1. Bytes come in through the static parseFrom overloads, which all
 * hand off to a shared PARSER that runs the private stream constructor; that constructor reads
 * tags, merges repeated nested fields and keeps unrecognized ones as unknown fields. Changes go
 * through a Builder, which keeps each nested part either as a plain message or, once a nested
 * builder is requested, inside a SingleFieldBuilderV3, and buildPartial puts whichever is active
 * into a new message. writeTo and getSerializedSize emit and measure the same fields in
 * field-number order followed by unknown fields, and sizes and hash codes are cached on the
 * instance after first use.
 */
package io.grpc.xds.shaded.io.envoyproxy.envoy.api.v2.endpoint;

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

import app.compose.ProtoHashCombiner;
import io.grpc.xds.shaded.io.envoyproxy.envoy.api.v2.core.Address;
import io.grpc.xds.shaded.io.envoyproxy.envoy.api.v2.core.AddressOrBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Read-only message form with no setters of its own; presence of each nested part is tracked by
 * whether its field is null, so getters hand back the type's default instance rather than null
 * when a part is absent.
 */
public final class Endpoint extends GeneratedMessageV3 implements EndpointOrBuilder {
    private static final long serialVersionUID = 0L;

    /**
     * Used by Builder.buildPartial, which then assigns the nested fields directly on the returned
     * instance.
     */
    private Endpoint(GeneratedMessageV3.Builder<?> builder) {
        super(builder);
    }

    /**
     * Stream constructor behind PARSER; a null registry is rejected before any byte is read. On
     * failure the partly filled message is attached to the exception so callers such as
     * Builder.mergeFrom can still use what was read.
     */
    private Endpoint(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        this();
        if (extensionRegistry == null) throw new NullPointerException();
        // Unrecognized fields collect here and are installed in the finally block, so even a
        // failed parse leaves the unfinished message with the unknown fields read so far.
        UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
        boolean done = false;
        // Reads fields by tag until the end of input or a tag that cannot be kept as an unknown field.
        while (!done) try {
            int tag = input.readTag();
            switch (tag) {
                // Tag 0 is what readTag returns at the end of input, so it ends the loop normally.
                case 0: {
                    done = true;
                    break;
                }
                // parseUnknownField returns false for an end-group tag, which also stops the loop;
                // any other unrecognized tag is stored and reading goes on.
                default: {
                    if (!parseUnknownField(input, unknownFields, extensionRegistry, tag))
                        done = true;
                    break;
                }
                // Tag 10 is field 1 with the length-delimited wire type, (1 << 3) | 2. If the
                // field was already read once, the new copy is merged into the earlier one rather
                // than replacing it, so two Address chunks for field 1 combine field by field.
                case 10:
                    Address.Builder addressBuilder = null;
                    if (this.address_ != null) {
                        addressBuilder = this.address_.toBuilder();
                    }
                    this.address_ =
                            ((Address) input.readMessage(Address.parser(), extensionRegistry));
                    if (addressBuilder != null) {
                        addressBuilder.mergeFrom(this.address_);
                        this.address_ = addressBuilder.buildPartial();
                    }
                    break;
                // Tag 18 is field 2, (2 << 3) | 2, and follows the same merge-on-repeat rule as
                // the address case.
                case 18:
                    HealthCheckConfig.Builder healthCheckConfigBuilder = null;
                    if (this.healthCheckConfig_ != null) {
                        healthCheckConfigBuilder = this.healthCheckConfig_.toBuilder();
                    }
                    this.healthCheckConfig_ =
                            ((HealthCheckConfig) input.readMessage(HealthCheckConfig.parser(),
                                    extensionRegistry));
                    if (healthCheckConfigBuilder != null) {
                        healthCheckConfigBuilder.mergeFrom(this.healthCheckConfig_);
                        this.healthCheckConfig_ = healthCheckConfigBuilder.buildPartial();
                    }
                    break;
            }
        } catch (InvalidProtocolBufferException e) {
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
        } finally {
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }
    }

    /**
     * Empty message with both nested parts null; it backs DEFAULT_INSTANCE and newInstance and is
     * the starting point of the stream constructor.
     */
    private Endpoint() {
    }

    /**
     * Static descriptor for this message type, also returned by the builder's getDescriptor and
     * getDescriptorForType, and folded into hashCode.
     */
    public static final Descriptors.Descriptor getDescriptor() {
        return d_2.a;
    }

    /**
     * Each byte-oriented overload delegates to PARSER, which throws InvalidProtocolBufferException
     * for malformed data; overloads that accept a registry pass it on to nested parsing.
     */
    public static Endpoint parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return ((Endpoint) PARSER.parseFrom(data));
    }

    public static Endpoint parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return ((Endpoint) PARSER.parseFrom(data, extensionRegistry));
    }

    public static Endpoint parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return ((Endpoint) PARSER.parseFrom(data));
    }

    public static Endpoint parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return ((Endpoint) PARSER.parseFrom(data, extensionRegistry));
    }

    public static Endpoint parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return ((Endpoint) PARSER.parseFrom(data));
    }

    public static Endpoint parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return ((Endpoint) PARSER.parseFrom(data, extensionRegistry));
    }

    /**
     * Stream-based overloads go through parseWithIOException so an I/O failure surfaces as
     * IOException instead of being wrapped.
     */
    public static Endpoint parseFrom(InputStream input) throws IOException {
        return ((Endpoint) GeneratedMessageV3.parseWithIOException(PARSER, input));
    }

    public static Endpoint parseFrom(InputStream input,
                                     ExtensionRegistryLite extensionRegistry) throws IOException {
        return ((Endpoint) GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry));
    }

    public static Endpoint parseFrom(CodedInputStream input)
            throws IOException {
        return ((Endpoint) GeneratedMessageV3.parseWithIOException(PARSER, input));
    }

    public static Endpoint parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return ((Endpoint) GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry));
    }

    /**
     * Delimited variants first read a varint length prefix and then parse exactly that many bytes,
     * which allows several messages back to back on one stream.
     */
    public static Endpoint parseDelimitedFrom(InputStream input) throws IOException {
        return ((Endpoint) GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input));
    }

    public static Endpoint parseDelimitedFrom(InputStream input,
                                              ExtensionRegistryLite extensionRegistry) throws IOException {
        return ((Endpoint) GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry));
    }

    public static Parser<Endpoint> parser() {
        return PARSER;
    }

    public static Endpoint getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Starts from the default instance, which toBuilder turns into a fresh empty Builder.
     */
    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    /**
     * Returns an empty builder with prototype merged in; absent parts of the prototype leave the
     * builder's parts unset.
     */
    public static Builder newBuilder(Endpoint prototype) {
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    public Endpoint getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    /**
     * The default instance skips the merge because it has nothing to contribute; any other
     * instance is merged into a new builder part by part.
     */
    public Builder toBuilder() {
        return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
    }

    public Builder newBuilderForType() {
        return newBuilder();
    }

    /**
     * Builder tied to a parent so that changes in it can notify the enclosing builder when this
     * message is nested.
     */
    protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
        return new Builder(parent);
    }

    protected Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unused) {
        return new Endpoint();
    }

    public Parser<Endpoint> getParserForType() {
        return PARSER;
    }

    /**
     * Presence is the field being non-null; a part set to its default value still counts as
     * present.
     */
    public boolean hasAddress() {
        return this.address_ != null;
    }

    /**
     * Never returns null: an absent address reads as Address.getDefaultInstance(), so callers must
     * use hasAddress to tell unset from empty.
     */
    public Address getAddress() {
        return this.address_ == null ? Address.getDefaultInstance() : this.address_;
    }

    public AddressOrBuilder getAddressOrBuilder() {
        return getAddress();
    }

    public boolean hasHealthCheckConfig() {
        return this.healthCheckConfig_ != null;
    }

    /**
     * Same null-to-default rule as getAddress.
     */
    public HealthCheckConfig getHealthCheckConfig() {
        return this.healthCheckConfig_ == null ? HealthCheckConfig.getDefaultInstance() : this.healthCheckConfig_;
    }

    public HealthCheckConfigOrBuilder getHealthCheckConfigOrBuilder() {
        return getHealthCheckConfig();
    }

    public final UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }

    /**
     * memoizedSize starts at -1 and holds the result after the first call. Each present part costs
     * its tag, a length varint and its own size; for example a HealthCheckConfig of 3 bytes adds 1
     * tag byte, 1 length byte and 3 body bytes, giving 5.
     */
    public int getSerializedSize() {
        int i = this.memoizedSize;
        if (i != -1) return i;
        int j = 0;
        if (this.address_ != null) j += CodedOutputStream.computeMessageSize(1, getAddress());
        if (this.healthCheckConfig_ != null)
            j += CodedOutputStream.computeMessageSize(2, getHealthCheckConfig());
        // Unknown fields are counted too so the size matches what writeTo emits.
        j += this.unknownFields.getSerializedSize();
        this.memoizedSize = j;
        return j;
    }

    /**
     * Two endpoints are equal only when each part has the same presence and, where present, equal
     * contents, plus equal unknown fields. For example, one message with an explicitly set empty
     * Address and one with no address both return the default from getAddress, yet compare unequal
     * because hasAddress differs.
     */
    public boolean equals(Object obj) {
        if (obj == this) return true;
        // Objects of other types are left to the superclass comparison.
        if (!(obj instanceof Endpoint)) return super.equals(obj);
        Endpoint other = (Endpoint) obj;
        boolean result = true;
        result = (result) && (hasAddress() == other.hasAddress());
        if (hasAddress())
            result = (result) && (getAddress().equals(other.getAddress()));
        result =
                (result) && (hasHealthCheckConfig() == other.hasHealthCheckConfig());
        if (hasHealthCheckConfig())
            result = (result) && (getHealthCheckConfig().equals(other.getHealthCheckConfig()));
        result = (result) && (this.unknownFields.equals(other.unknownFields));
        return result;
    }

    /**
     * memoizedHashCode of 0 means not yet computed, so a hash that truly comes out as 0 is
     * recomputed on each call. The seed mixes in the descriptor's hash; each present part runs a
     * combine step over the running value with its field number 1 or 2 and then adds that part's
     * own hash, so presence affects the result as it does in equals.
     */
    public int hashCode() {
        int i = this.memoizedHashCode;
        if (i != 0) return i;
        i = getDescriptor().hashCode() + 779;
        if (hasAddress()) {
            i = ProtoHashCombiner.combine(i, 37, 1, 53) + getAddress().hashCode();
        }
        if (hasHealthCheckConfig()) {
            i = ProtoHashCombiner.combine(i, 37, 2, 53) + getHealthCheckConfig().hashCode();
        }
        // Unknown fields take part last, keeping hashCode consistent with equals, which also
        // compares them.
        i = 29 * i + this.unknownFields.hashCode();
        this.memoizedHashCode = i;
        return i;
    }

    /**
     * Reflection table used for descriptor-based field access; ensureFieldAccessorsInitialized
     * binds it to this class and its Builder.
     */
    protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return d_2.b.ensureFieldAccessorsInitialized(Endpoint.class, Builder.class);
    }

    /**
     * memoizedIsInitialized is -1 until first asked, then set to 1; with no required fields the
     * check cannot fail, and no code in this class stores 0.
     */
    public final boolean isInitialized() {
        int i = this.memoizedIsInitialized;
        if (i == 1) return true;
        if (i == 0) return false;
        this.memoizedIsInitialized = 1;
        return true;
    }

    /**
     * Writes present parts in field-number order and then unknown fields, the same pieces
     * getSerializedSize counts; absent parts write nothing.
     */
    public void writeTo(CodedOutputStream output) throws IOException {
        if (this.address_ != null) output.writeMessage(1, getAddress());
        if (this.healthCheckConfig_ != null)
            output.writeMessage(2, getHealthCheckConfig());
        this.unknownFields.writeTo(output);
    }

    /**
     * Field numbers behind the wire tags: with the length-delimited wire type, field 1 becomes tag
     * 10 and field 2 becomes tag 18.
     */
    public static final int ADDRESS_FIELD_NUMBER = 1;
    public static final int HEALTH_CHECK_CONFIG_FIELD_NUMBER = 2;
    /**
     * Shared empty message returned for unset lookups; toBuilder and Builder.mergeFrom check for
     * it by identity.
     */
    private static final Endpoint DEFAULT_INSTANCE;
    private static final Parser<Endpoint> PARSER;
    /**
     * Null means absent; set by the stream constructor or by Builder.buildPartial before the
     * message is handed out.
     */
    private Address address_;
    private HealthCheckConfig healthCheckConfig_;
    private byte memoizedIsInitialized = -1;

    static {
        // DEFAULT_INSTANCE is created first so it exists before any parse or builder call asks for
        // it.
        DEFAULT_INSTANCE = new Endpoint();
        // The parser builds only through the stream constructor; the parseFrom methods inherited
        // from AbstractParser add the completeness check on top.
        PARSER = new AbstractParser() {
            public Endpoint parsePartialFrom(CodedInputStream
                    input, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new Endpoint(input, extensionRegistry);
            }
        };
    }

    /**
     * Mutable counterpart that gathers parts before build or buildPartial. Each nested part lives
     * in one of two places: the plain field while no nested builder has been requested, or the
     * SingleFieldBuilderV3 afterwards, in which case the plain field is kept null.
     */
    public static final class Builder extends GeneratedMessageV3.Builder<Builder>
            implements EndpointOrBuilder {
        private Address address_;
        /**
         * Created lazily by getAddressFieldBuilder; once non-null it owns the address and address_
         * stays null.
         */
        private SingleFieldBuilderV3<Address, Address.Builder, AddressOrBuilder> addressBuilder_;
        private HealthCheckConfig healthCheckConfig_;
        private SingleFieldBuilderV3<HealthCheckConfig, HealthCheckConfig.Builder, HealthCheckConfigOrBuilder> healthCheckConfigBuilder_;

        public static final Descriptors.Descriptor getDescriptor() {
            return d_2.a;
        }

        /**
         * Present if either storage place holds something; an existing field builder counts even
         * when its message is still the default.
         */
        public boolean hasAddress() {
            return (this.addressBuilder_ != null) || (this.address_ != null);
        }

        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return d_2.b.ensureFieldAccessorsInitialized(Endpoint.class, Builder.class);
        }

        /**
         * Resets both parts and drops any field builders, returning the builder to plain-field
         * mode; super.clear also drops unknown fields.
         */
        public Builder clear() {
            super.clear();
            if (this.addressBuilder_ == null) {
                this.address_ = null;
            } else {
                this.address_ = null;
                this.addressBuilder_ = null;
            }
            if (this.healthCheckConfigBuilder_ == null) {
                this.healthCheckConfig_ = null;
            } else {
                this.healthCheckConfig_ = null;
                this.healthCheckConfigBuilder_ = null;
            }
            return this;
        }

        public Descriptors.Descriptor getDescriptorForType() {
            return d_2.a;
        }

        public Endpoint getDefaultInstanceForType() {
            return Endpoint.getDefaultInstance();
        }

        /**
         * Same result as buildPartial here, because isInitialized never reports missing required
         * fields and the exception path is not reached.
         */
        public Endpoint build() {
            Endpoint result = buildPartial();
            if (!result.isInitialized()) throw newUninitializedMessageException(result);
            return result;
        }

        /**
         * Takes the built message from a field builder when one exists, otherwise the plain field,
         * which may be null for an absent part. onBuilt marks the builder clean so the next edit
         * notifies a parent again.
         */
        public Endpoint buildPartial() {
            Endpoint result = new Endpoint(this);
            if (this.addressBuilder_ == null) {
                result.address_ = this.address_;
            } else {
                result.address_ = ((Address) this.addressBuilder_.build());
            }
            if (this.healthCheckConfigBuilder_ == null) {
                result.healthCheckConfig_ = this.healthCheckConfig_;
            } else {
                result.healthCheckConfig_ =
                        ((HealthCheckConfig) this.healthCheckConfigBuilder_.build());
            }
            onBuilt();
            return result;
        }

        /**
         * Reads from whichever storage is active; an absent part reads as the default instance.
         */
        public Address getAddress() {
            if (this.addressBuilder_ == null)
                return this.address_ == null ? Address.getDefaultInstance() : this.address_;
            return (Address) this.addressBuilder_.getMessage();
        }

        /**
         * In plain mode a null value is rejected here; with a field builder the value is handed to
         * setMessage instead.
         */
        public Builder setAddress(Address value) {
            if (this.addressBuilder_ == null) {
                if (value == null) throw new NullPointerException();
                this.address_ = value;
                onChanged();
            } else {
                this.addressBuilder_.setMessage(value);
            }
            return this;
        }

        /**
         * The given builder is built at call time, so later edits to it do not reach this builder.
         */
        public Builder setAddress(Address.Builder builderForValue) {
            if (this.addressBuilder_ == null) {
                this.address_ = builderForValue.build();
                onChanged();
            } else {
                this.addressBuilder_.setMessage(builderForValue.build());
            }
            return this;
        }

        /**
         * Merges rather than replaces: with an existing address the two are combined field by
         * field through a temporary Address builder; with none, value is stored as given. Example:
         * an existing address with one field set, merged with a value that sets a different field,
         * ends with both fields set.
         */
        public Builder mergeAddress(Address value) {
            if (this.addressBuilder_ == null) {
                if (this.address_ != null) {
                    this.address_ = Address.newBuilder(this.address_).mergeFrom(value).buildPartial();
                } else
                    this.address_ = value;
                onChanged();
            } else {
                this.addressBuilder_.mergeFrom(value);
            }
            return this;
        }

        /**
         * Clearing in builder mode discards the field builder itself, so a nested builder obtained
         * earlier from getAddressBuilder is no longer connected to this one.
         */
        public Builder clearAddress() {
            if (this.addressBuilder_ == null) {
                this.address_ = null;
                onChanged();
            } else {
                this.address_ = null;
                this.addressBuilder_ = null;
            }
            return this;
        }

        /**
         * Switches this part into field-builder mode and returns the nested builder; edits made
         * through it show up in later getAddress and build calls.
         */
        public Address.Builder getAddressBuilder() {
            onChanged();
            return (Address.Builder) getAddressFieldBuilder().getBuilder();
        }

        /**
         * Returns a live view in builder mode, otherwise the stored message or the default.
         */
        public AddressOrBuilder getAddressOrBuilder() {
            if (this.addressBuilder_ != null)
                return (AddressOrBuilder) this.addressBuilder_.getMessageOrBuilder();
            return this.address_ == null ? Address.getDefaultInstance() : this.address_;
        }

        /**
         * Moves the current value, or the default when absent, into a new SingleFieldBuilderV3
         * wired to this builder as parent, then nulls address_ so the value has a single owner.
         */
        private SingleFieldBuilderV3<Address, Address.Builder, AddressOrBuilder> getAddressFieldBuilder() {
            if (this.addressBuilder_ == null) {
                this.addressBuilder_ = new SingleFieldBuilderV3(getAddress(), getParentForChildren(), isClean());

                this.address_ = null;
            }
            return this.addressBuilder_;
        }

        /**
         * Same two-place presence rule as hasAddress.
         */
        public boolean hasHealthCheckConfig() {
            return (this.healthCheckConfigBuilder_ != null) || (this.healthCheckConfig_ != null);
        }

        public HealthCheckConfig getHealthCheckConfig() {
            if (this.healthCheckConfigBuilder_ == null)
                return this.healthCheckConfig_ == null ? HealthCheckConfig.getDefaultInstance() : this.healthCheckConfig_;
            return (HealthCheckConfig) this.healthCheckConfigBuilder_.getMessage();
        }

        /**
         * Same two-mode handling as setAddress, including the null check in plain mode.
         */
        public Builder setHealthCheckConfig(HealthCheckConfig value) {
            if (this.healthCheckConfigBuilder_ == null) {
                if (value == null) throw new NullPointerException();
                this.healthCheckConfig_ = value;
                onChanged();
            } else {
                this.healthCheckConfigBuilder_.setMessage(value);
            }
            return this;
        }

        public Builder setHealthCheckConfig(HealthCheckConfig.Builder builderForValue) {
            if (this.healthCheckConfigBuilder_ == null) {
                this.healthCheckConfig_ = builderForValue.build();
                onChanged();
            } else {
                this.healthCheckConfigBuilder_.setMessage(builderForValue.build());
            }
            return this;
        }

        /**
         * Same merge rule as mergeAddress: combined with an existing value, stored as given
         * otherwise.
         */
        public Builder mergeHealthCheckConfig(HealthCheckConfig value) {
            if (this.healthCheckConfigBuilder_ == null) {
                if (this.healthCheckConfig_ != null) {
                    this.healthCheckConfig_ =
                            HealthCheckConfig.newBuilder(this.healthCheckConfig_).mergeFrom(value).buildPartial();
                } else
                    this.healthCheckConfig_ = value;
                onChanged();
            } else {
                this.healthCheckConfigBuilder_.mergeFrom(value);
            }
            return this;
        }

        /**
         * Like clearAddress, drops any field builder along with the value.
         */
        public Builder clearHealthCheckConfig() {
            if (this.healthCheckConfigBuilder_ == null) {
                this.healthCheckConfig_ = null;
                onChanged();
            } else {
                this.healthCheckConfig_ = null;
                this.healthCheckConfigBuilder_ = null;
            }
            return this;
        }

        /**
         * Switches the health check part to field-builder mode; edits through the returned builder
         * reach later reads and builds.
         */
        public HealthCheckConfig.Builder getHealthCheckConfigBuilder()
        {
            onChanged();
            return (HealthCheckConfig.Builder) getHealthCheckConfigFieldBuilder().getBuilder();
        }

        public HealthCheckConfigOrBuilder getHealthCheckConfigOrBuilder() {
            if (this.healthCheckConfigBuilder_ != null)
                return (HealthCheckConfigOrBuilder) this.healthCheckConfigBuilder_.getMessageOrBuilder();
            return this.healthCheckConfig_ == null ? HealthCheckConfig.getDefaultInstance() : this.healthCheckConfig_;
        }

        private SingleFieldBuilderV3<HealthCheckConfig, HealthCheckConfig.Builder, HealthCheckConfigOrBuilder> getHealthCheckConfigFieldBuilder() {
            if (this.healthCheckConfigBuilder_ == null) {
                this.healthCheckConfigBuilder_ = new SingleFieldBuilderV3(getHealthCheckConfig(), getParentForChildren(), isClean());

                this.healthCheckConfig_ = null;
            }
            return this.healthCheckConfigBuilder_;
        }

        /**
         * No required fields anywhere in this message, so a builder always reports itself
         * complete.
         */
        public final boolean isInitialized() {
            return true;
        }

        /**
         * If parsing fails part way, the finally block still merges what was read before the
         * exception is rethrown with any wrapped IOException unwrapped, so the builder keeps the
         * partial content.
         */
        public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            Endpoint parsedMessage = null;
            try {
                parsedMessage = (Endpoint) Endpoint.PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                parsedMessage = (Endpoint) e.getUnfinishedMessage();
                throw e.unwrapIOException();
            } finally {
                if (parsedMessage != null) mergeFrom(parsedMessage);
            }
            return this;
        }

        public Builder clearField(Descriptors.FieldDescriptor field) {
            return ((Builder) super.clearField(field));
        }

        public Builder clearOneof(Descriptors.OneofDescriptor oneof) {
            return ((Builder) super.clearOneof(oneof));
        }

        public Builder setField(Descriptors.FieldDescriptor field, Object value) {
            return ((Builder) super.setField(field, value));
        }

        public Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
            return ((Builder) super.setRepeatedField(field, index, value));
        }

        public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
            return ((Builder) super.addRepeatedField(field, value));
        }

        public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
            return ((Builder) super.setUnknownFields(unknownFields));
        }

        public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
            return ((Builder) super.mergeUnknownFields(unknownFields));
        }

        public Builder clone() {
            return ((Builder) super.clone());
        }

        private Builder() {
            maybeForceBuilderInitialization();
        }

        private Builder(GeneratedMessageV3.BuilderParent parent) {
            super(parent);
            maybeForceBuilderInitialization();
        }

        private void maybeForceBuilderInitialization() {
            if (GeneratedMessageV3.alwaysUseFieldBuilders) ;
        }

        /**
         * Endpoint values take the typed merge; any other message goes through the
         * descriptor-based merge of the superclass.
         */
        public Builder mergeFrom(Message other) {
            if ((other instanceof Endpoint))
                return mergeFrom((Endpoint) other);
            super.mergeFrom(other);
            return this;
        }

        /**
         * The default instance is skipped by identity since merging it changes nothing. Only
         * present parts are merged, so an unset part in other never clears a part here, and
         * present parts combine with existing ones instead of replacing them.
         */
        public Builder mergeFrom(Endpoint other) {
            if (other == getDefaultInstance()) return this;
            if (other.hasAddress())
                mergeAddress(other.getAddress());
            if (other.hasHealthCheckConfig())
                mergeHealthCheckConfig(other.getHealthCheckConfig());
            // Unknown fields from other are merged into this builder's set.
            mergeUnknownFields(other.unknownFields);
            onChanged();
            return this;
        }
    }

    /**
     * Nested message with a single unsigned 32-bit port; a zero port is treated as unset, so it is
     * not written, not counted in the size and not merged.
     */
    public static final class HealthCheckConfig extends GeneratedMessageV3
            implements HealthCheckConfigOrBuilder {
        private static final long serialVersionUID = 0L;

        private HealthCheckConfig(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        /**
         * Same stream loop as the outer constructor, with the same partial-message handling on
         * failure.
         */
        private HealthCheckConfig(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            this();
            if (extensionRegistry == null) throw new NullPointerException();
            UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
            boolean done = false;
            while (!done) try {
                int tag = input.readTag();
                switch (tag) {
                    case 0: {
                        done = true;
                        break;
                    }
                    // Tag 8 is field 1 with the varint wire type, (1 << 3) | 0. A repeated
                    // occurrence simply overwrites the earlier value. readUInt32 keeps all 32
                    // bits, so a port above 2147483647 shows up as a negative int.
                    case 8:
                        this.portValue_ = input.readUInt32();
                        break;
                    // Unrecognized tags, including field 1 sent with another wire type, are kept
                    // as unknown fields.
                    default:
                        if (!parseUnknownField(input, unknownFields, extensionRegistry, tag))
                            done = true;
                        break;
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
            } finally {
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }

        private HealthCheckConfig() {
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return d_2.c_4;
        }

        public static HealthCheckConfig parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return ((HealthCheckConfig) PARSER.parseFrom(data));
        }

        public static HealthCheckConfig parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return ((HealthCheckConfig) PARSER.parseFrom(data, extensionRegistry));
        }

        public static HealthCheckConfig parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return ((HealthCheckConfig) PARSER.parseFrom(data));
        }

        public static HealthCheckConfig parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return ((HealthCheckConfig) PARSER.parseFrom(data, extensionRegistry));
        }

        public static HealthCheckConfig parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return ((HealthCheckConfig) PARSER.parseFrom(data));
        }

        public static HealthCheckConfig parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return ((HealthCheckConfig) PARSER.parseFrom(data, extensionRegistry));
        }

        public static HealthCheckConfig parseFrom(InputStream input) throws IOException {
            return ((HealthCheckConfig) GeneratedMessageV3.parseWithIOException(PARSER, input));
        }

        public static HealthCheckConfig parseFrom(InputStream input,
                                                  ExtensionRegistryLite extensionRegistry) throws IOException {
            return ((HealthCheckConfig) GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry));
        }

        public static HealthCheckConfig parseFrom(CodedInputStream input)
                throws IOException {
            return ((HealthCheckConfig) GeneratedMessageV3.parseWithIOException(PARSER, input));
        }

        public static HealthCheckConfig parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return ((HealthCheckConfig) GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry));
        }

        public static HealthCheckConfig parseDelimitedFrom(InputStream input) throws IOException {
            return ((HealthCheckConfig) GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input));
        }

        public static HealthCheckConfig parseDelimitedFrom(InputStream input,
                                                           ExtensionRegistryLite extensionRegistry) throws IOException {
            return ((HealthCheckConfig) GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry));
        }

        public static Parser<HealthCheckConfig> parser() {
            return PARSER;
        }

        public static HealthCheckConfig getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(HealthCheckConfig prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public HealthCheckConfig getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public Builder toBuilder() {
            return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
            return new Builder(parent);
        }

        protected Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unused) {
            return new HealthCheckConfig();
        }

        public Parser<HealthCheckConfig> getParserForType() {
            return PARSER;
        }

        /**
         * Returns 0 when the port was never set; there is no separate presence check for this
         * field.
         */
        public int getPortValue() {
            return this.portValue_;
        }

        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        /**
         * A zero port costs nothing. For port 8080 the tag takes 1 byte and the varint takes 2
         * bytes, since 8080 is at least 128 but below 16384, giving 3 bytes plus any unknown
         * fields; the total is cached in memoizedSize.
         */
        public int getSerializedSize() {
            int i = this.memoizedSize;
            if (i != -1) return i;
            int j = 0;
            if (this.portValue_ != 0) {
                j += CodedOutputStream.computeUInt32Size(1, this.portValue_);
            }
            j += this.unknownFields.getSerializedSize();
            this.memoizedSize = j;
            return j;
        }

        /**
         * Compares ports by value and then unknown fields; a port left unset equals a port set to
         * 0.
         */
        public boolean equals(Object obj) {
            if (obj == this) return true;
            if (!(obj instanceof HealthCheckConfig))
                return super.equals(obj);
            HealthCheckConfig other = (HealthCheckConfig) obj;
            boolean result = true;
            result = (result) && (getPortValue() == other.getPortValue());
            result = (result) && (this.unknownFields.equals(other.unknownFields));
            return result;
        }

        /**
         * Plain multiply-and-add: the descriptor seed, then 37 times that plus field number 1,
         * then 53 times that plus the port, then 29 times that plus the unknown-field hash, with
         * int overflow wrapping. As in the outer type, a final value of 0 is not cached.
         */
        public int hashCode() {
            int i = this.memoizedHashCode;
            if (i != 0) return i;
            i = getDescriptor().hashCode() + 779;
            i = 37 * i + 1;
            i = 53 * i + getPortValue();
            i = 29 * i + this.unknownFields.hashCode();
            this.memoizedHashCode = i;
            return i;
        }

        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return d_2.d.ensureFieldAccessorsInitialized(HealthCheckConfig.class, Builder.class);
        }

        /**
         * Same -1 then 1 caching as the outer message; there is nothing that can make it false.
         */
        public final boolean isInitialized() {
            int i = this.memoizedIsInitialized;
            if (i == 1) return true;
            if (i == 0) return false;
            this.memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Skips the port when zero, matching getSerializedSize, then writes unknown fields.
         */
        public void writeTo(CodedOutputStream output) throws IOException {
            if (this.portValue_ != 0) {
                output.writeUInt32(1, this.portValue_);
            }
            this.unknownFields.writeTo(output);
        }

        /**
         * Field number behind wire tag 8.
         */
        public static final int PORT_VALUE_FIELD_NUMBER = 1;
        private static final HealthCheckConfig DEFAULT_INSTANCE;
        private static final Parser<HealthCheckConfig> PARSER;
        /**
         * Zero means unset; holds the uint32 bit pattern, so large ports read as negative.
         */
        private int portValue_;
        private byte memoizedIsInitialized = -1;

        static {
            // Default instance is created before the parser, as in the outer class.
            DEFAULT_INSTANCE = new HealthCheckConfig();
            PARSER = new AbstractParser() {
                public Endpoint.HealthCheckConfig parsePartialFrom(CodedInputStream
                        input, ExtensionRegistryLite extensionRegistry)
                        throws InvalidProtocolBufferException {
                    return new Endpoint.HealthCheckConfig(input, extensionRegistry);
                }
            };
        }

        /**
         * Builder holding the port as a plain int; with no nested parts it needs no field-builder
         * mode.
         */
        public static final class Builder extends GeneratedMessageV3.Builder<Builder>
                implements Endpoint.HealthCheckConfigOrBuilder {
            public static final Descriptors.Descriptor getDescriptor() {
                return d_2.c_4;
            }

            public int getPortValue() {
                return this.portValue_;
            }

            /**
             * Any int is accepted, including negatives that stand for large uint32 values; setting
             * 0 makes the port absent on the wire.
             */
            public Builder setPortValue(int value) {
                this.portValue_ = value;
                onChanged();
                return this;
            }

            /**
             * Same effect as setPortValue(0).
             */
            public Builder clearPortValue() {
                this.portValue_ = 0;
                onChanged();
                return this;
            }

            protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return d_2.d.ensureFieldAccessorsInitialized(HealthCheckConfig.class, Builder.class);
            }

            /**
             * Resets the port to 0 after super.clear drops unknown fields.
             */
            public Builder clear() {
                super.clear();
                this.portValue_ = 0;
                return this;
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return d_2.c_4;
            }

            public HealthCheckConfig getDefaultInstanceForType() {
                return HealthCheckConfig.getDefaultInstance();
            }

            /**
             * isInitialized on HealthCheckConfig reports true, so this returns the same as
             * buildPartial.
             */
            public HealthCheckConfig build() {
                HealthCheckConfig result = buildPartial();
                if (!result.isInitialized())
                    throw newUninitializedMessageException(result);
                return result;
            }

            /**
             * Puts the port into a new message; onBuilt then marks the builder clean so later
             * edits notify a parent again.
             */
            public HealthCheckConfig buildPartial() {
                HealthCheckConfig result = new HealthCheckConfig(this);
                result.portValue_ = this.portValue_;
                onBuilt();
                return result;
            }

            public Builder clearField(Descriptors.FieldDescriptor field) {
                return ((Builder) super.clearField(field));
            }

            public Builder clearOneof(Descriptors.OneofDescriptor oneof) {
                return ((Builder) super.clearOneof(oneof));
            }

            public Builder setField(Descriptors.FieldDescriptor field, Object value) {
                return ((Builder) super.setField(field, value));
            }

            public Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
                return ((Builder) super.setRepeatedField(field, index, value));
            }

            public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
                return ((Builder) super.addRepeatedField(field, value));
            }

            public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
                return ((Builder) super.setUnknownFields(unknownFields));
            }

            public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return ((Builder) super.mergeUnknownFields(unknownFields));
            }

            public Builder clone() {
                return ((Builder) super.clone());
            }

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (GeneratedMessageV3.alwaysUseFieldBuilders) ;
            }

            public Builder mergeFrom(Message other) {
                if ((other instanceof HealthCheckConfig))
                    return mergeFrom((HealthCheckConfig) other);
                super.mergeFrom(other);
                return this;
            }

            /**
             * A zero port in other leaves this builder's port alone, so merging cannot reset a
             * port to 0. Example: a builder holding 80 merged with a message holding 0 keeps 80;
             * merged with one holding 443 it becomes 443.
             */
            public Builder mergeFrom(HealthCheckConfig other) {
                if (other == HealthCheckConfig.getDefaultInstance())
                    return this;
                if (other.getPortValue() != 0)
                    setPortValue(other.getPortValue());
                mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            public final boolean isInitialized() {
                return true;
            }

            /**
             * Same partial-merge-then-rethrow behavior as the outer builder's stream merge.
             */
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                HealthCheckConfig parsedMessage = null;
                try {
                    parsedMessage = (HealthCheckConfig) HealthCheckConfig.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (HealthCheckConfig) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) mergeFrom(parsedMessage);
                }
                return this;
            }

            /**
             * Value carried into the message by buildPartial; 0 until set.
             */
            private int portValue_;
        }
    }

    /**
     * Read view shared by HealthCheckConfig and its Builder, so code can accept either one to read
     * the port.
     */
    public static abstract interface HealthCheckConfigOrBuilder
            extends MessageOrBuilder {
        public abstract int getPortValue();
    }
}
