package obtetec.poc_3dinnotech.exports_dialogs.requests.yt_stream

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

class YoutubeClient {
    lateinit var api: LiveBroadcastApi

    companion object {
        private var instance: YoutubeClient? = null

        @JvmStatic
        fun getInstance(): YoutubeClient {
            if (instance == null) {
                val client = YoutubeClient()

                // 1. Configurar el registro de logs (El que te dejaría leer el JSON error)
                val loggingInterceptor = HttpLoggingInterceptor().apply {
                    level = HttpLoggingInterceptor.Level.BODY
                    // The OAuth token is kept out of the log; the bodies stay, for the JSON errors.
                    redactHeader("Authorization")
                }

                // 2. Conectar el registro de logs al cliente HTTP
                val okHttpClient = OkHttpClient.Builder().apply {
                    addInterceptor(loggingInterceptor)
                    // listVideos names its full URL; the youtube_api_url setting moves it like the base URL.
                    addInterceptor { chain -> chain.proceed(chain.request().newBuilder().url(chain.request().url.toString().replace("https://www.googleapis.com/youtube/v3/", app.config.AppPreferences.getInstance().prefs.getString("youtube_api_url", "https://www.googleapis.com/youtube/v3/")!!)).build()) }
                }.build()

                // 3. Construir el cliente de la API con sus convertidores
                val retrofit = Retrofit.Builder().apply {
                    // The trailing slash keeps v3 in the path when relative endpoint paths resolve
                    // against this base.
                    baseUrl(app.config.AppPreferences.getInstance().prefs.getString("youtube_api_url", "https://youtube.googleapis.com/youtube/v3/")!!)
                    client(okHttpClient)
                    addConverterFactory(GsonConverterFactory.create())
                    addConverterFactory(ScalarsConverterFactory.create())
                }.build()

                client.api = retrofit.create(LiveBroadcastApi::class.java)
                // api is assigned before instance is stored, so a returned client always has api
                // set.
                instance = client
            }
            return instance!!
        }
    }
}
