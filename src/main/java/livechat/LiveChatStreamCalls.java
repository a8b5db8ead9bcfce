package livechat;

import com.google.protobuf.Descriptors;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Level;

import decoding.ChatItemParser;
import encoding.MessageEncoder;
import n1.N_2;
import n1.O_2;
import n1.Z_2;
import parsing.MessageParser;
import serializing.MessageSerializer;

/**
 * Class containing call for LiveChat's StreamList Rpc call
 */
public final class LiveChatStreamCalls {
  /**
   * Volatile so the lazily built method descriptor is safely published to every stub under
   * double-checked locking.
   */
  public static volatile O_2<
          ChatListResponse,
          ChatItem>
      streamListMethod;

  public static final class ProtoMarshaller<T>
      implements O_2.a_2<T> {
    public final Parser<T> parser;
    public final Serializer<T> serializer;
    public final String name;

    public ProtoMarshaller(
        Serializer<T> serializer,
        Parser<T> parser,
        String name) {
      this.parser = parser;
      this.serializer = serializer;
      this.name = name;
    }

    @Override
    public final ByteArrayInputStream a(T value) {
      return new ByteArrayInputStream(serializer.serialize(value));
    }

    @Override
    public final T b(InputStream stream) {
      try {
        // read for its side effect of loading the proto descriptors
        Descriptors.FileDescriptor fileDescriptor = LiveChatStreamListProto.fileDescriptor;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The whole stream is buffered in 4096-byte chunks because the parser needs the complete
        // byte array.
        byte[] buffer = new byte[4096];
        while (true) {
          int read = stream.read(buffer);
          if (read == -1) {
            // InvalidProtocolBufferException is an IOException, so parse failures reach the same
            // catch block.
            return parser.parse(bytes.toByteArray());
          }
          bytes.write(buffer, 0, read);
        }
      } catch (IOException e) {
        // Read and parse failures are rethrown unchecked, with the marshaller's name in the
        // message.
        throw Z_2.l.h("Unable to parse " + name)
            .g(e)
            .a();
      }
    }
  }

  public interface Serializer<T> {
    byte[] serialize(T value);
  }

  public interface Parser<T> {
    T parse(byte[] bytes) throws InvalidProtocolBufferException;
  }

  public static final class ListStub extends s1.a_2<ListStub> {
    /**
     * Starts the server-streaming StreamList call for the request and returns its blocking response stream.
     */
    public final s1.c_2.a_2 streamList(
        ChatListResponse request) {
      n1.c_2 channel = a;
      O_2 method = streamListMethod;
      if (method == null) {
        // The field is re-read under the class lock so that only one descriptor is ever built.
        synchronized (LiveChatStreamCalls.class) {
          method = streamListMethod;
          if (method == null) {
            O_2.b_2 type = O_2.b_2.SERVER_STREAMING;
            String fullMethodName = O_2.a(
                "youtube.api.v3.V3DataLiveChatMessageService",
                "StreamList");
            // Names are used only in parse error messages.
            ProtoMarshaller requestMarshaller = new ProtoMarshaller<>(
                new MessageSerializer(7),
                new MessageParser(6),
                "LiveChatMessageListRequest");
            ProtoMarshaller responseMarshaller = new ProtoMarshaller<>(
                new MessageEncoder(5),
                new ChatItemParser(),
                "LiveChatMessageListResponse");
            // The field is assigned only after the descriptor is fully built.
            method = streamListMethod = new O_2<>(type, fullMethodName, requestMarshaller, responseMarshaller);
          }
        }
      }
      n1.e_2 call = channel.g(method, b.c(s1.c_2.b, s1.c_2.c_3.BLOCKING));
      s1.c_2.a_2 responses = new s1.c_2.a_2<>(call);
      s1.c_2.a_2.a_3 listener = responses.b;
      call.e(listener, new N_2());
      // the listener belongs to the response stream, so this goes through the stream's call
      responses.c.c();
      Throwable failure;
      try {
        // A server-streaming call sends exactly one request and then half-closes.
        call.d(request);
        call.b();
        return responses;
      } catch (RuntimeException e) {
        failure = e;
      } catch (Error e) {
        failure = e;
      }
      try {
        // Cancels the call with the original failure. A second failure while closing is only
        // logged, so it cannot hide the first.
        call.a(null, failure);
      } catch (RuntimeException | Error e) {
        s1.c_2.a.log(Level.SEVERE, "RuntimeException encountered while closing call", e);
      }
      if (failure instanceof RuntimeException) {
        throw (RuntimeException) failure;
      }
      if (failure instanceof Error) {
        throw (Error) failure;
      }
      // failure is always a RuntimeException or an Error here, so this line is never reached.
      throw new AssertionError(failure);
    }

    public ListStub(
        n1.c_2 channel,
        n1.b_2 callOptions) {
      super(channel, callOptions);
    }
  }
}
