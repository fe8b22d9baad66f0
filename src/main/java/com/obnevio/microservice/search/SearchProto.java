package com.obnevio.microservice.search;

import com.google.api.AnnotationsProto;
import com.google.protobuf.Descriptors.Descriptor;
import com.google.protobuf.Descriptors.FileDescriptor;
import com.google.protobuf.EmptyProto;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.GeneratedMessageV3.FieldAccessorTable;

public final class SearchProto {
	private static FileDescriptor fileDescriptor;
	static final Descriptor searchRequestDescriptor;
	static final FieldAccessorTable searchRequestFieldAccessorTable;
	static final Descriptor searchHistoryRequestDescriptor;
	static final FieldAccessorTable searchHistoryRequestFieldAccessorTable;
	static final Descriptor commonResponseDescriptor;
	static final FieldAccessorTable commonResponseFieldAccessorTable;
	static final Descriptor searchResponseDescriptor;
	static final FieldAccessorTable searchResponseFieldAccessorTable;
	static final Descriptor searchResultDescriptor;
	static final FieldAccessorTable searchResultFieldAccessorTable;
	static final Descriptor searchHistoryResponseDescriptor;
	static final FieldAccessorTable searchHistoryResponseFieldAccessorTable;
	static final Descriptor imageResourceDescriptor;
	static final FieldAccessorTable imageResourceFieldAccessorTable;

	public static FileDescriptor getDescriptor() {
		return fileDescriptor;
	}

