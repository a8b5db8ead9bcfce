package start;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraExtensionCharacteristics;
import android.hardware.camera2.CaptureRequest;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Range;
import android.util.SizeF;
import android.view.Surface;
import android.view.TextureView;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowCameraCaptureSessionImpl;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowCameraDeviceImpl;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part of the camera screen: the media devices a phone gives every app and Robolectric
 * 4.18.1 lacks. give() adds a back camera "0" and a front camera "1" with their characteristics, an
 * H.264, an H.265 and an AAC encoder, a microphone that delivers 48 kHz stereo at its real pace, and
 * the MediaStore the recordings go to; showPreview gives a TextureView its surface, as the display
 * does when it first draws the view. The nested shadows are registered in robolectric.properties:
 * a capture session sends the camera's frames (30 a second) to the surfaces its repeating request
 * targets, and an encoder's input surface encodes what reaches it, as a phone's do; and three gaps of
 * the SDK 35 shadows are filled (CameraDevice.createCaptureSession with no handler calls back on
 * the caller's looper; CameraCharacteristics.getAvailableCaptureRequestKeys answers instead of
 * throwing a ClassCastException), and a third met behind them (CameraExtensionCharacteristics
 * .getSupportedExtensions answers instead of waiting for an extension service forever).
 */
public final class HostMedia {
    private static final ScheduledExecutorService CAMERA = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "HostMedia camera");
        thread.setDaemon(true);
        return thread;
    });

    private HostMedia() {
    }

    public static void give() {
        android.hardware.camera2.CameraManager cameras = (android.hardware.camera2.CameraManager)
                RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CAMERA_SERVICE);
        Shadows.shadowOf(cameras).addCamera("0", camera(CameraCharacteristics.LENS_FACING_BACK, 90, true));
        Shadows.shadowOf(cameras).addCamera("1", camera(CameraCharacteristics.LENS_FACING_FRONT, 270, false));
        encoder("c2.host.avc.encoder", MediaFormat.MIMETYPE_VIDEO_AVC, 4000);
        encoder("c2.host.hevc.encoder", MediaFormat.MIMETYPE_VIDEO_HEVC, 4000);
        encoder("c2.host.aac.encoder", MediaFormat.MIMETYPE_AUDIO_AAC, 400);
        ShadowAudioRecord.setSource(new Microphone());
        Robolectric.setupContentProvider(Movies.class, MediaStore.AUTHORITY);
    }

    /** The display's part: the view's surface texture, handed to its listener as a drawn TextureView does. */
    public static void showPreview(TextureView view) {
        SurfaceTexture texture = new SurfaceTexture(0);
        view.setSurfaceTexture(texture);
        view.getSurfaceTextureListener().onSurfaceTextureAvailable(texture, Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1));
    }

    /** The file behind a MediaStore entry the app inserted. */
    public static File fileOf(Uri entry) {
        return Movies.files.get(entry);
    }

    private static CameraCharacteristics camera(int facing, int orientation, boolean flash) {
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics shadow = Shadow.extract(characteristics);
        shadow.set(CameraCharacteristics.LENS_FACING, facing);
        shadow.set(CameraCharacteristics.SENSOR_ORIENTATION, orientation);
        shadow.set(CameraCharacteristics.FLASH_INFO_AVAILABLE, flash);
        shadow.set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL);
        shadow.set(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES,
                new int[]{CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES_BACKWARD_COMPATIBLE});
        shadow.set(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES,
                new Range[]{Range.create(15, 30), Range.create(30, 30), Range.create(60, 60)});
        shadow.set(CameraCharacteristics.CONTROL_ZOOM_RATIO_RANGE, Range.create(1f, 8f));
        shadow.set(CameraCharacteristics.CONTROL_MAX_REGIONS_AF, 1);
        shadow.set(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM, 8f);
        shadow.set(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE, new Rect(0, 0, 4000, 3000));
        shadow.set(CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE, new SizeF(6.4f, 4.8f));
        shadow.set(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS, new float[]{facing == CameraCharacteristics.LENS_FACING_BACK ? 4.0f : 2.8f});
        shadow.set(CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE, 10f);
        return characteristics;
    }

    /** An encoder of the type: each output holds up to frameBytes of its input, with the input's time and flags. */
    private static void encoder(String name, String mime, int frameBytes) {
        ShadowMediaCodec.addEncoder(mime, new ShadowMediaCodec.CodecConfig(64 * 1024, 64 * 1024, (in, out) -> {
            in.limit(in.position() + Math.min(in.remaining(), frameBytes));
            out.put(in);
        }));
        boolean video = mime.startsWith("video/");
        MediaCodecInfoBuilder.CodecCapabilitiesBuilder capabilities = MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                .setMediaFormat(video ? MediaFormat.createVideoFormat(mime, 3840, 2160) : MediaFormat.createAudioFormat(mime, 48000, 2))
                .setIsEncoder(true);
        if (video) {
            capabilities.setColorFormats(new int[]{MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface});
        }
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName(name).setIsEncoder(true)
                .setCapabilities(capabilities.build()).build());
    }

    /** A microphone: a 440 Hz tone, each read taking as long as the sound it returns. */
    static final class Microphone implements ShadowAudioRecord.AudioRecordSource {
        private long frames;

        @Override
        public synchronized int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
            int count = size / 4;
            for (int i = 0; i < count; i++, frames++) {
                short sample = (short) (8000 * Math.sin(2 * Math.PI * 440 * frames / 48000.0));
                for (int channel = 0; channel < 2; channel++) {
                    data[offset + 4 * i + 2 * channel] = (byte) sample;
                    data[offset + 4 * i + 2 * channel + 1] = (byte) (sample >> 8);
                }
            }
            try {
                Thread.sleep(count * 1000L / 48000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return count * 4;
        }
    }

    /** The MediaStore's video files: an entry inserted is a file under Movies, opened as asked. */
    public static final class Movies extends ContentProvider {
        static final Map<Uri, File> files = new ConcurrentHashMap<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            File dir = new File(Environment.getExternalStorageDirectory(), values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
            dir.mkdirs();
            Uri entry = Uri.withAppendedPath(uri, String.valueOf(files.size() + 1));
            files.put(entry, new File(dir, values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME)));
            return entry;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            File file = files.get(uri);
            if (file == null) {
                throw new FileNotFoundException(uri.toString());
            }
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return files.containsKey(uri) ? 1 : 0;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            File file = files.remove(uri);
            return file != null && file.delete() ? 1 : 0;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return "video/mp4";
        }
    }

    /** SDK 35 gap: with no handler, the session's callbacks run on the calling thread's looper, as CameraDeviceImpl does. */
    @Implements(className = "android.hardware.camera2.impl.CameraDeviceImpl", isInAndroidSdk = false)
    public static class CameraDevice extends ShadowCameraDeviceImpl {
        @Implementation
        @Override
        protected void createCaptureSession(List<Surface> outputs, CameraCaptureSession.StateCallback callback, Handler handler)
                throws android.hardware.camera2.CameraAccessException {
            super.createCaptureSession(outputs, callback, handler != null ? handler : new Handler(Looper.myLooper()));
        }
    }

    /** SDK 35 gap: the request keys a camera takes, the controls the cameras above support. */
    @Implements(CameraCharacteristics.class)
    public static class Characteristics extends ShadowCameraCharacteristics {
        @Implementation
        protected List<CaptureRequest.Key<?>> getAvailableCaptureRequestKeys() {
            return Arrays.asList(CaptureRequest.CONTROL_MODE, CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE,
                    CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_REGIONS,
                    CaptureRequest.CONTROL_AWB_MODE, CaptureRequest.CONTROL_AWB_LOCK, CaptureRequest.FLASH_MODE,
                    CaptureRequest.SCALER_CROP_REGION, CaptureRequest.CONTROL_ZOOM_RATIO);
        }
    }

    /** SDK 35 gap: the extensions a camera offers (none here), which the shadows leave waiting for a service forever. */
    @Implements(CameraExtensionCharacteristics.class)
    public static class Extensions {
        @Implementation
        protected List<Integer> getSupportedExtensions() {
            return Collections.emptyList();
        }
    }

    /** The camera's frames: while a repeating request runs, each of its target surfaces gets 30 frames a second. */
    @Implements(className = "android.hardware.camera2.impl.CameraCaptureSessionImpl", isInAndroidSdk = false)
    public static class CaptureSession extends ShadowCameraCaptureSessionImpl {
        private ScheduledFuture<?> frames;

        @Implementation
        @Override
        protected int setRepeatingRequest(CaptureRequest request, CameraCaptureSession.CaptureCallback callback, Handler handler)
                throws android.hardware.camera2.CameraAccessException {
            stopRepeating();
            Collection<Surface> targets = ReflectionHelpers.callInstanceMethod(request, "getTargets");
            frames = CAMERA.scheduleAtFixedRate(() -> targets.forEach(Encoder::frame), 0, 33, TimeUnit.MILLISECONDS);
            return super.setRepeatingRequest(request, callback, handler);
        }

        @Implementation
        protected synchronized void stopRepeating() {
            if (frames != null) {
                frames.cancel(false);
                frames = null;
            }
        }

        @Implementation
        protected void abortCaptures() {
        }

        @Implementation
        @Override
        protected void close() {
            stopRepeating();
            super.close();
        }
    }

    /**
     * An encoder fed from its input surface: each frame that reaches the surface is encoded, the
     * first output being the codec's configuration and every 30th frame after it a key frame.
     */
    @Implements(MediaCodec.class)
    public static class Encoder extends ShadowMediaCodec {
        static final Map<Surface, MediaCodec> inputs = new ConcurrentHashMap<>();
        @RealObject
        MediaCodec codec;
        private long frameCount;

        @Implementation
        protected Surface createInputSurface() {
            Surface surface = new Surface(new SurfaceTexture(0));
            inputs.put(surface, codec);
            return surface;
        }

        @Implementation
        protected void native_release() {
            inputs.values().remove(codec);
        }

        static void frame(Surface target) {
            MediaCodec codec = inputs.get(target);
            if (codec != null) {
                ((Encoder) Shadow.extract(codec)).encodeFrame();
            }
        }

        /** A frame that finds every input buffer busy is dropped, as a surface encoder drops it. */
        private synchronized void encodeFrame() {
            try {
                List<Integer> free = ReflectionHelpers.getField(this, "inputBuffersPendingQueuing");
                if (free.isEmpty()) {
                    return;
                }
                int index = free.get(0);
                ByteBuffer in = codec.getInputBuffer(index);
                byte[] picture = new byte[Math.min(in.remaining(), 4000)];
                Arrays.fill(picture, (byte) frameCount);
                in.put(picture);
                int flags = frameCount == 0 ? MediaCodec.BUFFER_FLAG_CODEC_CONFIG
                        : (frameCount - 1) % 30 == 0 ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                codec.queueInputBuffer(index, 0, picture.length, System.nanoTime() / 1000, flags);
                frameCount++;
            } catch (IllegalStateException | IndexOutOfBoundsException stopped) {
                // The encoder stopped or was released between frames.
            }
        }
    }
}
