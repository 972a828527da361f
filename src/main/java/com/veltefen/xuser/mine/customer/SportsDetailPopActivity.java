/*
 * Shows a popup-sized screen with one exercise entry's name, duration, calories and photo
 * thumbnails, all passed in as intent extras. The "Imgs" extra is a JSON array of strings, either
 * remote addresses or local file paths, that is parsed into imgArl and drawn by initImgList.
 * Tapping a thumbnail starts PhotoDetailActivity for a result, passing the full list and the
 * tapped index.
 */
package com.veltefen.xuser.mine.customer;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.veltefen.xuser.R;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.discovery.activity.PhotoDetailActivity;
import com.veltefen.xuser.utils.ImageDisplay;
import com.daltenex.utils.image.BitmapUtil;
import com.daltenex.widgets.flowlayout.FlowLayout;
import com.daltenex.widgets.roundedimageview.RoundedImageView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class SportsDetailPopActivity extends FragmentActivity {
    private FlowLayout imgsView;
    private TextView sportName, sportTime, sportHeat;
    public ArrayList<String> imgArl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Popup sized to three quarters of the stored screen size.
        View inflate = LayoutInflater.from(this).inflate(R.layout.activity_sport_detail_pop, null);
        // The stored screen size is multiplied before the integer division, e.g. a width of 1080
        // gives 1080*3/4 = 810 px. If either preference were 0, that side would be 0.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(PreferenceHelper.getInt("com.veltefen.width") *3/4, PreferenceHelper.getInt("com.veltefen.height")*3/4);
        // Anchors the popup to the bottom of its parent.
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        setContentView(inflate, params);
        sportName = findViewById(R.id.health_sports_name);
        sportTime = findViewById(R.id.health_sports_time);
        sportHeat = findViewById(R.id.health_sports_kaluli);
        imgsView = findViewById(R.id.imageList);

        String name = getIntent().getStringExtra("Name");
        int time = getIntent().getIntExtra("Time", 0);
        double heat = getIntent().getDoubleExtra("Heat", 0);
        String imgs = getIntent().getStringExtra("Imgs");
        if(name != null){
            sportName.setText(name);
        }
        // A time of 0 (also the default when the extra is missing) leaves the layout's own text
        // unchanged.
        if(time != 0){
            sportTime.setText(time+"");
        }
        // A calorie value of 0, including a missing extra, shows a fixed placeholder label instead
        // of "0.0".
        if(heat != 0){
            sportHeat.setText(heat+"");
        }else{
            sportHeat.setText("未登记");
        }

        if(!TextUtils.isEmpty(imgs)){
            try {
                JSONArray array = new JSONArray(imgs);
                // imgArl is set before the loop, so a bad element leaves it partly filled, and
                // initImgList is then skipped.
                imgArl = new ArrayList<>();
                for(int i=0;i<array.length();i++){
                    imgArl.add(array.getString(i));
                }
                initImgList(imgArl);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Clears the FlowLayout and adds one 200 x 200 px rounded thumbnail per entry, tagged with its
     * index.
     */
    public void initImgList(ArrayList<String> list) {
        imgsView.removeAllViews();
        for(int i=0;i<list.size();i++){
            RoundedImageView imgView = new RoundedImageView(this);
            FlowLayout.LayoutParams layoutParams = new FlowLayout.LayoutParams(200, 200);
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            layoutParams.width = 200;
            layoutParams.height = 200;
            layoutParams.rightMargin = 20;
            layoutParams.topMargin = 10;
            layoutParams.bottomMargin = 10;
            imgView.setTag(i);
            imgView.setLayoutParams(layoutParams);
            imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imgView.setCornerRadius(5.0F);
            imgsView.addView(imgView, i);
            // Reads imgArl, not list, so callers must pass imgArl or a list in the same order.
            // Addresses containing "veltefen.com/p" are loaded remotely. Anything else is decoded
            // as a local path, bounded by 400 x 400.
            if(list.get(i).contains("veltefen.com/p")){
                ImageDisplay.display2(imgView, imgArl.get(i));
            }else{
                Bitmap bitmap = BitmapUtil.getBitmap(String.valueOf(imgArl.get(i)), 400, 400);
                imgView.setImageBitmap(bitmap);
            }
            imgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(SportsDetailPopActivity.this, PhotoDetailActivity.class);
                    intent.putExtra("com.nu.extra.from.page", "SportsDetailPopActivity");
                    intent.putExtra("ARL",imgArl);
                    // Tags set in this method are always Integer indices. A String tag is instead
                    // matched against imgArl, and the last equal entry wins.
                    if(imgView.getTag() instanceof Integer){
                        intent.putExtra("NUM", (int)imgView.getTag());
                    }else if(imgView.getTag() instanceof String){
                        for(int i=0;i<imgArl.size();i++){
                            if(imgView.getTag().equals(imgArl.get(i))){
                                intent.putExtra("NUM", i);
                            }
                        }
                    }
                    // Request code 103 identifies this launch to a result handler.
                    startActivityForResult(intent, 103);
                }
            });
        }
    }

}
