package com.veltefen.xuser.mine.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltefen.xuser.model.ImgItem;
import com.veltefen.xuser.utils.ImageDisplay;

import java.util.ArrayList;

/**
 * Pictures of a reminder event in a grid: one cell per picture (its uploaded url, else its local path),
 * then one "+" cell that the screen treats as "add a picture" (position == size of the list).
 */
public class CalPicAdapter extends BaseAdapter {
    private final Context context;
    private ArrayList<ImgItem> itemList = new ArrayList<>();

    public CalPicAdapter(Context context) {
        this.context = context;
    }

    /** Keeps the caller's list by reference; notifyDataSetChanged redraws it. */
    public void setData(ArrayList<ImgItem> itemList) {
        this.itemList = itemList;
    }

    @Override
    public int getCount() {
        return itemList.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return position < itemList.size() ? itemList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int size = parent.getWidth() > 0 ? parent.getWidth() / 4 : 200;
        if (position == itemList.size()) {
            TextView add = new TextView(context);
            add.setText("+");
            add.setTextSize(28);
            add.setGravity(Gravity.CENTER);
            add.setTextColor(Color.GRAY);
            add.setBackgroundColor(Color.rgb(238, 238, 238));
            add.setLayoutParams(new AbsListView.LayoutParams(size, size));
            return add;
        }
        ImgItem item = itemList.get(position);
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setLayoutParams(new AbsListView.LayoutParams(size, size));
        ImageDisplay.display(image, TextUtils.isEmpty(item.url) ? "file://" + item.path : item.url);
        return image;
    }
}
