/*
 * Client and server bindings for the gRPC service tag.TagService, which has twenty unary calls.
 * Each call's MethodDescriptor is built once, on first request, and cached in a volatile static
 * field. The three client stub kinds (callback, blocking and ListenableFuture), the server base
 * class and the aggregate ServiceDescriptor all reuse those cached descriptors. On the server,
 * bindService pairs each descriptor with a MethodHandlers object that holds an integer id, and
 * MethodHandlers.invoke switches on that id to cast the message and call the matching overridable
 * method. Protobuf schema lookups go through the Tag file descriptor and run only when something
 * asks a supplier for the schema.
 */
package com.obnevio.microservice.tag;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.protobuf.Descriptors;

import io.grpc.ServerServiceDefinition;
import io.grpc.ServiceDescriptor;
import io.grpc.stub.ClientCalls;
import io.grpc.stub.ServerCalls;

import io.grpc.protobuf.ProtoUtils;

/**
 * Static holder for the service's descriptors, stub factories and server base class; callers never
 * create an instance of it and use only its static members and nested types.
 */
public final class TagServiceGrpc {

  /**
   * The private constructor blocks instantiation, since every member callers need is static or a
   * nested class.
   */
  private TagServiceGrpc() {}

  /**
   * Fully qualified service name (proto package plus service) that prefixes every full method name
   * and names the aggregate ServiceDescriptor. Client and server must agree on it, so changing it
   * breaks wire compatibility with peers built against the old name.
   */
  public static final String SERVICE_NAME = "tag.TagService";

  /**
   * Cached descriptor for addItemTag. It stays null until the first call to the getter below, and
   * volatile makes a descriptor published by one thread fully visible to others that read the
   * field without taking the lock.
   */
  private static volatile io.grpc.MethodDescriptor<AddItemTagRequest, AddItemTagResponse> getAddItemTagMethod;

