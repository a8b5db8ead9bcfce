package chat;

import app.ui.FacebookAccess;

/**
 * Holds only the controller reference and declares no members of its own.
 */
public final class ChatControllerListener implements FacebookAccess {
    public final ChatController controller;

    public ChatControllerListener(ChatController controller) {
        this.controller = controller;
    }
}
