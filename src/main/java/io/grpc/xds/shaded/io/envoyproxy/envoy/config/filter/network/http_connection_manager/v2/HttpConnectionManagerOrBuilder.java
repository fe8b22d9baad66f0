/*
 * Declares read accessors for every field of the HttpConnectionManager protobuf message, and
 * extends MessageOrBuilder so the same reads work on a built message or a builder. Singular
 * message fields come as has/get/getOrBuilder triples, repeated fields as list, index, count and
 * OrBuilder views, and enums as both raw number and enum constant. The route settings sit in a
 * oneof whose active member getRouteSpecifierCase reports.
 */
package io.grpc.xds.shaded.io.envoyproxy.envoy.config.filter.network.http_connection_manager.v2;

import com.google.protobuf.BoolValue;
import com.google.protobuf.BoolValueOrBuilder;
import com.google.protobuf.ByteString;
import com.google.protobuf.Duration;
import com.google.protobuf.DurationOrBuilder;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.UInt32Value;
import com.google.protobuf.UInt32ValueOrBuilder;

import io.grpc.xds.shaded.io.envoyproxy.envoy.api.v2.core.Http1ProtocolOptions;
import io.grpc.xds.shaded.io.envoyproxy.envoy.api.v2.core.Http1ProtocolOptionsOrBuilder;
import io.grpc.xds.shaded.io.envoyproxy.envoy.api.v2.core.Http2ProtocolOptions;
import io.grpc.xds.shaded.io.envoyproxy.envoy.api.v2.core.Http2ProtocolOptionsOrBuilder;
import io.grpc.xds.shaded.io.envoyproxy.envoy.api.v2.core.HttpProtocolOptions;
import io.grpc.xds.shaded.io.envoyproxy.envoy.api.v2.core.HttpProtocolOptionsOrBuilder;
import io.grpc.xds.shaded.io.envoyproxy.envoy.api.v2.RouteConfiguration;
import io.grpc.xds.shaded.io.envoyproxy.envoy.api.v2.RouteConfigurationOrBuilder;
import io.grpc.xds.shaded.io.envoyproxy.envoy.config.filter.accesslog.v2.AccessLog;
import io.grpc.xds.shaded.io.envoyproxy.envoy.config.filter.accesslog.v2.AccessLogOrBuilder;

import java.util.List;