  /**
   * Returns the shared descriptor for addItemTag using double-checked locking, so at most one
   * instance is published and every later caller gets that same object. Stubs, bindService and
   * getServiceDescriptor all call this, which keeps client and server on one definition of the
   * call.
   */
  public static io.grpc.MethodDescriptor<AddItemTagRequest, AddItemTagResponse> getAddItemTagMethod() {
    // Local copy of the field, so the common path performs one volatile read and returns that
    // value, rather than reading the shared field a second time at the return.
    io.grpc.MethodDescriptor<AddItemTagRequest, AddItemTagResponse> getAddItemTagMethod;
    // Fast path: once the descriptor is set, callers skip the lock entirely and return the cached
    // value.
    if ((getAddItemTagMethod = TagServiceGrpc.getAddItemTagMethod) == null) {
      // Locks on the class object. getServiceDescriptor and every other getter use the same
      // monitor, so lazy builds across the file are serialized against each other.
      synchronized (TagServiceGrpc.class) {
        // Rechecks under the lock, because another thread may have built and stored the descriptor
        // between the unlocked read and acquiring the monitor; without this a second, distinct
        // descriptor could be created.
        if ((getAddItemTagMethod = TagServiceGrpc.getAddItemTagMethod) == null) {
          // Builds and stores the descriptor in one chained assignment. For example,
          // generateFullMethodName(SERVICE_NAME, "addItemTag") yields "tag.TagService/addItemTag",
          // the path the server routes on. The request and response marshallers use each message's
          // default instance to obtain its parser, and the schema supplier resolves the protobuf
          // method by the simple name "addItemTag" only when asked.
          TagServiceGrpc.getAddItemTagMethod = getAddItemTagMethod =
              io.grpc.MethodDescriptor.<AddItemTagRequest, AddItemTagResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(
                  io.grpc.MethodDescriptor.generateFullMethodName(SERVICE_NAME, "addItemTag"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(ProtoUtils.marshaller(AddItemTagRequest.getDefaultInstance()))
              .setResponseMarshaller(ProtoUtils.marshaller(AddItemTagResponse.getDefaultInstance()))
              .setSchemaDescriptor(new TagServiceMethodDescriptorSupplier("addItemTag"))
              .build();
        }
      }
    }
    // Returns the local copy, which is never null at this point because either the fast path saw a
    // value or this thread or another one set it under the lock.
    return getAddItemTagMethod;
  }

  private static volatile io.grpc.MethodDescriptor<DeleteItemTagByItemTagGuidRequest, DeleteItemTagByItemTagGuidResponse> getDeleteItemTagByItemTagGuidMethod;

  /**
   * Same lazy build for "tag.TagService/deleteItemTagByItemTagGuid". bindService pairs it with
   * METHODID_DELETE_ITEM_TAG_BY_ITEM_TAG_GUID (1), so a server request on that path reaches
   * deleteItemTagByItemTagGuid on the implementation.
   */
  public static io.grpc.MethodDescriptor<DeleteItemTagByItemTagGuidRequest, DeleteItemTagByItemTagGuidResponse> getDeleteItemTagByItemTagGuidMethod() {
    io.grpc.MethodDescriptor<DeleteItemTagByItemTagGuidRequest, DeleteItemTagByItemTagGuidResponse> getDeleteItemTagByItemTagGuidMethod;
    if ((getDeleteItemTagByItemTagGuidMethod = TagServiceGrpc.getDeleteItemTagByItemTagGuidMethod) == null) {
      synchronized (TagServiceGrpc.class) {
        if ((getDeleteItemTagByItemTagGuidMethod = TagServiceGrpc.getDeleteItemTagByItemTagGuidMethod) == null) {
          TagServiceGrpc.getDeleteItemTagByItemTagGuidMethod = getDeleteItemTagByItemTagGuidMethod =
              io.grpc.MethodDescriptor.<DeleteItemTagByItemTagGuidRequest, DeleteItemTagByItemTagGuidResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(
                  io.grpc.MethodDescriptor.generateFullMethodName(SERVICE_NAME, "deleteItemTagByItemTagGuid"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(ProtoUtils.marshaller(DeleteItemTagByItemTagGuidRequest.getDefaultInstance()))
              .setResponseMarshaller(ProtoUtils.marshaller(DeleteItemTagByItemTagGuidResponse.getDefaultInstance()))
              .setSchemaDescriptor(new TagServiceMethodDescriptorSupplier("deleteItemTagByItemTagGuid"))
              .build();
        }
      }
    }
    return getDeleteItemTagByItemTagGuidMethod;
  }

  private static volatile io.grpc.MethodDescriptor<DeleteItemTagsByItemGuidRequest, DeleteItemTagsByItemGuidResponse> getDeleteItemTagsByItemGuidMethod;

  /**
   * Lazily builds the unary descriptor "tag.TagService/deleteItemTagsByItemGuid". On the server
   * this path is bound to handler id 2, METHODID_DELETE_ITEM_TAGS_BY_ITEM_GUID.
   */
  public static io.grpc.MethodDescriptor<DeleteItemTagsByItemGuidRequest, DeleteItemTagsByItemGuidResponse> getDeleteItemTagsByItemGuidMethod() {
    io.grpc.MethodDescriptor<DeleteItemTagsByItemGuidRequest, DeleteItemTagsByItemGuidResponse> getDeleteItemTagsByItemGuidMethod;
    if ((getDeleteItemTagsByItemGuidMethod = TagServiceGrpc.getDeleteItemTagsByItemGuidMethod) == null) {
      synchronized (TagServiceGrpc.class) {
        if ((getDeleteItemTagsByItemGuidMethod = TagServiceGrpc.getDeleteItemTagsByItemGuidMethod) == null) {
          TagServiceGrpc.getDeleteItemTagsByItemGuidMethod = getDeleteItemTagsByItemGuidMethod =
              io.grpc.MethodDescriptor.<DeleteItemTagsByItemGuidRequest, DeleteItemTagsByItemGuidResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(
                  io.grpc.MethodDescriptor.generateFullMethodName(SERVICE_NAME, "deleteItemTagsByItemGuid"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(ProtoUtils.marshaller(DeleteItemTagsByItemGuidRequest.getDefaultInstance()))
              .setResponseMarshaller(ProtoUtils.marshaller(DeleteItemTagsByItemGuidResponse.getDefaultInstance()))
              .setSchemaDescriptor(new TagServiceMethodDescriptorSupplier("deleteItemTagsByItemGuid"))
              .build();
        }
      }
    }
    return getDeleteItemTagsByItemGuidMethod;
  }

  private static volatile io.grpc.MethodDescriptor<DeleteItemTagsByItemGuidsRequest, DeleteItemTagsByItemGuidsResponse> getDeleteItemTagsByItemGuidsMethod;

  /**
   * Descriptor for "tag.TagService/deleteItemTagsByItemGuids", which differs from the previous
   * call only by the trailing s. The two paths are distinct strings, ids 3 and 2, so renaming one
   * on only one side would break routing for that call.
   */
  public static io.grpc.MethodDescriptor<DeleteItemTagsByItemGuidsRequest, DeleteItemTagsByItemGuidsResponse> getDeleteItemTagsByItemGuidsMethod() {
    io.grpc.MethodDescriptor<DeleteItemTagsByItemGuidsRequest, DeleteItemTagsByItemGuidsResponse> getDeleteItemTagsByItemGuidsMethod;
    if ((getDeleteItemTagsByItemGuidsMethod = TagServiceGrpc.getDeleteItemTagsByItemGuidsMethod) == null) {
      synchronized (TagServiceGrpc.class) {
        if ((getDeleteItemTagsByItemGuidsMethod = TagServiceGrpc.getDeleteItemTagsByItemGuidsMethod) == null) {
          TagServiceGrpc.getDeleteItemTagsByItemGuidsMethod = getDeleteItemTagsByItemGuidsMethod =
              io.grpc.MethodDescriptor.<DeleteItemTagsByItemGuidsRequest, DeleteItemTagsByItemGuidsResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(
                  io.grpc.MethodDescriptor.generateFullMethodName(SERVICE_NAME, "deleteItemTagsByItemGuids"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(ProtoUtils.marshaller(DeleteItemTagsByItemGuidsRequest.getDefaultInstance()))
              .setResponseMarshaller(ProtoUtils.marshaller(DeleteItemTagsByItemGuidsResponse.getDefaultInstance()))
              .setSchemaDescriptor(new TagServiceMethodDescriptorSupplier("deleteItemTagsByItemGuids"))
              .build();
        }
      }
    }
    return getDeleteItemTagsByItemGuidsMethod;
  }

  private static volatile io.grpc.MethodDescriptor<SaveItemTagsRequest, SaveItemTagsResponse> getSaveItemTagsMethod;

  /**
   * Double-checked build of "tag.TagService/saveItemTags". It is registered under
   * METHODID_SAVE_ITEM_TAGS (4) and marshals SaveItemTagsRequest and SaveItemTagsResponse through
   * their default instances' parsers.
   */
  public static io.grpc.MethodDescriptor<SaveItemTagsRequest, SaveItemTagsResponse> getSaveItemTagsMethod() {
    io.grpc.MethodDescriptor<SaveItemTagsRequest, SaveItemTagsResponse> getSaveItemTagsMethod;
    if ((getSaveItemTagsMethod = TagServiceGrpc.getSaveItemTagsMethod) == null) {
      synchronized (TagServiceGrpc.class) {
        if ((getSaveItemTagsMethod = TagServiceGrpc.getSaveItemTagsMethod) == null) {
          TagServiceGrpc.getSaveItemTagsMethod = getSaveItemTagsMethod =
              io.grpc.MethodDescriptor.<SaveItemTagsRequest, SaveItemTagsResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(
                  io.grpc.MethodDescriptor.generateFullMethodName(SERVICE_NAME, "saveItemTags"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(ProtoUtils.marshaller(SaveItemTagsRequest.getDefaultInstance()))
              .setResponseMarshaller(ProtoUtils.marshaller(SaveItemTagsResponse.getDefaultInstance()))
              .setSchemaDescriptor(new TagServiceMethodDescriptorSupplier("saveItemTags"))
              .build();
        }
      }
    }
    return getSaveItemTagsMethod;
  }

  private static volatile io.grpc.MethodDescriptor<GetTagsByItemGuidRequest, GetTagsByItemGuidResponse> getGetTagsByItemGuidMethod;

  /**
   * Cached descriptor for "tag.TagService/getTagsByItemGuid". The getter name repeats "get"
   * because it prefixes "get" to a call that already starts with it; handler id is 5.
   */
  public static io.grpc.MethodDescriptor<GetTagsByItemGuidRequest, GetTagsByItemGuidResponse> getGetTagsByItemGuidMethod() {
    io.grpc.MethodDescriptor<GetTagsByItemGuidRequest, GetTagsByItemGuidResponse> getGetTagsByItemGuidMethod;
    if ((getGetTagsByItemGuidMethod = TagServiceGrpc.getGetTagsByItemGuidMethod) == null) {
      synchronized (TagServiceGrpc.class) {
        if ((getGetTagsByItemGuidMethod = TagServiceGrpc.getGetTagsByItemGuidMethod) == null) {
          TagServiceGrpc.getGetTagsByItemGuidMethod = getGetTagsByItemGuidMethod =
              io.grpc.MethodDescriptor.<GetTagsByItemGuidRequest, GetTagsByItemGuidResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(
                  io.grpc.MethodDescriptor.generateFullMethodName(SERVICE_NAME, "getTagsByItemGuid"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(ProtoUtils.marshaller(GetTagsByItemGuidRequest.getDefaultInstance()))
              .setResponseMarshaller(ProtoUtils.marshaller(GetTagsByItemGuidResponse.getDefaultInstance()))
              .setSchemaDescriptor(new TagServiceMethodDescriptorSupplier("getTagsByItemGuid"))
              .build();
        }
      }
    }
    return getGetTagsByItemGuidMethod;
  }

  private static volatile io.grpc.MethodDescriptor<GetNewlyAddedTagsByUserIdRequest, GetNewlyAddedTagsByUserIdResponse> getGetNewlyAddedTagsByUserIdMethod;

  /**
   * Builds "tag.TagService/getNewlyAddedTagsByUserId" once and caches it. Handler id 6 sends
   * matching server calls to getNewlyAddedTagsByUserId.
   */
  public static io.grpc.MethodDescriptor<GetNewlyAddedTagsByUserIdRequest, GetNewlyAddedTagsByUserIdResponse> getGetNewlyAddedTagsByUserIdMethod() {
    io.grpc.MethodDescriptor<GetNewlyAddedTagsByUserIdRequest, GetNewlyAddedTagsByUserIdResponse> getGetNewlyAddedTagsByUserIdMethod;
    if ((getGetNewlyAddedTagsByUserIdMethod = TagServiceGrpc.getGetNewlyAddedTagsByUserIdMethod) == null) {
      synchronized (TagServiceGrpc.class) {
        if ((getGetNewlyAddedTagsByUserIdMethod = TagServiceGrpc.getGetNewlyAddedTagsByUserIdMethod) == null) {
          TagServiceGrpc.getGetNewlyAddedTagsByUserIdMethod = getGetNewlyAddedTagsByUserIdMethod =
              io.grpc.MethodDescriptor.<GetNewlyAddedTagsByUserIdRequest, GetNewlyAddedTagsByUserIdResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(
                  io.grpc.MethodDescriptor.generateFullMethodName(SERVICE_NAME, "getNewlyAddedTagsByUserId"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(ProtoUtils.marshaller(GetNewlyAddedTagsByUserIdRequest.getDefaultInstance()))
              .setResponseMarshaller(ProtoUtils.marshaller(GetNewlyAddedTagsByUserIdResponse.getDefaultInstance()))
              .setSchemaDescriptor(new TagServiceMethodDescriptorSupplier("getNewlyAddedTagsByUserId"))
              .build();
        }
      }
    }
    return getGetNewlyAddedTagsByUserIdMethod;
  }

  private static volatile io.grpc.MethodDescriptor<GetTagsByItemGuidListRequest, GetTagsByItemGuidListResponse> getGetTagsByItemGuidListMethod;

  /**
   * Lazily creates "tag.TagService/getTagsByItemGuidList", bound to
   * METHODID_GET_TAGS_BY_ITEM_GUID_LIST (7); it is a separate path from getTagsByItemGuid (5) with
   * its own request and response types.
   */
  public static io.grpc.MethodDescriptor<GetTagsByItemGuidListRequest, GetTagsByItemGuidListResponse> getGetTagsByItemGuidListMethod() {
    io.grpc.MethodDescriptor<GetTagsByItemGuidListRequest, GetTagsByItemGuidListResponse> getGetTagsByItemGuidListMethod;
    if ((getGetTagsByItemGuidListMethod = TagServiceGrpc.getGetTagsByItemGuidListMethod) == null) {
      synchronized (TagServiceGrpc.class) {
        if ((getGetTagsByItemGuidListMethod = TagServiceGrpc.getGetTagsByItemGuidListMethod) == null) {
          TagServiceGrpc.getGetTagsByItemGuidListMethod = getGetTagsByItemGuidListMethod =
              io.grpc.MethodDescriptor.<GetTagsByItemGuidListRequest, GetTagsByItemGuidListResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(
                  io.grpc.MethodDescriptor.generateFullMethodName(SERVICE_NAME, "getTagsByItemGuidList"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(ProtoUtils.marshaller(GetTagsByItemGuidListRequest.getDefaultInstance()))
              .setResponseMarshaller(ProtoUtils.marshaller(GetTagsByItemGuidListResponse.getDefaultInstance()))
              .setSchemaDescriptor(new TagServiceMethodDescriptorSupplier("getTagsByItemGuidList"))
              .build();
        }
      }
    }
    return getGetTagsByItemGuidListMethod;
  }

  private static volatile io.grpc.MethodDescriptor<GetTagListRequest, GetTagListResponse> getGetTagListMethod;

  /**
   * Descriptor for "tag.TagService/getTagList"; bindService pairs it with id 8, so
   * MethodHandlers.invoke casts the request to GetTagListRequest and calls getTagList.
   */
  public static io.grpc.MethodDescriptor<GetTagListRequest, GetTagListResponse> getGetTagListMethod() {
    io.grpc.MethodDescriptor<GetTagListRequest, GetTagListResponse> getGetTagListMethod;
    if ((getGetTagListMethod = TagServiceGrpc.getGetTagListMethod) == null) {
      synchronized (TagServiceGrpc.class) {
        if ((getGetTagListMethod = TagServiceGrpc.getGetTagListMethod) == null) {
          TagServiceGrpc.getGetTagListMethod = getGetTagListMethod =
              io.grpc.MethodDescriptor.<GetTagListRequest, GetTagListResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(
                  io.grpc.MethodDescriptor.generateFullMethodName(SERVICE_NAME, "getTagList"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(ProtoUtils.marshaller(GetTagListRequest.getDefaultInstance()))
              .setResponseMarshaller(ProtoUtils.marshaller(GetTagListResponse.getDefaultInstance()))
              .setSchemaDescriptor(new TagServiceMethodDescriptorSupplier("getTagList"))
              .build();
        }
      }
    }
    return getGetTagListMethod;
  }

  private static volatile io.grpc.MethodDescriptor<SaveStickTagsRequest, SaveStickTagsResponse> getSaveStickTagsMethod;

  /**
   * Double-checked build of "tag.TagService/saveStickTags", registered with handler id 9,
   * METHODID_SAVE_STICK_TAGS.
   */
  public static io.grpc.MethodDescriptor<SaveStickTagsRequest, SaveStickTagsResponse> getSaveStickTagsMethod() {
    io.grpc.MethodDescriptor<SaveStickTagsRequest, SaveStickTagsResponse> getSaveStickTagsMethod;
    if ((getSaveStickTagsMethod = TagServiceGrpc.getSaveStickTagsMethod) == null) {
      synchronized (TagServiceGrpc.class) {
        if ((getSaveStickTagsMethod = TagServiceGrpc.getSaveStickTagsMethod) == null) {
          TagServiceGrpc.getSaveStickTagsMethod = getSaveStickTagsMethod =
              io.grpc.MethodDescriptor.<SaveStickTagsRequest, SaveStickTagsResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(
                  io.grpc.MethodDescriptor.generateFullMethodName(SERVICE_NAME, "saveStickTags"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(ProtoUtils.marshaller(SaveStickTagsRequest.getDefaultInstance()))
              .setResponseMarshaller(ProtoUtils.marshaller(SaveStickTagsResponse.getDefaultInstance()))
              .setSchemaDescriptor(new TagServiceMethodDescriptorSupplier("saveStickTags"))
              .build();
        }
      }
    }
    return getSaveStickTagsMethod;
  }

  private static volatile io.grpc.MethodDescriptor<DeleteTagsRequest, DeleteTagsResponse> getDeleteTagsMethod;

  /**
   * Builds "tag.TagService/deleteTags" on first use; the server binds it to id 10 and dispatches
   * to deleteTags.
   */
  public static io.grpc.MethodDescriptor<DeleteTagsRequest, DeleteTagsResponse> getDeleteTagsMethod() {
    io.grpc.MethodDescriptor<DeleteTagsRequest, DeleteTagsResponse> getDeleteTagsMethod;
    if ((getDeleteTagsMethod = TagServiceGrpc.getDeleteTagsMethod) == null) {
      synchronized (TagServiceGrpc.class) {
        if ((getDeleteTagsMethod = TagServiceGrpc.getDeleteTagsMethod) == null) {
          TagServiceGrpc.getDeleteTagsMethod = getDeleteTagsMethod =
              io.grpc.MethodDescriptor.<DeleteTagsRequest, DeleteTagsResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(
                  io.grpc.MethodDescriptor.generateFullMethodName(SERVICE_NAME, "deleteTags"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(ProtoUtils.marshaller(DeleteTagsRequest.getDefaultInstance()))
              .setResponseMarshaller(ProtoUtils.marshaller(DeleteTagsResponse.getDefaultInstance()))
              .setSchemaDescriptor(new TagServiceMethodDescriptorSupplier("deleteTags"))
              .build();
        }
      }
    }
    return getDeleteTagsMethod;
  }

  private static volatile io.grpc.MethodDescriptor<UpdateTagRequest, UpdateTagResponse> getUpdateTagMethod;

  /**
   * Cached unary descriptor for "tag.TagService/updateTag", paired with METHODID_UPDATE_TAG (11)
   * in bindService.
   */
  public static io.grpc.MethodDescriptor<UpdateTagRequest, UpdateTagResponse> getUpdateTagMethod() {
    io.grpc.MethodDescriptor<UpdateTagRequest, UpdateTagResponse> getUpdateTagMethod;
    if ((getUpdateTagMethod = TagServiceGrpc.getUpdateTagMethod) == null) {
      synchronized (TagServiceGrpc.class) {
        if ((getUpdateTagMethod = TagServiceGrpc.getUpdateTagMethod) == null) {
          TagServiceGrpc.getUpdateTagMethod = getUpdateTagMethod =
              io.grpc.MethodDescriptor.<UpdateTagRequest, UpdateTagResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(
                  io.grpc.MethodDescriptor.generateFullMethodName(SERVICE_NAME, "updateTag"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(ProtoUtils.marshaller(UpdateTagRequest.getDefaultInstance()))
              .setResponseMarshaller(ProtoUtils.marshaller(UpdateTagResponse.getDefaultInstance()))
              .setSchemaDescriptor(new TagServiceMethodDescriptorSupplier("updateTag"))
              .build();
        }
      }
    }
    return getUpdateTagMethod;
  }

  private static volatile io.grpc.MethodDescriptor<RemoveTagsRequest, RemoveTagsResponse> getRemoveTagsMethod;

  /**
   * Lazily creates "tag.TagService/removeTags" with handler id 12. It is a path separate from
   * deleteTags (10), and each has its own request and response messages.
   */
  public static io.grpc.MethodDescriptor<RemoveTagsRequest, RemoveTagsResponse> getRemoveTagsMethod() {
    io.grpc.MethodDescriptor<RemoveTagsRequest, RemoveTagsResponse> getRemoveTagsMethod;
    if ((getRemoveTagsMethod = TagServiceGrpc.getRemoveTagsMethod) == null) {
      synchronized (TagServiceGrpc.class) {
        if ((getRemoveTagsMethod = TagServiceGrpc.getRemoveTagsMethod) == null) {
          TagServiceGrpc.getRemoveTagsMethod = getRemoveTagsMethod =
              io.grpc.MethodDescriptor.<RemoveTagsRequest, RemoveTagsResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(
                  io.grpc.MethodDescriptor.generateFullMethodName(SERVICE_NAME, "removeTags"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(ProtoUtils.marshaller(RemoveTagsRequest.getDefaultInstance()))
              .setResponseMarshaller(ProtoUtils.marshaller(RemoveTagsResponse.getDefaultInstance()))
              .setSchemaDescriptor(new TagServiceMethodDescriptorSupplier("removeTags"))
              .build();
        }
      }
    }
    return getRemoveTagsMethod;
  }

  private static volatile io.grpc.MethodDescriptor<AddTagRequest, AddTagResponse> getAddTagMethod;

  /**
   * Descriptor for "tag.TagService/addTag", bound to id 13; not the same call as addItemTag, which
   * is id 0 with different message types.
   */
  public static io.grpc.MethodDescriptor<AddTagRequest, AddTagResponse> getAddTagMethod() {
    io.grpc.MethodDescriptor<AddTagRequest, AddTagResponse> getAddTagMethod;
    if ((getAddTagMethod = TagServiceGrpc.getAddTagMethod) == null) {
      synchronized (TagServiceGrpc.class) {
        if ((getAddTagMethod = TagServiceGrpc.getAddTagMethod) == null) {
          TagServiceGrpc.getAddTagMethod = getAddTagMethod =
              io.grpc.MethodDescriptor.<AddTagRequest, AddTagResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(
                  io.grpc.MethodDescriptor.generateFullMethodName(SERVICE_NAME, "addTag"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(ProtoUtils.marshaller(AddTagRequest.getDefaultInstance()))
              .setResponseMarshaller(ProtoUtils.marshaller(AddTagResponse.getDefaultInstance()))
              .setSchemaDescriptor(new TagServiceMethodDescriptorSupplier("addTag"))
              .build();
        }
      }
    }
    return getAddTagMethod;
  }

  private static volatile io.grpc.MethodDescriptor<AddTagTreeRequest, AddTagTreeResponse> getAddTagTreeMethod;

  /**
   * Builds "tag.TagService/addTagTree" once under the class lock; bindService maps it to
   * METHODID_ADD_TAG_TREE (14).
   */
  public static io.grpc.MethodDescriptor<AddTagTreeRequest, AddTagTreeResponse> getAddTagTreeMethod() {
    io.grpc.MethodDescriptor<AddTagTreeRequest, AddTagTreeResponse> getAddTagTreeMethod;
    if ((getAddTagTreeMethod = TagServiceGrpc.getAddTagTreeMethod) == null) {
      synchronized (TagServiceGrpc.class) {
        if ((getAddTagTreeMethod = TagServiceGrpc.getAddTagTreeMethod) == null) {
          TagServiceGrpc.getAddTagTreeMethod = getAddTagTreeMethod =
              io.grpc.MethodDescriptor.<AddTagTreeRequest, AddTagTreeResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(
                  io.grpc.MethodDescriptor.generateFullMethodName(SERVICE_NAME, "addTagTree"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(ProtoUtils.marshaller(AddTagTreeRequest.getDefaultInstance()))
              .setResponseMarshaller(ProtoUtils.marshaller(AddTagTreeResponse.getDefaultInstance()))
              .setSchemaDescriptor(new TagServiceMethodDescriptorSupplier("addTagTree"))
              .build();
        }
      }
    }
    return getAddTagTreeMethod;
  }

  private static volatile io.grpc.MethodDescriptor<GetStickTagListRequest, GetStickTagListResponse> getGetStickTagListMethod;

  /**
   * Cached descriptor for "tag.TagService/getStickTagList", dispatched on the server through id
   * 15.
   */
  public static io.grpc.MethodDescriptor<GetStickTagListRequest, GetStickTagListResponse> getGetStickTagListMethod() {
    io.grpc.MethodDescriptor<GetStickTagListRequest, GetStickTagListResponse> getGetStickTagListMethod;
    if ((getGetStickTagListMethod = TagServiceGrpc.getGetStickTagListMethod) == null) {
      synchronized (TagServiceGrpc.class) {
        if ((getGetStickTagListMethod = TagServiceGrpc.getGetStickTagListMethod) == null) {
          TagServiceGrpc.getGetStickTagListMethod = getGetStickTagListMethod =
              io.grpc.MethodDescriptor.<GetStickTagListRequest, GetStickTagListResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(
                  io.grpc.MethodDescriptor.generateFullMethodName(SERVICE_NAME, "getStickTagList"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(ProtoUtils.marshaller(GetStickTagListRequest.getDefaultInstance()))
              .setResponseMarshaller(ProtoUtils.marshaller(GetStickTagListResponse.getDefaultInstance()))
              .setSchemaDescriptor(new TagServiceMethodDescriptorSupplier("getStickTagList"))
              .build();
        }
      }
    }
    return getGetStickTagListMethod;
  }

  private static volatile io.grpc.MethodDescriptor<GetAllTagListRequest, GetAllTagListResponse> getGetAllTagListMethod;

  /**
   * Double-checked build of "tag.TagService/getAllTagList", registered with
   * METHODID_GET_ALL_TAG_LIST (16).
   */
  public static io.grpc.MethodDescriptor<GetAllTagListRequest, GetAllTagListResponse> getGetAllTagListMethod() {
    io.grpc.MethodDescriptor<GetAllTagListRequest, GetAllTagListResponse> getGetAllTagListMethod;
    if ((getGetAllTagListMethod = TagServiceGrpc.getGetAllTagListMethod) == null) {
      synchronized (TagServiceGrpc.class) {
        if ((getGetAllTagListMethod = TagServiceGrpc.getGetAllTagListMethod) == null) {
          TagServiceGrpc.getGetAllTagListMethod = getGetAllTagListMethod =
              io.grpc.MethodDescriptor.<GetAllTagListRequest, GetAllTagListResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(
                  io.grpc.MethodDescriptor.generateFullMethodName(SERVICE_NAME, "getAllTagList"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(ProtoUtils.marshaller(GetAllTagListRequest.getDefaultInstance()))
              .setResponseMarshaller(ProtoUtils.marshaller(GetAllTagListResponse.getDefaultInstance()))
              .setSchemaDescriptor(new TagServiceMethodDescriptorSupplier("getAllTagList"))
              .build();
        }
      }
    }
    return getGetAllTagListMethod;
  }

  private static volatile io.grpc.MethodDescriptor<GetIncrementalTagListRequest, GetIncrementalTagListResponse> getGetIncrementalTagListMethod;

  /**
   * Lazily builds "tag.TagService/getIncrementalTagList"; server requests on that path carry
   * handler id 17 into the dispatch switch.
   */
  public static io.grpc.MethodDescriptor<GetIncrementalTagListRequest, GetIncrementalTagListResponse> getGetIncrementalTagListMethod() {
    io.grpc.MethodDescriptor<GetIncrementalTagListRequest, GetIncrementalTagListResponse> getGetIncrementalTagListMethod;
    if ((getGetIncrementalTagListMethod = TagServiceGrpc.getGetIncrementalTagListMethod) == null) {
      synchronized (TagServiceGrpc.class) {
        if ((getGetIncrementalTagListMethod = TagServiceGrpc.getGetIncrementalTagListMethod) == null) {
          TagServiceGrpc.getGetIncrementalTagListMethod = getGetIncrementalTagListMethod =
              io.grpc.MethodDescriptor.<GetIncrementalTagListRequest, GetIncrementalTagListResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(
                  io.grpc.MethodDescriptor.generateFullMethodName(SERVICE_NAME, "getIncrementalTagList"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(ProtoUtils.marshaller(GetIncrementalTagListRequest.getDefaultInstance()))
              .setResponseMarshaller(ProtoUtils.marshaller(GetIncrementalTagListResponse.getDefaultInstance()))
              .setSchemaDescriptor(new TagServiceMethodDescriptorSupplier("getIncrementalTagList"))
              .build();
        }
      }
    }
    return getGetIncrementalTagListMethod;
  }

  private static volatile io.grpc.MethodDescriptor<SaveItemCopyTagsRequest, SaveItemCopyTagsResponse> getSaveItemCopyTagsMethod;

  /**
   * Descriptor for "tag.TagService/saveItemCopyTags", paired with id 18 in bindService.
   */
  public static io.grpc.MethodDescriptor<SaveItemCopyTagsRequest, SaveItemCopyTagsResponse> getSaveItemCopyTagsMethod() {
    io.grpc.MethodDescriptor<SaveItemCopyTagsRequest, SaveItemCopyTagsResponse> getSaveItemCopyTagsMethod;
    if ((getSaveItemCopyTagsMethod = TagServiceGrpc.getSaveItemCopyTagsMethod) == null) {
      synchronized (TagServiceGrpc.class) {
        if ((getSaveItemCopyTagsMethod = TagServiceGrpc.getSaveItemCopyTagsMethod) == null) {
          TagServiceGrpc.getSaveItemCopyTagsMethod = getSaveItemCopyTagsMethod =
              io.grpc.MethodDescriptor.<SaveItemCopyTagsRequest, SaveItemCopyTagsResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(
                  io.grpc.MethodDescriptor.generateFullMethodName(SERVICE_NAME, "saveItemCopyTags"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(ProtoUtils.marshaller(SaveItemCopyTagsRequest.getDefaultInstance()))
              .setResponseMarshaller(ProtoUtils.marshaller(SaveItemCopyTagsResponse.getDefaultInstance()))
              .setSchemaDescriptor(new TagServiceMethodDescriptorSupplier("saveItemCopyTags"))
              .build();
        }
      }
    }
    return getSaveItemCopyTagsMethod;
  }

  private static volatile io.grpc.MethodDescriptor<SearchItemGuidsByTagsRequest, SearchItemGuidsByTagsResponse> getSearchItemGuidsByTagsMethod;

  /**
   * Builds the last of the twenty descriptors, "tag.TagService/searchItemGuidsByTags", bound to
   * METHODID_SEARCH_ITEM_GUIDS_BY_TAGS (19), the highest id the dispatch switch handles.
   */
  public static io.grpc.MethodDescriptor<SearchItemGuidsByTagsRequest, SearchItemGuidsByTagsResponse> getSearchItemGuidsByTagsMethod() {
    io.grpc.MethodDescriptor<SearchItemGuidsByTagsRequest, SearchItemGuidsByTagsResponse> getSearchItemGuidsByTagsMethod;
    if ((getSearchItemGuidsByTagsMethod = TagServiceGrpc.getSearchItemGuidsByTagsMethod) == null) {
      synchronized (TagServiceGrpc.class) {
        if ((getSearchItemGuidsByTagsMethod = TagServiceGrpc.getSearchItemGuidsByTagsMethod) == null) {
          TagServiceGrpc.getSearchItemGuidsByTagsMethod = getSearchItemGuidsByTagsMethod =
              io.grpc.MethodDescriptor.<SearchItemGuidsByTagsRequest, SearchItemGuidsByTagsResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(
                  io.grpc.MethodDescriptor.generateFullMethodName(SERVICE_NAME, "searchItemGuidsByTags"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(ProtoUtils.marshaller(SearchItemGuidsByTagsRequest.getDefaultInstance()))
              .setResponseMarshaller(ProtoUtils.marshaller(SearchItemGuidsByTagsResponse.getDefaultInstance()))
              .setSchemaDescriptor(new TagServiceMethodDescriptorSupplier("searchItemGuidsByTags"))
              .build();
        }
      }
    }
    return getSearchItemGuidsByTagsMethod;
  }

  /**
   * Creates a new async stub that supports all call types for the service
   */
  public static TagServiceStub newStub(io.grpc.Channel channel) {
    // Passes a factory rather than constructing the stub directly, so that gRPC's
    // AbstractAsyncStub.newStub can create the stub with default CallOptions and mark it as the
    // async kind.
    return io.grpc.stub.AbstractAsyncStub.newStub(new io.grpc.stub.AbstractStub.StubFactory<TagServiceStub>() {
      @java.lang.Override
      public TagServiceStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
        // The factory is the only way code outside this class gets a TagServiceStub, because the
        // constructor is private.
        return new TagServiceStub(channel, callOptions);
      }
    }, channel);
  }

  /**
   * Creates a new blocking-style stub that supports unary and streaming output calls on the service
   */
  public static TagServiceBlockingStub newBlockingStub(
      io.grpc.Channel channel) {
    // Creates the blocking stub through the same factory pattern; each call on it holds the
    // calling thread until the unary response or an error status arrives.
    return io.grpc.stub.AbstractBlockingStub.newStub(new io.grpc.stub.AbstractStub.StubFactory<TagServiceBlockingStub>() {
      @java.lang.Override
      public TagServiceBlockingStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
        // Only this factory and build can create a TagServiceBlockingStub, since its constructor
        // is private.
        return new TagServiceBlockingStub(channel, callOptions);
      }
    }, channel);
  }

  /**
   * Creates a new ListenableFuture-style stub that supports unary calls on the service
   */
  public static TagServiceFutureStub newFutureStub(
      io.grpc.Channel channel) {
    // Creates the future stub, whose calls return immediately with a ListenableFuture that
    // completes when the single response arrives or the call fails.
    return io.grpc.stub.AbstractFutureStub.newStub(new io.grpc.stub.AbstractStub.StubFactory<TagServiceFutureStub>() {
      @java.lang.Override
      public TagServiceFutureStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
        return new TagServiceFutureStub(channel, callOptions);
      }
    }, channel);
  }

  /**
   * Server-side base class: a service implementation subclasses it and overrides the calls it
   * supports. Any call left unoverridden answers the client with gRPC status UNIMPLEMENTED instead
   * of failing at registration, because bindService still binds all twenty paths.
   */
  public static abstract class TagServiceImplBase {

    /**
     * Default for addItemTag: it ignores the request and closes responseObserver with status
     * UNIMPLEMENTED. An override must finish the call itself, normally with one onNext followed by
     * onCompleted, or with onError.
     */
    public void addItemTag(AddItemTagRequest request,
        io.grpc.stub.StreamObserver<AddItemTagResponse> responseObserver) {
      ServerCalls.asyncUnimplementedUnaryCall(getAddItemTagMethod(), responseObserver);
    }

    public void deleteItemTagByItemTagGuid(DeleteItemTagByItemTagGuidRequest request,
        io.grpc.stub.StreamObserver<DeleteItemTagByItemTagGuidResponse> responseObserver) {
      ServerCalls.asyncUnimplementedUnaryCall(getDeleteItemTagByItemTagGuidMethod(), responseObserver);
    }

    public void deleteItemTagsByItemGuid(DeleteItemTagsByItemGuidRequest request,
        io.grpc.stub.StreamObserver<DeleteItemTagsByItemGuidResponse> responseObserver) {
      ServerCalls.asyncUnimplementedUnaryCall(getDeleteItemTagsByItemGuidMethod(), responseObserver);
    }

    public void deleteItemTagsByItemGuids(DeleteItemTagsByItemGuidsRequest request,
        io.grpc.stub.StreamObserver<DeleteItemTagsByItemGuidsResponse> responseObserver) {
      ServerCalls.asyncUnimplementedUnaryCall(getDeleteItemTagsByItemGuidsMethod(), responseObserver);
    }

    public void saveItemTags(SaveItemTagsRequest request,
        io.grpc.stub.StreamObserver<SaveItemTagsResponse> responseObserver) {
      ServerCalls.asyncUnimplementedUnaryCall(getSaveItemTagsMethod(), responseObserver);
    }

    public void getTagsByItemGuid(GetTagsByItemGuidRequest request,
        io.grpc.stub.StreamObserver<GetTagsByItemGuidResponse> responseObserver) {
      ServerCalls.asyncUnimplementedUnaryCall(getGetTagsByItemGuidMethod(), responseObserver);
    }

    public void getNewlyAddedTagsByUserId(GetNewlyAddedTagsByUserIdRequest request,
        io.grpc.stub.StreamObserver<GetNewlyAddedTagsByUserIdResponse> responseObserver) {
      ServerCalls.asyncUnimplementedUnaryCall(getGetNewlyAddedTagsByUserIdMethod(), responseObserver);
    }

    public void getTagsByItemGuidList(GetTagsByItemGuidListRequest request,
        io.grpc.stub.StreamObserver<GetTagsByItemGuidListResponse> responseObserver) {
      ServerCalls.asyncUnimplementedUnaryCall(getGetTagsByItemGuidListMethod(), responseObserver);
    }

    public void getTagList(GetTagListRequest request,
        io.grpc.stub.StreamObserver<GetTagListResponse> responseObserver) {
      ServerCalls.asyncUnimplementedUnaryCall(getGetTagListMethod(), responseObserver);
    }

    public void saveStickTags(SaveStickTagsRequest request,
        io.grpc.stub.StreamObserver<SaveStickTagsResponse> responseObserver) {
      ServerCalls.asyncUnimplementedUnaryCall(getSaveStickTagsMethod(), responseObserver);
    }

    public void deleteTags(DeleteTagsRequest request,
        io.grpc.stub.StreamObserver<DeleteTagsResponse> responseObserver) {
      ServerCalls.asyncUnimplementedUnaryCall(getDeleteTagsMethod(), responseObserver);
    }

    public void updateTag(UpdateTagRequest request,
        io.grpc.stub.StreamObserver<UpdateTagResponse> responseObserver) {
      ServerCalls.asyncUnimplementedUnaryCall(getUpdateTagMethod(), responseObserver);
    }

    public void removeTags(RemoveTagsRequest request,
        io.grpc.stub.StreamObserver<RemoveTagsResponse> responseObserver) {
      ServerCalls.asyncUnimplementedUnaryCall(getRemoveTagsMethod(), responseObserver);
    }

    public void addTag(AddTagRequest request,
        io.grpc.stub.StreamObserver<AddTagResponse> responseObserver) {
      ServerCalls.asyncUnimplementedUnaryCall(getAddTagMethod(), responseObserver);
    }

    public void addTagTree(AddTagTreeRequest request,
        io.grpc.stub.StreamObserver<AddTagTreeResponse> responseObserver) {
      ServerCalls.asyncUnimplementedUnaryCall(getAddTagTreeMethod(), responseObserver);
    }

    public void getStickTagList(GetStickTagListRequest request,
        io.grpc.stub.StreamObserver<GetStickTagListResponse> responseObserver) {
      ServerCalls.asyncUnimplementedUnaryCall(getGetStickTagListMethod(), responseObserver);
    }

    public void getAllTagList(GetAllTagListRequest request,
        io.grpc.stub.StreamObserver<GetAllTagListResponse> responseObserver) {
      ServerCalls.asyncUnimplementedUnaryCall(getGetAllTagListMethod(), responseObserver);
    }

    public void getIncrementalTagList(GetIncrementalTagListRequest request,
        io.grpc.stub.StreamObserver<GetIncrementalTagListResponse> responseObserver) {
      ServerCalls.asyncUnimplementedUnaryCall(getGetIncrementalTagListMethod(), responseObserver);
    }

    public void saveItemCopyTags(SaveItemCopyTagsRequest request,
        io.grpc.stub.StreamObserver<SaveItemCopyTagsResponse> responseObserver) {
      ServerCalls.asyncUnimplementedUnaryCall(getSaveItemCopyTagsMethod(), responseObserver);
    }

    /**
     * Default for searchItemGuidsByTags, the last call. Like the other nineteen defaults, it
     * passes its own descriptor so the UNIMPLEMENTED status names the exact method the client
     * called.
     */
    public void searchItemGuidsByTags(SearchItemGuidsByTagsRequest request,
        io.grpc.stub.StreamObserver<SearchItemGuidsByTagsResponse> responseObserver) {
      ServerCalls.asyncUnimplementedUnaryCall(getSearchItemGuidsByTagsMethod(), responseObserver);
    }

    /**
     * Builds the server definition that routes each of the twenty full method names to this
     * instance. It is final so subclasses cannot drop or reorder routes, and servers take the
     * returned ServerServiceDefinition, for example through ServerBuilder.addService.
     */
    public final ServerServiceDefinition bindService() {
      // Starts from the shared ServiceDescriptor. gRPC checks at build time that the handlers
      // added here match that descriptor's method list, so a call added to getServiceDescriptor
      // without a matching addMethod here makes bindService throw.
      ServerServiceDefinition.Builder builder = ServerServiceDefinition.builder(getServiceDescriptor());
      // Uses the cached descriptor, the same object getServiceDescriptor holds, so the builder's
      // consistency check compares identical method definitions.
      io.grpc.MethodDescriptor<AddItemTagRequest, AddItemTagResponse> addItemTagMethod = getAddItemTagMethod();
      // asyncUnaryCall adapts the MethodHandlers object as a UnaryMethod. When a request to
      // "tag.TagService/addItemTag" arrives, gRPC decodes one message and calls invoke with id 0,
      // which dispatches to addItemTag on this instance.
      builder.addMethod(addItemTagMethod, ServerCalls.asyncUnaryCall(new MethodHandlers<>(this, METHODID_ADD_ITEM_TAG)));
      io.grpc.MethodDescriptor<DeleteItemTagByItemTagGuidRequest, DeleteItemTagByItemTagGuidResponse> deleteItemTagByItemTagGuidMethod = getDeleteItemTagByItemTagGuidMethod();
      builder.addMethod(deleteItemTagByItemTagGuidMethod, ServerCalls.asyncUnaryCall(new MethodHandlers<>(this, METHODID_DELETE_ITEM_TAG_BY_ITEM_TAG_GUID)));
      io.grpc.MethodDescriptor<DeleteItemTagsByItemGuidRequest, DeleteItemTagsByItemGuidResponse> deleteItemTagsByItemGuidMethod = getDeleteItemTagsByItemGuidMethod();
      builder.addMethod(deleteItemTagsByItemGuidMethod, ServerCalls.asyncUnaryCall(new MethodHandlers<>(this, METHODID_DELETE_ITEM_TAGS_BY_ITEM_GUID)));
      io.grpc.MethodDescriptor<DeleteItemTagsByItemGuidsRequest, DeleteItemTagsByItemGuidsResponse> deleteItemTagsByItemGuidsMethod = getDeleteItemTagsByItemGuidsMethod();
      builder.addMethod(deleteItemTagsByItemGuidsMethod, ServerCalls.asyncUnaryCall(new MethodHandlers<>(this, METHODID_DELETE_ITEM_TAGS_BY_ITEM_GUIDS)));
      io.grpc.MethodDescriptor<SaveItemTagsRequest, SaveItemTagsResponse> saveItemTagsMethod = getSaveItemTagsMethod();
      builder.addMethod(saveItemTagsMethod, ServerCalls.asyncUnaryCall(new MethodHandlers<>(this, METHODID_SAVE_ITEM_TAGS)));
      io.grpc.MethodDescriptor<GetTagsByItemGuidRequest, GetTagsByItemGuidResponse> getTagsByItemGuidMethod = getGetTagsByItemGuidMethod();
      builder.addMethod(getTagsByItemGuidMethod, ServerCalls.asyncUnaryCall(new MethodHandlers<>(this, METHODID_GET_TAGS_BY_ITEM_GUID)));
      io.grpc.MethodDescriptor<GetNewlyAddedTagsByUserIdRequest, GetNewlyAddedTagsByUserIdResponse> getNewlyAddedTagsByUserIdMethod = getGetNewlyAddedTagsByUserIdMethod();
      builder.addMethod(getNewlyAddedTagsByUserIdMethod, ServerCalls.asyncUnaryCall(new MethodHandlers<>(this, METHODID_GET_NEWLY_ADDED_TAGS_BY_USER_ID)));
      io.grpc.MethodDescriptor<GetTagsByItemGuidListRequest, GetTagsByItemGuidListResponse> getTagsByItemGuidListMethod = getGetTagsByItemGuidListMethod();
      builder.addMethod(getTagsByItemGuidListMethod, ServerCalls.asyncUnaryCall(new MethodHandlers<>(this, METHODID_GET_TAGS_BY_ITEM_GUID_LIST)));
      io.grpc.MethodDescriptor<GetTagListRequest, GetTagListResponse> getTagListMethod = getGetTagListMethod();
      builder.addMethod(getTagListMethod, ServerCalls.asyncUnaryCall(new MethodHandlers<>(this, METHODID_GET_TAG_LIST)));
      io.grpc.MethodDescriptor<SaveStickTagsRequest, SaveStickTagsResponse> saveStickTagsMethod = getSaveStickTagsMethod();
      builder.addMethod(saveStickTagsMethod, ServerCalls.asyncUnaryCall(new MethodHandlers<>(this, METHODID_SAVE_STICK_TAGS)));
      io.grpc.MethodDescriptor<DeleteTagsRequest, DeleteTagsResponse> deleteTagsMethod = getDeleteTagsMethod();
      builder.addMethod(deleteTagsMethod, ServerCalls.asyncUnaryCall(new MethodHandlers<>(this, METHODID_DELETE_TAGS)));
      io.grpc.MethodDescriptor<UpdateTagRequest, UpdateTagResponse> updateTagMethod = getUpdateTagMethod();
      builder.addMethod(updateTagMethod, ServerCalls.asyncUnaryCall(new MethodHandlers<>(this, METHODID_UPDATE_TAG)));
      io.grpc.MethodDescriptor<RemoveTagsRequest, RemoveTagsResponse> removeTagsMethod = getRemoveTagsMethod();
      builder.addMethod(removeTagsMethod, ServerCalls.asyncUnaryCall(new MethodHandlers<>(this, METHODID_REMOVE_TAGS)));
      io.grpc.MethodDescriptor<AddTagRequest, AddTagResponse> addTagMethod = getAddTagMethod();
      builder.addMethod(addTagMethod, ServerCalls.asyncUnaryCall(new MethodHandlers<>(this, METHODID_ADD_TAG)));
      io.grpc.MethodDescriptor<AddTagTreeRequest, AddTagTreeResponse> addTagTreeMethod = getAddTagTreeMethod();
      builder.addMethod(addTagTreeMethod, ServerCalls.asyncUnaryCall(new MethodHandlers<>(this, METHODID_ADD_TAG_TREE)));
      io.grpc.MethodDescriptor<GetStickTagListRequest, GetStickTagListResponse> getStickTagListMethod = getGetStickTagListMethod();
      builder.addMethod(getStickTagListMethod, ServerCalls.asyncUnaryCall(new MethodHandlers<>(this, METHODID_GET_STICK_TAG_LIST)));
      io.grpc.MethodDescriptor<GetAllTagListRequest, GetAllTagListResponse> getAllTagListMethod = getGetAllTagListMethod();
      builder.addMethod(getAllTagListMethod, ServerCalls.asyncUnaryCall(new MethodHandlers<>(this, METHODID_GET_ALL_TAG_LIST)));
      io.grpc.MethodDescriptor<GetIncrementalTagListRequest, GetIncrementalTagListResponse> getIncrementalTagListMethod = getGetIncrementalTagListMethod();
      builder.addMethod(getIncrementalTagListMethod, ServerCalls.asyncUnaryCall(new MethodHandlers<>(this, METHODID_GET_INCREMENTAL_TAG_LIST)));
      io.grpc.MethodDescriptor<SaveItemCopyTagsRequest, SaveItemCopyTagsResponse> saveItemCopyTagsMethod = getSaveItemCopyTagsMethod();
      builder.addMethod(saveItemCopyTagsMethod, ServerCalls.asyncUnaryCall(new MethodHandlers<>(this, METHODID_SAVE_ITEM_COPY_TAGS)));
      io.grpc.MethodDescriptor<SearchItemGuidsByTagsRequest, SearchItemGuidsByTagsResponse> searchItemGuidsByTagsMethod = getSearchItemGuidsByTagsMethod();
      builder.addMethod(searchItemGuidsByTagsMethod, ServerCalls.asyncUnaryCall(new MethodHandlers<>(this, METHODID_SEARCH_ITEM_GUIDS_BY_TAGS)));
      // The definition keeps a reference to this implementation through each MethodHandlers, so
      // overridden methods run on the same object for every call.
      return builder.build();
    }
  }

  /**
   * Callback-style client stub. Like other gRPC stubs it is immutable: methods such as
   * withDeadline return a new stub built by build with changed CallOptions, and each call reads
   * the channel and options of the stub it is made on.
   */
  public static final class TagServiceStub extends io.grpc.stub.AbstractAsyncStub<TagServiceStub> {
    /**
     * Private, so instances come only from newStub or from build when options change.
     */
    private TagServiceStub(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * build is gRPC's hook for copying the stub with new CallOptions; returning the wrong type or
     * reusing this object would break the immutability that options methods rely on.
     */
    @java.lang.Override
    protected TagServiceStub build(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      return new TagServiceStub(channel, callOptions);
    }

    /**
     * Starts the call and returns without waiting. The response arrives on responseObserver as one
     * onNext then onCompleted, or as a single onError carrying the failure status.
     */
    public void addItemTag(AddItemTagRequest request,
        io.grpc.stub.StreamObserver<AddItemTagResponse> responseObserver) {
      // Each invocation creates a fresh ClientCall from the channel with this stub's CallOptions,
      // so deadlines and metadata set through with methods apply per call.
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(getAddItemTagMethod(), getCallOptions()), request, responseObserver);
    }

    public void deleteItemTagByItemTagGuid(DeleteItemTagByItemTagGuidRequest request,
        io.grpc.stub.StreamObserver<DeleteItemTagByItemTagGuidResponse> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(getDeleteItemTagByItemTagGuidMethod(), getCallOptions()), request, responseObserver);
    }

    public void deleteItemTagsByItemGuid(DeleteItemTagsByItemGuidRequest request,
        io.grpc.stub.StreamObserver<DeleteItemTagsByItemGuidResponse> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(getDeleteItemTagsByItemGuidMethod(), getCallOptions()), request, responseObserver);
    }

    public void deleteItemTagsByItemGuids(DeleteItemTagsByItemGuidsRequest request,
        io.grpc.stub.StreamObserver<DeleteItemTagsByItemGuidsResponse> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(getDeleteItemTagsByItemGuidsMethod(), getCallOptions()), request, responseObserver);
    }

    public void saveItemTags(SaveItemTagsRequest request,
        io.grpc.stub.StreamObserver<SaveItemTagsResponse> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(getSaveItemTagsMethod(), getCallOptions()), request, responseObserver);
    }

    public void getTagsByItemGuid(GetTagsByItemGuidRequest request,
        io.grpc.stub.StreamObserver<GetTagsByItemGuidResponse> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(getGetTagsByItemGuidMethod(), getCallOptions()), request, responseObserver);
    }

    public void getNewlyAddedTagsByUserId(GetNewlyAddedTagsByUserIdRequest request,
        io.grpc.stub.StreamObserver<GetNewlyAddedTagsByUserIdResponse> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(getGetNewlyAddedTagsByUserIdMethod(), getCallOptions()), request, responseObserver);
    }

    public void getTagsByItemGuidList(GetTagsByItemGuidListRequest request,
        io.grpc.stub.StreamObserver<GetTagsByItemGuidListResponse> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(getGetTagsByItemGuidListMethod(), getCallOptions()), request, responseObserver);
    }

    public void getTagList(GetTagListRequest request,
        io.grpc.stub.StreamObserver<GetTagListResponse> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(getGetTagListMethod(), getCallOptions()), request, responseObserver);
    }

    public void saveStickTags(SaveStickTagsRequest request,
        io.grpc.stub.StreamObserver<SaveStickTagsResponse> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(getSaveStickTagsMethod(), getCallOptions()), request, responseObserver);
    }

    public void deleteTags(DeleteTagsRequest request,
        io.grpc.stub.StreamObserver<DeleteTagsResponse> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(getDeleteTagsMethod(), getCallOptions()), request, responseObserver);
    }

    public void updateTag(UpdateTagRequest request,
        io.grpc.stub.StreamObserver<UpdateTagResponse> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(getUpdateTagMethod(), getCallOptions()), request, responseObserver);
    }

    public void removeTags(RemoveTagsRequest request,
        io.grpc.stub.StreamObserver<RemoveTagsResponse> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(getRemoveTagsMethod(), getCallOptions()), request, responseObserver);
    }

    public void addTag(AddTagRequest request,
        io.grpc.stub.StreamObserver<AddTagResponse> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(getAddTagMethod(), getCallOptions()), request, responseObserver);
    }

    public void addTagTree(AddTagTreeRequest request,
        io.grpc.stub.StreamObserver<AddTagTreeResponse> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(getAddTagTreeMethod(), getCallOptions()), request, responseObserver);
    }

    public void getStickTagList(GetStickTagListRequest request,
        io.grpc.stub.StreamObserver<GetStickTagListResponse> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(getGetStickTagListMethod(), getCallOptions()), request, responseObserver);
    }

    public void getAllTagList(GetAllTagListRequest request,
        io.grpc.stub.StreamObserver<GetAllTagListResponse> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(getGetAllTagListMethod(), getCallOptions()), request, responseObserver);
    }

    public void getIncrementalTagList(GetIncrementalTagListRequest request,
        io.grpc.stub.StreamObserver<GetIncrementalTagListResponse> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(getGetIncrementalTagListMethod(), getCallOptions()), request, responseObserver);
    }

    public void saveItemCopyTags(SaveItemCopyTagsRequest request,
        io.grpc.stub.StreamObserver<SaveItemCopyTagsResponse> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(getSaveItemCopyTagsMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Same non-blocking pattern as the other nineteen calls, applied to the searchItemGuidsByTags
     * descriptor.
     */
    public void searchItemGuidsByTags(SearchItemGuidsByTagsRequest request,
        io.grpc.stub.StreamObserver<SearchItemGuidsByTagsResponse> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(getSearchItemGuidsByTagsMethod(), getCallOptions()), request, responseObserver);
    }
  }

  /**
   * Blocking client stub: each method waits on the calling thread and returns the decoded response
   * directly. gRPC reports a non-OK status by throwing StatusRuntimeException, so callers handle
   * failures with try and catch rather than through an observer.
   */
  public static final class TagServiceBlockingStub extends io.grpc.stub.AbstractBlockingStub<TagServiceBlockingStub> {
    private TagServiceBlockingStub(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected TagServiceBlockingStub build(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      // Recreates the blocking stub with changed options, the path used by withDeadline and
      // similar methods inherited from AbstractStub.
      return new TagServiceBlockingStub(channel, callOptions);
    }

    /**
     * Sends the request and waits for the single AddItemTagResponse; with no deadline in
     * CallOptions the wait has no built-in time limit.
     */
    public AddItemTagResponse addItemTag(AddItemTagRequest request) {
      // blockingUnaryCall takes the channel, not a prebuilt ClientCall, and creates the call
      // itself, so the calling thread can run the call's callbacks while it waits.
      return ClientCalls.blockingUnaryCall(
          getChannel(), getAddItemTagMethod(), getCallOptions(), request);
    }

    public DeleteItemTagByItemTagGuidResponse deleteItemTagByItemTagGuid(DeleteItemTagByItemTagGuidRequest request) {
      return ClientCalls.blockingUnaryCall(
          getChannel(), getDeleteItemTagByItemTagGuidMethod(), getCallOptions(), request);
    }

    public DeleteItemTagsByItemGuidResponse deleteItemTagsByItemGuid(DeleteItemTagsByItemGuidRequest request) {
      return ClientCalls.blockingUnaryCall(
          getChannel(), getDeleteItemTagsByItemGuidMethod(), getCallOptions(), request);
    }

    public DeleteItemTagsByItemGuidsResponse deleteItemTagsByItemGuids(DeleteItemTagsByItemGuidsRequest request) {
      return ClientCalls.blockingUnaryCall(
          getChannel(), getDeleteItemTagsByItemGuidsMethod(), getCallOptions(), request);
    }

    public SaveItemTagsResponse saveItemTags(SaveItemTagsRequest request) {
      return ClientCalls.blockingUnaryCall(
          getChannel(), getSaveItemTagsMethod(), getCallOptions(), request);
    }

    public GetTagsByItemGuidResponse getTagsByItemGuid(GetTagsByItemGuidRequest request) {
      return ClientCalls.blockingUnaryCall(
          getChannel(), getGetTagsByItemGuidMethod(), getCallOptions(), request);
    }

    public GetNewlyAddedTagsByUserIdResponse getNewlyAddedTagsByUserId(GetNewlyAddedTagsByUserIdRequest request) {
      return ClientCalls.blockingUnaryCall(
          getChannel(), getGetNewlyAddedTagsByUserIdMethod(), getCallOptions(), request);
    }

    public GetTagsByItemGuidListResponse getTagsByItemGuidList(GetTagsByItemGuidListRequest request) {
      return ClientCalls.blockingUnaryCall(
          getChannel(), getGetTagsByItemGuidListMethod(), getCallOptions(), request);
    }

    public GetTagListResponse getTagList(GetTagListRequest request) {
      return ClientCalls.blockingUnaryCall(
          getChannel(), getGetTagListMethod(), getCallOptions(), request);
    }

    public SaveStickTagsResponse saveStickTags(SaveStickTagsRequest request) {
      return ClientCalls.blockingUnaryCall(
          getChannel(), getSaveStickTagsMethod(), getCallOptions(), request);
    }

    public DeleteTagsResponse deleteTags(DeleteTagsRequest request) {
      return ClientCalls.blockingUnaryCall(
          getChannel(), getDeleteTagsMethod(), getCallOptions(), request);
    }

    public UpdateTagResponse updateTag(UpdateTagRequest request) {
      return ClientCalls.blockingUnaryCall(
          getChannel(), getUpdateTagMethod(), getCallOptions(), request);
    }

    public RemoveTagsResponse removeTags(RemoveTagsRequest request) {
      return ClientCalls.blockingUnaryCall(
          getChannel(), getRemoveTagsMethod(), getCallOptions(), request);
    }

    public AddTagResponse addTag(AddTagRequest request) {
      return ClientCalls.blockingUnaryCall(
          getChannel(), getAddTagMethod(), getCallOptions(), request);
    }

    public AddTagTreeResponse addTagTree(AddTagTreeRequest request) {
      return ClientCalls.blockingUnaryCall(
          getChannel(), getAddTagTreeMethod(), getCallOptions(), request);
    }

    public GetStickTagListResponse getStickTagList(GetStickTagListRequest request) {
      return ClientCalls.blockingUnaryCall(
          getChannel(), getGetStickTagListMethod(), getCallOptions(), request);
    }

    public GetAllTagListResponse getAllTagList(GetAllTagListRequest request) {
      return ClientCalls.blockingUnaryCall(
          getChannel(), getGetAllTagListMethod(), getCallOptions(), request);
    }

    public GetIncrementalTagListResponse getIncrementalTagList(GetIncrementalTagListRequest request) {
      return ClientCalls.blockingUnaryCall(
          getChannel(), getGetIncrementalTagListMethod(), getCallOptions(), request);
    }

    public SaveItemCopyTagsResponse saveItemCopyTags(SaveItemCopyTagsRequest request) {
      return ClientCalls.blockingUnaryCall(
          getChannel(), getSaveItemCopyTagsMethod(), getCallOptions(), request);
    }

    /**
     * Last blocking call; it follows the same wait-then-return or throw behavior, for
     * searchItemGuidsByTags.
     */
    public SearchItemGuidsByTagsResponse searchItemGuidsByTags(SearchItemGuidsByTagsRequest request) {
      return ClientCalls.blockingUnaryCall(
          getChannel(), getSearchItemGuidsByTagsMethod(), getCallOptions(), request);
    }
  }

  /**
   * Future-based client stub: each method starts the call and returns a Guava ListenableFuture,
   * letting callers attach listeners or combine several calls without blocking a thread.
   */
  public static final class TagServiceFutureStub extends io.grpc.stub.AbstractFutureStub<TagServiceFutureStub> {
    private TagServiceFutureStub(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected TagServiceFutureStub build(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      // Copies the future stub with new CallOptions for gRPC's option-changing methods.
      return new TagServiceFutureStub(channel, callOptions);
    }

    /**
     * Returns at once; the future succeeds with the response or fails with a
     * StatusRuntimeException. Cancelling the future cancels the underlying call.
     */
    public ListenableFuture<AddItemTagResponse> addItemTag(
        AddItemTagRequest request) {
      // futureUnaryCall takes a ClientCall made here from this stub's channel and options, so each
      // invocation is an independent call.
      return ClientCalls.futureUnaryCall(
          getChannel().newCall(getAddItemTagMethod(), getCallOptions()), request);
    }

    public ListenableFuture<DeleteItemTagByItemTagGuidResponse> deleteItemTagByItemTagGuid(
        DeleteItemTagByItemTagGuidRequest request) {
      return ClientCalls.futureUnaryCall(
          getChannel().newCall(getDeleteItemTagByItemTagGuidMethod(), getCallOptions()), request);
    }

    public ListenableFuture<DeleteItemTagsByItemGuidResponse> deleteItemTagsByItemGuid(
        DeleteItemTagsByItemGuidRequest request) {
      return ClientCalls.futureUnaryCall(
          getChannel().newCall(getDeleteItemTagsByItemGuidMethod(), getCallOptions()), request);
    }

    public ListenableFuture<DeleteItemTagsByItemGuidsResponse> deleteItemTagsByItemGuids(
        DeleteItemTagsByItemGuidsRequest request) {
      return ClientCalls.futureUnaryCall(
          getChannel().newCall(getDeleteItemTagsByItemGuidsMethod(), getCallOptions()), request);
    }

    public ListenableFuture<SaveItemTagsResponse> saveItemTags(
        SaveItemTagsRequest request) {
      return ClientCalls.futureUnaryCall(
          getChannel().newCall(getSaveItemTagsMethod(), getCallOptions()), request);
    }

    public ListenableFuture<GetTagsByItemGuidResponse> getTagsByItemGuid(
        GetTagsByItemGuidRequest request) {
      return ClientCalls.futureUnaryCall(
          getChannel().newCall(getGetTagsByItemGuidMethod(), getCallOptions()), request);
    }

    public ListenableFuture<GetNewlyAddedTagsByUserIdResponse> getNewlyAddedTagsByUserId(
        GetNewlyAddedTagsByUserIdRequest request) {
      return ClientCalls.futureUnaryCall(
          getChannel().newCall(getGetNewlyAddedTagsByUserIdMethod(), getCallOptions()), request);
    }

    public ListenableFuture<GetTagsByItemGuidListResponse> getTagsByItemGuidList(
        GetTagsByItemGuidListRequest request) {
      return ClientCalls.futureUnaryCall(
          getChannel().newCall(getGetTagsByItemGuidListMethod(), getCallOptions()), request);
    }

    public ListenableFuture<GetTagListResponse> getTagList(
        GetTagListRequest request) {
      return ClientCalls.futureUnaryCall(
          getChannel().newCall(getGetTagListMethod(), getCallOptions()), request);
    }

    public ListenableFuture<SaveStickTagsResponse> saveStickTags(
        SaveStickTagsRequest request) {
      return ClientCalls.futureUnaryCall(
          getChannel().newCall(getSaveStickTagsMethod(), getCallOptions()), request);
    }

    public ListenableFuture<DeleteTagsResponse> deleteTags(
        DeleteTagsRequest request) {
      return ClientCalls.futureUnaryCall(
          getChannel().newCall(getDeleteTagsMethod(), getCallOptions()), request);
    }

    public ListenableFuture<UpdateTagResponse> updateTag(
        UpdateTagRequest request) {
      return ClientCalls.futureUnaryCall(
          getChannel().newCall(getUpdateTagMethod(), getCallOptions()), request);
    }

    public ListenableFuture<RemoveTagsResponse> removeTags(
        RemoveTagsRequest request) {
      return ClientCalls.futureUnaryCall(
          getChannel().newCall(getRemoveTagsMethod(), getCallOptions()), request);
    }

    public ListenableFuture<AddTagResponse> addTag(
        AddTagRequest request) {
      return ClientCalls.futureUnaryCall(
          getChannel().newCall(getAddTagMethod(), getCallOptions()), request);
    }

    public ListenableFuture<AddTagTreeResponse> addTagTree(
        AddTagTreeRequest request) {
      return ClientCalls.futureUnaryCall(
          getChannel().newCall(getAddTagTreeMethod(), getCallOptions()), request);
    }

    public ListenableFuture<GetStickTagListResponse> getStickTagList(
        GetStickTagListRequest request) {
      return ClientCalls.futureUnaryCall(
          getChannel().newCall(getGetStickTagListMethod(), getCallOptions()), request);
    }

    public ListenableFuture<GetAllTagListResponse> getAllTagList(
        GetAllTagListRequest request) {
      return ClientCalls.futureUnaryCall(
          getChannel().newCall(getGetAllTagListMethod(), getCallOptions()), request);
    }

    public ListenableFuture<GetIncrementalTagListResponse> getIncrementalTagList(
        GetIncrementalTagListRequest request) {
      return ClientCalls.futureUnaryCall(
          getChannel().newCall(getGetIncrementalTagListMethod(), getCallOptions()), request);
    }

    public ListenableFuture<SaveItemCopyTagsResponse> saveItemCopyTags(
        SaveItemCopyTagsRequest request) {
      return ClientCalls.futureUnaryCall(
          getChannel().newCall(getSaveItemCopyTagsMethod(), getCallOptions()), request);
    }

    public ListenableFuture<SearchItemGuidsByTagsResponse> searchItemGuidsByTags(
        SearchItemGuidsByTagsRequest request) {
      // Final future-style call, for searchItemGuidsByTags, built the same way on a fresh
      // ClientCall.
      return ClientCalls.futureUnaryCall(
          getChannel().newCall(getSearchItemGuidsByTagsMethod(), getCallOptions()), request);
    }
  }

  /**
   * Dense ids 0 to 19, one per call and in the same order as the descriptors. bindService stores
   * one id in each handler, and MethodHandlers.invoke switches on it, so each id must stay unique
   * and match exactly one case.
   */
  private static final int METHODID_ADD_ITEM_TAG = 0;
  private static final int METHODID_DELETE_ITEM_TAG_BY_ITEM_TAG_GUID = 1;
  private static final int METHODID_DELETE_ITEM_TAGS_BY_ITEM_GUID = 2;
  private static final int METHODID_DELETE_ITEM_TAGS_BY_ITEM_GUIDS = 3;
  private static final int METHODID_SAVE_ITEM_TAGS = 4;
  private static final int METHODID_GET_TAGS_BY_ITEM_GUID = 5;
  private static final int METHODID_GET_NEWLY_ADDED_TAGS_BY_USER_ID = 6;
  private static final int METHODID_GET_TAGS_BY_ITEM_GUID_LIST = 7;
  private static final int METHODID_GET_TAG_LIST = 8;
  private static final int METHODID_SAVE_STICK_TAGS = 9;
  private static final int METHODID_DELETE_TAGS = 10;
  private static final int METHODID_UPDATE_TAG = 11;
  private static final int METHODID_REMOVE_TAGS = 12;
  private static final int METHODID_ADD_TAG = 13;
  private static final int METHODID_ADD_TAG_TREE = 14;
  private static final int METHODID_GET_STICK_TAG_LIST = 15;
  private static final int METHODID_GET_ALL_TAG_LIST = 16;
  private static final int METHODID_GET_INCREMENTAL_TAG_LIST = 17;
  private static final int METHODID_SAVE_ITEM_COPY_TAGS = 18;
  /**
   * Highest id in use; a new call needs the next id (20), a case in invoke and an addMethod in
   * bindService.
   */
  private static final int METHODID_SEARCH_ITEM_GUIDS_BY_TAGS = 19;

  /**
   * Bridges gRPC's generic handler interfaces to the typed overridable methods. One instance
   * exists per bound call, and it carries the implementation and the id that selects which method
   * invoke calls.
   */
  private static final class MethodHandlers<Req, Resp> implements
      ServerCalls.UnaryMethod<Req, Resp>,
      ServerCalls.BidiStreamingMethod<Req, Resp> {
    /**
     * The implementation passed to bindService; every handler from one bindService call shares it.
     */
    private final TagServiceImplBase serviceImpl;
    /**
     * Fixed at construction by bindService; it selects the switch case in invoke.
     */
    private final int methodId;

    MethodHandlers(TagServiceImplBase serviceImpl, int methodId) {
      this.serviceImpl = serviceImpl;
      this.methodId = methodId;
    }

    /**
     * Unary entry point, called by gRPC once per request with the decoded message. The casts are
     * unchecked, and the SuppressWarnings annotation covers them.
     */
    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public void invoke(Req request, io.grpc.stub.StreamObserver<Resp> responseObserver) {
      // Dispatch by id. The casts are safe only because bindService pairs each id with the
      // descriptor whose marshaller produces that request type; pairing an id with the wrong
      // descriptor would raise ClassCastException at request time.
      switch (methodId) {
        // Id 0: the request was decoded by the addItemTag descriptor's marshaller, so it is an
        // AddItemTagRequest and the observer expects AddItemTagResponse.
        case METHODID_ADD_ITEM_TAG:
          serviceImpl.addItemTag((AddItemTagRequest) request,
              (io.grpc.stub.StreamObserver<AddItemTagResponse>) responseObserver);
          // Each case ends with break; without it control would fall into the next case and call a
          // second method with a wrongly typed message.
          break;
        case METHODID_DELETE_ITEM_TAG_BY_ITEM_TAG_GUID:
          serviceImpl.deleteItemTagByItemTagGuid((DeleteItemTagByItemTagGuidRequest) request,
              (io.grpc.stub.StreamObserver<DeleteItemTagByItemTagGuidResponse>) responseObserver);
          break;
        case METHODID_DELETE_ITEM_TAGS_BY_ITEM_GUID:
          serviceImpl.deleteItemTagsByItemGuid((DeleteItemTagsByItemGuidRequest) request,
              (io.grpc.stub.StreamObserver<DeleteItemTagsByItemGuidResponse>) responseObserver);
          break;
        case METHODID_DELETE_ITEM_TAGS_BY_ITEM_GUIDS:
          serviceImpl.deleteItemTagsByItemGuids((DeleteItemTagsByItemGuidsRequest) request,
              (io.grpc.stub.StreamObserver<DeleteItemTagsByItemGuidsResponse>) responseObserver);
          break;
        case METHODID_SAVE_ITEM_TAGS:
          serviceImpl.saveItemTags((SaveItemTagsRequest) request,
              (io.grpc.stub.StreamObserver<SaveItemTagsResponse>) responseObserver);
          break;
        case METHODID_GET_TAGS_BY_ITEM_GUID:
          serviceImpl.getTagsByItemGuid((GetTagsByItemGuidRequest) request,
              (io.grpc.stub.StreamObserver<GetTagsByItemGuidResponse>) responseObserver);
          break;
        case METHODID_GET_NEWLY_ADDED_TAGS_BY_USER_ID:
          serviceImpl.getNewlyAddedTagsByUserId((GetNewlyAddedTagsByUserIdRequest) request,
              (io.grpc.stub.StreamObserver<GetNewlyAddedTagsByUserIdResponse>) responseObserver);
          break;
        case METHODID_GET_TAGS_BY_ITEM_GUID_LIST:
          serviceImpl.getTagsByItemGuidList((GetTagsByItemGuidListRequest) request,
              (io.grpc.stub.StreamObserver<GetTagsByItemGuidListResponse>) responseObserver);
          break;
        case METHODID_GET_TAG_LIST:
          serviceImpl.getTagList((GetTagListRequest) request,
              (io.grpc.stub.StreamObserver<GetTagListResponse>) responseObserver);
          break;
        case METHODID_SAVE_STICK_TAGS:
          serviceImpl.saveStickTags((SaveStickTagsRequest) request,
              (io.grpc.stub.StreamObserver<SaveStickTagsResponse>) responseObserver);
          break;
        case METHODID_DELETE_TAGS:
          serviceImpl.deleteTags((DeleteTagsRequest) request,
              (io.grpc.stub.StreamObserver<DeleteTagsResponse>) responseObserver);
          break;
        case METHODID_UPDATE_TAG:
          serviceImpl.updateTag((UpdateTagRequest) request,
              (io.grpc.stub.StreamObserver<UpdateTagResponse>) responseObserver);
          break;
        case METHODID_REMOVE_TAGS:
          serviceImpl.removeTags((RemoveTagsRequest) request,
              (io.grpc.stub.StreamObserver<RemoveTagsResponse>) responseObserver);
          break;
        case METHODID_ADD_TAG:
          serviceImpl.addTag((AddTagRequest) request,
              (io.grpc.stub.StreamObserver<AddTagResponse>) responseObserver);
          break;
        case METHODID_ADD_TAG_TREE:
          serviceImpl.addTagTree((AddTagTreeRequest) request,
              (io.grpc.stub.StreamObserver<AddTagTreeResponse>) responseObserver);
          break;
        case METHODID_GET_STICK_TAG_LIST:
          serviceImpl.getStickTagList((GetStickTagListRequest) request,
              (io.grpc.stub.StreamObserver<GetStickTagListResponse>) responseObserver);
          break;
        case METHODID_GET_ALL_TAG_LIST:
          serviceImpl.getAllTagList((GetAllTagListRequest) request,
              (io.grpc.stub.StreamObserver<GetAllTagListResponse>) responseObserver);
          break;
        case METHODID_GET_INCREMENTAL_TAG_LIST:
          serviceImpl.getIncrementalTagList((GetIncrementalTagListRequest) request,
              (io.grpc.stub.StreamObserver<GetIncrementalTagListResponse>) responseObserver);
          break;
        case METHODID_SAVE_ITEM_COPY_TAGS:
          serviceImpl.saveItemCopyTags((SaveItemCopyTagsRequest) request,
              (io.grpc.stub.StreamObserver<SaveItemCopyTagsResponse>) responseObserver);
          break;
        // Id 19, the last bound call, dispatches to searchItemGuidsByTags.
        case METHODID_SEARCH_ITEM_GUIDS_BY_TAGS:
          serviceImpl.searchItemGuidsByTags((SearchItemGuidsByTagsRequest) request,
              (io.grpc.stub.StreamObserver<SearchItemGuidsByTagsResponse>) responseObserver);
          break;
        // bindService only ever passes ids 0 to 19, and each has a case, so this AssertionError is
        // reached only if an id is added to bindService without a matching case here.
        default:
          throw new AssertionError();
      }
    }

    /**
     * Bidirectional-streaming entry point required by the second interface. bindService wraps
     * every handler with asyncUnaryCall, which uses the unary overload, so this one is not reached
     * through bindService.
     */
    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public io.grpc.stub.StreamObserver<Req> invoke(
        io.grpc.stub.StreamObserver<Resp> responseObserver) {
      // The switch has no cases because the service declares no streaming calls, so any invocation
      // throws AssertionError; a streaming call would need its own case here.
      switch (methodId) {
        default:
          throw new AssertionError();
      }
    }
  }

  /**
   * Shared base for the schema suppliers that gRPC attaches to descriptors, so reflection-style
   * tools can reach the protobuf definitions. The lookups are computed on each call rather than
   * cached here.
   */
  private static abstract class TagServiceBaseDescriptorSupplier {
    TagServiceBaseDescriptorSupplier() {}

    public Descriptors.FileDescriptor getFileDescriptor() {
      // Tag.getDescriptor() supplies the protobuf file descriptor holding the TagService
      // definition; it is consulted only when something asks a supplier for it.
      return Tag.getDescriptor();
    }

    public Descriptors.ServiceDescriptor getServiceDescriptor() {
      // Looks the service up by its simple name "TagService", not by SERVICE_NAME, because
      // protobuf's findServiceByName searches within the file's package; renaming the proto
      // service requires changing this string too.
      return getFileDescriptor().findServiceByName("TagService");
    }
  }

  /**
   * File-level supplier attached to the aggregate ServiceDescriptor; it inherits both lookups and
   * adds no state.
   */
  private static final class TagServiceFileDescriptorSupplier
      extends TagServiceBaseDescriptorSupplier {
    TagServiceFileDescriptorSupplier() {}
  }

  /**
   * Per-method supplier: each descriptor getter passes its call's simple name, for example
   * "addItemTag", so the schema lookup matches the second half of the full method name.
   */
  private static final class TagServiceMethodDescriptorSupplier
      extends TagServiceBaseDescriptorSupplier {
    /**
     * Must equal the method's name in the proto service definition exactly, case included, or the
     * lookup below finds no method.
     */
    private final String methodName;

    TagServiceMethodDescriptorSupplier(String methodName) {
      this.methodName = methodName;
    }

    /**
     * Resolves the protobuf method descriptor in two steps, service then method, each time it is
     * asked for.
     */
    public Descriptors.MethodDescriptor getMethodDescriptor() {
      return getServiceDescriptor().findMethodByName(methodName);
    }
  }

  /**
   * Cached aggregate descriptor for the whole service, built lazily like the per-method
   * descriptors and published through volatile.
   */
  private static volatile ServiceDescriptor serviceDescriptor;

  /**
   * Returns the one ServiceDescriptor listing all twenty calls. bindService starts its builder
   * from it, and tools that inspect the service use it, so a call missing here is also missing
   * from the server definition check.
   */
  public static ServiceDescriptor getServiceDescriptor() {
    // Single volatile read on the fast path; once built, callers return without locking.
    ServiceDescriptor result = serviceDescriptor;
    if (result == null) {
      synchronized (TagServiceGrpc.class) {
        // Reread under the class monitor, because another thread may have finished building while
        // this one waited for the lock.
        result = serviceDescriptor;
        if (result == null) {
          // Adds the twenty method descriptors in id order. Each getter takes the same class
          // monitor again, which Java permits because monitors are reentrant, so descriptors not
          // yet built are created here. gRPC checks that each full method name starts with
          // SERVICE_NAME and that no name repeats, so a mismatched or duplicated name fails here.
          serviceDescriptor = result = ServiceDescriptor.newBuilder(SERVICE_NAME)
              .setSchemaDescriptor(new TagServiceFileDescriptorSupplier())
              .addMethod(getAddItemTagMethod())
              .addMethod(getDeleteItemTagByItemTagGuidMethod())
              .addMethod(getDeleteItemTagsByItemGuidMethod())
              .addMethod(getDeleteItemTagsByItemGuidsMethod())
              .addMethod(getSaveItemTagsMethod())
              .addMethod(getGetTagsByItemGuidMethod())
              .addMethod(getGetNewlyAddedTagsByUserIdMethod())
              .addMethod(getGetTagsByItemGuidListMethod())
              .addMethod(getGetTagListMethod())
              .addMethod(getSaveStickTagsMethod())
              .addMethod(getDeleteTagsMethod())
              .addMethod(getUpdateTagMethod())
              .addMethod(getRemoveTagsMethod())
              .addMethod(getAddTagMethod())
              .addMethod(getAddTagTreeMethod())
              .addMethod(getGetStickTagListMethod())
              .addMethod(getGetAllTagListMethod())
              .addMethod(getGetIncrementalTagListMethod())
              .addMethod(getSaveItemCopyTagsMethod())
              .addMethod(getSearchItemGuidsByTagsMethod())
              .build();
        }
      }
    }
    // Non-null at this point: either the fast path saw the cached value or this thread or another
    // stored it under the lock.
    return result;
  }
}
