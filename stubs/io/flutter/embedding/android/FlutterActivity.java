// Stand-in for the Flutter embedding (io.flutter.embedding.android), whose engine is a host that is not
// rebuilt: an activity that stands where Flutter would draw and shows the route it was opened with.
package io.flutter.embedding.android;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class FlutterActivity extends Activity {

    /** The Intent extra that names the Flutter route to show. */
    public static final String EXTRA_INITIAL_ROUTE = "route";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        view.setGravity(Gravity.CENTER);
        view.setText(getInitialRoute());
        setContentView(view);
    }

    public String getInitialRoute() {
        String route = getIntent().getStringExtra(EXTRA_INITIAL_ROUTE);
        return route != null ? route : "/";
    }
}
