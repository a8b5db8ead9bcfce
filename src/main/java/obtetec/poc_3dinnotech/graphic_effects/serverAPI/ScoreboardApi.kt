/*
 * Wraps two Retrofit clients for a scoreboard server: a master API on the configured server URI
 * and a public score API on the same host with ".mobile." removed. Board lookups run synchronously
 * through fetchBoard and getBoardId, or in parallel through fetchBoards, whose requests share one
 * BoardFetchCallback that gathers results into an array indexed like the requested ids. getBoardId
 * keeps the last resolved refId/boardId pair as a one-entry cache. Callers reach a shared instance
 * through getInstance, which holds it only weakly.
 */
package obtetec.poc_3dinnotech.graphic_effects.serverAPI

import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import android.util.Log
import app.config.AppPreferences
import app.config.UiUtils
import app.config.ValueUtils
import remote.RemoteInterceptor
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import util2.Pair2
import java.io.IOException
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import java.util.function.Consumer
import obtetec.poc_3dinnotech.graphic_effects.serverAPI.model.RQ_CreateBoard
import obtetec.poc_3dinnotech.graphic_effects.serverAPI.model.RS_Exports
import obtetec.poc_3dinnotech.graphic_effects.serverAPI.model.RS_GenerateExports
import obtetec.poc_3dinnotech.graphic_effects.serverAPI.model.RS_GetBoard_CreateBoard
import obtetec.poc_3dinnotech.graphic_effects.serverAPI.model.ScoreEvent

class ScoreboardApi {

    interface MasterApi {
        @GET("master/scoreboards/{refId}")
        @Headers("Content-Type: application/json")
        fun getBoard(@Path("refId") refId: String): Call<RS_GetBoard_CreateBoard>

        @POST("master/scoreboard")
        fun createBoard(@Body board: RQ_CreateBoard): Call<RS_GetBoard_CreateBoard>

        @DELETE("master/scoreboards/{refId}")
        @Headers("Content-Type: application/json")
        fun deleteBoard(@Path("refId") refId: String): Call<Void?>

        /**
         * The trailing "?" is part of the path template; Retrofit adds the type query parameter,
         * so generateSrtExports sends type=srt.
         */
        @POST("master/exports/generate?")
        fun generateExports(@Body body:Any, @Query("type") type:String): Call<RS_GenerateExports>

        @POST("master/exports/generate")
        fun generateExports(@Body body:Any): Call<RS_GenerateExports>

        @GET("master/exports")
        fun getExports(): Call<RS_Exports>
    }

    interface PublicScoreApi {
        @Headers("Content-Type: application/json")
        @POST("public/scoreboards/{id}/score")
        fun postScore(@Path("id") scoreboardId: String, @Body scoreEvent: ScoreEvent): Call<Void?>

        @GET("public/scoreboards/{id}/score")
        @Headers("Content-Type: application/json")
        fun getScore(@Path("id") scoreboardId:String): Call<ScoreEvent>

        @GET("public/scoreboards/{id}/score")
        fun checkScore(@Path("id") scoreboardId:String): Call<Void?>
    }

    /**
     * masterApi is built in init before baseUrl is derived; both read the same AppPreferences
     * server URI.
     */
    val masterApi: MasterApi
    val publicApi: PublicScoreApi
    val baseUrl: HttpUrl
    val gson = Gson()

    /**
     * boardId and refId form the cache that getBoardId reads and writes under its lock.
     */
    var boardId: String? = null
    var refId: String? = null

