package app.display;

import callback.BillingCallback;

public final class IndexedLabelFormatter implements BillingCallback {
    public final FrameSink owner;

    public IndexedLabelFormatter(FrameSink ownerRef) {
        this.owner = ownerRef;
    }

    /**
     * Builds "label: name" for one index. Both labels and entries need a slot at idx, so labels[2]
     * = "Cam" and entry name "Main" give "Cam: Main".
     */
    @Override
    public final java.lang.Object invoke(java.lang.Object p1) {
        // p1 is Integer index
        int idx = (Integer) p1;

        FrameSink self = this.owner;

        String label = self.labels[idx];

        StringBuilder sb = new StringBuilder();
        sb.append(label);
        sb.append(": ");
        sb.append(self.entries[idx].getName());

        return sb.toString();
    }
}
