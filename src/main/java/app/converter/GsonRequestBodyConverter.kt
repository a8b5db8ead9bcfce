package app.converter

import W2.u_2
import W2.z_2
import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonWriter
import k3.d_2
import k3.e_2
import n3.h_2
import java.io.IOException
import java.io.OutputStreamWriter
import java.io.Writer
import java.nio.charset.StandardCharsets

class GsonRequestBodyConverter<T>(
    val gson: Gson,
    val adapter: TypeAdapter<T?>
) : h_2<T?, z_2> {
    @Throws(IOException::class)
    override fun convert(value: T?): z_2 {
        val buffer: d_2 = d_2()
        // Text is encoded as UTF-8, matching the charset declared in MEDIA_TYPE.
        val writer: Writer = OutputStreamWriter(e_2(buffer), StandardCharsets.UTF_8)
        val jsonWriter: JsonWriter = gson.newJsonWriter(writer)
        adapter.write(jsonWriter, value)
        // Closing flushes the characters still held by the writer chain; reading the buffer before
        // this could lose the end of the JSON.
        jsonWriter.close()
        return z_2(MEDIA_TYPE, buffer.S(buffer.b))
    }

    companion object {
        @JvmField
        val MEDIA_TYPE: u_2 =
            u_2.a_2.a("application/json; charset=UTF-8")
    }
}
