/*
 * Forwards nine FrameWriter calls unchanged to a wrapped writer, including any IOException they
 * throw. Each forwarding method is final, so a subclass cannot override them. Because the class is
 * abstract, any other FrameWriter methods are left to subclasses, which can add behaviour there
 * while these calls pass straight through.
 */
package net.selnofen;

import com.google.common.base.Preconditions;

import java.io.IOException;
import java.util.List;

import okio.Buffer;
import io.grpc.okhttp.internal.framed.FrameWriter;
import io.grpc.okhttp.internal.framed.Settings;
import io.grpc.okhttp.internal.framed.ErrorCode;

/** Wraps a FrameWriter, delegating all calls. */
public abstract class DelegatingFrameWriter implements FrameWriter {
  public final FrameWriter delegate;

  public DelegatingFrameWriter(FrameWriter frameWriter) {
    // A null writer is rejected at construction with a NullPointerException whose message is
    // "delegate", so later forwarding never meets a null target.
    delegate = Preconditions.checkNotNull(frameWriter, "delegate");
  }

  @Override
  public final void goAway(int lastGoodStreamId, ErrorCode errorCode, byte[] debugData) throws IOException {
    delegate.goAway(lastGoodStreamId, errorCode, debugData);
  }

  @Override
  public final void close() throws IOException {
    delegate.close();
  }

  @Override
  public final void connectionPreface() throws IOException {
    delegate.connectionPreface();
  }

  @Override
  public final void data(boolean outFinished, int streamId, Buffer source, int byteCount)
      throws IOException {
    delegate.data(outFinished, streamId, source, byteCount);
  }

  @Override
  public final void flush() throws IOException {
    delegate.flush();
  }

  @Override
  public final void synReply(boolean outFinished, int streamId, List headerBlock)
      throws IOException {
    delegate.synReply(outFinished, streamId, headerBlock);
  }

  @Override
  public final void settings(Settings settings) throws IOException {
    delegate.settings(settings);
  }

  @Override
  public final int maxDataLength() {
    // Returns whatever the wrapped writer reports, so the data length limit comes from that
    // writer.
    return delegate.maxDataLength();
  }

  @Override
  public final void windowUpdate(int streamId, long windowSizeIncrement) throws IOException {
    delegate.windowUpdate(streamId, windowSizeIncrement);
  }
}
