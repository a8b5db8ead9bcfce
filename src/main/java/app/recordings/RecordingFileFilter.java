package app.recordings;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts the recordings in the recordings folder: the MP4 files the recorder writes.
 */
public final class RecordingFileFilter implements FileFilter {
    @Override
    public final boolean accept(File file) {
        return file.isFile() && file.getName().toLowerCase().endsWith(".mp4");
    }
}
