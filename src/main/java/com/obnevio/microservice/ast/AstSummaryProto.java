package com.obnevio.microservice.ast;

import com.google.api.AnnotationsProto;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.GeneratedMessageV3;

/**
 * Holds the file descriptor built for {@code auto-summarize-tag.proto}.
 */
public final class AstSummaryProto {

  static final Descriptors.Descriptor autoTagDescriptor;
  static final GeneratedMessageV3.FieldAccessorTable autoTagFieldAccessorTable;
  static final Descriptors.Descriptor commonResponseDescriptor;
  static final GeneratedMessageV3.FieldAccessorTable commonResponseFieldAccessorTable;

  public static Descriptors.FileDescriptor getDescriptor()
  {
    return descriptor;
  }

  private static Descriptors.FileDescriptor descriptor;

  static
  {
    Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner()
    {
      @Override
      public final ExtensionRegistry assignDescriptors(final Descriptors.FileDescriptor fileDescriptor)
      {
        AstSummaryProto.descriptor = fileDescriptor;
        return null;
      }
    };

    Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(
      new String[]{"\n\u0018auto-summarize-tag.proto\u0012\u0003ast\u001a\u001cgoogle/api/annotations.proto\"}\n\u0014GetSummaryAllRequest\u0012\u0010\n\bnoteGuid\u0018\u0001 \u0001(\t\u0012\r\n\u0005title\u0018\u0002 \u0001(\t\u0012\u000f\n\u0007content\u0018\u0003 \u0001(\t\u0012\u001f\n\u0005types\u0018\u0004 \u0003(\u000e2\u0010.ast.SummaryType\u0012\u0012\n\nimg_number\u0018\u0005 \u0001(\u0005\"\u009e\u0001\n\u0015GetSummaryAllResponse\u0012$\n\u0006status\u0018\u0001 \u0001(\u000b2\u0014.ast.SummaryResponse\u0012%\n\u000bsummaryData\u0018\u0002 \u0001(\u000b2\u0010.ast.SummaryData\u0012#\n\nentityData\u0018\u0003 \u0003(\u000b2\u000f.ast.EntityData\u0012\u0013\n\u000bwordsNumber\u0018\u0004 \u0001(\u0005\"0\n\u000bSummaryData\u0012\u000f\n\u0007summary\u0018\u0001 \u0003(\t\u0012\u0010\n\breadTime\u0018\u0002 \u0001(\u0005\"\u001c\n\nEntityData\u0012\u000e\n\u0006entity\u0018\u0001 \u0001(\t\"\u00b0\u0001\n\u0016GenerateSummaryRequest\u0012\u0010\n\bnoteGuid\u0018\u0001 \u0001(\t\u0012\u000f\n\u0007shardId\u0018\u0002 \u0001(\t\u0012\u001a\n\u0012shareKeyOrGlobalId\u0018\u0003 \u0001(\t\u0012#\n\nsourceType\u0018\u0004 \u0001(\u000e2\u000f.ast.SourceType\u0012\r\n\u0005title\u0018\t \u0001(\t\u0012\u000f\n\u0007content\u0018\n \u0001(\t\u0012\u0012\n\nimageCount\u0018\u000b \u0001(\u0005\"o\n\u0014GenerateSummaryReply\u0012+\n\u000ecommonResponse\u0018\u0001 \u0001(\u000b2\u0013.ast.CommonResponse\u0012*\n\u000bsummaryInfo\u0018\u0002 \u0001(\u000b2\u0015.ast.SummaryInfoProto\"\u0097\u0001\n\u0011EvaluationRequest\u0012\u000b\n\u0003sig\u0018\u0001 \u0001(\t\u0012\u0012\n\nevaluation\u0018\u0002 \u0001(\t\u0012\f\n\u0004date\u0018\u0003 \u0001(\t\u0012\u0011\n\tencodeUid\u0018\u0004 \u0001(\t\u0012\u0010\n\bnoteGuid\u0018\u0005 \u0001(\t\u0012\f\n\u0004from\u0018\u0006 \u0001(\t\u0012\u000f\n\u0007version\u0018\u0007 \u0001(\u0005\u0012\u000f\n\u0007created\u0018\b \u0001(\u0003\">\n\u000fEvaluationReply\u0012+\n\u000ecommonResponse\u0018\u0001 \u0001(\u000b2\u0013.ast.CommonResponse\"\u00a7\u0001\n\u0011GetSummaryRequest\u0012\u000b\n\u0003sig\u0018\u0001 \u0001(\t\u0012\f\n\u0004date\u0018\u0002 \u0001(\t\u0012\u0010\n\bnoteGuid\u0018\u0003 \u0001(\t\u0012\u0011\n\tencodeUid\u0018\u0004 \u0001(\t\u0012\f\n\u0004from\u0018\u0005 \u0001(\t\u0012\u000f\n\u0007version\u0018\u0006 \u0001(\u0005\u0012\u000f\n\u0007created\u0018\u0007 \u0001(\u0003\u0012\"\n\tsouceType\u0018\b \u0001(\u000e2\u000f.ast.SourceType\"T\n\u000fGetSummaryReply\u0012+\n\u000ecommonResponse\u0018\u0001 \u0001(\u000b2\u0013.ast.CommonResponse\u0012\u0014\n\fsummaryParts\u0018\u0002 \u0003(\t\"x\n\u0010SummaryInfoProto\u0012\u000f\n\u0007summary\u0018\u0001 \u0001(\t\u0012\u0010\n\bimageNum\u0018\u0002 \u0001(\u0005\u0012\u0017\n\u000fcharacterNumber\u0018\u0003 \u0001(\t\u0012\u0010\n\breadTime\u0018\u0004 \u0001(\u0005\u0012\u0016\n\u000eevaluationLink\u0018\u0005 \u0001(\t\"\u0096\u0001\n\u0012GetAutoTagsRequest\u0012\r\n\u0005title\u0018\u0001 \u0001(\t\u0012\u000f\n\u0007content\u0018\u0002 \u0001(\t\u0012\u0011\n\tnumLabels\u0018\u0003 \u0001(\u0005\u0012\u0013\n\u000bnumKeywords\u0018\u0004 \u0001(\u0005\u0012\u0013\n\u000bunNeedAudit\u0018\u0005 \u0001(\b\u0012#\n\nsourceType\u0018\u0006 \u0001(\u000e2\u000f.ast.SourceType\"_\n\u0010GetAutoTagsReply\u0012+\n\u000ecommonResponse\u0018\u0001 \u0001(\u000b2\u0013.ast.CommonResponse\u0012\u001e\n\bautoTags\u0018\u0002 \u0003(\u000b2\f.ast.AutoTag\"E\n\u0007AutoTag\u0012\u000f\n\u0007content\u0018\u0001 \u0001(\t\u0012\u001a\n\u0004type\u0018\u0002 \u0001(\u000e2\f.ast.TagType\u0012\r\n\u0005score\u0018\u0003 \u0001(\u0001\"P\n\u000eCommonResponse\u0012\f\n\u0004code\u0018\u0001 \u0001(\u0005\u0012\u000b\n\u0003msg\u0018\u0002 \u0001(\t\u0012#\n\ncommonCode\u0018\u0003 \u0001(\u000e2\u000f.ast.CommonCode\"U\n\u000fSummaryResponse\u0012\f\n\u0004code\u0018\u0001 \u0001(\u0005\u0012\u000f\n\u0007message\u0018\u0002 \u0001(\t\u0012#\n\ncommonCode\u0018\u0003 \u0001(\u000e2\u000f.ast.CommonCode*&\n\u000bSummaryType\u0012\u000b\n\u0007SUMMARY\u0010\u0000\u0012\n\n\u0006ENTITY\u0010\u0001*7\n\u0007TagType\u0012\u0014\n\u0010UNKNOWN_TAG_TYPE\u0010\u0000\u0012\t\n\u0005LABEL\u0010\u0001\u0012\u000b\n\u0007KEYWORD\u0010\u0002*B\n\nSourceType\u0012\f\n\bDISCOVER\u0010\u0000\u0012\t\n\u0005VOICE\u0010\u0001\u0012\u000b\n\u0007GENERIC\u0010\u0002\u0012\u000e\n\nVERSE_NOTE\u0010\u0003*\u008a\u0004\n\nCommonCode\u0012\b\n\u0004NONE\u0010\u0000\u0012\f\n\u0007SUCCESS\u0010\u00c8\u0001\u0012\u0011\n\fDATA_REQUIRE\u0010\u0091N\u0012\u0010\n\u000bDATA_FORMAT\u0010\u0092N\u0012\u0011\n\fINVALID_AUTH\u0010\u0093N\u0012\u000e\n\tNOT_FOUND\u0010\u0094N\u0012\u0017\n\u0012MONOLITH_EXCEPTION\u0010\u0095N\u0012\u001c\n\u0017MONOLITH_NOTEBOOK_LIMIT\u0010\u0096N\u0012\u001b\n\u0016NOTEBOOK_NAME_REPEATED\u0010\u0097N\u0012\u0016\n\u0011INVALID_SIGNATURE\u0010\u0098N\u0012\u001c\n\u0017EVALUATION_CONTENT_SIZE\u0010\u0099N\u0012\u000e\n\tEXCEPTION\u0010\u009aN\u0012\u000f\n\nAUDIT_FAIL\u0010\u009bN\u0012\u0012\n\rSUMMARY_EMPTY\u0010\u009cN\u0012\u0018\n\u0013CONTENT_LEN_PAYWALL\u0010\u009dN\u0012\u0011\n\fENTITY_EMPTY\u0010\u009eN\u0012\u0012\n\rSUMMARY_ERROR\u0010\u009fN\u0012\u0011\n\fENTITY_ERROR\u0010\u00a0N\u0012\u000e\n\tTAG_EMPTY\u0010\u00a4N\u0012\u001a\n\u0015TAG_LAB_SERVICE_ERROR\u0010\u00a5N\u0012\u0016\n\u0011CONTENT_TOO_SHORT\u0010\u00a6N\u0012\u0015\n\u0010EXCEED_AST_LIMIT\u0010\u00a7N\u0012\u0017\n\u0012AST_LIMIT_ET_BASIC\u0010\u00a8N\u0012\u0015\n\u0010CONTENT_TOO_LONG\u0010\u00a9N2\u009c\u0004\n\nAstService\u0012u\n\u000fGenerateSummary\u0012\u001b.ast.GenerateSummaryRequest\u001a\u0019.ast.GenerateSummaryReply\"*\u0082\u00d3\u00e4\u0093\u0002$\"\u001f/client/summary/generateSummary:\u0001*\u0012a\n\nEvaluation\u0012\u0016.ast.EvaluationRequest\u001a\u0014.ast.EvaluationReply\"%\u0082\u00d3\u00e4\u0093\u0002\u001f\"\u001a/client/summary/evaluation:\u0001*\u0012a\n\nGetSummary\u0012\u0016.ast.GetSummaryRequest\u001a\u0014.ast.GetSummaryReply\"%\u0082\u00d3\u00e4\u0093\u0002\u001f\"\u001a/client/summary/getSummary:\u0001*\u0012n\n\fGetSummaryV2\u0012\u0019.ast.GetSummaryAllRequest\u001a\u001a.ast.GetSummaryAllResponse\"'\u0082\u00d3\u00e4\u0093\u0002!\"\u001c/client/summary/getSummaryV2:\u0001*\u0012a\n\u000bGetAutoTags\u0012\u0017.ast.GetAutoTagsRequest\u001a\u0015.ast.GetAutoTagsReply\"\"\u0082\u00d3\u00e4\u0093\u0002\u001c\"\u0017/client/tag/getAutoTags:\u0001*B!\n\u001dcom.yinxiang.microservice.astP\u0001b\u0006proto3"}, new Descriptors.FileDescriptor[]{AnnotationsProto.getDescriptor()},
      assigner);

    Descriptors.Descriptor descriptor2 = AstSummaryProto.descriptor.getMessageTypes().get(0);
    String[] fieldNames0 = {"NoteGuid", "Title", "Content", "Types", "ImgNumber"};
    new GeneratedMessageV3.FieldAccessorTable(descriptor2, fieldNames0);

    Descriptors.Descriptor descriptor3 = AstSummaryProto.descriptor.getMessageTypes().get(1);
    String[] fieldNames1 = {"Status", "SummaryData", "EntityData", "WordsNumber"};
    new GeneratedMessageV3.FieldAccessorTable(descriptor3, fieldNames1);

    Descriptors.Descriptor descriptor4 = AstSummaryProto.descriptor.getMessageTypes().get(2);
    String[] fieldNames2 = {"Summary", "ReadTime"};
    new GeneratedMessageV3.FieldAccessorTable(descriptor4, fieldNames2);

    Descriptors.Descriptor descriptor5 = AstSummaryProto.descriptor.getMessageTypes().get(3);
    String[] fieldNames3 = {"Entity"};
    new GeneratedMessageV3.FieldAccessorTable(descriptor5, fieldNames3);

    Descriptors.Descriptor descriptor6 = AstSummaryProto.descriptor.getMessageTypes().get(4);
    String[] fieldNames4 = {"NoteGuid", "ShardId", "ShareKeyOrGlobalId", "SourceType", "Title", "Content", "ImageCount"};
    new GeneratedMessageV3.FieldAccessorTable(descriptor6, fieldNames4);

    Descriptors.Descriptor descriptor7 = AstSummaryProto.descriptor.getMessageTypes().get(5);
    String[] fieldNames5 = {"CommonResponse", "SummaryInfo"};
    new GeneratedMessageV3.FieldAccessorTable(descriptor7, fieldNames5);

    Descriptors.Descriptor descriptor8 = AstSummaryProto.descriptor.getMessageTypes().get(6);
    String[] fieldNames6 = {"Sig", "Evaluation", "Date", "EncodeUid", "NoteGuid", "From", "Version", "Created"};
    new GeneratedMessageV3.FieldAccessorTable(descriptor8, fieldNames6);

    Descriptors.Descriptor descriptor9 = AstSummaryProto.descriptor.getMessageTypes().get(7);
    String[] fieldNames7 = {"CommonResponse"};
    new GeneratedMessageV3.FieldAccessorTable(descriptor9, fieldNames7);

    Descriptors.Descriptor descriptor10 = AstSummaryProto.descriptor.getMessageTypes().get(8);
    String[] fieldNames8 = {"Sig", "Date", "NoteGuid", "EncodeUid", "From", "Version", "Created", "SouceType"};
    new GeneratedMessageV3.FieldAccessorTable(descriptor10, fieldNames8);

    Descriptors.Descriptor descriptor11 = AstSummaryProto.descriptor.getMessageTypes().get(9);
    String[] fieldNames9 = {"CommonResponse", "SummaryParts"};
    new GeneratedMessageV3.FieldAccessorTable(descriptor11, fieldNames9);

    Descriptors.Descriptor descriptor12 = AstSummaryProto.descriptor.getMessageTypes().get(10);
    String[] fieldNames10 = {"Summary", "ImageNum", "CharacterNumber", "ReadTime", "EvaluationLink"};
    new GeneratedMessageV3.FieldAccessorTable(descriptor12, fieldNames10);

    Descriptors.Descriptor descriptor13 = AstSummaryProto.descriptor.getMessageTypes().get(11);
    String[] fieldNames11 = {"Title", "Content", "NumLabels", "NumKeywords", "UnNeedAudit", "SourceType"};
    new GeneratedMessageV3.FieldAccessorTable(descriptor13, fieldNames11);

    Descriptors.Descriptor descriptor14 = AstSummaryProto.descriptor.getMessageTypes().get(12);
    String[] fieldNames12 = {"CommonResponse", "AutoTags"};
    new GeneratedMessageV3.FieldAccessorTable(descriptor14, fieldNames12);

    autoTagDescriptor = AstSummaryProto.descriptor.getMessageTypes().get(13);
    String[] fieldNames13 = {"Content", "Type", "Score"};
    autoTagFieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(autoTagDescriptor, fieldNames13);

    commonResponseDescriptor = AstSummaryProto.descriptor.getMessageTypes().get(14);
    String[] fieldNames14 = {"Code", "Msg", "CommonCode"};
    commonResponseFieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(commonResponseDescriptor, fieldNames14);

    Descriptors.Descriptor descriptor15 = AstSummaryProto.descriptor.getMessageTypes().get(15);
    String[] fieldNames15 = {"Code", "Message", "CommonCode"};
    new GeneratedMessageV3.FieldAccessorTable(descriptor15, fieldNames15);

    ExtensionRegistry registry = ExtensionRegistry.newInstance();
    registry.add(AnnotationsProto.http);
    Descriptors.FileDescriptor.internalUpdateFileDescriptor(descriptor, registry);
  }
}
