/*
 * Builds one protobuf file descriptor for the internal tag messages when the class loads, then
 * derives a Descriptor and a FieldAccessorTable constant for each message type from it. The file
 * descriptor is parsed from serialized data held in a string array and resolved against the Google
 * API annotations descriptor and the Common descriptor. Static fields initialize in textual order,
 * so the file descriptor must exist before any constant that reads it through getDescriptor(). The
 * constants are package-private, so only code in this package can use them for reflective field
 * access.
 */
package com.obnevio.microservice.tag.internal;

import com.google.api.AnnotationsProto;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.obnevio.microservice.tag.Common;

/**
 * Holds only static state and cannot be instantiated or subclassed.
 */
public final class InternalTag {

    /**
     * The private constructor blocks instantiation, so all access goes through the static members.
     */
    private InternalTag() {
    }

    /**
     * Adds nothing to the registry. The body is empty and never touches its argument, so any
     * registry, including null, is accepted with no effect.
     */
    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    /**
     * The cast is needed so the call binds to the Lite overload. Without it, overload resolution
     * would pick this more specific method and recurse until the stack overflows.
     */
    public static void registerAllExtensions(ExtensionRegistry registry) {
        registerAllExtensions((ExtensionRegistryLite) registry);
    }

    /**
     * Returns the single descriptor built during class initialization, so every call returns the
     * same instance.
     */
    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    /**
     * Parses the serialized descriptor and resolves it against the two dependency descriptors
     * passed in the second array. If the data cannot be parsed or resolved, class initialization
     * fails and the class cannot be used. This field must stay above the constants below: if it
     * were moved after them, getDescriptor() would return null while they initialize and the get
     * calls would throw NullPointerException.
     */
    private static Descriptors.FileDescriptor descriptor = Descriptors.FileDescriptor
            .internalBuildGeneratedFileFrom(new String[]{
                    "\n\026tag/internal.tag.proto\022\014tag.internal\032\034google/api/annotations.proto\032\020tag/co" +
                            "mmon.proto\"|\n\023GetItemsTagsRequest\022\016\n\006userId\030\001 \001(\005\022" +
                            "\037\n\004type\030\002 \001(\0162\021.tag.BusinessType\0224\n\nitemTag" +
                            "Ids\030\003 \003(\0132 .tag.internal.InternalItemTagId" +
                            "s\"g\n\024GetItemsTagsResponse\022!\n\006status\030\001 \001(\0132" +
                            "\021.tag.CommonStatus\022,\n\004data\030\002 \003(\0132\036.tag.i" +
                            "nternal.InternalItemTags\"9\n\022InternalItemT" +
                            "agIds\022\020\n\010itemGuid\030\001 \001(\t\022\021\n\ttagIdList\030\002 \003(" +
                            "\005\"\211\001\n\020InternalItemTags\022\020\n\010itemGuid\030\001 \001(\t\022" +
                            "6\n\004tags\030\002 \003(\0132(.tag.internal.InternalItem" +
                            "Tags.TagsEntry\032+\n\tTagsEntry\022\013\n\003key\030\001 \001(\005\022" +
                            "\r\n\005value\030\002 \001(\t:\0028\001\"\\\n\026GetTagsByIdListRequ" +
                            "est\022\016\n\006userId\030\001 \001(\005\022\037\n\004type\030\002 \001(\0162\021.tag.B" +
                            "usinessType\022\021\n\ttagIdList\030\003 \003(\005\"\232\001\n\027GetTag" +
                            "sByIdListResponse\022!\n\006status\030\001 \001(\0132\021.tag.C" +
                            "ommonStatus\0228\n\004data\030\002 \001(\0132*.tag.internal." +
                            "GetTagsByIdListResponse.Data\032\"\n\004Data\022\032\n\004t" +
                            "ags\030\001 \003(\0132\014.tag.UserTag\"\177\n\036UpdateArchiveB" +
                            "yGuidListRequest\022\016\n\006userId\030\001 \001(\005\022\'\n\014busin" +
                            "essType\030\002 \001(\0162\021.tag.BusinessType\022\021\n\titemG" +
                            "uids\030\003 \003(\t\022\021\n\tisArchive\030\004 \001(\005\"\216\001\n\037Update" +
                            "ArchiveByGuidListResponse\022!\n\006status\030\001 \001(\013" +
                            "2\021.tag.CommonStatus\022@\n\004data\030\002 \001(\01322.tag.i" +
                            "nternal.UpdateArchiveByGuidListResponse.D" +
                            "ata\032\006\n\004Data2\311\002\n\022InternalTagService\022`\n\017get" +
                            "TagsByIdList\022$.tag.internal.GetTagsByIdLi" +
                            "stRequest\032%.tag.internal.GetTagsByIdListR" +
                            "esponse\"\000\022W\n\014getItemsTags\022!.tag.internal.G" +
                            "etItemsTagsRequest\032\".tag.internal.GetIte" +
                            "msTagsResponse\"\000\022x\n\027updateArchiveByGuidLi" +
                            "st\022,.tag.internal.UpdateArchiveByGuidListR" +
                            "equest\032-.tag.internal.UpdateArchiveByGuid" +
                            "ListResponse\"\000B)\n%com.obnevio.microservic" +
                            "e.tag.internalP\001b\006proto3"},
                    new Descriptors.FileDescriptor[]{AnnotationsProto.getDescriptor(),
                            Common.getDescriptor()});
    /**
     * Top-level message types are looked up by position, so index 0 here and indices 1 through 7
     * below depend on the message order in the descriptor. Inserting or reordering a message
     * shifts every index.
     */
    static final Descriptors.Descriptor
            internal_static_tag_internal_GetItemsTagsRequest_descriptor =
            getDescriptor().getMessageTypes().get(0);
    /**
     * The camel-case names are matched positionally to the message's fields and used to find
     * accessor methods such as getUserId. The count and order must match the descriptor's fields.
     */
    static final GeneratedMessageV3.FieldAccessorTable
            internal_static_tag_internal_GetItemsTagsRequest_fieldAccessorTable = new
            GeneratedMessageV3.FieldAccessorTable(
            internal_static_tag_internal_GetItemsTagsRequest_descriptor,
            new String[]{"UserId", "Type", "ItemTagIds",});
    /**
     * Message type at index 1, the response paired with the request above.
     */
    static final Descriptors.Descriptor
            internal_static_tag_internal_GetItemsTagsResponse_descriptor =
            getDescriptor().getMessageTypes().get(1);
    /**
     * Two accessors, Status and Data, in field order.
     */
    static final GeneratedMessageV3.FieldAccessorTable
            internal_static_tag_internal_GetItemsTagsResponse_fieldAccessorTable = new
            GeneratedMessageV3.FieldAccessorTable(
            internal_static_tag_internal_GetItemsTagsResponse_descriptor,
            new String[]{"Status", "Data",});
    /**
     * Message type at index 2, pairing an item GUID with a list of tag ids.
     */
    static final Descriptors.Descriptor
            internal_static_tag_internal_InternalItemTagIds_descriptor =
            getDescriptor().getMessageTypes().get(2);
    /**
     * Names for the ItemGuid and TagIdList fields, in field order.
     */
    static final GeneratedMessageV3.FieldAccessorTable
            internal_static_tag_internal_InternalItemTagIds_fieldAccessorTable = new
            GeneratedMessageV3.FieldAccessorTable(
            internal_static_tag_internal_InternalItemTagIds_descriptor,
            new String[]{"ItemGuid", "TagIdList",});
    /**
     * Message type at index 3, whose Tags field has the nested entry type described next.
     */
    static final Descriptors.Descriptor
            internal_static_tag_internal_InternalItemTags_descriptor =
            getDescriptor().getMessageTypes().get(3);
    /**
     * Names for the ItemGuid and Tags fields, in field order.
     */
    static final GeneratedMessageV3.FieldAccessorTable
            internal_static_tag_internal_InternalItemTags_fieldAccessorTable = new
            GeneratedMessageV3.FieldAccessorTable(
            internal_static_tag_internal_InternalItemTags_descriptor,
            new String[]{"ItemGuid", "Tags",});
    /**
     * Nested types are indexed within their parent, not the file. This is nested type 0 of
     * InternalItemTags, so it depends on the parent constant above being initialized first.
     */
    static final Descriptors.Descriptor
            internal_static_tag_internal_InternalItemTags_TagsEntry_descriptor =
            internal_static_tag_internal_InternalItemTags_descriptor
                    .getNestedTypes().get(0);
    /**
     * The entry type has exactly two fields, Key and Value, in that order.
     */
    static final GeneratedMessageV3.FieldAccessorTable
            internal_static_tag_internal_InternalItemTags_TagsEntry_fieldAccessorTable = new
            GeneratedMessageV3.FieldAccessorTable(
            internal_static_tag_internal_InternalItemTags_TagsEntry_descriptor,
            new String[]{"Key", "Value",});
    /**
     * Message type at index 4, a request built from a user id, a type and a tag id list.
     */
    static final Descriptors.Descriptor
            internal_static_tag_internal_GetTagsByIdListRequest_descriptor =
            getDescriptor().getMessageTypes().get(4);
    /**
     * Three accessor names, in field order.
     */
    static final GeneratedMessageV3.FieldAccessorTable
            internal_static_tag_internal_GetTagsByIdListRequest_fieldAccessorTable = new
            GeneratedMessageV3.FieldAccessorTable(
            internal_static_tag_internal_GetTagsByIdListRequest_descriptor,
            new String[]{"UserId", "Type", "TagIdList",});
    /**
     * Message type at index 5, whose Data field uses the nested type below.
     */
    static final Descriptors.Descriptor
            internal_static_tag_internal_GetTagsByIdListResponse_descriptor =
            getDescriptor().getMessageTypes().get(5);
    /**
     * Status and Data accessors, the same shape as the other responses.
     */
    static final GeneratedMessageV3.FieldAccessorTable
            internal_static_tag_internal_GetTagsByIdListResponse_fieldAccessorTable = new
            GeneratedMessageV3.FieldAccessorTable(
            internal_static_tag_internal_GetTagsByIdListResponse_descriptor,
            new String[]{"Status", "Data",});
    /**
     * Nested type 0 of GetTagsByIdListResponse, read from the parent descriptor, so the parent
     * constant must come first.
     */
    static final Descriptors.Descriptor
            internal_static_tag_internal_GetTagsByIdListResponse_Data_descriptor =
            internal_static_tag_internal_GetTagsByIdListResponse_descriptor
                    .getNestedTypes().get(0);
    /**
     * The nested Data message has one field, Tags.
     */
    static final GeneratedMessageV3.FieldAccessorTable
            internal_static_tag_internal_GetTagsByIdListResponse_Data_fieldAccessorTable = new
            GeneratedMessageV3.FieldAccessorTable(
            internal_static_tag_internal_GetTagsByIdListResponse_Data_descriptor,
            new String[]{"Tags",});
    /**
     * Message type at index 6, the only message here with four accessor names.
     */
    static final Descriptors.Descriptor
            internal_static_tag_internal_UpdateArchiveByGuidListRequest_descriptor =
            getDescriptor().getMessageTypes().get(6);
    /**
     * Names for UserId, BusinessType, ItemGuids and IsArchive, in field order.
     */
    static final GeneratedMessageV3.FieldAccessorTable
            internal_static_tag_internal_UpdateArchiveByGuidListRequest_fieldAccessorTable = new
            GeneratedMessageV3.FieldAccessorTable(
            internal_static_tag_internal_UpdateArchiveByGuidListRequest_descriptor,
            new String[]{"UserId", "BusinessType", "ItemGuids", "IsArchive",});
    /**
     * Message type at index 7, the last top-level message looked up here.
     */
    static final Descriptors.Descriptor
            internal_static_tag_internal_UpdateArchiveByGuidListResponse_descriptor =
            getDescriptor().getMessageTypes().get(7);
    /**
     * Status and Data accessors, in field order.
     */
    static final GeneratedMessageV3.FieldAccessorTable
            internal_static_tag_internal_UpdateArchiveByGuidListResponse_fieldAccessorTable = new
            GeneratedMessageV3.FieldAccessorTable(
            internal_static_tag_internal_UpdateArchiveByGuidListResponse_descriptor,
            new String[]{"Status", "Data",});
    /**
     * Nested type 0 of UpdateArchiveByGuidListResponse, which must be initialized after its parent
     * constant.
     */
    static final Descriptors.Descriptor
            internal_static_tag_internal_UpdateArchiveByGuidListResponse_Data_descriptor =
            internal_static_tag_internal_UpdateArchiveByGuidListResponse_descriptor
                    .getNestedTypes().get(0);
    /**
     * The empty name array gives a table with no field accessors, matching a nested Data message
     * that declares no fields.
     */
    static final GeneratedMessageV3.FieldAccessorTable
            internal_static_tag_internal_UpdateArchiveByGuidListResponse_Data_fieldAccessorTable = new
            GeneratedMessageV3.FieldAccessorTable(
            internal_static_tag_internal_UpdateArchiveByGuidListResponse_Data_descriptor,
            new String[]{});

    static {
        // Runs after all the fields above. The dependency array has already called
        // Common.getDescriptor() and a class initializes only once, so this call returns the
        // existing descriptor.
        Common.getDescriptor();
    }

}
