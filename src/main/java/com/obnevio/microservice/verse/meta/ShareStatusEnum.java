package com.obnevio.microservice.verse.meta;

import com.google.protobuf.Descriptors;
import com.google.protobuf.Internal;
import com.google.protobuf.ProtocolMessageEnum;

/**
 * Protobuf enum {@code com.obnevio.microservice.verse.meta.ShareStatusEnum}
 */
public enum ShareStatusEnum
    implements ProtocolMessageEnum {
  /**
   * <code>PRIVATE = 0;</code>
   */
  PRIVATE(0),
  /**
   * <code>PUBLIC_SHARE = 1;</code>
   */
  PUBLIC_SHARE(1),
  /**
   * <code>APPLY_EDIT = 2;</code>
   */
  APPLY_EDIT(2),
  /**
   * <code>EDITABLE = 3;</code>
   */
  EDITABLE(3),
  /**
   * UNRECOGNIZED has no wire number; it stands for a number read from the wire that is not listed
   * above.
   */
  UNRECOGNIZED(-1),
  ;

  /**
   * <code>PRIVATE = 0;</code>
   */
  public static final int PRIVATE_VALUE = 0;
  /**
   * <code>PUBLIC_SHARE = 1;</code>
   */
  public static final int PUBLIC_SHARE_VALUE = 1;
  /**
   * <code>APPLY_EDIT = 2;</code>
   */
  public static final int APPLY_EDIT_VALUE = 2;
  /**
   * <code>EDITABLE = 3;</code>
   */
  public static final int EDITABLE_VALUE = 3;


  @Override
  public final int getNumber() {
    // Asking UNRECOGNIZED for its number throws rather than returning -1, so -1 never gets written
    // to the wire.
    if (this == UNRECOGNIZED) {
      throw new IllegalArgumentException(
          "Can't get the number of an unknown enum value.");
    }
    return value;
  }

  /**
   * @param value The numeric wire value of the corresponding enum entry.
   * @return The enum associated with the given numeric wire value.
   * @deprecated Use {@link #forNumber(int)} instead.
   */
  @Deprecated
  public static ShareStatusEnum valueOf(int value) {
    return forNumber(value);
  }

  /**
   * @param value The numeric wire value of the corresponding enum entry.
   * @return The enum associated with the given numeric wire value.
   */
  public static ShareStatusEnum forNumber(int value) {
    switch (value) {
      case 0: return PRIVATE;
      case 1: return PUBLIC_SHARE;
      case 2: return APPLY_EDIT;
      case 3: return EDITABLE;
      // Numbers outside 0 to 3 give null, not UNRECOGNIZED; callers have to map null themselves.
      default: return null;
    }
  }

  public static Internal.EnumLiteMap<ShareStatusEnum>
      internalGetValueMap() {
    return internalValueMap;
  }
  private static final Internal.EnumLiteMap<
      ShareStatusEnum> internalValueMap =
        new Internal.EnumLiteMap<ShareStatusEnum>() {
          public ShareStatusEnum findValueByNumber(int number) {
            return ShareStatusEnum.forNumber(number);
          }
        };

  public final Descriptors.EnumValueDescriptor
      getValueDescriptor() {
    // This relies on the constants being declared in the same order as the descriptor's values; it
    // is not valid for UNRECOGNIZED, which has no descriptor entry.
    return getDescriptor().getValues().get(ordinal());
  }
  public final Descriptors.EnumDescriptor
      getDescriptorForType() {
    return getDescriptor();
  }
  public static final Descriptors.EnumDescriptor
      getDescriptor() {
    // Index 3 is this enum's position among the file's top-level enum types, so reordering enums
    // in the schema changes it.
    return VerseMetaTypes.getDescriptor().getEnumTypes().get(3);
  }

  private static final ShareStatusEnum[] VALUES = values();

  public static ShareStatusEnum valueOf(
      Descriptors.EnumValueDescriptor desc) {
    if (desc.getType() != getDescriptor()) {
      throw new IllegalArgumentException(
        "EnumValueDescriptor is not for this type.");
    }
    // An index of -1 stands for a descriptor made for an unknown number, which maps to
    // UNRECOGNIZED.
    if (desc.getIndex() == -1) {
      return UNRECOGNIZED;
    }
    return VALUES[desc.getIndex()];
  }

  private final int value;

  private ShareStatusEnum(int value) {
    this.value = value;
  }

  // @@protoc_insertion_point(enum_scope:com.obnevio.microservice.verse.meta.ShareStatusEnum)
}
