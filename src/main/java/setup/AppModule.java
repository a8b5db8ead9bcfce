package setup;

import com.google.gson.Gson;

import java.util.concurrent.TimeUnit;

import api.ProfileApi;
import app.config.AppPreferences;
import app.remote.ApiService;
import okhttp3.OkHttpClient;
import remote.RemoteInterceptor;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the singleton objects the singleton component hands out: the backend's Retrofit clients.
 * It talks to the central server AppPreferences names, through the same kind of client as the
 * scoreboard API's master calls.
 */
public final class AppModule {

    public ApiService provideApiService() {
        return retrofit().create(ApiService.class);
    }

    public ProfileApi provideProfileApi() {
        return retrofit().create(ProfileApi.class);
    }

    private Retrofit retrofit() {
        OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(120L, TimeUnit.SECONDS)
                .addInterceptor(new RemoteInterceptor())
                .build();
        return new Retrofit.Builder()
                .client(client)
                .baseUrl(AppPreferences.getInstance().buildServerUri().toString())
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build();
    }
}
