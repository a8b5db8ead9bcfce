/*
 * Does one of two things, chosen by which constructor built it. The three-argument constructor
 * sets mode 0, which restarts the camera. The single-argument constructor sets mode 1, which
 * closes the activity's log stream and clears the field.
 */
package obtetec.poc_3dinnotech.activity;

import java.io.FileOutputStream;
import java.io.IOException;

public final class FileCloser implements Runnable {
    public final int mode;
    public final MasterActivity activity;

    public FileCloser(MasterActivity activity) {
        this.mode = 1;
        this.activity = activity;
    }

    @Override
    public void run() {
        int i = mode;
        MasterActivity ma = activity;
        switch (i) {
            case 0:
                // Posted once the preview surface is set up: the selected camera is opened on it.
                ma.restartCamera(true);
                break;
            default:
                FileOutputStream fos = ma.logStream;
                if (fos != null) {
                    try {
                        fos.close();
                        // The field is cleared only after a successful close. If close throws, the
                        // stack trace is printed and the reference stays set.
                        ma.logStream = null;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    public FileCloser(MasterActivity activity, int width, int height) {
        this.mode = 0;
        this.activity = activity;
    }
}
