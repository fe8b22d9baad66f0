/*
 * Parses a protobuf schema from serialized descriptor data embedded as a string, once, when the
 * class is loaded. getDescriptor then exposes the resulting file descriptor. The static block
 * stores the parsed root through a callback and then, in order, looks up each message type by
 * position and pairs it with a FieldAccessorTable built from a list of field names. The descriptor
 * and table fields are package-private and static final, so classes in the same package can read
 * them after class initialization finishes. The extension-registration methods add nothing; the
 * full-registry overload just forwards to the lite one.
 */
package com.obnevio.microservice.verse.meta;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;

/**
 * Holds only static state and cannot be instantiated. Every field it declares is assigned inside
 * the static initializer, so the first use of the class triggers the whole schema build.
 */
public final class VerseMetaTypes {
  private VerseMetaTypes() {}
  /**
   * The body is empty, so calling this leaves the registry unchanged. It can be called any number
   * of times without effect.
   */
  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
  }

  public static void registerAllExtensions(
      ExtensionRegistry registry) {
    // The cast is what makes this forward to the lite overload. ExtensionRegistry is a subtype of
    // ExtensionRegistryLite, so without the cast overload resolution would pick this same method
    // again and recurse until the stack overflows.
    registerAllExtensions(
        (ExtensionRegistryLite) registry);
  }

  /**
   * Each message type gets a pair of fields: its Descriptor and its FieldAccessorTable. Both are
   * final and package-private, and each is written once, in the static block.
   */
  static final Descriptors.Descriptor
    internal_static_verse_meta_Status_descriptor;
  /**
   * Here the table is built from only a descriptor and field names. In protobuf-java, this form
   * defers binding to the concrete message and builder classes until
   * ensureFieldAccessorsInitialized is called with them.
   */
  static final
    GeneratedMessageV3.FieldAccessorTable
      internal_static_verse_meta_Status_fieldAccessorTable;
  static final Descriptors.Descriptor
    internal_static_verse_meta_ResourceAttribute_descriptor;
  static final
    GeneratedMessageV3.FieldAccessorTable
      internal_static_verse_meta_ResourceAttribute_fieldAccessorTable;
  static final Descriptors.Descriptor
    internal_static_verse_meta_Resource_descriptor;
  static final
    GeneratedMessageV3.FieldAccessorTable
      internal_static_verse_meta_Resource_fieldAccessorTable;
  static final Descriptors.Descriptor
    internal_static_verse_meta_VerseSpace_descriptor;
  static final
    GeneratedMessageV3.FieldAccessorTable
      internal_static_verse_meta_VerseSpace_fieldAccessorTable;
  static final Descriptors.Descriptor
    internal_static_verse_meta_ShareStatusConfig_descriptor;
  static final
    GeneratedMessageV3.FieldAccessorTable
      internal_static_verse_meta_ShareStatusConfig_fieldAccessorTable;
  static final Descriptors.Descriptor
    internal_static_verse_meta_PublicSharedNote_descriptor;
  static final
    GeneratedMessageV3.FieldAccessorTable
      internal_static_verse_meta_PublicSharedNote_fieldAccessorTable;
  static final Descriptors.Descriptor
    internal_static_verse_meta_ShareStatus_descriptor;
  static final
    GeneratedMessageV3.FieldAccessorTable
      internal_static_verse_meta_ShareStatus_fieldAccessorTable;
  static final Descriptors.Descriptor
    internal_static_verse_meta_InviteStatus_descriptor;
  static final
    GeneratedMessageV3.FieldAccessorTable
      internal_static_verse_meta_InviteStatus_fieldAccessorTable;
  static final Descriptors.Descriptor
    internal_static_verse_meta_CoopInvitation_descriptor;
  static final
    GeneratedMessageV3.FieldAccessorTable
      internal_static_verse_meta_CoopInvitation_fieldAccessorTable;
  static final Descriptors.Descriptor
    internal_static_verse_meta_AcceptCoopInvitationMessage_descriptor;
  static final
    GeneratedMessageV3.FieldAccessorTable
      internal_static_verse_meta_AcceptCoopInvitationMessage_fieldAccessorTable;
  static final Descriptors.Descriptor
    internal_static_verse_meta_BlockUserMessage_descriptor;
  static final
    GeneratedMessageV3.FieldAccessorTable
      internal_static_verse_meta_BlockUserMessage_fieldAccessorTable;
  static final Descriptors.Descriptor
    internal_static_verse_meta_UserPermissionsMessage_descriptor;
  static final
    GeneratedMessageV3.FieldAccessorTable
      internal_static_verse_meta_UserPermissionsMessage_fieldAccessorTable;
  static final Descriptors.Descriptor
    internal_static_verse_meta_InviteLink_descriptor;
  static final
    GeneratedMessageV3.FieldAccessorTable
      internal_static_verse_meta_InviteLink_fieldAccessorTable;
  static final Descriptors.Descriptor
    internal_static_verse_meta_CommentNoticeMessage_descriptor;
  static final
    GeneratedMessageV3.FieldAccessorTable
      internal_static_verse_meta_CommentNoticeMessage_fieldAccessorTable;
  static final Descriptors.Descriptor
    internal_static_verse_meta_GetResourcesResponse_descriptor;
  static final
    GeneratedMessageV3.FieldAccessorTable
      internal_static_verse_meta_GetResourcesResponse_fieldAccessorTable;
  /**
   * The only pair that describes a nested type. Its descriptor comes from the parent's nested
   * types, not from the file's top-level list, so it takes up no index in getMessageTypes.
   */
  static final Descriptors.Descriptor
    internal_static_verse_meta_GetResourcesResponse_Data_descriptor;
  static final
    GeneratedMessageV3.FieldAccessorTable
      internal_static_verse_meta_GetResourcesResponse_Data_fieldAccessorTable;
  static final Descriptors.Descriptor
    internal_static_verse_meta_ShareStatusNotification_descriptor;
  static final
    GeneratedMessageV3.FieldAccessorTable
      internal_static_verse_meta_ShareStatusNotification_fieldAccessorTable;
  static final Descriptors.Descriptor
    internal_static_verse_meta_ShareStatusSpaceMessage_descriptor;
  static final
    GeneratedMessageV3.FieldAccessorTable
      internal_static_verse_meta_ShareStatusSpaceMessage_fieldAccessorTable;
  static final Descriptors.Descriptor
    internal_static_verse_meta_ShareStatusNoteMessage_descriptor;
  static final
    GeneratedMessageV3.FieldAccessorTable
      internal_static_verse_meta_ShareStatusNoteMessage_fieldAccessorTable;

  /**
   * This just returns the static field. Reads made during the static block work only because the
   * assigner callback has already stored the root by the time the first lookup runs.
   */
  public static Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  /**
   * This field is not final because it is assigned from inside the anonymous assigner class. Java
   * does not allow a static final field to be assigned there.
   */
  private static  Descriptors.FileDescriptor
      descriptor;
  static {
    // Serialized descriptor bytes, written as characters and joined by compile-time concatenation
    // into one array element. The builder joins the elements and treats each character as one byte
    // value from 0 to 255. Any edit to this text changes the parsed schema. Malformed data makes
    // class initialization fail, so every later use of the class fails too.
    String[] descriptorData = {
      "\n\026verse-meta-types.proto\022\nverse.meta\"\'\n\006S"
          + "tatus\022\014\n\004code\030\001 \001(\005\022\017\n\007message\030\002 \001(\t\"S\n"
          + "\021ResourceAttribute\022/\n\004type\030\001 \001(\0162!.vers"
          + "e.meta.ResourceAttributeType\022\r\n\005value\030\002"
          + " \001(\t\"\210\001\n\010Resource\022\014\n\004guid\030\001 \001(\t\022\014\n\004has"
          + "h\030\002 \001(\t\022\014\n\004link\030\003 \001(\t\022\016\n\006userId\030\004 \001(\005\022\017"
          + "\n\007created\030\005 \001(\003\0221\n\nattributes\030\006 \003(\0132\035.v"
          + "erse.meta.ResourceAttribute\"\247\001\n\nVerseSp"
          + "ace\022\014\n\004guid\030\001 \001(\t\022\014\n\004name\030\002 \001(\t\022\014\n\004type"
          + "\030\003 \001(\005\022\017\n\007isOwner\030\004 \001(\010\022\024\n\finviteStatus"
          + "\030\005 \001(\005\022\016\n\006avatar\030\006 \001(\t\022\021\n\tisDefault\030\007 \001("
          + "\010\022\023\n\013ownerUserid\030\010 \001(\003\022\020\n\010sequence\030\t \001(\003"
          + "\"\301\001\n\021ShareStatusConfig\0222\n\007canSave\030\001 \001(\0162"
          + "!.verse.meta.ShareStatusToggleEnum\0227\n\014sh"
          + "owTreeView\030\002 \001(\0162!.verse.meta.ShareStatu"
          + "sToggleEnum\022?\n\024showContentDirectory\030\003 \001("
          + "\0162!.verse.meta.ShareStatusToggleEnum\"R\n\020"
          + "PublicSharedNote\022\014\n\004guid\030\001 \001(\t\0220\n\013share"
          + "Status\030\002 \001(\0162\033.verse.meta.ShareStatusEnu"
          + "m\"h\n\013ShareStatus\022+\n\006before\030\001 \001(\0162\033.verse"
          + ".meta.ShareStatusEnum\022,\n\007current\030\002 \001(\0162\033"
          + ".verse.meta.ShareStatusEnum\"k\n\014InviteSta"
          + "tus\022,\n\006before\030\001 \001(\0162\034.verse.meta.InviteS"
          + "tatusEnum\022-\n\007current\030\002 \001(\0162\034.verse.meta."
          + "InviteStatusEnum\"\257\001\n\016CoopInvitation\022\014\n\004g"
          + "uid\030\001 \001(\t\022\024\n\ftargetUserId\030\002 \001(\005\022\r\n\005emai"
          + "l\030\003 \001(\t\022\r\n\005phone\030\004 \001(\t\022\023\n\013hasAccepted\030\005 "
          + "\001(\010\022\020\n\broleGuid\030\006 \001(\t\022\016\n\006userId\030\007 \001(\003\022\020\n\b"
          + "noteGuid\030\010 \001(\t\022\022\n\nacceptTime\030\t \001(\003\"y\n\033Ac"
          + "ceptCoopInvitationMessage\022\014\n\004guid\030\001 \001(\t\022"
          + "\024\n\ftargetUserId\030\002 \001(\005\022\020\n\broleGuid\030\003 \001(\t\022"
          + "\020\n\bnoteGuid\030\004 \001(\t\022\022\n\nacceptTime\030\005 \001(\003\"B\n"
          + "\020BlockUserMessage\022\016\n\006userId\030\001 \001(\005\022\014\n\004guid"
          + "\030\002 \001(\t\022\020\n\bnoteGuid\030\003 \001(\t\"\211\001\n\026UserPermiss"
          + "ionsMessage\022\016\n\006userId\030\001 \001(\003\022\r\n\005space\030\002 \001("
          + "\t\022,\n\013contentType\030\003 \001(\0162\027.verse.meta.Cont"
          + "entType\022\016\n\006target\030\004 \001(\t\022\022\n\npermission\030\005 \001"
          + "(\005\",\n\nInviteLink\022\020\n\broleName\030\001 \001(\t\022\014\n\004li"
          + "nk\030\002 \001(\t\"\272\002\n\024CommentNoticeMessage\022\022\n\nfro"
          + "mUserId\030\001 \001(\003\022\020\n\btoUserId\030\003 \001(\003\022\r\n\005space"
          + "\030\004 \001(\t\022\014\n\004guid\030\005 \001(\t\022+\n\ntargetType\030\006 \001(\016"
          + "2\027.verse.meta.ContentType\022\016\n\006thread\030\007 \001("
          + "\t\022\017\n\007comment\030\010 \001(\t\022\023\n\013targetTitle\030\t \001(\t"
          + "\022D\n\007msgType\030\n \001(\01623.verse.meta.CommentNo"
          + "ticeMessage.CommentMessageType\"6\n\022Commen"
          + "tMessageType\022\020\n\014UNKNOWN_TYPE\020\000\022\016\n\nAT_ME"
          + "NTION\020\001\"\237\001\n\024GetResourcesResponse\022\"\n\006stat"
          + "us\030\001 \001(\0132\022.verse.meta.Status\0223\n\004data\030\002 \001"
          + "(\0132%.verse.meta.GetResourcesResponse.Dat"
          + "a\032.\n\004Data\022&\n\010resource\030\001 \003(\0132\024.verse.meta"
          + ".Resource\"\331\001\n\027ShareStatusNotification\022%\n"
          + "\004type\030\001 \001(\0162\027.verse.meta.ContentType\022\014\n\004"
          + "guid\030\002 \001(\t\022=\n\020spaceShareStatus\030\003 \001(\0132#.v"
          + "erse.meta.ShareStatusSpaceMessage\022;\n\017not"
          + "eShareStatus\030\004 \001(\0132\".verse.meta.ShareSta"
          + "tusNoteMessage\022\r\n\005space\030\005 \001(\t\"I\n\027ShareSt"
          + "atusSpaceMessage\022.\n\014inviteStatus\030\001 \001(\0132\030"
          + ".verse.meta.InviteStatus\"v\n\026ShareStatusNo"
          + "teMessage\022,\n\013shareStatus\030\001 \001(\0132\027.verse.m"
          + "eta.ShareStatus\022.\n\014inviteStatus\030\002 \001(\0132\030."
          + "verse.meta.InviteStatus*\206\002\n\nStatusCode\022\013"
          + "\n\007SUCCESS\020\000\022\022\n\rINVALID_PARAM\020\373U\022\026\n\021PERMI"
          + "SSION_DENIED\020\374U\022\r\n\010INTERNAL\020\201V\022\014\n\007NO_USE"
          + "R\020\375U\022\014\n\007UN_LOCK\020\376U\022\021\n\014SPACE_LIMITS\020\377U\022\025"
          + "\n\020SPACE_NAME_BLACK\020\200V\022\023\n\016UN_ACTIVE_USER\020"
          + "\202V\022\030\n\023INVALID_SESSION_KEY\020\203V\022\024\n\017PAYWALL"
          + "_REACHED\020\204V\022\023\n\rQUOTA_REACHED\020\365\253\001\022\020\n\nEDA"
          + "M_ERROR\020\366\253\001*u\n\025ResourceAttributeType\022\010\n\004"
          + "NONE\020\000\022\010\n\004NAME\020\001\022\010\n\004MIME\020\002\022\010\n\004SIZE\020\003\022\t\n"
          + "\005WIDTH\020\004\022\n\n\006HEIGHT\020\005\022\016\n\nATTACHMENT\020\006\022\r\n"
          + "\tEXTENSION\020\007*-\n\013ContentType\022\t\n\005SPACE\020\000\022\010"
          + "\n\004NOTE\020\001\022\t\n\005MUSIC\020\002*N\n\017ShareStatusEnum\022\013"
          + "\n\007PRIVATE\020\000\022\020\n\014PUBLIC_SHARE\020\001\022\016\n\nAPPLY_E"
          + "DIT\020\002\022\014\n\010EDITABLE\020\003*?\n\025ShareStatusToggle"
          + "Enum\022\013\n\007UNKNOWN\020\000\022\013\n\007ENABLED\020\001\022\014\n\010DISABL"
          + "ED\020\002*\'\n\020InviteStatusEnum\022\t\n\005CLOSE\020\000\022\010\n\004O"
          + "PEN\020\001*\237\001\n\016NOTE_ATTRIBUTE\022\032\n\026NOTE_ATTRIBU"
          + "TE_UNKNOWN\020\000\022\022\n\016OPEN_INVENTIVE\020\001\022\016\n\nOPEN"
          + "_SHARE\020\002\022\017\n\013OPEN_PUBLIC\020\003\022\014\n\010CAN_SAVE\020\004\022"
          + "\022\n\016SHOW_TREE_VIEW\020\005\022\032\n\026SHOW_CONTENT_DIREC"
          + "TORY\020\006*A\n\020PublicStatusEnum\022\014\n\010ALL_OPEN\020\000"
          + "\022\020\n\014CLOSE_INVITE\020\001\022\r\n\tALL_CLOSE\020\002*\224\001\n\020Re"
          + "sourceTypeEnum\022\024\n\020UNKONWN_RESOURCE\020\000\022\021\n\r"
          + "NOTE_RESOURCE\020\001\022\020\n\014SPACE_AVATAR\020\002\022\023\n\017USE"
          + "R_NOTE_COVER\020\003\022\022\n\016OFFICIAL_COVER\020\004\022\034\n\030OF"
          + "FICIAL_THUMBNAIL_COVER\020\005*s\n\031RecommendPic"
          + "tureGroupEnum\022!\n\035UNKONWN_RECOMMENDPICTUR"
          + "EGROUP\020\000\022\017\n\013PURE_COLOUR\020\001\022\017\n\013PAINT_COLOR"
          + "\020\002\022\021\n\rPHOTO_GRAPHIC\020\003B'\n#com.obnevio.micr"
          + "oservice.verse.metaP\001b\006proto3"
    };
    // The builder calls this callback once, with the fully built file descriptor. Storing it in
    // descriptor is what lets getDescriptor return something non-null.
    Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
      new Descriptors.FileDescriptor.    InternalDescriptorAssigner() {
      public ExtensionRegistry assignDescriptors(
          Descriptors.FileDescriptor root) {
        descriptor = root;
        // Returning null tells the builder that no extension registry is needed, so it does not
        // parse the data a second time to resolve custom options.
        return null;
      }
    };
    // The dependency array is empty, so the file is built with no imported files. Every type the
    // data refers to must therefore be defined within the data itself, or the build fails.
    Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new Descriptors.FileDescriptor[] {
        }, assigner);
    // Indexes 0 through 17 follow the order in which top-level messages appear in the serialized
    // data. If a message were inserted before one of these, every later index would shift, and
    // each field would end up paired with the wrong descriptor.
    internal_static_verse_meta_Status_descriptor =
      getDescriptor().getMessageTypes().get(0);
    // One name per field, in field order, so position i lines up with field i in the descriptor.
    // The table turns each name into accessor method names, for example Code into getCode and
    // setCode.
    internal_static_verse_meta_Status_fieldAccessorTable = new
      GeneratedMessageV3.FieldAccessorTable(
        internal_static_verse_meta_Status_descriptor,
        new String[] { "Code", "Message", });
    internal_static_verse_meta_ResourceAttribute_descriptor =
      getDescriptor().getMessageTypes().get(1);
    internal_static_verse_meta_ResourceAttribute_fieldAccessorTable = new
      GeneratedMessageV3.FieldAccessorTable(
        internal_static_verse_meta_ResourceAttribute_descriptor,
        new String[] { "Type", "Value", });
    internal_static_verse_meta_Resource_descriptor =
      getDescriptor().getMessageTypes().get(2);
    // Six names for six fields. The names array has no marker for whether a field repeats, so any
    // distinction of that kind comes from the descriptor, not from this list.
    internal_static_verse_meta_Resource_fieldAccessorTable = new
      GeneratedMessageV3.FieldAccessorTable(
        internal_static_verse_meta_Resource_descriptor,
        new String[] { "Guid", "Hash", "Link", "UserId", "Created", "Attributes", });
    internal_static_verse_meta_VerseSpace_descriptor =
      getDescriptor().getMessageTypes().get(3);
    // VerseSpace has the longest name lists in the file, nine names each, as do CoopInvitation and
    // CommentNoticeMessage. Their order must match field order for every entry.
    internal_static_verse_meta_VerseSpace_fieldAccessorTable = new
      GeneratedMessageV3.FieldAccessorTable(
        internal_static_verse_meta_VerseSpace_descriptor,
        new String[] { "Guid", "Name", "Type", "IsOwner", "InviteStatus", "Avatar", "IsDefault", "OwnerUserid", "Sequence", });
    internal_static_verse_meta_ShareStatusConfig_descriptor =
      getDescriptor().getMessageTypes().get(4);
    internal_static_verse_meta_ShareStatusConfig_fieldAccessorTable = new
      GeneratedMessageV3.FieldAccessorTable(
        internal_static_verse_meta_ShareStatusConfig_descriptor,
        new String[] { "CanSave", "ShowTreeView", "ShowContentDirectory", });
    internal_static_verse_meta_PublicSharedNote_descriptor =
      getDescriptor().getMessageTypes().get(5);
    internal_static_verse_meta_PublicSharedNote_fieldAccessorTable = new
      GeneratedMessageV3.FieldAccessorTable(
        internal_static_verse_meta_PublicSharedNote_descriptor,
        new String[] { "Guid", "ShareStatus", });
    // ShareStatus and InviteStatus (just below) both use the names Before and Current. They still
    // get separate tables because each table is bound to its own descriptor at index 6 and index
    // 7.
    internal_static_verse_meta_ShareStatus_descriptor =
      getDescriptor().getMessageTypes().get(6);
    internal_static_verse_meta_ShareStatus_fieldAccessorTable = new
      GeneratedMessageV3.FieldAccessorTable(
        internal_static_verse_meta_ShareStatus_descriptor,
        new String[] { "Before", "Current", });
    internal_static_verse_meta_InviteStatus_descriptor =
      getDescriptor().getMessageTypes().get(7);
    internal_static_verse_meta_InviteStatus_fieldAccessorTable = new
      GeneratedMessageV3.FieldAccessorTable(
        internal_static_verse_meta_InviteStatus_descriptor,
        new String[] { "Before", "Current", });
    internal_static_verse_meta_CoopInvitation_descriptor =
      getDescriptor().getMessageTypes().get(8);
    internal_static_verse_meta_CoopInvitation_fieldAccessorTable = new
      GeneratedMessageV3.FieldAccessorTable(
        internal_static_verse_meta_CoopInvitation_descriptor,
        new String[] { "Guid", "TargetUserId", "Email", "Phone", "HasAccepted", "RoleGuid", "UserId", "NoteGuid", "AcceptTime", });
    // The names here overlap with CoopInvitation's at index 8, but this is a separate message at
    // index 9 with its own five fields, so it has its own list.
    internal_static_verse_meta_AcceptCoopInvitationMessage_descriptor =
      getDescriptor().getMessageTypes().get(9);
    internal_static_verse_meta_AcceptCoopInvitationMessage_fieldAccessorTable = new
      GeneratedMessageV3.FieldAccessorTable(
        internal_static_verse_meta_AcceptCoopInvitationMessage_descriptor,
        new String[] { "Guid", "TargetUserId", "RoleGuid", "NoteGuid", "AcceptTime", });
    internal_static_verse_meta_BlockUserMessage_descriptor =
      getDescriptor().getMessageTypes().get(10);
    internal_static_verse_meta_BlockUserMessage_fieldAccessorTable = new
      GeneratedMessageV3.FieldAccessorTable(
        internal_static_verse_meta_BlockUserMessage_descriptor,
        new String[] { "UserId", "Guid", "NoteGuid", });
    // Five names for UserPermissionsMessage, at index 11. ContentType names a field here, not the
    // enum type, so the accessors are built from that field name.
    internal_static_verse_meta_UserPermissionsMessage_descriptor =
      getDescriptor().getMessageTypes().get(11);
    internal_static_verse_meta_UserPermissionsMessage_fieldAccessorTable = new
      GeneratedMessageV3.FieldAccessorTable(
        internal_static_verse_meta_UserPermissionsMessage_descriptor,
        new String[] { "UserId", "Space", "ContentType", "Target", "Permission", });
    internal_static_verse_meta_InviteLink_descriptor =
      getDescriptor().getMessageTypes().get(12);
    internal_static_verse_meta_InviteLink_fieldAccessorTable = new
      GeneratedMessageV3.FieldAccessorTable(
        internal_static_verse_meta_InviteLink_descriptor,
        new String[] { "RoleName", "Link", });
    // Index 13 is CommentNoticeMessage, with nine names. MsgType is last, so it lines up with the
    // descriptor's ninth field.
    internal_static_verse_meta_CommentNoticeMessage_descriptor =
      getDescriptor().getMessageTypes().get(13);
    internal_static_verse_meta_CommentNoticeMessage_fieldAccessorTable = new
      GeneratedMessageV3.FieldAccessorTable(
        internal_static_verse_meta_CommentNoticeMessage_descriptor,
        new String[] { "FromUserId", "ToUserId", "Space", "Guid", "TargetType", "Thread", "Comment", "TargetTitle", "MsgType", });
    // GetResourcesResponse sits at top-level index 14. Its nested Data type is resolved right
    // after it, because that lookup reads the parent's descriptor, which must already be assigned.
    internal_static_verse_meta_GetResourcesResponse_descriptor =
      getDescriptor().getMessageTypes().get(14);
    internal_static_verse_meta_GetResourcesResponse_fieldAccessorTable = new
      GeneratedMessageV3.FieldAccessorTable(
        internal_static_verse_meta_GetResourcesResponse_descriptor,
        new String[] { "Status", "Data", });
    // Nested index 0 within GetResourcesResponse. This is why the next top-level lookup resumes at
    // 15, not 16.
    internal_static_verse_meta_GetResourcesResponse_Data_descriptor =
      internal_static_verse_meta_GetResourcesResponse_descriptor.getNestedTypes().get(0);
    internal_static_verse_meta_GetResourcesResponse_Data_fieldAccessorTable = new
      GeneratedMessageV3.FieldAccessorTable(
        internal_static_verse_meta_GetResourcesResponse_Data_descriptor,
        new String[] { "Resource", });
    // ShareStatusNotification sits at index 15, the next top-level position after
    // GetResourcesResponse, because the nested Data type counts only inside its parent.
    internal_static_verse_meta_ShareStatusNotification_descriptor =
      getDescriptor().getMessageTypes().get(15);
    internal_static_verse_meta_ShareStatusNotification_fieldAccessorTable = new
      GeneratedMessageV3.FieldAccessorTable(
        internal_static_verse_meta_ShareStatusNotification_descriptor,
        new String[] { "Type", "Guid", "SpaceShareStatus", "NoteShareStatus", "Space", });
    // A single-field message still needs a names array. Here it has one entry, InviteStatus.
    internal_static_verse_meta_ShareStatusSpaceMessage_descriptor =
      getDescriptor().getMessageTypes().get(16);
    internal_static_verse_meta_ShareStatusSpaceMessage_fieldAccessorTable = new
      GeneratedMessageV3.FieldAccessorTable(
        internal_static_verse_meta_ShareStatusSpaceMessage_descriptor,
        new String[] { "InviteStatus", });
    // Index 17 is the last lookup. That makes 18 top-level messages and 19 descriptor-and-table
    // pairs in total, counting the nested Data type. A message added to the data with no matching
    // lookup here would get no pair in this class.
    internal_static_verse_meta_ShareStatusNoteMessage_descriptor =
      getDescriptor().getMessageTypes().get(17);
    internal_static_verse_meta_ShareStatusNoteMessage_fieldAccessorTable = new
      GeneratedMessageV3.FieldAccessorTable(
        internal_static_verse_meta_ShareStatusNoteMessage_descriptor,
        new String[] { "ShareStatus", "InviteStatus", });
  }

  // @@protoc_insertion_point(outer_class_scope)
}
