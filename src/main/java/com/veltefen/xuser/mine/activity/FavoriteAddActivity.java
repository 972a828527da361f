/*
 * Shows a bottom-sheet style screen with a six-cell grid of icon and label choices, and closes it
 * with a slide-down animation. onCreate binds the grid to an inner adapter that reads two parallel
 * arrays by position. It also attaches one close listener to both the backdrop layout and the
 * cancel button, so a tap on either runs the same finish-and-animate step.
 */
package com.veltefen.xuser.mine.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltefen.xuser.R;

public class FavoriteAddActivity extends Activity {

    private GridView grid;
    /**
     * Parallel to chatAddTexts: index i gives the icon for label i. getCount uses the label
     * array's length, so this array must be at least as long, or getView throws
     * ArrayIndexOutOfBoundsException.
     */
    private int[] chatAddImgResIds = new int[]{
            R.drawable.ic_chat_add_image,
            R.drawable.ic_chat_add_camera,
            R.drawable.ic_chat_add_vcard,
            R.drawable.ic_chat_add_vcard,
            R.drawable.ic_chat_add_vcard,
            R.drawable.ic_chat_add_vcard

    };
    private String[] chatAddTexts = new String[]{
            "照片",
            "拍摄",
            "名片",
            "收藏",
            "测试1",
            "测试2"
    };
    private AddAdapter faAddAdapter = new AddAdapter();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite_add);
        grid = (GridView) findViewById(R.id.fa_add_grid_types);
        grid.setAdapter(faAddAdapter);
        ((RelativeLayout) findViewById(R.id.fa_add_layout)).setOnClickListener(new FinishActivity());//点击屏幕空白退出
        ((Button) findViewById(R.id.btn_cancel)).setOnClickListener(new FinishActivity());
        // Called right after setContentView so the entering screen slides up from the bottom; the
        // 0 leaves the screen underneath without an exit animation.
        overridePendingTransition(R.anim.in_from_bottom, 0);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_favorite_add, menu);
        // Returning false keeps the inflated menu from being shown, so this menu never leads into
        // onOptionsItemSelected.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private class AddAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return chatAddTexts.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled cell when the grid passes one in; only new cells are inflated, and
            // they are inflated with no parent attached.
            if (convertView == null) {
                convertView = LayoutInflater.from(getBaseContext()).inflate(R.layout.item_chat_add, null);
            }
            ImageView image = (ImageView) convertView.findViewById(R.id.image);
            TextView text = (TextView) convertView.findViewById(R.id.text);
            image.setImageResource(chatAddImgResIds[position]);
            text.setText(chatAddTexts[position]);
            return convertView;
        }

    }

    private class FinishActivity implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            finish();//结束自身
            // Must come right after finish() so this screen slides out downward instead of using
            // the default exit transition.
            overridePendingTransition(0, R.anim.out_to_bottom);
        }
    }

}