    init {
        val appPreferences = AppPreferences.getInstance()

        val scoreEventDeser = ScoreEventDeserializer(this)
        SafeJsonDeserializer(this)
        boardId = null
        refId = null

        // Only the master client gets the RemoteInterceptor and the 120-second read timeout.
        val master = OkHttpClient.Builder().run {
            readTimeout(120L, TimeUnit.SECONDS)
            addInterceptor(RemoteInterceptor())
            build()
        }

        val master_retrofit = Retrofit.Builder().apply {
            client(master)
            baseUrl(appPreferences.buildServerUri().toString())
            addConverterFactory(GsonConverterFactory.create(gson))
        }.build()

        masterApi = master_retrofit.create(MasterApi::class.java)

        // La API pública usa el mismo servidor sin el subdominio ".mobile."
        var http_url = appPreferences.buildServerUri().build()
        // String.replace swaps every ".mobile." in the host, so "x.mobile.y" becomes "x.y"; hosts
        // without it stay unchanged.
        baseUrl = http_url.toString().toHttpUrl().newBuilder().run {
            host(http_url.host.replace(".mobile.", "."))
            build()
        }

        val public_gson = GsonBuilder()
            .registerTypeAdapter(ScoreEvent::class.java, scoreEventDeser)
            .create()

        // No client is set here, so the public API uses Retrofit's default OkHttpClient, without
        // the RemoteInterceptor or the longer read timeout.
        val public_retrofit = Retrofit.Builder().apply {
            baseUrl(baseUrl)
            addConverterFactory(GsonConverterFactory.create(public_gson))
        }.build()

        publicApi = public_retrofit.create(PublicScoreApi::class.java)
    }

    /**
     * One instance serves every request issued by a single fetchBoards call; whichever callback
     * brings pending to zero delivers the result.
     */
    class BoardFetchCallback(
        private val ids: Array<out Any?>,
        private val boards: Array<RS_GetBoard_CreateBoard?>,
        private val consumer: Consumer<Array<RS_GetBoard_CreateBoard?>>?,
        private val runnable: Runnable,
    ) : Callback<RS_GetBoard_CreateBoard> {

        /**
         * Starts at the number of ids and drops once per response or failure.
         */
        private val pending = AtomicInteger(ids.size)
        /**
         * Any failure flips this, which sends the final delivery to the consumer instead of the
         * runnable.
         */
        private var failed = false

        override fun onResponse(
            call: Call<RS_GetBoard_CreateBoard>,
            response: Response<RS_GetBoard_CreateBoard>
        ) {
            val index = pending.decrementAndGet()

            // almacena resultado (puede ser null)
            val refId = call.request().url.pathSegments.lastOrNull()
            // Matching is by the last URL path segment, so with ids ("7", "9") a response for
            // ".../scoreboards/9" fills boards[1]; duplicate ids all receive the same body, and a
            // non-2xx response stores null.
            for (i in ids.indices) if (UiUtils.toText(ids[i]) == refId) boards[i] = response.body()

            // si ya llegó todo → finalizar
            if (index == 0) {
                // The runnable runs only when the consumer is empty and no request has failed;
                // otherwise the consumer gets the array, including null slots.
                if (ValueUtils.isDeepEmpty(consumer) && failed == false) {
                    runnable.run()
                } else {
                    consumer!!.accept(boards)
                }
            }
        }

        override fun onFailure(
            call: Call<RS_GetBoard_CreateBoard>,
            error: Throwable
        ) {
            // The failed slot keeps its null, and the countdown still advances so delivery is not
            // blocked.
            failed = true

            // si falla → seguimos igual (resultado null)
            val index = pending.decrementAndGet()

            if (index == 0) {
                if (ValueUtils.isDeepEmpty(consumer) && failed == false) {
                    runnable.run()
                } else {
                    consumer!!.accept(boards)
                }
            }
        }
    }

    /**
     * Name and refId both carry the text form of id; the call blocks the calling thread and
     * returns null for a non-2xx response.
     */
    fun createBoard(id: Int?): RS_GetBoard_CreateBoard? {
        val refId = UiUtils.toText(id)
        val rq = RQ_CreateBoard()
            .setName(refId)
            .setRefId(refId)
        val response = masterApi.createBoard(rq).execute()
        return response.body()
    }

