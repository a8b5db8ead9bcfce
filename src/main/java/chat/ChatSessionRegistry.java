package chat;

import java.util.ArrayList;

import livechat.StreamResources;

public final class ChatSessionRegistry {
    public final ChatController owner;
    public final Object lock = new Object();
    public final ArrayList<StreamResources> sessions = new ArrayList<>();

    public ChatSessionRegistry(ChatController owner) {
        this.owner = owner;
    }

    public void unregister(StreamResources session) {
        synchronized (lock) {
            sessions.remove(session);
        }
    }

    /**
     * Snapshot and clear under the lock, then close outside it, so sessions that unregister
     * meanwhile find an empty list and closing never holds the lock.
     */
    public void closeAll() {
        ArrayList copy;
        synchronized (lock) {
            copy = new ArrayList(sessions);
            sessions.clear();
        }
        int size = copy.size();
        for (int i = 0; i < size; i++) {
            StreamResources resources = (StreamResources) copy.get(i);
            // Null entries are skipped.
            if (resources != null) {
                resources.close();
            }
        }
    }
}
