/*
 * Each time the messages subject delivers values, this asks the controller for a UI refresh, but
 * only while the chat is active, so deliveries after stop are ignored.
 */
package chat;

import app.layout.PublishSubject;

import java.util.List;

public final class ChatRefreshListener implements PublishSubject.ValuesListener {
    public final ChatController chat;

    public ChatRefreshListener(ChatController chat) {
        this.chat = chat;
    }

    @Override
    public void accept(List list) {
        ChatController chat = this.chat;
        if (chat.active) {
            chat.runOnUi();
        }
    }
}
