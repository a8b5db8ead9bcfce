package audio.codec;

import android.content.Context;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.util.Log;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * Implementacja {@link MediaCodec.Callback} dla enkodera audio.
 */
public final class AudioEncoderCallback extends CodecCallback {

	/**
	 * Buffer pomiędzy {@link MediaCodec} a {@link AudioRecord}, które ma go napełnić danymi audio.
	 */
	public byte[] buffer;

	/**
	 * Rekorder audio, z którego będziemy pozyskiwać dane audio do enkodowania.
	 */
	public AudioRecord recorder;

	/**
	 * Kontekst do pobierania wiadomości błędów.
	 */
	public Context context;

	/**
	 * Ostatnio wyliczona wartość <code>presentationTimeUs</code>.
	 */
	public double lastTimestamp;

	/**
	 * The listener goes to the base class; buffer, recorder and context are public fields that
	 * must be assigned before the codec starts delivering callbacks.
	 */
	public AudioEncoderCallback(CodecListener listener) {
		super(listener);
	}

	@Override
	public void onError(MediaCodec codec, MediaCodec.CodecException e) {
		e.printStackTrace();
		// context is dereferenced here, so it must be set by the time any error arrives.
		String message = context.getString(2131951720);
		listener.onEncoderError(message, e);
		// Stop is called only for recoverable errors; other errors are reported but leave the
		// codec state alone.
		if (e.isRecoverable()) {
			codec.stop();
		}
	}

	/**
	 * Mamy dostępny bufor wejściowy, który powinien zostać uzupełniony.
	 */
	@Override
	public void onInputBufferAvailable(MediaCodec codec, int index) {
		final byte[] buffer = this.buffer;
		final AudioRecord recorder = this.recorder;
		// Without an active recording nothing is read and this input buffer index is not queued.
		if (recorder == null || recorder.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
			return;
		}
		try {
			// pobranie bufora wejściowego do wypełnienia
			ByteBuffer inputBuffer = codec.getInputBuffer(index);
			// pobranie danych audio do zakodowania
			int l = recorder.read(buffer, 0, buffer.length);
			// Zero or a negative status from read() ends the call without queueing anything.
			if (l <= 0) {
				return;
			}
			// obliczenie punktu na osi czasu progresu
			if (this.lastTimestamp == 0) {
				// The first buffer is stamped with the monotonic clock, converted from nanoseconds
				// to microseconds.
				this.lastTimestamp = System.nanoTime() / 1000f;
			} else {
				// Later buffers advance by the duration of l bytes of 16-bit PCM. For example,
				// 44100 Hz, 2 channels, l = 4096: 44100/4096 ≈ 10.77; 1e6/10.77 ≈ 92880; /(2·2) ≈
				// 23220 µs, which is 1024 frames at 44.1 kHz.
				double totalSamples = recorder.getSampleRate() / (double) l;
				double presentationUs = 1000000d / totalSamples;
				presentationUs /= recorder.getChannelCount() * 2d;
				this.lastTimestamp += presentationUs;
			}
			// oddanie enkoderowi danych do wysłania
			inputBuffer.put(buffer, 0, l);
			// The timestamp is truncated to whole microseconds here.
			codec.queueInputBuffer(
					index,
					0,
					l,
					(long) this.lastTimestamp,
					0
			);
		} catch (Exception e) {
			// Failures are only logged; the listener is not told.
			Log.e("a", "exception: " + e.getStackTrace().toString() + "; Localized:" + e.getLocalizedMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Przygotowany bufor wyjściowy wymaga od nas obsłużenia.
	 */
	@Override
	public void onOutputBufferAvailable(MediaCodec codec, int index, MediaCodec.BufferInfo info) {
		// Only a flags value exactly equal to END_OF_STREAM matches, so it does not match when
		// combined with other flags. The end is reported as an error with a null exception, and
		// the buffer is still handled below.
		if (info.flags == MediaCodec.BUFFER_FLAG_END_OF_STREAM) {
			listener.onEncoderError(context.getString(2131951997), null);
			Log.e("a", "Got End of stream");
		}
		try {
			final ByteBuffer outputBuffer = codec.getOutputBuffer(index);
			// Casting to Buffer keeps the Buffer.position/limit signatures, which avoids the
			// covariant ByteBuffer overrides. The window [offset, offset+size) makes get() copy
			// exactly info.size bytes.
			if (outputBuffer != null) {
				((Buffer) outputBuffer).position(info.offset);
				((Buffer) outputBuffer).limit(info.offset + info.size);
				// pozyskanie zawartości bufora
				byte[] buffer = new byte[info.size];
				outputBuffer.get(buffer);
				// wysłanie paczki wygenerowanych danych
				listener.onBufferEncoded(info, buffer);
			}
			// The index is always returned to the codec, even when no buffer came back. It is not
			// rendered because there is no surface.
			codec.releaseOutputBuffer(index, false);
		} catch (Exception e) {
			Log.e("a", "exception: " + e.getMessage() + "; Localized:" + e.getLocalizedMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Zmiana formatu wyjściowego nie będzie obsługiwana.
	 */
	@Override
	public void onOutputFormatChanged(MediaCodec codec, MediaFormat format) {
		// do nothing
	}

}
