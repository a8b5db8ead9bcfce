/*
 * Orders map entries in ascending order of the third fovAngles element of their CameraInfo values.
 */
package app.component;

import java.util.Comparator;
import java.util.Map;

import obtetec.poc_3dinnotech.app.CameraSelector;

// Comparator — compares two Map.Entry by CameraInfo.fovAngles[2]
public final class EntryComparator implements Comparator<Map.Entry> {
    @Override
    public final int compare(Map.Entry entry1, Map.Entry entry2) {
        CameraSelector.CameraInfo info1 = (CameraSelector.CameraInfo) entry1.getValue();
        CameraSelector.CameraInfo info2 = (CameraSelector.CameraInfo) entry2.getValue();
        // signum reduces the difference to -1, 0 or 1; e.g. 60 against 75 gives -1, so the smaller
        // value sorts first.
        return (int) Math.signum(info1.fovAngles[2] - info2.fovAngles[2]);
    }
}
