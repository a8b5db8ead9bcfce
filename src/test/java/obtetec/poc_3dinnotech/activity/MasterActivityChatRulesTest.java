package obtetec.poc_3dinnotech.activity;

import static obtetec.poc_3dinnotech.activity.MasterActivityChatTest.TWITCH_CHANNEL;
import static obtetec.poc_3dinnotech.activity.MasterActivityChatTest.openWithChatExports;
import static obtetec.poc_3dinnotech.activity.MasterActivityChatTest.waitFor;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServers;
import start.StartProgram;

/** The rules the live chat rests on: what a source drops, and a stream that stops and goes live again. */
@RunWith(RobolectricTestRunner.class)
public class MasterActivityChatRulesTest {

    @Test
    public void aTwitchMessageWithBlankTextIsDropped() throws Exception {
        StartProgram.hostDevice();
        StandInServers servers = StartProgram.startServers();
        try {
            org.robolectric.android.controller.ActivityController<MasterActivity> screen = openWithChatExports(servers, "no-such-broadcast");
            MasterActivity activity = screen.get();
            activity.session.setState(3);
            waitFor(() -> !servers.twitch.subscriptions().isEmpty());
            servers.twitchEventSub.sendChatMessage(TWITCH_CHANNEL, "555", "Bob", "   ");
            servers.twitchEventSub.sendChatMessage(TWITCH_CHANNEL, "556", "Eve", "gg");

            waitFor(() -> activity.chatController.messages.countItems() > 0);
            Thread.sleep(300);
            assertEquals(1, activity.chatController.messages.countItems());
            assertEquals("gg", activity.chatController.messages.values.get(0).text);
            screen.destroy();
        } finally {
            servers.stop();
        }
    }

    @Test
    public void twitchChatRunsAgainWhenTheStreamGoesLiveAgain() throws Exception {
        StartProgram.hostDevice();
        StandInServers servers = StartProgram.startServers();
        try {
            org.robolectric.android.controller.ActivityController<MasterActivity> screen = openWithChatExports(servers, "no-such-broadcast");
            MasterActivity activity = screen.get();
            activity.session.setState(3);
            waitFor(() -> servers.twitch.subscriptions().size() == 1);
            activity.session.setState(2);
            activity.session.setState(3);
            waitFor(() -> servers.twitch.subscriptions().size() == 2);

            servers.twitchEventSub.sendChatMessage(TWITCH_CHANNEL, "555", "Bob", "back again");
            waitFor(() -> activity.chatController.messages.countItems() == 1);
            assertEquals("back again", activity.chatController.messages.values.get(0).text);
            screen.destroy();
        } finally {
            servers.stop();
        }
    }
}
