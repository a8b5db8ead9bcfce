/*
 * Builds, once per construction, a map of usable cameras keyed by id, plus arrays of back and
 * front entries drawn from it. The constructor reads every id from CameraManager, wraps each in a
 * CameraInfo that loads its characteristics, and skips any id that fails. If exactly one back
 * camera exists and none lists physical sub-cameras, it also probes a fixed list of candidate ids.
 * If any logical camera lists physical ids, it probes those too. A probed id is kept only if it is
 * not limited, reaches level 1 under isLevelAtLeast, duplicates no kept camera and can be opened.
 */
package obtetec.poc_3dinnotech.app;

import app.config.ValueUtils;

import app.component.EnabledEntryPredicate;
import app.component.EntryComparator;
import app.component.IntegerToIntFunction;
import app.component.MapEntryArrayFactory;
import app.component.NonBlankFilter;
import app.component.StringArrayFactory2;
import app.component.VisibleEntryPredicate;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraExtensionCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.ColorSpaceTransform;
import android.os.Build;
import android.util.Log;
import android.util.Range;
import android.util.SizeF;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Stream;

public final class CameraSelector {
    /**
     * Sorted by id string; null when no camera could be read, in which case the stream methods log
     * and return empty streams.
     */
    public final TreeMap<String, CameraInfo> cameraMap;
    public final Map.Entry<String, CameraInfo>[] backCameras;
    public final Map.Entry<String, CameraInfo>[] frontCameras;
    public final Map.Entry<String, CameraInfo>[] sortedBackCameras;
    public final Map.Entry<String, CameraInfo>[] sortedFrontCameras;

    static {
        new WeakReference<>(null);
    }

    public static final String[] CANDIDATE_IDS = {
        "0", "1", "2", "3", "4"
    };

    public CameraSelector() {
        String[] ids = null;
        CameraManager mgr = App.self().getCameraManager();
        try {
            ids = mgr.getCameraIdList();
        } catch (Throwable ignored) {
        }

        TreeMap<String, CameraInfo> byId = null;
        boolean hasMulti = false;
        if (ids != null && ids.length != 0) {
            // Sorts as strings, so "10" comes before "2"; the TreeMap keeps the same order.
            Arrays.sort(ids);
            int backCandidates = 0;

            for (String id : ids) {
                CameraInfo info = null;
                // A camera whose characteristics can't be read, or that lacks a required value,
                // makes CameraInfo throw and is skipped.
                try {
                    info = new CameraInfo(mgr, id);
                } catch (Throwable ignored) {
                }

                if (info == null) {
                    continue;
                }

                if (info.isBack) {
                    ++backCandidates;
                }

                if (byId == null) {
                    byId = new TreeMap<>();
                }

                hasMulti |= !ValueUtils.isEmptyCollection(info.physicalCameraIds);
                byId.put(id, info);
            }

            // byId is non-null here, because counting one back camera means it was added to the
            // map.
            if (backCandidates == 1 && !hasMulti) {
                String[] extras = (String[]) Arrays.stream(CANDIDATE_IDS).filter(new NonBlankFilter(ids)).toArray(new StringArrayFactory2());

                for (String id : extras) {
                    CameraInfo info = null;
                    try {
                        info = new CameraInfo(mgr, id);
                    } catch (Throwable ignored) {
                    }

                    if (info == null || info.isLimited()) {
                        continue;
                    }

                    // Below API 28 an extra id is kept without an open test; from 28 on it must
                    // actually open.
                    if (Build.VERSION.SDK_INT >= 28 && !canOpenCamera(id)) {
                        continue;
                    }

                    if (isDuplicateCamera(byId, info)) {
                        continue;
                    }

                    if (!isLevelAtLeast(info.hardwareLevel, 1)) {
                        continue;
                    }

                    hasMulti |= !ValueUtils.isEmptyCollection(info.physicalCameraIds);
                    byId.put(id, info);
                }
            }
        }

        if (hasMulti) {
            // Physical cameras are collected in a separate map and merged after the loop, because
            // putting into byId while iterating its entrySet would throw
            // ConcurrentModificationException.
            TreeMap<String, CameraInfo> extras = new TreeMap<>();

            for (var entry : byId.entrySet()) {
                Set<String> physical = entry.getValue().physicalCameraIds;
                if (ValueUtils.isEmptyCollection(physical)) {
                    continue;
                }

                for (String physicalId : physical) {
                    if (byId.keySet().contains(physicalId)) {
                        continue;
                    }

                    CameraInfo info = null;
                    try {
                        info = new CameraInfo(mgr, physicalId);
                    } catch (Throwable ignored) {
                    }

                    if (info == null || info.isLimited() || !isLevelAtLeast(info.hardwareLevel, 1) || isDuplicateCamera(byId, info)) {
                        continue;
                    }

                    // Unlike the extra-id path, an open test is required here at every API level.
                    if (canOpenCamera(physicalId)) {
                        extras.put(physicalId, info);
                    }
                }
            }

            byId.putAll(extras);
        }

        this.cameraMap = byId;
        this.backCameras = toEntryArray(backCameraStream());
        computeZoomRange(this.backCameras);
        this.frontCameras = toEntryArray(frontCameraStream());
        computeZoomRange(this.frontCameras);
        Stream<Map.Entry<String, CameraInfo>> backStream = backCameraStream();
        // A stream can be consumed only once, so the stream methods are called again to build the
        // copies sorted by EntryComparator.
        this.sortedBackCameras = toEntryArray(backStream == null ? null : backStream.sorted(new EntryComparator()));
        Stream<Map.Entry<String, CameraInfo>> frontStream = frontCameraStream();
        this.sortedFrontCameras = toEntryArray(frontStream == null ? null : frontStream.sorted(new EntryComparator()));
    }

