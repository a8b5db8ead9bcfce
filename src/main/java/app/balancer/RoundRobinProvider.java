/*
 * Registers a gRPC load-balancer provider under the policy name "round_robin" at priority 0, and
 * it always reports itself as available. newLoadBalancer creates gRPC's own
 * io.grpc.util.RoundRobinLoadBalancer, not the app.balancer class of the same name.
 */
package app.balancer;

import java.util.Map;

import io.grpc.LoadBalancer;
import io.grpc.LoadBalancerProvider;
import io.grpc.NameResolver;

public final class RoundRobinProvider extends LoadBalancerProvider {
    public static final int DEFAULT_PRIORITY = 0;

    public RoundRobinProvider() {
        super();
    }

    @Override
    public final boolean isAvailable() {
        return true;
    }

    @Override
    public final int getPriority() {
        return DEFAULT_PRIORITY;
    }

    @Override
    public final LoadBalancer newLoadBalancer(LoadBalancer.Helper helper) {
        // The fully qualified name picks the gRPC library class rather than the
        // RoundRobinLoadBalancer in this package.
        return new io.grpc.util.RoundRobinLoadBalancer(helper);
    }

    @Override
    public final String getPolicyName() {
        return "round_robin";
    }

    @Override
    public final NameResolver.ConfigOrError parseLoadBalancingPolicyConfig(Map<String, ?> map) {
        // Ignores the map and always returns the same config built from a fixed message.
        return NameResolver.ConfigOrError.fromConfig("no service config");
    }
}
