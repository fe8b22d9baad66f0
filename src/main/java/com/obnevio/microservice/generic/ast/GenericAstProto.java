package com.obnevio.microservice.generic.ast;

import com.google.api.AnnotationsProto;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.GeneratedMessageV3;
import com.obnevio.microservice.ast.AstSummaryProto;

public final class GenericAstProto {
    static final Descriptors.Descriptor requestDescriptor;
    static final GeneratedMessageV3.FieldAccessorTable requestFieldAccessorTable;
    static final Descriptors.Descriptor replyDescriptor;
    static final GeneratedMessageV3.FieldAccessorTable replyFieldAccessorTable;
    private static Descriptors.FileDescriptor fileDescriptor;

    static {
        final String[] descriptorData = new String[]{"\n\u0011generic-ast.proto\u0012\u0003ast\u001a\u001cgoogle/api/annotations.proto\u001a\u0018auto-summarize-tag.proto\"\u0081\u0001\n\u0017GenerateAutoTagsRequest\u0012\u0010\n\bnoteGuid\u0018\u0001 \u0001(\t\u0012\r\n\u0005title\u0018\u0002 \u0001(\t\u0012\u000f\n\u0007content\u0018\u0003 \u0001(\t\u0012#\n\nsourceType\u0018\u0004 \u0001(\u000e2\u000f.ast.SourceType\u0012\u000f\n\u0007version\u0018\u0005 \u0001(\u0005\"d\n\u0015GenerateAutoTagsReply\u0012+\n\u000ecommonResponse\u0018\u0001 \u0001(\u000b2\u0013.ast.CommonResponse\u0012\u001e\n\bautoTags\u0018\u0002 \u0003(\u000b2\f.ast.AutoTag2\u008b\u0001\n\u0011GenericAstService\u0012v\n\u0010GenerateAutoTags\u0012\u001c.ast.GenerateAutoTagsRequest\u001a\u001a.ast.GenerateAutoTagsReply\"(\u0082\u00d3\u00e4\u0093\u0002\"\"\u001d/generic/tag/generateAutoTags:\u0001*B)\n%com.yinxiang.microservice.generic.astP\u0001b\u0006proto3"};
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
                new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
                    @Override
                    public final ExtensionRegistry assignDescriptors(
                            Descriptors.FileDescriptor root) {
                        GenericAstProto.fileDescriptor = root;
                        return null;
                    }
                };
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
                new Descriptors.FileDescriptor[]{
                        AnnotationsProto.getDescriptor(),
                        AstSummaryProto.getDescriptor(),},
                assigner);
        requestDescriptor = fileDescriptor.getMessageTypes().get(0);
        requestFieldAccessorTable = new
                GeneratedMessageV3.FieldAccessorTable(
                requestDescriptor,
                new String[]{"NoteGuid", "Title", "Content", "SourceType", "Version",});
        replyDescriptor = fileDescriptor.getMessageTypes().get(1);
        replyFieldAccessorTable = new
                GeneratedMessageV3.FieldAccessorTable(
                replyDescriptor,
                new String[]{"CommonResponse", "AutoTags",});
        ExtensionRegistry registry = ExtensionRegistry.newInstance();
        registry.add(AnnotationsProto.http);
        Descriptors.FileDescriptor
                .internalUpdateFileDescriptor(fileDescriptor, registry);
    }
}
