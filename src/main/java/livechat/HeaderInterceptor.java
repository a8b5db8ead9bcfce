/*
 * Attaches a fixed set of string headers to outgoing gRPC calls. interceptCall wraps the next
 * call, and when that call starts it copies every map entry into the outgoing metadata before
 * delegating.
 */
package livechat;

import java.util.Map;

import io.grpc.CallOptions;
import io.grpc.Channel;
import io.grpc.ClientCall;
import io.grpc.ClientInterceptor;
import io.grpc.ForwardingClientCall;
import io.grpc.Metadata;
import io.grpc.MethodDescriptor;

/**
 * Interceptor that adds the given headers to every call.
 */
public final class HeaderInterceptor implements ClientInterceptor {
    /**
     * Held by reference and read at each call start, so later changes to the map affect later
     * calls.
     */
    public final Map<String, String> headers;

    public HeaderInterceptor(Map<String, String> headers) {
        this.headers = headers;
    }

    @Override
    public final <ReqT, RespT> ClientCall<ReqT, RespT> interceptCall(
            MethodDescriptor<ReqT, RespT> method,
            CallOptions callOptions,
            Channel next) {
        return new ForwardingClientCall.SimpleForwardingClientCall<ReqT, RespT>(
                next.newCall(method, callOptions)) {
            @Override
            public final void start(
                    ClientCall.Listener<RespT> responseListener,
                    Metadata headersToClient) {
                // put adds a value rather than replacing one, so a name already present gets a
                // second value; Metadata.Key.of rejects names ending in "-bin" for the ASCII
                // marshaller.
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    String key = entry.getKey();
                    Metadata.AsciiMarshaller<String> marshaller = Metadata.ASCII_STRING_MARSHALLER;
                    // Each header gets a fresh key built from its name with the ASCII string marshaller.
                    headersToClient.put(Metadata.Key.of(key, marshaller), entry.getValue());
                }

                // Headers must be in place before delegating, because the delegate's start sends
                // them.
                delegate().start(responseListener, headersToClient);
            }
        };
    }
}
