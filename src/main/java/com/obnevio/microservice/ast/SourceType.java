/*
 * Maps the wire numbers of a source kind (0 to 3) to enum constants and back, with UNRECOGNIZED
 * standing for any number this enum does not list. forNumber is the one lookup that valueOf(int)
 * and the value map both use. The descriptor methods tie each constant to its entry in
 * AstSummaryProto's enum types.
 */
package com.obnevio.microservice.ast;

import com.google.protobuf.Descriptors;
import com.google.protobuf.Internal;
import com.google.protobuf.ProtocolMessageEnum;

public enum SourceType implements ProtocolMessageEnum {
    /**
     * <code>DISCOVER = 0;</code>
     */
    DISCOVER(0),
    /**
     * <code>VOICE = 1;</code>
     */
    VOICE(1),
    /**
     * <code>GENERIC = 2;</code>
     */
    GENERIC(2),
    /**
     * <code>VERSE_NOTE = 3;</code>
     */
    VERSE_NOTE(3),
    UNRECOGNIZED(-1);

    /**
     * <code>DISCOVER = 0;</code>
     */
    public static final int DISCOVER_VALUE = 0;
    /**
     * <code>GENERIC = 2;</code>
     */
    public static final int GENERIC_VALUE = 2;
    /**
     * <code>VERSE_NOTE = 3;</code>
     */
    public static final int VERSE_NOTE_VALUE = 3;
    /**
     * <code>VOICE = 1;</code>
     */
    public static final int VOICE_VALUE = 1;
    /**
     * Lookup handed to the protobuf runtime through internalGetValueMap; it delegates to
     * forNumber, so an unknown number yields null here rather than UNRECOGNIZED.
     */
    private static final Internal.EnumLiteMap<SourceType> valueMap = new Internal.EnumLiteMap() {
        public final SourceType findValueByNumber(int value) {
            return SourceType.forNumber(value);
        }
    };
    /**
     * Cached copy of values(), indexed by descriptor index in valueOf; this works only while
     * constant order matches the descriptor's value order.
     */
    private static final SourceType[] values = values();
    private final int value;

    private SourceType(int value) {
        this.value = value;
    }

    /**
     * Returns null, not UNRECOGNIZED, for any number outside 0 to 3; for example 7 gives null and
     * 3 gives VERSE_NOTE.
     */
    public static SourceType forNumber(int value) {
        if(value != 0) {
            if(value != 1) {
                if(value != 2) {
                    if(value != 3) {
                        return null;
                    } else {
                        return VERSE_NOTE;
                    }
                } else {
                    return GENERIC;
                }
            } else {
                return VOICE;
            }
        } else {
            return DISCOVER;
        }
    }

    public static final Descriptors.EnumDescriptor getDescriptor() {
        // Position 2 in AstSummaryProto's list of enum types.
        return AstSummaryProto.getDescriptor().getEnumTypes().get(2);
    }

    public static Internal.EnumLiteMap<SourceType> internalGetValueMap() {
        return valueMap;
    }

    @Deprecated
    public static SourceType valueOf(int value) {
        return forNumber(value);
    }

    public static SourceType valueOf(Descriptors.EnumValueDescriptor descriptor) {
        if(descriptor.getType() != getDescriptor()) {
            throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
        } else {
            // An index of -1 marks a value the descriptor does not know, which maps to
            // UNRECOGNIZED; any other index picks the constant at that position.
            return descriptor.getIndex() == -1?UNRECOGNIZED:values[descriptor.getIndex()];
        }
    }

    public final Descriptors.EnumDescriptor getDescriptorForType() {
        return getDescriptor();
    }

    public final int getNumber() {
        // UNRECOGNIZED has no wire number of its own, so asking for it throws instead of returning
        // -1.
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
