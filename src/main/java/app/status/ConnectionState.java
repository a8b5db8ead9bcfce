package app.status;

/**
 * What the secondary-device service shows in its notification: the link to a primary and, while
 * the primary streams, the kind of session.
 */
public enum ConnectionState {
    VIDEO_CONNECTING,
    VIDEO_CONNECTED,
    VIDEO_DISCONNECTED,
    LIVE_SESSION,
    RECORD_SESSION,
    RECORD_AND_PLAY_SESSION,
    SPEED_TEST
}
