package audio.codec;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.util.Log;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * Implementacja {@link MediaCodec.Callback} dla enkodera "pustego (cichego) audio".
 */
public final class SilentEncoderCallback extends CodecCallback {

	/**
	 * Kontekst służący do pobierania wiadomości tekstowych.
	 */
	public Context context;

	public SilentEncoderCallback(CodecListener listener) {
		super(listener);
	}

	/**
	 * Bufor wejściowy nie jest tu wypełniany; zdarzenie jest jedynie logowane.
	 * @param index indeks dostępnego bufora wejściowego
	 */
	@Override
	public void onInputBufferAvailable(MediaCodec codec, int index) {
		// Input buffers are never filled or queued here; the event is only logged.
		Log.e("c", "onInputBufferAvailable");
	}

	/**
	 * Obsługa błędów.
	 */
	@Override
	public void onError(MediaCodec codec, MediaCodec.CodecException e) {
		e.printStackTrace();
		// context must be assigned before any error is delivered.
		String message = context.getString(2131952850);
		listener.onEncoderError(message, e);
		// Stop only for recoverable errors; other errors are just reported.
		if (e.isRecoverable()) {
			codec.stop();
		}
	}

	/**
	 * Mamy wygenerowane dane do agregacji.
	 */
	@Override
	public void onOutputBufferAvailable(MediaCodec codec, int index, MediaCodec.BufferInfo info) {
		// END_OF_STREAM is matched only as the exact flags value and is reported with a null
		// exception. The buffer is still copied and released.
		if (info.flags == MediaCodec.BUFFER_FLAG_END_OF_STREAM) {
			listener.onEncoderError(context.getString(2131951997), null);
			Log.e("c", "Got End of stream");
		}
		try {
			final ByteBuffer outputBuffer = codec.getOutputBuffer(index);
			if (outputBuffer != null) {
				((Buffer) outputBuffer).position(info.offset);
				((Buffer) outputBuffer).limit(info.offset + info.size);
				// pozyskanie zawartości bufora
				byte[] buffer = new byte[info.size];
				outputBuffer.get(buffer);
				// zwrócenie zagregowanych danych
				listener.onBufferEncoded(info, buffer);
			}
			// Released in every case so the codec can reuse the index.
			codec.releaseOutputBuffer(index, false);
		} catch (Exception e) {
			Log.e("c", "exception: " + e.getMessage() + "; Localized:" + e.getLocalizedMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Zmiana formatu wyjściowego nie będzie obsługiwana.
	 */
	@Override
	public void onOutputFormatChanged(MediaCodec codec, MediaFormat format) {
	}

}
