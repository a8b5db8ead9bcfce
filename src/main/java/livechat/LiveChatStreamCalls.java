/*
 * Defines the server-streaming StreamList gRPC method and a stub for calling it. The method
 * descriptor is built on the first call and cached in a volatile static. ProtoMarshaller adapts a
 * Serializer and Parser pair to gRPC's marshaller interface for the request and response types.
 * ListStub.streamList passes the stub's channel and call options and returns a blocking iterator
 * over ChatItem responses.
 */
package livechat;

import com.google.protobuf.Descriptors;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

import app.camera.ActionDispatcher;
import app.media.ProtoMapper;
import app.update.MiscCallbacks;
import encoding.MessageEncoder;
import io.grpc.CallOptions;
import io.grpc.Channel;
import io.grpc.MethodDescriptor;
import io.grpc.Status;
import io.grpc.stub.AbstractStub;
import io.grpc.stub.ClientCalls;

/**
 * Class containing call for LiveChat's StreamList Rpc call
 */
public final class LiveChatStreamCalls {
  /**
   * Volatile so the double-checked initialization in streamList publishes a fully built descriptor
   * to other threads; it stays null until the first call.
   */
  public static volatile MethodDescriptor<
          ChatListResponse,
          ChatItem>
      streamListMethod;

  public static final class ProtoMarshaller<T>
      implements MethodDescriptor.Marshaller<T> {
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
    public final ByteArrayInputStream stream(T value) {
      // Serializes the whole value to a byte array up front, and gRPC reads the message from the
      // returned stream.
      return new ByteArrayInputStream(serializer.serialize(value));
    }

    @Override
    public final T parse(InputStream stream) {
      try {
        // read for its side effect of loading the proto descriptors
        Descriptors.FileDescriptor fileDescriptor = LiveChatStreamListProto.fileDescriptor;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Reads the entire stream into memory in 4096-byte chunks until read returns -1, then
        // parses all bytes at once. A 10000-byte message takes reads of 4096, 4096 and 1808 bytes.
        while (true) {
          int read = stream.read(buffer);
          if (read == -1) {
            return parser.parse(bytes.toByteArray());
          }
          bytes.write(buffer, 0, read);
        }
      } catch (IOException e) {
        // InvalidProtocolBufferException from the parser is also an IOException, so read failures
        // and parse failures both surface as an INTERNAL status that names the message.
        throw Status.INTERNAL.withDescription("Unable to parse " + name)
            .withCause(e)
            .asRuntimeException();
      }
    }
  }

  public interface Serializer<T> {
    byte[] serialize(T value);
  }

  public interface Parser<T> {
    T parse(byte[] bytes) throws InvalidProtocolBufferException;
  }

  public static final class ListStub extends AbstractStub<ListStub> {
    /**
     * Starts the server-streaming StreamList call for the request and returns its blocking response stream.
     */
    public final Iterator<ChatItem> streamList(
        ChatListResponse request) {
      MethodDescriptor<ChatListResponse, ChatItem> method = streamListMethod;
      // Double-checked locking: the unlocked read is the fast path, and the second read under the
      // class lock stops two threads from both building a descriptor.
      if (method == null) {
        synchronized (LiveChatStreamCalls.class) {
          method = streamListMethod;
          if (method == null) {
            MethodDescriptor.MethodType type = MethodDescriptor.MethodType.SERVER_STREAMING;
            String fullMethodName = MethodDescriptor.generateFullMethodName(
                "youtube.api.v3.V3DataLiveChatMessageService",
                "StreamList");
            ProtoMarshaller requestMarshaller = new ProtoMarshaller<>(
                new MiscCallbacks(7),
                new ActionDispatcher(6),
                "LiveChatMessageListRequest");
            ProtoMarshaller responseMarshaller = new ProtoMarshaller<>(
                new MessageEncoder(),
                new ProtoMapper(),
                "LiveChatMessageListResponse");
            // Assigning both the local and the static field lets this call use the new descriptor
            // without reading the volatile again.
            method = streamListMethod = MethodDescriptor.<ChatListResponse, ChatItem>newBuilder()
                .setType(type)
                .setFullMethodName(fullMethodName)
                .setRequestMarshaller(requestMarshaller)
                .setResponseMarshaller(responseMarshaller)
                .build();
          }
        }
      }
      // A server-streaming call sends exactly one request and then half-closes; a failure while
      // sending cancels the call and is rethrown.
      return ClientCalls.blockingServerStreamingCall(getChannel(), method, getCallOptions(), request);
    }

    public ListStub(
        Channel channel,
        CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * AbstractStub uses build to make copies when call options change, so each copy keeps this
     * subclass type.
     */
    @Override
    protected final ListStub build(Channel channel, CallOptions callOptions) {
      return new ListStub(channel, callOptions);
    }
  }
}
