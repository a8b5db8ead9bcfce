/*
 * Holds the input and settings that StoreForwardThread reads frames from: the open data stream,
 * the start time given to frame parsing, whether the source is live, the listener for errors,
 * progress and finish, and the uploader sink.
 */
package video;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import stream.FrameSink;

public final class StoreForwardReader {

    public final String fileName;
    public StoreForwardThread thread;
    public final long startTime;
    public long bytesRead;
    public long packetsRead;
    public boolean live;
    public DataInputStream input;
    public long size;
    public final FrameSink uploader;
    public interface Listener {
        public void onSegment(int fileNumber, String fileName);

        public void onError(int error);

        public void onFinished();

        public void onProgress(int step);
    }
    public final StoreForwardReader.Listener listener;

    public StoreForwardReader(String fileName, long startTime, boolean live, StoreForwardReader.Listener listener) {
        this.bytesRead = 0;
        packetsRead = 0;
        bytesRead = 0;
        this.listener = listener;
        uploader = FrameSink.create(0, true);
        this.startTime = startTime;
        this.live = live;
        File f = new File(fileName);
        try {
            // If opening fails, the trace is printed, input stays null and size stays 0; size is
            // available(), an estimate of the bytes readable without blocking.
            input = new DataInputStream(new FileInputStream(f));
            size = input.available();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Keeps only the last path segment, so "/a/b/clip.dat" becomes "clip.dat".
        String[] split = fileName.split("/");
        this.fileName = split[split.length - 1];
    }
}
