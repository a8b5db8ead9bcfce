/*
 * Gathers several small callbacks into one class, whose kind field picks the behaviour where a
 * method has more than one. The one-argument apply either turns a messaging event into bytes or
 * opens a buffered reader. onCompleted switches on one of two SDK features, and serialize builds a
 * protobuf message from a chat list response. Checked exceptions from apply pass through rethrow
 * unwrapped.
 */
package app.update;


import android.content.res.Resources;
import android.util.TypedValue;

import com.facebook.FacebookSdk;
import com.facebook.internal.FeatureManager;
import com.facebook.internal.instrument.errorreport.ErrorReportHandler;
import com.google.android.datatransport.Transformer;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.reporting.MessagingClientEventExtension;
import com.google.android.gms.tasks.Tasks;
import com.google.protobuf.Descriptors;
import com.google.protobuf.DynamicMessage;

import java.io.IOException;
import java.nio.file.FileVisitOption;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import livechat.ChatListResponse;
import livechat.LiveChatStreamCalls;
import livechat.LiveChatStreamListProto;

import org.apache.commons.io.function.IOFunction;

import obtetec.poc_3dinnotech.activity.SmsVerificationActivity;

public final class MiscCallbacks implements OnFailureListener, FeatureManager.Callback, Transformer, SuccessContinuation, LiveChatStreamCalls.Serializer<ChatListResponse>, IOFunction {
    public final int kind;

    public MiscCallbacks(int k) {
        this.kind = k;
    }



    /**
     * For example, unit COMPLEX_UNIT_DIP with dp 8 on a density of 2.0 gives 16.0 before
     * Math.round. Uses system display metrics, not the app's resources.
     */
    public static int dpToPx(int unit, float dp) {
        return Math.round(TypedValue.applyDimension(unit, dp, Resources.getSystem().getDisplayMetrics()));
    }


    public static StringBuilder concat(String a, String b) {
        return new StringBuilder().append(a).append(b);
    }


    /**
     * Unlike concat, the builder is created from a, so a null a throws NullPointerException where
     * concat would append "null".
     */
    public static StringBuilder concat3(String a, String b, String c) {
        return new StringBuilder(a).append(b).append(c);
    }




    private final void swallow(Exception e) {

    }

    public Object apply(Object a) {
        try {
            // Only kind 3 treats the argument as a messaging event; any other kind casts it to a
            // Path and returns an open reader that the caller must close.
            switch (kind) {
                case 3:
                    return((MessagingClientEventExtension)a).toByteArray();
                default:
                    return java.nio.file.Files.newBufferedReader((java.nio.file.Path)a);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }



    public byte[] serialize(ChatListResponse res) {
        // Each scalar of the response is passed to setFieldIfNotNull along with the descriptor
        // field named beside it; the repeated field is filled afterwards.
        DynamicMessage.Builder msg = DynamicMessage.newBuilder(LiveChatStreamListProto.listRequestDescriptor);
        LiveChatStreamListProto.setFieldIfNotNull(msg, LiveChatStreamListProto.liveChatIdField, res.nextPageToken);
        LiveChatStreamListProto.setFieldIfNotNull(msg, LiveChatStreamListProto.hlField, res.etag);
        LiveChatStreamListProto.setFieldIfNotNull(msg, LiveChatStreamListProto.profileImageSizeField, res.pollingIntervalMillis);
        LiveChatStreamListProto.setFieldIfNotNull(msg, LiveChatStreamListProto.maxResultsField, res.totalResults);
        LiveChatStreamListProto.setFieldIfNotNull(msg, LiveChatStreamListProto.pageTokenField, res.prevPageToken);
        Descriptors.FieldDescriptor field = LiveChatStreamListProto.partField;
        List<String> items = res.items;
        // A null items list adds nothing and null entries are skipped, so items ["a", null, "b"]
        // give the repeated field two values.
        if(items != null) {
            for(String item : items) {
                if(item != null) {
                    msg.addRepeatedField(field, item);
                }
            }
        }
        return msg.build().toByteArray();
    }


    public void onCompleted(boolean enabled) {
        // Any kind other than 1 sets the custom tabs prefetching flag instead; when enabled is
        // false, neither branch does anything.
        switch (kind) {
            case 1:
                // Error reporting starts when its feature is on.
                if (enabled) {
                    ErrorReportHandler.enable();
                }
                return;
            default:
                if (enabled) {
                    FacebookSdk.hasCustomTabsPrefetching = true;
                }
        }
    }

    public void onFailure(Exception e) {
        switch (kind) {
            case 0:
                break;
            default:
                {
                    String tag = SmsVerificationActivity.class.getSimpleName();
                    break;
                }
        }
    }

    public Task then(Object a) {
        // The argument is ignored, and the result is always a task that has already finished with
        // a null result.
        return Tasks.forResult(null);
    }

    public Object apply(Object a, Object b, Object c) throws IOException {
        // b is the maximum depth and c the visit options for Files.walk; the returned stream keeps
        // directories open until it is closed.
        return Files.walk((Path)a, (Integer)b, (FileVisitOption[])c);
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
