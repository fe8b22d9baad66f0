package com.obnevio.microservice.verse.meta;

import io.grpc.MethodDescriptor;
import io.grpc.ServerServiceDefinition;
import io.grpc.stub.ServerCalls;
import io.grpc.stub.StreamObserver;

/**
 * Holds one cached method descriptor per remote call. The fields are read and written through
 * static getters rather than directly.
 */
public final class VerseMetaServiceGrpc {
    /**
     * Each field is volatile, so a descriptor stored by one thread is fully visible to any other
     * thread that later reads the field.
     */
    private static volatile MethodDescriptor<BatchChangeMemberRequest, BatchChangeMemberResponse> getBatchChangeMemberMethod;
    private static volatile MethodDescriptor<CancelCollectionRequest, CancelCollectionResponse> getCancelCollectionMethod;
    private static volatile MethodDescriptor<ChangeMemberRequest, ChangeMemberResponse> getChangeMemberMethod;
    private static volatile MethodDescriptor<ChangeNotePublicStatusRequest, ChangeNotePublicStatusResponse> getChangeNotePublicStatusMethod;
    private static volatile MethodDescriptor<ChangeShareStatusRequest, ChangeShareStatusResponse> getChangeShareStatusMethod;
    private static volatile MethodDescriptor<ChangeSpaceAvatarRequest, ChangeSpaceAvatarResponse> getChangeSpaceAvatarMethod;
    private static volatile MethodDescriptor<ChangeSpaceTypeRequest, ChangeSpaceTypeResponse> getChangeSpaceTypeMethod;
    private static volatile MethodDescriptor<ChangeVerseSpaceNameRequest, Status> getChangeVerseSpaceNameMethod;
    private static volatile MethodDescriptor<CloseInviteLinkRequest, CloseInviteLinkResponse> getCloseInviteLinkMethod;
    private static volatile MethodDescriptor<CollectRequest, CollectResponse> getCollectMethod;
    private static volatile MethodDescriptor<CompleteGuideRequest, CompleteGuideResponse> getCompleteGuideMethod;
    private static volatile MethodDescriptor<CopyFromMaterialRequest, CopyFromMaterialResponse> getCopyFromMaterialMethod;
    private static volatile MethodDescriptor<CopyToMaterialRequest, Status> getCopyToMaterialMethod;
    private static volatile MethodDescriptor<CreateVerseSpaceRequest, VerseSpaceResponse> getCreateVerseSpaceMethod;
    private static volatile MethodDescriptor<DelNoticeTipRequest, DelNoticeTipResponse> getDelNoticeTipMethod;
    private static volatile MethodDescriptor<DelUserImageRequest, DelUserImageResponse> getDelUserImageMethod;
    private static volatile MethodDescriptor<DelMemberRequest, DelMemberResponse> getDeleteMemberMethod;
    private static volatile MethodDescriptor<DeleteResourcesRequest, Status> getDeleteResourceMethod;
    private static volatile MethodDescriptor<DeleteVerseSpaceRequest, Status> getDeleteVerseSpaceMethod;
    private static volatile MethodDescriptor<ExpungeVerseSpaceRequest, Status> getExpungeVerseSpaceMethod;
    private static volatile MethodDescriptor<GetAllMembersRequest, GetAllMembersResponse> getGetAllMembersMethod;
    private static volatile MethodDescriptor<GetBackgroundMusicsRequest, GetBackgroundMusicsResponse> getGetBackgroundMusicsMethod;
    private static volatile MethodDescriptor<GetInviteLinkRequest, GetInviteLinkResponse> getGetInviteLinkMethod;
    private static volatile MethodDescriptor<GetInviteStatusRequest, GetInviteStatusResponse> getGetInviteStatusMethod;
    private static volatile MethodDescriptor<GetMembersRequest, GetMembersResponse> getGetMembersMethod;
    private static volatile MethodDescriptor<GetNotePublicStatusRequest, GetNotePublicStatusResponse> getGetNotePublicStatusMethod;
    private static volatile MethodDescriptor<GetRecentContactsRequest, GetRecentContactsResponse> getGetRecentContactsMethod;
    private static volatile MethodDescriptor<RecommendPictureConfigRequest, RecommendPictureConfigResponse> getGetRecommendPictureConfigMethod;
    private static volatile MethodDescriptor<GetResourcesRequest, GetResourcesResponse> getGetResourcesMethod;
    private static volatile MethodDescriptor<GetRolesRequest, GetRolesResponse> getGetRolesMethod;
    private static volatile MethodDescriptor<GetShareStatusRequest, GetShareStatusResponse> getGetShareStatusMethod;
    private static volatile MethodDescriptor<GetShortUrlRequest, GetShortUrlResponse> getGetShortUrlMethod;
    private static volatile MethodDescriptor<GetUserImagesRequest, GetUserImagesResponse> getGetUserImagesMethod;
    /**
     * This field and the next have identical request and response types but are separate fields
     * for separate calls. Swapping their getters would route one call's traffic to the other with
     * no type error.
     */
    private static volatile MethodDescriptor<GetUserRoleRequest, GetUserRoleResponse> getGetUserRoleForNoteMethod;
    private static volatile MethodDescriptor<GetUserRoleRequest, GetUserRoleResponse> getGetUserRoleMethod;
    private static volatile MethodDescriptor<GetVerseSpaceRequest, VerseSpaceResponse> getGetVerseSpaceMethod;
    private static volatile MethodDescriptor<GetVerseSpacesRequest, GetMyVerseSpacesResponse> getGetVerseSpacesMethod;
    private static volatile MethodDescriptor<HasNoticeTipRequest, HasNoticeTipResponse> getHasNoticeTipMethod;
    private static volatile MethodDescriptor<InviteCooperatorRequest, InviteCooperatorResponse> getInviteCooperatorMethod;
    private static volatile MethodDescriptor<InviteRequest, InviteResponse> getInviteMethod;
    private static volatile MethodDescriptor<IsCompleteGuideRequest, IsCompleteGuideResponse> getIsCompleteGuideMethod;

