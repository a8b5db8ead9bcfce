/*
 * Accepts only files that are not hidden; RecordedStreamsClickListener uses it when counting
 * recordings.
 */
package app.settings;

import java.io.File;
import java.io.FileFilter;

public final class VisibleFileFilter implements FileFilter {
    @Override
    public final boolean accept(File file) {
        return !file.isHidden();
    }
}
