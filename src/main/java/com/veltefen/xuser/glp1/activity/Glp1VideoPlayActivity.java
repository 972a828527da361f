/*
 * Plays one video whose address and cover image arrive as the intent extras VideoUrl and VideoImg.
 * The root view is sized from the width and height stored in PreferenceHelper and aligned to the
 * parent's bottom. Playback begins only when the play button is tapped. The cover and button stay
 * on screen until the first video frame renders, and both come back when playback completes so the
 * user can tap play again.
 */
package com.veltefen.xuser.glp1.activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import androidx.fragment.app.FragmentActivity;

import com.veltefen.xuser.R;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.utils.ImageDisplay;

public class Glp1VideoPlayActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 获取LayoutInflater对象
        LayoutInflater inflater = LayoutInflater.from(this);
// 将布局文件转换为View对象
        View rootView = inflater.inflate(R.layout.activity_glp_video_play, null);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                PreferenceHelper.getInt("com.veltefen.width"), PreferenceHelper.getInt("com.veltefen.height"));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);// 底部对齐

// 将调整好的LayoutParams设置回布局中
        setContentView(rootView, layoutParams);
        AppHeaderUi.setTitle(this, "使用方法");
        ImageView playView = findViewById(R.id.v_play);
        ImageView ImgView = findViewById(R.id.v_img);
        VideoView videoView = findViewById(R.id.v_view);
        // Read once here and kept in fields so the play-button lambda can use them.
        videoUrl = getIntent().getStringExtra("VideoUrl");
        videoImg = getIntent().getStringExtra("VideoImg");
        // With no cover address, the cover view keeps what its layout gives it.
        if(!TextUtils.isEmpty(videoImg)){
            ImageDisplay.display(ImgView, videoImg);
        }
        // Each tap sets the URI again and builds a new MediaController, so replaying after
        // completion reopens the same stored address.
        playView.setOnClickListener(v -> {
            //设置VideoView要播放的视频位置
            videoView.setVisibility(View.VISIBLE);
            videoView.setVideoURI(Uri.parse(videoUrl));
            videoView.setZOrderOnTop(false);//解决视频播放顶层问题
            //VideoView的控制器。好处：总进度的获取，视频的暂停播放，随意拖动等
            MediaController mediaController = new MediaController(this);
            //VideoView与MediaController建立关联
            mediaController.setAnchorView(videoView);
            //MediaController与VideoView建立关联
            mediaController.setMediaPlayer(videoView);
            //为VideoView绑定控制器
            videoView.setMediaController(mediaController);
            videoView.start();

            // On completion the video is paused and the cover and play button are shown over it
            // again.
            videoView.setOnCompletionListener(mp -> {
                videoView.pause();
                ImgView.setVisibility(View.VISIBLE);
                playView.setVisibility(View.VISIBLE);
            });

            videoView.setOnPreparedListener(mp -> {
                // Scales the video to fill the view, cropping the overflow instead of leaving
                // bars.
                mp.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
                mp.setOnInfoListener((mmediaPlayer, what, extra) -> {
                    // Only the rendering-start info hides the play button and cover. Returning true marks every
                    // info event as handled.
                    if(what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START){
                        playView.setVisibility(View.GONE);
                        ImgView.setVisibility(View.GONE);
                    }
                    return true;
                });
            });
        });
    }
    String videoUrl, videoImg;
}
