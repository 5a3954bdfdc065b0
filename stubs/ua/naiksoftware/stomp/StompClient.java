// Stands in for the STOMP client's StompClient: STOMP 1.2 frames over one OkHttp WebSocket, with
// heartbeats, topic subscriptions as Flowables and lifecycle events.
package ua.naiksoftware.stomp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import ua.naiksoftware.stomp.dto.LifecycleEvent;
import ua.naiksoftware.stomp.dto.StompHeader;
import ua.naiksoftware.stomp.dto.StompMessage;

public class StompClient {
    private final OkHttpClient okHttpClient;
    private final String uri;
    private final Map<String, String> httpHeaders;
    private final PublishSubject<LifecycleEvent> lifecycle = PublishSubject.create();
    private final PublishSubject<StompMessage> messages = PublishSubject.create();
    private final BehaviorSubject<Boolean> connection = BehaviorSubject.createDefault(false);
    /** destination -> subscription id */
    private final Map<String, String> topics = Collections.synchronizedMap(new LinkedHashMap<>());
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "stomp-heartbeat");
        t.setDaemon(true);
        return t;
    });
    private int clientHeartbeat;
    private int serverHeartbeat;
    private WebSocket webSocket;
    private volatile boolean connected;
    private volatile long lastServerFrame;
    private ScheduledFuture<?> sendBeat;
    private ScheduledFuture<?> checkBeat;

    StompClient(OkHttpClient okHttpClient, String uri, Map<String, String> httpHeaders) {
        this.okHttpClient = okHttpClient;
        this.uri = uri;
        this.httpHeaders = httpHeaders;
    }

    public StompClient withClientHeartbeat(int ms) {
        clientHeartbeat = ms;
        return this;
    }

    public StompClient withServerHeartbeat(int ms) {
        serverHeartbeat = ms;
        return this;
    }

    public Flowable<LifecycleEvent> lifecycle() {
        return lifecycle.toFlowable(BackpressureStrategy.BUFFER);
    }

    public void connect() {
        connect(null);
    }

    public synchronized void connect(final List<StompHeader> stompHeaders) {
        if (webSocket != null) return;
        Request.Builder request = new Request.Builder().url(uri);
        if (httpHeaders != null) {
            for (Map.Entry<String, String> header : httpHeaders.entrySet()) {
                request.addHeader(header.getKey(), header.getValue());
            }
        }
        webSocket = okHttpClient.newWebSocket(request.build(), new WebSocketListener() {
            @Override
            public void onOpen(WebSocket socket, Response response) {
                lifecycle.onNext(new LifecycleEvent(LifecycleEvent.Type.OPENED));
                List<StompHeader> headers = new ArrayList<>();
                headers.add(new StompHeader("accept-version", "1.1,1.2"));
                headers.add(new StompHeader("heart-beat", clientHeartbeat + "," + serverHeartbeat));
                if (stompHeaders != null) headers.addAll(stompHeaders);
                socket.send(frame("CONNECT", headers, null));
            }

            @Override
            public void onMessage(WebSocket socket, String text) {
                lastServerFrame = System.currentTimeMillis();
                StompMessage message = parse(text);
                if (message == null) return;
                if ("CONNECTED".equals(message.getStompCommand())) {
                    connected = true;
                    startHeartbeats(message.findHeader("heart-beat"));
                    synchronized (topics) {
                        for (Map.Entry<String, String> topic : topics.entrySet()) {
                            subscribe(topic.getKey(), topic.getValue());
                        }
                    }
                    connection.onNext(true);
                } else if ("MESSAGE".equals(message.getStompCommand())) {
                    messages.onNext(message);
                } else if ("ERROR".equals(message.getStompCommand())) {
                    lifecycle.onNext(new LifecycleEvent(LifecycleEvent.Type.ERROR,
                            new Exception(message.findHeader("message") + " " + message.getPayload())));
                }
            }

            @Override
            public void onClosed(WebSocket socket, int code, String reason) {
                closed();
                lifecycle.onNext(new LifecycleEvent(LifecycleEvent.Type.CLOSED));
            }

            @Override
            public void onFailure(WebSocket socket, Throwable t, Response response) {
                closed();
                lifecycle.onNext(new LifecycleEvent(LifecycleEvent.Type.ERROR, new Exception(t)));
            }
        });
    }

    /** Messages sent to this destination. The SUBSCRIBE frame goes out once connected. */
    public Flowable<StompMessage> topic(final String destination) {
        final String id;
        synchronized (topics) {
            String known = topics.get(destination);
            id = known != null ? known : UUID.randomUUID().toString();
            if (known == null) {
                topics.put(destination, id);
                if (connected) subscribe(destination, id);
            }
        }
        return messages.filter(m -> id.equals(m.findHeader("subscription"))
                || destination.equals(m.findHeader("destination")))
                .toFlowable(BackpressureStrategy.BUFFER);
    }

    /** As in the library, the frame waits until the server has answered CONNECT. */
    public Completable send(final String destination, final String payload) {
        return connection.filter(up -> up).firstElement().ignoreElement().andThen(Completable.fromAction(() -> {
            WebSocket socket = webSocket;
            if (!connected || socket == null) {
                throw new IllegalStateException("not connected");
            }
            List<StompHeader> headers = new ArrayList<>();
            headers.add(new StompHeader("destination", destination));
            socket.send(frame("SEND", headers, payload));
        }));
    }

    public synchronized void disconnect() {
        WebSocket socket = webSocket;
        if (socket == null) return;
        if (connected) socket.send(frame("DISCONNECT", new ArrayList<>(), null));
        socket.close(1000, "disconnect");
        closed();
        lifecycle.onNext(new LifecycleEvent(LifecycleEvent.Type.CLOSED));
    }

    public boolean isConnected() {
        return connected;
    }

    private void subscribe(String destination, String id) {
        List<StompHeader> headers = new ArrayList<>();
        headers.add(new StompHeader("id", id));
        headers.add(new StompHeader("destination", destination));
        headers.add(new StompHeader("ack", "auto"));
        webSocket.send(frame("SUBSCRIBE", headers, null));
    }

    private synchronized void closed() {
        connected = false;
        connection.onNext(false);
        webSocket = null;
        if (sendBeat != null) sendBeat.cancel(false);
        if (checkBeat != null) checkBeat.cancel(false);
    }

    /** Heartbeats as agreed with the server's "heart-beat: sx,sy" (STOMP 1.2, section heart-beating). */
    private void startHeartbeats(String serverValue) {
        int sx = 0;
        int sy = 0;
        if (serverValue != null && serverValue.contains(",")) {
            String[] parts = serverValue.split(",");
            sx = Integer.parseInt(parts[0].trim());
            sy = Integer.parseInt(parts[1].trim());
        }
        if (clientHeartbeat > 0 && sy > 0) {
            long every = Math.max(clientHeartbeat, sy);
            sendBeat = timer.scheduleAtFixedRate(() -> {
                WebSocket socket = webSocket;
                if (socket != null) socket.send("\n");
            }, every, every, TimeUnit.MILLISECONDS);
        }
        if (serverHeartbeat > 0 && sx > 0) {
            final long every = Math.max(serverHeartbeat, sx);
            checkBeat = timer.scheduleAtFixedRate(() -> {
                if (connected && System.currentTimeMillis() - lastServerFrame > every * 3) {
                    lifecycle.onNext(new LifecycleEvent(LifecycleEvent.Type.FAILED_SERVER_HEARTBEAT));
                }
            }, every, every, TimeUnit.MILLISECONDS);
        }
    }

    private static String frame(String command, List<StompHeader> headers, String body) {
        StringBuilder sb = new StringBuilder(command).append('\n');
        for (StompHeader header : headers) {
            sb.append(header.getKey()).append(':').append(header.getValue()).append('\n');
        }
        sb.append('\n');
        if (body != null) sb.append(body);
        return sb.append('\u0000').toString();
    }

    private static StompMessage parse(String text) {
        String data = text.replace("\r\n", "\n");
        while (data.startsWith("\n")) data = data.substring(1);
        if (data.isEmpty()) return null;
        int end = data.indexOf("\n\n");
        String head = end < 0 ? data : data.substring(0, end);
        String body = end < 0 ? "" : data.substring(end + 2);
        int nul = body.indexOf('\u0000');
        if (nul >= 0) body = body.substring(0, nul);
        String[] lines = head.split("\n");
        List<StompHeader> headers = new ArrayList<>();
        for (int i = 1; i < lines.length; i++) {
            int colon = lines[i].indexOf(':');
            if (colon > 0) headers.add(new StompHeader(lines[i].substring(0, colon), lines[i].substring(colon + 1)));
        }
        return new StompMessage(lines[0].trim(), headers, body);
    }
}
