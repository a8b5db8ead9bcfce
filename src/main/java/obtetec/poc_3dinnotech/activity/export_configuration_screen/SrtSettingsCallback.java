/*
 * Continues after a stream settings request. On a result, if the presenter has SRT enabled, it
 * runs the presenter's "srt" check with an indexed callback made of this listener and code 10;
 * otherwise it reloads exports with null. On error it reloads exports with null. The result code
 * and body are not read.
 */
package obtetec.poc_3dinnotech.activity.export_configuration_screen;

import org.json.JSONObject;

import app.export.api.ExportApiRequest;
import callbacks.IndexedCallback;

public final class SrtSettingsCallback implements ExportApiRequest.RequestListener2 {
    public final StreamSettingsPresenter owner;

    public SrtSettingsCallback(StreamSettingsPresenter owner) {
        this.owner = owner;
    }

    @Override
    public final void onResult(int code, JSONObject response) {
        StreamSettingsPresenter presenter = this.owner;
        if (presenter.srtEnabled) {
            presenter.checkThen("srt", new IndexedCallback(this, 10));
        } else {
            presenter.loadExports(null);
        }
    }

    @Override
    public final void onError(String err) {
        owner.loadExports(null);
    }
}
