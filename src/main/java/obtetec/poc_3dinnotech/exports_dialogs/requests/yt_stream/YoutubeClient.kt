package obtetec.poc_3dinnotech.exports_dialogs.requests.yt_stream

import W2.w_2
import n3.E_2

class YoutubeClient {
    lateinit var api: LiveBroadcastApi

    companion object {
        private var instance: YoutubeClient? = null

        @JvmStatic
        fun getInstance(): YoutubeClient {
            if (instance == null) {
                val client = YoutubeClient()

                // 1. Configurar el registro de logs (El que te dejaría leer el JSON error)
                val loggingInterceptor = j3.a_2().apply {
                    b = j3.a_2.a_3.BODY
                }

                // 2. Conectar el registro de logs al cliente HTTP
                val okHttpClient = w_2(w_2.a_2().apply {
                    a(loggingInterceptor)
                })

                // 3. Construir el cliente de la API con sus convertidores
                val retrofit = E_2.b_2().apply {
                    // The trailing slash keeps v3 in the path when relative endpoint paths resolve
                    // against this base.
                    b("https://youtube.googleapis.com/youtube/v3/")
                    a = okHttpClient
                    c.add(p3.a_2.c())
                    c.add(q3.k_2())
                }.c()

                client.api = retrofit.b(LiveBroadcastApi::class.java)
                // api is assigned before instance is stored, so a returned client always has api
                // set.
                instance = client
            }
            return instance!!
        }
    }
}
