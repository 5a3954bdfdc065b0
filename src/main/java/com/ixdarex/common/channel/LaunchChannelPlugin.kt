/*
 * Binds a Flutter method channel to the engine cached under FLUTTER_ENGINE, so native code can
 * invoke Dart methods through either invokeMethod overload. Constructing it needs that engine
 * already cached, or the !! throws.
 */
package com.ixdarex.common.channel

import io.flutter.embedding.engine.FlutterEngineCache
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class LaunchChannelPlugin : MethodChannel.MethodCallHandler {
    private lateinit var mChannel:MethodChannel

    init {
        val flutterEngine = FlutterEngineCache.getInstance()["FLUTTER_ENGINE"]
        val binaryMessenger = flutterEngine!!.dartExecutor.binaryMessenger
        // The channel name is read once here, so later changes to CHANNEL_LAUNCH don't affect this
        // instance.
        mChannel = MethodChannel(binaryMessenger, CommonChannel.CHANNEL_LAUNCH)
        mChannel.setMethodCallHandler(this)

    }

    fun invokeMethod(method:String,arguments:Any?){
        mChannel.invokeMethod(method,arguments)
    }

    fun invokeMethod(method: String, arguments: Any?, result: MethodChannel.Result) {
        mChannel.invokeMethod(method,arguments,result)
    }

    /**
     * Calls from Dart arrive here; the empty body leaves result unanswered.
     */
    override fun onMethodCall(methodCall: MethodCall, result: MethodChannel.Result) {
    }

}
