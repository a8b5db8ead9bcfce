/*
 * Wraps a frequency in MHz, derives a channel number from it, and orders instances by channel and
 * then by frequency.
 */
package app.wifi;

import util.HashCombiner;

public final class WifiChannel implements Comparable<WifiChannel> {
    public final int frequencyMhz;

    public WifiChannel(int frequencyMhz) {
        this.frequencyMhz = frequencyMhz;
    }

    public final int channel() {
        // Above 5000, only offsets from 5180 in steps of 20 get a channel; any other frequency
        // falls through to -1.
        if (frequencyMhz > 5000) {
            int offset = frequencyMhz - 5180;
            if (offset % 20 == 0) {
                return HashCombiner.combine(offset, 20, 4, 36);
            }
        } else if ((frequencyMhz - 2401) % 5 == 0) {
            return (frequencyMhz - 2401) / 5 + 1;
        } else if ((frequencyMhz - 2412) % 5 == 0) {
            return (frequencyMhz - 2412) / 5 + 1;
        } else if ((frequencyMhz - 2423) % 5 == 0) {
            return (frequencyMhz - 2423) / 5 + 1;
        }

        return -1;
    }

    @Override
    public final int compareTo(WifiChannel o) {
        // Unknown channels (-1) sort before known ones, and equal channels fall back to comparing
        // frequency.
        int chanResult = Integer.compare(channel(), o.channel());
        return chanResult != 0 ? chanResult : Integer.compare(frequencyMhz, o.frequencyMhz);
    }
}