public interface HttpConnectionManagerOrBuilder extends
    MessageOrBuilder {

  /**
   * Returns the raw wire number, so a value this enum type does not know still reads back
   * unchanged; getCodecType maps such numbers to UNRECOGNIZED.
   */
  int getCodecTypeValue();
  HttpConnectionManager.CodecType getCodecType();

  String getStatPrefix();
  /**
   * Same text as getStatPrefix, as UTF-8 bytes.
   */
  ByteString
      getStatPrefixBytes();

  boolean hasRds();
  /**
   * Under protobuf rules an unset message field reads as the default instance rather than null, so
   * hasRds is the only way to tell unset from empty.
   */
  Rds getRds();
  RdsOrBuilder getRdsOrBuilder();

  boolean hasRouteConfig();
  RouteConfiguration getRouteConfig();
  RouteConfigurationOrBuilder getRouteConfigOrBuilder();

  boolean hasScopedRoutes();
  ScopedRoutes getScopedRoutes();
  ScopedRoutesOrBuilder getScopedRoutesOrBuilder();

  List<HttpFilter> 
      getHttpFiltersList();
  /**
   * Index must lie in 0 to getHttpFiltersCount() minus 1; the list keeps the configured order.
   */
  HttpFilter getHttpFilters(int index);
  int getHttpFiltersCount();
  List<? extends HttpFilterOrBuilder> 
      getHttpFiltersOrBuilderList();
  HttpFilterOrBuilder getHttpFiltersOrBuilder(
      int index);

  /**
   * The BoolValue wrapper gives presence: hasAddUserAgent false means the field was left unset,
   * which differs from an explicit false.
   */
  boolean hasAddUserAgent();
  BoolValue getAddUserAgent();
  BoolValueOrBuilder getAddUserAgentOrBuilder();

  boolean hasTracing();
  HttpConnectionManager.Tracing getTracing();
  HttpConnectionManager.TracingOrBuilder getTracingOrBuilder();

  boolean hasCommonHttpProtocolOptions();
  HttpProtocolOptions getCommonHttpProtocolOptions();
  HttpProtocolOptionsOrBuilder getCommonHttpProtocolOptionsOrBuilder();

  boolean hasHttpProtocolOptions();
  Http1ProtocolOptions getHttpProtocolOptions();
  Http1ProtocolOptionsOrBuilder getHttpProtocolOptionsOrBuilder();

  boolean hasHttp2ProtocolOptions();
  Http2ProtocolOptions getHttp2ProtocolOptions();
  Http2ProtocolOptionsOrBuilder getHttp2ProtocolOptionsOrBuilder();

  String getServerName();
  ByteString
      getServerNameBytes();

  /**
   * Raw number of the server header setting, kept even when no enum constant matches.
   */
  int getServerHeaderTransformationValue();
  HttpConnectionManager.ServerHeaderTransformation getServerHeaderTransformation();

  /**
   * UInt32Value carries an unsigned 32-bit value in a Java int, so values above 2147483647 read as
   * negative; 4294967295 comes back as -1.
   */
  boolean hasMaxRequestHeadersKb();
  UInt32Value getMaxRequestHeadersKb();
  UInt32ValueOrBuilder getMaxRequestHeadersKbOrBuilder();

  /**
   * Deprecated but still readable; a config may set it.
   */
  @java.lang.Deprecated boolean hasIdleTimeout();
  @java.lang.Deprecated Duration getIdleTimeout();
  @java.lang.Deprecated DurationOrBuilder getIdleTimeoutOrBuilder();

  boolean hasStreamIdleTimeout();
  /**
   * When unset this yields a Duration of zero seconds and zero nanos, so check
   * hasStreamIdleTimeout before treating zero as a real setting.
   */
  Duration getStreamIdleTimeout();
  DurationOrBuilder getStreamIdleTimeoutOrBuilder();

  boolean hasRequestTimeout();
  Duration getRequestTimeout();
  DurationOrBuilder getRequestTimeoutOrBuilder();

  boolean hasDrainTimeout();
  Duration getDrainTimeout();
  DurationOrBuilder getDrainTimeoutOrBuilder();

  boolean hasDelayedCloseTimeout();
  Duration getDelayedCloseTimeout();
  DurationOrBuilder getDelayedCloseTimeoutOrBuilder();

  List<AccessLog> 
      getAccessLogList();
  AccessLog getAccessLog(int index);
  int getAccessLogCount();
  List<? extends AccessLogOrBuilder> 
      getAccessLogOrBuilderList();
  AccessLogOrBuilder getAccessLogOrBuilder(
      int index);

  boolean hasUseRemoteAddress();
  BoolValue getUseRemoteAddress();
  BoolValueOrBuilder getUseRemoteAddressOrBuilder();

  /**
   * Plain scalar without a has method: unset and 0 read the same.
   */
  int getXffNumTrustedHops();

  /**
   * Unset reads as false, the same as an explicit false.
   */
  boolean getSkipXffAppend();

  String getVia();
  ByteString
      getViaBytes();

  boolean hasGenerateRequestId();
  BoolValue getGenerateRequestId();
  BoolValueOrBuilder getGenerateRequestIdOrBuilder();

  boolean getPreserveExternalRequestId();

  int getForwardClientCertDetailsValue();
  HttpConnectionManager.ForwardClientCertDetails getForwardClientCertDetails();

  boolean hasSetCurrentClientCertDetails();
  HttpConnectionManager.SetCurrentClientCertDetails getSetCurrentClientCertDetails();
  HttpConnectionManager.SetCurrentClientCertDetailsOrBuilder getSetCurrentClientCertDetailsOrBuilder();

  boolean getProxy100Continue();

  boolean getRepresentIpv4RemoteAddressAsIpv4MappedIpv6();

  /**
   * Repeated field; each entry is a separate UpgradeConfig message, read in configured order.
   */
  List<HttpConnectionManager.UpgradeConfig> 
      getUpgradeConfigsList();
  HttpConnectionManager.UpgradeConfig getUpgradeConfigs(int index);
  int getUpgradeConfigsCount();
  List<? extends HttpConnectionManager.UpgradeConfigOrBuilder> 
      getUpgradeConfigsOrBuilderList();
  HttpConnectionManager.UpgradeConfigOrBuilder getUpgradeConfigsOrBuilder(
      int index);

  /**
   * Wrapped bool, so hasNormalizePath separates unset from false, unlike the plain getMergeSlashes
   * below.
   */
  boolean hasNormalizePath();
  BoolValue getNormalizePath();
  BoolValueOrBuilder getNormalizePathOrBuilder();

  boolean getMergeSlashes();

  boolean hasInternalAddressConfig();
  HttpConnectionManager.InternalAddressConfig getInternalAddressConfig();
  HttpConnectionManager.InternalAddressConfigOrBuilder getInternalAddressConfigOrBuilder();

  /**
   * At most one oneof member is set at a time; setting another clears the previous one, and the
   * case is not-set when none is present.
   */
  public HttpConnectionManager.RouteSpecifierCase getRouteSpecifierCase();
}
