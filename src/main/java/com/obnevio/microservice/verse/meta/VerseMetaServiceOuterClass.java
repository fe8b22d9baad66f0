package com.obnevio.microservice.verse.meta;

import com.google.api.AnnotationsProto;
import com.google.protobuf.Descriptors.Descriptor;
import com.google.protobuf.Descriptors.FileDescriptor;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.GeneratedMessageV3.FieldAccessorTable;

/**
 * Protobuf file: verse-meta-service.proto
 */
public final class VerseMetaServiceOuterClass {
  static final Descriptor internal_static_verse_meta_BatchChangeMemberRequest_descriptor;

  static final Descriptor internal_static_verse_meta_BatchChangeMemberResponse_Data_descriptor;

  static final Descriptor internal_static_verse_meta_BatchChangeMemberResponse_descriptor;

  static final Descriptor internal_static_verse_meta_CancelCollectionRequest_descriptor;

  static final Descriptor internal_static_verse_meta_CancelCollectionResponse_descriptor;

  static final Descriptor internal_static_verse_meta_ChangeMemberRequest_descriptor;

  static final Descriptor internal_static_verse_meta_ChangeMemberResponse_descriptor;

  static final Descriptor internal_static_verse_meta_ChangeNotePublicStatusRequest_descriptor;

  static final Descriptor internal_static_verse_meta_ChangeNotePublicStatusResponse_descriptor;

  static final Descriptor internal_static_verse_meta_ChangeShareStatusRequest_descriptor;

  static final Descriptor internal_static_verse_meta_ChangeShareStatusResponse_descriptor;

  static final Descriptor internal_static_verse_meta_ChangeSpaceAvatarRequest_descriptor;

  static final Descriptor internal_static_verse_meta_ChangeSpaceAvatarResponse_descriptor;

  static final Descriptor internal_static_verse_meta_ChangeSpaceTypeRequest_descriptor;

  static final Descriptor internal_static_verse_meta_ChangeSpaceTypeResponse_descriptor;

  static final Descriptor internal_static_verse_meta_ChangeVerseSpaceNameRequest_descriptor;

  static final Descriptor internal_static_verse_meta_CloseInviteLinkRequest_descriptor;

  static final Descriptor internal_static_verse_meta_CloseInviteLinkResponse_descriptor;

  static final Descriptor internal_static_verse_meta_CollectRequest_descriptor;

  static final Descriptor internal_static_verse_meta_CollectResponse_descriptor;

  static final Descriptor internal_static_verse_meta_CompleteGuideRequest_descriptor;

  static final Descriptor internal_static_verse_meta_CompleteGuideResponse_descriptor;

  static final Descriptor internal_static_verse_meta_CopyFromMaterialRequest_descriptor;

  static final Descriptor internal_static_verse_meta_CopyFromMaterialResponse_Data_descriptor;

  static final Descriptor internal_static_verse_meta_CopyFromMaterialResponse_descriptor;

  static final Descriptor internal_static_verse_meta_CopyToMaterialRequest_descriptor;

  static final Descriptor internal_static_verse_meta_CreateVerseSpaceRequest_descriptor;

  static final Descriptor internal_static_verse_meta_DelMemberRequest_descriptor;

  static final Descriptor internal_static_verse_meta_DelMemberResponse_descriptor;

  static final Descriptor internal_static_verse_meta_DelNoticeTipRequest_descriptor;

  static final Descriptor internal_static_verse_meta_DelNoticeTipResponse_descriptor;

  static final Descriptor internal_static_verse_meta_DelUserImageRequest_descriptor;

  static final Descriptor internal_static_verse_meta_DelUserImageResponse_descriptor;

  static final Descriptor internal_static_verse_meta_DeleteResourcesRequest_descriptor;

  static final Descriptor internal_static_verse_meta_DeleteVerseSpaceRequest_descriptor;

  static final Descriptor internal_static_verse_meta_ExpungeVerseSpaceRequest_descriptor;

  static final Descriptor internal_static_verse_meta_GetAllMembersRequest_descriptor;

  static final Descriptor internal_static_verse_meta_GetAllMembersResponse_Data_descriptor;

  static final Descriptor internal_static_verse_meta_GetAllMembersResponse_descriptor;

  static final Descriptor internal_static_verse_meta_GetBackgroundMusicsRequest_descriptor;

  static final Descriptor internal_static_verse_meta_GetBackgroundMusicsResponse_Data_descriptor;

  static final Descriptor internal_static_verse_meta_GetBackgroundMusicsResponse_descriptor;

  static final Descriptor internal_static_verse_meta_GetInviteLinkRequest_descriptor;

  static final Descriptor internal_static_verse_meta_GetInviteLinkResponse_Data_descriptor;

  static final Descriptor internal_static_verse_meta_GetInviteLinkResponse_descriptor;

  static final Descriptor internal_static_verse_meta_GetInviteStatusRequest_descriptor;

  static final Descriptor internal_static_verse_meta_GetInviteStatusResponse_Data_descriptor;

  static final Descriptor internal_static_verse_meta_GetInviteStatusResponse_descriptor;

  static final Descriptor internal_static_verse_meta_GetMembersRequest_descriptor;

  static final Descriptor internal_static_verse_meta_GetMembersResponse_Data_descriptor;

  static final Descriptor internal_static_verse_meta_GetMembersResponse_descriptor;

  static final Descriptor internal_static_verse_meta_GetMyVerseSpacesResponse_Data_descriptor;

  static final Descriptor internal_static_verse_meta_GetMyVerseSpacesResponse_descriptor;

  static final Descriptor internal_static_verse_meta_GetNotePublicStatusRequest_descriptor;

  static final Descriptor internal_static_verse_meta_GetNotePublicStatusResponse_Data_descriptor;

  static final Descriptor internal_static_verse_meta_GetNotePublicStatusResponse_descriptor;

  static final Descriptor internal_static_verse_meta_GetRecentContactsRequest_descriptor;

  static final Descriptor internal_static_verse_meta_GetRecentContactsResponse_Data_descriptor;

  static final Descriptor internal_static_verse_meta_GetRecentContactsResponse_descriptor;

  static final Descriptor internal_static_verse_meta_GetResourcesRequest_descriptor;

  static final Descriptor internal_static_verse_meta_GetRolesRequest_descriptor;

  static final Descriptor internal_static_verse_meta_GetRolesResponse_Data_descriptor;

  static final Descriptor internal_static_verse_meta_GetRolesResponse_descriptor;

  static final Descriptor internal_static_verse_meta_GetSessionKeyRequest_descriptor;

  static final Descriptor internal_static_verse_meta_GetSessionKeyResponse_Data_descriptor;

  static final Descriptor internal_static_verse_meta_GetSessionKeyResponse_descriptor;

  static final Descriptor internal_static_verse_meta_GetShareStatusRequest_descriptor;

  static final Descriptor internal_static_verse_meta_GetShareStatusResponse_Data_descriptor;

  static final Descriptor internal_static_verse_meta_GetShareStatusResponse_descriptor;

  static final Descriptor internal_static_verse_meta_GetShortUrlRequest_descriptor;

  static final Descriptor internal_static_verse_meta_GetShortUrlResponse_Data_descriptor;

  static final Descriptor internal_static_verse_meta_GetShortUrlResponse_descriptor;

  static final Descriptor internal_static_verse_meta_GetUserImagesRequest_descriptor;

  static final Descriptor internal_static_verse_meta_GetUserImagesResponse_Data_descriptor;

  static final Descriptor internal_static_verse_meta_GetUserImagesResponse_descriptor;

  static final Descriptor internal_static_verse_meta_GetUserRoleRequest_descriptor;

  static final Descriptor internal_static_verse_meta_GetUserRoleResponse_Data_descriptor;

  static final Descriptor internal_static_verse_meta_GetUserRoleResponse_descriptor;

  static final Descriptor internal_static_verse_meta_GetVerseSpaceRequest_descriptor;

  static final Descriptor internal_static_verse_meta_GetVerseSpacesRequest_descriptor;

  static final Descriptor internal_static_verse_meta_HasNoticeTipRequest_descriptor;

  static final Descriptor internal_static_verse_meta_HasNoticeTipResponse_Data_descriptor;

  static final Descriptor internal_static_verse_meta_HasNoticeTipResponse_descriptor;

  static final Descriptor internal_static_verse_meta_InitVerseSpacePermission_descriptor;

  static final Descriptor internal_static_verse_meta_InviteCooperatorRequest_descriptor;

  static final Descriptor internal_static_verse_meta_InviteCooperatorResponse_Data_descriptor;

  static final Descriptor internal_static_verse_meta_InviteCooperatorResponse_descriptor;

  static final Descriptor internal_static_verse_meta_InviteRequest_descriptor;

  static final Descriptor internal_static_verse_meta_InviteResponse_Data_descriptor;

  static final Descriptor internal_static_verse_meta_InviteResponse_descriptor;

  static final Descriptor internal_static_verse_meta_IsCompleteGuideRequest_descriptor;

  static final Descriptor internal_static_verse_meta_IsCompleteGuideResponse_Data_descriptor;

  static final Descriptor internal_static_verse_meta_IsCompleteGuideResponse_descriptor;

  static final Descriptor internal_static_verse_meta_IsNoteMemberRequest_descriptor;

  static final Descriptor internal_static_verse_meta_IsNoteMemberResponse_Data_descriptor;

  static final Descriptor internal_static_verse_meta_IsNoteMemberResponse_descriptor;

  static final Descriptor internal_static_verse_meta_ListCollectionRequest_descriptor;

  static final Descriptor internal_static_verse_meta_ListCollectionResponse_Data_descriptor;

  static final Descriptor internal_static_verse_meta_ListCollectionResponse_descriptor;

  static final Descriptor internal_static_verse_meta_ListCoopInvitationRequest_descriptor;

  static final Descriptor internal_static_verse_meta_ListCoopInvitationResponse_Data_descriptor;

  static final Descriptor internal_static_verse_meta_ListCoopInvitationResponse_descriptor;

  static final Descriptor internal_static_verse_meta_ListNoticeRequest_descriptor;

  static final Descriptor internal_static_verse_meta_ListNoticeResponse_Data_descriptor;

  static final Descriptor internal_static_verse_meta_ListNoticeResponse_descriptor;

  static final Descriptor internal_static_verse_meta_ListSharedRequest_descriptor;

  static final Descriptor internal_static_verse_meta_ListSharedResponse_Data_descriptor;

  static final Descriptor internal_static_verse_meta_ListSharedResponse_descriptor;

  static final Descriptor internal_static_verse_meta_Member_descriptor;

  static final Descriptor internal_static_verse_meta_MemberVo_descriptor;

  static final Descriptor internal_static_verse_meta_ModifyCoopPermissionRequest_descriptor;

  static final Descriptor internal_static_verse_meta_ModifyCoopPermissionResponse_Data_descriptor;

  static final Descriptor internal_static_verse_meta_ModifyCoopPermissionResponse_descriptor;

  static final Descriptor internal_static_verse_meta_Music_descriptor;

  static final Descriptor internal_static_verse_meta_Notice_descriptor;

  static final Descriptor internal_static_verse_meta_NoticeOperateRequest_descriptor;

  static final Descriptor internal_static_verse_meta_NoticeOperateResponse_descriptor;

  static final Descriptor internal_static_verse_meta_OpenInviteLinkRequest_descriptor;

  static final Descriptor internal_static_verse_meta_OpenInviteLinkResponse_Data_descriptor;

  static final Descriptor internal_static_verse_meta_OpenInviteLinkResponse_descriptor;

  static final Descriptor internal_static_verse_meta_OperateAllNoticesRequest_descriptor;

  static final Descriptor internal_static_verse_meta_Picture_descriptor;

  static final Descriptor internal_static_verse_meta_RecommendPictureConfigRequest_descriptor;

  static final Descriptor internal_static_verse_meta_RecommendPictureConfigResponse_Data_descriptor;

  static final Descriptor internal_static_verse_meta_RecommendPictureConfigResponse_descriptor;

  static final Descriptor internal_static_verse_meta_RemoveCooperatorRequest_descriptor;

  static final Descriptor internal_static_verse_meta_RemoveCooperatorResponse_Data_descriptor;

  static final Descriptor internal_static_verse_meta_RemoveCooperatorResponse_descriptor;

  static final Descriptor internal_static_verse_meta_RestoreVerseSpaceRequest_descriptor;

  static final Descriptor internal_static_verse_meta_RoleItem_descriptor;

  static final Descriptor internal_static_verse_meta_SharedNote_descriptor;

  static final Descriptor internal_static_verse_meta_UpdateShareStatusRequest_descriptor;

  static final Descriptor internal_static_verse_meta_UpdateShareStatusResponse_descriptor;

  static final Descriptor internal_static_verse_meta_UserImage_descriptor;

  static final Descriptor internal_static_verse_meta_UserRole_descriptor;

  static final Descriptor internal_static_verse_meta_VerseRole_descriptor;

  static final Descriptor internal_static_verse_meta_VerseSpaceResponse_Data_descriptor;

  static final Descriptor internal_static_verse_meta_VerseSpaceResponse_descriptor;

  static final Descriptor internal_static_verse_meta_WithdrawRequest_descriptor;

  static final Descriptor internal_static_verse_meta_WithdrawResponse_descriptor;

  static final FieldAccessorTable internal_static_verse_meta_BatchChangeMemberRequest_fieldAccessorTable;

  static final FieldAccessorTable internal_static_verse_meta_BatchChangeMemberResponse_Data_fieldAccessorTable;

  static final FieldAccessorTable internal_static_verse_meta_BatchChangeMemberResponse_fieldAccessorTable;

  static final FieldAccessorTable internal_static_verse_meta_CancelCollectionRequest_fieldAccessorTable;

  static final FieldAccessorTable internal_static_verse_meta_CancelCollectionResponse_fieldAccessorTable;

  static final FieldAccessorTable internal_static_verse_meta_ChangeMemberRequest_fieldAccessorTable;

  static final FieldAccessorTable internal_static_verse_meta_ChangeMemberResponse_fieldAccessorTable;

  static final FieldAccessorTable internal_static_verse_meta_ChangeNotePublicStatusRequest_fieldAccessorTable;

  static final FieldAccessorTable internal_static_verse_meta_ChangeNotePublicStatusResponse_fieldAccessorTable;

  static final FieldAccessorTable internal_static_verse_meta_ChangeShareStatusRequest_fieldAccessorTable;

  static final FieldAccessorTable internal_static_verse_meta_ChangeShareStatusResponse_fieldAccessorTable;

  static final FieldAccessorTable internal_static_verse_meta_ChangeSpaceAvatarRequest_fieldAccessorTable;

  static final FieldAccessorTable internal_static_verse_meta_ChangeSpaceAvatarResponse_fieldAccessorTable;

  static final FieldAccessorTable internal_static_verse_meta_ChangeSpaceTypeRequest_fieldAccessorTable;

  static final FieldAccessorTable internal_static_verse_meta_ChangeSpaceTypeResponse_fieldAccessorTable;

  static final FieldAccessorTable internal_static_verse_meta_ChangeVerseSpaceNameRequest_fieldAccessorTable;

  static final FieldAccessorTable internal_static_verse_meta_CloseInviteLinkRequest_fieldAccessorTable;

  static final FieldAccessorTable internal_static_verse_meta_CloseInviteLinkResponse_fieldAccessorTable;

  static final FieldAccessorTable internal_static_verse_meta_CollectRequest_fieldAccessorTable;

  static final FieldAccessorTable internal_static_verse_meta_CollectResponse_fieldAccessorTable;

  static final FieldAccessorTable internal_static_verse_meta_CompleteGuideRequest_fieldAccessorTable;

  static final FieldAccessorTable internal_static_verse_meta_CompleteGuideResponse_fieldAccessorTable;

  static final FieldAccessorTable internal_static_verse_meta_CopyFromMaterialRequest_fieldAccessorTable;

  static final FieldAccessorTable internal_static_verse_meta_CopyFromMaterialResponse_Data_fieldAccessorTable;

  static final FieldAccessorTable internal_static_verse_meta_CopyFromMaterialResponse_fieldAccessorTable;

  static final FieldAccessorTable internal_static_verse_meta_CopyToMaterialRequest_fieldAccessorTable;

  static final FieldAccessorTable internal_static_verse_meta_CreateVerseSpaceRequest_fieldAccessorTable;

  static final FieldAccessorTable internal_static_verse_meta_DelMemberRequest_fieldAccessorTable;

  static final FieldAccessorTable internal_static_verse_meta_DelMemberResponse_fieldAccessorTable;

  static final FieldAccessorTable internal_static_verse_meta_DelNoticeTipRequest_fieldAccessorTable;

  static final FieldAccessorTable internal_static_verse_meta_DelNoticeTipResponse_fieldAccessorTable;

  static final FieldAccessorTable internal_static_verse_meta_DelUserImageRequest_fieldAccessorTable;

  static final FieldAccessorTable internal_static_verse_meta_DelUserImageResponse_fieldAccessorTable;

  static final FieldAccessorTable internal_static_verse_meta_DeleteResourcesRequest_fieldAccessorTable;

