/*
 * Abstract counted bottom sheet that subclasses extend to save a picked file into a target file
 * they supply, with callbacks for the save steps. It builds an image picker launcher in onCreate
 * and wires the save and cancel buttons in onCreateView. It unregisters the launcher in
 * onDestroyView.
 */
package app.ui.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;

import app.config.ImagePickerLauncher;
import obtetec.poc_3dinnotech.R;

public abstract class FileBackedDialogFragment<T extends FileBackedDialogFragment>
        extends CountedDialogFragment<T> {
    public static final int DEFAULT_INDEX = 0;

    abstract public File getTargetFile();

    public abstract void onSaveStarted();

    public abstract void onFileSaved();

    public void onContentReady() {};
    public ImagePickerLauncher lifecycleHelper = null;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built in onCreate, so the launcher exists before onCreateView wires the buttons that may
        // use it.
        lifecycleHelper = new ImagePickerLauncher(this, new DispatchActionConsumer(this, 1));
    }


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Both buttons are looked up in the view the superclass inflates, so its layout must
        // contain these ids.
        view.findViewById(R.id.button_save_photo).setOnClickListener(new ActionClickListener2(this, 2));
        view.findViewById(R.id.button_cancel).setOnClickListener(new DispatchClickListener(this, 1));
        return view;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        if (lifecycleHelper != null) {
            lifecycleHelper.launcher.unregister();
        }
    }
}
