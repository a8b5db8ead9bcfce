/*
 * Callback whose action depends on index. It either clears the logo and closes the logo options
 * along with the dialog that reported, or sizes the options dialog's container as a square from
 * one of two dimension resources.
 */
package app.ui.dialogs;

import android.content.res.Resources;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;

import app.config.ViewQuery;
import obtetec.poc_3dinnotech.app.App;

/**
 * Index 0 expects host to be a LogoOptionsFragment and obj a DialogFragment. Every other index
 * expects a VideoOptionsDialogFragment2 host and a Boolean obj.
 */
public final class LayoutSizeConsumer implements functional.Consumer2 {
    public final int index;
    public final DialogFragment host;


    public LayoutSizeConsumer(DialogFragment host, int index) {
        super();
        this.index = index;
        this.host = host;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.index) {
        case 0:
            DialogFragment resultDialog = (DialogFragment)obj;
            LogoOptionsFragment logoOptions = (LogoOptionsFragment)this.host;
            // The logo file is deleted on the background executor; dismissing does not wait for
            // it.
            App.self().tpx.execute(new LogoDeleteTask());
            logoOptions.dismissWithHost();
            resultDialog.dismiss();
            return;

        default:
            VideoOptionsDialogFragment2 sizedDialog = (VideoOptionsDialogFragment2)this.host;
            // Unboxed, so a null obj throws NullPointerException.
            boolean popToRoot = (Boolean)obj;
            Resources resources = sizedDialog.getResources();
            int windowSize;
            if (popToRoot) {
                windowSize = 2131166315;
            } else {
                windowSize = 2131166316;
            }

            // getDimension returns pixels as a float, and the cast drops the fraction, e.g. 120.75
            // becomes 120.
            int size = (int)resources.getDimension(windowSize);
            ViewQuery.Query viewSet = ViewQuery.listOf(new ConstraintLayout[]{sizedDialog.binding.container});

            ViewQuery.Query.SizeBuilder sizeBuilder = viewSet.new SizeBuilder();
            sizeBuilder.width = size;
            sizeBuilder.height = size;
            // Width and height get the same value, which makes the container square.
            sizeBuilder.build();
            return;
        }
    }
}