  static final FieldAccessorTable internal_static_verse_meta_DeleteVerseSpaceRequest_fieldAccessorTable;

  static final FieldAccessorTable internal_static_verse_meta_ExpungeVerseSpaceRequest_fieldAccessorTable;

  static final FieldAccessorTable internal_static_verse_meta_GetAllMembersRequest_fieldAccessorTable;

  static final FieldAccessorTable internal_static_verse_meta_GetAllMembersResponse_Data_fieldAccessorTable;

  static final FieldAccessorTable internal_static_verse_meta_GetAllMembersResponse_fieldAccessorTable;

  static final FieldAccessorTable internal_static_verse_meta_GetBackgroundMusicsRequest_fieldAccessorTable;

  static final FieldAccessorTable internal_static_verse_meta_GetBackgroundMusicsResponse_Data_fieldAccessorTable;

  static final FieldAccessorTable internal_static_verse_meta_GetBackgroundMusicsResponse_fieldAccessorTable;

  static final FieldAccessorTable internal_static_verse_meta_GetInviteLinkRequest_fieldAccessorTable;

  static final FieldAccessorTable internal_static_verse_meta_GetInviteLinkResponse_Data_fieldAccessorTable;

  static final FieldAccessorTable internal_static_verse_meta_GetInviteLinkResponse_fieldAccessorTable;

  static final FieldAccessorTable internal_static_verse_meta_GetInviteStatusRequest_fieldAccessorTable;

  static final FieldAccessorTable internal_static_verse_meta_GetInviteStatusResponse_Data_fieldAccessorTable;

  static final FieldAccessorTable internal_static_verse_meta_GetInviteStatusResponse_fieldAccessorTable;

  static final FieldAccessorTable internal_static_verse_meta_GetMembersRequest_fieldAccessorTable;

  static final FieldAccessorTable internal_static_verse_meta_GetMembersResponse_Data_fieldAccessorTable;

  static final FieldAccessorTable internal_static_verse_meta_GetMembersResponse_fieldAccessorTable;

  static final FieldAccessorTable internal_static_verse_meta_GetMyVerseSpacesResponse_Data_fieldAccessorTable;

  static final FieldAccessorTable internal_static_verse_meta_GetMyVerseSpacesResponse_fieldAccessorTable;

  static final FieldAccessorTable internal_static_verse_meta_GetNotePublicStatusRequest_fieldAccessorTable;

  static final FieldAccessorTable internal_static_verse_meta_GetNotePublicStatusResponse_Data_fieldAccessorTable;

  static final FieldAccessorTable internal_static_verse_meta_GetNotePublicStatusResponse_fieldAccessorTable;

  static final FieldAccessorTable internal_static_verse_meta_GetRecentContactsRequest_fieldAccessorTable;

  static final FieldAccessorTable internal_static_verse_meta_GetRecentContactsResponse_Data_fieldAccessorTable;

  static final FieldAccessorTable internal_static_verse_meta_GetRecentContactsResponse_fieldAccessorTable;

  static final FieldAccessorTable internal_static_verse_meta_GetResourcesRequest_fieldAccessorTable;

  static final FieldAccessorTable internal_static_verse_meta_GetRolesRequest_fieldAccessorTable;

  static final FieldAccessorTable internal_static_verse_meta_GetRolesResponse_Data_fieldAccessorTable;

  static final FieldAccessorTable internal_static_verse_meta_GetRolesResponse_fieldAccessorTable;

  static final FieldAccessorTable internal_static_verse_meta_GetSessionKeyRequest_fieldAccessorTable;

  static final FieldAccessorTable internal_static_verse_meta_GetSessionKeyResponse_Data_fieldAccessorTable;

  static final FieldAccessorTable internal_static_verse_meta_GetSessionKeyResponse_fieldAccessorTable;

  static final FieldAccessorTable internal_static_verse_meta_GetShareStatusRequest_fieldAccessorTable;

  static final FieldAccessorTable internal_static_verse_meta_GetShareStatusResponse_Data_fieldAccessorTable;

  static final FieldAccessorTable internal_static_verse_meta_GetShareStatusResponse_fieldAccessorTable;

  static final FieldAccessorTable internal_static_verse_meta_GetShortUrlRequest_fieldAccessorTable;

  static final FieldAccessorTable internal_static_verse_meta_GetShortUrlResponse_Data_fieldAccessorTable;

  static final FieldAccessorTable internal_static_verse_meta_GetShortUrlResponse_fieldAccessorTable;

  static final FieldAccessorTable internal_static_verse_meta_GetUserImagesRequest_fieldAccessorTable;

  static final FieldAccessorTable internal_static_verse_meta_GetUserImagesResponse_Data_fieldAccessorTable;

  static final FieldAccessorTable internal_static_verse_meta_GetUserImagesResponse_fieldAccessorTable;

  static final FieldAccessorTable internal_static_verse_meta_GetUserRoleRequest_fieldAccessorTable;

  static final FieldAccessorTable internal_static_verse_meta_GetUserRoleResponse_Data_fieldAccessorTable;

  static final FieldAccessorTable internal_static_verse_meta_GetUserRoleResponse_fieldAccessorTable;

  static final FieldAccessorTable internal_static_verse_meta_GetVerseSpaceRequest_fieldAccessorTable;

  static final FieldAccessorTable internal_static_verse_meta_GetVerseSpacesRequest_fieldAccessorTable;

  static final FieldAccessorTable internal_static_verse_meta_HasNoticeTipRequest_fieldAccessorTable;

  static final FieldAccessorTable internal_static_verse_meta_HasNoticeTipResponse_Data_fieldAccessorTable;

  static final FieldAccessorTable internal_static_verse_meta_HasNoticeTipResponse_fieldAccessorTable;

  static final FieldAccessorTable internal_static_verse_meta_InitVerseSpacePermission_fieldAccessorTable;

  static final FieldAccessorTable internal_static_verse_meta_InviteCooperatorRequest_fieldAccessorTable;

  static final FieldAccessorTable internal_static_verse_meta_InviteCooperatorResponse_Data_fieldAccessorTable;

  static final FieldAccessorTable internal_static_verse_meta_InviteCooperatorResponse_fieldAccessorTable;

  static final FieldAccessorTable internal_static_verse_meta_InviteRequest_fieldAccessorTable;

  static final FieldAccessorTable internal_static_verse_meta_InviteResponse_Data_fieldAccessorTable;

  static final FieldAccessorTable internal_static_verse_meta_InviteResponse_fieldAccessorTable;

  static final FieldAccessorTable internal_static_verse_meta_IsCompleteGuideRequest_fieldAccessorTable;

  static final FieldAccessorTable internal_static_verse_meta_IsCompleteGuideResponse_Data_fieldAccessorTable;

  static final FieldAccessorTable internal_static_verse_meta_IsCompleteGuideResponse_fieldAccessorTable;

  static final FieldAccessorTable internal_static_verse_meta_IsNoteMemberRequest_fieldAccessorTable;

  static final FieldAccessorTable internal_static_verse_meta_IsNoteMemberResponse_Data_fieldAccessorTable;

  static final FieldAccessorTable internal_static_verse_meta_IsNoteMemberResponse_fieldAccessorTable;

  static final FieldAccessorTable internal_static_verse_meta_ListCollectionRequest_fieldAccessorTable;

  static final FieldAccessorTable internal_static_verse_meta_ListCollectionResponse_Data_fieldAccessorTable;

  static final FieldAccessorTable internal_static_verse_meta_ListCollectionResponse_fieldAccessorTable;

  static final FieldAccessorTable internal_static_verse_meta_ListCoopInvitationRequest_fieldAccessorTable;

  static final FieldAccessorTable internal_static_verse_meta_ListCoopInvitationResponse_Data_fieldAccessorTable;

  static final FieldAccessorTable internal_static_verse_meta_ListCoopInvitationResponse_fieldAccessorTable;

  static final FieldAccessorTable internal_static_verse_meta_ListNoticeRequest_fieldAccessorTable;

  static final FieldAccessorTable internal_static_verse_meta_ListNoticeResponse_Data_fieldAccessorTable;

  static final FieldAccessorTable internal_static_verse_meta_ListNoticeResponse_fieldAccessorTable;

  static final FieldAccessorTable internal_static_verse_meta_ListSharedRequest_fieldAccessorTable;

  static final FieldAccessorTable internal_static_verse_meta_ListSharedResponse_Data_fieldAccessorTable;

  static final FieldAccessorTable internal_static_verse_meta_ListSharedResponse_fieldAccessorTable;

  static final FieldAccessorTable internal_static_verse_meta_Member_fieldAccessorTable;

  static final FieldAccessorTable internal_static_verse_meta_MemberVo_fieldAccessorTable;

  static final FieldAccessorTable internal_static_verse_meta_ModifyCoopPermissionRequest_fieldAccessorTable;

  static final FieldAccessorTable internal_static_verse_meta_ModifyCoopPermissionResponse_Data_fieldAccessorTable;

  static final FieldAccessorTable internal_static_verse_meta_ModifyCoopPermissionResponse_fieldAccessorTable;

  static final FieldAccessorTable internal_static_verse_meta_Music_fieldAccessorTable;

  static final FieldAccessorTable internal_static_verse_meta_Notice_fieldAccessorTable;

  static final FieldAccessorTable internal_static_verse_meta_NoticeOperateRequest_fieldAccessorTable;

  static final FieldAccessorTable internal_static_verse_meta_NoticeOperateResponse_fieldAccessorTable;

  static final FieldAccessorTable internal_static_verse_meta_OpenInviteLinkRequest_fieldAccessorTable;

  static final FieldAccessorTable internal_static_verse_meta_OpenInviteLinkResponse_Data_fieldAccessorTable;

  static final FieldAccessorTable internal_static_verse_meta_OpenInviteLinkResponse_fieldAccessorTable;

  static final FieldAccessorTable internal_static_verse_meta_OperateAllNoticesRequest_fieldAccessorTable;

  static final FieldAccessorTable internal_static_verse_meta_Picture_fieldAccessorTable;

  static final FieldAccessorTable internal_static_verse_meta_RecommendPictureConfigRequest_fieldAccessorTable;

  static final FieldAccessorTable internal_static_verse_meta_RecommendPictureConfigResponse_Data_fieldAccessorTable;

  static final FieldAccessorTable internal_static_verse_meta_RecommendPictureConfigResponse_fieldAccessorTable;

  static final FieldAccessorTable internal_static_verse_meta_RemoveCooperatorRequest_fieldAccessorTable;

  static final FieldAccessorTable internal_static_verse_meta_RemoveCooperatorResponse_Data_fieldAccessorTable;

  static final FieldAccessorTable internal_static_verse_meta_RemoveCooperatorResponse_fieldAccessorTable;

  static final FieldAccessorTable internal_static_verse_meta_RestoreVerseSpaceRequest_fieldAccessorTable;

  static final FieldAccessorTable internal_static_verse_meta_RoleItem_fieldAccessorTable;

  static final FieldAccessorTable internal_static_verse_meta_SharedNote_fieldAccessorTable;

  static final FieldAccessorTable internal_static_verse_meta_UpdateShareStatusRequest_fieldAccessorTable;

  static final FieldAccessorTable internal_static_verse_meta_UpdateShareStatusResponse_fieldAccessorTable;

  static final FieldAccessorTable internal_static_verse_meta_UserImage_fieldAccessorTable;

  static final FieldAccessorTable internal_static_verse_meta_UserRole_fieldAccessorTable;

  static final FieldAccessorTable internal_static_verse_meta_VerseRole_fieldAccessorTable;

  static final FieldAccessorTable internal_static_verse_meta_VerseSpaceResponse_Data_fieldAccessorTable;

  static final FieldAccessorTable internal_static_verse_meta_VerseSpaceResponse_fieldAccessorTable;

  static final FieldAccessorTable internal_static_verse_meta_WithdrawRequest_fieldAccessorTable;

  static final FieldAccessorTable internal_static_verse_meta_WithdrawResponse_fieldAccessorTable;

  private static FileDescriptor descriptor;

