package audio.codec;

import android.media.MediaCodec;

/**
 * Implementacja {@link MediaCodec.Callback}.
 */
public abstract class CodecCallback extends MediaCodec.Callback {

	/**
	 * Receives encoded data and errors from every callback. It is dereferenced without a null
	 * check, so it must not be null.
	 */
	public final CodecListener listener;

	public CodecCallback(CodecListener listener) {
		this.listener = listener;
	}

	/**
	 * Interfejs służący do przekazywania wyników enkodowania.
	 */
	public interface CodecListener {
		/**
		 * Zakodowano paczkę danych.
		 * @param info informacje wyniku
		 * @param data dane wynikowe
		 */
		void onBufferEncoded(MediaCodec.BufferInfo info, byte[] data);

		/**
		 * Wystąpił błąd podczas enkodowania.
		 * @param msg wiadomość
		 * @param e wyjątek
		 */
		void onEncoderError(String msg, MediaCodec.CodecException e);
	}

}
