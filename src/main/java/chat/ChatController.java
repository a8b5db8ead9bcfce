/*
 * Connects the live chat to the recording state. When the session reports live, start runs on the
 * UI thread. It subscribes a refresh listener to the shared messages subject, binds that subject
 * to the overlay and hands each enabled platform reader to a pool task. The readers are
 * sessionRegistry for YouTube, twitchClient for Twitch and listener for Facebook; all of them
 * publish ChatMessage values into messages. The readers keep running while active is true, so
 * clearing it in stop is what ends their loops. runOnUi is the shared hook that pushes an overlay
 * refresh onto the UI thread.
 */
package chat;

import app.config.ValueUtils;

import app.config.ViewQuery;

import app.layout.PublishSubject;

import app.ui.dialogs.ActionRunnable5;
import app.ui.dialogs.DeferredCallRunnable;

import app.settings.Export2;

import functional.Consumer2;

import android.view.View;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import obtetec.poc_3dinnotech.R;
import obtetec.poc_3dinnotech.activity.MasterActivity;
import obtetec.poc_3dinnotech.chat.ExportsLiveChatOverlay;

public final class ChatController implements Consumer2<Boolean> {
    public static final int DEFAULT_STATE = 0;

    public final MasterActivity activity;
    /**
     * Each helper holds this controller, so it can read active and publish into messages.
     */
    public final ChatControllerListener listener = new ChatControllerListener(this);
    public final TwitchChatClient twitchClient = new TwitchChatClient(this);
    public final ChatSessionRegistry sessionRegistry = new ChatSessionRegistry(this);
    public final PublishSubject<ChatMessage> messages = new PublishSubject<>();

    /**
     * Set by start and cleared by stop; it is volatile because pool threads, socket callbacks and
     * the refresh listener read it.
     */
    public volatile boolean active;
    /**
     * Starts at 1; hideOverlay resets it to the item count plus one.
     */
    public volatile int messageCount = 1;
    /**
     * Built on demand by obtainExecutor under lock, and replaced once it has been shut down.
     */
    public volatile ExecutorService executor;
    /**
     * Handle to the refresh listener added in start; stop disposes it and sets it to null, so a
     * later start subscribes a fresh listener.
     */
    public volatile PublishSubject.ListenerDisposable subscription;
    /**
     * Guards only the creation and swap of executor.
     */
    public final Object lock = new Object();

    public ChatController(MasterActivity activity) {
        this.activity = activity;
        // The chat runs while the stream is live.
        activity.session.recordingStateListeners.addListener(this);
    }

    @Override
    public void accept(Boolean live) {
        if (live) {
            // start touches views, so it is posted to the UI thread; stop runs on whatever thread
            // reported the change.
            activity.runOnUiThread(() -> start(activity.getActiveStreams(null)));
        } else {
            stop();
        }
    }

    /**
     * Shows the messages in the overlay and starts the chat of each export that has it switched
     * on, each on the chat pool: YouTube's stream, Twitch's EventSub socket, Facebook's comments.
     */
    public void start(List<Export2> exports) {
        // A repeated live signal would otherwise add a second refresh listener and a second set of
        // readers.
        if (active) {
            return;
        }
        active = true;
        ChatRefreshListener refresh = new ChatRefreshListener(this);
        messages.listeners.add(refresh);
        // Pairs the subject's listener list with this listener, giving stop one handle to remove
        // it.
        subscription = new PublishSubject.ListenerDisposable<>(messages.listeners, refresh);
        ExportsLiveChatOverlay overlay = activity.findViewById(R.id.exports_live_chat_overlay);
        // The overlay is given the same subject the readers publish to before it rebinds.
        overlay.messages = messages;
        overlay.rebindMessages();
        // Each enabled flag takes its own pool task, and each task loops until the chat stops; an
        // export with all three flags on holds three threads.
        for (Export2 export : exports) {
            if (ValueUtils.isTrue(export.ytLiveChatEnabled)) {
                obtainExecutor().execute(() -> sessionRegistry.stream(export));
            }
            if (ValueUtils.isTrue(export.twitchLiveChatEnabled)) {
                obtainExecutor().execute(() -> twitchClient.connect(export));
            }
            if (ValueUtils.isTrue(export.fbLiveChatEnabled)) {
                obtainExecutor().execute(() -> listener.poll(export));
            }
        }
    }

    public void stop() {
        // Cleared before the subscription is disposed, so the refresh listener and the reader
        // loops stop reacting first.
        active = false;
        if (subscription != null) {
            subscription.dispose();
            subscription = null;
        }
        activity.runOnUiThread(new DeferredCallRunnable(this, 6));
    }

    /**
     * Uses a cached pool with ChatThreadFactory threads; reading and replacing executor under lock
     * means concurrent callers share one pool, and start works again after a shutdown.
     */
    public ExecutorService obtainExecutor() {
        synchronized (lock) {
            if (executor == null || executor.isShutdown()) {
                executor = Executors.newCachedThreadPool(new ChatThreadFactory());
            }
            ExecutorService executorService = executor;
            return executorService;
        }
    }

    public void hideOverlay() {
        ExportsLiveChatOverlay overlay = activity.findViewById(R.id.exports_live_chat_overlay);
        // A missing overlay makes this a no-op, and an overlay already hidden by its host is left
        // untouched.
        if (overlay != null) {
            if (overlay.hiddenByHost) {
                return;
            }
            this.messageCount = this.messages.countItems() + 1;
            overlay.setHidden(true);
            runOnUi();
        }
    }

    // Only the first matching view decides visibility.
    public boolean isOverlayVisible() {
        // An empty or missing result list gives false.
        ViewQuery.Query q = activity.findView(R.id.exports_live_chat_overlay);
        if (!ValueUtils.isEmptyCollection(q.results)) {
            Iterator iterator = q.results.iterator();
            if (iterator.hasNext() && ((View) iterator.next()).getVisibility() == View.VISIBLE) {
                return true;
            }
        }
        return false;
    }

    public void runOnUi() {
        // Called by the refresh listener, hideOverlay and TwitchChatClient.setConnected, so every
        // overlay refresh goes through this one posted action.
        ActionRunnable5 action = new ActionRunnable5(this, 11);
        activity.runOnUiThread(action);
    }
}
