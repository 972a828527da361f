/*
 * Shows the details of one logged meal: a description, a grid of photo thumbnails and a row of
 * voice-clip icons, all read from a JSON string passed in the launching intent. onCreate chooses
 * the intent extra and the JSON key names from the "FROM" extra, fills the shared imgInfos and
 * static volArl lists, and then hands them to layoutImages and layoutVoices to build views.
 * Tapping a photo opens a full-screen swipeable preview starting at that photo. Tapping a voice
 * icon starts DietUploadVoicePlayActivity with only the clip's index, so the clip data itself
 * stays in volArl.
 */
package com.veltefen.xuser.mine.customer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import cc.shinichi.library.ImagePreview;
import cc.shinichi.library.bean.ImageInfo;

import com.veltefen.xuser.R;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.mine.health.DietUploadVoicePlayActivity;
import com.veltefen.xuser.utils.ImageDisplay;
import com.daltenex.utils.StringUtils;
import com.daltenex.widgets.flowlayout.FlowLayout;
import com.daltenex.widgets.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShowMyFoodActivity extends FragmentActivity{
    protected Context mContext;
    /**
     * Starts as an empty object so that, when the "JSON" extra fails to parse, the reads below
     * throw JSONException instead of hitting a null reference.
     */
    private JSONObject object = new JSONObject();
    private LinearLayout imgsLayout;
    private FlowLayout voiceList;
    private ArrayList<ImgInfo> imgInfos = new ArrayList<>();
    private TextView desTxt;
    /**
     * Static and public, so it outlives this activity and other classes can reach it; the
     * voice-play screen is passed only an index. onCreate replaces it with a fresh list on each
     * launch.
     */
    public static ArrayList<VoiceUnit> volArl = new ArrayList<>();
    private String fromPage = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_show_my_food);
        desTxt = findViewById(R.id.desc);
        imgsLayout = findViewById(R.id.images);
        voiceList = findViewById(R.id.voiceList);
        AppHeaderUi.setTitle(this, "饮食详情");

        // May be null when the extra is absent; both checks below guard against null before
        // comparing.
        fromPage = getIntent().getStringExtra("FROM");

        // Both lists are recreated here so a relaunch never adds to entries from an earlier
        // screen.
        imgInfos = new ArrayList<ImgInfo>();
        volArl = new ArrayList<VoiceUnit>();
        // The "cgm_food" source uses a different extra key, and a parse failure there is rethrown
        // and crashes the activity, while the other sources only print the error.
        if(!StringUtils.isEmpty(fromPage) && "cgm_food".equals(fromPage)){
            String obj = getIntent().getStringExtra("CGM_JSON");
            try {
                object = new JSONObject(obj);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }else{
            String obj = getIntent().getStringExtra("JSON");
            try {
                object = new JSONObject(obj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        try {
            // The result is discarded, but the call throws JSONException when "content" is
            // missing, which jumps to the catch below so no photos or voices are laid out.
            object.getString("content");
            if(object.getString("content").length()>0){
                desTxt.setText(object.getString("content"));
            }else{
                desTxt.setVisibility(View.GONE);
            }

            // 处理照片
            if(fromPage != null && (fromPage.equals("flutter") || fromPage.equals("cgm_food"))){
                if(object.getJSONArray("picList").length()>0){
                    JSONArray array_pic = object.getJSONArray("picList");
                    for(int i=0;i<array_pic.length();i++){
                        ImgInfo img =  new ImgInfo();
                        img.url = array_pic.getJSONObject(i).getString("url");
                        img.thumb = array_pic.getJSONObject(i).getString("thumb");
                        // "sz" must be an int; a missing or non-numeric value throws and stops all
                        // later parsing, including the voice section.
                        img.fsize = array_pic.getJSONObject(i).getInt("sz");
                        imgInfos.add(img);
                    }
                    layoutImages(imgInfos);
                }else{
                    imgsLayout.setVisibility(View.GONE);
                }
                // 处理语音
                if(object.getString("audio").length()>0){
                    // The audio string is parsed a second time as array text; an empty string
                    // skips this branch and hides the voice row.
                    JSONArray array_audio = new JSONArray(object.getString("audio"));
                    for(int i=0;i<array_audio.length();i++){
                        VoiceUnit voiceUnit = new VoiceUnit();
                        voiceUnit.setFilePath(array_audio.getJSONObject(i).getString("url"));
                        voiceUnit.setDuration(array_audio.getJSONObject(i).getInt("du"));
                        voiceUnit.setFileSize(array_audio.getJSONObject(i).getInt("sz"));
                        volArl.add(voiceUnit);
                    }
                    layoutVoices(volArl);
                }else{
                    voiceList.setVisibility(View.GONE);
                }
            }else{
                if(object.getJSONArray("pic").length()>0){
                    JSONArray array_pic = object.getJSONArray("pic");
                    for(int i=0;i<array_pic.length();i++){
                        ImgInfo img =  new ImgInfo();
                        img.url = array_pic.getJSONObject(i).getString("url");
                        img.thumb = array_pic.getJSONObject(i).getString("thumb");
                        img.fsize = array_pic.getJSONObject(i).getInt("sz");
                        imgInfos.add(img);
                    }
                    layoutImages(imgInfos);
                }else{
                    imgsLayout.setVisibility(View.GONE);
                }
                // 处理语音
                if(object.getJSONArray("audio").length()>0){
                    JSONArray array_audio = object.getJSONArray("audio");
                    for(int i=0;i<array_audio.length();i++){
                        VoiceUnit voiceUnit = new VoiceUnit();
                        voiceUnit.setFilePath(array_audio.getJSONObject(i).getString("url"));
                        voiceUnit.setDuration(array_audio.getJSONObject(i).getInt("du"));
                        voiceUnit.setFileSize(array_audio.getJSONObject(i).getInt("sz"));
                        volArl.add(voiceUnit);
                    }
                    layoutVoices(volArl);
                }else{
                    voiceList.setVisibility(View.GONE);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Adds one voice icon per clip, 264 x 264 px once the width and height are overwritten, at the
     * same position as its index. Each icon's tag holds that index, which the click handler passes
     * on as "NUM".
     */
    private void layoutVoices(ArrayList<VoiceUnit> list){
        for(int i=0;i<list.size();i++){
            RoundedImageView imgView = new RoundedImageView(this);
            FlowLayout.LayoutParams layoutParams = new FlowLayout.LayoutParams(132, 132);
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            layoutParams.width = 264;
            layoutParams.height = 264;
            layoutParams.rightMargin = 20;
            layoutParams.topMargin = 10;
            layoutParams.bottomMargin = 10;
            imgView.setTag(i);
            imgView.setLayoutParams(layoutParams);
            imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imgView.setCornerRadius(5.0F);
            voiceList.addView(imgView, i);
            imgView.setImageResource(R.drawable.ic_health_voice_updated);
            imgView.setOnClickListener(v -> {
                Intent intent = new Intent();
                intent.setClass(mContext, DietUploadVoicePlayActivity.class);
                // Reads the tag at click time; it holds the loop index i set above.
                intent.putExtra("NUM", (int) imgView.getTag());
                intent.putExtra("com.nu.extra.from.page","ShowMyFoodActivity");
                startActivity(intent);
            });
        }

    }

    /**
     * Fills R.id.images in rows of three, reusing the layout's first ImageView (image1) for the
     * first photo and cloning its size and scale type for the rest. Example: 7 photos give rows =
     * (7-1)/3+1 = 3, holding indices 0-2, 3-5 and 6. 12 photos give 4 rows, capped to 3, so only
     * indices 0-8 get views.
     */
    private void layoutImages(ArrayList<ImgInfo> imgs) {
        if (imgs == null || imgs.size() == 0) {
            return;
        }

        final int count = imgs.size();
        imgsLayout.setVisibility(View.VISIBLE);
        ImageView iv0 = (ImageView) findViewById(R.id.image1);

        if (count == 1) {
            // A single photo is shown larger, at 300 x 300 px, aligned to the start instead of
            // being fitted into a grid cell.
            ViewGroup.LayoutParams lp = iv0.getLayoutParams();
            lp.width = 300;
            lp.height = 300;
            iv0.setLayoutParams(lp);
            iv0.setScaleType(ImageView.ScaleType.FIT_START);

            final ImgInfo imgInfo = imgs.get(0);
            ImageDisplay.display(iv0, imgInfo.thumb);
            setImageViewClick(iv0, imgInfo.url, imgs, 0);
            iv0.setTag(R.id.view_tag_image, imgInfo.url);
            iv0.setTag(R.id.view_tag_thumb, imgInfo.thumb);
        } else {
            // rows of three images, at most three rows
            int rows = (count - 1) / 3 + 1;
            if (rows > 3)
                rows = 3;
            LinearLayout[] linear = new LinearLayout[rows];
            // Row 0 is the row already in the layout; the extra rows copy its LayoutParams so they
            // size the same way.
            linear[0] = (LinearLayout) findViewById(R.id.images1);
            Context context = linear[0].getContext();
            for (int i=1; i<rows; ++i) {
                linear[i] = new LinearLayout(context);
                linear[i].setLayoutParams(linear[0].getLayoutParams());
                imgsLayout.addView(linear[i]);
            }

            for (int row=0; row<rows; ++row) {
                for (int col=0; col<3; ++col) {
                    int index = 3*row + col;
                    if (index >= count) {
                        break;
                    }

                    final ImgInfo imageInfo = imgs.get(index);
                    if (index == 0) {
                        ImageDisplay.display(iv0, imageInfo.thumb);
                        setImageViewClick(iv0, imageInfo.url, imgs, index);
                        iv0.setTag(R.id.view_tag_image, imageInfo.url);
                        iv0.setTag(R.id.view_tag_thumb, imageInfo.thumb);
                    } else {
                        // Each new view gets the same LayoutParams object as iv0, so a later
                        // change to that object affects every photo cell.
                        ViewGroup.LayoutParams lp = iv0.getLayoutParams();
                        ImageView iv = new ImageView(context);
                        iv.setScaleType(iv0.getScaleType());
                        iv.setLayoutParams(lp);
                        linear[row].addView(iv);
                        ImageDisplay.display(iv, imageInfo.thumb);
                        setImageViewClick(iv, imageInfo.url, imgs, index);
                        iv.setTag(R.id.view_tag_image, imageInfo.url);
                        iv.setTag(R.id.view_tag_thumb, imageInfo.thumb);
                    }
                }
            }
        }
    }

    /**
     * Each clicked photo opens a preview of the whole list: mDataList holds every photo's original
     * and thumbnail address, and position sets which one is shown first.
     */
    private void setImageViewClick(ImageView iv, String url, ArrayList<ImgInfo> imgs, int position){
        int index = position;
        iv.setTag(R.id.view_tag_url, url);

        List<String> urlList = new ArrayList<>();
        for (ImgInfo item : imgs) {
            urlList.add(item.url);
        }

        List<ImageInfo> mDataList = new ArrayList<>();
        for (ImgInfo imgInfo : imgs) {
            ImageInfo imageInfo1 = new ImageInfo();
            imageInfo1.setOriginUrl(imgInfo.url);
            imageInfo1.setThumbnailUrl(imgInfo.thumb);
            mDataList.add(imageInfo1);
        }
        iv.setOnClickListener(v -> ImagePreview
                .getInstance()
                // 上下文
                .setContext(ShowMyFoodActivity.this)
                // 设置从第几张开始看（索引从0开始）
                .setIndex(index)
                .setImageInfoList(mDataList)
                // 是否显示下载按钮
                .setShowDownButton(true)
                // 设置文件夹名字
                .setFolderName("体重管家")
                // 切换动画时间
                .setZoomTransitionDuration(300)
                // 是否可以点击图片关闭
                .setEnableClickClose(false)
                // 是否可以拖动关闭
                .setEnableDragClose(true)
                // 是否可以点击图片关闭
                .setEnableClickClose(true)
                // 加载策略：始终加载原图
                .setLoadStrategy(ImagePreview.LoadStrategy.AlwaysOrigin)
                .start()
        );
    }

    /**
     * Holds one voice clip parsed from the "audio" array: address ("url"), duration ("du") and
     * size ("sz"). Only filePath has a getter.
     */
    public static class VoiceUnit{
        String filePath;
        long fileSize;
        int duration;

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }

        public void setFileSize(long fileSize) {
            this.fileSize = fileSize;
        }

        public String getFilePath() {
            return filePath;
        }
    }


    /**
     * An inner, non-static class, so each instance is tied to the activity that creates it in
     * onCreate.
     */
    public class ImgInfo {
        public String url;
        public String thumb;
        public int fsize;
    }

}
