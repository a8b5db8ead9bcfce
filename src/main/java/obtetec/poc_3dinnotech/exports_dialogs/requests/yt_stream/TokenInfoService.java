/*
 * Retrofit endpoint that sends an ID token as a query parameter to token-info and parses the
 * returned profile.
 */
package obtetec.poc_3dinnotech.exports_dialogs.requests.yt_stream;

import app.model.youtube.UserProfile;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

interface TokenInfoService {
    @GET("tokeninfo")
    Call<UserProfile> getTokenInfo(@Query("id_token") String idToken);
}