  static {
    String[] descriptorData = new String[] {
      "\n\u0018verse-meta-service.proto\u0012\nverse.meta\u001a\u001cgoogle/api/annotations.proto\u001a\u0016verse-meta-types.proto"
      + "\">\n\u0014GetSessionKeyRequest\u0012&\n\bresource\u0018\u0001 \u0001(\u000b2\u0014.verse.meta.Resource"
      + "\"\u008d\u0001\n\u0015GetSessionKeyResponse\u0012\"\n\u0006status\u0018\u0001 \u0001(\u000b2\u0012.verse.meta.Status\u00124\n\u0004data\u0018\u0002 \u0001(\u000b2&.verse.meta.GetSessionKeyResponse.Data\u001a\u001a\n\u0004Data\u0012\u0012\n\nsessionKey\u0018\u0001 \u0001(\t"
      + "\":\n\u0016DeleteResourcesRequest\u0012\u0012\n\nsessionKey\u0018\u0001 \u0001(\t\u0012\f\n\u0004guid\u0018\u0002 \u0003(\t"
      + "\")\n\u0013GetResourcesRequest\u0012\u0012\n\nsessionKey\u0018\u0001 \u0001(\t"
      + "\"S\n\u0017CopyFromMaterialRequest\u0012\u0012\n\nmaterialId\u0018\u0001 \u0001(\t\u0012\u0010\n\bnoteGuid\u0018\u0002 \u0001(\t\u0012\u0012\n\nsessionKey\u0018\u0003 \u0001(\t"
      + "\"\u00a7\u0001\n\u0018CopyFromMaterialResponse\u0012\"\n\u0006status\u0018\u0001 \u0001(\u000b2\u0012.verse.meta.Status\u00127\n\u0004data\u0018\u0002 \u0001(\u000b2).verse.meta.CopyFromMaterialResponse.Data\u001a.\n\u0004Data\u0012&\n\bresource\u0018\u0001 \u0001(\u000b2\u0014.verse.meta.Resource"
      + "\"9\n\u0015CopyToMaterialRequest\u0012\u0012\n\nsessionKey\u0018\u0001 \u0001(\t\u0012\f\n\u0004guid\u0018\u0002 \u0001(\t"
      + "\"E\n\u0017CreateVerseSpaceRequest\u0012\f\n\u0004name\u0018\u0001 \u0001(\t\u0012\f\n\u0004type\u0018\u0002 \u0001(\u0005\u0012\u000e\n\u0006avatar\u0018\u0003 \u0001(\t"
      + "\"\u009f\u0001\n\u0012VerseSpaceResponse\u0012\"\n\u0006status\u0018\u0001 \u0001(\u000b2\u0012.verse.meta.Status\u00121\n\u0004data\u0018\u0002 \u0001(\u000b2#.verse.meta.VerseSpaceResponse.Data\u001a2\n\u0004Data\u0012*\n\nverseSpace\u0018\u0001 \u0001(\u000b2\u0016.verse.meta.VerseSpace"
      + "\";\n\u0017DeleteVerseSpaceRequest\u0012\f\n\u0004guid\u0018\u0001 \u0001(\t\u0012\u0012\n\nsessionKey\u0018\u0002 \u0001(\t"
      + "\"<\n\u0018RestoreVerseSpaceRequest\u0012\f\n\u0004guid\u0018\u0001 \u0001(\t\u0012\u0012\n\nsessionKey\u0018\u0002 \u0001(\t"
      + "\"<\n\u0018ExpungeVerseSpaceRequest\u0012\f\n\u0004guid\u0018\u0001 \u0001(\t\u0012\u0012\n\nsessionKey\u0018\u0002 \u0001(\t"
      + "\"M\n\u001bChangeVerseSpaceNameRequest\u0012\f\n\u0004guid\u0018\u0001 \u0001(\t\u0012\f\n\u0004name\u0018\u0002 \u0001(\t\u0012\u0012\n\nsessionKey\u0018\u0003 \u0001(\t"
      + "\"\u0017\n\u0015GetVerseSpacesRequest"
      + "\"\u00ab\u0001\n\u0018GetMyVerseSpacesResponse\u0012\"\n\u0006status\u0018\u0001 \u0001(\u000b2\u0012.verse.meta.Status\u00127\n\u0004data\u0018\u0002 \u0001(\u000b2).verse.meta.GetMyVerseSpacesResponse.Data\u001a2\n\u0004Data\u0012*\n\nverseSpace\u0018\u0001 \u0003(\u000b2\u0016.verse.meta.VerseSpace"
      + "\"$\n\u0014GetVerseSpaceRequest\u0012\f\n\u0004guid\u0018\u0001 \u0001(\t"
      + "\"&\n\u0018InitVerseSpacePermission\u0012\n\n\u0002id\u0018\u0001 \u0001(\u0005"
      + "\"5\n\u000fGetRolesRequest\u0012\"\n\u0004item\u0018\u0001 \u0001(\u000b2\u0014.verse.meta.RoleItem"
      + "\"\u009a\u0001\n\u0010GetRolesResponse\u0012\"\n\u0006status\u0018\u0001 \u0001(\u000b2\u0012.verse.meta.Status\u0012/\n\u0004data\u0018\u0002 \u0001(\u000b2!.verse.meta.GetRolesResponse.Data\u001a1\n\u0004Data\u0012)\n\nverseRoles\u0018\u0001 \u0003(\u000b2\u0015.verse.meta.VerseRole"
      + "\"W\n\tVerseRole\u0012\u0010\n\broleGuid\u0018\u0001 \u0001(\t\u0012\u0010\n\broleName\u0018\u0002 \u0001(\t\u0012&\n\broleEnum\u0018\u0003 \u0001(\u000e2\u0014.verse.meta.RoleEnum"
      + "\"\u0083\u0001\n\u0013ChangeMemberRequest\u0012\"\n\u0004item\u0018\u0001 \u0001(\u000b2\u0014.verse.meta.RoleItem\u0012\u000e\n\u0006userId\u0018\u0002 \u0001(\u0003\u0012\u0012\n\nidentifier\u0018\u0003 \u0001(\t\u0012\u0010\n\broleGuid\u0018\u0004 \u0001(\t\u0012\u0012\n\nsessionKey\u0018\u0005 \u0001(\t"
      + "\":\n\u0014ChangeMemberResponse\u0012\"\n\u0006status\u0018\u0001 \u0001(\u000b2\u0012.verse.meta.Status"
      + "\"y\n\u0018BatchChangeMemberRequest\u0012\"\n\u0004item\u0018\u0001 \u0001(\u000b2\u0014.verse.meta.RoleItem\u0012%\n\u0007members\u0018\u0002 \u0003(\u000b2\u0014.verse.meta.MemberVo\u0012\u0012\n\nsessionKey\u0018\u0003 \u0001(\t"
      + "\"@\n\bMemberVo\u0012\u000e\n\u0006userId\u0018\u0001 \u0001(\u0003\u0012\u0012\n\nidentifier\u0018\u0002 \u0001(\t\u0012\u0010\n\broleGuid\u0018\u0003 \u0001(\t"
      + "\"\u0099\u0001\n\u0019BatchChangeMemberResponse\u0012\"\n\u0006status\u0018\u0001 \u0001(\u000b2\u0012.verse.meta.Status\u00128\n\u0004data\u0018\u0002 \u0001(\u000b2*.verse.meta.BatchChangeMemberResponse.Data\u001a\u001e\n\u0004Data\u0012\u0016\n\u000esuccessUserIds\u0018\u0001 \u0003(\u0005"
      + "\"Z\n\u0010DelMemberRequest\u0012\"\n\u0004item\u0018\u0001 \u0001(\u000b2\u0014.verse.meta.RoleItem\u0012\u000e\n\u0006userId\u0018\u0002 \u0001(\u0003\u0012\u0012\n\nsessionKey\u0018\u0003 \u0001(\t"
      + "\"7\n\u0011DelMemberResponse\u0012\"\n\u0006status\u0018\u0001 \u0001(\u000b2\u0012.verse.meta.Status"
      + "\"l\n\u0011GetMembersRequest\u0012\"\n\u0004item\u0018\u0001 \u0001(\u000b2\u0014.verse.meta.RoleItem\u0012\u0010\n\bpageSize\u0018\u0002 \u0001(\u0005\u0012\f\n\u0004page\u0018\u0003 \u0001(\u0005\u0012\u0013\n\u000blastCreated\u0018\u0004 \u0001(\t"
      + "\"\u00cd\u0001\n\u0012GetMembersResponse\u0012\"\n\u0006status\u0018\u0001 \u0001(\u000b2\u0012.verse.meta.Status\u00121\n\u0004data\u0018\u0002 \u0001(\u000b2#.verse.meta.GetMembersResponse.Data\u001a`\n\u0004Data\u0012#\n\u0007members\u0018\u0001 \u0003(\u000b2\u0012.verse.meta.Member\u0012\u000f\n\u0007hasMore\u0018\u0002 \u0001(\b\u0012\r\n\u0005total\u0018\u0003 \u0001(\u0005\u0012\u0013\n\u000blastCreated\u0018\u0004 \u0001(\t"
      + "\":\n\u0014GetAllMembersRequest\u0012\"\n\u0004item\u0018\u0001 \u0001(\u000b2\u0014.verse.meta.RoleItem"
      + "\"\u009e\u0001\n\u0015GetAllMembersResponse\u0012\"\n\u0006status\u0018\u0001 \u0001(\u000b2\u0012.verse.meta.Status\u00124\n\u0004data\u0018\u0002 \u0001(\u000b2&.verse.meta.GetAllMembersResponse.Data\u001a+\n\u0004Data\u0012#\n\u0007members\u0018\u0001 \u0003(\u000b2\u0012.verse.meta.Member"
      + "\"K\n\u0006Member\u0012\u000e\n\u0006userId\u0018\u0001 \u0001(\u0003\u0012\u0010\n\broleGuid\u0018\u0002 \u0001(\t\u0012\u0010\n\broleName\u0018\u0003 \u0001(\t\u0012\r\n\u0005email\u0018\u0004 \u0001(\t"
      + "\"I\n\u000fWithdrawRequest\u0012\"\n\u0004item\u0018\u0001 \u0001(\u000b2\u0014.verse.meta.RoleItem\u0012\u0012\n\nsessionKey\u0018\u0002 \u0001(\t"
      + "\"6\n\u0010WithdrawResponse\u0012\"\n\u0006status\u0018\u0001 \u0001(\u000b2\u0012.verse.meta.Status"
      + "\"k\n\rInviteRequest\u0012\"\n\u0004item\u0018\u0001 \u0001(\u000b2\u0014.verse.meta.RoleItem\u0012\u0010\n\bopUserId\u0018\u0002 \u0001(\u0003\u0012\u0010\n\broleGuid\u0018\u0003 \u0001(\t\u0012\u0012\n\nsessionKey\u0018\u0004 \u0001(\t"
      + "\"\u0082\u0001\n\u000eInviteResponse\u0012\"\n\u0006status\u0018\u0001 \u0001(\u000b2\u0012.verse.meta.Status\u0012-\n\u0004data\u0018\u0002 \u0001(\u000b2\u001f.verse.meta.InviteResponse.Data\u001a\u001d\n\u0004Data\u0012\u0015\n\rownerUserName\u0018\u0001 \u0001(\t"
      + "\"O\n\u0015OpenInviteLinkRequest\u0012\"\n\u0004item\u0018\u0001 \u0001(\u000b2\u0014.verse.meta.RoleItem\u0012\u0012\n\nsessionKey\u0018\u0002 \u0001(\t"
      + "\"\u00a2\u0001\n\u0016OpenInviteLinkResponse\u0012\"\n\u0006status\u0018\u0001 \u0001(\u000b2\u0012.verse.meta.Status\u00125\n\u0004data\u0018\u0002 \u0001(\u000b2'.verse.meta.OpenInviteLinkResponse.Data\u001a-\n\u0004Data\u0012%\n\u0005links\u0018\u0001 \u0003(\u000b2\u0016.verse.meta.InviteLink"
      + "\"P\n\u0016CloseInviteLinkRequest\u0012\"\n\u0004item\u0018\u0001 \u0001(\u000b2\u0014.verse.meta.RoleItem\u0012\u0012\n\nsessionKey\u0018\u0002 \u0001(\t"
      + "\"=\n\u0017CloseInviteLinkResponse\u0012\"\n\u0006status\u0018\u0001 \u0001(\u000b2\u0012.verse.meta.Status"
      + "\":\n\u0014GetInviteLinkRequest\u0012\"\n\u0004item\u0018\u0001 \u0001(\u000b2\u0014.verse.meta.RoleItem"
      + "\"\u00a0\u0001\n\u0015GetInviteLinkResponse\u0012\"\n\u0006status\u0018\u0001 \u0001(\u000b2\u0012.verse.meta.Status\u00124\n\u0004data\u0018\u0002 \u0001(\u000b2&.verse.meta.GetInviteLinkResponse.Data\u001a-\n\u0004Data\u0012%\n\u0005links\u0018\u0001 \u0003(\u000b2\u0016.verse.meta.InviteLink"
      + "\"<\n\u0016GetInviteStatusRequest\u0012\"\n\u0004item\u0018\u0001 \u0001(\u000b2\u0014.verse.meta.RoleItem"
      + "\"\u00b1\u0001\n\u0017GetInviteStatusResponse\u0012\"\n\u0006status\u0018\u0001 \u0001(\u000b2\u0012.verse.meta.Status\u00126\n\u0004data\u0018\u0002 \u0001(\u000b2(.verse.meta.GetInviteStatusResponse.Data\u001a:\n\u0004Data\u00122\n\finviteStatus\u0018\u0001 \u0001(\u000e2\u001c.verse.meta.InviteStatusEnum"
      + "\"M\n\u0016ChangeSpaceTypeRequest\u0012\u0011\n\tspaceGuid\u0018\u0001 \u0001(\t\u0012\f\n\u0004type\u0018\u0002 \u0001(\u0005\u0012\u0012\n\nsessionKey\u0018\u0003 \u0001(\t"
      + "\"=\n\u0017ChangeSpaceTypeResponse\u0012\"\n\u0006status\u0018\u0001 \u0001(\u000b2\u0012.verse.meta.Status"
      + "\"\u0090\u0001\n\bRoleItem\u0012,\n\u000bcontentType\u0018\u0001 \u0001(\u000e2\u0017.verse.meta.ContentType\u0012\u0011\n\tspaceGuid\u0018\u0002 \u0001(\t\u0012\u0010\n\bnoteGuid\u0018\u0003 \u0001(\t\u0012\u0018\n\u0010browserSpaceGuid\u0018\u0004 \u0001(\t\u0012\u0017\n\u000fbrowserNoteGuid\u0018\u0005 \u0001(\t"
      + "\"\u0016\n\u0014CompleteGuideRequest"
      + "\";\n\u0015CompleteGuideResponse\u0012\"\n\u0006status\u0018\u0001 \u0001(\u000b2\u0012.verse.meta.Status"
      + "\"\u0018\n\u0016IsCompleteGuideRequest"
      + "\"\u0091\u0001\n\u0017IsCompleteGuideResponse\u0012\"\n\u0006status\u0018\u0001 \u0001(\u000b2\u0012.verse.meta.Status\u00126\n\u0004data\u0018\u0002 \u0001(\u000b2(.verse.meta.IsCompleteGuideResponse.Data\u001a\u001a\n\u0004Data\u0012\u0012\n\nisComplete\u0018\u0001 \u0001(\b"
      + "\"L\n\u000eCollectRequest\u0012,\n\u000bcontentType\u0018\u0001 \u0001(\u000e2\u0017.verse.meta.ContentType\u0012\f\n\u0004guid\u0018\u0002 \u0001(\t"
      + "\"5\n\u000fCollectResponse\u0012\"\n\u0006status\u0018\u0001 \u0001(\u000b2\u0012.verse.meta.Status"
      + "\"U\n\u0017CancelCollectionRequest\u0012,\n\u000bcontentType\u0018\u0001 \u0001(\u000e2\u0017.verse.meta.ContentType\u0012\f\n\u0004guid\u0018\u0002 \u0001(\t"
      + "\">\n\u0018CancelCollectionResponse\u0012\"\n\u0006status\u0018\u0001 \u0001(\u000b2\u0012.verse.meta.Status"
      + "\"e\n\u0015ListCollectionRequest\u0012,\n\u000bcontentType\u0018\u0001 \u0001(\u000e2\u0017.verse.meta.ContentType\u0012\u0010\n\bpageSize\u0018\u0002 \u0001(\u0005\u0012\f\n\u0004page\u0018\u0003 \u0001(\u0005"
      + "\"\u00a1\u0001\n\u0016ListCollectionResponse\u0012\"\n\u0006status\u0018\u0001 \u0001(\u000b2\u0012.verse.meta.Status\u00125\n\u0004data\u0018\u0002 \u0001(\u000b2'.verse.meta.ListCollectionResponse.Data\u001a,\n\u0004Data\u0012\u0013\n\u000bcontentGuid\u0018\u0001 \u0003(\t\u0012\u000f\n\u0007hasMore\u0018\u0002 \u0001(\b"
      + "\"j\n\u001dRecommendPictureConfigRequest\u0012\f\n\u0004type\u0018\u0001 \u0001(\u0005\u0012;\n\fpictureGroup\u0018\u0002 \u0001(\u000e2%.verse.meta.RecommendPictureGroupEnum"
      + "\"\u00b2\u0001\n\u001eRecommendPictureConfigResponse\u0012\"\n\u0006status\u0018\u0001 \u0001(\u000b2\u0012.verse.meta.Status\u0012=\n\u0004data\u0018\u0002 \u0001(\u000b2/.verse.meta.RecommendPictureConfigResponse.Data\u001a-\n\u0004Data\u0012%\n\bpictures\u0018\u0001 \u0003(\u000b2\u0013.verse.meta.Picture"
      + "\"1\n\u0007Picture\u0012\u000b\n\u0003key\u0018\u0001 \u0001(\t\u0012\u000b\n\u0003url\u0018\u0002 \u0001(\t\u0012\f\n\u0004size\u0018\u0003 \u0001(\u0003"
      + "\"\u001c\n\u001aGetBackgroundMusicsRequest"
      + "\"\u00a8\u0001\n\u001bGetBackgroundMusicsResponse\u0012\"\n\u0006status\u0018\u0001 \u0001(\u000b2\u0012.verse.meta.Status\u0012:\n\u0004data\u0018\u0002 \u0001(\u000b2,.verse.meta.GetBackgroundMusicsResponse.Data\u001a)\n\u0004Data\u0012!\n\u0006Musics\u0018\u0001 \u0003(\u000b2\u0011.verse.meta.Music"
      + "\"w\n\u0005Music\u0012\f\n\u0004guid\u0018\u0001 \u0001(\t\u0012\r\n\u0005title\u0018\u0002 \u0001(\t\u0012\u000e\n\u0006singer\u0018\u0003 \u0001(\t\u0012\r\n\u0005cover\u0018\u0004 \u0001(\t\u0012\u000b\n\u0003url\u0018\u0005 \u0001(\t\u0012\u0010\n\bduration\u0018\u0006 \u0001(\u0005\u0012\u0013\n\u000bisCollected\u0018\u0007 \u0001(\b"
      + "\"L\n\u0018ChangeSpaceAvatarRequest\u0012\f\n\u0004guid\u0018\u0001 \u0001(\t\u0012\u000e\n\u0006avatar\u0018\u0002 \u0001(\t\u0012\u0012\n\nsessionKey\u0018\u0003 \u0001(\t"
      + "\"?\n\u0019ChangeSpaceAvatarResponse\u0012\"\n\u0006status\u0018\u0001 \u0001(\u000b2\u0012.verse.meta.Status"
      + "\"3\n\u0011ListNoticeRequest\u0012\u0010\n\bpageSize\u0018\u0002 \u0001(\u0005\u0012\f\n\u0004page\u0018\u0003 \u0001(\u0005"
      + "\"\u00a9\u0001\n\u0012ListNoticeResponse\u0012\"\n\u0006status\u0018\u0001 \u0001(\u000b2\u0012.verse.meta.Status\u00121\n\u0004data\u0018\u0002 \u0001(\u000b2#.verse.meta.ListNoticeResponse.Data\u001a<\n\u0004Data\u0012#\n\u0007notices\u0018\u0001 \u0003(\u000b2\u0012.verse.meta.Notice\u0012\u000f\n\u0007hasMore\u0018\u0002 \u0001(\b"
      + "\"'\n\u0013DelNoticeTipRequest\u0012\u0010\n\bposition\u0018\u0001 \u0001(\u0005"
      + "\":\n\u0014DelNoticeTipResponse\u0012\"\n\u0006status\u0018\u0001 \u0001(\u000b2\u0012.verse.meta.Status"
      + "\"\u00de\u0001\n\u0006Notice\u0012\f\n\u0004guid\u0018\u0001 \u0001(\t\u0012\u0012\n\nnoticeType\u0018\u0002 \u0001(\u0005\u0012\u0012\n\nfromUserId\u0018\u0003 \u0001(\u0003\u0012\f\n\u0004mode\u0018\u0004 \u0001(\u0005\u0012\u0013\n\u000bcontentGuid\u0018\u0005 \u0001(\t\u0012\u0014\n\fcontentParam\u0018\u0006 \u0003(\t\u0012\u000e\n\u0006status\u0018\u0007 \u0001(\u0005\u0012\u0010\n\bsendTime\u0018\b \u0001(\u0003\u0012\u000e\n\u0006avatar\u0018\t \u0001(\t\u0012\f\n\u0004link\u0018\n \u0001(\t\u0012\u000f\n\u0007isOwner\u0018\u000b \u0001(\b\u0012\u0014\n\fcontentSpace\u0018\f \u0001(\t"
      + "\"\\\n\u0014NoticeOperateRequest\u0012\u0012\n\nnoticeGuid\u0018\u0001 \u0001(\t\u00120\n\rnoticeOperate\u0018\u0002 \u0001(\u000e2\u0019.verse.meta.NoticeOperate"
      + "\"L\n\u0018OperateAllNoticesRequest\u00120\n\rnoticeOperate\u0018\u0001 \u0001(\u000e2\u0019.verse.meta.NoticeOperate"
      + "\";\n\u0015NoticeOperateResponse\u0012\"\n\u0006status\u0018\u0001 \u0001(\u000b2\u0012.verse.meta.Status"
      + "\"'\n\u0013HasNoticeTipRequest\u0012\u0010\n\bposition\u0018\u0001 \u0001(\u0005"
      + "\"\u008d\u0001\n\u0014HasNoticeTipResponse\u0012\"\n\u0006status\u0018\u0001 \u0001(\u000b2\u0012.verse.meta.Status\u00123\n\u0004data\u0018\u0002 \u0001(\u000b2%.verse.meta.HasNoticeTipResponse.Data\u001a\u001c\n\u0004Data\u0012\u0014\n\fhasNoticeTip\u0018\u0001 \u0001(\b"
      + "\"9\n\u0012GetUserRoleRequest\u0012\u0011\n\tspaceGuid\u0018\u0002 \u0001(\t\u0012\u0010\n\bnoteGuid\u0018\u0003 \u0001(\t"
      + "\"\u009d\u0001\n\u0013GetUserRoleResponse\u0012\"\n\u0006status\u0018\u0001 \u0001(\u000b2\u0012.verse.meta.Status\u00122\n\u0004data\u0018\u0002 \u0001(\u000b2$.verse.meta.GetUserRoleResponse.Data\u001a.\n\u0004Data\u0012&\n\buserRole\u0018\u0001 \u0001(\u000b2\u0014.verse.meta.UserRole"
      + "\"j\n\bUserRole\u0012\f\n\u0004name\u0018\u0001 \u0001(\t\u0012\u0013\n\u000bdescription\u0018\u0002 \u0001(\t\u0012\u0013\n\u000bpermissions\u0018\u0003 \u0003(\u0005\u0012&\n\broleEnum\u0018\u0004 \u0001(\u000e2\u0014.verse.meta.RoleEnum"
      + "\"A\n\u0011ListSharedRequest\u0012,\n\u000bcontentType\u0018\u0001 \u0001(\u000e2\u0017.verse.meta.ContentType"
      + "\"\u00af\u0001\n\u0012ListSharedResponse\u0012\"\n\u0006status\u0018\u0001 \u0001(\u000b2\u0012.verse.meta.Status\u00121\n\u0004data\u0018\u0002 \u0001(\u000b2#.verse.meta.ListSharedResponse.Data\u001aB\n\u0004Data\u0012\r\n\u0005guids\u0018\u0001 \u0003(\t\u0012+\n\u000bsharedNotes\u0018\u0002 \u0003(\u000b2\u0016.verse.meta.SharedNote"
      + "\"-\n\nSharedNote\u0012\u0010\n\bnoteGuid\u0018\u0001 \u0001(\t\u0012\r\n\u0005space\u0018\u0002 \u0001(\t"
      + "\"\u00cb\u0001\n\u0018ChangeShareStatusRequest\u0012,\n\u000bcontentType\u0018\u0001 \u0001(\u000e2\u0017.verse.meta.ContentType\u0012\f\n\u0004guid\u0018\u0002 \u0001(\t\u00120\n\u000bshareStatus\u0018\u0003 \u0001(\u000e2\u001b.verse.meta.ShareStatusEnum\u0012\u0012\n\nsessionKey\u0018\u0004 \u0001(\t\u0012-\n\u0006config\u0018\u0005 \u0001(\u000b2\u001d.verse.meta.ShareStatusConfig"
      + "\"?\n\u0019ChangeShareStatusResponse\u0012\"\n\u0006status\u0018\u0001 \u0001(\u000b2\u0012.verse.meta.Status"
      + "\"S\n\u0015GetShareStatusRequest\u0012,\n\u000bcontentType\u0018\u0001 \u0001(\u000e2\u0017.verse.meta.ContentType\u0012\f\n\u0004guid\u0018\u0002 \u0001(\t"
      + "\"\u00dc\u0001\n\u0016GetShareStatusResponse\u0012\"\n\u0006status\u0018\u0001 \u0001(\u000b2\u0012.verse.meta.Status\u00125\n\u0004data\u0018\u0002 \u0001(\u000b2'.verse.meta.GetShareStatusResponse.Data\u001ag\n\u0004Data\u00120\n\u000bshareStatus\u0018\u0001 \u0001(\u000e2\u001b.verse.meta.ShareStatusEnum\u0012-\n\u0006config\u0018\u0002 \u0001(\u000b2\u001d.verse.meta.ShareStatusConfig"
      + "\"k\n\u0018UpdateShareStatusRequest\u0012\f\n\u0004guid\u0018\u0001 \u0001(\t\u0012\u0012\n\nsessionKey\u0018\u0002 \u0001(\t\u0012-\n\u0006config\u0018\u0003 \u0001(\u000b2\u001d.verse.meta.ShareStatusConfig"
      + "\"?\n\u0019UpdateShareStatusResponse\u0012\"\n\u0006status\u0018\u0001 \u0001(\u000b2\u0012.verse.meta.Status"
      + "\"e\n\u001dChangeNotePublicStatusRequest\u0012\u0010\n\bnoteGuid\u0018\u0001 \u0001(\t\u00122\n\fpublicStatus\u0018\u0002 \u0001(\u000e2\u001c.verse.meta.PublicStatusEnum"
      + "\"D\n\u001eChangeNotePublicStatusResponse\u0012\"\n\u0006status\u0018\u0001 \u0001(\u000b2\u0012.verse.meta.Status"
      + "\".\n\u001aGetNotePublicStatusRequest\u0012\u0010\n\bnoteGuid\u0018\u0002 \u0001(\t"
      + "\"\u00b9\u0001\n\u001bGetNotePublicStatusResponse\u0012\"\n\u0006status\u0018\u0001 \u0001(\u000b2\u0012.verse.meta.Status\u0012:\n\u0004data\u0018\u0002 \u0001(\u000b2,.verse.meta.GetNotePublicStatusResponse.Data\u001a:\n\u0004Data\u00122\n\fpublicStatus\u0018\u0001 \u0001(\u000e2\u001c.verse.meta.PublicStatusEnum"
      + "\"F\n\u0018GetRecentContactsRequest\u0012\u0019\n\u0011filterOutNoteGuid\u0018\u0001 \u0001(\t\u0012\u000f\n\u0007numbers\u0018\u0002 \u0001(\u0005"
      + "\"\u0091\u0001\n\u0019GetRecentContactsResponse\u0012\"\n\u0006status\u0018\u0001 \u0001(\u000b2\u0012.verse.meta.Status\u00128\n\u0004data\u0018\u0002 \u0001(\u000b2*.verse.meta.GetRecentContactsResponse.Data\u001a\u0016\n\u0004Data\u0012\u000e\n\u0006userId\u0018\u0001 \u0003(\u0003"
      + "\"'\n\u0013IsNoteMemberRequest\u0012\u0010\n\bnoteGuid\u0018\u0001 \u0001(\t"
      + "\"\u0089\u0001\n\u0014IsNoteMemberResponse\u0012\"\n\u0006status\u0018\u0001 \u0001(\u000b2\u0012.verse.meta.Status\u00123\n\u0004data\u0018\u0002 \u0001(\u000b2%.verse.meta.IsNoteMemberResponse.Data\u001a\u0018\n\u0004Data\u0012\u0010\n\bisMember\u0018\u0001 \u0001(\b"
      + "\"%\n\u0014GetUserImagesRequest\u0012\r\n\u0005count\u0018\u0002 \u0001(\u0005"
      + "\"\u00a0\u0001\n\u0015GetUserImagesResponse\u0012\"\n\u0006status\u0018\u0001 \u0001(\u000b2\u0012.verse.meta.Status\u00124\n\u0004data\u0018\u0002 \u0001(\u000b2&.verse.meta.GetUserImagesResponse.Data\u001a-\n\u0004Data\u0012%\n\u0006images\u0018\u0001 \u0003(\u000b2\u0015.verse.meta.UserImage"
      + "\"T\n\tUserImage\u0012\f\n\u0004hash\u0018\u0001 \u0001(\t\u0012\u000b\n\u0003url\u0018\u0002 \u0001(\t\u0012\f\n\u0004mime\u0018\u0003 \u0001(\t\u0012\f\n\u0004size\u0018\u0004 \u0001(\u0003\u0012\u0010\n\bfilename\u0018\u0005 \u0001(\t"
      + "\"#\n\u0013DelUserImageRequest\u0012\f\n\u0004hash\u0018\u0002 \u0001(\t"
      + "\":\n\u0014DelUserImageResponse\u0012\"\n\u0006status\u0018\u0001 \u0001(\u000b2\u0012.verse.meta.Status"
      + "\"1\n\u0012GetShortUrlRequest\u0012\u000b\n\u0003url\u0018\u0001 \u0001(\t\u0012\u000e\n\u0006expire\u0018\u0002 \u0001(\u0003"
      + "\"\u0087\u0001\n\u0013GetShortUrlResponse\u0012\"\n\u0006status\u0018\u0001 \u0001(\u000b2\u0012.verse.meta.Status\u00122\n\u0004data\u0018\u0002 \u0001(\u000b2$.verse.meta.GetShortUrlResponse.Data\u001a\u0018\n\u0004Data\u0012\u0010\n\bshortUrl\u0018\u0001 \u0001(\t"
      + "\"\u0084\u0001\n\u0017InviteCooperatorRequest\u0012\u0010\n\bnoteGuid\u0018\u0001 \u0001(\t\u0012\u0011\n\tspaceGuid\u0018\u0002 \u0001(\t\u0012\r\n\u0005email\u0018\u0003 \u0001(\t\u0012\r\n\u0005phone\u0018\u0004 \u0001(\t\u0012\u0014\n\ftargetUserId\u0018\u0005 \u0001(\u0005\u0012\u0010\n\broleGuid\u0018\u0006 \u0001(\t"
      + "\"\u00af\u0001\n\u0018InviteCooperatorResponse\u0012\"\n\u0006status\u0018\u0001 \u0001(\u000b2\u0012.verse.meta.Status\u00127\n\u0004data\u0018\u0002 \u0001(\u000b2).verse.meta.InviteCooperatorResponse.Data\u001a6\n\u0004Data\u0012.\n\ninvitation\u0018\u0001 \u0003(\u000b2\u001a.verse.meta.CoopInvitation"
      + "\"@\n\u0019ListCoopInvitationRequest\u0012\u0010\n\bnoteGuid\u0018\u0001 \u0001(\t\u0012\u0011\n\tspaceGuid\u0018\u0002 \u0001(\t"
      + "\"\u00b3\u0001\n\u001aListCoopInvitationResponse\u0012\"\n\u0006status\u0018\u0001 \u0001(\u000b2\u0012.verse.meta.Status\u00129\n\u0004data\u0018\u0002 \u0001(\u000b2+.verse.meta.ListCoopInvitationResponse.Data\u001a6\n\u0004Data\u0012.\n\ninvitation\u0018\u0001 \u0003(\u000b2\u001a.verse.meta.CoopInvitation"
      + "\"'\n\u0017RemoveCooperatorRequest\u0012\f\n\u0004guid\u0018\u0001 \u0001(\t"
      + "\"\u007f\n\u0018RemoveCooperatorResponse\u0012\"\n\u0006status\u0018\u0001 \u0001(\u000b2\u0012.verse.meta.Status\u00127\n\u0004data\u0018\u0002 \u0001(\u000b2).verse.meta.RemoveCooperatorResponse.Data\u001a\u0006\n\u0004Data"
      + "\"=\n\u001bModifyCoopPermissionRequest\u0012\f\n\u0004guid\u0018\u0001 \u0001(\t\u0012\u0010\n\broleGuid\u0018\u0004 \u0001(\t"
      + "\"\u0087\u0001\n\u001cModifyCoopPermissionResponse\u0012\"\n\u0006status\u0018\u0001 \u0001(\u000b2\u0012.verse.meta.Status\u0012;\n\u0004data\u0018\u0002 \u0001(\u000b2-.verse.meta.ModifyCoopPermissionResponse.Data\u001a\u0006\n\u0004Data"
      + "*\u008a\u0001\n\nNoticeType\u0012\u0014\n\u0010NONE_NOTICE_TYPE\u0010\0\u0012\u0014\n\u0010SPACE_MEMBER_ADD\u0010\u0001\u0012\u0014\n\u0010SPACE_MEMBER_DEL\u0010\u0002\u0012\u0013\n\u000fNOTE_MEMBER_ADD\u0010\u0003\u0012\u0013\n\u000fNOTE_MEMBER_DEL\u0010\u0004\u0012\u0010\n\fNOTE_COMMENT\u0010\u0005"
      + "*Y\n\nNoticeMode\u0012\u0014\n\u0010NONE_NOTICE_MODE\u0010\0\u0012\t\n\u0005EMAIL\u0010\u0001\u0012\u0007\n\u0003SMS\u0010\u0002\u0012\u000b\n\u0007WS_PUSH\u0010\u0003\u0012\n\n\u0006XIN_GE\u0010\u0004\u0012\b\n\u0004LIST\u0010\u0005"
      + "*C\n\rNoticeOperate\u0012\u0017\n\u0013NONE_NOTICE_OPERATE\u0010\0\u0012\r\n\tMARK_READ\u0010\u0001\u0012\n\n\u0006DELETE\u0010\u0002"
      + "*X\n\fNoticeStatus\u0012\u0016\n\u0012NONE_NOTICE_STATUS\u0010\0\u0012\f\n\bINITIATE\u0010\u0001\u0012\u000b\n\u0007REACHED\u0010\u0002\u0012\b\n\u0004READ\u0010\u0003\u0012\u000b\n\u0007DELETED\u0010\u0004"
      + "*8\n\u000eNoticePosition\u0012\u0018\n\u0014NONE_NOTICE_POSITION\u0010\0\u0012\f\n\bLIST_TIP\u0010\u0001"
      + "*C\n\bRoleEnum\u0012\u0014\n\u0010UNKNOWN_ROLEENUM\u0010\0\u0012\t\n\u0005OWNER\u0010\u0001\u0012\n\n\u0006EDITOR\u0010\u0002\u0012\n\n\u0006REVIEW\u0010\u0003"
      + "2\u00fa%\n\u0010VerseMetaService"
      + "\u0012J\n\u000edeleteResource\u0012\".verse.meta.DeleteResourcesRequest\u001a\u0012.verse.meta.Status\"\0"
      + "\u0012S\n\fgetResources\u0012\u001f.verse.meta.GetResourcesRequest\u001a .verse.meta.GetResourcesResponse\"\0"
      + "\u0012_\n\u0010copyFromMaterial\u0012#.verse.meta.CopyFromMaterialRequest\u001a$.verse.meta.CopyFromMaterialResponse\"\0"
      + "\u0012I\n\u000ecopyToMaterial\u0012!.verse.meta.CopyToMaterialRequest\u001a\u0012.verse.meta.Status\"\0"
      + "\u0012Y\n\u0010createVerseSpace\u0012#.verse.meta.CreateVerseSpaceRequest\u001a\u001e.verse.meta.VerseSpaceResponse\"\0"
      + "\u0012U\n\u0014changeVerseSpaceName\u0012'.verse.meta.ChangeVerseSpaceNameRequest\u001a\u0012.verse.meta.Status\"\0"
      + "\u0012[\n\u000egetVerseSpaces\u0012!.verse.meta.GetVerseSpacesRequest\u001a$.verse.meta.GetMyVerseSpacesResponse\"\0"
      + "\u0012S\n\rgetVerseSpace\u0012 .verse.meta.GetVerseSpaceRequest\u001a\u001e.verse.meta.VerseSpaceResponse\"\0"
      + "\u0012\\\n\u000fchangeSpaceType\u0012\".verse.meta.ChangeSpaceTypeRequest\u001a#.verse.meta.ChangeSpaceTypeResponse\"\0"
      + "\u0012b\n\u0011changeSpaceAvatar\u0012$.verse.meta.ChangeSpaceAvatarRequest\u001a%.verse.meta.ChangeSpaceAvatarResponse\"\0"
      + "\u0012M\n\u0010DeleteVerseSpace\u0012#.verse.meta.DeleteVerseSpaceRequest\u001a\u0012.verse.meta.Status\"\0"
      + "\u0012O\n\u0011restoreVerseSpace\u0012$.verse.meta.RestoreVerseSpaceRequest\u001a\u0012.verse.meta.Status\"\0"
      + "\u0012O\n\u0011expungeVerseSpace\u0012$.verse.meta.ExpungeVerseSpaceRequest\u001a\u0012.verse.meta.Status\"\0"
      + "\u0012G\n\bgetRoles\u0012\u001b.verse.meta.GetRolesRequest\u001a\u001c.verse.meta.GetRolesResponse\"\0"
      + "\u0012S\n\fchangeMember\u0012\u001f.verse.meta.ChangeMemberRequest\u001a .verse.meta.ChangeMemberResponse\"\0"
      + "\u0012b\n\u0011batchChangeMember\u0012$.verse.meta.BatchChangeMemberRequest\u001a%.verse.meta.BatchChangeMemberResponse\"\0"
      + "\u0012M\n\fdeleteMember\u0012\u001c.verse.meta.DelMemberRequest\u001a\u001d.verse.meta.DelMemberResponse\"\0"
      + "\u0012M\n\ngetMembers\u0012\u001d.verse.meta.GetMembersRequest\u001a\u001e.verse.meta.GetMembersResponse\"\0"
      + "\u0012V\n\rgetAllMembers\u0012 .verse.meta.GetAllMembersRequest\u001a!.verse.meta.GetAllMembersResponse\"\0"
      + "\u0012G\n\bwithdraw\u0012\u001b.verse.meta.WithdrawRequest\u001a\u001c.verse.meta.WithdrawResponse\"\0"
      + "\u0012A\n\u0006invite\u0012\u0019.verse.meta.InviteRequest\u001a\u001a.verse.meta.InviteResponse\"\0"
      + "\u0012Y\n\u000eopenInviteLink\u0012!.verse.meta.OpenInviteLinkRequest\u001a\".verse.meta.OpenInviteLinkResponse\"\0"
      + "\u0012\\\n\u000fcloseInviteLink\u0012\".verse.meta.CloseInviteLinkRequest\u001a#.verse.meta.CloseInviteLinkResponse\"\0"
      + "\u0012V\n\rgetInviteLink\u0012 .verse.meta.GetInviteLinkRequest\u001a!.verse.meta.GetInviteLinkResponse\"\0"
      + "\u0012\\\n\u000fgetInviteStatus\u0012\".verse.meta.GetInviteStatusRequest\u001a#.verse.meta.GetInviteStatusResponse\"\0"
      + "\u0012V\n\rcompleteGuide\u0012 .verse.meta.CompleteGuideRequest\u001a!.verse.meta.CompleteGuideResponse\"\0"
      + "\u0012\\\n\u000fisCompleteGuide\u0012\".verse.meta.IsCompleteGuideRequest\u001a#.verse.meta.IsCompleteGuideResponse\"\0"
      + "\u0012D\n\u0007collect\u0012\u001a.verse.meta.CollectRequest\u001a\u001b.verse.meta.CollectResponse\"\0"
      + "\u0012_\n\u0010cancelCollection\u0012#.verse.meta.CancelCollectionRequest\u001a$.verse.meta.CancelCollectionResponse\"\0"
      + "\u0012Y\n\u000elistCollection\u0012!.verse.meta.ListCollectionRequest\u001a\".verse.meta.ListCollectionResponse\"\0"
      + "\u0012t\n\u0019getRecommendPictureConfig\u0012).verse.meta.RecommendPictureConfigRequest\u001a*.verse.meta.RecommendPictureConfigResponse\"\0"
      + "\u0012h\n\u0013getBackgroundMusics\u0012&.verse.meta.GetBackgroundMusicsRequest\u001a'.verse.meta.GetBackgroundMusicsResponse\"\0"
      + "\u0012M\n\nlistNotice\u0012\u001d.verse.meta.ListNoticeRequest\u001a\u001e.verse.meta.ListNoticeResponse\"\0"
      + "\u0012S\n\fhasNoticeTip\u0012\u001f.verse.meta.HasNoticeTipRequest\u001a .verse.meta.HasNoticeTipResponse\"\0"
      + "\u0012S\n\fdelNoticeTip\u0012\u001f.verse.meta.DelNoticeTipRequest\u001a .verse.meta.DelNoticeTipResponse\"\0"
      + "\u0012V\n\roperateNotice\u0012 .verse.meta.NoticeOperateRequest\u001a!.verse.meta.NoticeOperateResponse\"\0"
      + "\u0012P\n\u000bgetUserRole\u0012\u001e.verse.meta.GetUserRoleRequest\u001a\u001f.verse.meta.GetUserRoleResponse\"\0"
      + "\u0012M\n\nlistShared\u0012\u001d.verse.meta.ListSharedRequest\u001a\u001e.verse.meta.ListSharedResponse\"\0"
      + "\u0012b\n\u0011changeShareStatus\u0012$.verse.meta.ChangeShareStatusRequest\u001a%.verse.meta.ChangeShareStatusResponse\"\0"
      + "\u0012Y\n\u000egetShareStatus\u0012!.verse.meta.GetShareStatusRequest\u001a\".verse.meta.GetShareStatusResponse\"\0"
      + "\u0012b\n\u0011updateShareConfig\u0012$.verse.meta.UpdateShareStatusRequest\u001a%.verse.meta.UpdateShareStatusResponse\"\0"
      + "\u0012q\n\u0016changeNotePublicStatus\u0012).verse.meta.ChangeNotePublicStatusRequest\u001a*.verse.meta.ChangeNotePublicStatusResponse\"\0"
      + "\u0012h\n\u0013getNotePublicStatus\u0012&.verse.meta.GetNotePublicStatusRequest\u001a'.verse.meta.GetNotePublicStatusResponse\"\0"
      + "\u0012b\n\u0011getRecentContacts\u0012$.verse.meta.GetRecentContactsRequest\u001a%.verse.meta.GetRecentContactsResponse\"\0"
      + "\u0012S\n\fisNoteMember\u0012\u001f.verse.meta.IsNoteMemberRequest\u001a .verse.meta.IsNoteMemberResponse\"\0"
      + "\u0012W\n\u0012getUserRoleForNote\u0012\u001e.verse.meta.GetUserRoleRequest\u001a\u001f.verse.meta.GetUserRoleResponse\"\0"
      + "\u0012V\n\rgetUserImages\u0012 .verse.meta.GetUserImagesRequest\u001a!.verse.meta.GetUserImagesResponse\"\0"
      + "\u0012S\n\fdelUserImage\u0012\u001f.verse.meta.DelUserImageRequest\u001a .verse.meta.DelUserImageResponse\"\0"
      + "\u0012P\n\u000bgetShortUrl\u0012\u001e.verse.meta.GetShortUrlRequest\u001a\u001f.verse.meta.GetShortUrlResponse\"\0"
      + "\u0012^\n\u0011operateAllNotices\u0012$.verse.meta.OperateAllNoticesRequest\u001a!.verse.meta.NoticeOperateResponse\"\0"
      + "\u0012_\n\u0010inviteCooperator\u0012#.verse.meta.InviteCooperatorRequest\u001a$.verse.meta.InviteCooperatorResponse\"\0"
      + "\u0012e\n\u0012listCoopInvitation\u0012%.verse.meta.ListCoopInvitationRequest\u001a&.verse.meta.ListCoopInvitationResponse\"\0"
      + "\u0012_\n\u0010removeCooperator\u0012#.verse.meta.RemoveCooperatorRequest\u001a$.verse.meta.RemoveCooperatorResponse\"\0"
      + "\u0012k\n\u0014modifyCoopPermission\u0012'.verse.meta.ModifyCoopPermissionRequest\u001a(.verse.meta.ModifyCoopPermissionResponse\"\0"
      + "B'\n#com.obnevio.microservice.verse.metaP\u0001b\u0006proto3"
    };

    FileDescriptor.InternalDescriptorAssigner assigner =
      new FileDescriptor.InternalDescriptorAssigner() {
      @Override
      public ExtensionRegistry assignDescriptors(FileDescriptor root) {
        descriptor = root;
        return null;
      }
    };

    FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
      new FileDescriptor[] {
        AnnotationsProto.getDescriptor(),
        com.obnevio.microservice.verse.meta.VerseMetaTypes.getDescriptor()
    }, assigner);