    public static Map.Entry<String, CameraInfo>[] toEntryArray(Stream<Map.Entry<String, CameraInfo>> stream) {
        return stream == null ? null : stream.toArray(new MapEntryArrayFactory());
    }

    /**
     * Returns the union of every non-null zoomRange, e.g. [1, 8] and [0.6, 2] give [0.6, 8]. It
     * returns null for a null or empty array, or when no entry has a range.
     */
    public static Range<Float> computeZoomRange(Map.Entry<String, CameraInfo>[] cams) {
        if (ValueUtils.isEmptyArray(cams)) {
            return null;
        }

        Range<Float> merged = null;

        for (var entry : cams) {
            Range<Float> range = entry.getValue().zoomRange;
            if (range == null) {
                continue;
            }

            if (merged == null) {
                merged = range;
            } else {
                merged = merged.extend(range);
            }
        }

        return merged;
    }

    /**
     * Maps a camera's index within its facing to a fixed drawable id. Front index 0 gets one id
     * and every other front index another; back indices 0, 1 and 2 each get their own, and higher
     * back indices share the last.
     */
    public static int getIconResource(final int index, final boolean isFront) {
        if (isFront) {
            return index == 0 ? 2131231675 : 2131231768;
        } else {
            switch (index) {
                case 0:
                    return 2131231757;
                case 1:
                    return 2131231601;
                case 2:
                    return 2131231602;
                default:
                    return 2131231603;
            }
        }
    }

