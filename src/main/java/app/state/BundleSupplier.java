/*
 * Builds a Bundle on demand for BaseEventReporter, choosing its source by kind: kind 0 saves a
 * FragmentHost, and every other kind flattens a BundleCollector. For a collector, current config
 * values and nested sources are first written into its entries map. The entries are then turned,
 * in insertion order, into BundleEntry pairs for BundleBuilder.
 */
package app.state;

import app.bundles.BundleBuilder;

import app.tuples.BundleEntry;

import android.os.Bundle;

import app.collections.MapUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import app.values.ConfigValue;

import app.savedstate.BundleCollector;

import app.registry.BaseEventReporter;

public final class BundleSupplier implements BaseEventReporter.BundleSource {
    /**
     * Selects the branch in toBundle: 0 means target is a FragmentHost, and any other value means
     * a BundleCollector.
     */
    public final int kind;
    public final Object target;

    public BundleSupplier(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // app.registry.BaseEventReporter.BundleSource
    public final Bundle toBundle() {
        BundleEntry[] bundleEntryArr;
        switch (this.kind) {
            case 0:
                return FragmentHost.saveState((FragmentHost) this.target);
            default:
                BundleCollector bundleCollector = (BundleCollector) this.target;
                // Copy current values and nested providers into the collector before building the bundle
                for (Object item : MapUtils.copyOf(bundleCollector.values).entrySet()) {
                    Map.Entry entry = (Map.Entry) item;
                    String key = (String) entry.getKey();
                    ConfigValue value = (ConfigValue) entry.getValue();
                    // Each value is re-put under its own key, so the entries hold whatever
                    // getValue returns at save time.
                    bundleCollector.put(value.getValue(), key);
                }
                for (Object item : MapUtils.copyOf(bundleCollector.sources).entrySet()) {
                    Map.Entry entry2 = (Map.Entry) item;
                    String key2 = (String) entry2.getKey();
                    // Each nested source builds its own bundle here, and that bundle is stored as
                    // a value under the source's key.
                    bundleCollector.put(((BaseEventReporter.BundleSource) entry2.getValue()).toBundle(), key2);
                }
                LinkedHashMap entries = bundleCollector.entries;
                Set<Map.Entry> entrySet = entries.entrySet();
                // An empty collector produces a zero-length entry array.
                if (entrySet.isEmpty()) {
                    bundleEntryArr = new BundleEntry[0];
                } else {
                    ArrayList arrayList = new ArrayList(entrySet.size());
                    // LinkedHashMap iteration follows the order in which keys were first inserted,
                    // so the bundle entries keep that order.
                    for (Map.Entry entry3 : entrySet) {
                        String str = (String) entry3.getKey();
                        Object obj = entry3.getValue();
                        arrayList.add(new BundleEntry(str, obj));
                    }
                    bundleEntryArr = (BundleEntry[]) arrayList.toArray(new BundleEntry[0]);
                }
                return BundleBuilder.fromEntries((BundleEntry[]) Arrays.copyOf(bundleEntryArr, bundleEntryArr.length));
        }
    }
}
