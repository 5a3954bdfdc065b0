// Stands in for Flutter's FlutterActivity (no Flutter renderer here): shows the "route" extra as
// plain text.
package io.flutter.embedding.android;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class FlutterActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        view.setGravity(Gravity.CENTER);
        String route = getIntent().getStringExtra("route");
        view.setText("Flutter page" + (route != null ? ": " + route : ""));
        setContentView(view);
    }
}
