/*
 * Builds a round-robin picker over the subchannels held by the base balancer and reports it to the
 * helper together with an overall connectivity state. refreshPicker scans the inherited subchannel
 * map and picks READY entries if there are any; otherwise it chooses between CONNECTING and
 * TRANSIENT_FAILURE. buildReadyPicker wraps each subchannel's own picker in a RoundRobinPicker.
 * Every RoundRobinPicker built here shares the balancer's single nextIndex counter, so the
 * rotation carries on when the picker is rebuilt. updateBalancingState passes a new state or
 * picker to the helper only when one of them has changed, which depends on the pickers' equals
 * methods.
 */
package app.balancer;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.MoreObjects;
import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

import io.grpc.ConnectivityState;
import io.grpc.LoadBalancer;

public final class RoundRobinLoadBalancer extends BaseLoadBalancer {

    /** 空 Picker */
    @VisibleForTesting
    public static final class EmptyPicker extends LoadBalancer.SubchannelPicker {
        /**
         * Returns a result with no subchannel, so in gRPC the call waits until a later picker can
         * serve it.
         */
        @Override
        public final LoadBalancer.PickResult pickSubchannel(LoadBalancer.PickSubchannelArgs args) {
            return LoadBalancer.PickResult.withNoResult();
        }

        /**
         * Every EmptyPicker equals every other one, so updateBalancingState does not push a new
         * empty picker when the state stays the same.
         */
        @Override
        public final boolean equals(Object o) {
            return o instanceof EmptyPicker;
        }

        @Override
        public final int hashCode() {
            return EmptyPicker.class.hashCode();
        }
    }

    /**
     * Starts from a random value, so the first pick does not always land on the first subchannel.
     * The same counter is passed to each RoundRobinPicker this balancer builds.
     */
    public final AtomicInteger nextIndex = new AtomicInteger(new Random().nextInt());
    public LoadBalancer.SubchannelPicker currentPicker = new EmptyPicker();

    @Override
    public final void refreshPicker() {
        ArrayList readyList = new ArrayList();
        LinkedHashMap subchannels = this.subchannels;

        Iterator ir = subchannels.values().iterator();
        while (ir.hasNext()) {
            BaseLoadBalancer.Subchannel subchannel = (BaseLoadBalancer.Subchannel) ir.next();
            if (subchannel.state == ConnectivityState.READY) {
                readyList.add(subchannel);
            }
        }
        // With no READY subchannel, a single CONNECTING or IDLE entry is enough to report
        // CONNECTING with an empty picker. TRANSIENT_FAILURE is reported only when every
        // subchannel is in some other state.
        if (readyList.isEmpty()) {
            ir = subchannels.values().iterator();
            while (ir.hasNext()) {
                ConnectivityState state = ((BaseLoadBalancer.Subchannel) ir.next()).state;
                if (state != ConnectivityState.CONNECTING && state != ConnectivityState.IDLE) {
                    continue;
                } else {
                    updateBalancingState(ConnectivityState.CONNECTING, new EmptyPicker());
                    return;
                }
            }
            // The failure picker still rotates over all subchannels. This needs a non-empty map,
            // because RoundRobinPicker rejects an empty list.
            updateBalancingState(ConnectivityState.TRANSIENT_FAILURE, buildReadyPicker(subchannels.values()));
        } else {
            updateBalancingState(ConnectivityState.READY, buildReadyPicker(readyList));
        }
    }

    public final RoundRobinPicker buildReadyPicker(Collection collection) {
        ArrayList list = new ArrayList();

        Iterator ir = collection.iterator();
        while (ir.hasNext()) {
            BaseLoadBalancer.Subchannel subchannel = (BaseLoadBalancer.Subchannel) ir.next();
            list.add(subchannel.picker);
        }
        return new RoundRobinPicker(list, nextIndex);
    }

    public final void updateBalancingState(ConnectivityState state, LoadBalancer.SubchannelPicker picker) {
        // Uses picker equality, so a rebuilt RoundRobinPicker with the same counter and the same
        // set of pickers is not sent to the helper again.
        if (state != currentState || !picker.equals(currentPicker)) {
            helper.updateBalancingState(state, picker);
            currentState = state;
            currentPicker = picker;
        }
    }

    @VisibleForTesting
    public static final class RoundRobinPicker extends LoadBalancer.SubchannelPicker {
        public final ArrayList subchannelPickers;
        public final AtomicInteger index;
        public final int hash;

        public RoundRobinPicker(ArrayList subchannelPickers, AtomicInteger index) {
            Preconditions.checkArgument(!subchannelPickers.isEmpty(), "empty list");

            this.subchannelPickers = subchannelPickers;
            this.index = Preconditions.checkNotNull(index, "index");

            /*
             * 计算hashCode
             */
            int code = 0;
            int size = subchannelPickers.size();

            Object picker;
            // The loop's update clause adds the hash of the element fetched in the body, so hash
            // is the sum of all element hashes. A sum does not depend on order, which matches the
            // order-insensitive equals below.
            for (int i = 0; i < size; code += ((LoadBalancer.SubchannelPicker) picker).hashCode()) {
                picker = subchannelPickers.get(i);
                i++;
            }
            hash = code;
        }

        @Override
        public final LoadBalancer.PickResult pickSubchannel(LoadBalancer.PickSubchannelArgs args) {
            // Masking the sign bit keeps the value non-negative after the counter overflows. For
            // example, -5 becomes 2147483643, and with 3 pickers 2147483643 % 3 gives index 0.
            int getAndIncrement = index.getAndIncrement() & 0x7fffffff;

            // get ready picker
            LoadBalancer.SubchannelPicker pickers = (LoadBalancer.SubchannelPicker) subchannelPickers.get(getAndIncrement % subchannelPickers.size());
            return pickers.pickSubchannel(args);
        }

        @Override
        public final boolean equals(Object obj) {
            if (!(obj instanceof RoundRobinPicker)) {
                return false;
            }

            RoundRobinPicker picker = (RoundRobinPicker) obj;
            ArrayList pickers = picker.subchannelPickers;
            if (picker != this) {
                // Two pickers are equal only if they share the same counter object and have the
                // same hash and size, and every picker in the other list is in this one.
                if (hash == picker.hash && index == picker.index) {
                    if (subchannelPickers.size() != pickers.size() || !new HashSet(subchannelPickers).containsAll(pickers)) {
                        return false;
                    }
                } else {
                    return false;
                }
            }
            return true;
        }

        @Override
        public final int hashCode() {
            return hash;
        }

        @Override
        public final String toString() {
            MoreObjects.ToStringHelper toStringHelper = MoreObjects.toStringHelper(RoundRobinPicker.class);
            toStringHelper.add("subchannelPickers", subchannelPickers);
            return toStringHelper.toString();
        }
    }

    public RoundRobinLoadBalancer(LoadBalancer.Helper helper) {
        super(helper);
    }
}
