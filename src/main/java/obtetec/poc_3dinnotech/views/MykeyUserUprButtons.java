/*
 * Layout that, each time it is attached to a window, hands its MykeyLayoutOrExportConsumer (built
 * once with this view and code 0) to AppContext.VisibilityCheck.checkVisibility.
 */
package obtetec.poc_3dinnotech.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import app.config.AppContext;
import listeners.MykeyLayoutOrExportConsumer;

public class MykeyUserUprButtons extends RelativeLayout {
    public final MykeyLayoutOrExportConsumer windowListener = new MykeyLayoutOrExportConsumer(this, 0);

    public MykeyUserUprButtons(final Context context, final AttributeSet attrs) {
        super(context, attrs, 0, 0);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        AppContext.VisibilityCheck.checkVisibility(windowListener);
    }

}
