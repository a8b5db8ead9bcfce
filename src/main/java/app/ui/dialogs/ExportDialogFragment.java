/*
 * Shows a dialog for choosing the logo width. Its small and big buttons call setLogoWidth with 116
 * or 233 through two different listener classes. setLogoWidth writes the width to preferences with
 * commit, starts the background clean-up and dismisses the dialog with its host. In the first-logo
 * flow it then opens a LogoPositionDialog.
 */
package app.ui.dialogs;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.config.AppPreferences;
import obtetec.poc_3dinnotech.R;

public final class ExportDialogFragment extends CountedDialogFragment {
    public ExportDialogFragment(androidx.fragment.app.Fragment host) {
        super(R.layout.logo_width_dialog_fragment, R.string.logo_width_dialog_title, host);
    }

    public final void setLogoWidth(int width) {
        SharedPreferences.Editor edit = AppPreferences.getInstance().prefs.edit();
        edit.putInt("gl_desired_logo_width", width);
        // commit writes synchronously, so the new width is stored before the clean-up and
        // dismissal run.
        edit.commit();
        CountedDialogFragment.cleanUpInBackground();
        dismissWithHost();
        // In the first-logo flow (resolveRootFlag), a LogoPositionDialog follows, with this dialog as its
        // host.
        if (resolveRootFlag()) {
            LogoPositionDialog logoPositionDialog = new LogoPositionDialog();
            logoPositionDialog.hostDialog = this;
            logoPositionDialog.show(getParentFragmentManager(), LogoPositionDialog.class.getSimpleName());
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The small and big buttons reach setLogoWidth through different listener classes, and
        // ClickAdapter kind 2 handles the cancel button.
        view.findViewById(R.id.btnSmallWidth).setOnClickListener(new ActionClickListener(this, 0));
        view.findViewById(R.id.btnBigWidth).setOnClickListener(new DialogClickListener(this, 0));
        view.findViewById(R.id.btnCancel).setOnClickListener(new ClickAdapter(this, 2));
        return view;
    }
}
