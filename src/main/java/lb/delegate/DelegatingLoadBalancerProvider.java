/*
 * Registers a load balancer provider that builds its delegate reflectively through a no-argument
 * constructor and forwards policy name, availability and config parsing to it. Every load balancer
 * it creates is the delegate's, wrapped with health checking. It reports one priority above the
 * delegate, so gRPC's registry prefers it for the shared policy name.
 */
package lb.delegate;

import io.grpc.protobuf.services.HealthCheckingLoadBalancerUtil;
import com.google.common.base.Throwables;

import io.grpc.LoadBalancer;
import io.grpc.LoadBalancerProvider;
import io.grpc.NameResolver;
import io.grpc.util.SecretRoundRobinLoadBalancerProvider;

import java.util.Map;

/**
 * Load balancer provider that delegates to a {@link SecretRoundRobinLoadBalancerProvider.Provider} instance and
 * reports a priority one above it.
 */
public final class DelegatingLoadBalancerProvider extends LoadBalancerProvider {

  private final LoadBalancerProvider delegate;

  public DelegatingLoadBalancerProvider() {
    LoadBalancerProvider provider;
    try {
      provider = SecretRoundRobinLoadBalancerProvider.Provider.class.asSubclass(
          LoadBalancerProvider.class).getDeclaredConstructor().newInstance();
    } catch (Exception e) {
      // Unchecked exceptions are rethrown unchanged; checked reflective ones are wrapped, so
      // construction fails instead of yielding a null delegate.
      Throwables.throwIfUnchecked(e);
      throw new RuntimeException(e);
    }
    this.delegate = provider;
  }

  @Override
  public final LoadBalancer newLoadBalancer(LoadBalancer.Helper helper) {
    return HealthCheckingLoadBalancerUtil.newHealthCheckingLoadBalancer(delegate, helper);
  }

  @Override
  public String getPolicyName() {
    return delegate.getPolicyName();
  }

  @Override
  public int getPriority() {
    // One above the delegate's priority.
    return delegate.getPriority() + 1;
  }

  @Override
  public boolean isAvailable() {
    return delegate.isAvailable();
  }

  @Override
  public NameResolver.ConfigOrError parseLoadBalancingPolicyConfig(Map<String, ?> rawLoadBalancingPolicyConfig) {
    return delegate.parseLoadBalancingPolicyConfig(rawLoadBalancingPolicyConfig);
  }
}
