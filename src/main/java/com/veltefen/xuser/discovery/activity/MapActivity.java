package com.veltefen.xuser.discovery.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.util.Locale;

/**
 * Where a hospital is ("TITLE", "lat", "lon"): the name and coordinates, and a button that hands
 * the place to a maps app on the device.
 */
public class MapActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("TITLE");
        double lat = getIntent().getDoubleExtra("lat", 0);
        double lon = getIntent().getDoubleExtra("lon", 0);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        TextView name = new TextView(this);
        name.setText(title);
        root.addView(name);
        TextView where = new TextView(this);
        where.setText(String.format(Locale.US, "%.6f, %.6f", lat, lon));
        root.addView(where);
        Button open = new Button(this);
        open.setText("在地图中打开");
        Uri geo = Uri.parse(String.format(Locale.US, "geo:%f,%f?q=%f,%f(%s)", lat, lon, lat, lon,
                Uri.encode(title == null ? "" : title)));
        Intent view = new Intent(Intent.ACTION_VIEW, geo);
        open.setEnabled(view.resolveActivity(getPackageManager()) != null);
        open.setOnClickListener(v -> startActivity(view));
        root.addView(open);
        setContentView(root);
    }
}
