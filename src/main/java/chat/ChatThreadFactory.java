/*
 * Builds the chat pool's threads, each named "d-Chat" and marked as a daemon so idle chat threads
 * do not keep the JVM alive.
 */
package chat;

import java.util.concurrent.ThreadFactory;

public final class ChatThreadFactory implements ThreadFactory {
    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, "d".concat("-Chat"));
        thread.setDaemon(true);
        return thread;
    }
}
