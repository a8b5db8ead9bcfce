/*
 * Groups several unrelated callbacks in one object: camera reset, inset padding, file-system
 * operations, SDK feature start-up, a failing supplier and a protobuf-to-response parser. The
 * final int kind, fixed at construction, selects the branch taken in apply(Object) and
 * onCompleted(boolean). The other callback methods ignore kind, so one instance serves any
 * interface without further setup. The static helpers keep no state.
 */
package app.camera;

import androidx.core.graphics.Insets;

import app.media.RecorderController;

import app.config.ThrowingRunnable;

import insets.InsetsHandler;

import android.os.Bundle;
import android.view.View;

import com.facebook.appevents.AppEventsManager;
import com.facebook.internal.FeatureManager;
import com.facebook.internal.instrument.ExceptionAnalyzer;
import com.facebook.internal.instrument.crashreport.CrashHandler;
import com.facebook.internal.instrument.crashshield.CrashShieldHandler;
import com.facebook.internal.instrument.threadcheck.ThreadCheckHandler;
import com.google.protobuf.DynamicMessage;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import livechat.ChatListResponse;
import livechat.LiveChatStreamCalls;
import livechat.LiveChatStreamListProto;

import org.apache.commons.io.IOUtils;
import org.apache.commons.io.function.IOFunction;
import org.apache.commons.io.function.IOSupplier;
import org.apache.commons.io.function.IOUnaryOperator;

/**
 * Bundles several small callbacks; {@link #kind} picks the variant where one method serves several.
 */
public final class ActionDispatcher implements ThrowingRunnable, FeatureManager.Callback, InsetsHandler,
        LiveChatStreamCalls.Parser, IOSupplier, IOFunction, IOUnaryOperator {
    /**
     * Read only by apply(Object) and onCompleted(boolean): 8 and 10 pick file operations, 1 picks
     * crash reporting, and any other value takes the default branch of each switch.
     */
    public final int kind;

    public ActionDispatcher(int kind) {
        this.kind = kind;
    }

    /**
     * Returns a new Bundle with exactly one string entry, so each call allocates a fresh bundle.
     */
    public static Bundle bundleOf(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }

    /**
     * Mutates the caller's builder and returns its whole contents, not just the appended part: a
     * builder holding "x" with 12 and 'm' yields "x12m" and keeps that text.
     */
    public static String appendAndBuild(StringBuilder builder, int number, char suffix) {
        builder.append(number);
        builder.append(suffix);
        return builder.toString();
    }

    @Override
    public Object parse(byte[] bytes) throws InvalidProtocolBufferException {
        // Throws InvalidProtocolBufferException when the bytes do not match the descriptor, before
        // any builder field is set.
        DynamicMessage message = DynamicMessage.parseFrom(LiveChatStreamListProto.listRequestDescriptor, bytes);
        ChatListResponse.Builder builder = new ChatListResponse.Builder();
        builder.nextPageToken = LiveChatStreamListProto.getStringField(message, LiveChatStreamListProto.liveChatIdField);
        builder.etag = LiveChatStreamListProto.getStringField(message, LiveChatStreamListProto.hlField);
        builder.pollingIntervalMillis = LiveChatStreamListProto.getIntegerField(message, LiveChatStreamListProto.profileImageSizeField);
        builder.totalResults = LiveChatStreamListProto.getIntegerField(message, LiveChatStreamListProto.maxResultsField);
        builder.prevPageToken = LiveChatStreamListProto.getStringField(message, LiveChatStreamListProto.pageTokenField);
        // The repeated field is copied into an unmodifiable list, or replaced by the shared empty
        // list when it has no entries, before its strings are moved into builder.items.
        List field = (List) message.getField(LiveChatStreamListProto.partField);
        List list;
        if (field.isEmpty()) {
            list = Collections.EMPTY_LIST;
        } else {
            ArrayList copy = new ArrayList<>(field.size());
            for (String s : (List<String>) field) {
                copy.add(s);
            }
            list = Collections.unmodifiableList(copy);
        }
        for (String s : (List<String>) list) {
            // Null entries are dropped, so builder.items can end up shorter than the repeated
            // field.
            if (s != null) {
                builder.items.add(s);
            }
        }
        return new ChatListResponse(builder);
    }

    @Override
    public Object apply(Object o) throws IOException {
        // Case 8 loads the whole file into memory, case 10 returns the store holding the path, and
        // every other kind hands the input back unchanged; a wrong argument type fails the cast
        // with ClassCastException.
        switch (kind) {
            case 8:
                return Files.readAllBytes((Path) o);
            case 10:
                return Files.getFileStore((Path) o);
            default:
                return IOUnaryOperator.identity().apply(o);
        }
    }

    @Override
    public Object get() {
        // The supplier of a missing input: it always fails.
        throw new NullPointerException("input");
    }

    /**
     * Does nothing when enabled is false, for every kind.
     */
    @Override
    public void onCompleted(boolean enabled) {
        switch (kind) {
            case 1:
                // Crash reporting: the crash handler, then the crash shield and the thread check
                // when their own features are on too.
                if (enabled) {
                    CrashHandler.Companion.enable();
                    // The exception analyzer and the crash shield handler are both switched on
                    // only when the CrashShield feature is on as well.
                    if (FeatureManager.isEnabled(FeatureManager.Feature.CrashShield)) {
                        ExceptionAnalyzer.enable();
                        CrashShieldHandler.enable();
                    }
                    if (FeatureManager.isEnabled(FeatureManager.Feature.ThreadCheck)) {
                        ThreadCheckHandler.enable();
                    }
                }
                return;
            default:
                if (enabled) {
                    AppEventsManager.start();
                }
                return;
        }
    }

    @Override
    public void onInsets(View view, Insets insets) {
        // Replaces all four padding values, so any padding set on the view beforehand is lost.
        view.setPadding(insets.left, insets.top, insets.right, insets.bottom);
    }

    @Override
    public void run() {
        // Ignores kind: every instance resets the camera through the shared RecorderController
        // instance.
        RecorderController.getInstance().resetCamera();
    }

    /**
     * A four-argument overload outside the interfaces; path must be a Path, attribute a String and
     * options a LinkOption array, or the casts throw ClassCastException.
     */
    public Object apply(Object path, Object attribute, Object value, Object options) throws IOException {
        return Files.setAttribute((Path) path, (String) attribute, value, (LinkOption[]) options);
    }
}
