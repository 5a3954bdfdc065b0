// Stands in for Flutter's FlutterActivity (no Flutter renderer here): shows the "route" extra as
// plain text.
package io.flutter.embedding.android;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import io.flutter.embedding.engine.FlutterEngine;

public class FlutterActivity extends Activity {
    private FlutterEngine flutterEngine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes an engine that runs no Dart; the page is only this text.
        flutterEngine = new FlutterEngine(this);
        TextView view = new TextView(this);
        view.setGravity(Gravity.CENTER);
        String route = getIntent().getStringExtra("route");
        view.setText("Flutter page" + (route != null ? ": " + route : ""));
        setContentView(view);
    }

    public FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }
}
