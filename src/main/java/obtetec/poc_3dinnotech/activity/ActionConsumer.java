package obtetec.poc_3dinnotech.activity;

import android.view.View;

import java.util.function.Consumer;

import org.apache.commons.io.monitor.FileAlterationListener;
import org.apache.commons.io.monitor.FileAlterationObserver;
import org.apache.commons.io.monitor.FileEntry;

/**
 * Mode 0 and mode 1 show a tooltip on the given view. Any other mode reports the given file entry,
 * and the entries below it, as created to the listeners of the FileAlterationObserver context.
 */
public final class ActionConsumer implements Consumer {

    public final int mode;
    public final Object context;

    public ActionConsumer(Object ctx, int flag)
    {
        this.mode = flag;
        this.context = ctx;
    }

    @Override
    public final void accept(Object first)
    {
        switch (mode)
        {
            case 0:
            {
                MasterActivity activity = (MasterActivity) context;
                View anchor = (View) first;
                MasterActivity remote1Activity = activity;
                String val = MasterActivity.deviceOs;
                // The balloon is shown below the anchor when isVisible() is true, otherwise above
                // it. The returned value replaces activeTooltip.
                remote1Activity.activeTooltip = (remote1Activity.isVisible() ? remote1Activity.activeTooltip.relayShowAlignBottom(remote1Activity.bitrateBalloon, anchor) :
                        remote1Activity.activeTooltip.relayShowAlignTop(remote1Activity.bitrateBalloon, anchor));
                return;
            }

            case 1:
            {
                MasterActivity activity2 = (MasterActivity) context;
                View anchor2 = (View) first;
                MasterActivity remote1Activity2 = activity2;
                String val2 = MasterActivity.deviceOs;
                remote1Activity2.activeTooltip = (remote1Activity2.isVisible() ? remote1Activity2.activeTooltip.relayShowAlignBottom(remote1Activity2.exposureHintBalloon, anchor2) :
                        remote1Activity2.activeTooltip.relayShowAlignTop(remote1Activity2.exposureHintBalloon, anchor2));
                return;
            }
        }

        // Reached only for modes other than 0 and 1. The context must then be a
        // FileAlterationObserver and the argument a FileEntry.
        FileEntry entry = (FileEntry) first;
        for (FileAlterationListener listener : ((FileAlterationObserver) context).getListeners()) {
            if (entry.isDirectory()) {
                listener.onDirectoryCreate(entry.getFile());
            } else {
                listener.onFileCreate(entry.getFile());
            }
        }
        for (FileEntry child : entry.getChildren()) {
            accept(child);
        }

    }
}
