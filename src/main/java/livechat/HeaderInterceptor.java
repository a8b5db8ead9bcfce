package livechat;

import java.util.BitSet;
import java.util.Map;

import n1.N_2;
import n1.N_2$a;
import n1.O_2;
import n1.x_2;

/**
 * Interceptor that adds the given headers to every call.
 */
public final class HeaderInterceptor implements n1.f_2 {
    public final Map<String, String> headers;

    public HeaderInterceptor(Map<String, String> headers) {
        this.headers = headers;
    }

    @Override
    public final <ReqT, RespT> n1.e_2<ReqT, RespT> a(
            O_2<ReqT, RespT> method,
            n1.b_2 callOptions,
            n1.c_2 next) {
        return new x_2.a_2<ReqT, RespT>(
                next.g(method, callOptions)) {
            @Override
            public final void e(
                    n1.e_2.a_2<RespT> responseListener,
                    N_2 headersToClient) {
                // The map is read on every call start and is not copied, so later changes to it
                // affect later calls.
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    String key = entry.getKey();
                    N_2$a marshaller = N_2.d;
                    // read for its class initialization only
                    BitSet bitSet = N_2.d_2.d;
                    // Each header gets a fresh key built from its name with the N_2.d marshaller.
                    headersToClient.d(new N_2.b_2<>(key, marshaller), entry.getValue());
                }

                // The call is delegated only after all headers are added, so they go out with the
                // call.
                a.e(responseListener, headersToClient);
            }
        };
    }
}
