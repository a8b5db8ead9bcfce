/*
 * Gathers unrelated single-method implementations and static helpers in one class. parse turns a
 * serialized list response into a ChatItem through dynamic protobuf fields. The other members map
 * Material corner sizes, pass through Firebase registrar components, filter negative longs, pause
 * 100 ms, apply view insets as padding, and compute small string, size and arithmetic results. The
 * class has no fields, so no member shares state with another.
 */
package app.media;

import app.config.ThrowingRunnable;

import io.reactivex.rxjava3.functions.Predicate;
import functional.Consumer2;

import androidx.core.graphics.Insets;
import insets.InsetsHandler;

import android.view.View;

import com.facebook.appevents.restrictivedatafilter.RestrictiveDataManager;
import com.facebook.internal.FeatureManager;
import com.google.android.material.shape.AbsoluteCornerSize;
import com.google.android.material.shape.CornerSize;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.google.crypto.tink.shaded.protobuf.CodedOutputStream;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.ComponentRegistrarProcessor;
import com.google.protobuf.DynamicMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.revenuecat.purchases.common.LogIntent;
import com.revenuecat.purchases.common.LogWrapperKt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import livechat.Bounds;
import livechat.ChatEventMessage;
import livechat.ChatItem;
import livechat.LiveChatStreamCalls;
import livechat.LiveChatStreamListProto;

public final class ProtoMapper implements ThrowingRunnable, Consumer2, FeatureManager.Callback, ShapeAppearanceModel.CornerSizeUnaryOperator, ComponentRegistrarProcessor, LiveChatStreamCalls.Parser, InsetsHandler, Predicate {
    @Override
    public java.lang.Object parse(byte[] bytestring) throws InvalidProtocolBufferException {
        // Malformed bytes make parseFrom throw InvalidProtocolBufferException, which parse passes
        // on.
        DynamicMessage listResponse = DynamicMessage.parseFrom(
            LiveChatStreamListProto.listResponseDescriptor,
            bytestring
        );

        DynamicMessage pageInfoMessage = LiveChatStreamListProto.getMessageField(
            listResponse,
            LiveChatStreamListProto.pageInfoField
        );

        // Page info and active poll are optional: a null result here becomes a null Bounds or poll
        // in the ChatItem below.
        DynamicMessage activePollMessage = LiveChatStreamListProto.getMessageField(
            listResponse,
            LiveChatStreamListProto.activePollItemField
        );

        ArrayList<ChatEventMessage> chatEvents = new ArrayList<>();

        // The repeated items field comes back as a list, possibly empty, and is converted in order
        // to chat events.
        List<DynamicMessage> items = (List<DynamicMessage>) listResponse.getField(LiveChatStreamListProto.itemsField);
        for (DynamicMessage itemMessage : items) {
            chatEvents.add(ChatEventMessage.fromProto(itemMessage));
        }

        ChatItem response = new ChatItem(
            LiveChatStreamListProto.getStringField(listResponse, LiveChatStreamListProto.kindField),
            LiveChatStreamListProto.getStringField(listResponse, LiveChatStreamListProto.etagField),
            LiveChatStreamListProto.getStringField(listResponse, LiveChatStreamListProto.offlineAtField),
            pageInfoMessage == null
                ? null
                : new Bounds(
                    LiveChatStreamListProto.getIntegerField(pageInfoMessage, LiveChatStreamListProto.totalResultsField),
                    LiveChatStreamListProto.getIntegerField(pageInfoMessage, LiveChatStreamListProto.resultsPerPageField)
                ),
                LiveChatStreamListProto.getStringField(listResponse, LiveChatStreamListProto.nextPageTokenField),
                chatEvents,
                activePollMessage == null ? null : ChatEventMessage.fromProto(activePollMessage)
        );

        return response;
    }

    @Override
    public java.util.List processRegistrar(ComponentRegistrar registrar) {
        // Returns the registrar's components unchanged.
        return registrar.getComponents();
    }

    @Override
    public com.google.android.material.shape.CornerSize apply(com.google.android.material.shape.CornerSize t) {
        // Material 1.4.0 has no carousel package: an absolute corner size is clamped here, as
        // MaskableFrameLayout does, to half the shorter side of the bounds.
        if (!(t instanceof AbsoluteCornerSize)) {
            return t;
        }
        AbsoluteCornerSize absolute = (AbsoluteCornerSize) t;
        // Example: a 24 px absolute size on 40 by 100 bounds yields min(24, 20) = 20; on 100 by
        // 100 bounds it stays 24.
        return bounds -> Math.min(absolute.getCornerSize(bounds), Math.min(bounds.width() / 2f, bounds.height() / 2f));
    }

    /**
     * Only onTransitionStart is called, whatever isReverse is.
     */
    public void notifyListener(androidx.transition.Transition.TransitionListener listener, androidx.transition.Transition transition, boolean isReverse) {
        listener.onTransitionStart(transition);
    }

    public static int sumSizes(int a, int b, int c, int d) {
        // Adds the varint length of a to b, c and d: a = 300 takes 2 bytes, so sumSizes(300, 1, 4,
        // 0) is 7.
        return CodedOutputStream.computeUInt32SizeNoTag(a) + b + c + d;
    }

    public static String concatWithInt(int v, String a, String b) {
        // Builds a, then v, then b: concatWithInt(3, "x", "y") gives "x3y".
        StringBuilder res = new StringBuilder(a);
        res.append(v);
        res.append(b);
        return res.toString();
    }

    public static Object getFromEnd(int n, List list) {
        // n counts from the end, with 1 being the last element; n of 0 or above size throws
        // IndexOutOfBoundsException.
        return list.get(list.size() - n);
    }

    public static void logFormatted(Object[] args, int n, String fmt,
                              LogIntent level) {
        // Only the first n arguments reach the format. An n above the array length pads with
        // nulls, printed as "null", and a negative n throws NegativeArraySizeException.
        Object[] argsSubset = Arrays.copyOf(args, n);
        String msg = String.format(fmt, argsSubset);
        LogWrapperKt.log(level, msg);
    }

    public static double subtractProduct(double a, double b, double c,
                                  double d) {
        // Example: a=2, b=3, c=4, d=30 gives 30 - 24 = 6.
        return d - a * b * c;
    }

    @Override
    public void accept(java.lang.Object param) {
        java.lang.Throwable th = (java.lang.Throwable) param;
    }

    @Override
    public void onCompleted(boolean param) {
        // Like the SDK's own feature checks at start: an enabled feature switches its manager on.
        if (param) {
            RestrictiveDataManager.enable();
        }
    }

    @Override
    public boolean test(java.lang.Object param) {
        // Zero and positive values pass; a null parameter fails on unboxing.
        return ((Long) param).longValue() >= 0L;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(100L);
        } catch (java.lang.Throwable err) {
            // The unchecked cast lets an InterruptedException leave run as itself without being
            // declared or wrapped. The RuntimeException return type only lets the call sit after
            // throw.
            throw rethrowUnchecked(err);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException
    rethrowUnchecked(Throwable e) throws T {
        throw (T)e;
    }

    @Override
    public void onInsets(View param, Insets ins) {
        // Replaces any padding the view had with the four inset values.
        param.setPadding(ins.left, ins.top, ins.right, ins.bottom);
    }
}
