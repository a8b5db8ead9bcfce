/*
 * Holds one shared Retrofit client for the OAuth, helix and ingest endpoints. The first access to
 * instance builds two OkHttp clients and the ApiServiceTwitch service. A request interceptor
 * rewrites each URL's default prefix to a value stored in preferences. Retrofit uses
 * loggingHttpClient; httpClient is a copy of it with no call timeout.
 */
package obtetec.poc_3dinnotech.exports_dialogs.requests.twitch_stream

import app.config.AppPreferences
import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

class TwitchApiClient {
    lateinit var apiService: ApiServiceTwitch
    lateinit var loggingHttpClient: OkHttpClient
    lateinit var httpClient: OkHttpClient

    companion object {
        private var sharedInstance: TwitchApiClient? = null

        @JvmStatic
        val instance: TwitchApiClient
            get() {
                // Built on first access and cached; every later access returns the same object and
                // its clients.
                if (sharedInstance == null) {
                    val client = TwitchApiClient()
                    buildApi(client)
                    sharedInstance = client
                }
                return sharedInstance!!
            }

        private fun buildApi(client: TwitchApiClient) {
            // Application interceptors run in the order added, so the logging interceptor sees
            // each request before its URL is rewritten by the next one.
            client.loggingHttpClient = OkHttpClient.Builder()
                .addInterceptor(createLoggingInterceptor())
                // The helix and ingest endpoints name their full URLs; the twitch_id_url,
                // twitch_helix_url and twitch_ingest_url settings move them on each request.
                .addInterceptor { chain -> chain.proceed(chain.request().newBuilder().url(settingUrl(chain.request().url.toString())).build()) }
                .build()

            // newBuilder keeps the interceptors and connection pool of loggingHttpClient; a call
            // timeout of 0 removes the overall time limit per call.
            client.httpClient = client.loggingHttpClient.newBuilder()
                .callTimeout(0L, TimeUnit.MILLISECONDS)
                .build()

            val retrofit: Retrofit = Retrofit.Builder()
                .baseUrl("https://id.twitch.tv/oauth2/")
                .client(client.loggingHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addConverterFactory(ScalarsConverterFactory.create())
                .build()

            client.apiService = retrofit.create(ApiServiceTwitch::class.java)
        }

        private fun settingUrl(url: String): String {
            val prefs = AppPreferences.getInstance().prefs
            // Each replace swaps one default prefix for its stored setting; when a setting is
            // absent, the default equals the prefix and the URL is unchanged. e.g. with
            // twitch_helix_url stored, a helix users URL becomes that value followed by "users".
            return url.replace("https://id.twitch.tv/oauth2/", prefs.getString("twitch_id_url", "https://id.twitch.tv/oauth2/")!!)
                .replace("https://api.twitch.tv/helix/", prefs.getString("twitch_helix_url", "https://api.twitch.tv/helix/")!!)
                .replace("https://ingest.twitch.tv/", prefs.getString("twitch_ingest_url", "https://ingest.twitch.tv/")!!)
        }

        private fun createLoggingInterceptor(): HttpLoggingInterceptor {
            val loggingInterceptor = HttpLoggingInterceptor()
            // OAuth requests carry client secrets and tokens in the URL and body, so nothing is logged
            loggingInterceptor.level = HttpLoggingInterceptor.Level.NONE
            return loggingInterceptor
        }
    }
}
