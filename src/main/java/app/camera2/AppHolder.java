/*
 * Holds static slots for the application context and the camera forwarder, which the camera tasks
 * read through AppHolder.app, plus per-instance receiver fields and a holder for stream settings.
 */
package app.camera2;

import app.media.AppContext;

/**
 * 持有共享的静态实例
 */
public abstract class AppHolder {
    public static AppContext app;
    public static PortForwarder camera;

    public DatagramReceiver primary;
    public DatagramReceiver secondary;

    public final class StreamConfig {
        public String name;

        public String address;
        public int audioPort;
        public int videoPort;
    }
}
