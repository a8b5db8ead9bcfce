package callbacks;

import android.util.Log;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Outcome of the YouTube videos update that sets a new broadcast's title and category. The stream
 * is created whatever the outcome, so a failed update is only logged.
 */
public final class VideoUpdateCallback implements Callback<Void> {

    @Override
    public final void onResponse(Call<Void> call, Response<Void> response) {
        if (!response.isSuccessful()) {
            Log.e("VideoUpdateCallback", "Video metadata update failed: HTTP " + response.code());
        }
    }

    @Override
    public final void onFailure(Call<Void> call, Throwable t) {
        Log.e("VideoUpdateCallback", "Video metadata update failed", t);
    }
}
