// Stands in for Flutter's FlutterFragment (no Flutter renderer here): attaches a cached engine,
// lets a FlutterEngineConfigurator host configure it, and shows the page's route as plain text.
package io.flutter.embedding.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.Map;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.plugin.common.MethodCall;

public class FlutterFragment extends Fragment {
    private static final String ARG_ENGINE_ID = "cached_engine_id";
    private FlutterEngine engine;

    public static class CachedEngineFragmentBuilder {
        private final String engineId;

        CachedEngineFragmentBuilder(String engineId) {
            this.engineId = engineId;
        }

        @SuppressWarnings("unchecked")
        public <T extends FlutterFragment> T build() {
            FlutterFragment fragment = new FlutterFragment();
            Bundle args = new Bundle();
            args.putString(ARG_ENGINE_ID, engineId);
            fragment.setArguments(args);
            return (T) fragment;
        }
    }

    public static CachedEngineFragmentBuilder withCachedEngine(String engineId) {
        return new CachedEngineFragmentBuilder(engineId);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        String id = getArguments() == null ? null : getArguments().getString(ARG_ENGINE_ID);
        engine = FlutterEngineCache.getInstance().get(id);
        if (engine == null) {
            throw new IllegalStateException("The requested cached FlutterEngine did not exist in the FlutterEngineCache: '" + id + "'");
        }
        if (getActivity() instanceof FlutterEngineConfigurator) {
            ((FlutterEngineConfigurator) getActivity()).configureFlutterEngine(engine);
        }
    }

    @Override
    public void onDetach() {
        if (engine != null && getActivity() instanceof FlutterEngineConfigurator) {
            ((FlutterEngineConfigurator) getActivity()).cleanUpFlutterEngine(engine);
        }
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(inflater.getContext());
        view.setGravity(Gravity.CENTER);
        String route = null;
        // The route shown is the last routeName argument that native code sent to Dart on any
        // channel; Flutter's fragment renders a FlutterView instead.
        for (MethodCall call : engine.getDartExecutor().getBinaryMessenger().getSentToDart()) {
            Object name = call.arguments instanceof Map ? ((Map<?, ?>) call.arguments).get("routeName") : null;
            if (name != null) route = String.valueOf(name);
        }
        view.setText("Flutter page" + (route != null ? ": " + route : ""));
        return view;
    }

    public FlutterEngine getFlutterEngine() {
        return engine;
    }

    /**
     * This hook and the hooks below do nothing here, while Flutter's fragment passes them on to
     * its engine.
     */
    public void onPostResume() {
    }

    public void onNewIntent(Intent intent) {
    }

    /** No Dart routes here: back leaves the host. */
    public void onBackPressed() {
        // Flutter's fragment instead asks Dart to pop its route.
        if (getActivity() != null) getActivity().finish();
    }

    public void onUserLeaveHint() {
    }

    public void onTrimMemory(int level) {
    }
}
