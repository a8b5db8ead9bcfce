package api;

import app.model.ProfileData;
import io.reactivex.rxjava3.core.Observable;
import okhttp3.MultipartBody;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

/** Retrofit calls for the master's profile picture (master/profilePic). */
public interface ProfileApi {

    @GET
    Observable<Response<ProfileData>> getProfilePicture(@Url String url);

    @Multipart
    @POST
    Observable<Response<ProfileData>> uploadProfilePicture(@Url String url, @Part MultipartBody.Part body);
}
