/*
 * Read-only accessors shared by RouteDecorator and its Builder, so code can read operation and
 * propagate from either without building a message.
 */
package io.grpc.xds.shaded.io.envoyproxy.envoy.api.v2.route;

import com.google.protobuf.BoolValue;
import com.google.protobuf.BoolValueOrBuilder;
import com.google.protobuf.ByteString;
import com.google.protobuf.MessageOrBuilder;

public interface RouteDecoratorOrBuilder extends
    MessageOrBuilder {

  String getOperation();

  ByteString getOperationBytes();

  boolean hasPropagate();

  BoolValue getPropagate();

  BoolValueOrBuilder getPropagateOrBuilder();
}