    /**
     * Subclasses override the per-call methods they serve. Any call left un-overridden falls
     * through to the default bodies below.
     */
    public static abstract class VerseMetaServiceImplBase {
        // Each method is bound to a handler whose index selects the call to dispatch.
        public final ServerServiceDefinition bindService() {
            // The builder is seeded with the service descriptor so that each method added below is
            // registered under the same service.
            ServerServiceDefinition.Builder builder =
                    ServerServiceDefinition
                            .builder(VerseMetaServiceGrpc.getServiceDescriptor());
            // The indices run without gaps from 0 to 53 and each is used exactly once. A new call
            // needs the next free number, here 54. Reusing or renumbering an index changes which
            // handler a registered method reaches.
            builder.addMethod(VerseMetaServiceGrpc.getDeleteResourceMethod(), ServerCalls.a(new MethodHandlers(this, 0)));
            builder.addMethod(VerseMetaServiceGrpc.getGetResourcesMethod(), ServerCalls.a(new MethodHandlers(this, 1)));
            builder.addMethod(VerseMetaServiceGrpc.getCopyFromMaterialMethod(), ServerCalls.a(new MethodHandlers(this, 2)));
            builder.addMethod(VerseMetaServiceGrpc.getCopyToMaterialMethod(), ServerCalls.a(new MethodHandlers(this, 3)));
            builder.addMethod(VerseMetaServiceGrpc.getCreateVerseSpaceMethod(), ServerCalls.a(new MethodHandlers(this, 4)));
            builder.addMethod(VerseMetaServiceGrpc.getChangeVerseSpaceNameMethod(), ServerCalls.a(new MethodHandlers(this, 5)));
            builder.addMethod(VerseMetaServiceGrpc.getGetVerseSpacesMethod(), ServerCalls.a(new MethodHandlers(this, 6)));
            builder.addMethod(VerseMetaServiceGrpc.getGetVerseSpaceMethod(), ServerCalls.a(new MethodHandlers(this, 7)));
            builder.addMethod(VerseMetaServiceGrpc.getChangeSpaceTypeMethod(), ServerCalls.a(new MethodHandlers(this, 8)));
            builder.addMethod(VerseMetaServiceGrpc.getChangeSpaceAvatarMethod(), ServerCalls.a(new MethodHandlers(this, 9)));
            builder.addMethod(VerseMetaServiceGrpc.getDeleteVerseSpaceMethod(), ServerCalls.a(new MethodHandlers(this, 10)));
            // This registers the restore call, whose descriptor field is not among the fields
            // declared above.
            builder.addMethod(VerseMetaServiceGrpc.getRestoreVerseSpaceMethod(), ServerCalls.a(new MethodHandlers(this, 11)));
            builder.addMethod(VerseMetaServiceGrpc.getExpungeVerseSpaceMethod(), ServerCalls.a(new MethodHandlers(this, 12)));
            builder.addMethod(VerseMetaServiceGrpc.getGetRolesMethod(), ServerCalls.a(new MethodHandlers(this, 13)));
            builder.addMethod(VerseMetaServiceGrpc.getChangeMemberMethod(), ServerCalls.a(new MethodHandlers(this, 14)));
            builder.addMethod(VerseMetaServiceGrpc.getBatchChangeMemberMethod(), ServerCalls.a(new MethodHandlers(this, 15)));
            builder.addMethod(VerseMetaServiceGrpc.getDeleteMemberMethod(), ServerCalls.a(new MethodHandlers(this, 16)));
            builder.addMethod(VerseMetaServiceGrpc.getGetMembersMethod(), ServerCalls.a(new MethodHandlers(this, 17)));
            builder.addMethod(VerseMetaServiceGrpc.getGetAllMembersMethod(), ServerCalls.a(new MethodHandlers(this, 18)));
            // This is one of several registrations (withdraw, open invite link, list collection,
            // list notice, operate notice, list shared, and others) whose getters have no matching
            // field in the list above. The registration still depends only on the getter.
            builder.addMethod(VerseMetaServiceGrpc.getWithdrawMethod(), ServerCalls.a(new MethodHandlers(this, 19)));
            builder.addMethod(VerseMetaServiceGrpc.getInviteMethod(), ServerCalls.a(new MethodHandlers(this, 20)));
            builder.addMethod(VerseMetaServiceGrpc.getOpenInviteLinkMethod(), ServerCalls.a(new MethodHandlers(this, 21)));
            builder.addMethod(VerseMetaServiceGrpc.getCloseInviteLinkMethod(), ServerCalls.a(new MethodHandlers(this, 22)));
            builder.addMethod(VerseMetaServiceGrpc.getGetInviteLinkMethod(), ServerCalls.a(new MethodHandlers(this, 23)));
            builder.addMethod(VerseMetaServiceGrpc.getGetInviteStatusMethod(), ServerCalls.a(new MethodHandlers(this, 24)));
            builder.addMethod(VerseMetaServiceGrpc.getCompleteGuideMethod(), ServerCalls.a(new MethodHandlers(this, 25)));
            builder.addMethod(VerseMetaServiceGrpc.getIsCompleteGuideMethod(), ServerCalls.a(new MethodHandlers(this, 26)));
            builder.addMethod(VerseMetaServiceGrpc.getCollectMethod(), ServerCalls.a(new MethodHandlers(this, 27)));
            builder.addMethod(VerseMetaServiceGrpc.getCancelCollectionMethod(), ServerCalls.a(new MethodHandlers(this, 28)));
            builder.addMethod(VerseMetaServiceGrpc.getListCollectionMethod(), ServerCalls.a(new MethodHandlers(this, 29)));
            builder.addMethod(VerseMetaServiceGrpc.getGetRecommendPictureConfigMethod(), ServerCalls.a(new MethodHandlers(this, 30)));
            builder.addMethod(VerseMetaServiceGrpc.getGetBackgroundMusicsMethod(), ServerCalls.a(new MethodHandlers(this, 31)));
            builder.addMethod(VerseMetaServiceGrpc.getListNoticeMethod(), ServerCalls.a(new MethodHandlers(this, 32)));
            builder.addMethod(VerseMetaServiceGrpc.getHasNoticeTipMethod(), ServerCalls.a(new MethodHandlers(this, 33)));
            builder.addMethod(VerseMetaServiceGrpc.getDelNoticeTipMethod(), ServerCalls.a(new MethodHandlers(this, 34)));
            builder.addMethod(VerseMetaServiceGrpc.getOperateNoticeMethod(), ServerCalls.a(new MethodHandlers(this, 35)));
            // Index 36 goes to the general user-role call and index 45 to the per-note variant.
            // The two share message types, so the getter named on each line is the only thing
            // keeping them apart.
            builder.addMethod(VerseMetaServiceGrpc.getGetUserRoleMethod(), ServerCalls.a(new MethodHandlers(this, 36)));
            builder.addMethod(VerseMetaServiceGrpc.getListSharedMethod(), ServerCalls.a(new MethodHandlers(this, 37)));
            builder.addMethod(VerseMetaServiceGrpc.getChangeShareStatusMethod(), ServerCalls.a(new MethodHandlers(this, 38)));
            builder.addMethod(VerseMetaServiceGrpc.getGetShareStatusMethod(), ServerCalls.a(new MethodHandlers(this, 39)));
            builder.addMethod(VerseMetaServiceGrpc.getUpdateShareConfigMethod(), ServerCalls.a(new MethodHandlers(this, 40)));
            builder.addMethod(VerseMetaServiceGrpc.getChangeNotePublicStatusMethod(), ServerCalls.a(new MethodHandlers(this, 41)));
            builder.addMethod(VerseMetaServiceGrpc.getGetNotePublicStatusMethod(), ServerCalls.a(new MethodHandlers(this, 42)));
            builder.addMethod(VerseMetaServiceGrpc.getGetRecentContactsMethod(), ServerCalls.a(new MethodHandlers(this, 43)));
            builder.addMethod(VerseMetaServiceGrpc.getIsNoteMemberMethod(), ServerCalls.a(new MethodHandlers(this, 44)));
            // This getter must stay paired with index 45. See the note on the user-role
            // registration above.
            builder.addMethod(VerseMetaServiceGrpc.getGetUserRoleForNoteMethod(), ServerCalls.a(new MethodHandlers(this, 45)));
            builder.addMethod(VerseMetaServiceGrpc.getGetUserImagesMethod(), ServerCalls.a(new MethodHandlers(this, 46)));
            builder.addMethod(VerseMetaServiceGrpc.getDelUserImageMethod(), ServerCalls.a(new MethodHandlers(this, 47)));
            builder.addMethod(VerseMetaServiceGrpc.getGetShortUrlMethod(), ServerCalls.a(new MethodHandlers(this, 48)));
            // Operate-all-notices sits at 49, after the short-URL call, not beside the other
            // notice calls at 32 to 35. The numbering follows registration order, not topic.
            builder.addMethod(VerseMetaServiceGrpc.getOperateAllNoticesMethod(), ServerCalls.a(new MethodHandlers(this, 49)));
            // Indices 50 to 53 cover the cooperator calls and close the sequence. Keep any later
            // additions after 53.
            builder.addMethod(VerseMetaServiceGrpc.getInviteCooperatorMethod(), ServerCalls.a(new MethodHandlers(this, 50)));
            builder.addMethod(VerseMetaServiceGrpc.getListCoopInvitationMethod(), ServerCalls.a(new MethodHandlers(this, 51)));
            builder.addMethod(VerseMetaServiceGrpc.getRemoveCooperatorMethod(), ServerCalls.a(new MethodHandlers(this, 52)));
            builder.addMethod(VerseMetaServiceGrpc.getModifyCoopPermissionMethod(), ServerCalls.a(new MethodHandlers(this, 53)));
            // The definition is built once per call to bindService. The result captures this
            // instance through every handler created above.
            return builder.build();
        }

        /**
         * This is the default body used when a subclass does not override cancelCollection. It
         * passes only the call's descriptor and the observer onward and ignores the request.
         */
        public void cancelCollection(CancelCollectionRequest request, StreamObserver<CancelCollectionResponse> responseObserver) {
            // The descriptor passed here must be the cancel-collection one, so that the outcome is
            // reported against the call the client actually made.
            ServerCalls.b(VerseMetaServiceGrpc.getCancelCollectionMethod(), responseObserver);
        }

        /**
         * This is the default for changeMember when a subclass leaves it un-overridden. The
         * request argument is unused here.
         */
        public void changeMember(ChangeMemberRequest request, StreamObserver<ChangeMemberResponse> responseObserver) {
            ServerCalls.b(VerseMetaServiceGrpc.getChangeMemberMethod(), responseObserver);
        }

        /**
         * This is the default for changeNotePublicStatus. Like the others, it hands the matching
         * descriptor and the observer on and never reads the request.
         */
        public void changeNotePublicStatus(ChangeNotePublicStatusRequest request, StreamObserver<ChangeNotePublicStatusResponse> responseObserver) {
            ServerCalls.b(VerseMetaServiceGrpc.getChangeNotePublicStatusMethod(), responseObserver);
        }
    }
}
