/*
 * Observes the view model's one-shot clear flags for the export screen. Action 0 clears the RTMP
 * URL and key inputs. Any other action hides the SRT layout and clears its host, port, user and
 * password inputs.
 */
package obtetec.poc_3dinnotech.activity.export_configuration_screen;

import android.view.View;

import androidx.lifecycle.Observer;

public final class LiveDataObserver implements Observer {
    public final int action;

    public final ExportConfigurationActivity activity;

    public LiveDataObserver(ExportConfigurationActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object value) {
        switch (this.action) {
            case 0: {
                ExportConfigurationActivity target = this.activity;
                Boolean cleared = (Boolean) value;
                String[] scopes = ExportConfigurationActivity.YOUTUBE_SCOPES;
                // A null value throws NullPointerException when unboxed here.
                if (cleared) {
                    // The flag is set back to FALSE first, so this observer's next call, and any
                    // observer that later receives LiveData's latest value, sees false and returns
                    // without clearing again.
                    target.viewModel.clearRtmpInputs.setValue(Boolean.FALSE);
                    target.binding.rtmpLayout.urlInput.getText().clear();
                    target.binding.rtmpLayout.keyInput.getText().clear();
                    return;
                }
                return;
            }
            default: {
                ExportConfigurationActivity target = this.activity;
                Boolean cleared = (Boolean) value;
                String[] scopes = ExportConfigurationActivity.YOUTUBE_SCOPES;
                if (cleared) {
                    // Unlike the RTMP branch, this branch also hides the SRT layout before
                    // resetting the flag and clearing the four inputs.
                    target.binding.srtLayout.rootView.setVisibility(View.GONE);
                    target.viewModel.clearSrtInputs.setValue(Boolean.FALSE);
                    target.binding.srtLayout.hostInput.getText().clear();
                    target.binding.srtLayout.portInput.getText().clear();
                    target.binding.srtLayout.userInput.getText().clear();
                    target.binding.srtLayout.passwordInput.getText().clear();
                }
            }
        }
    }
}
