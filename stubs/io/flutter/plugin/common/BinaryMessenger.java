// Stands in for Flutter's BinaryMessenger (there is no Dart side here): keeps each channel's
// native handler, so a test can play the Dart side with send(), and records what native code
// sent to Dart.
package io.flutter.plugin.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BinaryMessenger {
    private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();
    private final List<MethodCall> sentToDart = new ArrayList<>();

    void setHandler(String channel, MethodChannel.MethodCallHandler handler) {
        handlers.put(channel, handler);
    }

    void record(MethodCall call) {
        sentToDart.add(call);
    }

    /** Calls the native handler of a channel as Dart would. False when none is set. */
    public boolean send(String channel, MethodCall call, MethodChannel.Result result) {
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        if (handler == null) return false;
        handler.onMethodCall(call, result);
        return true;
    }

    /** What native code invoked on any channel, oldest first. */
    public List<MethodCall> getSentToDart() {
        return sentToDart;
    }
}
