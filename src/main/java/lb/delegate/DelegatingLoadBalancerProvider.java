package lb.delegate;

import balancer.ProviderHelper;

import com.google.common.base.Throwables;

import io.grpc.LoadBalancer;
import io.grpc.LoadBalancerProvider;
import io.grpc.NameResolver;

import java.util.Map;

import provider.DefaultProvider;

/**
 * Load balancer provider that delegates to a {@link DefaultProvider} instance and
 * reports a priority one above it.
 */
public final class DelegatingLoadBalancerProvider extends LoadBalancerProvider {

  private final LoadBalancerProvider delegate;

  public DelegatingLoadBalancerProvider() {
    LoadBalancerProvider provider;
    try {
      provider = DefaultProvider.class.asSubclass(
          LoadBalancerProvider.class).getDeclaredConstructor().newInstance();
    } catch (Exception e) {
      Throwables.throwIfUnchecked(e);
      throw new RuntimeException(e);
    }
    this.delegate = provider;
  }

  @Override
  public final LoadBalancer newLoadBalancer(LoadBalancer.Helper helper) {
    return ProviderHelper.create(delegate, helper);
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
