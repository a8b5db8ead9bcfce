package app.media;

import java.util.ArrayList;

/**
 * The cameras switched between during one recording session, in switch order. A fresh list is
 * set when recording starts; items stays null until the first switch.
 */
public final class CameraList {
    public ArrayList items;
}
