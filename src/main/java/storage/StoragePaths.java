package storage;

import android.content.Context;

/**
 * Where the session files (.omni3 records and .desc descriptors) are kept: the app's private files
 * folder. The path ends with a slash, so a file name can be appended directly.
 */
public final class StoragePaths {

    public static String getStorageDir(Context context) {
        return context.getFilesDir().getAbsolutePath() + "/";
    }
}
