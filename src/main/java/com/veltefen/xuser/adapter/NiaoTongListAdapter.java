package com.veltefen.xuser.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Rows of the urine-ketone choice (NiaoTongUtil.initNiaoTong): a swatch in the strip's colour ("icon",
 * "#RRGGBB"; none for the rows without a reading) and the reading's name ("title").
 */
public class NiaoTongListAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<HashMap<String, Object>> list;

    public NiaoTongListAdapter(Context context, ArrayList<HashMap<String, Object>> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HashMap<String, Object> item = list.get(position);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(48, 32, 48, 32);
        View swatch = new View(context);
        Object icon = item.get("icon");
        if (icon != null) {
            GradientDrawable shape = new GradientDrawable();
            shape.setColor(Color.parseColor(String.valueOf(icon)));
            shape.setCornerRadius(8);
            swatch.setBackground(shape);
        }
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(64, 40);
        lp.rightMargin = 32;
        row.addView(swatch, lp);
        TextView title = new TextView(context);
        title.setText(String.valueOf(item.get("title")));
        title.setTextColor(Color.BLACK);
        title.setTextSize(16);
        row.addView(title);
        return row;
    }
}