    internal_static_verse_meta_GetSessionKeyRequest_descriptor = descriptor.getMessageTypes().get(0);
    String[] internal_static_verse_meta_GetSessionKeyRequest_descriptorData = { "Resource" };

    internal_static_verse_meta_GetSessionKeyRequest_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_verse_meta_GetSessionKeyRequest_descriptor, internal_static_verse_meta_GetSessionKeyRequest_descriptorData);
    internal_static_verse_meta_GetSessionKeyResponse_descriptor = descriptor.getMessageTypes().get(1);
    String[] internal_static_verse_meta_GetSessionKeyResponse_descriptorData = { "Status", "Data" };

    internal_static_verse_meta_GetSessionKeyResponse_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_verse_meta_GetSessionKeyResponse_descriptor, internal_static_verse_meta_GetSessionKeyResponse_descriptorData);
    internal_static_verse_meta_GetSessionKeyResponse_Data_descriptor = internal_static_verse_meta_GetSessionKeyResponse_descriptor.getNestedTypes().get(0);
    String[] internal_static_verse_meta_GetSessionKeyResponse_Data_descriptorData = { "SessionKey" };

    internal_static_verse_meta_GetSessionKeyResponse_Data_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_verse_meta_GetSessionKeyResponse_Data_descriptor, internal_static_verse_meta_GetSessionKeyResponse_Data_descriptorData);
    internal_static_verse_meta_DeleteResourcesRequest_descriptor = descriptor.getMessageTypes().get(2);
    String[] internal_static_verse_meta_DeleteResourcesRequest_descriptorData = { "SessionKey", "Guid" };

    internal_static_verse_meta_DeleteResourcesRequest_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_verse_meta_DeleteResourcesRequest_descriptor, internal_static_verse_meta_DeleteResourcesRequest_descriptorData);
    internal_static_verse_meta_GetResourcesRequest_descriptor = descriptor.getMessageTypes().get(3);
    String[] internal_static_verse_meta_GetResourcesRequest_descriptorData = { "SessionKey" };

    internal_static_verse_meta_GetResourcesRequest_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_verse_meta_GetResourcesRequest_descriptor, internal_static_verse_meta_GetResourcesRequest_descriptorData);
    internal_static_verse_meta_CopyFromMaterialRequest_descriptor = descriptor.getMessageTypes().get(4);
    String[] internal_static_verse_meta_CopyFromMaterialRequest_descriptorData = { "MaterialId", "NoteGuid", "SessionKey" };

    internal_static_verse_meta_CopyFromMaterialRequest_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_verse_meta_CopyFromMaterialRequest_descriptor, internal_static_verse_meta_CopyFromMaterialRequest_descriptorData);
    internal_static_verse_meta_CopyFromMaterialResponse_descriptor = descriptor.getMessageTypes().get(5);
    String[] internal_static_verse_meta_CopyFromMaterialResponse_descriptorData = { "Status", "Data" };

    internal_static_verse_meta_CopyFromMaterialResponse_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_verse_meta_CopyFromMaterialResponse_descriptor, internal_static_verse_meta_CopyFromMaterialResponse_descriptorData);
    internal_static_verse_meta_CopyFromMaterialResponse_Data_descriptor = internal_static_verse_meta_CopyFromMaterialResponse_descriptor.getNestedTypes().get(0);
    String[] internal_static_verse_meta_CopyFromMaterialResponse_Data_descriptorData = { "Resource" };

    internal_static_verse_meta_CopyFromMaterialResponse_Data_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_verse_meta_CopyFromMaterialResponse_Data_descriptor, internal_static_verse_meta_CopyFromMaterialResponse_Data_descriptorData);
    internal_static_verse_meta_CopyToMaterialRequest_descriptor = descriptor.getMessageTypes().get(6);
    String[] internal_static_verse_meta_CopyToMaterialRequest_descriptorData = { "SessionKey", "Guid" };

    internal_static_verse_meta_CopyToMaterialRequest_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_verse_meta_CopyToMaterialRequest_descriptor, internal_static_verse_meta_CopyToMaterialRequest_descriptorData);
    internal_static_verse_meta_CreateVerseSpaceRequest_descriptor = descriptor.getMessageTypes().get(7);
    String[] internal_static_verse_meta_CreateVerseSpaceRequest_descriptorData = { "Name", "Type", "Avatar" };

    internal_static_verse_meta_CreateVerseSpaceRequest_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_verse_meta_CreateVerseSpaceRequest_descriptor, internal_static_verse_meta_CreateVerseSpaceRequest_descriptorData);
    internal_static_verse_meta_VerseSpaceResponse_descriptor = descriptor.getMessageTypes().get(8);
    String[] internal_static_verse_meta_VerseSpaceResponse_descriptorData = { "Status", "Data" };

    internal_static_verse_meta_VerseSpaceResponse_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_verse_meta_VerseSpaceResponse_descriptor, internal_static_verse_meta_VerseSpaceResponse_descriptorData);
    internal_static_verse_meta_VerseSpaceResponse_Data_descriptor = internal_static_verse_meta_VerseSpaceResponse_descriptor.getNestedTypes().get(0);
    String[] internal_static_verse_meta_VerseSpaceResponse_Data_descriptorData = { "VerseSpace" };

    internal_static_verse_meta_VerseSpaceResponse_Data_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_verse_meta_VerseSpaceResponse_Data_descriptor, internal_static_verse_meta_VerseSpaceResponse_Data_descriptorData);
    internal_static_verse_meta_DeleteVerseSpaceRequest_descriptor = descriptor.getMessageTypes().get(9);
    String[] internal_static_verse_meta_DeleteVerseSpaceRequest_descriptorData = { "Guid", "SessionKey" };

    internal_static_verse_meta_DeleteVerseSpaceRequest_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_verse_meta_DeleteVerseSpaceRequest_descriptor, internal_static_verse_meta_DeleteVerseSpaceRequest_descriptorData);
    internal_static_verse_meta_RestoreVerseSpaceRequest_descriptor = descriptor.getMessageTypes().get(10);
    String[] internal_static_verse_meta_RestoreVerseSpaceRequest_descriptorData = { "Guid", "SessionKey" };

    internal_static_verse_meta_RestoreVerseSpaceRequest_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_verse_meta_RestoreVerseSpaceRequest_descriptor, internal_static_verse_meta_RestoreVerseSpaceRequest_descriptorData);
    internal_static_verse_meta_ExpungeVerseSpaceRequest_descriptor = descriptor.getMessageTypes().get(11);
    String[] internal_static_verse_meta_ExpungeVerseSpaceRequest_descriptorData = { "Guid", "SessionKey" };

    internal_static_verse_meta_ExpungeVerseSpaceRequest_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_verse_meta_ExpungeVerseSpaceRequest_descriptor, internal_static_verse_meta_ExpungeVerseSpaceRequest_descriptorData);
    internal_static_verse_meta_ChangeVerseSpaceNameRequest_descriptor = descriptor.getMessageTypes().get(12);
    String[] internal_static_verse_meta_ChangeVerseSpaceNameRequest_descriptorData = { "Guid", "Name", "SessionKey" };

    internal_static_verse_meta_ChangeVerseSpaceNameRequest_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_verse_meta_ChangeVerseSpaceNameRequest_descriptor, internal_static_verse_meta_ChangeVerseSpaceNameRequest_descriptorData);
    internal_static_verse_meta_GetVerseSpacesRequest_descriptor = descriptor.getMessageTypes().get(13);
    String[] internal_static_verse_meta_GetVerseSpacesRequest_descriptorData = {  };

    internal_static_verse_meta_GetVerseSpacesRequest_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_verse_meta_GetVerseSpacesRequest_descriptor, internal_static_verse_meta_GetVerseSpacesRequest_descriptorData);
    internal_static_verse_meta_GetMyVerseSpacesResponse_descriptor = descriptor.getMessageTypes().get(14);
    String[] internal_static_verse_meta_GetMyVerseSpacesResponse_descriptorData = { "Status", "Data" };

    internal_static_verse_meta_GetMyVerseSpacesResponse_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_verse_meta_GetMyVerseSpacesResponse_descriptor, internal_static_verse_meta_GetMyVerseSpacesResponse_descriptorData);
    internal_static_verse_meta_GetMyVerseSpacesResponse_Data_descriptor = internal_static_verse_meta_GetMyVerseSpacesResponse_descriptor.getNestedTypes().get(0);
    String[] internal_static_verse_meta_GetMyVerseSpacesResponse_Data_descriptorData = { "VerseSpace" };

    internal_static_verse_meta_GetMyVerseSpacesResponse_Data_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_verse_meta_GetMyVerseSpacesResponse_Data_descriptor, internal_static_verse_meta_GetMyVerseSpacesResponse_Data_descriptorData);
    internal_static_verse_meta_GetVerseSpaceRequest_descriptor = descriptor.getMessageTypes().get(15);
    String[] internal_static_verse_meta_GetVerseSpaceRequest_descriptorData = { "Guid" };

    internal_static_verse_meta_GetVerseSpaceRequest_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_verse_meta_GetVerseSpaceRequest_descriptor, internal_static_verse_meta_GetVerseSpaceRequest_descriptorData);
    internal_static_verse_meta_InitVerseSpacePermission_descriptor = descriptor.getMessageTypes().get(16);
    String[] internal_static_verse_meta_InitVerseSpacePermission_descriptorData = { "Id" };

    internal_static_verse_meta_InitVerseSpacePermission_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_verse_meta_InitVerseSpacePermission_descriptor, internal_static_verse_meta_InitVerseSpacePermission_descriptorData);
    internal_static_verse_meta_GetRolesRequest_descriptor = descriptor.getMessageTypes().get(17);
    String[] internal_static_verse_meta_GetRolesRequest_descriptorData = { "Item" };

    internal_static_verse_meta_GetRolesRequest_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_verse_meta_GetRolesRequest_descriptor, internal_static_verse_meta_GetRolesRequest_descriptorData);
    internal_static_verse_meta_GetRolesResponse_descriptor = descriptor.getMessageTypes().get(18);
    String[] internal_static_verse_meta_GetRolesResponse_descriptorData = { "Status", "Data" };

    internal_static_verse_meta_GetRolesResponse_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_verse_meta_GetRolesResponse_descriptor, internal_static_verse_meta_GetRolesResponse_descriptorData);
    internal_static_verse_meta_GetRolesResponse_Data_descriptor = internal_static_verse_meta_GetRolesResponse_descriptor.getNestedTypes().get(0);
    String[] internal_static_verse_meta_GetRolesResponse_Data_descriptorData = { "VerseRoles" };

    internal_static_verse_meta_GetRolesResponse_Data_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_verse_meta_GetRolesResponse_Data_descriptor, internal_static_verse_meta_GetRolesResponse_Data_descriptorData);
    internal_static_verse_meta_VerseRole_descriptor = descriptor.getMessageTypes().get(19);
    String[] internal_static_verse_meta_VerseRole_descriptorData = { "RoleGuid", "RoleName", "RoleEnum" };

    internal_static_verse_meta_VerseRole_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_verse_meta_VerseRole_descriptor, internal_static_verse_meta_VerseRole_descriptorData);
    internal_static_verse_meta_ChangeMemberRequest_descriptor = descriptor.getMessageTypes().get(20);
    String[] internal_static_verse_meta_ChangeMemberRequest_descriptorData = { "Item", "UserId", "Identifier", "RoleGuid", "SessionKey" };

    internal_static_verse_meta_ChangeMemberRequest_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_verse_meta_ChangeMemberRequest_descriptor, internal_static_verse_meta_ChangeMemberRequest_descriptorData);
    internal_static_verse_meta_ChangeMemberResponse_descriptor = descriptor.getMessageTypes().get(21);
    String[] internal_static_verse_meta_ChangeMemberResponse_descriptorData = { "Status" };

    internal_static_verse_meta_ChangeMemberResponse_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_verse_meta_ChangeMemberResponse_descriptor, internal_static_verse_meta_ChangeMemberResponse_descriptorData);
    internal_static_verse_meta_BatchChangeMemberRequest_descriptor = descriptor.getMessageTypes().get(22);
    String[] internal_static_verse_meta_BatchChangeMemberRequest_descriptorData = { "Item", "Members", "SessionKey" };

    internal_static_verse_meta_BatchChangeMemberRequest_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_verse_meta_BatchChangeMemberRequest_descriptor, internal_static_verse_meta_BatchChangeMemberRequest_descriptorData);
    internal_static_verse_meta_MemberVo_descriptor = descriptor.getMessageTypes().get(23);
    String[] internal_static_verse_meta_MemberVo_descriptorData = { "UserId", "Identifier", "RoleGuid" };

    internal_static_verse_meta_MemberVo_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_verse_meta_MemberVo_descriptor, internal_static_verse_meta_MemberVo_descriptorData);
    internal_static_verse_meta_BatchChangeMemberResponse_descriptor = descriptor.getMessageTypes().get(24);
    String[] internal_static_verse_meta_BatchChangeMemberResponse_descriptorData = { "Status", "Data" };

    internal_static_verse_meta_BatchChangeMemberResponse_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_verse_meta_BatchChangeMemberResponse_descriptor, internal_static_verse_meta_BatchChangeMemberResponse_descriptorData);
    internal_static_verse_meta_BatchChangeMemberResponse_Data_descriptor = internal_static_verse_meta_BatchChangeMemberResponse_descriptor.getNestedTypes().get(0);
    String[] internal_static_verse_meta_BatchChangeMemberResponse_Data_descriptorData = { "SuccessUserIds" };

    internal_static_verse_meta_BatchChangeMemberResponse_Data_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_verse_meta_BatchChangeMemberResponse_Data_descriptor, internal_static_verse_meta_BatchChangeMemberResponse_Data_descriptorData);
    internal_static_verse_meta_DelMemberRequest_descriptor = descriptor.getMessageTypes().get(25);
    String[] internal_static_verse_meta_DelMemberRequest_descriptorData = { "Item", "UserId", "SessionKey" };

    internal_static_verse_meta_DelMemberRequest_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_verse_meta_DelMemberRequest_descriptor, internal_static_verse_meta_DelMemberRequest_descriptorData);
    internal_static_verse_meta_DelMemberResponse_descriptor = descriptor.getMessageTypes().get(26);
    String[] internal_static_verse_meta_DelMemberResponse_descriptorData = { "Status" };

    internal_static_verse_meta_DelMemberResponse_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_verse_meta_DelMemberResponse_descriptor, internal_static_verse_meta_DelMemberResponse_descriptorData);
    internal_static_verse_meta_GetMembersRequest_descriptor = descriptor.getMessageTypes().get(27);
    String[] internal_static_verse_meta_GetMembersRequest_descriptorData = { "Item", "PageSize", "Page", "LastCreated" };

    internal_static_verse_meta_GetMembersRequest_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_verse_meta_GetMembersRequest_descriptor, internal_static_verse_meta_GetMembersRequest_descriptorData);
    internal_static_verse_meta_GetMembersResponse_descriptor = descriptor.getMessageTypes().get(28);
    String[] internal_static_verse_meta_GetMembersResponse_descriptorData = { "Status", "Data" };

    internal_static_verse_meta_GetMembersResponse_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_verse_meta_GetMembersResponse_descriptor, internal_static_verse_meta_GetMembersResponse_descriptorData);
    internal_static_verse_meta_GetMembersResponse_Data_descriptor = internal_static_verse_meta_GetMembersResponse_descriptor.getNestedTypes().get(0);
    String[] internal_static_verse_meta_GetMembersResponse_Data_descriptorData = { "Members", "HasMore", "Total", "LastCreated" };

    internal_static_verse_meta_GetMembersResponse_Data_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_verse_meta_GetMembersResponse_Data_descriptor, internal_static_verse_meta_GetMembersResponse_Data_descriptorData);
    internal_static_verse_meta_GetAllMembersRequest_descriptor = descriptor.getMessageTypes().get(29);
    String[] internal_static_verse_meta_GetAllMembersRequest_descriptorData = { "Item" };

    internal_static_verse_meta_GetAllMembersRequest_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_verse_meta_GetAllMembersRequest_descriptor, internal_static_verse_meta_GetAllMembersRequest_descriptorData);
    internal_static_verse_meta_GetAllMembersResponse_descriptor = descriptor.getMessageTypes().get(30);
    String[] internal_static_verse_meta_GetAllMembersResponse_descriptorData = { "Status", "Data" };

    internal_static_verse_meta_GetAllMembersResponse_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_verse_meta_GetAllMembersResponse_descriptor, internal_static_verse_meta_GetAllMembersResponse_descriptorData);
    internal_static_verse_meta_GetAllMembersResponse_Data_descriptor = internal_static_verse_meta_GetAllMembersResponse_descriptor.getNestedTypes().get(0);
    String[] internal_static_verse_meta_GetAllMembersResponse_Data_descriptorData = { "Members" };

    internal_static_verse_meta_GetAllMembersResponse_Data_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_verse_meta_GetAllMembersResponse_Data_descriptor, internal_static_verse_meta_GetAllMembersResponse_Data_descriptorData);
    internal_static_verse_meta_Member_descriptor = descriptor.getMessageTypes().get(31);
    String[] internal_static_verse_meta_Member_descriptorData = { "UserId", "RoleGuid", "RoleName", "Email" };

    internal_static_verse_meta_Member_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_verse_meta_Member_descriptor, internal_static_verse_meta_Member_descriptorData);
    internal_static_verse_meta_WithdrawRequest_descriptor = descriptor.getMessageTypes().get(32);
    String[] internal_static_verse_meta_WithdrawRequest_descriptorData = { "Item", "SessionKey" };

    internal_static_verse_meta_WithdrawRequest_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_verse_meta_WithdrawRequest_descriptor, internal_static_verse_meta_WithdrawRequest_descriptorData);
    internal_static_verse_meta_WithdrawResponse_descriptor = descriptor.getMessageTypes().get(33);
    String[] internal_static_verse_meta_WithdrawResponse_descriptorData = { "Status" };

    internal_static_verse_meta_WithdrawResponse_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_verse_meta_WithdrawResponse_descriptor, internal_static_verse_meta_WithdrawResponse_descriptorData);
    internal_static_verse_meta_InviteRequest_descriptor = descriptor.getMessageTypes().get(34);
    String[] internal_static_verse_meta_InviteRequest_descriptorData = { "Item", "OpUserId", "RoleGuid", "SessionKey" };

    internal_static_verse_meta_InviteRequest_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_verse_meta_InviteRequest_descriptor, internal_static_verse_meta_InviteRequest_descriptorData);
    internal_static_verse_meta_InviteResponse_descriptor = descriptor.getMessageTypes().get(35);
    String[] internal_static_verse_meta_InviteResponse_descriptorData = { "Status", "Data" };

    internal_static_verse_meta_InviteResponse_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_verse_meta_InviteResponse_descriptor, internal_static_verse_meta_InviteResponse_descriptorData);
    internal_static_verse_meta_InviteResponse_Data_descriptor = internal_static_verse_meta_InviteResponse_descriptor.getNestedTypes().get(0);
    String[] internal_static_verse_meta_InviteResponse_Data_descriptorData = { "OwnerUserName" };

    internal_static_verse_meta_InviteResponse_Data_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_verse_meta_InviteResponse_Data_descriptor, internal_static_verse_meta_InviteResponse_Data_descriptorData);
    internal_static_verse_meta_OpenInviteLinkRequest_descriptor = descriptor.getMessageTypes().get(36);
    String[] internal_static_verse_meta_OpenInviteLinkRequest_descriptorData = { "Item", "SessionKey" };

    internal_static_verse_meta_OpenInviteLinkRequest_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_verse_meta_OpenInviteLinkRequest_descriptor, internal_static_verse_meta_OpenInviteLinkRequest_descriptorData);
    internal_static_verse_meta_OpenInviteLinkResponse_descriptor = descriptor.getMessageTypes().get(37);
    String[] internal_static_verse_meta_OpenInviteLinkResponse_descriptorData = { "Status", "Data" };

    internal_static_verse_meta_OpenInviteLinkResponse_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_verse_meta_OpenInviteLinkResponse_descriptor, internal_static_verse_meta_OpenInviteLinkResponse_descriptorData);
    internal_static_verse_meta_OpenInviteLinkResponse_Data_descriptor = internal_static_verse_meta_OpenInviteLinkResponse_descriptor.getNestedTypes().get(0);
    String[] internal_static_verse_meta_OpenInviteLinkResponse_Data_descriptorData = { "Links" };

    internal_static_verse_meta_OpenInviteLinkResponse_Data_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_verse_meta_OpenInviteLinkResponse_Data_descriptor, internal_static_verse_meta_OpenInviteLinkResponse_Data_descriptorData);
    internal_static_verse_meta_CloseInviteLinkRequest_descriptor = descriptor.getMessageTypes().get(38);
    String[] internal_static_verse_meta_CloseInviteLinkRequest_descriptorData = { "Item", "SessionKey" };

    internal_static_verse_meta_CloseInviteLinkRequest_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_verse_meta_CloseInviteLinkRequest_descriptor, internal_static_verse_meta_CloseInviteLinkRequest_descriptorData);
    internal_static_verse_meta_CloseInviteLinkResponse_descriptor = descriptor.getMessageTypes().get(39);
    String[] internal_static_verse_meta_CloseInviteLinkResponse_descriptorData = { "Status" };

    internal_static_verse_meta_CloseInviteLinkResponse_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_verse_meta_CloseInviteLinkResponse_descriptor, internal_static_verse_meta_CloseInviteLinkResponse_descriptorData);
    internal_static_verse_meta_GetInviteLinkRequest_descriptor = descriptor.getMessageTypes().get(40);
    String[] internal_static_verse_meta_GetInviteLinkRequest_descriptorData = { "Item" };

    internal_static_verse_meta_GetInviteLinkRequest_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_verse_meta_GetInviteLinkRequest_descriptor, internal_static_verse_meta_GetInviteLinkRequest_descriptorData);
    internal_static_verse_meta_GetInviteLinkResponse_descriptor = descriptor.getMessageTypes().get(41);
    String[] internal_static_verse_meta_GetInviteLinkResponse_descriptorData = { "Status", "Data" };

    internal_static_verse_meta_GetInviteLinkResponse_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_verse_meta_GetInviteLinkResponse_descriptor, internal_static_verse_meta_GetInviteLinkResponse_descriptorData);
    internal_static_verse_meta_GetInviteLinkResponse_Data_descriptor = internal_static_verse_meta_GetInviteLinkResponse_descriptor.getNestedTypes().get(0);
    String[] internal_static_verse_meta_GetInviteLinkResponse_Data_descriptorData = { "Links" };

    internal_static_verse_meta_GetInviteLinkResponse_Data_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_verse_meta_GetInviteLinkResponse_Data_descriptor, internal_static_verse_meta_GetInviteLinkResponse_Data_descriptorData);
    internal_static_verse_meta_GetInviteStatusRequest_descriptor = descriptor.getMessageTypes().get(42);
    String[] internal_static_verse_meta_GetInviteStatusRequest_descriptorData = { "Item" };

    internal_static_verse_meta_GetInviteStatusRequest_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_verse_meta_GetInviteStatusRequest_descriptor, internal_static_verse_meta_GetInviteStatusRequest_descriptorData);
    internal_static_verse_meta_GetInviteStatusResponse_descriptor = descriptor.getMessageTypes().get(43);
    String[] internal_static_verse_meta_GetInviteStatusResponse_descriptorData = { "Status", "Data" };

    internal_static_verse_meta_GetInviteStatusResponse_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_verse_meta_GetInviteStatusResponse_descriptor, internal_static_verse_meta_GetInviteStatusResponse_descriptorData);
    internal_static_verse_meta_GetInviteStatusResponse_Data_descriptor = internal_static_verse_meta_GetInviteStatusResponse_descriptor.getNestedTypes().get(0);
    String[] internal_static_verse_meta_GetInviteStatusResponse_Data_descriptorData = { "InviteStatus" };

    internal_static_verse_meta_GetInviteStatusResponse_Data_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_verse_meta_GetInviteStatusResponse_Data_descriptor, internal_static_verse_meta_GetInviteStatusResponse_Data_descriptorData);
    internal_static_verse_meta_ChangeSpaceTypeRequest_descriptor = descriptor.getMessageTypes().get(44);
    String[] internal_static_verse_meta_ChangeSpaceTypeRequest_descriptorData = { "SpaceGuid", "Type", "SessionKey" };

    internal_static_verse_meta_ChangeSpaceTypeRequest_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_verse_meta_ChangeSpaceTypeRequest_descriptor, internal_static_verse_meta_ChangeSpaceTypeRequest_descriptorData);
    internal_static_verse_meta_ChangeSpaceTypeResponse_descriptor = descriptor.getMessageTypes().get(45);
    String[] internal_static_verse_meta_ChangeSpaceTypeResponse_descriptorData = { "Status" };

    internal_static_verse_meta_ChangeSpaceTypeResponse_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_verse_meta_ChangeSpaceTypeResponse_descriptor, internal_static_verse_meta_ChangeSpaceTypeResponse_descriptorData);
    internal_static_verse_meta_RoleItem_descriptor = descriptor.getMessageTypes().get(46);
    String[] internal_static_verse_meta_RoleItem_descriptorData = { "ContentType", "SpaceGuid", "NoteGuid", "BrowserSpaceGuid", "BrowserNoteGuid" };

    internal_static_verse_meta_RoleItem_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_verse_meta_RoleItem_descriptor, internal_static_verse_meta_RoleItem_descriptorData);
    internal_static_verse_meta_CompleteGuideRequest_descriptor = descriptor.getMessageTypes().get(47);
    String[] internal_static_verse_meta_CompleteGuideRequest_descriptorData = {  };

    internal_static_verse_meta_CompleteGuideRequest_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_verse_meta_CompleteGuideRequest_descriptor, internal_static_verse_meta_CompleteGuideRequest_descriptorData);
    internal_static_verse_meta_CompleteGuideResponse_descriptor = descriptor.getMessageTypes().get(48);
    String[] internal_static_verse_meta_CompleteGuideResponse_descriptorData = { "Status" };

    internal_static_verse_meta_CompleteGuideResponse_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_verse_meta_CompleteGuideResponse_descriptor, internal_static_verse_meta_CompleteGuideResponse_descriptorData);
    internal_static_verse_meta_IsCompleteGuideRequest_descriptor = descriptor.getMessageTypes().get(49);
    String[] internal_static_verse_meta_IsCompleteGuideRequest_descriptorData = {  };

    internal_static_verse_meta_IsCompleteGuideRequest_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_verse_meta_IsCompleteGuideRequest_descriptor, internal_static_verse_meta_IsCompleteGuideRequest_descriptorData);
    internal_static_verse_meta_IsCompleteGuideResponse_descriptor = descriptor.getMessageTypes().get(50);
    String[] internal_static_verse_meta_IsCompleteGuideResponse_descriptorData = { "Status", "Data" };

    internal_static_verse_meta_IsCompleteGuideResponse_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_verse_meta_IsCompleteGuideResponse_descriptor, internal_static_verse_meta_IsCompleteGuideResponse_descriptorData);
    internal_static_verse_meta_IsCompleteGuideResponse_Data_descriptor = internal_static_verse_meta_IsCompleteGuideResponse_descriptor.getNestedTypes().get(0);
    String[] internal_static_verse_meta_IsCompleteGuideResponse_Data_descriptorData = { "IsComplete" };

    internal_static_verse_meta_IsCompleteGuideResponse_Data_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_verse_meta_IsCompleteGuideResponse_Data_descriptor, internal_static_verse_meta_IsCompleteGuideResponse_Data_descriptorData);
    internal_static_verse_meta_CollectRequest_descriptor = descriptor.getMessageTypes().get(51);
    String[] internal_static_verse_meta_CollectRequest_descriptorData = { "ContentType", "Guid" };

    internal_static_verse_meta_CollectRequest_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_verse_meta_CollectRequest_descriptor, internal_static_verse_meta_CollectRequest_descriptorData);
    internal_static_verse_meta_CollectResponse_descriptor = descriptor.getMessageTypes().get(52);
    String[] internal_static_verse_meta_CollectResponse_descriptorData = { "Status" };

    internal_static_verse_meta_CollectResponse_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_verse_meta_CollectResponse_descriptor, internal_static_verse_meta_CollectResponse_descriptorData);
    internal_static_verse_meta_CancelCollectionRequest_descriptor = descriptor.getMessageTypes().get(53);
    String[] internal_static_verse_meta_CancelCollectionRequest_descriptorData = { "ContentType", "Guid" };

    internal_static_verse_meta_CancelCollectionRequest_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_verse_meta_CancelCollectionRequest_descriptor, internal_static_verse_meta_CancelCollectionRequest_descriptorData);
    internal_static_verse_meta_CancelCollectionResponse_descriptor = descriptor.getMessageTypes().get(54);
    String[] internal_static_verse_meta_CancelCollectionResponse_descriptorData = { "Status" };

    internal_static_verse_meta_CancelCollectionResponse_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_verse_meta_CancelCollectionResponse_descriptor, internal_static_verse_meta_CancelCollectionResponse_descriptorData);
    internal_static_verse_meta_ListCollectionRequest_descriptor = descriptor.getMessageTypes().get(55);
    String[] internal_static_verse_meta_ListCollectionRequest_descriptorData = { "ContentType", "PageSize", "Page" };

    internal_static_verse_meta_ListCollectionRequest_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_verse_meta_ListCollectionRequest_descriptor, internal_static_verse_meta_ListCollectionRequest_descriptorData);
    internal_static_verse_meta_ListCollectionResponse_descriptor = descriptor.getMessageTypes().get(56);
    String[] internal_static_verse_meta_ListCollectionResponse_descriptorData = { "Status", "Data" };

    internal_static_verse_meta_ListCollectionResponse_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_verse_meta_ListCollectionResponse_descriptor, internal_static_verse_meta_ListCollectionResponse_descriptorData);
    internal_static_verse_meta_ListCollectionResponse_Data_descriptor = internal_static_verse_meta_ListCollectionResponse_descriptor.getNestedTypes().get(0);
    String[] internal_static_verse_meta_ListCollectionResponse_Data_descriptorData = { "ContentGuid", "HasMore" };

    internal_static_verse_meta_ListCollectionResponse_Data_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_verse_meta_ListCollectionResponse_Data_descriptor, internal_static_verse_meta_ListCollectionResponse_Data_descriptorData);
    internal_static_verse_meta_RecommendPictureConfigRequest_descriptor = descriptor.getMessageTypes().get(57);
    String[] internal_static_verse_meta_RecommendPictureConfigRequest_descriptorData = { "Type", "PictureGroup" };

    internal_static_verse_meta_RecommendPictureConfigRequest_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_verse_meta_RecommendPictureConfigRequest_descriptor, internal_static_verse_meta_RecommendPictureConfigRequest_descriptorData);
    internal_static_verse_meta_RecommendPictureConfigResponse_descriptor = descriptor.getMessageTypes().get(58);
    String[] internal_static_verse_meta_RecommendPictureConfigResponse_descriptorData = { "Status", "Data" };

    internal_static_verse_meta_RecommendPictureConfigResponse_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_verse_meta_RecommendPictureConfigResponse_descriptor, internal_static_verse_meta_RecommendPictureConfigResponse_descriptorData);
    internal_static_verse_meta_RecommendPictureConfigResponse_Data_descriptor = internal_static_verse_meta_RecommendPictureConfigResponse_descriptor.getNestedTypes().get(0);
    String[] internal_static_verse_meta_RecommendPictureConfigResponse_Data_descriptorData = { "Pictures" };

    internal_static_verse_meta_RecommendPictureConfigResponse_Data_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_verse_meta_RecommendPictureConfigResponse_Data_descriptor, internal_static_verse_meta_RecommendPictureConfigResponse_Data_descriptorData);
    internal_static_verse_meta_Picture_descriptor = descriptor.getMessageTypes().get(59);
    String[] internal_static_verse_meta_Picture_descriptorData = { "Key", "Url", "Size" };

    internal_static_verse_meta_Picture_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_verse_meta_Picture_descriptor, internal_static_verse_meta_Picture_descriptorData);
    internal_static_verse_meta_GetBackgroundMusicsRequest_descriptor = descriptor.getMessageTypes().get(60);
    String[] internal_static_verse_meta_GetBackgroundMusicsRequest_descriptorData = {  };

    internal_static_verse_meta_GetBackgroundMusicsRequest_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_verse_meta_GetBackgroundMusicsRequest_descriptor, internal_static_verse_meta_GetBackgroundMusicsRequest_descriptorData);
    internal_static_verse_meta_GetBackgroundMusicsResponse_descriptor = descriptor.getMessageTypes().get(61);
    String[] internal_static_verse_meta_GetBackgroundMusicsResponse_descriptorData = { "Status", "Data" };

    internal_static_verse_meta_GetBackgroundMusicsResponse_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_verse_meta_GetBackgroundMusicsResponse_descriptor, internal_static_verse_meta_GetBackgroundMusicsResponse_descriptorData);
    internal_static_verse_meta_GetBackgroundMusicsResponse_Data_descriptor = internal_static_verse_meta_GetBackgroundMusicsResponse_descriptor.getNestedTypes().get(0);
    String[] internal_static_verse_meta_GetBackgroundMusicsResponse_Data_descriptorData = { "Musics" };

    internal_static_verse_meta_GetBackgroundMusicsResponse_Data_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_verse_meta_GetBackgroundMusicsResponse_Data_descriptor, internal_static_verse_meta_GetBackgroundMusicsResponse_Data_descriptorData);
    internal_static_verse_meta_Music_descriptor = descriptor.getMessageTypes().get(62);
    String[] internal_static_verse_meta_Music_descriptorData = { "Guid", "Title", "Singer", "Cover", "Url", "Duration", "IsCollected" };

    internal_static_verse_meta_Music_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_verse_meta_Music_descriptor, internal_static_verse_meta_Music_descriptorData);
    internal_static_verse_meta_ChangeSpaceAvatarRequest_descriptor = descriptor.getMessageTypes().get(63);
    String[] internal_static_verse_meta_ChangeSpaceAvatarRequest_descriptorData = { "Guid", "Avatar", "SessionKey" };

    internal_static_verse_meta_ChangeSpaceAvatarRequest_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_verse_meta_ChangeSpaceAvatarRequest_descriptor, internal_static_verse_meta_ChangeSpaceAvatarRequest_descriptorData);
    internal_static_verse_meta_ChangeSpaceAvatarResponse_descriptor = descriptor.getMessageTypes().get(64);
    String[] internal_static_verse_meta_ChangeSpaceAvatarResponse_descriptorData = { "Status" };

    internal_static_verse_meta_ChangeSpaceAvatarResponse_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_verse_meta_ChangeSpaceAvatarResponse_descriptor, internal_static_verse_meta_ChangeSpaceAvatarResponse_descriptorData);
    internal_static_verse_meta_ListNoticeRequest_descriptor = descriptor.getMessageTypes().get(65);
    String[] internal_static_verse_meta_ListNoticeRequest_descriptorData = { "PageSize", "Page" };

    internal_static_verse_meta_ListNoticeRequest_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_verse_meta_ListNoticeRequest_descriptor, internal_static_verse_meta_ListNoticeRequest_descriptorData);
    internal_static_verse_meta_ListNoticeResponse_descriptor = descriptor.getMessageTypes().get(66);
    String[] internal_static_verse_meta_ListNoticeResponse_descriptorData = { "Status", "Data" };

    internal_static_verse_meta_ListNoticeResponse_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_verse_meta_ListNoticeResponse_descriptor, internal_static_verse_meta_ListNoticeResponse_descriptorData);
    internal_static_verse_meta_ListNoticeResponse_Data_descriptor = internal_static_verse_meta_ListNoticeResponse_descriptor.getNestedTypes().get(0);
    String[] internal_static_verse_meta_ListNoticeResponse_Data_descriptorData = { "Notices", "HasMore" };

    internal_static_verse_meta_ListNoticeResponse_Data_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_verse_meta_ListNoticeResponse_Data_descriptor, internal_static_verse_meta_ListNoticeResponse_Data_descriptorData);
    internal_static_verse_meta_DelNoticeTipRequest_descriptor = descriptor.getMessageTypes().get(67);
    String[] internal_static_verse_meta_DelNoticeTipRequest_descriptorData = { "Position" };

    internal_static_verse_meta_DelNoticeTipRequest_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_verse_meta_DelNoticeTipRequest_descriptor, internal_static_verse_meta_DelNoticeTipRequest_descriptorData);
    internal_static_verse_meta_DelNoticeTipResponse_descriptor = descriptor.getMessageTypes().get(68);
    String[] internal_static_verse_meta_DelNoticeTipResponse_descriptorData = { "Status" };

    internal_static_verse_meta_DelNoticeTipResponse_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_verse_meta_DelNoticeTipResponse_descriptor, internal_static_verse_meta_DelNoticeTipResponse_descriptorData);
    internal_static_verse_meta_Notice_descriptor = descriptor.getMessageTypes().get(69);
    String[] internal_static_verse_meta_Notice_descriptorData = { "Guid", "NoticeType", "FromUserId", "Mode", "ContentGuid", "ContentParam", "Status", "SendTime", "Avatar", "Link", "IsOwner", "ContentSpace" };

    internal_static_verse_meta_Notice_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_verse_meta_Notice_descriptor, internal_static_verse_meta_Notice_descriptorData);
    internal_static_verse_meta_NoticeOperateRequest_descriptor = descriptor.getMessageTypes().get(70);
    String[] internal_static_verse_meta_NoticeOperateRequest_descriptorData = { "NoticeGuid", "NoticeOperate" };

    internal_static_verse_meta_NoticeOperateRequest_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_verse_meta_NoticeOperateRequest_descriptor, internal_static_verse_meta_NoticeOperateRequest_descriptorData);
    internal_static_verse_meta_OperateAllNoticesRequest_descriptor = descriptor.getMessageTypes().get(71);
    String[] internal_static_verse_meta_OperateAllNoticesRequest_descriptorData = { "NoticeOperate" };

    internal_static_verse_meta_OperateAllNoticesRequest_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_verse_meta_OperateAllNoticesRequest_descriptor, internal_static_verse_meta_OperateAllNoticesRequest_descriptorData);
    internal_static_verse_meta_NoticeOperateResponse_descriptor = descriptor.getMessageTypes().get(72);
    String[] internal_static_verse_meta_NoticeOperateResponse_descriptorData = { "Status" };

    internal_static_verse_meta_NoticeOperateResponse_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_verse_meta_NoticeOperateResponse_descriptor, internal_static_verse_meta_NoticeOperateResponse_descriptorData);
    internal_static_verse_meta_HasNoticeTipRequest_descriptor = descriptor.getMessageTypes().get(73);
    String[] internal_static_verse_meta_HasNoticeTipRequest_descriptorData = { "Position" };

    internal_static_verse_meta_HasNoticeTipRequest_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_verse_meta_HasNoticeTipRequest_descriptor, internal_static_verse_meta_HasNoticeTipRequest_descriptorData);
    internal_static_verse_meta_HasNoticeTipResponse_descriptor = descriptor.getMessageTypes().get(74);
    String[] internal_static_verse_meta_HasNoticeTipResponse_descriptorData = { "Status", "Data" };

    internal_static_verse_meta_HasNoticeTipResponse_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_verse_meta_HasNoticeTipResponse_descriptor, internal_static_verse_meta_HasNoticeTipResponse_descriptorData);
    internal_static_verse_meta_HasNoticeTipResponse_Data_descriptor = internal_static_verse_meta_HasNoticeTipResponse_descriptor.getNestedTypes().get(0);
    String[] internal_static_verse_meta_HasNoticeTipResponse_Data_descriptorData = { "HasNoticeTip" };

    internal_static_verse_meta_HasNoticeTipResponse_Data_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_verse_meta_HasNoticeTipResponse_Data_descriptor, internal_static_verse_meta_HasNoticeTipResponse_Data_descriptorData);
    internal_static_verse_meta_GetUserRoleRequest_descriptor = descriptor.getMessageTypes().get(75);
    String[] internal_static_verse_meta_GetUserRoleRequest_descriptorData = { "SpaceGuid", "NoteGuid" };

    internal_static_verse_meta_GetUserRoleRequest_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_verse_meta_GetUserRoleRequest_descriptor, internal_static_verse_meta_GetUserRoleRequest_descriptorData);
    internal_static_verse_meta_GetUserRoleResponse_descriptor = descriptor.getMessageTypes().get(76);
    String[] internal_static_verse_meta_GetUserRoleResponse_descriptorData = { "Status", "Data" };

    internal_static_verse_meta_GetUserRoleResponse_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_verse_meta_GetUserRoleResponse_descriptor, internal_static_verse_meta_GetUserRoleResponse_descriptorData);
    internal_static_verse_meta_GetUserRoleResponse_Data_descriptor = internal_static_verse_meta_GetUserRoleResponse_descriptor.getNestedTypes().get(0);
    String[] internal_static_verse_meta_GetUserRoleResponse_Data_descriptorData = { "UserRole" };

    internal_static_verse_meta_GetUserRoleResponse_Data_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_verse_meta_GetUserRoleResponse_Data_descriptor, internal_static_verse_meta_GetUserRoleResponse_Data_descriptorData);
    internal_static_verse_meta_UserRole_descriptor = descriptor.getMessageTypes().get(77);
    String[] internal_static_verse_meta_UserRole_descriptorData = { "Name", "Description", "Permissions", "RoleEnum" };

    internal_static_verse_meta_UserRole_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_verse_meta_UserRole_descriptor, internal_static_verse_meta_UserRole_descriptorData);
    internal_static_verse_meta_ListSharedRequest_descriptor = descriptor.getMessageTypes().get(78);
    String[] internal_static_verse_meta_ListSharedRequest_descriptorData = { "ContentType" };

    internal_static_verse_meta_ListSharedRequest_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_verse_meta_ListSharedRequest_descriptor, internal_static_verse_meta_ListSharedRequest_descriptorData);
    internal_static_verse_meta_ListSharedResponse_descriptor = descriptor.getMessageTypes().get(79);
    String[] internal_static_verse_meta_ListSharedResponse_descriptorData = { "Status", "Data" };

    internal_static_verse_meta_ListSharedResponse_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_verse_meta_ListSharedResponse_descriptor, internal_static_verse_meta_ListSharedResponse_descriptorData);
    internal_static_verse_meta_ListSharedResponse_Data_descriptor = internal_static_verse_meta_ListSharedResponse_descriptor.getNestedTypes().get(0);
    String[] internal_static_verse_meta_ListSharedResponse_Data_descriptorData = { "Guids", "SharedNotes" };

    internal_static_verse_meta_ListSharedResponse_Data_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_verse_meta_ListSharedResponse_Data_descriptor, internal_static_verse_meta_ListSharedResponse_Data_descriptorData);
    internal_static_verse_meta_SharedNote_descriptor = descriptor.getMessageTypes().get(80);
    String[] internal_static_verse_meta_SharedNote_descriptorData = { "NoteGuid", "Space" };

    internal_static_verse_meta_SharedNote_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_verse_meta_SharedNote_descriptor, internal_static_verse_meta_SharedNote_descriptorData);
    internal_static_verse_meta_ChangeShareStatusRequest_descriptor = descriptor.getMessageTypes().get(81);
    String[] internal_static_verse_meta_ChangeShareStatusRequest_descriptorData = { "ContentType", "Guid", "ShareStatus", "SessionKey", "Config" };

    internal_static_verse_meta_ChangeShareStatusRequest_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_verse_meta_ChangeShareStatusRequest_descriptor, internal_static_verse_meta_ChangeShareStatusRequest_descriptorData);
    internal_static_verse_meta_ChangeShareStatusResponse_descriptor = descriptor.getMessageTypes().get(82);
    String[] internal_static_verse_meta_ChangeShareStatusResponse_descriptorData = { "Status" };

    internal_static_verse_meta_ChangeShareStatusResponse_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_verse_meta_ChangeShareStatusResponse_descriptor, internal_static_verse_meta_ChangeShareStatusResponse_descriptorData);
    internal_static_verse_meta_GetShareStatusRequest_descriptor = descriptor.getMessageTypes().get(83);
    String[] internal_static_verse_meta_GetShareStatusRequest_descriptorData = { "ContentType", "Guid" };

    internal_static_verse_meta_GetShareStatusRequest_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_verse_meta_GetShareStatusRequest_descriptor, internal_static_verse_meta_GetShareStatusRequest_descriptorData);
    internal_static_verse_meta_GetShareStatusResponse_descriptor = descriptor.getMessageTypes().get(84);
    String[] internal_static_verse_meta_GetShareStatusResponse_descriptorData = { "Status", "Data" };

    internal_static_verse_meta_GetShareStatusResponse_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_verse_meta_GetShareStatusResponse_descriptor, internal_static_verse_meta_GetShareStatusResponse_descriptorData);
    internal_static_verse_meta_GetShareStatusResponse_Data_descriptor = internal_static_verse_meta_GetShareStatusResponse_descriptor.getNestedTypes().get(0);
    String[] internal_static_verse_meta_GetShareStatusResponse_Data_descriptorData = { "ShareStatus", "Config" };

    internal_static_verse_meta_GetShareStatusResponse_Data_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_verse_meta_GetShareStatusResponse_Data_descriptor, internal_static_verse_meta_GetShareStatusResponse_Data_descriptorData);
    internal_static_verse_meta_UpdateShareStatusRequest_descriptor = descriptor.getMessageTypes().get(85);
    String[] internal_static_verse_meta_UpdateShareStatusRequest_descriptorData = { "Guid", "SessionKey", "Config" };

    internal_static_verse_meta_UpdateShareStatusRequest_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_verse_meta_UpdateShareStatusRequest_descriptor, internal_static_verse_meta_UpdateShareStatusRequest_descriptorData);
    internal_static_verse_meta_UpdateShareStatusResponse_descriptor = descriptor.getMessageTypes().get(86);
    String[] internal_static_verse_meta_UpdateShareStatusResponse_descriptorData = { "Status" };

    internal_static_verse_meta_UpdateShareStatusResponse_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_verse_meta_UpdateShareStatusResponse_descriptor, internal_static_verse_meta_UpdateShareStatusResponse_descriptorData);
    internal_static_verse_meta_ChangeNotePublicStatusRequest_descriptor = descriptor.getMessageTypes().get(87);
    String[] internal_static_verse_meta_ChangeNotePublicStatusRequest_descriptorData = { "NoteGuid", "PublicStatus" };

    internal_static_verse_meta_ChangeNotePublicStatusRequest_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_verse_meta_ChangeNotePublicStatusRequest_descriptor, internal_static_verse_meta_ChangeNotePublicStatusRequest_descriptorData);
    internal_static_verse_meta_ChangeNotePublicStatusResponse_descriptor = descriptor.getMessageTypes().get(88);
    String[] internal_static_verse_meta_ChangeNotePublicStatusResponse_descriptorData = { "Status" };

    internal_static_verse_meta_ChangeNotePublicStatusResponse_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_verse_meta_ChangeNotePublicStatusResponse_descriptor, internal_static_verse_meta_ChangeNotePublicStatusResponse_descriptorData);
    internal_static_verse_meta_GetNotePublicStatusRequest_descriptor = descriptor.getMessageTypes().get(89);
    String[] internal_static_verse_meta_GetNotePublicStatusRequest_descriptorData = { "NoteGuid" };

    internal_static_verse_meta_GetNotePublicStatusRequest_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_verse_meta_GetNotePublicStatusRequest_descriptor, internal_static_verse_meta_GetNotePublicStatusRequest_descriptorData);
    internal_static_verse_meta_GetNotePublicStatusResponse_descriptor = descriptor.getMessageTypes().get(90);
    String[] internal_static_verse_meta_GetNotePublicStatusResponse_descriptorData = { "Status", "Data" };

    internal_static_verse_meta_GetNotePublicStatusResponse_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_verse_meta_GetNotePublicStatusResponse_descriptor, internal_static_verse_meta_GetNotePublicStatusResponse_descriptorData);
    internal_static_verse_meta_GetNotePublicStatusResponse_Data_descriptor = internal_static_verse_meta_GetNotePublicStatusResponse_descriptor.getNestedTypes().get(0);
    String[] internal_static_verse_meta_GetNotePublicStatusResponse_Data_descriptorData = { "PublicStatus" };

    internal_static_verse_meta_GetNotePublicStatusResponse_Data_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_verse_meta_GetNotePublicStatusResponse_Data_descriptor, internal_static_verse_meta_GetNotePublicStatusResponse_Data_descriptorData);
    internal_static_verse_meta_GetRecentContactsRequest_descriptor = descriptor.getMessageTypes().get(91);
    String[] internal_static_verse_meta_GetRecentContactsRequest_descriptorData = { "FilterOutNoteGuid", "Numbers" };

    internal_static_verse_meta_GetRecentContactsRequest_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_verse_meta_GetRecentContactsRequest_descriptor, internal_static_verse_meta_GetRecentContactsRequest_descriptorData);
    internal_static_verse_meta_GetRecentContactsResponse_descriptor = descriptor.getMessageTypes().get(92);
    String[] internal_static_verse_meta_GetRecentContactsResponse_descriptorData = { "Status", "Data" };

    internal_static_verse_meta_GetRecentContactsResponse_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_verse_meta_GetRecentContactsResponse_descriptor, internal_static_verse_meta_GetRecentContactsResponse_descriptorData);
    internal_static_verse_meta_GetRecentContactsResponse_Data_descriptor = internal_static_verse_meta_GetRecentContactsResponse_descriptor.getNestedTypes().get(0);
    String[] internal_static_verse_meta_GetRecentContactsResponse_Data_descriptorData = { "UserId" };

    internal_static_verse_meta_GetRecentContactsResponse_Data_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_verse_meta_GetRecentContactsResponse_Data_descriptor, internal_static_verse_meta_GetRecentContactsResponse_Data_descriptorData);
    internal_static_verse_meta_IsNoteMemberRequest_descriptor = descriptor.getMessageTypes().get(93);
    String[] internal_static_verse_meta_IsNoteMemberRequest_descriptorData = { "NoteGuid" };

    internal_static_verse_meta_IsNoteMemberRequest_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_verse_meta_IsNoteMemberRequest_descriptor, internal_static_verse_meta_IsNoteMemberRequest_descriptorData);
    internal_static_verse_meta_IsNoteMemberResponse_descriptor = descriptor.getMessageTypes().get(94);
    String[] internal_static_verse_meta_IsNoteMemberResponse_descriptorData = { "Status", "Data" };

    internal_static_verse_meta_IsNoteMemberResponse_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_verse_meta_IsNoteMemberResponse_descriptor, internal_static_verse_meta_IsNoteMemberResponse_descriptorData);
    internal_static_verse_meta_IsNoteMemberResponse_Data_descriptor = internal_static_verse_meta_IsNoteMemberResponse_descriptor.getNestedTypes().get(0);
    String[] internal_static_verse_meta_IsNoteMemberResponse_Data_descriptorData = { "IsMember" };

    internal_static_verse_meta_IsNoteMemberResponse_Data_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_verse_meta_IsNoteMemberResponse_Data_descriptor, internal_static_verse_meta_IsNoteMemberResponse_Data_descriptorData);
    internal_static_verse_meta_GetUserImagesRequest_descriptor = descriptor.getMessageTypes().get(95);
    String[] internal_static_verse_meta_GetUserImagesRequest_descriptorData = { "Count" };

    internal_static_verse_meta_GetUserImagesRequest_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_verse_meta_GetUserImagesRequest_descriptor, internal_static_verse_meta_GetUserImagesRequest_descriptorData);
    internal_static_verse_meta_GetUserImagesResponse_descriptor = descriptor.getMessageTypes().get(96);
    String[] internal_static_verse_meta_GetUserImagesResponse_descriptorData = { "Status", "Data" };

    internal_static_verse_meta_GetUserImagesResponse_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_verse_meta_GetUserImagesResponse_descriptor, internal_static_verse_meta_GetUserImagesResponse_descriptorData);
    internal_static_verse_meta_GetUserImagesResponse_Data_descriptor = internal_static_verse_meta_GetUserImagesResponse_descriptor.getNestedTypes().get(0);
    String[] internal_static_verse_meta_GetUserImagesResponse_Data_descriptorData = { "Images" };

    internal_static_verse_meta_GetUserImagesResponse_Data_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_verse_meta_GetUserImagesResponse_Data_descriptor, internal_static_verse_meta_GetUserImagesResponse_Data_descriptorData);
    internal_static_verse_meta_UserImage_descriptor = descriptor.getMessageTypes().get(97);
    String[] internal_static_verse_meta_UserImage_descriptorData = { "Hash", "Url", "Mime", "Size", "Filename" };

    internal_static_verse_meta_UserImage_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_verse_meta_UserImage_descriptor, internal_static_verse_meta_UserImage_descriptorData);
    internal_static_verse_meta_DelUserImageRequest_descriptor = descriptor.getMessageTypes().get(98);
    String[] internal_static_verse_meta_DelUserImageRequest_descriptorData = { "Hash" };

    internal_static_verse_meta_DelUserImageRequest_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_verse_meta_DelUserImageRequest_descriptor, internal_static_verse_meta_DelUserImageRequest_descriptorData);
    internal_static_verse_meta_DelUserImageResponse_descriptor = descriptor.getMessageTypes().get(99);
    String[] internal_static_verse_meta_DelUserImageResponse_descriptorData = { "Status" };

    internal_static_verse_meta_DelUserImageResponse_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_verse_meta_DelUserImageResponse_descriptor, internal_static_verse_meta_DelUserImageResponse_descriptorData);
    internal_static_verse_meta_GetShortUrlRequest_descriptor = descriptor.getMessageTypes().get(100);
    String[] internal_static_verse_meta_GetShortUrlRequest_descriptorData = { "Url", "Expire" };

    internal_static_verse_meta_GetShortUrlRequest_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_verse_meta_GetShortUrlRequest_descriptor, internal_static_verse_meta_GetShortUrlRequest_descriptorData);
    internal_static_verse_meta_GetShortUrlResponse_descriptor = descriptor.getMessageTypes().get(101);
    String[] internal_static_verse_meta_GetShortUrlResponse_descriptorData = { "Status", "Data" };

    internal_static_verse_meta_GetShortUrlResponse_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_verse_meta_GetShortUrlResponse_descriptor, internal_static_verse_meta_GetShortUrlResponse_descriptorData);
    internal_static_verse_meta_GetShortUrlResponse_Data_descriptor = internal_static_verse_meta_GetShortUrlResponse_descriptor.getNestedTypes().get(0);
    String[] internal_static_verse_meta_GetShortUrlResponse_Data_descriptorData = { "ShortUrl" };

    internal_static_verse_meta_GetShortUrlResponse_Data_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_verse_meta_GetShortUrlResponse_Data_descriptor, internal_static_verse_meta_GetShortUrlResponse_Data_descriptorData);
    internal_static_verse_meta_InviteCooperatorRequest_descriptor = descriptor.getMessageTypes().get(102);
    String[] internal_static_verse_meta_InviteCooperatorRequest_descriptorData = { "NoteGuid", "SpaceGuid", "Email", "Phone", "TargetUserId", "RoleGuid" };

    internal_static_verse_meta_InviteCooperatorRequest_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_verse_meta_InviteCooperatorRequest_descriptor, internal_static_verse_meta_InviteCooperatorRequest_descriptorData);
    internal_static_verse_meta_InviteCooperatorResponse_descriptor = descriptor.getMessageTypes().get(103);
    String[] internal_static_verse_meta_InviteCooperatorResponse_descriptorData = { "Status", "Data" };

    internal_static_verse_meta_InviteCooperatorResponse_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_verse_meta_InviteCooperatorResponse_descriptor, internal_static_verse_meta_InviteCooperatorResponse_descriptorData);
    internal_static_verse_meta_InviteCooperatorResponse_Data_descriptor = internal_static_verse_meta_InviteCooperatorResponse_descriptor.getNestedTypes().get(0);
    String[] internal_static_verse_meta_InviteCooperatorResponse_Data_descriptorData = { "Invitation" };

    internal_static_verse_meta_InviteCooperatorResponse_Data_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_verse_meta_InviteCooperatorResponse_Data_descriptor, internal_static_verse_meta_InviteCooperatorResponse_Data_descriptorData);
    internal_static_verse_meta_ListCoopInvitationRequest_descriptor = descriptor.getMessageTypes().get(104);
    String[] internal_static_verse_meta_ListCoopInvitationRequest_descriptorData = { "NoteGuid", "SpaceGuid" };

    internal_static_verse_meta_ListCoopInvitationRequest_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_verse_meta_ListCoopInvitationRequest_descriptor, internal_static_verse_meta_ListCoopInvitationRequest_descriptorData);
    internal_static_verse_meta_ListCoopInvitationResponse_descriptor = descriptor.getMessageTypes().get(105);
    String[] internal_static_verse_meta_ListCoopInvitationResponse_descriptorData = { "Status", "Data" };

    internal_static_verse_meta_ListCoopInvitationResponse_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_verse_meta_ListCoopInvitationResponse_descriptor, internal_static_verse_meta_ListCoopInvitationResponse_descriptorData);
    internal_static_verse_meta_ListCoopInvitationResponse_Data_descriptor = internal_static_verse_meta_ListCoopInvitationResponse_descriptor.getNestedTypes().get(0);
    String[] internal_static_verse_meta_ListCoopInvitationResponse_Data_descriptorData = { "Invitation" };

    internal_static_verse_meta_ListCoopInvitationResponse_Data_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_verse_meta_ListCoopInvitationResponse_Data_descriptor, internal_static_verse_meta_ListCoopInvitationResponse_Data_descriptorData);
    internal_static_verse_meta_RemoveCooperatorRequest_descriptor = descriptor.getMessageTypes().get(106);
    String[] internal_static_verse_meta_RemoveCooperatorRequest_descriptorData = { "Guid" };

    internal_static_verse_meta_RemoveCooperatorRequest_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_verse_meta_RemoveCooperatorRequest_descriptor, internal_static_verse_meta_RemoveCooperatorRequest_descriptorData);
    internal_static_verse_meta_RemoveCooperatorResponse_descriptor = descriptor.getMessageTypes().get(107);
    String[] internal_static_verse_meta_RemoveCooperatorResponse_descriptorData = { "Status", "Data" };

    internal_static_verse_meta_RemoveCooperatorResponse_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_verse_meta_RemoveCooperatorResponse_descriptor, internal_static_verse_meta_RemoveCooperatorResponse_descriptorData);
    internal_static_verse_meta_RemoveCooperatorResponse_Data_descriptor = internal_static_verse_meta_RemoveCooperatorResponse_descriptor.getNestedTypes().get(0);
    String[] internal_static_verse_meta_RemoveCooperatorResponse_Data_descriptorData = {  };

    internal_static_verse_meta_RemoveCooperatorResponse_Data_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_verse_meta_RemoveCooperatorResponse_Data_descriptor, internal_static_verse_meta_RemoveCooperatorResponse_Data_descriptorData);
    internal_static_verse_meta_ModifyCoopPermissionRequest_descriptor = descriptor.getMessageTypes().get(108);
    String[] internal_static_verse_meta_ModifyCoopPermissionRequest_descriptorData = { "Guid", "RoleGuid" };

    internal_static_verse_meta_ModifyCoopPermissionRequest_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_verse_meta_ModifyCoopPermissionRequest_descriptor, internal_static_verse_meta_ModifyCoopPermissionRequest_descriptorData);
    internal_static_verse_meta_ModifyCoopPermissionResponse_descriptor = descriptor.getMessageTypes().get(109);
    String[] internal_static_verse_meta_ModifyCoopPermissionResponse_descriptorData = { "Status", "Data" };

    internal_static_verse_meta_ModifyCoopPermissionResponse_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_verse_meta_ModifyCoopPermissionResponse_descriptor, internal_static_verse_meta_ModifyCoopPermissionResponse_descriptorData);
    internal_static_verse_meta_ModifyCoopPermissionResponse_Data_descriptor = internal_static_verse_meta_ModifyCoopPermissionResponse_descriptor.getNestedTypes().get(0);
    String[] internal_static_verse_meta_ModifyCoopPermissionResponse_Data_descriptorData = {  };

    internal_static_verse_meta_ModifyCoopPermissionResponse_Data_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_verse_meta_ModifyCoopPermissionResponse_Data_descriptor, internal_static_verse_meta_ModifyCoopPermissionResponse_Data_descriptorData);
    VerseMetaTypes.getDescriptor();
  }

  private VerseMetaServiceOuterClass() {}

  public static FileDescriptor getDescriptor() {
    return descriptor;
  }

  public static void registerAllExtensions(ExtensionRegistry registry) {
    registerAllExtensions((ExtensionRegistryLite)registry);
  }

  public static void registerAllExtensions(ExtensionRegistryLite registry) {
  }
}
