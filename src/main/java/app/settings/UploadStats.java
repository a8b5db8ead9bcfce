package app.settings;

import java.io.Serializable;

/**
 * Holds the timing and byte counters for a single upload.
 */
public final class UploadStats implements Serializable {
    public long startTime;
    public long bytesTotal;
    public long bytesSent;
    public boolean finished;
}
