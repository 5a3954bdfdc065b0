// Stands in for the STOMP client's Stomp factory: a StompClient over OkHttp's WebSocket.
package ua.naiksoftware.stomp;

import java.util.Map;

import okhttp3.OkHttpClient;

public class Stomp {
    public enum ConnectionProvider {
        OKHTTP, JWS
    }

    public static StompClient over(ConnectionProvider provider, String uri) {
        return over(provider, uri, null);
    }

    /** Both providers use OkHttp here. The map holds the HTTP headers of the WebSocket handshake. */
    public static StompClient over(ConnectionProvider provider, String uri, Map<String, String> connectHttpHeaders) {
        return new StompClient(new OkHttpClient(), uri, connectHttpHeaders);
    }
}
