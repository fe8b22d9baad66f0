/*
 * Defines two boolean protobuf extensions, one on field options and one on enum value options, and
 * holds the file descriptor that declares them. The static initializer builds that descriptor from
 * embedded serialized data against the descriptor.proto dependency. It then binds each extension
 * to its descriptor, so the extensions are usable only after class initialization.
 */
package protos.annotations;

import com.google.protobuf.DescriptorProtos;
import com.google.protobuf.Descriptors;
import com.google.protobuf.GeneratedMessage;

public final class AnnotationsProto {
  /**
   * Created without a descriptor; bound in the static initializer.
   */
  public static final GeneratedMessage.GeneratedExtension<com.google.protobuf.DescriptorProtos.FieldOptions,
      java.lang.Boolean> disallowedByDefault = com.google.protobuf.GeneratedMessage
      .newFileScopedGeneratedExtension(java.lang.Boolean.class, null);

  public static final GeneratedMessage.GeneratedExtension<com.google.protobuf.DescriptorProtos.EnumValueOptions,
      java.lang.Boolean> disallowedByDefaultEnum = com.google.protobuf.GeneratedMessage
      .newFileScopedGeneratedExtension(java.lang.Boolean.class, null);

  public static Descriptors.FileDescriptor getDescriptor() {
    return descriptor;
  }
  private static Descriptors.FileDescriptor descriptor;
  static {
    String[] descriptorData = {
                   "\n#envoy/annotations/deprecation.proto\022\021envoy.annotations\032 go" +
                    "ogle/protobuf/descriptor.proto:?\n\025disall" +
                    "owed_by_default\022\035.google.protobuf.FieldO" +
                    "ptions\030\347\255\256Z \001(\010:H\n\032disallowed_by_defaul" +
                    "t_enum\022!.google.protobuf.EnumValueOption" +
                    "s\030\365\316\266! \001(\010b\006proto3"
    };
              Descriptors.FileDescriptor[] dependencies =
                    new Descriptors.FileDescriptor[] {DescriptorProtos.getDescriptor()};
    descriptor = com.google.protobuf.Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, dependencies);

          // Binding by index ties each extension to the position of its definition in
          // descriptorData, so reordering either breaks the match.
          disallowedByDefault.internalInit(descriptor.getExtensions().get(0));
    disallowedByDefaultEnum.internalInit(descriptor.getExtensions().get(1));
                // Touches the dependency's descriptor; the returned value is not used.
                DescriptorProtos.getDescriptor();
  }
}
