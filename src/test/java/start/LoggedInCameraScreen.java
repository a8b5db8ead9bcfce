package start;

import org.junit.After;
import org.junit.Before;
import org.robolectric.android.controller.ActivityController;

import obtetec.poc_3dinnotech.activity.MasterActivity;
import standin.StandInServers;

/** The camera screen's tests: the stand-in servers and a login's leavings before each, the screen closed and the servers stopped after it. */
public abstract class LoggedInCameraScreen {
    protected StandInServers servers;
    protected ActivityController<MasterActivity> controller;

    @Before
    public void logIn() throws Exception {
        StartProgram.hostDevice();
        servers = StartProgram.startServers();
        StartProgram.loggedIn(servers, "acme", "joe", "secret1");
    }

    @After
    public void close() {
        if (controller != null) {
            controller.destroy();
        }
        servers.stop();
    }

    protected MasterActivity open() {
        controller = StartProgram.openMaster();
        return controller.get();
    }
}