	static {
		FileDescriptor.InternalDescriptorAssigner assigner = new FileDescriptor.InternalDescriptorAssigner() {
			public ExtensionRegistry assignDescriptors(FileDescriptor root) {
				SearchProto.fileDescriptor = root;
				return null;
			}
		};
		String[] descriptorData = new String[] {
				"\n\fsearch.proto\u0012\u0006search\u001a\u001bgoogle/protobuf/empty.proto\u001a\u001cgoogle/api/annotations.proto\u001a\u0012search-types.proto\"\u0081\u0001\n\rSearchRequest\u0012\r\n\u0005scope\u0018\u0001 \u0001(\t\u0012\u000f\n\u0007keyword\u0018\u0002 \u0001(\t\u0012\u000e\n\u0006filter\u0018\u0003 \u0001(\t\u0012\r\n\u0005order\u0018\b \u0001(\t\u0012\u000f\n\u0007pageNum\u0018\t \u0001(\u0005\u0012\u0010\n\bpageSize\u0018\n \u0001(\u0005\u0012\u000e\n\u0006dryRun\u0018\u000b \u0001(\b\"%\n\u0014SearchHistoryRequest\u0012",
				"\r\n\u0005scope\u0018\u0001 \u0001(\t\"B\n\u000eCommonResponse\u0012\u001f\n\u0004code\u0018\u0001 \u0001(\u000e2\u0011.types.CommonCode\u0012\u000f\n\u0007message\u0018\u0002 \u0001(\t\"\u00a5\u0001\n\u000eSearchResponse\u0012\u001f\n\u0004code\u0018\u0001 \u0001(\u000e2\u0011.types.CommonCode\u0012\u000f\n\u0007message\u0018\u0002 \u0001(\t\u0012\r\n\u0005total\u0018\u0003 \u0001(\u0005\u0012\"\n\u0004data\u0018\u0004 \u0003(\u000b2\u0014.search.SearchResult\u0012."
						+ "\n\u0010deepSearchResult\u0018\u0005 \u0001(\u000b2\u0014.search.SearchResult\"\u00d5\u0001\n\fSearchResult\u0012\u0013\n\u000bserviceType\u0018\u0001 \u0001(\u0005\u0012\f\n\u0004guid\u0018\u0002 \u0001(\t\u0012\r\n\u0005title\u0018\u0003 \u0001(\t\u0012\u000f\n\u0007content\u0018\u0004 \u0001(\t\u0012\u0011\n\tthumbnail\u0018\u0005 \u0001(\t\u0012\u0012\n\ncreateTime\u0018\u0006 \u0001(\u0003\u0012\u0012\n\nupdateTime\u0018\u0007 \u0001(\u0003\u0012\f\n\u0004tags\u0018\b \u0003(\t\u0012%\n\u0006images\u0018\t \u0003(",
				"\u000b2\u0015.search.ImageResource\u0012\u0012\n\nreferences\u0018\n \u0003(\t\"W\n\u0015SearchHistoryResponse\u0012\u001f\n\u0004code\u0018\u0001 \u0001(\u000e2\u0011.types.CommonCode\u0012\u000f\n\u0007message\u0018\u0002 \u0001(\t\u0012\f\n\u0004data\u0018\u0003 \u0003(\t\"9\n\u0017DelSearchHistoryRequest\u0012\r\n\u0005scope\u0018\u0001 \u0001(\t\u0012\u000f\n\u0007content\u0018\u0002 \u0001(\t\"M\n\rImageResource\u0012\u000b\n\u0003url\u0018\u0001 \u0001(\t\u0012\u0010\n",
				"\bthumbUrl\u0018\u0002 \u0001(\t\u0012\r\n\u0005width\u0018\u0003 \u0001(\u0005\u0012\u000e\n\u0006height\u0018\u0004 \u0001(\u00052\u00e1\u0003\n\u0014UnifiedSearchService\u0012K\n\u0006search\u0012\u0015.search.SearchRequest\u001a\u0016.search.SearchResponse\"\u0012\u0082\u00d3\u00e4\u0093\u0002\f\u0012\u0007/search:\u0001*\u0012P\n\besSearch\u0012\u0015.search.SearchRequest\u001a\u0016.search.SearchResponse\"\u0015\u0082\u00d3\u00e4\u0093\u0002\u000f\"\n/v1/search:\u0001*\u0012[\n\u0007his",
				"tory\u0012\u001c.search.SearchHistoryRequest\u001a\u001d.search.SearchHistoryResponse\"\u0013\u0082\u00d3\u00e4\u0093\u0002\r\u0012\b/history:\u0001*\u0012g\n\u0014clearSearchHistories\u0012\u001c.search.SearchHistoryRequest\u001a\u0016.search.CommonResponse\"\u0019\u0082\u00d3\u00e4\u0093\u0002\u0013*\u000e/history/clear:\u0001*\u0012d\n\u0010delSearchHistory\u0012\u001f.search.DelSearchHistoryRequest\u001a\u0016.search.CommonResponse\"\u0017\u0082\u00d3\u00e4\u0093\u0002\u0011*\f/history/del:\u0001*B#\n\u001f"
						+ "com.obnevio.microservice.searchP\u0001b\u0006proto3" };
		FileDescriptor[] dependencies = new FileDescriptor[] { EmptyProto.getDescriptor(),
				AnnotationsProto.getDescriptor(), types.SearchTypesProto.getDescriptor() };
		FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, dependencies,
				assigner);
		searchRequestDescriptor = fileDescriptor.getMessageTypes().get(0);
		String[] searchRequestFieldNames = new String[] { "Scope", "Keyword", "Filter", "Order", "PageNum",
				"PageSize", "DryRun" };
		searchRequestFieldAccessorTable = new FieldAccessorTable(searchRequestDescriptor,
				searchRequestFieldNames);
		searchHistoryRequestDescriptor = fileDescriptor.getMessageTypes()
				.get(1);
		String[] searchHistoryRequestFieldNames = new String[] { "Scope" };
		searchHistoryRequestFieldAccessorTable = new FieldAccessorTable(
				searchHistoryRequestDescriptor, searchHistoryRequestFieldNames);
		commonResponseDescriptor = fileDescriptor.getMessageTypes().get(2);
		String[] commonResponseFieldNames = new String[] { "Code", "Message" };
		commonResponseFieldAccessorTable = new FieldAccessorTable(
				commonResponseDescriptor, commonResponseFieldNames);
		searchResponseDescriptor = fileDescriptor.getMessageTypes().get(3);
		String[] searchResponseFieldNames = new String[] { "Code", "Message", "Total", "Data",
				"DeepSearchResult" };
		searchResponseFieldAccessorTable = new FieldAccessorTable(
				searchResponseDescriptor, searchResponseFieldNames);
		searchResultDescriptor = fileDescriptor.getMessageTypes().get(4);
		String[] searchResultFieldNames = new String[] { "ServiceType", "Guid", "Title", "Content",
				"Thumbnail", "CreateTime", "UpdateTime", "Tags", "Images", "References" };
		searchResultFieldAccessorTable = new FieldAccessorTable(searchResultDescriptor,
				searchResultFieldNames);
		searchHistoryResponseDescriptor = fileDescriptor.getMessageTypes()
				.get(5);
		String[] searchHistoryResponseFieldNames = new String[] { "Code", "Message", "Data" };
		searchHistoryResponseFieldAccessorTable = new FieldAccessorTable(
				searchHistoryResponseDescriptor, searchHistoryResponseFieldNames);
		// The table for DelSearchHistoryRequest is built but not kept.
		Descriptor delSearchHistoryRequestDescriptor = fileDescriptor.getMessageTypes().get(6);
		String[] delSearchHistoryRequestFieldNames = new String[] { "Scope", "Content" };
		new FieldAccessorTable(delSearchHistoryRequestDescriptor, delSearchHistoryRequestFieldNames);
		imageResourceDescriptor = fileDescriptor.getMessageTypes().get(7);
		String[] imageResourceFieldNames = new String[] { "Url", "ThumbUrl", "Width", "Height" };
		imageResourceFieldAccessorTable = new FieldAccessorTable(imageResourceDescriptor,
				imageResourceFieldNames);
		ExtensionRegistry registry = ExtensionRegistry.newInstance();
		registry.add(AnnotationsProto.http);
		FileDescriptor.internalUpdateFileDescriptor(fileDescriptor, registry);
		EmptyProto.getDescriptor();
	}
}