    /**
     * Cameras match when their facing flags agree and Arrays.equals finds their fovAngles equal,
     * so two same-facing cameras that both lack angles also count as duplicates.
     */
    public static boolean isDuplicateCamera(TreeMap<String, CameraInfo> cameraMap, CameraInfo candidate) {
        if (!ValueUtils.isEmptyMap(cameraMap)) {
            for (CameraInfo info : cameraMap.values()) {
                if (info != null && info.isBack == candidate.isBack && info.isFront == candidate.isFront
                        && Arrays.equals(candidate.fovAngles, info.fovAngles)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * True when left equals right, or when right comes before left in the order {2, 4, 0, 1, 3}.
     * E.g. (1, 0): the scan reaches 0 before 1, so true; (2, 1): it reaches 2 first, so false. A
     * left that is absent from the order can still return true, e.g. (7, 1) once 1 is reached; if
     * neither value is listed, the result is false.
     */
    public static boolean isLevelAtLeast(int left, int right) {
        int[] order = { 2, 4, 0, 1, 3 };

        if (right != left) {
            for (int item : order) {
                if (item == right) {
                    return true;
                } else if (item == left) {
                    return false;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    /**
     * Opens the camera with App.self().tpx and blocks on the future until a callback completes it;
     * each callback closes the device so the probe doesn't keep it open. CameraAccessException,
     * IllegalArgumentException and any failure while waiting all give false.
     */
    public static boolean canOpenCamera(String id) {
        CameraManager mgr = App.self().getCameraManager();
        CompletableFuture<Boolean> opened = new CompletableFuture<>();
        try {
            mgr.openCamera(id, App.self().tpx, new CameraDevice.StateCallback() {
                @Override
                public void onOpened(CameraDevice device) {
                    device.close();
                    opened.complete(true);
                }

                @Override
                public void onDisconnected(CameraDevice device) {
                    device.close();
                    opened.complete(false);
                }

                @Override
                public void onError(CameraDevice device, int i) {
                    device.close();
                    opened.complete(false);
                }
            });
            Boolean success = false;

            try {
                success = opened.get();
            } catch (Throwable ignored) {
            }

            return success;
        } catch (CameraAccessException | IllegalArgumentException e) {
            return false;
        }
    }

    public final Stream<Map.Entry<String, CameraInfo>> backCameraStream() {
        // Starts from an empty stream, so a null cameraMap, whose entrySet call throws, is logged
        // and yields no entries; only entries passing VisibleEntryPredicate are kept.
        Stream<Map.Entry<String, CameraInfo>> stream = Collections.EMPTY_LIST.stream();
        try {
            stream = cameraMap.entrySet().stream().filter(new VisibleEntryPredicate());
        } catch (NullPointerException e) {
            Log.e("NpeSafe", e.getMessage(), e);
        }
        return stream;
    }

    public final CameraInfo getCamera(String id) {
        return cameraMap.get(id);
    }

    /**
     * Same null handling as backCameraStream, but filtered with EnabledEntryPredicate.
     */
    public final Stream<Map.Entry<String, CameraInfo>> frontCameraStream() {
        Stream<Map.Entry<String, CameraInfo>> stream = Collections.EMPTY_LIST.stream();
        try {
            stream = cameraMap.entrySet().stream().filter(new EnabledEntryPredicate());
        } catch (NullPointerException e) {
            Log.e("NpeSafe", e.getMessage(), e);
        }
        return stream;
    }

    public static final class CameraInfo {

        public final String cameraId;
        public List<CaptureRequest.Key<?>> requestKeys;
        public Set<String> physicalCameraIds = null;
        public boolean isBack = false;
        public boolean isFront = false;
        public boolean flashAvailable = false;
        public boolean zoomRatioSupported;
        public float[] focalLengths = null;
        public Range<Float> zoomRange = null;
        public int[] fovAngles = null;
        public int hardwareLevel = 2;
        public int[] capabilities = null;
        public Integer colorFilterArrangement = null;

        public final int sensorOrientation;
        public ColorSpaceTransform colorTransform1 = null;
        public ColorSpaceTransform colorTransform2 = null;

        public CameraInfo(CameraManager mgr, String id) throws Exception {
            CameraCharacteristics chars = null;
            this.cameraId = id;
            try {
                chars = mgr.getCameraCharacteristics(id);
            } catch (Throwable ignored) {}
            // Any failure reading characteristics becomes this checked exception, which every
            // caller in CameraSelector catches before skipping the id.
            if (chars == null) {
                throw new Exception("Camera " + id + " does not exist");
            } else {
                Integer facing = chars.get(CameraCharacteristics.LENS_FACING);
                if (facing != null) {
                    this.isFront = facing == 0;
                    this.isBack = facing == 1;
                }

                if (Build.VERSION.SDK_INT >= 30) {
                    this.zoomRange = chars.get(CameraCharacteristics.CONTROL_ZOOM_RATIO_RANGE);
                }

                SizeF baseSize = chars.get(CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE);
                float[] lens = chars.get(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS);
                this.focalLengths = lens;
                Float focusDist = chars.get(CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE);
                Integer hwLevel =  chars.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
                // A missing hardware level stops construction; unboxing sensorOrientation or
                // flashAvailable below does the same if those keys are absent.
                Objects.requireNonNull(hwLevel);
                int[] angles = null;
                // Uses only the first focal length. Each angle is 2·atan(size / 2f), with the
                // half-angle rounded before doubling, so results are even. E.g. a 6.4 × 4.8 mm
                // sensor at 4 mm: atan(0.8) = 38.7 → 39 → 78, atan(0.6) = 31.0 → 31 → 62, and the
                // 8 mm diagonal gives atan(1) = 45 → 90.
                if (lens != null && lens.length != 0 && baseSize != null) {

                    // horizontal, vertical and diagonal field of view in degrees
                    angles = new int[] {
                            (int) (Math.round(Math.toDegrees(Math.atan(baseSize.getWidth() / (lens[0] * 2.0F)))) * 2),
                            (int) (Math.round(Math.toDegrees(Math.atan(baseSize.getHeight() / (lens[0] * 2.0F)))) * 2),
                            (int) (Math.round(Math.toDegrees(Math.atan(Math.sqrt(baseSize.getWidth() * baseSize.getWidth()
                                    + baseSize.getHeight() * baseSize.getHeight()) / (lens[0] * 2.0F)))) * 2)
                    };
                }

                this.fovAngles = angles;
                this.hardwareLevel = hwLevel;
                this.capabilities = chars.get(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES);
                this.colorFilterArrangement = chars.get(CameraCharacteristics.SENSOR_INFO_COLOR_FILTER_ARRANGEMENT);
                this.sensorOrientation = chars.get(CameraCharacteristics.SENSOR_ORIENTATION);
                this.flashAvailable = chars.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                this.colorTransform1 = chars.get(CameraCharacteristics.SENSOR_COLOR_TRANSFORM1);
                this.colorTransform2 = chars.get(CameraCharacteristics.SENSOR_COLOR_TRANSFORM2);

                // On API 28 and 29 zoom-ratio support comes from isLevelAtLeast(hardwareLevel, 0).
                // From API 30 it is replaced by whether CONTROL_ZOOM_RATIO is an available request
                // key, and the physical ids are read as well.
                if (Build.VERSION.SDK_INT >= 28) {
                    this.requestKeys = chars.getAvailableCaptureRequestKeys();
                    zoomRatioSupported = isLevelAtLeast(hardwareLevel, 0);

                    if (Build.VERSION.SDK_INT >= 30) {
                        zoomRatioSupported = requestKeys.contains(CaptureRequest.CONTROL_ZOOM_RATIO);
                        this.physicalCameraIds = chars.getPhysicalCameraIds();

                        if (Build.VERSION.SDK_INT >= 31) {
                            CameraExtensionCharacteristics extChars = mgr.getCameraExtensionCharacteristics(id);
                            if (extChars != null) {
                                Collection<Integer> supportedExt = extChars.getSupportedExtensions();
                                if (!ValueUtils.isEmptyCollection(supportedExt)) {
                                    supportedExt.stream().mapToInt(new IntegerToIntFunction()).toArray();
                                }
                            }
                        }
                    }
                }
            }
        }


        /**
         * Limited means a colour filter arrangement of 5 or 6 per ValueUtils.containsInt, or both
         * colour transforms absent, or capability 12 present. The constructor uses this to reject
         * extra and physical ids.
         */
        public final boolean isLimited() {
            return ValueUtils.containsInt(this.colorFilterArrangement, new int[] { 5, 6 })
                    || this.colorTransform1 == null && this.colorTransform2 == null
                    || ValueUtils.containsInt(12, this.capabilities);
        }

        /**
         * Gives debug text such as "back:  angle:78 focalLength:4.0 zoomRange:[1.0, 8.0]cfa:0",
         * showing only the first angle and the first focal length.
         */
        @Override
        public final String toString() {
            StringBuilder tag = new StringBuilder();
            if (isFront) tag.append("front");
            if (isBack) tag.append("back");
            tag.append(":").append("  angle:").append(fovAngles == null ? null : fovAngles[0])
                    .append(" focalLength:").append(focalLengths == null || focalLengths.length == 0 ? null : focalLengths[0])
                    .append(" zoomRange:").append(zoomRange).append("cfa:").append(colorFilterArrangement);
            return tag.toString();
        }
    }
}
