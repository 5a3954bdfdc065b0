// Stands in for Flutter's generated GeneratedPluginRegistrant: there are no Flutter plugins here.
package io.flutter.plugins;

import io.flutter.embedding.engine.FlutterEngine;

public final class GeneratedPluginRegistrant {
    public static void registerWith(FlutterEngine flutterEngine) {
    }
}
