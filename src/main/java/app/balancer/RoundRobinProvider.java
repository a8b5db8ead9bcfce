package app.balancer;

import java.util.Map;

import n1.I_2;
import n1.J_2;
import n1.Q_2;

public final class RoundRobinProvider extends J_2 {
    public static final int DEFAULT_PRIORITY = 0;

    public RoundRobinProvider() {
        super();
    }

    @Override
    public final I_2 a(I_2.e_2 helper) {
        return new RoundRobinLoadBalancer(helper);
    }

    @Override
    public final String b() {
        return "round_robin";
    }

    @Override
    public final Q_2.b_2 c(Map<String, ?> map) {
        // Ignores the map and always returns the same Q_2.b_2 built from a fixed message.
        return new Q_2.b_2("no service config");
    }
}
