/*
 * Serializes a value to JSON with a Gson TypeAdapter and wraps the bytes as an OkHttp RequestBody,
 * for use as a Retrofit request converter. The Gson instance only supplies JsonWriter settings;
 * the adapter does the encoding.
 */
package app.converter

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonWriter
import okio.Buffer
import retrofit2.Converter
import java.io.IOException
import java.io.OutputStreamWriter
import java.io.Writer
import java.nio.charset.StandardCharsets

class GsonRequestBodyConverter<T>(
    val gson: Gson,
    val adapter: TypeAdapter<T?>
) : Converter<T?, RequestBody> {
    @Throws(IOException::class)
    override fun convert(value: T?): RequestBody {
        val buffer: Buffer = Buffer()
        val writer: Writer = OutputStreamWriter(buffer.outputStream(), StandardCharsets.UTF_8)
        val jsonWriter: JsonWriter = gson.newJsonWriter(writer)
        adapter.write(jsonWriter, value)
        // Closing flushes the OutputStreamWriter into the buffer; reading the buffer before this
        // would miss characters still held by the writer.
        jsonWriter.close()
        return buffer.readByteString().toRequestBody(MEDIA_TYPE)
    }

    companion object {
        @JvmField
        val MEDIA_TYPE: MediaType =
            "application/json; charset=UTF-8".toMediaType()
    }
}
