// Stands in for Flutter's DartExecutor: gives the engine's messenger; no Dart code runs here.
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;

public class DartExecutor {
    public static class DartEntrypoint {
        public final String dartEntrypointFunctionName;

        public DartEntrypoint(String dartEntrypointFunctionName) {
            this.dartEntrypointFunctionName = dartEntrypointFunctionName;
        }

        public static DartEntrypoint createDefault() {
            return new DartEntrypoint("main");
        }
    }

    private final BinaryMessenger binaryMessenger = new BinaryMessenger();
    private boolean executing;

    public BinaryMessenger getBinaryMessenger() {
        return binaryMessenger;
    }

    public void executeDartEntrypoint(DartEntrypoint entrypoint) {
        // Only sets a flag; no Dart code is loaded or run, unlike Flutter's DartExecutor.
        executing = true;
    }

    public boolean isExecutingDart() {
        return executing;
    }
}
