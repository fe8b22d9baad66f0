/*
 * Converts tag-type wire numbers 0 to 2 to enum constants and back, with UNRECOGNIZED covering any
 * other number. Lookups by number go through forNumber. Descriptor lookups use the enum type at
 * index 1 in AstSummaryProto.
 */
package com.obnevio.microservice.ast;

import com.google.protobuf.Descriptors;
import com.google.protobuf.Internal;
import com.google.protobuf.ProtocolMessageEnum;

public enum TagType implements ProtocolMessageEnum {
    /**
     * <code>UNKNOWN_TAG_TYPE = 0;</code>
     */
    UNKNOWN_TAG_TYPE(0),
    /**
     * <code>LABEL = 1;</code>
     */
    LABEL(1),
    /**
     * <code>KEYWORD = 2;</code>
     */
    KEYWORD(2),
    UNRECOGNIZED(-1);

    /**
     * <code>KEYWORD = 2;</code>
     */
    public static final int KEYWORD_VALUE = 2;
    /**
     * <code>LABEL = 1;</code>
     */
    public static final int LABEL_VALUE = 1;
    /**
     * <code>UNKNOWN_TAG_TYPE = 0;</code>
     */
    public static final int UNKNOWN_TAG_TYPE_VALUE = 0;
    /**
     * Runtime lookup by number; it delegates to forNumber, so 5 maps to null.
     */
    private static final Internal.EnumLiteMap<TagType> valueMap = new Internal.EnumLiteMap() {
        public final TagType findValueByNumber(int value) {
            return TagType.forNumber(value);
        }
    };
    /**
     * Indexed by descriptor index in valueOf, which assumes the constant order equals the
     * descriptor's value order.
     */
    private static final TagType[] values = values();
    private final int value;

    private TagType(int value) {
        this.value = value;
    }

    /**
     * Only 0, 1 and 2 match; any other number, negative ones included, returns null, so callers
     * must handle null.
     */
    public static TagType forNumber(int value) {
        if(value != 0) {
            if(value != 1) {
                if(value != 2) {
                    return null;
                } else {
                    return KEYWORD;
                }
            } else {
                return LABEL;
            }
        } else {
            return UNKNOWN_TAG_TYPE;
        }
    }

    public static final Descriptors.EnumDescriptor getDescriptor() {
        return AstSummaryProto.getDescriptor().getEnumTypes().get(1);
    }

    public static Internal.EnumLiteMap<TagType> internalGetValueMap() {
        return valueMap;
    }

    @Deprecated
    public static TagType valueOf(int value) {
        return forNumber(value);
    }

    public static TagType valueOf(Descriptors.EnumValueDescriptor descriptor) {
        if(descriptor.getType() != getDescriptor()) {
            throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
        } else {
            // Index -1 means the descriptor holds a number not known here, so UNRECOGNIZED is
            // returned.
            return descriptor.getIndex() == -1?UNRECOGNIZED:values[descriptor.getIndex()];
        }
    }

    public final Descriptors.EnumDescriptor getDescriptorForType() {
        return getDescriptor();
    }

    public final int getNumber() {
        // Throws for UNRECOGNIZED because its -1 is a placeholder, not a number that may be
        // written.
        if(this == UNRECOGNIZED) {
            throw new IllegalArgumentException("Can\'t get the number of an unknown enum value.");
        } else {
            return this.value;
        }
    }

    public final Descriptors.EnumValueDescriptor getValueDescriptor() {
        return getDescriptor().getValues().get(this.ordinal());
    }
}
