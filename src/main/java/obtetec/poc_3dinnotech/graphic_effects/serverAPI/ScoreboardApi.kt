package obtetec.poc_3dinnotech.graphic_effects.serverAPI

import W2.C_2
import W2.s_2
import W2.w_2
import android.util.Log
import app.config.AppPreferences
import app.config.UiUtils
import app.config.ValueUtils
import remote.RemoteInterceptor
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import n3.D_2
import n3.E_2
import r3.k_2
import r3.o_2
import r3.t_2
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
        @r3.f_2("master/scoreboards/{refId}")
        @k_2("Content-Type: application/json")
        fun getBoard(@r3.s_2("refId") refId: String): n3.d_2<RS_GetBoard_CreateBoard>

        @o_2("master/scoreboard")
        fun createBoard(@r3.a_2 board: RQ_CreateBoard): n3.d_2<RS_GetBoard_CreateBoard>

        @r3.b_2("master/scoreboards/{refId}")
        @k_2("Content-Type: application/json")
        fun deleteBoard(@r3.s_2("refId") refId: String): n3.d_2<Void?>

        /**
         * Only this overload sends the type query parameter; generateSrtExports passes "srt",
         * while generateExports uses the overload without it.
         */
        @o_2("master/exports/generate?")
        fun generateExports(@r3.a_2 body:Any, @t_2("type") type:String): n3.d_2<RS_GenerateExports>

        @o_2("master/exports/generate")
        fun generateExports(@r3.a_2 body:Any): n3.d_2<RS_GenerateExports>

        @r3.f_2("master/exports")
        fun getExports(): n3.d_2<RS_Exports>
    }

    interface PublicScoreApi {
        @k_2("Content-Type: application/json")
        @o_2("public/scoreboards/{id}/score")
        fun postScore(@r3.s_2("id") scoreboardId: String, @r3.a_2 scoreEvent: ScoreEvent): n3.d_2<Void?>

        @r3.f_2("public/scoreboards/{id}/score")
        @k_2("Content-Type: application/json")
        fun getScore(@r3.s_2("id") scoreboardId:String): n3.d_2<ScoreEvent>

        @r3.f_2("public/scoreboards/{id}/score")
        fun checkScore(@r3.s_2("id") scoreboardId:String): n3.d_2<Void?>
    }

    val masterApi: MasterApi
    val publicApi: PublicScoreApi
    val baseUrl: s_2
    val gson = Gson()

    var boardId: String? = null
    var refId: String? = null

    init {
        val appPreferences = AppPreferences.getInstance()

        // This deserializer is registered only on the public Gson, so master responses go through
        // the plain gson field.
        val scoreEventDeser = ScoreEventDeserializer(this)
        SafeJsonDeserializer(this)
        boardId = null
        refId = null

        val master = w_2.a_2().run {
            v = X2.c_2.b(120L, TimeUnit.SECONDS)
            a(RemoteInterceptor())
            w_2(this)
        }

        val master_retrofit = E_2.b_2().apply {
            a = master
            b(appPreferences.buildServerUri().toString())
            c.add(p3.a_2.d(gson))
        }.c()

        masterApi = master_retrofit.b(MasterApi::class.java)

        // La API pública usa el mismo servidor sin el subdominio ".mobile."
        var http_url = appPreferences.buildServerUri().build()
        baseUrl = s_2.a_2().apply {
            e(null, http_url.toString())
        }.b().f().run {
            d(http_url.host.replace(".mobile.", "."))
            b()
        }

        val public_gson = GsonBuilder()
            .registerTypeAdapter(ScoreEvent::class.java, scoreEventDeser)
            .create()

        // No client with RemoteInterceptor is set here, so public calls skip that interceptor and
        // the 120-second value set on the master client.
        val public_retrofit = E_2.b_2().apply {
            a(baseUrl)
            c.add(p3.a_2.d(public_gson))
        }.c()

        publicApi = public_retrofit.b(PublicScoreApi::class.java)
    }

    class BoardFetchCallback(
        private val ids: Array<out Any?>,
        private val boards: Array<RS_GetBoard_CreateBoard?>,
        private val consumer: Consumer<Array<RS_GetBoard_CreateBoard?>>?,
        private val runnable: Runnable,
    ) : n3.f_2<RS_GetBoard_CreateBoard> {

        /**
         * Starts at the number of ids; each success or failure decrements once, so reaching zero
         * means every call has answered.
         */
        private val pending = AtomicInteger(ids.size)
        private var failed = false

        override fun a(
            call: n3.d_2<RS_GetBoard_CreateBoard>,
            response: D_2<RS_GetBoard_CreateBoard>
        ) {
            val index = pending.decrementAndGet()

            // almacena resultado (puede ser null)
            boards[index] = response.b

            // si ya llegó todo → finalizar
            if (index == 0) {
                // runnable runs only with no consumer and no failure; otherwise the consumer gets
                // the array, holding null where no body arrived.
                if (ValueUtils.isDeepEmpty(consumer) && failed == false) {
                    runnable.run()
                } else {
                    consumer!!.accept(boards)
                }
            }
        }

        override fun b(
            call: n3.d_2<RS_GetBoard_CreateBoard>,
            error: Throwable
        ) {
            // Set before decrementing so the final callback, whichever one it is, sees the
            // failure.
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
     * Runs synchronously on the calling thread; the id text is both name and refId, and null is
     * returned when no body came back.
     */
    fun createBoard(id: Int?): RS_GetBoard_CreateBoard? {
        val refId = UiUtils.toText(id)
        val rq = RQ_CreateBoard()
            .setName(refId)
            .setRefId(refId)
        val response = masterApi.createBoard(rq).execute()
        return response.b
    }

    fun deleteBoard(refId: String?) {
        val response = masterApi.deleteBoard(UiUtils.toText(refId)).execute().a
    }

    fun generateExports():RS_GenerateExports? {
        val body = Object()
        val response = masterApi.generateExports(body).execute()
        return response.b
    }

    fun generateSrtExports():RS_GenerateExports? {
        val body = Object()
        val response = masterApi.generateExports(body, "srt").execute()
        return response.b
    }

    fun getExports():RS_Exports? {
        val call = masterApi.getExports()
        val response = call.execute()
        return response.b
    }

    fun fetchBoards(
        consumer : Consumer<Array<RS_GetBoard_CreateBoard?>>?,
        runnable: Runnable,
        vararg ids : Any?,
    ) {
        // With no ids, neither consumer nor runnable is ever called.
        if (ValueUtils.isEmptyArray(ids))
            return
        val boards = arrayOfNulls<RS_GetBoard_CreateBoard>(ids.size)
        boards.fill(null)
        // requests
        val callback = BoardFetchCallback(ids, boards, consumer, runnable)
        // One asynchronous call per id, all sharing one callback and its counter.
        for (id in ids) {
            val call = masterApi.getBoard(UiUtils.toText(id))
            call.g(callback)
        }
    }

    fun fetchBoard(id: Any?, out: Array<C_2?>?) : RS_GetBoard_CreateBoard? {
        val call = masterApi.getBoard(UiUtils.toText(id))
        val response = call.execute()

        // out is optional; its first slot receives response.a when it has at least one element.
        if ((out?.size ?: 0) >= 1)
            out!![0] = response.a

        return response.b
    }

    @Synchronized
    fun getBoardId(id: Any?, out: Array<C_2?>?, cache: Boolean) : String? {
        try {
            if (id != null) {
                val refId = UiUtils.toText(id)

                // A cache hit needs the flag, the same refId text and a non-blank boardId;
                // otherwise the board is fetched again.
                if (cache && (refId == this.refId) && !ValueUtils.isBlank(boardId))
                    return boardId

                val board = fetchBoard(refId, out)
                if (board != null) {
                    boardId = board.id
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
        val md5 = if (response.a.f()) ValueUtils.normalize(response.a.f.f("Content-MD5")) else null
        return try {
            Pair2<ScoreEvent?, String?>(response.b, md5)
        } catch (exception : NullPointerException) {
            Log.e("NpeSafe", exception.message, exception)
            null
        }
    }

    companion object {

        /**
         * Weakly held: once no caller keeps it, a new instance with fresh clients and an empty
         * board cache is built.
         */
        private var instance: WeakReference<ScoreboardApi> = WeakReference<ScoreboardApi>(null)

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
