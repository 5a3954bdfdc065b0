/*
 * Base for screens that host a Flutter page: each subclass names the route, and plugins are
 * registered on the engine after creation.
 */
package com.ixdarex.common.base

import android.os.Bundle
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugins.GeneratedPluginRegistrant

abstract class BaseFlutterActivity:FlutterActivity() {
    abstract fun getTargetPage(): String
    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the route extra is already in the intent when the Flutter
        // activity reads it.
        intent.putExtra("route",getTargetPage())
        super.onCreate(savedInstanceState)
        val flutterEngine: FlutterEngine = getFlutterEngine() ?: return
        GeneratedPluginRegistrant.registerWith(flutterEngine);
    }
}