    @Throws(IOException::class)
    fun deleteBoard(refId: String?) {
        // Only an IOException from execute reaches the caller; an error status does not throw.
        val response = masterApi.deleteBoard(UiUtils.toText(refId)).execute().raw()
    }

    /**
     * An empty Object is sent as the JSON body; the server picks the export type when no type
     * query is given.
     */
    fun generateExports():RS_GenerateExports? {
        val body = Object()
        val response = masterApi.generateExports(body).execute()
        return response.body()
    }

    fun generateSrtExports():RS_GenerateExports? {
        val body = Object()
        val response = masterApi.generateExports(body, "srt").execute()
        return response.body()
    }

    fun getExports():RS_Exports? {
        val call = masterApi.getExports()
        val response = call.execute()
        return response.body()
    }

    /**
     * Requests are enqueued asynchronously; with no ids this returns without calling the consumer
     * or the runnable.
     */
    fun fetchBoards(
        consumer : Consumer<Array<RS_GetBoard_CreateBoard?>>?,
        runnable: Runnable,
        vararg ids : Any?,
    ) {
        if (ValueUtils.isEmptyArray(ids))
            return
        val boards = arrayOfNulls<RS_GetBoard_CreateBoard>(ids.size)
        boards.fill(null)
        // requests
        val callback = BoardFetchCallback(ids, boards, consumer, runnable)
        for (id in ids) {
            val call = masterApi.getBoard(UiUtils.toText(id))
            call.enqueue(callback)
        }
    }

    fun fetchBoard(id: Any?, out: Array<okhttp3.Response?>?) : RS_GetBoard_CreateBoard? {
        val call = masterApi.getBoard(UiUtils.toText(id))
        val response = call.execute()

        // out is optional; its first slot receives response.raw() when it has at least one element.
        if ((out?.size ?: 0) >= 1)
            out!![0] = response.raw()

        return response.body()
    }

    /**
     * Synchronized because the cache fields are read and then replaced as a pair.
     */
    @Synchronized
    fun getBoardId(id: Any?, out: Array<okhttp3.Response?>?, cache: Boolean) : String? {
        try {
            if (id != null) {
                val refId = UiUtils.toText(id)

                // A cache hit needs the cache flag, the same refId and a non-blank boardId;
                // otherwise the board is fetched again.
                if (cache && (refId == this.refId) && !ValueUtils.isBlank(boardId))
                    return boardId

                val board = fetchBoard(refId, out)
                if (board != null) {
                    boardId = board.id
                    // The server's refId is stored, so later hits require it to equal the text
                    // form of the requested id.
                    this.refId = board.refId
                    return boardId
                }
            }
        } catch (e: IOException) { /* en caso de error se devuelve null */ }
        // Reached for a null id, a missing board or an IOException; other exceptions propagate.
        return null
    }

    fun getScore(scoreboardId : String) : Pair2<ScoreEvent?, String?>? {
        val response = publicApi.getScore(scoreboardId).execute()
        // The Content-MD5 header is read only on success and becomes null when blank.
        val md5 = if (response.isSuccessful) ValueUtils.trimToNull(response.headers()["Content-MD5"]) else null
        return try {
            Pair2<ScoreEvent?, String?>(response.body(), md5)
        } catch (exception : NullPointerException) {
            Log.e("NpeSafe", exception.message, exception)
            null
        }
    }

    companion object {

        /**
         * Held weakly, so once no caller keeps a strong reference the instance can be collected
         * and the next call builds a new one, re-reading preferences.
         */
        private var instance: WeakReference<ScoreboardApi> = WeakReference<ScoreboardApi>(null)

        /**
         * Synchronized so that concurrent callers cannot each build their own instance.
         */
        @JvmStatic
        @Synchronized
        fun getInstance() : ScoreboardApi {
            var api = this.instance.get()
            if (api == null) {
                api = ScoreboardApi()
                this.instance = WeakReference(api)
            }
            return api
        }
    }
}
